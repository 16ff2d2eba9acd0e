/*
 * Binds the genre image, genre name and root view of a top category tile to
 * TopCategoryAdapter.TopCategoryHolder, and nulls them on unbind. A missing or mistyped id in
 * item_top_category fails in the holder's constructor, with the quoted field named.
 */
package ringtones.ringtonesfree.bestringtonesfree.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import ringtones.ringtonesfree.bestringtonesfree.R;

import butterknife.internal.Utils;

public class TopCategoryAdapter$TopCategoryHolder_ViewBinding implements Unbinder {
  private TopCategoryAdapter.TopCategoryHolder target;

  @UiThread
  public TopCategoryAdapter$TopCategoryHolder_ViewBinding(
      TopCategoryAdapter.TopCategoryHolder target, View source) {
    this.target = target;

    target.mImgGenre = Utils.findRequiredViewAsType(source, R.id.img_genre, "field 'mImgGenre'", ImageView.class);
    target.mTvGenreName = Utils.findRequiredViewAsType(source, R.id.tv_genre_name, "field 'mTvGenreName'", TextView.class);
    // layout_root is taken as a plain View here; the holder later casts its layout params to
    // RelativeLayout's.
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TopCategoryAdapter.TopCategoryHolder target = this.target;
    // Once cleared, a further unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgGenre = null;
    target.mTvGenreName = null;
    target.mLayoutRoot = null;
  }
}
