/*
 * Four reads over a header source; each throws IOException when the source fails.
 */
package imageheader;

import java.io.IOException;

/**
 * Reads an image header byte by byte.
 */
public interface ByteReader {
    int readTwoBytes() throws IOException;

    short readByte() throws IOException;

    int readFully(int length, byte[] buffer) throws IOException;

    long skip(long total) throws IOException;
}
