/*
 * getType reads an InputStream and answers with Glide's ImageHeaderParser.ImageType.
 */
package load;

import com.bumptech.glide.load.ImageHeaderParser;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the image type from a stream's header.
 */
public interface HeaderParser {
    ImageHeaderParser.ImageType getType(InputStream stream) throws IOException;
}
