/*
 * Connects FragmentDragDrop to its layout. The constructor looks up each required view in the
 * source view by id, casts it to the type the fragment's field expects and assigns it. It also
 * wires a set of buttons to the fragment's single onClick handler through debouncing listeners.
 * Views that are click targets are also kept in this object's own fields, so unbind can find them
 * again. unbind reverses the work: it clears the fragment's view fields, detaches every listener
 * and drops the kept views. It may run only once per binding, because the first call clears the
 * fragment reference that marks the binding as live.
 */
package ringtones.ringtonesfree.bestringtonesfree.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.github.clans.fab.FloatingActionButton;
import com.like.LikeButton;
import com.warkiz.widget.IndicatorSeekBar;

import eu.gsottbauer.equalizerview.EqualizerView;

import ringtones.ringtonesfree.bestringtonesfree.R;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.CircularProgressBar;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.MaterialIconView;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.YPYViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FragmentDragDrop_ViewBinding implements Unbinder {
    /**
     * Non-null while the binding is live; unbind sets it to null, and a second unbind sees null
     * and throws.
     */
    private FragmentDragDrop fragment;
    /**
     * This field and the ones after it hold only views that got a click listener, so unbind can
     * remove those listeners; views bound only to fragment fields are not kept here.
     */
    private View fbPlayView;
    private View cbRepeatView;
    private View btnCutView;
    private View btnCloseView;
    private View btnShareView;
    private View btnNextView;
    private View btnPrevView;
    private View btnAlarmSoundView;
    private View btnContactRingtoneView;
    private View btnNotificationView;
    private View btnRingtoneView;
    private View btnAddToCollectionView;

    /**
     * Each Utils.findRequiredView call throws if the id is absent from source, and the quoted
     * description names the field or method for the error message. A missing view therefore fails
     * the whole binding here, not later at first use.
     */
    @UiThread
    public FragmentDragDrop_ViewBinding(final FragmentDragDrop fragment, View source) {
        this.fragment = fragment;
        fragment.mEqualizer = Utils.findRequiredViewAsType(source, R.id.big_equalizer, "field 'mEqualizer'", EqualizerView.class);
        fragment.mLayoutDragDropBg = Utils.findRequiredViewAsType(source, R.id.layout_drag_drop_bg, "field 'mLayoutDragDropBg'", RelativeLayout.class);
        fragment.mBtnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'mBtnPlay'", MaterialIconView.class);
        // fb_play is both a fragment field and a click target, so it is found once, cast for the
        // field, stored for unbind, and then given the listener.
        View view = Utils.findRequiredView(source, R.id.fb_play, "field 'mFloatingActionButton' and method 'onClick'");
        fragment.mFloatingActionButton = Utils.castView(view, R.id.fb_play, "field 'mFloatingActionButton'", FloatingActionButton.class);
        fbPlayView = view;
        // Butter Knife's DebouncingOnClickListener drops a repeat click that arrives before the
        // previous one has been handled. Every button here forwards to the same fragment.onClick
        // with the clicked view, so the handler tells the buttons apart by that view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onClick(view);
            }
        });
        fragment.mProgressBar = Utils.findRequiredViewAsType(source, R.id.drag_drop_progressBar1, "field 'mProgressBar'", CircularProgressBar.class);
        fragment.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
        fragment.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
        fragment.mTvNowPlaying = Utils.findRequiredViewAsType(source, R.id.tv_now_playing, "field 'mTvNowPlaying'", TextView.class);
        fragment.mTvUploadedBy = Utils.findRequiredViewAsType(source, R.id.tv_uploaded_by, "field 'mTvUploadedBy'", TextView.class);
        fragment.mSeekbar = Utils.findRequiredViewAsType(source, R.id.seekBar1, "field 'mSeekbar'", IndicatorSeekBar.class);
        fragment.mBtnLike = Utils.findRequiredViewAsType(source, R.id.btn_favorite, "field 'mBtnLike'", LikeButton.class);
        fragment.mViewPagerInfo = Utils.findRequiredViewAsType(source, R.id.view_pager_ringtone, "field 'mViewPagerInfo'", YPYViewPager.class);
        View view2 = Utils.findRequiredView(source, R.id.cb_repeat, "field 'mCbRepeat' and method 'onClick'");
        fragment.mCbRepeat = Utils.castView(view2, R.id.cb_repeat, "field 'mCbRepeat'", ImageView.class);
        cbRepeatView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onClick(view);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.btn_cut, "field 'mBtnCut' and method 'onClick'");
        fragment.mBtnCut = Utils.castView(view3, R.id.btn_cut, "field 'mBtnCut'", ImageView.class);
        btnCutView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onClick(view);
            }
        });
        fragment.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", LinearLayout.class);
        // From here view3 is reused for buttons the fragment needs only as click targets, so no
        // fragment field is assigned and the description mentions just the method.
        view3 = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
        btnCloseView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onClick(view);
            }
        });
        view3 = Utils.findRequiredView(source, R.id.btn_share, "method 'onClick'");
        btnShareView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onClick(view);
            }
        });
        view3 = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        btnNextView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onClick(view);
            }
        });
        view3 = Utils.findRequiredView(source, R.id.btn_prev, "method 'onClick'");
        btnPrevView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onClick(view);
            }
        });
        view3 = Utils.findRequiredView(source, R.id.btn_alarm_sound, "method 'onClick'");
        btnAlarmSoundView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onClick(view);
            }
        });
        view3 = Utils.findRequiredView(source, R.id.btn_contact_ringtone, "method 'onClick'");
        btnContactRingtoneView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onClick(view);
            }
        });
        view3 = Utils.findRequiredView(source, R.id.btn_notification, "method 'onClick'");
        btnNotificationView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onClick(view);
            }
        });
        view3 = Utils.findRequiredView(source, R.id.btn_ringtone, "method 'onClick'");
        this.btnRingtoneView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onClick(view);
            }
        });
        view3 = Utils.findRequiredView(source, R.id.btn_add_to_collection, "method 'onClick'");
        btnAddToCollectionView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onClick(view);
            }
        });
    }

    /**
     * Must run on the same object the constructor built. The fragment's fields are cleared first,
     * then each stored view loses its listener and is dropped.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The field is read into a local so it can be nulled before the rest of the cleanup, which
        // makes any later unbind take the throwing path.
        FragmentDragDrop fragment = this.fragment;
        if (fragment != null) {
            this.fragment = null;
            fragment.mEqualizer = null;
            fragment.mLayoutDragDropBg = null;
            fragment.mBtnPlay = null;
            fragment.mFloatingActionButton = null;
            fragment.mProgressBar = null;
            fragment.mTvCurrentTime = null;
            fragment.mTvDuration = null;
            fragment.mTvNowPlaying = null;
            fragment.mTvUploadedBy = null;
            fragment.mSeekbar = null;
            fragment.mBtnLike = null;
            fragment.mViewPagerInfo = null;
            fragment.mCbRepeat = null;
            fragment.mBtnCut = null;
            fragment.mLayoutContent = null;
            // Removing the listener breaks the link from the view to the anonymous listener, and
            // through it to the fragment, so a view that outlives the fragment does not keep it
            // alive.
            this.fbPlayView.setOnClickListener(null);
            this.fbPlayView = null;
            this.cbRepeatView.setOnClickListener(null);
            this.cbRepeatView = null;
            this.btnCutView.setOnClickListener(null);
            this.btnCutView = null;
            this.btnCloseView.setOnClickListener(null);
            this.btnCloseView = null;
            this.btnShareView.setOnClickListener(null);
            this.btnShareView = null;
            this.btnNextView.setOnClickListener(null);
            this.btnNextView = null;
            this.btnPrevView.setOnClickListener(null);
            this.btnPrevView = null;
            this.btnAlarmSoundView.setOnClickListener(null);
            this.btnAlarmSoundView = null;
            this.btnContactRingtoneView.setOnClickListener(null);
            this.btnContactRingtoneView = null;
            this.btnNotificationView.setOnClickListener(null);
            this.btnNotificationView = null;
            this.btnRingtoneView.setOnClickListener(null);
            this.btnRingtoneView = null;
            this.btnAddToCollectionView.setOnClickListener(null);
            this.btnAddToCollectionView = null;
            return;
        }
        // Reached only when unbind is called after a previous unbind, or when the fragment
        // reference was already null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
