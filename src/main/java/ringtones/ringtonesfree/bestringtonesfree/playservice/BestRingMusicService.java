/*
 * Plays the shared playlist's songs in a foreground service, driven by action strings (package
 * name plus suffix) received in onStartCommand. startPlayback marks loading and calls loadSong,
 * which resolves the stream link on a pool thread; playUrl, back on the main executor, prepares a
 * MediaPlayer asynchronously, and onPrepared starts it through updatePlayback. playerState,
 * loading, audioFocus and currentSong are shared by these steps, while PlaylistManager holds the
 * list, index and live player. Events go out as broadcasts with the full action in an "action"
 * extra, and a custom notification keeps the service in the foreground.
 */
package ringtones.ringtonesfree.bestringtonesfree.playservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.ArrayList;

import ringtones.ringtonesfree.bestringtonesfree.BestRingMainActivity;
import ringtones.ringtonesfree.bestringtonesfree.R;
import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;

import unnamed.FileUtils;
import unnamed.ThreadPoolManager;

public class BestRingMusicService extends Service implements AudioFocusCallback {

    public static final String TAG = BestRingMusicService.class.getSimpleName();

    // 1 preparing, 2 playing, 3 paused, 4 stopped, 5 must stop
    private int playerState = 4;

    private NotificationManager notificationManager;

    private AudioFocusHelper audioFocusHelper = null;

    /**
     * Taken from PlaylistManager by play, skipTrack or playPrevious, and read by loading, the
     * notification and the progress ticks.
     */
    private RingtoneModel currentSong;
    /**
     * A new instance per song from createPlayer, mirrored into PlaylistManager so its isPlaying
     * can query it; releasePlayer clears both.
     */
    private MediaPlayer mediaPlayer = null;

    /**
     * Starts without focus so the first startPlayback asks for it; requestAudioFocus skips the
     * request while this is FOCUSED.
     */
    private AudioFocus audioFocus = AudioFocus.NO_FOCUS_NO_DUCK;

    private Notification notification = null;

    /**
     * Set from startPlayback until playUrl runs on the main thread. While it is set, further
     * startPlayback calls are ignored. A stop or destroy clears it, and playUrl then drops the link.
     */
    private boolean loading;

    /**
     * Created with the service, it carries only the one-second progress ticks; clearing all its
     * callbacks stops them.
     */
    private Handler handler = new Handler();

    /**
     * Registered in onCreate and unregistered in onDestroy; it sends the noisy event back to this
     * service as PAUSE.
     */
    private BestRingMusicIntentReceiver noisyReceiver = new BestRingMusicIntentReceiver();


    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The helper reports focus changes back to this service through onFocusGained and
        // onFocusLost.
        audioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
        // headphones unplugged: a manifest receiver no longer hears it on API 26+
        registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Dispatches by comparing the action with the package name plus each suffix. value is -1 when
     * the extra is absent, so only an explicit 1 forces a wrap for NEXT and PREVIOUS. Every path
     * returns START_NOT_STICKY, so the system does not recreate the service on its own after
     * killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String packageName = getPackageName();

        String action = intent.getAction();
        int value = intent.getIntExtra("value", -1);
        if (TextUtils.isEmpty(action)) {
            return START_NOT_STICKY;
        }
        if (action.equals(packageName + ".action.TOGGLE_PLAYBACK")) {
            togglePlayback();
        } else if (action.equals(packageName + ".action.PLAY")) {
            // replace is true, so the current song is loaded again from the start unless a load is
            // already running.
            play(true);
        } else if (action.equals(packageName + ".action.PAUSE")) {
            pause();
        } else if (action.equals(packageName + ".action.NEXT")) {
            // A skip is not automatic, so repeat-one does not hold a manually skipped song.
            skipTrack(false, value == 1);
        } else if (action.equals(packageName + ".action.STOP")) {
            stopPlayback(true);
        } else if (action.equals(packageName + ".action.PREVIOUS")) {
            playPrevious(value == 1);
        } else if (action.equals(packageName + ".action.ACTION_SEEK")) {
            // A missing extra gives -1, which seekTo ignores along with 0.
            seekTo(intent.getIntExtra("value", -1));
        }
        return START_NOT_STICKY;
    }

    /**
     * A null result, at the start of the list without repeat type 2 or force, or with no list,
     * stops fully with state 5 so STOP carries value 1.
     */
    private void playPrevious(boolean force) {
        try {
            currentSong = PlaylistManager.getInstance().previousSong(this, force);
            if (currentSong != null) {
                startPlayback();
            } else {
                playerState = 5;
                stopPlayback(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paused (3) or stopped (4) resumes through play(false); any other state goes to pause, which
     * changes nothing unless the state is 2, and stops fully when there is no song or player.
     */
    private void togglePlayback() {
        try {
            if (playerState == 3 || playerState == 4) {
                play(false);
            } else {
                pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * replace forces a fresh load; without it, stopped (4) or playing (2) reloads the current
     * song, and paused (3) resumes the existing player and refreshes the notification. States 1
     * and 5 without replace do nothing. A missing playlist or current song stops fully with state
     * 5.
     */
    private void play(boolean replace) {
        ArrayList<RingtoneModel> list = PlaylistManager.getInstance().getPlaylist();
        if (list != null) {
            currentSong = PlaylistManager.getInstance().getCurrentSong();
            if (currentSong != null) {
                if (playerState == 4 || playerState == 2 || replace) {
                    startPlayback();
                    // Listeners get the same NEXT broadcast here that follows a skip.
                    broadcastAction(".action.NEXT");
                } else if (playerState == 3) {
                    playerState = 2;
                    updatePlayback();
                    showNotification();
                }
            } else {
                playerState = 5;
                stopPlayback(true);
            }
        } else {
            playerState = 5;
            stopPlayback(true);
        }
    }

    /**
     * Focus is requested before the loading check, so even an ignored call asks for it.
     * Synchronized with loadSong so the check and the setting of loading happen together.
     */
    private synchronized void startPlayback() {
        requestAudioFocus();
        if (!loading) {
            // Reset to stopped while the link is looked up; it becomes 1 in prepareStream and 2 in
            // onPrepared.
            playerState = 4;
            loading = true;
            if (currentSong == null) {
                playerState = 5;
                stopPlayback(true);
            } else {
                // A playing player is released before the load; loadSong then releases whatever
                // player remains, playing or not.
                if (PlaylistManager.getInstance().isPlaying()) {
                    releasePlayer();
                }

                loadSong();
            }
        }
    }

    /**
     * Drops pending progress ticks and the old player, then broadcasts LOADING, sets the shared
     * loading flag and shows the notification before the link lookup starts, so the UI shows
     * loading during the lookup.
     */
    private synchronized void loadSong() {
        if (currentSong == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        releasePlayer();

        broadcastAction(".action.LOADING");
        PlaylistManager.getInstance().setLoading(true);
        showNotification();
        // The lookup runs on a pool thread, and its result returns through the main executor so
        // playUrl works with the player and state there.
        ThreadPoolManager.getInstance().getTaskPool().execute(() -> resolveStreamLink());
    }

    private void resolveStreamLink() {
        final String url = currentSong.getLinkStream(this, true);
        ThreadPoolManager.getInstance().getMainExecutor().execute(() -> playUrl(url));
    }


    /**
     * A non-empty link goes to prepareStream; a null or empty link is treated like a failed song.
     */
    private void playUrl(String url) {
        if (!loading) {
            return;
        }
        loading = false;
        if (!TextUtils.isEmpty(url)) {
            prepareStream(url);
        } else {
            PlaylistManager.getInstance().setLoading(false);

            // With no link, skip ahead only if hasNextSong agrees, not as an automatic advance, so
            // repeat-one does not load the same song again. Otherwise stop fully with state 5, so
            // listeners get value 1 with STOP.
            if (PlaylistManager.getInstance().hasNextSong(this)) {
                playerState = 4;
                advance(false);
                broadcastAction(".action.NEXT");
            } else {
                playerState = 5;
                broadcastAction(".action.DIMISS_LOADING");
                stopPlayback(true);
            }
        }
    }

    /**
     * Creates a player, sets the link and starts async preparation in state 1. Returns false when
     * createPlayer left no player, or when setDataSource or prepareAsync threw; that case stops
     * fully with state 4 or 1, not 5, so STOP carries no value.
     */
    private boolean prepareStream(String url) {
        createPlayer();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setDataSource(url);
                playerState = 1;
                mediaPlayer.prepareAsync();
                return true;
            }
        } catch (Exception ex) {
            Log.d(TAG, "IOException playing next song: " + ex.getMessage());
            ex.printStackTrace();
            stopPlayback(true);
        }
        return false;
    }

    /**
     * Without a song or player there is nothing to pause, so it stops fully with state 5 and STOP
     * carries value 1. With a player present, only state 2 is paused.
     */
    private void pause() {
        if (currentSong == null || mediaPlayer == null) {
            playerState = 5;
            stopPlayback(true);
            return;
        }
        try {
            if (playerState == 2) {
                playerState = 3;
                mediaPlayer.pause();
                // Rebuilt so the button shows the play icon, since the shared player no longer
                // reports playing.
                showNotification();

                broadcastAction(".action.PAUSE");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failing pause skips ahead, not as an automatic advance, so repeat-one does not
            // replay the same song.
            advance(false);
        }
    }

    /**
     * Never forces a wrap; automatic lets repeat type 1 keep the current song.
     */
    private void advance(boolean automatic) {
        skipTrack(automatic, false);
    }

    /**
     * automatic is passed on to nextSong, and force lets the last song wrap to the first. A null
     * result stops with state 4, so STOP carries no value.
     */
    private void skipTrack(boolean automatic, boolean force) {
        try {
            currentSong = PlaylistManager.getInstance().nextSong(this, automatic, force);
            if (currentSong != null) {
                startPlayback();
            } else {
                playerState = 4;
                stopPlayback(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fullStop also releases the playlist and leaves the foreground. The value is taken before
     * cleanup because releasePlayer resets playerState to 4.
     */
    private void stopPlayback(boolean fullStop) {
        loading = false;

        try {
            int value = -1;
            // Example: a missing link with no next song sets 5 before calling here, so STOP
            // carries value 1; skipTrack reaching the end sets 4, so STOP has no value.
            if (playerState == 5) {
                value = 1;
            }

            cleanup(fullStop);

            sendPlayerBroadcast(".action.STOP", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops any pending link, tears down the player and playlist, and gives focus back only if
     * this service still holds it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(noisyReceiver);
        loading = false;
        cleanup(true);
        try {
            abandonAudioFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        notification = null;
    }

    /**
     * Progress ticks and the player are always dropped; only a full release also removes the
     * foreground notification and releases PlaylistManager, after which getInstance builds a new
     * one.
     */
    private void cleanup(boolean releasePlaylist) {
        handler.removeCallbacksAndMessages(null);

        releasePlayer();

        if (releasePlaylist) {
            try {
                stopForeground(true);

                PlaylistManager.getInstance().release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * playerState becomes 4 even when there was no player or the release threw.
     */
    private void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                PlaylistManager.getInstance().setMediaPlayer(null);
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        playerState = 4;
    }

    /**
     * The partial wake lock keeps the CPU running while the player plays with the screen off, and
     * the three listeners route prepared, completion and error back into this service. Any failure
     * stops fully with state 5.
     */
    private void createPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setOnPreparedListener(mp -> onPrepared(mp));
            mediaPlayer.setOnCompletionListener(
                    mp -> onCompletion(mp));
            mediaPlayer.setOnErrorListener(
                    (mp, what, extra) -> onError(mp, what, extra));

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            PlaylistManager.getInstance().setMediaPlayer(mediaPlayer);
        } catch (Exception e) {
            e.printStackTrace();
            playerState = 5;
            stopPlayback(true);
        }
    }

    /**
     * Hides loading in the UI and the shared flag, stores the real duration for updateProgress's
     * end check, then starts playback through updatePlayback, which honours the current focus.
     */
    private void onPrepared(MediaPlayer mp) {
        broadcastAction(".action.DIMISS_LOADING");

        PlaylistManager.getInstance().setLoading(false);
        playerState = 2;

        if (currentSong != null) {
            currentSong.setDuration(mp.getDuration());
        }

        updatePlayback();
        showNotification();
    }

    /**
     * Sends UPDATE_POS with the fixed value -100, then advances automatically, so repeat type 1
     * replays the song and repeat type 2 wraps at the end. NEXT is broadcast even when the list
     * ended and playback stopped.
     */
    private void onCompletion(MediaPlayer mp) {
        sendPlayerBroadcast(".action.UPDATE_POS", -100);
        playerState = 4;

        advance(true);
        broadcastAction(".action.NEXT");
    }

    /**
     * Skips forward when hasNextSong allows, otherwise stops fully with state 5. Returning true
     * marks the error as handled, so MediaPlayer does not call the completion listener afterwards.
     */
    private boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            PlaylistManager.getInstance().setLoading(false);

            if (PlaylistManager.getInstance().hasNextSong(this)) {
                playerState = 4;
                advance(false);
                broadcastAction(".action.NEXT");
            } else {
                playerState = 5;
                broadcastAction(".action.DIMISS_LOADING");
                stopPlayback(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * A focus-loss pause leaves playerState at 2, so regaining focus resumes the song at full
     * volume; a user pause (state 3) stays paused.
     */
    @Override
    public void onFocusGained() {
        try {
            audioFocus = AudioFocus.FOCUSED;

            if (playerState == 2) {
                updatePlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the loss only while the player is sounding: without ducking it pauses, with ducking
     * the volume drops to 0.1.
     */
    @Override
    public void onFocusLost(boolean canDuck) {
        try {
            audioFocus = canDuck ? AudioFocus.NO_FOCUS_CAN_DUCK : AudioFocus.NO_FOCUS_NO_DUCK;

            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                updatePlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A refused request leaves audioFocus unchanged; if that is NO_FOCUS_NO_DUCK, updatePlayback
     * will not start the prepared player.
     */
    private void requestAudioFocus() {
        try {
            if (audioFocus != null) {
                if (audioFocus != AudioFocus.FOCUSED && audioFocusHelper != null && audioFocusHelper.requestFocus()) {
                    audioFocus = AudioFocus.FOCUSED;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success resets to NO_FOCUS_NO_DUCK so a later startPlayback asks again.
     */
    private void abandonAudioFocus() {
        try {
            if (audioFocus != null) {
                if (audioFocus == AudioFocus.FOCUSED && audioFocusHelper != null && audioFocusHelper.abandonFocus()) {
                    audioFocus = AudioFocus.NO_FOCUS_NO_DUCK;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only in states 2 and 3. Without focus it pauses a sounding player and stops the ticks
     * but leaves playerState as it is; otherwise it sets volume to 0.1 when ducking or 1.0 with
     * focus, and starts a stopped player, scheduling ticks and broadcasting PLAY.
     */
    private void updatePlayback() {
        try {
            if (mediaPlayer != null && (playerState == 2 || playerState == 3)) {
                if (audioFocus == AudioFocus.NO_FOCUS_NO_DUCK) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        handler.removeCallbacksAndMessages(null);
                        broadcastAction(".action.PAUSE");
                    }
                    return;
                } else if (audioFocus == AudioFocus.NO_FOCUS_CAN_DUCK) {
                    mediaPlayer.setVolume(0.1f, 0.1f);
                } else {
                    mediaPlayer.setVolume(1.0f, 1.0f);
                }

                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    scheduleProgressUpdate();

                    broadcastAction(".action.PLAY");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each tick posts the next one, one second later.
     */
    private void scheduleProgressUpdate() {
        handler.postDelayed(() -> updateProgress(), 1000);
    }

    /**
     * Broadcasts the position in milliseconds and keeps ticking while it is below the stored
     * duration; with a 30000 ms song the ticks end once the position reaches 30000.
     */
    private void updateProgress() {
        if (mediaPlayer == null || currentSong == null) {
            return;
        }
        try {
            int currentPosition = mediaPlayer.getCurrentPosition();
            sendPlayerBroadcast(".action.UPDATE_POS", currentPosition);
            if (currentPosition < currentSong.getDuration()) {
                scheduleProgressUpdate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All events share one broadcast action, package plus ACTION_BROADCAST_PLAYER, with the event
     * itself as the full action in the "action" extra. -1 means no value extra, so a value of -1
     * can never be sent.
     */
    public void sendPlayerBroadcast(String action, int value) {
        try {
            Intent intent = new Intent(getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
            if (value != -1) {
                intent.putExtra("value", value);
            }

            intent.putExtra("action", getPackageName() + action);

            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void broadcastAction(String action) {
        sendPlayerBroadcast(action, -1);
    }

    /**
     * Rebuilds the whole notification and calls startForeground with the same id each time, which
     * keeps the service in the foreground and replaces the shown notification. When
     * FileUtils.isAtLeastO() is true, a low-importance channel is created first; creating it again
     * with the same id does not duplicate it.
     */
    private void showNotification() {

        if (currentSong == null) {
            return;
        }

        try {
            String packageName = getPackageName();

            Intent intent = new Intent(getApplicationContext(), BestRingMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 12, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            String channelId = getPackageName() + ".N2";
            if (FileUtils.isAtLeastO()) {
                try {
                    // The user-visible name of the channel.
                    CharSequence name = "BestRingtoneChannel";
                    // Create the channel object
                    int importance = NotificationManager.IMPORTANCE_LOW;
                    NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);

                    // Configure the channel's initial settings
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                    mChannel.setShowBadge(true);
                    mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                    // Submit the notification channel object to the notification manager
                    notificationManager.createNotificationChannel(mChannel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
            mBuilder.setSmallIcon(R.drawable.ic_noti_white_24dp);
            mBuilder.setColor(getResources().getColor(R.color.colorPrimaryDark));
            mBuilder.setShowWhen(false);
            if (FileUtils.isAtLeastO()) {
                mBuilder.setChannelId(channelId);
            }

            // All three button intents use request code 100 but different actions, so each gets
            // its own PendingIntent.
            Intent nextIntent = new Intent(this,
                    BestRingMusicIntentReceiver.class);
            nextIntent.setAction(packageName + ".action.NEXT");
            PendingIntent nextPendingIntent = PendingIntent.getBroadcast(this,
                    100, nextIntent, 0);

            Intent stopIntent = new Intent(this,
                    BestRingMusicIntentReceiver.class);
            stopIntent.setAction(packageName + ".action.STOP");
            PendingIntent stopPendingIntent = PendingIntent.getBroadcast(this,
                    100, stopIntent, 0);

            Intent toggleIntent = new Intent(this,
                    BestRingMusicIntentReceiver.class);
            toggleIntent.setAction(packageName + ".action.TOGGLE_PLAYBACK");
            PendingIntent togglePendingIntent = PendingIntent.getBroadcast(this,
                    100, toggleIntent, 0);
            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.item_small_notification_music);
            contentView.setOnClickPendingIntent(R.id.btn_stop, stopPendingIntent);
            contentView.setOnClickPendingIntent(R.id.btn_next, nextPendingIntent);
            contentView.setOnClickPendingIntent(R.id.btn_play, togglePendingIntent);
            String songName = currentSong != null ? currentSong.getName() : getString(R.string.title_unknown);
            contentView.setTextViewText(R.id.tv_song, songName);

            // The icon follows the shared player's state, so this must run after a start or pause
            // for the button to match.
            if (PlaylistManager.getInstance().isPlaying()) {
                contentView.setImageViewResource(R.id.btn_play, R.drawable.ic_pause_white_36dp);
            } else {
                contentView.setImageViewResource(R.id.btn_play, R.drawable.ic_play_arrow_white_36dp);
            }

            mBuilder.setCustomContentView(contentView);
            mBuilder.setPriority(Notification.PRIORITY_DEFAULT);
            notification = mBuilder.build();
            notification.contentIntent = pendingIntent;
            // Clearing all notifications does not remove it; a full cleanup removes it through
            // stopForeground(true).
            notification.flags |= Notification.FLAG_NO_CLEAR;

            startForeground(12, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeks only with a player that is playing or paused and a positive time; 0 and the -1 default
     * are ignored.
     */
    private void seekTo(int time) {
        try {
            if ((playerState == 2 || playerState == 3) && time > 0 && mediaPlayer != null) {
                mediaPlayer.seekTo(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * updatePlayback reads these to choose between pausing, ducked volume and full volume.
     */
    private enum AudioFocus {
        // we don't have audio focus, and can't duck.
        NO_FOCUS_NO_DUCK,
        // we don't have focus, but can play at a low volume ("ducking")
        NO_FOCUS_CAN_DUCK,
        // we have full audio focus
        FOCUSED,
    }
}
