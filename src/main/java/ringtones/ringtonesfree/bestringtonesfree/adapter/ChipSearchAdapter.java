/*
 * Fills item_chip_search chips with keyword names, and a tap on a chip passes its HotKeywordModel
 * to viewDetailListener.
 */
package ringtones.ringtonesfree.bestringtonesfree.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ringtones.ringtonesfree.bestringtonesfree.R;
import ringtones.ringtonesfree.bestringtonesfree.model.HotKeywordModel;

import unnamed.BaseListAdapter;

/**
 * The hot keywords as chips; a tap hands the keyword to the item listener.
 */
public class ChipSearchAdapter extends BaseListAdapter<HotKeywordModel> {

    public ChipSearchAdapter(Context context, ArrayList<HotKeywordModel> keywords) {
        super(context, keywords);
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        final HotKeywordModel keyword = listModels.get(position);
        ((TextView) holder.itemView).setText(keyword.getName());
        holder.itemView.setOnClickListener(view -> {
            if (viewDetailListener != null) {
                viewDetailListener.onViewDetail(keyword);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_chip_search, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }
}
