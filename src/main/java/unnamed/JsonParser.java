/*
 * Uses one shared Gson to turn a reader into an object of a runtime Type, so generic lists can be
 * parsed with their item type.
 */
package unnamed;

import com.google.gson.Gson;

import java.io.Reader;
import java.lang.reflect.Type;

public class JsonParser {
    private static final Gson GSON = new Gson();

    /**
     * Reads the whole reader as JSON of the given type and closes it. Returns null for a null
     * reader or on any failure.
     */
    public static <T> T parse(Reader reader, Type type) {
        if (reader == null) {
            return null;
        }
        try {
            // Gson also returns null for input that is already at its end, so null does not only
            // mean failure.
            return GSON.fromJson(reader, type);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closed in finally, so the file is released after both success and failure.
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
