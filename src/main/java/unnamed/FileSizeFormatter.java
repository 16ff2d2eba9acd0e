/*
 * Size helpers built on java.io.File. None of them throw for a missing path, because
 * getUsableSpace then returns 0 and listFiles returns null.
 */
package unnamed;

import java.io.File;
import java.util.Locale;

public class FileSizeFormatter {

    public static long getAvailableSpace(String dir) {
        return new File(dir).getUsableSpace();
    }

    /**
     * Bytes in the largest unit that keeps the number at 1 or more, e.g. 1536 gives "1.5 KB".
     */
    public static String format(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        // Stops at GB, so 5 TB shows as "5120.0 GB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Sizes below 1024 print as whole bytes, e.g. 512 gives "512 B"; Locale.US keeps a dot as
        // the decimal mark.
        return unit == 0 ? bytes + " B" : String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /**
     * True while the files directly inside dir add up to at most maxBytes.
     */
    public static boolean isSizeWithin(String dir, long maxBytes) {
        long total = 0;
        // Only direct children are counted; the contents of subdirectories are not summed, and a
        // missing or unreadable dir gives null and so a total of 0.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                total += file.length();
            }
        }
        return total <= maxBytes;
    }
}
