/*
 * Shows music categories as a grid, with the top-chart categories pulled out into a horizontal
 * strip used as the grid's header. Either loadCachedData or loadOnlineData produces the category
 * list and, as a side effect, moves every top-chart entry from it into topCharts. createAdapter
 * then builds the header strip only when topCharts is non-empty, so one of the load methods must
 * run before it for the strip to appear. initViews sets up the two-column grid and the field
 * itemWidth that the main adapter uses.
 */
package ringtones.ringtonesfree.bestringtonesfree.fragment;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import ringtones.ringtonesfree.bestringtonesfree.R;
import ringtones.ringtonesfree.bestringtonesfree.adapter.CategoryAdapter;
import ringtones.ringtonesfree.bestringtonesfree.adapter.TopCategoryAdapter;
import ringtones.ringtonesfree.bestringtonesfree.model.CategoryModel;
import ringtones.ringtonesfree.bestringtonesfree.model.ResultModel;

import unnamed.BaseListAdapter;
import unnamed.NetworkUtils;
import unnamed.RingtoneApi;

public class FragmentDiscover extends BestRingListFragment<CategoryModel> {
    /**
     * Width of one grid cell, set in initViews to fit two columns; stays 0 until initViews has
     * run.
     */
    private int itemWidth;

    /*Top chart category */
    private ArrayList<CategoryModel> topCharts;
    /**
     * Adapter for the horizontal top-chart strip; rebuilt each time createAdapter finds top
     * charts.
     */
    private TopCategoryAdapter topAdapter;

    @Override
    public BaseListAdapter createAdapter(ArrayList<CategoryModel> models) {
        // Remains null when there are no top charts, so CategoryAdapter receives no header.
        View viewHeader = null;
        if (topCharts != null && topCharts.size() > 0) {
            viewHeader = LayoutInflater.from(mainActivity).inflate(R.layout.item_header_category, null);
            RecyclerView recyclerView = viewHeader.findViewById(R.id.list_top_datas);
            Drawable itemDecoration = null;
            // A failure to load the divider is only logged, and setupHorizontalList then gets a
            // null decoration.
            try {
                itemDecoration = mainActivity.getResources().getDrawable(R.drawable.alpha_divider_hori);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mainActivity.setupHorizontalList(recyclerView, itemDecoration);
            int itemSpace = mainActivity.getResources().getDimensionPixelOffset(R.dimen.small_margin);
            // This local width fits three header items; it shadows the field, which the main
            // adapter below still uses. For example, a 1080 px screen with an 8 px margin gives
            // (1080 - 48) / 3 = 344 px.
            int itemWidth = (mainActivity.getScreenWidth() - itemSpace * 6) / 3;
            topAdapter = new TopCategoryAdapter(mainActivity, topCharts, itemWidth);
            topAdapter.setOnItemClickListener(this::onTopCategoryClick);
            recyclerView.setAdapter(topAdapter);
        }
        CategoryAdapter adapter = new CategoryAdapter(mainActivity, models, itemWidth, viewHeader);
        adapter.setOnItemClickListener(this::onCategoryClick);
        return adapter;
    }

    private void onTopCategoryClick(CategoryModel category) {
        mainActivity.openCategory(category);
    }

    private void onCategoryClick(CategoryModel category) {
        mainActivity.openCategory(category);
    }

    @Override
    public ArrayList<CategoryModel> loadCachedData() {
        try {
            ArrayList<CategoryModel> models = mainActivity.cache.getCategories();
            // topCharts is replaced only for a non-empty list, so an empty or null cache keeps
            // whatever earlier load left there.
            if (models != null && models.size() > 0) {
                topCharts = new ArrayList<>();
                Iterator<CategoryModel> itrCategory = models.iterator();
                while (itrCategory.hasNext()) {
                    CategoryModel category = itrCategory.next();
                    if (category.getIsTopChart() > 0) {
                        topCharts.add(category);
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // and leaves only the normal categories in the returned list.
                        itrCategory.remove();
                    }
                }
                Log.e("DCM", "=======>from cache mListTopCharts=" + topCharts.size());
            }
            return models;
        } catch (Exception e) {
            e.printStackTrace();
            // Any error is logged and reported as null rather than as an empty list.
            return null;
        }
    }

    @Override
    public ResultModel<CategoryModel> loadOnlineData() {
        try {
            if (NetworkUtils.isOnline(mainActivity)) {
                ResultModel<CategoryModel> resultModel = RingtoneApi.getCategories(mainActivity);
                if (resultModel != null && resultModel.isResultOk()) {
                    // The save runs before the top charts are split out, so it is passed the full
                    // list, top-chart entries included.
                    mainActivity.saveCategories(resultModel.getListModels());

                    ArrayList<CategoryModel> models = resultModel.getListModels();
                    if (models != null && models.size() > 0) {
                        topCharts = new ArrayList<>();
                        Iterator<CategoryModel> itrCategory = models.iterator();
                        while (itrCategory.hasNext()) {
                            CategoryModel category = itrCategory.next();
                            if (category.getIsTopChart() > 0) {
                                topCharts.add(category);
                                itrCategory.remove();
                            }
                        }
                        Log.e("DCM", "=======>mListTopCharts=" + topCharts.size());
                    }
                }
                // Returned even when isResultOk is false; null is returned only when offline or
                // when an exception was caught.
                return resultModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void initViews() {
        int itemSpace = mainActivity.getResources().getDimensionPixelOffset(R.dimen.dialog_margin);
        // Two columns with five margins: with a 16 px margin on a 1080 px screen, (1080 - 80) / 2
        // = 500 px.
        itemWidth = (mainActivity.getScreenWidth() - itemSpace * 5) / 2;

        int spanCount = 2;
        mainActivity.setupRecyclerView(mRecyclerView, spanCount, true);
    }
}
