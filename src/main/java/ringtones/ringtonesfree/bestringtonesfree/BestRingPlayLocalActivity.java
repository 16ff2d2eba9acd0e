package ringtones.ringtonesfree.bestringtonesfree;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.warkiz.widget.IndicatorSeekBar;

import eu.gsottbauer.equalizerview.EqualizerView;

import java.io.File;
import java.io.FileInputStream;

import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;
import ringtones.ringtonesfree.bestringtonesfree.playservice.PlaylistManager;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.CircularProgressBar;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.MaterialIconView;

import unnamed.ActionCallback;
import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.PathUtils;
import unnamed.RingtoneDataManager;
import unnamed.ThreadPoolManager;

public class BestRingPlayLocalActivity extends BestRingFragmentActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener {
    @BindView(R.id.progress_bar)
    CircularProgressBar mProgressBar;
    @BindView(R.id.big_equalizer)
    EqualizerView mEqualizer;
    @BindView(R.id.btn_play)
    MaterialIconView mBtnPlay;
    @BindView(R.id.fb_play)
    FloatingActionButton mFloatingActionButton;
    @BindView(R.id.tv_current_time)
    TextView mTvCurrentTime;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.tv_song)
    TextView mTvSongs;
    @BindView(R.id.seekBar1)
    IndicatorSeekBar mSeekbar;
    @BindView(R.id.layout_content)
    LinearLayout mLayoutContent;
    @BindView(R.id.img_logo)
    ImageView mImgLogo;
    @BindView(R.id.btn_cut)
    ImageView mBtnCut;
    @BindView(R.id.layout_medium_ads)
    RelativeLayout mLayoutMediumAds;

    private String songName;
    /**
     * Path of the local copy made from a content URI; onDestroy deletes the file it names unless
     * isRingtoneSet is true.
     */
    private String tempPath;
    private MediaPlayer mediaPlayer;
    private RingtoneModel ringtone;
    /**
     * Set by any set callback, or when a matching copy already exists, so that onDestroy keeps the
     * copied file.
     */
    private boolean isRingtoneSet;
    /**
     * Path that the player and the set actions use; it may be replaced by the MediaStore DATA path
     * in queryMediaTitle or by the copy's path in onFileReady.
     */
    private String dataPath;
    private Uri mediaUri;
    private AdView adView;
    /**
     * Created with the activity on the main thread, so posted progress updates run where views can
     * be touched.
     */
    private Handler progressHandler = new Handler();

    @Override
    public int getContentLayout() {
        // Clears autoLoadAds because ads are loaded by hand in loadAdsOrSetup, which may wait for
        // the permission result.
        autoLoadAds = false;
        return R.layout.activity_play_local;
    }

    @Override
    protected void beforeCreate() {
        super.beforeCreate();
        // Applies the fullscreen flag in beforeCreate, ahead of the rest of creation.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        if (data != null) {
            String action = data.getAction(), type = data.getType();
            // Only a VIEW action is checked; for any other action dataPath is not set here and
            // stays null.
            if (Intent.ACTION_VIEW.equals(action)) {
                if (type != null && type.startsWith("audio/")) {
                    dataPath = data.getDataString();
                    mediaUri = data.getData();
                    Logger.debug("DCM", "===========>mUriData=" + dataPath);

                    if (TextUtils.isEmpty(dataPath)) {
                        exitActivity();
                        return;
                    }
                } else {
                    exitActivity();
                    return;
                }
            }
            // Views are reset before playback, so both labels read 00:00 and the bars are still
            // until onPrepared.
            mTvCurrentTime.setText("00:00");
            mTvDuration.setText("00:00");
            screenName = "DeepLinkScreen";
            mEqualizer.stopBars();
            mFloatingActionButton.setColorNormal(getResources().getColor(R.color.float_bt_bg_color));
            mFloatingActionButton.setColorPressed(getResources().getColor(R.color.float_bt_bg_color));
            mFloatingActionButton.setColorRipple(getResources().getColor(R.color.main_color_divider));
            mSeekbar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(IndicatorSeekBar indicatorSeekBar, int i, float v, boolean b) {
                    // Only user drags seek. The activity's own setProgress calls come with b
                    // false, so they cause no seek loop. Example: i 50 on a 200000 ms track gives
                    // seekTo(100000).
                    if (b && mediaPlayer != null) {
                        int currentPosition = (int) (i * mediaPlayer.getDuration() / 100f);
                        mediaPlayer.seekTo(currentPosition);
                    }
                }

                @Override
                public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
                }

                @Override
                public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar, int i) {
                }

                @Override
                public void onSectionChanged(IndicatorSeekBar indicatorSeekBar, int i, String s, boolean b) {
                }
            });
            try {
                dataPath = PathUtils.decodePath(dataPath);
                if (dataPath.startsWith("/file:") || dataPath.startsWith("file://")){
                    dataPath = dataPath.replace("/file:", "");
                    dataPath = dataPath.replace("file://", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The timestamp and "<unknown>" act as placeholders. showSongName replaces the name
            // once a title is resolved.
            ringtone = new RingtoneModel(System.currentTimeMillis(), "<unknown>");
            ringtone.setPath(dataPath);
            // When a permission request was sent, setup stops here and resumes from
            // onRequestPermissionsResult.
            if (requestStoragePermission()) return;
            loadAdsOrSetup();
        } else {
            exitActivity();
        }
    }

    /**
     * showSongName must run before preparePlayer, because a digits-only file name is resolved
     * through MediaStore there and dataPath is replaced with the real file path that the player
     * then opens.
     */
    @Override
    public void loadAdsOrSetup() {
        showSongName();
        loadBannerAds();
        loadMediumAds();
        loadInterstitialAds();
        // When offline, reloadAdsIfAllowed is passed to checkRewardInterval as its callback.
        if(!NetworkUtils.isOnline(BestRingPlayLocalActivity.this)) {
            checkRewardInterval(
                BestRingPlayLocalActivity.this::reloadAdsIfAllowed
            );
        }
        preparePlayer();
    }

    /**
     * Loads the banner and medium ads again only when the callback receives true.
     */
    private void reloadAdsIfAllowed(boolean isAllow) {
        if(isAllow) {
            loadBannerAds();
            loadMediumAds();
        }
    }

    // Loads the medium rectangle ad when online; otherwise the logo is shown in its place.
    public void loadMediumAds() {
        // The empty-child check keeps repeated calls, such as those from reloadAdsIfAllowed, from
        // adding a second AdView.
        if (NetworkUtils.isOnline(this) && mLayoutMediumAds != null && mLayoutMediumAds.getChildCount() == 0) {
            adView = new AdView(this);
            adView.setAdUnitId("YOUR_MEDIUM_AD_UNIT_ID");
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            mLayoutMediumAds.addView(adView);
            AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

            // The logo stays visible until the ad actually loads; this listener then swaps the ad
            // in.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    showMediumAds();
                }
            });

            adView.loadAd(adRequest);
            showLogo();
        } else if (mLayoutMediumAds != null && mLayoutMediumAds.getChildCount() == 0) {
            showLogo();
        }
    }

    public void showLogo() {
        if (mLayoutMediumAds != null) {
            mLayoutMediumAds.setVisibility(View.GONE);
            mImgLogo.setVisibility(View.VISIBLE);
        }
    }

    public void showMediumAds() {
        if (mLayoutMediumAds != null) {
            mLayoutMediumAds.setVisibility(View.VISIBLE);
            mImgLogo.setVisibility(View.GONE);
        }
    }

    /**
     * A name made only of digits, e.g. 42, is taken as a MediaStore audio _ID and looked up for
     * its title. Other names are URL-decoded and shown as they are. Each failure shows the unknown
     * title and leaves the ringtone's placeholder name.
     */
    private void showSongName() {
        if (TextUtils.isEmpty(dataPath)) {
            mTvSongs.setText(R.string.title_unknown);
            return;
        }
        try {
            songName = PathUtils.getFileName(dataPath);
            if (!TextUtils.isEmpty(songName)) {
                if (TextUtils.isDigitsOnly(songName)) {
                    String title = queryMediaTitle(songName);
                    if (!TextUtils.isEmpty(title)) {
                        mTvSongs.setText(title);
                        logSelectContent("DeepLinkSong", title);
                        ringtone.setName(title);
                    } else {
                        mTvSongs.setText(R.string.title_unknown);
                    }
                } else {
                    String title = PathUtils.decodePath(songName);
                    mTvSongs.setText(title);
                    logSelectContent("DeepLinkSong", title);
                    ringtone.setName(title);
                }
            } else {
                mTvSongs.setText(R.string.title_unknown);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mTvSongs.setText(R.string.title_unknown);
        }
    }

    private void preparePlayer() {
        // Stops the shared playlist player first so that its audio does not overlap this one.
        if(PlaylistManager.getInstance().isMediaPlayerActive()) {
            sendPlayerAction(".action.STOP");
        }
        try {
            showLoading(true);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);

            if (dataPath.startsWith("content://")) {
                mediaPlayer.setDataSource(this, mediaUri);
            } else {
                mediaPlayer.setDataSource(dataPath);
            }
            // prepare blocks until the source is ready; onPrepared then starts playback. Any
            // failure shows a toast and closes the screen.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.info_play_song_error);
            exitActivity();
        }
    }

    /**
     * Runs the callback at once for a null or non-content path. For a content URI it first copies
     * the data to a file on a worker thread, but only when the root dir exists and songName is
     * non-empty; otherwise the callback is not run.
     */
    private void withLocalFile(ActionCallback actionCallback) {
        if (dataPath == null || !dataPath.startsWith("content://")) {
            if (actionCallback != null) {
                actionCallback.onAction();

            }
            return;
        }
        File outputDir = RingtoneDataManager.getInstance().getRootDir();
        if (outputDir != null && !TextUtils.isEmpty(songName)) {
            showProgressDialog(R.string.info_loading);
            ThreadPoolManager.getInstance().getWorkerPool()
                .execute(() -> {
                    copyUriToFile(outputDir, actionCallback);
                });
        }
    }

    /**
     * Runs on a worker thread. The copy name is built from songName, e.g. tone.mp3 gives ring_<abs
     * hash>_tone.mp3, so the same song maps to the same file and a file already there is reused.
     * The result, or null after an error, is posted back to the UI thread.
     */
    private void copyUriToFile(File outputDir, ActionCallback actionCallback) {
        String tempPath = null;
        try {
            if (mediaUri != null) {
                File tempFile = new File(outputDir,
                    "ring_" + Math.abs(songName.hashCode()) + "_" + new File(songName).getName());
                if (tempFile.exists() && tempFile.isFile()) {
                    tempPath = tempFile.getAbsolutePath();
                    // A reused file is marked as kept, so onDestroy never deletes a copy that
                    // existed before this screen.
                    isRingtoneSet = true;
                    Logger.debug("DCM", "======>file exist=" + tempPath);
                } else {
                    ParcelFileDescriptor inputPFD = getContentResolver().openFileDescriptor(mediaUri, "r");
                    FileInputStream inputStream = new FileInputStream(inputPFD.getFileDescriptor());
                    tempPath = FileUtils.saveStream(inputStream, tempFile);
                    inputPFD.close();
                    Logger.debug("DCM", "======>file New=" + tempPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String finalTempStringPath = tempPath;
        runOnUiThread(() -> {
            onFileReady(finalTempStringPath, actionCallback);
        });
    }

    /**
     * Runs on the UI thread. An empty path means the copy failed or mediaUri was null, and the
     * screen closes. Otherwise the copy's path replaces dataPath and the ringtone path, and it is
     * recorded for cleanup before the action runs.
     */
    private void onFileReady(String tempPath, ActionCallback actionCallback) {
        dismissProgressDialog();
        if (TextUtils.isEmpty(tempPath)) {
            exitActivity();
            return;
        }
        dataPath = tempPath;
        this.tempPath = tempPath;
        if (ringtone != null) {
            ringtone.setPath(dataPath);
        }
        if (actionCallback != null) {
            actionCallback.onAction();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exitActivity();
        }
        // The home item still falls through to the base handling after finish.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean exitActivity() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        if (adView != null) adView.destroy();
        releasePlayer();
        Logger.debug("DCM", "======>isSetRingtone=" + isRingtoneSet +
            "==>mTempStringPath=" + tempPath);
        // Deletes the copy only when no set action succeeded and a copy path was recorded.
        if (!isRingtoneSet && !TextUtils.isEmpty(tempPath)) {
            try {
                new File(tempPath).delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    private void releasePlayer() {
        // Drops pending progress updates so that none reads a released player.
        progressHandler.removeCallbacksAndMessages(null);
        try {
            if (mediaPlayer != null) {
                // reset, unlike stop, is allowed in every state, so release always follows.
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // The set and cut buttons pause playback first, and then go through withLocalFile so that
        // the model holds a file path rather than a content URI.
        switch (v.getId()) {
            case R.id.btn_ringtone:
                if (ringtone != null) {
                    pausePlayback();
                    withLocalFile(this::setAsRingtone);
                }
                break;
            case R.id.btn_alarm_sound:
                if (ringtone != null) {
                    pausePlayback();
                    withLocalFile(this::setAsAlarm);
                }
                break;
            case R.id.btn_notification:
                if (ringtone != null) {
                    pausePlayback();
                    withLocalFile(this::setAsNotification);
                }
                break;
            case R.id.btn_contact_ringtone:
                if (ringtone != null) {
                    pausePlayback();
                    withLocalFile(this::setAsContact);
                }
                break;
            case R.id.btn_cut:
                if (ringtone != null) {
                    pausePlayback();
                    withLocalFile(this::cutCurrentRingtone);
                }
                break;
            case R.id.btn_open_app:
                startActivity(new Intent(this, BestGrantActivity.class));
                exitActivity();
                break;
            case R.id.fb_play:
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        mEqualizer.stopBars();
                        mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play)));
                    } else {
                        mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_pause)));
                        mEqualizer.animateBars();
                        mediaPlayer.start();
                    }
                } else {
                    // A null player means playback ended or failed; onCompletion released it, so a
                    // new player is built and prepared.
                    preparePlayer();
                }
                break;
            case R.id.btn_close:
                exitActivity();
                break;
            default:
                break;
        }
    }

    //click btn_alarm_sound
    private void setAsAlarm() {
        // Each set callback marks the copy as kept; the number argument is passed to
        // setRingtoneAsType unchanged.
        setRingtoneAsType(ringtone, 4, true, this::onAlarmSet);
    }

    private void onAlarmSet() {
        isRingtoneSet = true;
    }

    private void setAsContact() {
        setRingtoneAsType(ringtone, 12, true, this::onContactSet);
    }

    private void onContactSet() {
        isRingtoneSet = true;
    }

    //click btn_notification
    private void setAsNotification() {
        setRingtoneAsType(ringtone, 2, true, this::onNotificationSet);
    }

    private void onNotificationSet() {
        isRingtoneSet = true;
    }

    //click btn_ringtone
    private void setAsRingtone() {
        setRingtoneAsType(ringtone, 1, true, this::onRingtoneSet);
    }

    private void onRingtoneSet() {
        isRingtoneSet = true;
    }

    //click btn_cut
    private void cutCurrentRingtone() {
        cutRingtone(ringtone);
    }

    //click btn_ringtone, btn_alarm_sound, btn_notification, btn_contact_ringtone, btn_cut
    private void pausePlayback() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mEqualizer.stopBars();
                mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play)));
        mSeekbar.setProgress(100f);
        mEqualizer.stopBars();
        releasePlayer();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        showToast(R.string.info_play_song_error);
        releasePlayer();
        exitActivity();
        // Returning false makes MediaPlayer also call onCompletion. releasePlayer then finds the
        // player already null.
        return false;
    }

    /**
     * Swaps the spinner and the content area; true hides the controls while preparing.
     */
    private void showLoading(boolean isShow) {
        if (isShow) {
            mProgressBar.setVisibility(View.VISIBLE);
            mLayoutContent.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mLayoutContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        showLoading(false);
        mEqualizer.animateBars();
        mediaPlayer.start();
        mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_pause)));
        updateDuration();
        scheduleProgressUpdate();
    }

    /**
     * Formats the total time as mm:ss, e.g. 185000 ms gives 3 min 5 s, shown as 03:05. A track of
     * 100 minutes or more shows three minute digits. Any error closes the screen.
     */
    private void updateDuration() {
        try {
            long totalDuration = mediaPlayer.getDuration();
            if (null != ringtone) {
                ringtone.setDuration(totalDuration);
            }
            // The cut button shows only for tracks of at most 360000 ms, which is six minutes.
            mBtnCut.setVisibility(totalDuration <= 360000L ? View.VISIBLE : View.GONE);
            int endedTimeSongMinute = (int) ((totalDuration / 1000) / 60);
            int endedTimeSongSeconds = (int) ((totalDuration / 1000) % 60);
            String minute = String.valueOf(endedTimeSongMinute);
            String seconds = String.valueOf(endedTimeSongSeconds);

            if (minute.length() < 2) {
                minute = "0" + minute;
            }
            if (seconds.length() < 2) {
                seconds = "0" + seconds;
            }
            mTvDuration.setText(minute + ":" + seconds);
            mTvCurrentTime.setText("00:00");
        } catch (Exception e) {
            e.printStackTrace();
            exitActivity();
        }
    }

    private void scheduleProgressUpdate() {
        progressHandler.postDelayed(this::updateProgress, 1000L);
    }

    /**
     * Reschedules itself while the position is below the duration. The loop ends at the track's
     * end, when the player is null, or on any exception.
     */
    private void updateProgress() {
        try {
            if (mediaPlayer != null) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                if (currentPosition < mediaPlayer.getDuration()) {
                    showCurrentTime(currentPosition);
                    scheduleProgressUpdate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 0 is skipped, so the label keeps 00:00 until playback moves. Example: 30000 ms of
     * 120000 gives 00:30 and a seek bar at 25.
     */
    private void showCurrentTime(int currentPos) {
        if (currentPos > 0) {
            try {
                int currentMinute = (currentPos / 1000) / 60;
                int currentSeconds = (currentPos / 1000) % 60;
                String minute = String.valueOf(currentMinute);
                String seconds = String.valueOf(currentSeconds);

                if (minute.length() < 2) minute = "0" + minute;
                if (seconds.length() < 2) seconds = "0" + seconds;
                mTvCurrentTime.setText(minute + ":" + seconds);

                float progress = ((float) currentPos / (float) mediaPlayer.getDuration()) * 100f;
                mSeekbar.setProgress((int) progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up one row by _ID in external audio and returns its TITLE, or null when there is no
     * row or the query fails. When the ringtone exists it also replaces dataPath and the ringtone
     * path with the row's DATA path. The cursor is closed in every case.
     */
    public String queryMediaTitle(String mediaStoreAudioId) {
        Cursor cursor = null;
        try {
            if (null != mediaStoreAudioId) {
                String[] projection = new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA};
                String selection = MediaStore.Audio.Media._ID + " = ?";
                String[] selectionArgs = new String[]{mediaStoreAudioId};
                cursor = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, null);

                if (cursor != null && cursor.moveToFirst()) {
                    int titleIndex = cursor.getColumnIndex(projection[0]);
                    int dataIndex = cursor.getColumnIndex(projection[1]);
                    String title = cursor.getString(titleIndex);
                    String path = cursor.getString(dataIndex);
                    if (ringtone != null) {
                        dataPath = path;
                        ringtone.setPath(path);
                    }
                    return title;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns true only when it has just asked for storage permission. The request code 1001 must
     * match the one checked in onRequestPermissionsResult.
     */
    private boolean requestStoragePermission() {
        try {
            if (FileUtils.isAtLeastM()) {
                if (!hasPermissions(STORAGE_PERMISSIONS)) {
                    ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 1001);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes setup only when every permission was granted. A denial or any error shows a
        // toast and closes the screen.
        if (requestCode == 1001) {
            try {
                if (isAllGranted(grantResults)) {
                    loadAdsOrSetup();
                } else {
                    showToast(R.string.info_permission_denied);
                    exitActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.info_permission_denied);
                exitActivity();
            }
        }
    }
}
