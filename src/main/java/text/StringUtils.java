/*
 * concat appends to the caller's builder, so it changes that builder, and returns all of its text
 * rather than only the added part.
 */
package text;

/**
 * String helpers.
 */
public final class StringUtils {
    private StringUtils() {}

    public static String concat(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
