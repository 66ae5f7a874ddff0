/*
 * Rewrites a URL so that each query parameter whose name contains one of the listed words, in any
 * case, keeps its name but gets a fixed placeholder value; text before the first '?' is kept as
 * is.
 */
package almero.connector.commons.http.feign;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

final class UrlSanitizer {

    /**
     * Matched with find(), so a word anywhere in the name counts: "apiKey" and "signature" are
     * both redacted.
     */
    private static final Pattern SENSITIVE_PARAM_PATTERN =
        Pattern.compile("token|secret|password|passwd|auth|bearer|key|sig|credential", Pattern.CASE_INSENSITIVE);
    private static final String REDACTED = "REDACTED";

    private UrlSanitizer() {
    }

    // Replaces the values of query parameters whose names look sensitive.
    static @NotNull String sanitize(@NotNull String url) {
        var queryStart = url.indexOf('?');
        if (queryStart < 0) {
            return url;
        }

        var base = url.substring(0, queryStart);
        var query = url.substring(queryStart + 1);

        var sanitizedQuery = new StringBuilder();
        for (var param : query.split("&")) {
            if (sanitizedQuery.length() > 0) {
                sanitizedQuery.append('&');
            }
            var eq = param.indexOf('=');
            // A parameter with no '=' has no value to hide, so it is copied unchanged.
            if (eq < 0) {
                sanitizedQuery.append(param);
            } else {
                var key = param.substring(0, eq);
                // Only the name before the first '=' is tested, so "token=a=b" becomes
                // "token=REDACTED".
                if (SENSITIVE_PARAM_PATTERN.matcher(key).find()) {
                    sanitizedQuery.append(key).append('=').append(REDACTED);
                } else {
                    sanitizedQuery.append(param);
                }
            }
        }

        return base + "?" + sanitizedQuery;
    }
}
