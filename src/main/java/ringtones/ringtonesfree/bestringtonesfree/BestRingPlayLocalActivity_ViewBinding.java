/*
 * Binds the local player screen's views into the activity's fields and sends eight button clicks
 * to the activity's single onClick, which tells the buttons apart by the view it is given. The
 * constructor runs super first, so the parent's bindings exist before these are added. Each
 * clickable view is also kept in a field here, so unbind can detach its listener later. Every
 * lookup is required: a layout missing one of these ids, or holding a view of another type, fails
 * inside the constructor. unbind clears everything and may run only once.
 */
package ringtones.ringtonesfree.bestringtonesfree;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.warkiz.widget.IndicatorSeekBar;

import eu.gsottbauer.equalizerview.EqualizerView;

import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.CircularProgressBar;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.MaterialIconView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * super binds the optional mLayoutBg first; this class adds the player views and sends the
 * set-as, cut, open-app, play and close clicks to onClick.
 */
public class BestRingPlayLocalActivity_ViewBinding extends BestRingFragmentActivity_ViewBinding {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind call is caught.
   */
  private BestRingPlayLocalActivity target;

  /**
   * This and the view fields below are kept only so unbind can remove each listener; each one
   * holds the view that was found for its id.
   */
  private View ringtoneView;

  private View alarmSoundView;

  private View notificationView;

  private View contactRingtoneView;

  private View cutView;

  private View openAppView;

  private View playView;

  private View closeView;

  @UiThread
  public BestRingPlayLocalActivity_ViewBinding(final BestRingPlayLocalActivity target, View source) {
    // Must come first, because the parent binding checks and sets its own target before this class
    // adds its views.
    super(target, source);

    this.target = target;

    // One local is reused for every clickable view in turn, so each lookup is copied into its own
    // field before the next lookup overwrites it.
    View view;
    // findRequiredViewAsType finds the id in source and casts the view; the quoted text names the
    // field in the error raised when the view is missing or has the wrong type.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", CircularProgressBar.class);
    target.mEqualizer = Utils.findRequiredViewAsType(source, R.id.big_equalizer, "field 'mEqualizer'", EqualizerView.class);
    target.mBtnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'mBtnPlay'", MaterialIconView.class);
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mTvSongs = Utils.findRequiredViewAsType(source, R.id.tv_song, "field 'mTvSongs'", TextView.class);
    target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.seekBar1, "field 'mSeekbar'", IndicatorSeekBar.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", LinearLayout.class);
    target.mImgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'mImgLogo'", ImageView.class);
    target.mLayoutMediumAds = Utils.findRequiredViewAsType(source, R.id.layout_medium_ads, "field 'mLayoutMediumAds'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_ringtone, "method 'onClick'");
    ringtoneView = view;
    // The debouncing listener drops a second tap that comes before the first has been handed on,
    // so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_alarm_sound, "method 'onClick'");
    alarmSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_notification, "method 'onClick'");
    notificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_contact_ringtone, "method 'onClick'");
    contactRingtoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btn_cut is both a field and a click target, so it is found once as a plain View, cast into
    // mBtnCut, and the same view then gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_cut, "field 'mBtnCut' and method 'onClick'");
    target.mBtnCut = Utils.castView(view, R.id.btn_cut, "field 'mBtnCut'", ImageView.class);
    cutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open_app, "method 'onClick'");
    openAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same pattern as btn_cut: one lookup fills mFloatingActionButton and also wires the play
    // click.
    view = Utils.findRequiredView(source, R.id.fb_play, "field 'mFloatingActionButton' and method 'onClick'");
    target.mFloatingActionButton = Utils.castView(view, R.id.fb_play, "field 'mFloatingActionButton'", FloatingActionButton.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BestRingPlayLocalActivity target = this.target;
    // A second call finds target already null and throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the binding's own reference first means that even if a later step throws, this
    // binding no longer holds the activity.
    this.target = null;

    // Drops the activity's references to its bound views, so nothing left in the fields points at
    // a layout that has been torn down.
    target.mProgressBar = null;
    target.mEqualizer = null;
    target.mBtnPlay = null;
    target.mFloatingActionButton = null;
    target.mTvCurrentTime = null;
    target.mTvDuration = null;
    target.mTvSongs = null;
    target.mSeekbar = null;
    target.mLayoutContent = null;
    target.mImgLogo = null;
    target.mLayoutMediumAds = null;
    target.mBtnCut = null;

    // Each listener captures target, so it is removed from its view before the field is cleared;
    // otherwise the view would keep the activity reachable through its listener.
    ringtoneView.setOnClickListener(null);
    ringtoneView = null;
    alarmSoundView.setOnClickListener(null);
    alarmSoundView = null;
    notificationView.setOnClickListener(null);
    notificationView = null;
    contactRingtoneView.setOnClickListener(null);
    contactRingtoneView = null;
    cutView.setOnClickListener(null);
    cutView = null;
    openAppView.setOnClickListener(null);
    openAppView = null;
    playView.setOnClickListener(null);
    playView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    // The parent runs last and clears its own bindings after this class has released everything it
    // added.
    super.unbind();
  }
}
