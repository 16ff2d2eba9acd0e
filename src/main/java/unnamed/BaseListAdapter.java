/*
 * Maps adapter positions to list positions. With a header, position 0 is the header and every
 * later position is shifted down by one before indexing listModels. Header and ad holders are
 * built here, and every other type goes to onCreateItemHolder and onBindItemHolder with the
 * shifted position. An ad row creates its AdView on first bind and stores it on its model so it
 * can be destroyed later. The list is kept by reference, so callers change it and then notify.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import ringtones.ringtonesfree.bestringtonesfree.R;
import ringtones.ringtonesfree.bestringtonesfree.model.AbstractModel;

/**
 * A list of models with an optional header row on top and an ad row wherever an ad model stands.
 * Subclasses create and bind the other rows and are given item positions, not adapter positions.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative, so they stay apart from the 0 used for ordinary rows and from any non-negative
     * types a subclass adds.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_ADS = -2;

    protected Context context;
    protected LayoutInflater inflater;
    protected ArrayList<T> listModels;
    protected OnViewDetailListener<T> viewDetailListener;
    /**
     * Used as the itemView of the header holder; null means there is no header row.
     */
    private View header;

    public interface OnViewDetailListener<T> {
        void onViewDetail(T model);
    }

    public BaseListAdapter(Context context, ArrayList<T> listModels, View header) {
        this.context = context;
        this.listModels = listModels;
        this.header = header;
        this.inflater = LayoutInflater.from(context);
    }

    public BaseListAdapter(Context context, ArrayList<T> listModels) {
        this(context, listModels, null);
    }

    public abstract void onBindItemHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType);

    public void setOnItemClickListener(OnViewDetailListener<T> listener) {
        this.viewDetailListener = listener;
    }

    /**
     * Fills an ad row once: a banner for native type 1, else a medium rectangle. The ad is kept
     * by its model, and the row hides when no ad loads.
     */
    private void bindAdRow(FrameLayout layoutAds, AbstractModel model) {
        // A frame that already holds an AdView is reused as it is, so a row is not reloaded on
        // every bind.
        if (layoutAds.getChildCount() == 0) {
            AdView adView = new AdView(context);
            // Type 1 gives a 320x50 banner; any other value, including the default 0, gives the
            // 300x250 rectangle.
            adView.setAdSize(model.getTypeNative() == 1 ? AdSize.BANNER : AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId("YOUR_NATIVE_AD_UNIT_ID");
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The frame is the row's own view, so a failed ad takes no space while its
                    // model stays in the list.
                    layoutAds.setVisibility(View.GONE);
                }
            });
            // Stored on the model so onDestroyAds can release it later.
            model.setAdView(adView);
            layoutAds.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the header; a null list counts as empty, so a header alone gives a count of
        // 1.
        return (listModels != null ? listModels.size() : 0) + (header != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The post-decrement shifts position only when a header exists. E.g. with a header,
        // adapter position 3 reads listModels.get(2), and position 0 returns before any indexing.
        if (header != null && position-- == 0) {
            return TYPE_HEADER;
        }
        T model = listModels.get(position);
        // Items that are not AbstractModel are always type 0, as are models whose isShowAds is
        // false.
        return model instanceof AbstractModel && ((AbstractModel) model).isShowAds() ? TYPE_ADS : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_ADS) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made here;
            // the header view itself becomes the item view.
            return new RecyclerView.ViewHolder(viewType == TYPE_HEADER ? header
                    : inflater.inflate(R.layout.item_native_ads, parent, false)) {
            };
        }
        // Every other type, 0 or a subclass's own, is built by the subclass.
        return onCreateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (header != null) {
            // Shifted the same way as in getItemViewType, so both methods index the same model.
            position--;
        }
        if (type == TYPE_ADS) {
            // itemView is cast to FrameLayout, so the root of item_native_ads must be one.
            bindAdRow((FrameLayout) holder.itemView, (AbstractModel) listModels.get(position));
        } else if (type != TYPE_HEADER) {
            onBindItemHolder(holder, position);
        }
    }
}
