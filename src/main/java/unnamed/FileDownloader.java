/*
 * Network-to-disk helpers built on NetworkClient and Okio. openStream hands back a response body
 * as a Reader for the caller to read and close. downloadFile streams a response into a temporary
 * file and renames it only after the byte count matches the declared length, returning the final
 * path or null.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.Reader;

import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class FileDownloader {
    /**
     * Returns null when NetworkClient gives no response; the response's charset decides how bytes
     * become characters.
     */
    public static Reader openStream(final Context context, String remotePath) {
        Response response = NetworkClient.requestWithContext(context, remotePath);
        if (response != null) {
            return response.body().charStream();
        }

        return null;
    }

    public static String downloadFile(
            final String url,
            final String toDir,
            final String fileName) {
        BufferedSource source = null;
        BufferedSink sink = null;

        try {
            Response response = NetworkClient.request(url);
            long contentLength = response.body().contentLength();
            // An unknown length (-1) or an empty body is refused, because both the free-space
            // check and the completeness check need a real length.
            if (!response.isSuccessful() || contentLength <= 0) {
                response.close();
                return null;
            }

            long freeSpaceBytes = FileSizeFormatter.getAvailableSpace(toDir);
            // Example: a 50 MB body with 40 MB free is refused before anything is written.
            if (contentLength > freeSpaceBytes) {
                response.close();
                return null;
            }

            File destFile = new File(toDir, fileName);
            File tempFile = new File(toDir, fileName + ".temp");
            // Old files are removed first, so no stale copy remains at either path.
            if (destFile.exists()) {
                destFile.delete();
            }
            if (tempFile.exists()) {
                tempFile.delete();
            }

            source = response.body().source();
            long totalRead = 0;
            if (source != null) {
                sink = Okio.buffer(Okio.sink(tempFile));
                Buffer sinkBuffer = sink.buffer();

                long bytesRead;
                long bufferSize = 8192L;
                // read moves up to 8192 bytes into the sink's buffer, and emit writes the complete
                // segments out to the file, which keeps memory use bounded.
                while ((bytesRead = source.read(sinkBuffer, bufferSize)) != -1) {
                    sink.emit();
                    totalRead += bytesRead;
                }
            }
            if (sink != null) {
                sink.flush();
                sink.close();
            }
            if (source != null) {
                source.close();
            }
            // Nulled so the finally block does not close them a second time.
            sink = null;
            source = null;
            // A short read, such as a connection dropped mid-body, returns null without creating
            // the destination file.
            if (totalRead != contentLength) {
                return null;
            }

            tempFile.renameTo(destFile);

            return destFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sink != null) {
                try {
                    sink.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (source != null) {
                try {
                    source.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }
}
