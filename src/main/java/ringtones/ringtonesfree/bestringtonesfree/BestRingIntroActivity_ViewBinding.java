/*
 * Extends the shared fragment-activity binding to bind the intro activity's pager and three text
 * views and to route Next and Skip clicks to onClick. The parent constructor binds layout_bg
 * first. unbind clears this class's fields and listeners and then calls the parent's unbind, so
 * both levels are released.
 */
package ringtones.ringtonesfree.bestringtonesfree;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.robohorse.pagerbullet.PagerBullet;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BestRingIntroActivity_ViewBinding extends BestRingFragmentActivity_ViewBinding {
  private BestRingIntroActivity target;

  private View skipView;

  private View nextView;

  @UiThread
  public BestRingIntroActivity_ViewBinding(final BestRingIntroActivity target, View source) {
    super(target, source);

    // Kept in its own field because the parent's target is private to the parent.
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", PagerBullet.class);
    target.mTvHelp1 = Utils.findRequiredViewAsType(source, R.id.tv_help1, "field 'mTvHelp1'", TextView.class);
    // tv_next is both a field and a click target, so it is looked up once, cast to TextView, and
    // the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onClick'");
    target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvHelp2 = Utils.findRequiredViewAsType(source, R.id.tv_help2, "field 'mTvHelp2'", TextView.class);
    // Skip has no field; only its listener is attached.
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onClick'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BestRingIntroActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTvHelp1 = null;
    target.mTvNext = null;
    target.mTvHelp2 = null;

    nextView.setOnClickListener(null);
    nextView = null;
    skipView.setOnClickListener(null);
    skipView = null;

    // Called last, so the parent clears mLayoutBg and its own target after this level is released.
    super.unbind();
  }
}
