/*
 * Static string helpers for paths: UTF-8 URL encoding and decoding, left zero-padding of numbers,
 * and taking the last path segment. None of them keeps state.
 */
package unnamed;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class PathUtils {

    /**
     * URL-encodes as UTF-8; the text comes back unchanged if that fails.
     */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    public static String decodePath(String text) {
        try {
            // A malformed escape, such as a lone trailing percent sign, makes decoding throw, and
            // the text then comes back unchanged.
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Zero-pads on the left to width digits, e.g. 7 and 4 give "0007".
     */
    public static String padNumber(long number, int width) {
        return String.format("%0" + width + "d", number);
    }

    /**
     * The part after the last '/', e.g. "/a/b.mp3" gives "b.mp3".
     */
    public static String getFileName(String path) {
        // With no '/' the index is -1, so the whole path comes back; a trailing '/' gives an empty
        // string.
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
