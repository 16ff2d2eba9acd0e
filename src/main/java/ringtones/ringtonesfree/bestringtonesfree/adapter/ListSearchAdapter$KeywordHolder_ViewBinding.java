/*
 * Binds the three views of a search keyword row to ListSearchAdapter.KeywordHolder and nulls them
 * on unbind. A lookup fails while the holder is being created, naming the quoted field, if its id
 * is missing from item_keyword_search or has another view type.
 */
package ringtones.ringtonesfree.bestringtonesfree.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import ringtones.ringtonesfree.bestringtonesfree.R;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.MaterialIconView;

import butterknife.internal.Utils;

public class ListSearchAdapter$KeywordHolder_ViewBinding implements Unbinder {
  private ListSearchAdapter.KeywordHolder target;

  @UiThread
  public ListSearchAdapter$KeywordHolder_ViewBinding(ListSearchAdapter.KeywordHolder target,
      View source) {
    this.target = target;

    target.mTvKeywordName = Utils.findRequiredViewAsType(source, R.id.tv_keyword_name, "field 'mTvKeywordName'", TextView.class);
    target.mImgClose = Utils.findRequiredViewAsType(source, R.id.icon_close, "field 'mImgClose'", MaterialIconView.class);
    // Here layout_root must be a RelativeLayout, while the collection card binding accepts any
    // View for the same id.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListSearchAdapter.KeywordHolder target = this.target;
    // target is nulled before the fields, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvKeywordName = null;
    target.mImgClose = null;
    target.mLayoutRoot = null;
  }
}
