/*
 * Shows collections as cards in a RecyclerView through BaseListAdapter, which holds the model
 * list, context, inflater and detail listener used here. onCreateItemHolder inflates a card and
 * wraps it in a CollectionHolder whose fields ButterKnife fills. onBindItemHolder writes the name,
 * a singular or plural ringtone count and a cached gradient header, and wires two clicks. A tap on
 * the card goes to the inherited detail listener and a tap on the menu icon goes to the
 * MenuListener; each click does nothing while its listener is null.
 */
package ringtones.ringtonesfree.bestringtonesfree.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ringtones.ringtonesfree.bestringtonesfree.BestRingFragmentActivity;
import ringtones.ringtonesfree.bestringtonesfree.R;
import ringtones.ringtonesfree.bestringtonesfree.model.CollectionModel;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.MaterialIconView;

import unnamed.AppConstants;
import unnamed.BaseListAdapter;

public class CollectionAdapter extends BaseListAdapter<CollectionModel> implements AppConstants {

    public static final String TAG = CollectionAdapter.class.getSimpleName();

    public interface MenuListener {
        void onShowMenu(View view, CollectionModel collectionModel);
    }

    /**
     * Null until setListener is called; showMenu checks it on every click, so it can be set or
     * replaced after items are bound.
     */
    private MenuListener listener;

    public CollectionAdapter(Context context, ArrayList<CollectionModel> collectionModel, View headerView) {
        super(context, collectionModel, headerView);
        // onCreateItemHolder inflates with this inflater, so it must be set before the first
        // holder is created.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        final CollectionModel collectionModel = listModels.get(position);
        CollectionHolder collectionHolder = (CollectionHolder) holder;
        collectionHolder.mTvName.setText(collectionModel.getName());

        int numberMusic = collectionModel.getNumberRingtone();

        String textNumberMusics;

        // Counts of 0 and 1 take the singular format and anything higher takes the plural one, so
        // a count of 5 fills format_number_ringtones with "5".
        if (numberMusic <= 1) {
            textNumberMusics = String.format(context.getString(R.string.format_number_ringtone), String.valueOf(numberMusic));
        } else {
            textNumberMusics = String.format(context.getString(R.string.format_number_ringtones), String.valueOf(numberMusic));
        }

        collectionHolder.mTvNumberMusic.setText(textNumberMusics);
        // Every bind installs a fresh lambda holding this position's model, so a recycled holder
        // reports the row it currently shows.
        collectionHolder.mIconMenu.setOnClickListener(view -> showMenu(collectionModel, view));

        GradientDrawable drawable = collectionModel.getGradientDrawable();

        // The gradient is built once from the model's name and cached on the model, so a row that
        // is bound again reuses it. The cast requires the context to be a
        // BestRingFragmentActivity; any other context throws ClassCastException here.
        if (drawable == null) {
            BestRingFragmentActivity activity = (BestRingFragmentActivity) context;
            drawable = activity.createBackgroundDrawable(collectionModel.getName());
            collectionModel.setGradientDrawable(drawable);
        }

        // If creation returned null, no background is set and the model keeps null, so creation is
        // tried again on the next bind.
        if (drawable != null) {
            collectionHolder.mLayoutTop.setBackground(drawable);
        }

        collectionHolder.mLayoutRoot.setOnClickListener(view -> viewDetail(collectionModel, view));

    }

    private void showMenu(CollectionModel collectionModel, View view) {
        if (listener != null) {
            listener.onShowMenu(view, collectionModel);
        }
    }

    private void viewDetail(CollectionModel collectionModel, View view) {
        if (viewDetailListener != null) {
            viewDetailListener.onViewDetail(collectionModel);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_list_card_collection, parent, false);
        return new CollectionHolder(itemView);
    }

    public class CollectionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_collection_name)
        public TextView mTvName;

        @BindView(R.id.tv_number_music)
        public TextView mTvNumberMusic;

        @BindView(R.id.layout_root)
        public View mLayoutRoot;

        @BindView(R.id.icon_menu)
        public MaterialIconView mIconMenu;

        @BindView(R.id.layout_top)
        public RelativeLayout mLayoutTop;

        public CollectionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }
}
