/*
 * Fills item_app rows from AppModel entries: the name, the description, and the image loaded
 * through Glide, with the launcher icon as the placeholder. A tap on a row passes the model to the
 * base class's viewDetailListener. Views are looked up again on every bind, not cached in the
 * holder.
 */
package ringtones.ringtonesfree.bestringtonesfree.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ringtones.ringtonesfree.bestringtonesfree.R;
import ringtones.ringtonesfree.bestringtonesfree.model.AppModel;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.imageloader.GlideImageLoader;

import unnamed.BaseListAdapter;

/**
 * The more-apps list: an app per row (the base adds the ad rows).
 */
public class AppAdapter extends BaseListAdapter<AppModel> {
    public AppAdapter(Context context, ArrayList<AppModel> apps) {
        super(context, apps);
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        final AppModel model = listModels.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_app_name)).setText(model.getName());
        ((TextView) holder.itemView.findViewById(R.id.tv_app_des)).setText(model.getDes());
        GlideImageLoader.displayImage(context, (ImageView) holder.itemView.findViewById(R.id.img_app),
                model.getImage(), R.mipmap.ic_launcher);
        // The listener is read when the tap happens, not when the row is bound, so one set after
        // binding still gets the tap; with no listener set, the tap does nothing.
        holder.itemView.setOnClickListener(view -> {
            if (viewDetailListener != null) {
                viewDetailListener.onViewDetail(model);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_app, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made just to hold
        // the inflated row.
        return new RecyclerView.ViewHolder(view) {
        };
    }
}
