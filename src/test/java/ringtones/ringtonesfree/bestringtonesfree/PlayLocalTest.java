/*
 * Tests the screen that plays a local or shared audio file opened by a VIEW intent. It checks the
 * clock, the progress bar, pause, resume and seek; setting a MediaStore row as the ringtone,
 * notification and alarm sound; copying a shared content URI to cut it or to give it to a contact;
 * and closing the screen on a wrong type, an unplayable file or denied storage. setUp grants
 * storage before any test opens the screen. Each test registers a duration with ShadowMediaPlayer
 * before opening, since the screen's player can only prepare sources that have media info.
 */
package ringtones.ringtonesfree.bestringtonesfree;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;

import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import eu.gsottbauer.equalizerview.EqualizerView;
import ringtones.ringtonesfree.bestringtonesfree.host.Host;
import ringtones.ringtonesfree.bestringtonesfree.host.MediaStoreProvider;
import unnamed.AppConstants;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayLocalTest {
    /**
     * Returned by Host.start in setUp, which also resets the environment; later used for
     * permission, app-op and content-resolver shadows.
     */
    private Application app;

    @Before
    public void setUp() {
        app = Host.start();
        // Granted up front so the screen plays at once; the denial test takes these permissions
        // back itself.
        shadowOf(app).grantPermissions(AppConstants.STORAGE_PERMISSIONS);
    }

    /**
     * setup() runs create, start and resume, so the player has started by the time the controller
     * returns.
     */
    private static ActivityController<BestRingPlayLocalActivity> open(Uri uri, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type);
        return Robolectric.buildActivity(BestRingPlayLocalActivity.class, intent).setup();
    }

    /**
     * The second MediaInfo argument is passed as 0; only the length in milliseconds matters to
     * these tests.
     */
    private static void playable(DataSource source, int millis) {
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    /**
     * Sets the WRITE_SETTINGS app op for this app's uid, which decides whether setting a default
     * sound can go ahead or must first open the system settings page.
     */
    private void writeSettings(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playsAFileWithTimeAndBarMovingPausesResumesSeeksAndOpensTheApp() {
        File file = new File(Environment.getExternalStorageDirectory(), "Music/Sea Waves.mp3");
        playable(DataSource.toDataSource(file.getPath()), 60000);
        BestRingPlayLocalActivity screen = open(Uri.fromFile(file), "audio/mpeg").get();
        IndicatorSeekBar bar = screen.findViewById(R.id.seekBar1);
        EqualizerView equalizer = screen.findViewById(R.id.big_equalizer);
        assertEquals("Sea Waves.mp3", text(screen, R.id.tv_song));
        assertEquals("01:00", text(screen, R.id.tv_duration));

        // 15.5 s of a 60 s file: the clock truncates to "00:15", and 15500 / 60000 is about 25.8%,
        // which the bar shows as 25.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(15500));
        assertEquals("00:15", text(screen, R.id.tv_current_time));
        assertEquals(25, bar.getProgress());
        assertTrue(equalizer.isAnimating());

        Host.click(screen.findViewById(R.id.fb_play));
        assertEquals(screen.getString(R.string.icon_play), text(screen, R.id.btn_play));
        assertFalse(equalizer.isAnimating());
        // While paused, five more seconds pass and the clock must not move from "00:15".
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:15", text(screen, R.id.tv_current_time));

        Host.click(screen.findViewById(R.id.fb_play));
        assertEquals(screen.getString(R.string.icon_pause), text(screen, R.id.btn_play));
        assertTrue(equalizer.isAnimating());
        // Progress 50 of a 60 s file seeks to 30 s; one more second lets the clock refresh to
        // "00:30".
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:30", text(screen, R.id.tv_current_time));

        // Opening the app starts the grant screen and finishes this one, so it does not stay under
        // the new task.
        Host.click(screen.findViewById(R.id.btn_open_app));
        assertEquals(BestGrantActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMediaStoreSongIsSetAsRingtoneNotificationAndAlarm() {
        MediaStoreProvider store = MediaStoreProvider.register();
        File file = new File(Environment.getExternalStorageDirectory(), "Music/bell.mp3");
        long id = store.addAudio("Morning Bell", "Band", file.getPath(), 1, true);
        playable(DataSource.toDataSource(file.getPath()), 30000);
        Uri row = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        BestRingPlayLocalActivity screen = open(row, "audio/*").get();
        assertEquals("Morning Bell", text(screen, R.id.tv_song));

        // With the op errored, the ringtone button opens the write-settings page instead of
        // changing anything.
        writeSettings(AppOpsManager.MODE_ERRORED);
        Host.click(screen.findViewById(R.id.btn_ringtone));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        // Once the op is allowed, the three buttons each apply the row; only the last toast is
        // checked.
        writeSettings(AppOpsManager.MODE_ALLOWED);
        Host.click(screen.findViewById(R.id.btn_ringtone));
        Host.click(screen.findViewById(R.id.btn_notification));
        Host.click(screen.findViewById(R.id.btn_alarm_sound));
        assertEquals(screen.getString(R.string.info_set_successfully), ShadowToast.getTextOfLatestToast());
        // All three defaults must point at the same content URI the screen was opened with.
        for (int type : new int[]{RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM}) {
            assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(screen, type));
        }
        // Summing the three flag columns gives 3 only when is_ringtone, is_notification and
        // is_alarm are each 1 on this row.
        try (Cursor c = store.query(row, new String[]{"is_ringtone + is_notification + is_alarm"}, null, null, null)) {
            c.moveToFirst();
            assertEquals(3, c.getInt(0));
        }
    }

    @Test
    public void aSharedFileIsCopiedToCutAndKeptOnlyWhenSetForAContact() throws Exception {
        // The provider below serves files from the cache dir by name, so this three-byte file is
        // what the shared URI reads.
        File shared = new File(app.getCacheDir(), "Door Chime.mp3");
        try (FileOutputStream out = new FileOutputStream(shared)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Registered under authority "test.files"; MediaStoreProvider is registered so that the
        // copy can be inserted as a media row.
        Robolectric.setupContentProvider(FilesProvider.class, "test.files");
        MediaStoreProvider.register();
        Uri uri = Uri.parse("content://test.files/Door%20Chime.mp3");
        // Media info is keyed by the content URI, not by a path, because the screen hands that URI
        // to the player.
        playable(DataSource.toDataSource(app, uri), 20000);

        ActivityController<BestRingPlayLocalActivity> controller = open(uri, "audio/mpeg");
        BestRingPlayLocalActivity screen = controller.get();
        assertEquals("Door Chime.mp3", text(screen, R.id.tv_song));
        Host.click(screen.findViewById(R.id.btn_cut));
        // The cut button starts a chooser; its EXTRA_INTENT carries the edit intent, which must
        // grant write access to the copy.
        Intent edit = Host.waitForStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertTrue((edit.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // A fixed prefix is dropped from the edit URI's path to map it onto external storage,
        // where the three copied bytes are checked.
        File copy = new File(Environment.getExternalStorageDirectory(), edit.getData().getPath().substring(9));
        assertEquals(3, copy.length());
        controller.pause().stop().destroy();
        // Closing the screen without setting a contact ringtone deletes the copy.
        assertFalse(copy.exists());

        // WRITE_CONTACTS is granted so the contact button goes straight to the contact picker.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_CONTACTS);
        controller = open(uri, "audio/mpeg");
        Host.click(controller.get().findViewById(R.id.btn_contact_ringtone));
        Intent pick = Host.waitForStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // Delivers contact 7 as the picker's result; the screen then writes that contact's custom
        // ringtone through the resolver.
        shadowOf(controller.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        ShadowContentResolver.UpdateStatement update = shadowOf(app.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        // The stored ringtone is a media content URI, which means the copy was added to the media
        // store before the contact update.
        assertTrue(update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE).startsWith("content://media/"));
        controller.pause().stop().destroy();
        // After a contact has been given the copy, destroying the screen keeps the file.
        assertTrue(copy.exists());
    }

    @Test
    public void anotherTypeAnUnplayableFileOrADeniedStorageClosesTheScreen() {
        // A video type is rejected at once, with no toast checked.
        assertTrue(open(Uri.parse("file:///sdcard/clip.mp4"), "video/mp4").get().isFinishing());

        // No media info is registered for broken.mp3, so the player fails and the screen shows the
        // play-error toast.
        BestRingPlayLocalActivity screen = open(Uri.parse("file:///sdcard/broken.mp3"), "audio/mpeg").get();
        assertEquals(screen.getString(R.string.info_play_song_error), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // Storage is denied here so the screen has to ask; answerPermissions then refuses and the
        // screen closes with the denied toast.
        shadowOf(app).denyPermissions(AppConstants.STORAGE_PERMISSIONS);
        screen = open(Uri.parse("file:///sdcard/a.mp3"), "audio/mpeg").get();
        Host.answerPermissions(screen, false);
        assertEquals(screen.getString(R.string.info_permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /**
     * Another app's provider that shares a file by its name.
     */
    public static class FilesProvider extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // getLastPathSegment decodes "Door%20Chime.mp3" to "Door Chime.mp3", the name written
            // into the cache dir.
            File file = new File(getContext().getCacheDir(), uri.getLastPathSegment());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            // Nothing to set up; returning true tells Robolectric the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // No rows are served; the screen is expected to work from the file stream and the type
            // alone.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports audio/mpeg, which matches the type the test puts in the intent.
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
