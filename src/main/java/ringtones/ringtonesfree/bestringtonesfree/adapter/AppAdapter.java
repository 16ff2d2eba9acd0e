package ringtones.ringtonesfree.bestringtonesfree.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import ringtones.ringtonesfree.bestringtonesfree.R;
import ringtones.ringtonesfree.bestringtonesfree.model.AppModel;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.imageloader.GlideImageLoader;

import unnamed.BaseListAdapter;

/**
 * The more-apps list: an app per row, and a banner row where an ad model stands.
 */
public class AppAdapter extends BaseListAdapter<AppModel> {
    private static final int TYPE_ADS = 1;

    public AppAdapter(Context context, ArrayList<AppModel> apps) {
        super(context, apps);
    }

    @Override
    public int getItemViewType(int position) {
        return listModels.get(position).isShowAds() ? TYPE_ADS : 0;
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        final AppModel model = listModels.get(position);
        if (model.isShowAds()) {
            FrameLayout layoutAds = (FrameLayout) holder.itemView;
            if (layoutAds.getChildCount() == 0) {
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId("YOUR_NATIVE_AD_UNIT_ID");
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        layoutAds.setVisibility(View.GONE);
                    }
                });
                model.setAdView(adView);
                layoutAds.addView(adView);
                adView.loadAd(new AdRequest.Builder().build());
            }
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_app_name)).setText(model.getName());
        ((TextView) holder.itemView.findViewById(R.id.tv_app_des)).setText(model.getDes());
        GlideImageLoader.displayImage(context, (ImageView) holder.itemView.findViewById(R.id.img_app),
                model.getImage(), R.mipmap.ic_launcher);
        holder.itemView.setOnClickListener(view -> {
            if (viewDetailListener != null) {
                viewDetailListener.onViewDetail(model);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(viewType == TYPE_ADS ? R.layout.item_native_ads : R.layout.item_app, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }
}
