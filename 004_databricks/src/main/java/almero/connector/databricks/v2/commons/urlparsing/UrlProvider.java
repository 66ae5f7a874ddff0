/*
 * Classifies a Databricks workspace URL by cloud with a regex per constant, then reads the
 * scheme-and-host domain (group 1) and the optional workspace id from the "o" query parameter
 * (group 5). It fills the constant's job URL template with these. The static helpers each re-run
 * parse and return null when no constant matches.
 */
package almero.connector.databricks.v2.commons.urlparsing;

import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum UrlProvider {
    AWS(
            buildRegex("cloud\\.databricks"),
            "${domain}/jobs/${jobId}${workspaceParam}"
    ) ,
    AZURE(
            buildRegex("azuredatabricks"),
            "${domain}/${workspaceParam}#job/${jobId}"
    ),
    GCP(
            buildRegex("gcp\\.databricks"),
            "${domain}/${workspaceParam}#job/${jobId}"
    ),
    UNKNOWN(
            "([a-zA-Z]+:\\/\\/[^/^?]+)",
            "${domain}/jobs/${jobId}${workspaceParam}"
    );

    private final String urlRegex;

    private final String jobUrlFormat;
    UrlProvider(String urlRegex, String jobUrlFormat) {
        this.urlRegex = urlRegex;
        this.jobUrlFormat = jobUrlFormat;
    }

    public static UrlProvider parse(String url) {
        return Stream.of(values())
                .filter(value -> value.matches(url))
                .findFirst()
                .orElse(null);
    }

    @NotNull
    private static String buildRegex(String domain) {
        final String httpProtocol = "(https:\\/\\/[a-zA-Z0-9\\-\\.]+\\."+ domain +"\\.[a-zA-Z]+)";
        // Optional "/?", skipping query params other than o= (group 3), then "o=digits" (group 4)
        // with the digits in group 5; "/?o=123" gives workspace id "123".
        final String workspacePart = "(\\/?\\?((?!o=)[^&]+&)*(o=([0-9]+))?)?";

        return httpProtocol + workspacePart;
    }

    public static @Nullable String getDomain(String url) {
        return Optional.ofNullable(parse(url))
                .map(p -> p.domain(url))
                .orElse(null);
    }

    public static @Nullable String getWorkspaceId(String url) {
        return Optional.ofNullable(parse(url))
                .map(p -> p.workspaceId(url))
                .orElse(null);
    }

    public static @Nullable String constructJobUrl(String url, String jobId) {
        return Optional.ofNullable(parse(url))
                .map(p -> p.jobUrl(url, jobId))
                .orElse(null);
    }

    public boolean matches(String url) {
        return getMatcher(url).find();
    }

    public Matcher getMatcher(String url) {
        return Pattern.compile(urlRegex).matcher(url);
    }

    private String domain(String url) {
        return Optional.ofNullable(getGroup(url, 1)).orElse("");
    }

    private @Nullable String workspaceId(String url) {
        return getGroup(url, 5);
    }

    /**
     * The groupCount check keeps group 5 from being requested on UNKNOWN's one-group pattern; null
     * is returned instead.
     */
    private @Nullable String getGroup(String url, int group) {
        return Optional.of(getMatcher(url))
                .filter(Matcher::find)
                .filter(matcher -> matcher.groupCount() >= group)
                .map(matcher -> matcher.group(group))
                .orElse(null);
    }

    private String jobUrl(String url, String jobId) {
        final String domain = domain(url);
        final String workspaceParam = Optional.ofNullable(workspaceId(url)).map(id -> "?o=" + id).orElse("");
        Map<String, String> params = Map.of("domain", domain,
                "workspaceParam", workspaceParam,
                "jobId", jobId);
        String jobUrl = jobUrlFormat;

        // replace is literal, and the three placeholders are distinct, so the map's iteration
        // order does not affect the result.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            jobUrl = jobUrl.replace("${" + entry.getKey() + "}", entry.getValue());
        }

        return jobUrl;
    }
}
