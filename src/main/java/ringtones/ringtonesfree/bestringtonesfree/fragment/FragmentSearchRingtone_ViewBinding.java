/*
 * Binds the seven annotated view fields of FragmentSearchRingtone by looking up their ids in the
 * inflated layout, and sets the same fields back to null in unbind. The fragment's own null checks
 * on these views guard against use after unbind.
 */
package ringtones.ringtonesfree.bestringtonesfree.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import ringtones.ringtonesfree.bestringtonesfree.R;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.CircularProgressBar;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.YPYRecyclerView;

import butterknife.internal.Utils;

public class FragmentSearchRingtone_ViewBinding implements Unbinder {
  private FragmentSearchRingtone target;

  @UiThread
  public FragmentSearchRingtone_ViewBinding(FragmentSearchRingtone target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so the
    // layout must contain all seven views.
    target.mListViewTrack = Utils.findRequiredViewAsType(source, R.id.list_datas, "field 'mListViewTrack'", YPYRecyclerView.class);
    target.mListHistoryView = Utils.findRequiredViewAsType(source, R.id.list_history, "field 'mListHistoryView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_search, "field 'mProgressBar'", CircularProgressBar.class);
    target.mFooterView = Utils.findRequiredView(source, R.id.loading_footer, "field 'mFooterView'");
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_no_result, "field 'mTvResult'", TextView.class);
    target.mTvNoKeywordResult = Utils.findRequiredViewAsType(source, R.id.tv_no_keyword, "field 'mTvNoKeywordResult'", TextView.class);
    target.mLayoutSearchInfo = Utils.findRequiredViewAsType(source, R.id.layout_search_info, "field 'mLayoutSearchInfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSearchRingtone target = this.target;
    // A second unbind throws instead of clearing an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListViewTrack = null;
    target.mListHistoryView = null;
    target.mProgressBar = null;
    target.mFooterView = null;
    target.mTvResult = null;
    target.mTvNoKeywordResult = null;
    target.mLayoutSearchInfo = null;
  }
}
