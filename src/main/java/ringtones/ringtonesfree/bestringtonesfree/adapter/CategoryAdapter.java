/*
 * Shows categories in item_category cells, with the image loaded through Glide and a default music
 * drawable as the placeholder. A tap on a cell passes the CategoryModel to viewDetailListener. The
 * image height is fixed once, when each holder is made, not on every bind.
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
import ringtones.ringtonesfree.bestringtonesfree.model.CategoryModel;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.imageloader.GlideImageLoader;

import unnamed.BaseListAdapter;

/**
 * A grid of categories, each cell an itemWidth square with the category's image and name.
 */
public class CategoryAdapter extends BaseListAdapter<CategoryModel> {
    /**
     * The width the caller worked out for a column; it is used as the image height so each cell
     * comes out square.
     */
    private final int itemWidth;

    public CategoryAdapter(Context context, ArrayList<CategoryModel> categories, int itemWidth, View header) {
        super(context, categories, header);
        this.itemWidth = itemWidth;
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        final CategoryModel category = listModels.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_category_name)).setText(category.getName());
        GlideImageLoader.displayImage(context, (ImageView) holder.itemView.findViewById(R.id.img_category),
                category.getImage(), R.drawable.ic_rect_music_default);
        holder.itemView.setOnClickListener(view -> {
            if (viewDetailListener != null) {
                viewDetailListener.onViewDetail(category);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_category, parent, false);
        // Set once per holder because the value is the same for every cell; a holder that is
        // recycled keeps the height set here.
        view.findViewById(R.id.img_category).getLayoutParams().height = itemWidth;
        return new RecyclerView.ViewHolder(view) {
        };
    }
}
