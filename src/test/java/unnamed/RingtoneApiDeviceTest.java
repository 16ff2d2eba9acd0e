/*
 * Checks how RingtoneApi lists the music already on the device, using MediaStoreProvider rows and
 * real files in a temporary folder. Rows differ in title, artist, date, path and music flag.
 * Results are compared as space-joined names, so each assertion shows which rows were kept and in
 * what order.
 */
package unnamed;

import android.app.Activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import ringtones.ringtonesfree.bestringtonesfree.host.MediaStoreProvider;
import ringtones.ringtonesfree.bestringtonesfree.model.ResultModel;
import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RingtoneApiDeviceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Activity activity;
    private MediaStoreProvider provider;

    @Before
    public void setUp() {
        // The activity is only built, not created; it serves as the Context for the calls.
        activity = Robolectric.buildActivity(Activity.class).get();
        provider = MediaStoreProvider.register();
    }

    private String file(String name) throws Exception {
        File file = new File(folder.getRoot(), name);
        // Writes 2048 zero bytes, which the listing reports as "2.0 KB".
        java.nio.file.Files.write(file.toPath(), new byte[2048]);
        return file.getAbsolutePath();
    }

    private static String names(ResultModel<RingtoneModel> result) {
        StringBuilder names = new StringBuilder();
        for (RingtoneModel model : result.getListModels()) {
            names.append(model.getName()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void listsTheMusicFilesThatExistInEachOrder() throws Exception {
        provider.addAudio("Bravo", "Band", file("b.mp3"), 300, true);
        provider.addAudio("Alpha", "Artist", file("a.mp3"), 200, true);
        provider.addAudio("Charlie", "Crew", file("c.mp3"), 100, true);
        provider.addAudio("Gone", "Ghost", new File(folder.getRoot(), "gone.mp3").getPath(), 50, true);
        // Gone and Own have no file on disk, and Podcast is not music; the count below shows Own
        // is also left out for its best_ringtones_free folder.
        provider.addAudio("Own", "App", folder.newFolder("best_ringtones_free").getPath() + "/o.mp3", 60, true);
        provider.addAudio("Podcast", "Talk", file("p.mp3"), 70, false);

        // Order 0 sorts by title ascending, 1 by title descending, 2 by modified time ascending
        // (100, 200, 300) and 3 by modified time descending.
        assertEquals("Alpha Bravo Charlie", names(RingtoneApi.getDeviceRingtones(activity, 0)));
        assertEquals("Charlie Bravo Alpha", names(RingtoneApi.getDeviceRingtones(activity, 1)));
        assertEquals("Charlie Alpha Bravo", names(RingtoneApi.getDeviceRingtones(activity, 2)));
        assertEquals("Bravo Alpha Charlie", names(RingtoneApi.getDeviceRingtones(activity, 3)));
        // The query matches the artist ignoring case, and it also matches the file path.
        assertEquals("Bravo", names(RingtoneApi.queryDeviceRingtones(activity, 0, "band")));
        assertEquals("Charlie", names(RingtoneApi.queryDeviceRingtones(activity, 0, "c.mp3")));
        // the count does not look at the disk, so the missing file is counted
        assertEquals(4, RingtoneApi.countDeviceRingtones(activity));

        ArrayList<RingtoneModel> list = RingtoneApi.getDeviceRingtones(activity, 0).getListModels();
        RingtoneModel alpha = list.get(0);
        assertTrue(alpha.isDownloaded());
        // The artist becomes the tag, and the 30000 ms duration is the one MediaStoreProvider
        // gives every row.
        assertEquals("Artist", alpha.getTag());
        assertEquals("2.0 KB", alpha.getSize());
        assertEquals(30000, alpha.getDuration());
    }

    @Test
    public void noRowsGiveNoResult() {
        // An empty table gives null, not an empty result.
        assertNull(RingtoneApi.getDeviceRingtones(activity, 0));
        assertEquals(0, RingtoneApi.countDeviceRingtones(activity));
    }
}
