/*
 * Static file helpers: writing a string as UTF-8, copying an InputStream into a file, recursive
 * deletion, and Android SDK level checks. Errors are printed, not thrown, so callers learn of
 * failure from a null result of saveStream or a missing file after writeFile.
 */
package unnamed;

import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    public static void writeFile(
            final String targetDir,
            final String fileName,
            final String body) {
        // Any null argument prints a stack trace and writes nothing.
        if (targetDir == null || fileName == null || body == null) {
            new Exception(TAG + ": Some content can not null").printStackTrace();
        } else {
            // Missing parent directories are created first so opening the file sink does not fail.
            File outputDir = new File(targetDir);
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }

            BufferedSink output = null;
            try {
                // Writes from the start of the file, replacing any previous contents.
                Sink sink = Okio.sink(new File(targetDir, fileName));
                output = Okio.buffer(sink);
                output.writeUtf8(body);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies input into outputFile in 1024-byte chunks and returns its absolute path, or null on
     * any error. Both streams are closed afterwards, so the caller hands over ownership of input.
     */
    public static String saveStream(InputStream input, File outputFile) {
        OutputStream output = null;

        try {
            output = new FileOutputStream(outputFile);

            byte buffer[] = new byte[1024];
            int next = 0;

            while ((next = input.read(buffer)) > 0) {
                output.write(buffer, 0, next);
            }

            return outputFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Works depth-first: children are deleted before their directory, because File.delete cannot
     * remove a non-empty directory. Null and missing paths are ignored, and failed deletes are not
     * reported.
     */
    public static void deleteRecursively(final File fileOrDir) {
        try {
            if (fileOrDir != null && fileOrDir.exists()) {
                if (fileOrDir.isDirectory()) {
                    File[] subFiles = fileOrDir.listFiles();
                    if (subFiles != null && subFiles.length > 0) {
                        for (File child : subFiles) {
                            deleteRecursively(child);
                        }
                    }
                }
                fileOrDir.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
