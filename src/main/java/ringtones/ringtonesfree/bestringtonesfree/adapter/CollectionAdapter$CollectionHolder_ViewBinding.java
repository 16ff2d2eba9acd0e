/*
 * Binds five views of one collection card to the public fields of
 * CollectionAdapter.CollectionHolder and clears them again on unbind. The holder's
 * ButterKnife.bind call reaches this class, so each id used here must exist in
 * item_list_card_collection, the layout that onCreateItemHolder inflates.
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

public class CollectionAdapter$CollectionHolder_ViewBinding implements Unbinder {
  private CollectionAdapter.CollectionHolder target;

  @UiThread
  public CollectionAdapter$CollectionHolder_ViewBinding(CollectionAdapter.CollectionHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is absent or the view
    // has another type, so a layout mismatch shows up when the holder is created.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_collection_name, "field 'mTvName'", TextView.class);
    target.mTvNumberMusic = Utils.findRequiredViewAsType(source, R.id.tv_number_music, "field 'mTvNumberMusic'", TextView.class);
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
    target.mIconMenu = Utils.findRequiredViewAsType(source, R.id.icon_menu, "field 'mIconMenu'", MaterialIconView.class);
    target.mLayoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mLayoutTop'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionAdapter.CollectionHolder target = this.target;
    // Because target is nulled before the fields are cleared, a second unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvNumberMusic = null;
    target.mLayoutRoot = null;
    target.mIconMenu = null;
    target.mLayoutTop = null;
  }
}
