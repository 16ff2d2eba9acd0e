/*
 * Lists search keywords in a RecyclerView through BaseListAdapter, which holds the model list,
 * inflater and detail listener. Each row shows the keyword name. A tap on the row goes to the
 * inherited detail listener, and a tap on the close icon goes to the DeleteListener. The adapter
 * never removes a keyword itself, so updating the list is left to whoever handles onDeleteKeyword.
 */
package ringtones.ringtonesfree.bestringtonesfree.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ringtones.ringtonesfree.bestringtonesfree.R;
import ringtones.ringtonesfree.bestringtonesfree.model.HotKeywordModel;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.MaterialIconView;

import unnamed.BaseListAdapter;

public class ListSearchAdapter extends BaseListAdapter<HotKeywordModel> {

    public static final String TAG = ListSearchAdapter.class.getSimpleName();

    /**
     * Stays null until setListener is called; deleteKeyword ignores close taps while it is null.
     */
    private DeleteListener listener;

    public interface DeleteListener {
        void onDeleteKeyword(HotKeywordModel hotKeywordModel);
    }

    public ListSearchAdapter(Context context, ArrayList<HotKeywordModel> hotKeywords, View headerView) {
        super(context, hotKeywords, headerView);
        // Both constructors set the inflater that onCreateItemHolder needs before any holder is
        // created.
        inflater = LayoutInflater.from(context);
    }

    /**
     * This constructor has no header and hands only the list to the base class.
     */
    public ListSearchAdapter(Context context, ArrayList<HotKeywordModel> hotKeywords) {
        super(context, hotKeywords);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder of any other type is left untouched rather than failing a cast, so only rows
        // made by onCreateItemHolder are filled.
        if (holder instanceof KeywordHolder) {
            KeywordHolder keywordHolder = (KeywordHolder) holder;
            final HotKeywordModel hotKeywordModel = listModels.get(position);

            keywordHolder.mTvKeywordName.setText(hotKeywordModel.getName());
            // Both lambdas capture the model at this position, so each rebind of a recycled holder
            // replaces the old listeners.
            keywordHolder.mLayoutRoot.setOnClickListener(view -> viewDetail(hotKeywordModel, view));

            keywordHolder.mImgClose.setOnClickListener(view -> deleteKeyword(hotKeywordModel, view));
        }
    }

    private void viewDetail(HotKeywordModel hotKeywordModel, View view) {
        if (viewDetailListener != null) {
            viewDetailListener.onViewDetail(hotKeywordModel);
        }
    }

    private void deleteKeyword(HotKeywordModel hotKeywordModel, View view) {
        if (listener != null) {
            listener.onDeleteKeyword(hotKeywordModel);
        }
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds item views to itself.
        View view = inflater.inflate(R.layout.item_keyword_search, parent, false);
        return new KeywordHolder(view);
    }

    public class KeywordHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_keyword_name)
        public TextView mTvKeywordName;

        @BindView(R.id.icon_close)
        public MaterialIconView mImgClose;

        @BindView(R.id.layout_root)
        public RelativeLayout mLayoutRoot;

        public KeywordHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
