/*
 * Binds the optional layout_bg view into the activity's mLayoutBg field and clears it on unbind.
 * Subclass bindings call this constructor first and this unbind last.
 */
package ringtones.ringtonesfree.bestringtonesfree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class BestRingFragmentActivity_ViewBinding implements Unbinder {
  private BestRingFragmentActivity target;

  @UiThread
  public BestRingFragmentActivity_ViewBinding(BestRingFragmentActivity target, View source) {
    this.target = target;

    // Optional lookup: a layout without layout_bg leaves mLayoutBg null instead of failing, so
    // screens without that background still bind.
    target.mLayoutBg = Utils.findOptionalViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BestRingFragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutBg = null;
  }
}
