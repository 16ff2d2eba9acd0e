/*
 * Robolectric tests for the player panel's buttons. setUp starts a RingtoneApiServer, builds the
 * main activity, fetches three most_popular ringtones from the API and plays them starting with
 * the first. It then waits for the download button to appear. Each test clicks panel controls and
 * checks the shared ringtone models, data-manager lists 7 for favourites and 4 for downloads, the
 * system default sounds, the intents started, and values fetched back from the server. tearDown
 * stops the server through Host.
 */
package ringtones.ringtonesfree.bestringtonesfree;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import ringtoneapi.RingtoneApiServer;
import ringtones.ringtonesfree.bestringtonesfree.host.Host;
import ringtones.ringtonesfree.bestringtonesfree.host.MediaStoreProvider;
import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;
import ringtones.ringtonesfree.bestringtonesfree.playservice.PlaylistManager;
import unnamed.RingtoneApi;
import unnamed.RingtoneDataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PanelActionsTest {
    private Application app;
    private RingtoneApiServer server;
    private BestRingMainActivity main;
    private ArrayList<RingtoneModel> ringtones;

    @Before
    public void setUp() throws Exception {
        server = Host.startWithApi();
        app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(BestRingMainActivity.class).setup().get();
        ringtones = RingtoneApi.getRingtonesPage(app, 0, 3, "most_popular").getListModels();
        main.playList(ringtones, ringtones.get(0), false, true, true);
        // The result of this wait is ignored, so a panel that never appears surfaces as a failure
        // inside the test itself.
        Host.waitFor(() -> main.findViewById(R.id.btn_download) != null);
    }

    @After
    public void tearDown() {
        Host.stop(server);
    }

    /**
     * Tests read state from this object, so they expect panel actions to change the model instance
     * given to playList.
     */
    private RingtoneModel current() {
        return ringtones.get(0);
    }

    @Test
    public void likingMakesAFavouriteAndUnlikingRemovesIt() throws Exception {
        Host.click(main.findViewById(R.id.btn_favorite));
        assertTrue(current().isFavorite());
        // The playlist's own first entry must also be marked as a favourite.
        assertTrue(PlaylistManager.getInstance().getPlaylist().get(0).isFavorite());
        ArrayList<?> favorites = RingtoneDataManager.getInstance().getItems(7);
        assertEquals(current().getId(), ((RingtoneModel) favorites.get(0)).getId());

        // A second click unlikes the ringtone and must empty list 7.
        Host.click(main.findViewById(R.id.btn_favorite));
        assertFalse(current().isFavorite());
        assertEquals(0, RingtoneDataManager.getInstance().getItems(7).size());
    }

    @Test
    public void downloadSavesTheFileAndCountsIt() throws Exception {
        // Kept so the test can check that the server counted exactly one more download.
        long downloads = current().getDownload();
        Host.click(main.findViewById(R.id.btn_download));
        assertTrue(Host.waitFor(() -> current().isDownloaded()));

        File file = new File(current().getPath());
        // The file is expected under the data manager's root directory, named by the ringtone's
        // url value.
        assertEquals(new File(RingtoneDataManager.getInstance().getRootDir(), current().getUrl()), file);
        assertTrue(file.length() > 0);
        assertEquals(current().getId(), ((RingtoneModel) RingtoneDataManager.getInstance().getItems(4).get(0)).getId());
        // The model fetched by name from the server must show the count raised by one and be
        // flagged as downloaded.
        RingtoneModel fetched = RingtoneApi.searchRingtones(app, current().getName(), 0, 1).getListModels().get(0);
        assertEquals(downloads + 1, fetched.getDownload());
        assertTrue(fetched.isDownloaded());
    }

    @Test
    public void setAsRingtoneAndCutUseTheDownloadedFile() throws Exception {
        MediaStoreProvider.register();
        Host.click(main.findViewById(R.id.btn_ringtone));
        // Afterwards the file must exist at the model's path, so setting the ringtone also
        // downloads it.
        assertTrue(Host.waitFor(() -> RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE) != null));
        assertTrue(new File(current().getPath()).isFile());
        Host.click(main.findViewById(R.id.btn_alarm_sound));
        // Alarm sound must reuse the same entry, so both defaults resolve to one URI.
        assertEquals(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE),
                RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));

        Host.click(main.findViewById(R.id.btn_cut));
        // Cut starts a chooser; the intent it wraps must be ACTION_EDIT with data ending in the
        // ringtone's url.
        Intent edit = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertTrue(edit.getDataString().endsWith(current().getUrl()));
    }

    @Test
    public void shareSendsTheFileAndRatingShowsTheNewValue() throws Exception {
        Host.click(main.findViewById(R.id.btn_share));
        // The share starts its activity later, so the test waits until the app has started
        // something before taking it.
        assertTrue(Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream URI must end with the ringtone's url value.
        assertTrue(stream.toString(), stream.toString().endsWith(current().getUrl()));

        // A 5-star rating must raise the rated count by exactly one and leave a positive rates
        // value.
        int rated = current().getRated();
        Host.click(main.findViewById(R.id.layout_add_review));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Host.find(dialog.getWindow().getDecorView(), RatingBar.class).setRating(5);
        Host.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Host.waitFor(() -> current().getRated() == rated + 1));
        assertTrue(current().getRates() > 0);
    }
}
