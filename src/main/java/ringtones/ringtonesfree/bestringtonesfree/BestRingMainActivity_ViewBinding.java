/*
 * Binds the main activity's views: tabs, navigation drawer, app bar, pager, content container and
 * the small player bar with its play, next and previous buttons, song text, tag, seek bar and
 * loading indicator. Only the three small player buttons get click listeners, and each one
 * forwards to the activity's onClick after debouncing. The parent constructor runs first and binds
 * layout_bg. unbind nulls every field set here, detaches the three listeners and then lets the
 * parent clear its own field.
 */
package ringtones.ringtonesfree.bestringtonesfree;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.CircularProgressBar;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.YPYViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BestRingMainActivity_ViewBinding extends BestRingFragmentActivity_ViewBinding {
  private BestRingMainActivity target;

  private View smallPrevView;

  private View smallNextView;

  private View smallPlayView;

  @UiThread
  public BestRingMainActivity_ViewBinding(final BestRingMainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Every lookup here is required: a layout missing any id fails at construction, with the
    // quoted field description in the error.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mLayoutTotalListen = Utils.findRequiredViewAsType(source, R.id.layout_total_listen, "field 'mLayoutTotalListen'", RelativeLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewpager'", YPYViewPager.class);
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mLayoutContainer'", FrameLayout.class);
    // Each small player button is found once, cast to ImageView for its field, and kept so unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_small_play, "field 'mBtnSmallPlay' and method 'onClick'");
    target.mBtnSmallPlay = Utils.castView(view, R.id.btn_small_play, "field 'mBtnSmallPlay'", ImageView.class);
    smallPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_small_next, "field 'mBtnSmallNext' and method 'onClick'");
    target.mBtnSmallNext = Utils.castView(view, R.id.btn_small_next, "field 'mBtnSmallNext'", ImageView.class);
    smallNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_small_prev, "field 'mBtnSmallPrev' and method 'onClick'");
    target.mBtnSmallPrev = Utils.castView(view, R.id.btn_small_prev, "field 'mBtnSmallPrev'", ImageView.class);
    smallPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two are bound without a type check, so the activity fields receive plain View objects.
    target.mLayoutTotalDragDrop = Utils.findRequiredView(source, R.id.layout_total_drag_drop, "field 'mLayoutTotalDragDrop'");
    target.mTvSmallSong = Utils.findRequiredViewAsType(source, R.id.tv_song, "field 'mTvSmallSong'", TextView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
    target.mSmallSeekBar = Utils.findRequiredView(source, R.id.small_seekbar, "field 'mSmallSeekBar'");
    target.mProgressLoadingMusic = Utils.findRequiredViewAsType(source, R.id.img_status_loading, "field 'mProgressLoadingMusic'", CircularProgressBar.class);
    target.mLayoutSmallControl = Utils.findRequiredViewAsType(source, R.id.layout_small_control, "field 'mLayoutSmallControl'", LinearLayout.class);
    target.mLayoutDragDropContainer = Utils.findRequiredViewAsType(source, R.id.drag_drop_container, "field 'mLayoutDragDropContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BestRingMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before anything else, so a repeated unbind throws rather than clearing
    // fields twice.
    this.target = null;

    target.mTabLayout = null;
    target.mNavigationView = null;
    target.mDrawerLayout = null;
    target.mLayoutTotalListen = null;
    target.mAppBarLayout = null;
    target.mViewpager = null;
    target.mLayoutContainer = null;
    target.mBtnSmallPlay = null;
    target.mBtnSmallNext = null;
    target.mBtnSmallPrev = null;
    target.mLayoutTotalDragDrop = null;
    target.mTvSmallSong = null;
    target.mTvTag = null;
    target.mSmallSeekBar = null;
    target.mProgressLoadingMusic = null;
    target.mLayoutSmallControl = null;
    target.mLayoutDragDropContainer = null;

    // Each listener captured target, so detaching them stops the views from keeping the activity
    // reachable.
    smallPlayView.setOnClickListener(null);
    smallPlayView = null;
    smallNextView.setOnClickListener(null);
    smallNextView = null;
    smallPrevView.setOnClickListener(null);
    smallPrevView = null;

    // The parent's unbind runs last and clears mLayoutBg through its own target reference.
    super.unbind();
  }
}
