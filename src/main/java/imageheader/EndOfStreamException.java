/*
 * An IOException with one fixed message, so callers can catch it apart from others.
 */
package imageheader;

import java.io.IOException;

/**
 * The stream ended before a header field was read.
 */
public class EndOfStreamException extends IOException {
    public EndOfStreamException() {
        super("Unexpectedly reached end of a file");
    }
}
