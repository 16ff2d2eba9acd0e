/*
 * Binds BestGrantActivity's views by id: it fills the mTvInfo field and routes clicks on the
 * policy, terms and Allow views to the activity's onClick through debouncing listeners. unbind
 * reverses this by clearing the field and the three listeners, and it works only once.
 */
package ringtones.ringtonesfree.bestringtonesfree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BestGrantActivity_ViewBinding implements Unbinder {
  private BestGrantActivity target;

  private View policyView;

  private View tosView;

  private View allowView;

  @UiThread
  public BestGrantActivity_ViewBinding(final BestGrantActivity target, View source) {
    this.target = target;

    View view;
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_policy, "method 'onClick'");
    policyView = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tos, "method 'onClick'");
    tosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_allow, "method 'onClick'");
    allowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    BestGrantActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInfo = null;

    policyView.setOnClickListener(null);
    policyView = null;
    tosView.setOnClickListener(null);
    tosView = null;
    allowView.setOnClickListener(null);
    allowView = null;
  }
}
