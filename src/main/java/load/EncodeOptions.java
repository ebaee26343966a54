package load;

/**
 * Options of an encode.
 */
public final class EncodeOptions {
}
