// Stands in for the host scanner's SDK (almero.connector.*): called members only.
package almero.connector.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Compiles a filter text over a set of keys. The text is a condition:
 * <pre>
 * condition  := and ( OR and )*
 * and        := not ( AND not )*
 * not        := NOT not | '(' condition ')' | key ( '=' | '!=' ) value
 * value      := word | 'quoted text'          (two quotes stand for one)
 * </pre>
 * for example {@code catalog = main AND NOT (schema = tmp* OR table = 'old''s')}. Keywords may be
 * in any case; in a value, '*' stands for any run of characters. A comparison on a key that an item
 * doesn't carry is undecided, NOT keeps it so, AND and OR are decided by a decided side when it is
 * enough; an item is let through unless the whole condition is false for it.
 */
public final class FilterParser {

    private static final Pattern TOKEN = Pattern.compile("(?:([()]|!=|=)|'((?:[^']|'')*)'|([^\\s()=!']+))\\s*");

    private final Map<String, FilterKey> keys;

    private FilterParser(Map<String, FilterKey> keys) {
        this.keys = keys;
    }

    public static FilterParser of(FilterKey... keys) {
        return new FilterParser(Arrays.stream(keys).collect(Collectors.toMap(FilterKey::getName, Function.identity())));
    }

    /**
     * @throws IllegalArgumentException when the text is not a condition over this parser's keys
     */
    public Filter compile(String text) {
        var parse = new Parse(tokens(text));
        Condition condition = parse.or();
        if (parse.position < parse.tokens.size()) {
            throw parse.error("expected AND, OR or the end");
        }
        return item -> condition.test(item) != Boolean.FALSE;
    }

    /**
     * The result of a condition for an item: true, false, or null when it is undecided.
     */
    private interface Condition {
        Boolean test(FilterItem item);
    }

    /**
     * @param quoted whether the text was written in quotes, and so is a value only
     * @param offset where the token starts in the filter text
     */
    private record Token(String text, boolean quoted, int offset) {
    }

    private static List<Token> tokens(String text) {
        List<Token> tokens = new ArrayList<>();
        Matcher matcher = TOKEN.matcher(text);
        int offset = text.length() - text.stripLeading().length();
        while (offset < text.length()) {
            if (!matcher.region(offset, text.length()).lookingAt()) {
                throw new IllegalArgumentException("Invalid filter: unexpected character at " + offset);
            }
            tokens.add(matcher.group(2) != null
                    ? new Token(matcher.group(2).replace("''", "'"), true, offset)
                    : new Token(matcher.group(matcher.group(1) != null ? 1 : 3), false, offset));
            offset = matcher.end();
        }
        return tokens;
    }

    /**
     * Combines the terms of an OR (decisive = true) or an AND (decisive = false).
     */
    private static Condition combine(List<Condition> terms, boolean decisive) {
        return item -> {
            Boolean result = !decisive;
            for (Condition term : terms) {
                Boolean value = term.test(item);
                if (value == null) {
                    result = null;
                } else if (value == decisive) {
                    return decisive;
                }
            }
            return result;
        };
    }

    private final class Parse {
        private final List<Token> tokens;
        private int position;

        private Parse(List<Token> tokens) {
            this.tokens = tokens;
        }

        private Condition or() {
            List<Condition> terms = new ArrayList<>(List.of(and()));
            while (accept("OR")) {
                terms.add(and());
            }
            return combine(terms, true);
        }

        private Condition and() {
            List<Condition> terms = new ArrayList<>(List.of(not()));
            while (accept("AND")) {
                terms.add(not());
            }
            return combine(terms, false);
        }

        private Condition not() {
            if (accept("NOT")) {
                Condition negated = not();
                return item -> {
                    Boolean value = negated.test(item);
                    return value == null ? null : !value;
                };
            }
            if (accept("(")) {
                Condition inner = or();
                if (!accept(")")) {
                    throw error("expected )");
                }
                return inner;
            }
            Token name = take("a key");
            FilterKey key = name.quoted() ? null : keys.get(name.text());
            if (key == null) {
                position--;
                throw error("expected one of the keys " + keys.keySet().stream().sorted().toList());
            }
            boolean equal = accept("=");
            if (!equal && !accept("!=")) {
                throw error("expected = or !=");
            }
            Token value = take("a value");
            if (!value.quoted() && value.text().matches("[()=]|!=")) {
                position--;
                throw error("expected a value");
            }
            Pattern pattern = Pattern.compile(Arrays.stream(value.text().split("\\*", -1))
                    .map(Pattern::quote)
                    .collect(Collectors.joining(".*")));
            return item -> item.get(key).map(v -> pattern.matcher(v.getText()).matches() == equal).orElse(null);
        }

        private boolean accept(String word) {
            if (position < tokens.size() && !tokens.get(position).quoted() && tokens.get(position).text().equalsIgnoreCase(word)) {
                position++;
                return true;
            }
            return false;
        }

        private Token take(String what) {
            if (position == tokens.size()) {
                throw error("expected " + what);
            }
            return tokens.get(position++);
        }

        private IllegalArgumentException error(String expected) {
            return new IllegalArgumentException(position < tokens.size()
                    ? "Invalid filter: " + expected + " at " + tokens.get(position).offset() + ", found '" + tokens.get(position).text() + "'"
                    : "Invalid filter: " + expected + " at the end");
        }
    }
}
