/*
 * Implementers name the class they produce and override the wrapper form they support.
 */
package convert;

/**
 * Turns a byte array into the data class a loader yields.
 */
public interface BytesConverter {
    /** The class of what wrapBytes / wrapBuffer return. */
    Class<?> getDataClass();

    /** Wraps raw bytes as a stream. */
    default Object wrapBytes(byte[] data) {
        // Both defaults throw, so calling a form that was not overridden fails with
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("no stream form");
    }

    /** Wraps raw bytes as a buffer. */
    default Object wrapBuffer(byte[] bytes) {
        throw new UnsupportedOperationException("no buffer form");
    }
}
