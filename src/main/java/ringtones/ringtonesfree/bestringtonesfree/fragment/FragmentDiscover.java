package ringtones.ringtonesfree.bestringtonesfree.fragment;

import android.content.Context;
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
    private int itemWidth;

    /*Top chart category */
    private ArrayList<CategoryModel> topCharts;
    private TopCategoryAdapter topAdapter;

    @Override
    public BaseListAdapter createAdapter(ArrayList<CategoryModel> models) {
        View viewHeader = null;
        if (topCharts != null && topCharts.size() > 0) {
            viewHeader = LayoutInflater.from(mActivity).inflate(R.layout.item_header_category, null);
            RecyclerView recyclerView = (RecyclerView) viewHeader.findViewById(R.id.list_top_datas);
            Drawable itemDecoration = null;
            try {
                itemDecoration = mActivity.getResources().getDrawable(R.drawable.alpha_divider_hori);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mActivity.setupHorizontalList(recyclerView, itemDecoration);
            int itemSpace = mActivity.getResources().getDimensionPixelOffset(R.dimen.small_margin);
            int itemWidth = (int) ((mActivity.getScreenWidth() - itemSpace * 6) / 3);
            topAdapter = new TopCategoryAdapter(mActivity, topCharts, itemWidth);
            topAdapter.setListener(this::onTopCategoryClick);
            recyclerView.setAdapter(topAdapter);
        }
        CategoryAdapter adapter = new CategoryAdapter(mActivity, models, itemWidth, viewHeader);
        adapter.setListener(this::onCategoryClick);
        return adapter;
    }

    private void onTopCategoryClick(CategoryModel category) {
        mActivity.openCategory(category);
    }

    private void onCategoryClick(CategoryModel category) {
        mActivity.openCategory(category);
    }

    @Override
    public ArrayList<CategoryModel> loadFromCache() {
        try {
            ArrayList<CategoryModel> models = mActivity.openWriteSettings();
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
                Log.e("DCM", "=======>from cache mListTopCharts=" + topCharts.size());
            }
            return models;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ResultModel<CategoryModel> loadFromNetwork() {
        try {
            if (NetworkUtils.isOnline(mActivity)) {
                ResultModel<CategoryModel> resultModel = RingtoneApi.getCategories((Context) mActivity);
                if (resultModel != null && resultModel.isResultOk()) {
                    mActivity.saveCategories(resultModel.getListModels());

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
                return resultModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setupLayout() {
        int itemSpace = mActivity.getResources().getDimensionPixelOffset(R.dimen.dialog_margin);
        itemWidth = (int) ((mActivity.getScreenWidth() - itemSpace * 5) / 2);

        int spanCount = 2;
        mActivity.setupGridList(mRecyclerView, spanCount, true);
    }
}
