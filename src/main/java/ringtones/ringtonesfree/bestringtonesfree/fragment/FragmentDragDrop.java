/*
 * Player panel for a list of ringtones: a swipeable pager of ringtone cards plus play, seek,
 * repeat, like and action controls, all kept in step with the shared PlaylistManager singleton.
 * showRingtones stores the list and binds the chosen ringtone. It then waits, through layoutPager,
 * until the pager has a measured height before setupPager builds the adapter. Selecting a page
 * plays that ringtone when the player is already active and otherwise only rebinds the labels. The
 * progress, play-state, favourite and download methods are driven by the activity, and the buttons
 * route their actions back to it. A single Handler holds the delayed layout retries and
 * page-selection plays, and it is cleared before each new list and on destroy.
 */
package ringtones.ringtonesfree.bestringtonesfree.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionButton;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.warkiz.widget.IndicatorSeekBar;

import eu.gsottbauer.equalizerview.EqualizerView;

import java.util.ArrayList;

import ringtones.ringtonesfree.bestringtonesfree.BestRingMainActivity;
import ringtones.ringtonesfree.bestringtonesfree.R;
import ringtones.ringtonesfree.bestringtonesfree.adapter.RingtonePagerAdapter;
import ringtones.ringtonesfree.bestringtonesfree.adapter.ScalePageTransformer;
import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;
import ringtones.ringtonesfree.bestringtonesfree.playservice.PlaylistManager;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.fragment.YPYFragment;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.CircularProgressBar;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.MaterialIconView;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.YPYViewPager;

import unnamed.ActionCallback;
import unnamed.AppConstants;
import unnamed.AppPreferences;
import unnamed.NetworkUtils;

public class FragmentDragDrop extends YPYFragment implements View.OnClickListener, AppConstants {

    @BindView(R.id.layout_drag_drop_bg)
    RelativeLayout mLayoutDragDropBg;

    @BindView(R.id.btn_cut)
    ImageView mBtnCut;

    @BindView(R.id.btn_favorite)
    LikeButton mBtnLike;

    @BindView(R.id.btn_play)
    MaterialIconView mBtnPlay;

    @BindView(R.id.big_equalizer)
    EqualizerView mEqualizer;

    @BindView(R.id.fb_play)
    FloatingActionButton mFloatingActionButton;

    @BindView(R.id.cb_repeat)
    ImageView mCbRepeat;

    @BindView(R.id.layout_content)
    LinearLayout mLayoutContent;

    @BindView(R.id.drag_drop_progressBar1)
    CircularProgressBar mProgressBar;

    @BindView(R.id.seekBar1)
    IndicatorSeekBar mSeekbar;

    @BindView(R.id.tv_current_time)
    TextView mTvCurrentTime;

    @BindView(R.id.tv_duration)
    TextView mTvDuration;

    @BindView(R.id.tv_now_playing)
    TextView mTvNowPlaying;

    @BindView(R.id.tv_uploaded_by)
    TextView mTvUploadedBy;

    @BindView(R.id.view_pager_ringtone)
    YPYViewPager mViewPagerInfo;

    private BestRingMainActivity activity;
    private ArrayList<RingtoneModel> ringtoneList;
    /**
     * Id of the ringtone last shown by bindRingtone; togglePlayback uses it to choose which
     * ringtone to start.
     */
    private long currentId;
    /**
     * Carries the 100 ms layout retries and the 300 ms delayed plays; removing its callbacks
     * cancels both kinds.
     */
    private Handler handler = new Handler();
    private RingtoneModel currentRingtone;
    private RingtonePagerAdapter pagerAdapter;
    /**
     * Pager height minus any reserved ad height. It is computed once by layoutPager, and a value
     * of 0 or less means the pager has not been measured yet.
     */
    private int pageHeight;
    private ScalePageTransformer pageTransformer;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drag_drop, container, false);
    }

    @Override
    public void initViews() {
        activity = (BestRingMainActivity) getActivity();
        mViewPagerInfo.setPagingEnabled(true);

        Resources resource = activity.getResources();
        mFloatingActionButton.setColorNormal(resource.getColor(R.color.float_bt_bg_color));
        mFloatingActionButton.setColorPressed(resource.getColor(R.color.float_bt_bg_color));
        mFloatingActionButton.setColorRipple(resource.getColor(R.color.main_color_divider));

        mBtnLike.setOnLikeListener(new OnLikeListener() {

            @Override
            public void liked(LikeButton btn) {
                RingtoneModel currentRingtone = PlaylistManager.getInstance().getCurrentSong();
                if (currentRingtone != null) {
                    activity.setFavorite(currentRingtone, true);
                }
            }

            @Override
            public void unLiked(LikeButton btn) {
                RingtoneModel currentRingtone = PlaylistManager.getInstance().getCurrentSong();
                if (currentRingtone != null) {
                    activity.setFavorite(currentRingtone, false);
                }
            }
        });

        mProgressBar.setVisibility(View.VISIBLE);
        int offsetPage = getResources().getDimensionPixelOffset(R.dimen.dialog_margin);
        mViewPagerInfo.setPageMargin(offsetPage);

        mViewPagerInfo.setClipChildren(false);
        pageTransformer = new ScalePageTransformer(true);
        mViewPagerInfo.setPageTransformer(true, pageTransformer);
        // Keeps up to three pages on each side alive, so nearby cards keep their views during
        // swipes.
        mViewPagerInfo.setOffscreenPageLimit(3);

        mSeekbar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {

                // Only a drag by the user on an active player seeks; progress set in code by
                // updateProgress is ignored here.
                if (fromUserTouch && PlaylistManager.getInstance().isMediaPlayerActive()) {
                    RingtoneModel currentRingtone = PlaylistManager.getInstance().getCurrentSong();
                    if (currentRingtone != null) {
                        long duration = currentRingtone.getDuration();
                        // Progress is a 0–100 percentage of the duration: progress 50 on a 30000
                        // ms ringtone seeks to 15000 ms.
                        int seek = (int) (progress * duration / 100.0F);

                        activity.seekPlayback(seek);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {

            }
        });

        mEqualizer.stopBars();

        updateRepeatButton();

        // Brings the new views in line with the current player state, since the player may already
        // be loading or playing.
        showLoading(PlaylistManager.getInstance().isLoading());
        updatePlayState(PlaylistManager.getInstance().isPlaying());
    }

    /**
     * Maps the stored repeat mode to the icon: 0 uses the normal icon colour, 1 shows the
     * repeat-one icon and 2 the repeat icon, both in the highlight colour. Any other value leaves
     * the icon as it is.
     */
    private void updateRepeatButton() {
        if (mCbRepeat != null) {
            int repeatCount = AppPreferences.getRepeatCount(activity);
            if (repeatCount == 0) {
                activity.updateImageTint(mCbRepeat, activity.iconColor, R.drawable.ic_repeat_white_36dp, false);
            } else if (repeatCount == 1) {
                activity.updateImageTint(mCbRepeat, activity.getResources().getColor(R.color.repeat_process_color), R.drawable.ic_repeat_one_white_36dp, false);
            } else if (repeatCount == 2) {
                activity.updateImageTint(mCbRepeat, activity.getResources().getColor(R.color.repeat_process_color), R.drawable.ic_repeat_white_36dp, false);
            }
        }
    }

    /**
     * Reads the ringtone under the pager's current page, or null when there is no list or the
     * index is out of range.
     */
    public RingtoneModel getCurrentRingtone() {
        if (mViewPagerInfo != null) {
            if (ringtoneList != null && ringtoneList.size() > 0) {
                int currentItem = mViewPagerInfo.getCurrentItem();
                if (currentItem < ringtoneList.size() && currentItem >= 0) {
                    return ringtoneList.get(currentItem);
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getCurrentRingtone, but returns the index, with -1 when none is valid.
     */
    public int getCurrentIndex() {
        try {
            if (mViewPagerInfo != null) {
                if (ringtoneList != null && ringtoneList.size() > 0) {
                    int currentItem = mViewPagerInfo.getCurrentItem();
                    if (currentItem < ringtoneList.size() && currentItem >= 0) {
                        return currentItem;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    @OnClick
    @Override
    public void onClick(final View view) {
        // May be null; it is passed to the activity's ringtone actions unchanged.
        RingtoneModel currentRingtone = getCurrentRingtone();
        switch (view.getId()) {
            case R.id.fb_play:
                togglePlayback();
                break;

            case R.id.btn_contact_ringtone:
                activity.processRingtoneAction(currentRingtone, R.id.action_set_contact);
                break;

            case R.id.btn_alarm_sound:
                activity.processRingtoneAction(currentRingtone, R.id.action_set_alarm);
                break;

            case R.id.btn_ringtone:
                activity.processRingtoneAction(currentRingtone, R.id.action_set_ringtone);
                break;

            case R.id.btn_notification:
                activity.processRingtoneAction(currentRingtone, R.id.action_set_notification);
                break;

            case R.id.btn_add_to_collection:
                activity.processRingtoneAction(currentRingtone, R.id.action_to_collection);
                break;

            case R.id.btn_cut:
                activity.cutRingtone(currentRingtone);
                break;

            case R.id.btn_share:
                activity.shareRingtone(currentRingtone);
                break;

            case R.id.btn_close:
                activity.closePlayerPanel();
                break;

            case R.id.btn_prev:
                if (currentRingtone != null) {
                    activity.trackEvent("MusicControl", "PreInDetail", currentRingtone.getName());
                }

                // skipPage moves the pager only when the player is idle; when it returns false,
                // the command goes to the player instead.
                if (!skipPage(-1)) {
                    activity.sendPlayerActionWithValue(".action.PREVIOUS", 1);
                }
                break;

            case R.id.btn_next:
                if (currentRingtone != null) {
                    activity.trackEvent("MusicControl", "NextInDetail", currentRingtone.getName());
                }

                if (!skipPage(+1)) {
                    activity.sendPlayerActionWithValue(".action.NEXT", 1);
                }
                break;

            case R.id.cb_repeat:
                // Cycles the repeat mode 0 → 1 → 2 → 0; analytics are sent only when the new mode
                // is 1 or 2.
                int repeatCount = AppPreferences.getRepeatCount(activity);
                repeatCount += 1;
                if (repeatCount > 2) {
                    repeatCount = 0;
                } else {
                    if (currentRingtone != null) {
                        activity.trackRingtoneEvent("PressRepeatSong", currentRingtone.getId(), currentRingtone.getName());
                    }

                    activity.trackProperty("RepeatType", repeatCount == 1 ? "one" : "all");
                }

                AppPreferences.setRepeatCount(activity, repeatCount);
                updateRepeatButton();
                break;

            default:
                break;
        }
    }

    private boolean skipPage(int offset) {
        try {
            // With an active player, prev and next must go through the player, so the pager is
            // left alone.
            if (PlaylistManager.getInstance().isMediaPlayerActive()) {// just load and update information
                return false;
            }

            int listSize = ringtoneList != null ? ringtoneList.size() : 0;
            if (listSize > 0 && mViewPagerInfo != null) {
                // The target is clamped to the list: with 5 items, +1 on page 4 stays on 4 and -1
                // on page 0 stays on 0. It still returns true, so no player command is sent.
                int index = mViewPagerInfo.getCurrentItem() + offset;
                if (index < 0) {
                    index = 0;
                }
                if (index >= listSize) {
                    index = listSize - 1;
                }
                mViewPagerInfo.setCurrentItem(index);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void togglePlayback() {
        try {
            // When offline with only a remote link, this stops playback, shows a message and
            // returns, and nothing below runs.
            if (checkOfflinePlayback(getCurrentRingtone())) {
                return;
            }

            ArrayList<RingtoneModel> ringtones = PlaylistManager.getInstance().getPlaylist();
            int listSize = ringtones != null ? ringtones.size() : 0;
            // With a live player, the button just toggles pause and resume on the current
            // playlist.
            if (listSize > 0 && PlaylistManager.getInstance().isMediaPlayerActive()) {
                activity.sendPlayerAction(".action.TOGGLE_PLAYBACK");
                RingtoneModel currentRingtone = PlaylistManager.getInstance().getCurrentSong();
                activity.trackEvent("MusicControl", "PlayInDetail", currentRingtone.getName());
            } else {
                if (this.ringtoneList != null && this.ringtoneList.size() > 0) {
                    // A shallow copy of the list becomes the playlist, so clearing ringtoneList in
                    // onDestroy does not empty the player's playlist.
                    PlaylistManager.getInstance().setPlaylist((ArrayList<RingtoneModel>) this.ringtoneList.clone());

                    boolean isFound = false;
                    for (RingtoneModel ringtone : this.ringtoneList) {
                        if (ringtone.getId() == currentId) {
                            isFound = true;

                            PlaylistManager.getInstance().selectSong(ringtone);

                            activity.sendPlayerAction(".action.PLAY");

                            activity.trackRingtoneEvent("PlayRingToneInDetail", ringtone.getId(), ringtone.getName());
                            break;
                        }
                    }

                    // If no list entry matches currentId, playback starts from the first ringtone.
                    if (!isFound) {
                        PlaylistManager.getInstance().selectSong(this.ringtoneList.get(0));

                        activity.sendPlayerAction(".action.PLAY");

                        activity.trackRingtoneEvent("PlayRingToneInDetail", this.ringtoneList.get(0).getId(), this.ringtoneList.get(0).getName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position must be a valid index into ringtones; otherwise get throws, and since ringtoneList
     * has already been replaced, the error is only logged.
     */
    public void showRingtones(final ArrayList<RingtoneModel> ringtones, final int position) {
        try {
            this.ringtoneList = ringtones;

            bindRingtone(ringtones.get(position));

            // Cancels the old list's pending plays and layout retries before the pager is rebuilt.
            handler.removeCallbacksAndMessages(null);
            layoutPager(() -> reloadPager(ringtones, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reloadPager(ArrayList<RingtoneModel> ringtones, int position) {
        setupPager(ringtones, position);
    }

    /**
     * Hides the content while loading and shows the spinner instead. When loading starts, it finds
     * the player's current song in the list by id, binds it and moves the pager to it.
     */
    public void showLoading(boolean isShowLoading) {
        if (mLayoutContent != null) {
            mLayoutContent.setVisibility(isShowLoading ? View.INVISIBLE : View.VISIBLE);
            mProgressBar.setVisibility(isShowLoading ? View.VISIBLE : View.GONE);
            mEqualizer.stopBars();

            if (isShowLoading) {
                RingtoneModel currentRingtone = PlaylistManager.getInstance().getCurrentSong();
                if (currentRingtone != null) {
                    long id = currentRingtone.getId();
                    if (ringtoneList != null && ringtoneList.size() > 0) {
                        int index;
                        for (RingtoneModel ringtone : ringtoneList) {
                            if (ringtone.getId() == id) {
                                bindRingtone(ringtone);
                                if (pagerAdapter != null) {
                                    index = ringtoneList.indexOf(ringtone);
                                    mViewPagerInfo.setCurrentItem(index);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public void updateInformation(int location) {
        try {
            int listSize = ringtoneList != null ? ringtoneList.size() : 0;
            Log.e("DCM", "=========> updateInformation=" + location);
            // Out-of-range locations are ignored, so a stale index from the player does nothing.
            if (listSize > 0 && location >= 0 && location < listSize) {
                bindRingtone(ringtoneList.get(location));

                if (pagerAdapter != null) {
                    mViewPagerInfo.setCurrentItem(location);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindRingtone(RingtoneModel model) {
        // Does nothing until the views are bound, and skips a null model.
        if (mBtnLike == null || mTvNowPlaying == null || model == null) {
            return;
        }
        currentId = model != null ? model.getId() : 0;
        this.currentRingtone = model;

        if (model != null) {
            mTvNowPlaying.setText(model.getName());
            String author = activity.pickUploader(model.getName());
            String path = model.getPath();
            // A non-empty path without that marker is treated as the user's own file, which gets
            // the "my music" label. Other ringtones show the uploader picked from the name, and
            // their cut button is always visible.
            if (!TextUtils.isEmpty(path) && !path.contains("best_ringtones_free")) {
                mTvUploadedBy.setText(R.string.title_my_music);
                // own files longer than 360000 ms can not be cut
                boolean validMyMusic = model.getDuration() <= 360000;
                mBtnCut.setVisibility(validMyMusic ? View.VISIBLE : View.GONE);
            } else {
                mTvUploadedBy.setText(String.format(activity.getString(R.string.format_uploaded_by), author));
                mBtnCut.setVisibility(View.VISIBLE);
            }

            mBtnLike.setLiked(model.isFavorite());
        }
    }

    /**
     * Marks the ringtone in the list through dataManager, and refreshes the like button only when
     * it is the ringtone on display.
     */
    public void setFavorite(long id, boolean isFavorite) {
        try {
            if (mBtnLike == null || activity == null) {
                return;
            }
            activity.dataManager.setFavoriteById(ringtoneList, id, isFavorite);

            if (currentRingtone != null && currentRingtone.getId() == id) {
                currentRingtone.setFavorite(isFavorite);

                // Uses runOnUiThread because the like button can only be changed on the main
                // thread.
                activity.runOnUiThread(() -> updateLikeState(isFavorite));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateLikeState(boolean isFavorite) {
        mBtnLike.setLiked(isFavorite);
    }

    /**
     * Updates the download flag in the list, then redraws the pager cards on the main thread.
     */
    public void setDownloaded(long id, boolean isDownloaded) {
        try {
            if (mBtnLike == null || activity == null) {
                return;
            }
            activity.dataManager.setDownloadedById(ringtoneList, id, isDownloaded);
            activity.runOnUiThread(() -> notifyPagerChanged());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void notifyPagerChanged(){
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void updateProgress(long milliseconds) {
        RingtoneModel currentRingtone = PlaylistManager.getInstance().getCurrentSong();
        // Zero or negative times are skipped, so the display is not reset to 0.
        if (milliseconds > 0 && currentRingtone != null && mTvCurrentTime != null) {
            mTvCurrentTime.setText(activity.formatTime(milliseconds));
            mTvDuration.setText(activity.formatTime(currentRingtone.getDuration()));

            long duration = currentRingtone.getDuration();
            // Percent of the duration: 24000 ms of 30000 gives 80. The activity gets that value
            // times 100 (8000), on a 0–10000 scale.
            int progress = (int) (((float) milliseconds / duration) * 100);
            mSeekbar.setProgress(progress);
            activity.setSeekProgress(progress * 100);
            // Once at least 80 % has played, the listen is counted on every progress update from
            // then on.
            if (progress >= 80) {
                activity.countListen(currentRingtone);
            }
        }
    }

    /**
     * Guarded by mBtnPlay, which is null until the views are bound.
     */
    public void resetProgress() {
        if (mBtnPlay != null) {
            mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play)));
            mSeekbar.setProgress(0);
            activity.setSeekProgress(0);
            mTvCurrentTime.setText(activity.formatTime(0L));
            mTvDuration.setText(activity.formatTime(0L));
            mEqualizer.stopBars();
        }
    }

    public void updatePlayState(boolean state) {
        if (mBtnPlay != null) {
            mBtnPlay.setText(Html.fromHtml(getString(state ? R.string.icon_pause : R.string.icon_play)));
            RingtoneModel currentRingtone = PlaylistManager.getInstance().getCurrentSong();
            if (currentRingtone != null) {
                mTvDuration.setText(activity.formatTime(currentRingtone.getDuration()));
            }
            if (state) {
                mEqualizer.animateBars();
            } else {
                mEqualizer.stopBars();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending plays and layout retries so that none runs after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        if (ringtoneList != null) {
            // Since showRingtones stores the caller's list itself, this clear empties the caller's
            // list as well.
            ringtoneList.clear();
            ringtoneList = null;
        }
        super.onDestroy();
    }

    /**
     * The first call builds the adapter and listener and needs pageHeight from layoutPager. Later
     * calls only swap in the new data and move to position.
     */
    private void setupPager(final ArrayList<RingtoneModel> ringtones, int position) {
        if (activity != null && ringtones != null && ringtones.size() > 0 && mViewPagerInfo != null) {
            if (pagerAdapter == null) {
                int widthImageBig = activity.getResources().getDimensionPixelOffset(R.dimen.size_img_big);
                // Card image width equals the page width set in layoutPager: pageHeight minus
                // twice the big image size.
                int widthImg = pageHeight - widthImageBig * 2;

                pagerAdapter = new RingtonePagerAdapter(activity, ringtones, widthImg);

                pagerAdapter.setListener(new RingtonePagerAdapter.RingtoneActionListener() {
                    @Override
                    public void onRate(RingtoneModel ringtone) {
                        activity.showRateDialog(ringtone);
                    }

                    @Override
                    public void onDownload(RingtoneModel ringtone) {
                        activity.downloadRingtone(ringtone,()->showDownloadSuccess());
                    }

                    private void showDownloadSuccess(){
                        activity.showToast(R.string.info_download_successfully);
                    }

                });

                mViewPagerInfo.setAdapter(pagerAdapter);
                mViewPagerInfo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        try {
                            RingtoneModel ringtone = ringtoneList.get(position);
                            // A swipe replaces playback only when the player is active and the
                            // page holds a different song. Otherwise it just shows that ringtone's
                            // details.
                            if (PlaylistManager.getInstance().isMediaPlayerActive()
                                    && !PlaylistManager.getInstance().isCurrentSong(ringtone.getId())) {
                                handler.removeCallbacksAndMessages(null);
                                if (checkOfflinePlayback(ringtone)) {
                                    return;
                                }
                                // Each new selection cancels the previous one, so after a quick
                                // run of swipes only the page that stays selected for 300 ms is
                                // played.
                                handler.postDelayed(() -> playRingtoneAt(position), 300);
                            } else {// just load and update information
                                bindRingtone(ringtone);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    private void playRingtoneAt(int position) {
                        activity.playRingtone(ringtoneList.get(position));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                mViewPagerInfo.setCurrentItem(position);
            } else {
                pagerAdapter.setRingtones(ringtones);
                mViewPagerInfo.setCurrentItem(position);
            }
        }
    }

    private void layoutPager(ActionCallback callback) {
        try {
            // Runs the sizing only once: when pageHeight is already set, it falls through and runs
            // the callback at once.
            if (mViewPagerInfo != null && pageHeight <= 0) {
                int height = mViewPagerInfo.getHeight();
                if (height > 0) {
                    // Reserves the ad height when the ad layout is missing or not visible, and 0
                    // otherwise. Example: height 1200 with 150 reserved gives pageHeight 1050, and
                    // with a 100 px big image the page width becomes 850.
                    int heightAds = activity.layoutAds == null || activity.layoutAds.getVisibility() != View.VISIBLE ? activity.getResources().getDimensionPixelOffset(R.dimen.height_ads) : 0;

                    handler.removeCallbacksAndMessages(null);
                    pageHeight = height - heightAds;

                    RelativeLayout.LayoutParams pageLp = (RelativeLayout.LayoutParams) mViewPagerInfo.getLayoutParams();
                    int widthImageBig = activity.getResources().getDimensionPixelOffset(R.dimen.size_img_big);
                    pageLp.width = pageHeight - widthImageBig * 2;

                    mViewPagerInfo.setLayoutParams(pageLp);
                    if (callback != null) {
                        callback.onAction();
                    }
                } else {
                    // the pager is not measured yet, try again shortly
                    handler.postDelayed(() -> layoutPagerLater(callback), 100);
                }
                // Returns here so the callback is not run a second time below; on the retry path
                // it runs only once a height is found.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached after an exception, so the pager is still loaded even when sizing failed.
        if (callback != null) {
            callback.onAction();
        }
    }

    private void layoutPagerLater(ActionCallback callback) {
        layoutPager(callback);
    }

    private boolean checkOfflinePlayback(RingtoneModel ringtone) {
        String linkPlayback = ringtone != null ? ringtone.getLinkStream(activity, false) : null;
        // Blocks playback only when the device is offline and the link is empty or starts with
        // "http"; any other link can still play offline.
        if (activity != null && !NetworkUtils.isOnline(activity) && (TextUtils.isEmpty(linkPlayback) || linkPlayback.startsWith("http"))) {
            if (PlaylistManager.getInstance().hasPlaylist()) {
                activity.sendPlayerAction(".action.STOP");
            }
            activity.showToast(R.string.info_connect_to_play);
            return true;
        }
        return false;
    }
}
