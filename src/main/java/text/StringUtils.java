package text;

/**
 * String helpers.
 */
public final class HashUtils {
    private HashUtils() {}

    public static String concat(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
