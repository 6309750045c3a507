/*
 * Loads numbered string values from a raw properties resource into one Properties object that
 * getValue reads by number. A reload clears the old values first, and a failure is reported as a
 * return code rather than thrown.
 */
package loader;

import android.content.Context;

import com.obvevan.wishlist.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's configuration, shipped as res/raw/async_config_loader.properties: numbered values,
 * read once when the application starts.
 */
public class AsyncConfigLoader {
    private final Properties values = new Properties();

    /**
     * Reads the configuration. Returns 0 when it was read, 1 when it could not be.
     */
    public int load(Context context) {
        // try-with-resources closes the resource stream whether loading succeeds or fails.
        try (InputStream in = context.getResources().openRawResource(R.raw.async_config_loader)) {
            // Clearing first means a reload replaces the old values instead of merging with them;
            // if load then fails, what is left may be empty or partly filled.
            values.clear();
            values.load(in);
            return 0;
        } catch (IOException | RuntimeException e) {
            return 1;
        }
    }

    /**
     * Returns the value numbered index, or null when the configuration has none.
     */
    public String getValue(int index) {
        // Keys are the decimal text of the index, so getValue(3) looks up the key "3".
        return values.getProperty(String.valueOf(index));
    }
}
