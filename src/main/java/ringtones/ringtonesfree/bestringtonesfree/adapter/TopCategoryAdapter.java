/*
 * Shows categories as square tiles in a RecyclerView through BaseListAdapter, with no header. Each
 * tile gets its name and an image shown by GlideImageLoader, from the category's URL or, when
 * there is none, the default drawable. A tap goes to the inherited detail listener. The tile's
 * side length comes from itemSize and is set on each holder once, when the holder is created.
 */
package ringtones.ringtonesfree.bestringtonesfree.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ringtones.ringtonesfree.bestringtonesfree.R;
import ringtones.ringtonesfree.bestringtonesfree.model.CategoryModel;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.imageloader.GlideImageLoader;

import unnamed.AppConstants;
import unnamed.BaseListAdapter;

public class TopCategoryAdapter extends BaseListAdapter<CategoryModel> implements AppConstants {

    public static final String TAG = TopCategoryAdapter.class.getSimpleName();

    /**
     * Pixel value used for both the width and the height of every tile, applied as given.
     */
    private int itemSize;

    public TopCategoryAdapter(Context context, ArrayList<CategoryModel> categories, int itemSize) {
        super(context, categories);
        this.itemSize = itemSize;
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        final CategoryModel categoryModel = listModels.get(position);
        TopCategoryHolder topCategoryHolder = (TopCategoryHolder) holder;
        topCategoryHolder.mTvGenreName.setText(categoryModel.getName());
        String url = categoryModel.getImage();
        // A null or empty URL skips the URL load and shows ic_rect_music_default directly;
        // otherwise that drawable is passed along with the URL.
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.displayImage(context, topCategoryHolder.mImgGenre, url, R.drawable.ic_rect_music_default);
        } else {
            GlideImageLoader.displayImage(context, topCategoryHolder.mImgGenre, R.drawable.ic_rect_music_default);
        }
        // Each bind sets a new listener holding this row's model, so a recycled holder reports the
        // row it currently shows.
        topCategoryHolder.mLayoutRoot.setOnClickListener(view -> viewDetail(categoryModel, view));
    }

    private void viewDetail(CategoryModel categoryModel, View view) {
        if (viewDetailListener != null) {
            viewDetailListener.onViewDetail(categoryModel);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_top_category, parent, false);
        return new TopCategoryHolder(view);
    }

    /**
     * Declared as an inner class so its constructor can read the adapter's itemSize.
     */
    public class TopCategoryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_genre)
        public ImageView mImgGenre;

        @BindView(R.id.tv_genre_name)
        public TextView mTvGenreName;

        @BindView(R.id.layout_root)
        public View mLayoutRoot;

        public TopCategoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // mLayoutRoot must sit inside a RelativeLayout in the item layout, or this cast of its
            // layout params throws.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayoutRoot.getLayoutParams();
            params.height = itemSize;
            params.width = itemSize;
            mLayoutRoot.setLayoutParams(params);

        }
    }
}
