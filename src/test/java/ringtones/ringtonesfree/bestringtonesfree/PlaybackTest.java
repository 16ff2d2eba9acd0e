/*
 * Tests streamed playback from the main activity: openRingtone hands a page of three API ringtones
 * to PlaylistManager and BestRingMusicService, and each test drives that through the mini player,
 * the notification intent receiver, the noisy broadcast, seeking, repeat modes, a stop during link
 * loading and a failing link. setUp starts the API server through Host.startWithApi, where every
 * sound lasts 10 s, and tearDown stops it and releases the singletons so no playlist or history
 * reaches the next test. Services and link fetches finish off the main thread, so state checks go
 * through Host.waitFor.
 */
package ringtones.ringtonesfree.bestringtonesfree;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.warkiz.widget.IndicatorSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import ringtoneapi.RingtoneApiServer;
import ringtones.ringtonesfree.bestringtonesfree.host.Host;
import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;
import ringtones.ringtonesfree.bestringtonesfree.playservice.BestRingMusicIntentReceiver;
import ringtones.ringtonesfree.bestringtonesfree.playservice.BestRingMusicService;
import ringtones.ringtonesfree.bestringtonesfree.playservice.PlaylistManager;
import unnamed.AppPreferences;
import unnamed.NetworkClient;
import unnamed.RingtoneApi;
import unnamed.RingtoneDataManager;
import unnamed.ThreadPoolManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private Application app;
    private RingtoneApiServer server;
    private BestRingMainActivity main;
    private ArrayList<RingtoneModel> ringtones;

    @Before
    public void setUp() throws Exception {
        server = Host.startWithApi();
        app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(BestRingMainActivity.class).setup().get();
        // Page 0 with three items of the most_popular order; tests index into this list and
        // compare ids against the playlist.
        ringtones = RingtoneApi.getRingtonesPage(app, 0, 3, "most_popular").getListModels();
    }

    @After
    public void tearDown() {
        Host.stop(server);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * True once the service is playing and its current song has the id of ringtones[index]; false
     * after Host.waitFor's ten seconds.
     */
    private boolean playing(int index) throws InterruptedException {
        return Host.waitFor(() -> PlaylistManager.getInstance().isPlaying()
                && PlaylistManager.getInstance().isCurrentSong(ringtones.get(index).getId()));
    }

    @Test
    public void playsAListAndFollowsTheControls() throws Exception {
        main.openRingtone(ringtones, ringtones.get(0));
        assertTrue(playing(0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_total_drag_drop).getVisibility());
        assertEquals(ringtones.get(0).getName(), text(R.id.tv_song));
        assertEquals(ringtones.get(0).getName(), text(R.id.tv_now_playing));
        assertEquals("\u275A\u275A", text(R.id.btn_play));

        // The small play button toggles, so the first tap pauses and the second resumes the same
        // song.
        Host.click(main.findViewById(R.id.btn_small_play));
        assertTrue(Host.waitFor(() -> !PlaylistManager.getInstance().isPlaying()));
        assertEquals("\u25B6", text(R.id.btn_play));
        Host.click(main.findViewById(R.id.btn_small_play));
        assertTrue(playing(0));

        Host.click(main.findViewById(R.id.btn_small_next));
        assertTrue(playing(1));
        Host.click(main.findViewById(R.id.btn_prev));
        assertTrue(playing(0));
        // The receiver turns the package-prefixed NEXT action into a service command, as a
        // notification button would.
        new BestRingMusicIntentReceiver().onReceive(app, new Intent(app.getPackageName() + ".action.NEXT"));
        assertTrue(playing(1));

        // headphones unplugged
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // Becoming noisy must pause playback rather than move to another song.
        assertTrue(Host.waitFor(() -> !PlaylistManager.getInstance().isPlaying()));

        // history keeps what was played, newest first
        ArrayList<?> history = RingtoneDataManager.getInstance().getItems(8);
        // History list 8 holds two entries after plays of items 0 and 1, with item 1 first as the
        // most recent; a replay does not add a duplicate.
        assertEquals(ringtones.get(1).getId(), ((RingtoneModel) history.get(0)).getId());
        assertEquals(2, history.size());
    }

    @Test
    public void progressMovesSeeksAndCountsOneListen() throws Exception {
        main.openRingtone(ringtones, ringtones.get(0));
        assertTrue(playing(0));

        IndicatorSeekBar seekBar = main.findViewById(R.id.seekBar1);
        // One DPAD_RIGHT step on the bar seeks a 10 s song to between 0.5 s and 1 s; runServices
        // passes the seek on to the player.
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        Host.runServices();
        int position = PlaylistManager.getInstance().getMediaPlayer().getCurrentPosition();
        assertTrue(String.valueOf(position), position >= 500 && position < 1000);

        // About 8.2 s more at 10 s length gives "00:08" and a bar at 80 or more.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(8200));
        Host.runServices();
        assertEquals("00:08", text(R.id.tv_current_time));
        assertEquals("00:10", text(R.id.tv_duration));
        assertTrue(seekBar.getProgress() >= 80);
        // The listen count is sent from a worker thread; the short sleep gives it time before the
        // raw API response is read.
        Thread.sleep(500);
        String raw = NetworkClient.request("http://api.example/ringtone_api_v3/api.php?method=getRingtones&limit=1&order=most_popular").body().string();
        // Reaching the end once must count exactly one listen, not one per progress tick.
        assertTrue(raw, raw.contains("\"listen\":1"));
    }

    @Test
    public void repeatButtonCyclesTheModesTheServiceFollows() throws Exception {
        AppPreferences.setRepeatCount(app, 0);
        // Each tap moves the repeat mode on, 0 to 1 to 2 and back to 0.
        for (int expected : new int[]{1, 2, 0}) {
            Host.click(main.findViewById(R.id.cb_repeat));
            assertEquals(expected, AppPreferences.getRepeatCount(app));
        }
        // A fourth tap sets mode 1, repeat one, before playback starts.
        Host.click(main.findViewById(R.id.cb_repeat));
        main.openRingtone(ringtones, ringtones.get(0));
        assertTrue(playing(0));
        // repeat one: the ended song starts again
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(playing(0));
    }

    @Test
    public void aStopWhileTheLinkLoadsStartsNoPlayer() throws Exception {
        main.openRingtone(ringtones, ringtones.get(0));
        // Takes the PLAY command off the queue before the receiver adds STOP, so both can be
        // delivered by hand in this order.
        Intent play = shadowOf(app).getNextStartedService();
        // the notification's stop button, tapped before the song's link has come back
        new BestRingMusicIntentReceiver().onReceive(app, new Intent(app.getPackageName() + ".action.STOP"));
        // both reach the service before its main thread runs again
        BestRingMusicService service = Robolectric.buildService(BestRingMusicService.class).create().get();
        // PLAY starts fetching the link on the task pool; STOP arrives before the fetch's result
        // is posted to the main thread.
        service.onStartCommand(play, 0, 0);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 0);
        java.util.concurrent.ThreadPoolExecutor links = ThreadPoolManager.getInstance().getTaskPool();
        // Waits until every task submitted to the pool has completed, so the link result is queued
        // on the main looper.
        assertTrue(Host.waitFor(() -> links.getCompletedTaskCount() == links.getTaskCount()));
        // Running the looper delivers that result after the stop, and no MediaPlayer may be
        // created.
        shadowOf(getMainLooper()).idle();
        assertNull(PlaylistManager.getInstance().getMediaPlayer());
    }

    @Test
    public void aLinkThatFailsMovesOnToTheNext() throws Exception {
        // also with repeat one, which holds only a song that plays to its end
        AppPreferences.setRepeatCount(app, 1);
        // The file name has no match on the server, so fetching this link fails.
        RingtoneModel missing = new RingtoneModel(999, "Missing");
        missing.setUrl("missing.mp3");
        ringtones.add(0, missing);
        main.openRingtone(ringtones, missing);
        // The failed song is skipped to index 1 even with repeat one set.
        assertTrue(playing(1));
        // A song that never played must not be marked for a listen count.
        assertFalse(ringtones.get(0).isAddListenCount());
    }
}
