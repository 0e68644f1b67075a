/*
 * Loads libphonenumber metadata files from the classpath. Class.getResourceAsStream resolves a
 * name without a leading slash relative to this class's package. A missing file is logged as a
 * warning, and null is returned to the library.
 */
package app.phone.resources;

import com.google.i18n.phonenumbers.MetadataLoader;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ResourceFileLoader implements MetadataLoader {
    private static final Logger LOGGER = Logger.getLogger(ResourceFileLoader.class.getName());

    @Override
    public InputStream loadMetadata(String fileName) {
        InputStream resource = ResourceFileLoader.class.getResourceAsStream(fileName);
        if (resource == null) {
            LOGGER.log(Level.WARNING, String.format("File %s not found", fileName));
        }
        return resource;
    }
}
