/*
 * Checks how RingtoneModel.getLinkStream picks where to play from, and how
 * FileDownloader.downloadFile treats bad replies. Requests reach the ringtone API server or a
 * small local HTTP server through the http.proxyPort setting. The link test takes away one source
 * after another, so each fallback shows in turn. tearDown resets the proxy port and releases the
 * shared RingtoneDataManager, so no files or state carry over.
 */
package ringtones.ringtonesfree.bestringtonesfree.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import ringtoneapi.RingtoneApiServer;
import unnamed.FileDownloader;
import unnamed.RingtoneDataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RingtoneModelLinkTest {
    private Context context;

    @Before
    public void setUp() {
        // Storage is reported mounted so the manager has root and cache directories.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Port 9 is the value the other tests use for a server that does not answer.
        System.setProperty("http.proxyPort", "9");
        RingtoneDataManager.getInstance().release();
    }

    @Test
    public void linkIsLocalFileThenRootCopyThenCacheThenDownloadThenStream() throws Exception {
        RingtoneApiServer server = new RingtoneApiServer(0, new File("stubs/ringtoneapi"));
        server.start();
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        RingtoneDataManager manager = RingtoneDataManager.getInstance();
        RingtoneModel model = new RingtoneModel(3, "Golden Hour");
        model.setUrl("tone_440.wav");
        File local = new File(context.getFilesDir(), "mine.wav");
        assertTrue(local.createNewFile());
        model.setPath(local.getPath());
        // A model path naming an existing file is returned as it is, ahead of every other source.
        assertEquals(local.getPath(), model.getLinkStream(context, true));

        assertTrue(local.delete());
        File rootCopy = new File(manager.getRootDir(), "tone_440.wav");
        assertTrue(rootCopy.createNewFile());
        // With that file gone, a file named after the URL under the root directory comes next.
        assertEquals(rootCopy.getAbsolutePath(), model.getLinkStream(context, true));

        assertTrue(rootCopy.delete());
        // The cache file name is the URL's String.hashCode followed by ".dcme".
        File cached = new File(manager.getCacheDir(), "tone_440.wav".hashCode() + ".dcme");
        assertTrue(cached.createNewFile());
        assertEquals(cached.getAbsolutePath(), model.getLinkStream(context, true));

        assertTrue(cached.delete());
        // With no cache file and the server up, the ringtone is downloaded to that same cache
        // path, byte for byte as long as the served file.
        assertEquals(cached.getAbsolutePath(), model.getLinkStream(context, true));
        assertEquals(new File("stubs/ringtoneapi/tone_440.wav").length(), cached.length());
        server.stop();

        assertTrue(cached.delete());
        // With no active network nothing is downloaded, and the remote address is returned: the
        // base address, "ringtone/" and the model's URL.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("http://ringtones.example/ringtone/tone_440.wav", model.getLinkStream(context, true));
    }

    @Test
    public void downloadRefusesAnErrorStatusOrABodyShorterThanAnnounced() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean missing = exchange.getRequestURI().getPath().endsWith("missing.wav");
            // Both replies announce 100 bytes: the 404 sends all of them, while the 200 sends only
            // 10, so its body ends short.
            exchange.sendResponseHeaders(missing ? 404 : 200, 100);
            exchange.getResponseBody().write(new byte[missing ? 100 : 10]);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        File dir = RingtoneDataManager.getInstance().getCacheDir();

        assertNull(FileDownloader.downloadFile("http://ringtones.example/ringtone/short.wav", dir.getPath(), "short.dcme"));
        assertNull(FileDownloader.downloadFile("http://ringtones.example/ringtone/missing.wav", dir.getPath(), "missing.dcme"));
        // A refused download leaves no partial file behind.
        assertFalse(new File(dir, "short.dcme").exists() || new File(dir, "missing.dcme").exists());
        server.stop(0);
    }
}
