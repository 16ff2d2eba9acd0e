/*
 * Supplies BestRingListFragment with the data for the top chart or for one category. The cache
 * hooks read pages from the activity cache by cacheId and filter. The online hooks call
 * RingtoneApi and write each successful page back into that cache at its offset, so a later cache
 * read finds it. chartId and cacheId are set only in initViews; a load before that would use 0 for
 * both. Click and play prefer the base class's fullList when it holds items.
 */
package ringtones.ringtonesfree.bestringtonesfree.fragment;

import android.view.View;

import java.util.ArrayList;

import ringtones.ringtonesfree.bestringtonesfree.R;
import ringtones.ringtonesfree.bestringtonesfree.adapter.BestRingtoneAdapter;
import ringtones.ringtonesfree.bestringtonesfree.model.ResultModel;
import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;

import unnamed.AppPreferences;
import unnamed.BaseListAdapter;
import unnamed.NetworkUtils;
import unnamed.RingtoneApi;

/**
 * Top-chart list, or a category's list. Cached and online pages are kept under the chart's own key,
 * -4L for the general chart or the category's id, and the current filter preference, so a filter
 * change selects a different cache.
 */
public class FragmentTopChart extends BestRingListFragment<RingtoneModel> {

    /**
     * Makes only the first loadCachedData call try the base class's cache; later calls go straight
     * to the activity cache.
     */
    private boolean loaded;
    private long chartId;
    private long cacheId;

    @Override
    public BaseListAdapter createAdapter(ArrayList<RingtoneModel> tracks) {
        BestRingtoneAdapter adapter = new BestRingtoneAdapter(mainActivity, tracks);
        // The listener captures the list passed to createAdapter and falls back to it when
        // fullList is empty.
        adapter.setOnItemClickListener(model -> onTrackClick(tracks, model));
        adapter.setOnRingtoneActionListener(new BestRingtoneAdapter.OnRingtoneActionListener() {
            @Override
            public void onPlayClick(RingtoneModel model) {
                if (fullList != null && fullList.size() > 0) {
                    mainActivity.playList(fullList, model, true, false, true);
                } else {
                    mainActivity.playList(tracks, model, true, false, true);
                }
            }

            @Override
            public void onMenuClick(View v, RingtoneModel model) {
                mainActivity.showOptions(v, model);
            }

            @Override
            public void onFavoriteChanged(RingtoneModel model, boolean isFavorite) {
                mainActivity.setFavorite(model, isFavorite);
            }
        });
        // The filter help is shown only when there are rows to filter.
        if (tracks != null && tracks.size() > 0) {
            mainActivity.showHelp(R.id.action_filter);
        }
        return adapter;
    }

    private void onTrackClick(ArrayList<RingtoneModel> tracks, RingtoneModel trackModel) {
        if (fullList != null && fullList.size() > 0) {
            mainActivity.openRingtone(fullList, trackModel);
        } else {
            mainActivity.openRingtone(tracks, trackModel);
        }
    }

    @Override
    public ArrayList<RingtoneModel> loadCachedData() {
        ArrayList<RingtoneModel> result = null;
        if (!loaded) {
            loaded = true;
            result = super.loadCachedData();
        }
        // If the base cache returned nothing, the first page (offset 0, pageSize rows) is read
        // from the activity cache for the current filter. An empty result becomes null so the
        // caller treats it as no cache.
        if (result == null || result.size() <= 0) {
            String filter = AppPreferences.getFilter(mainActivity);
            result = mainActivity.cache.getRingtones(cacheId, filter, false, 0, pageSize);
            if (result == null || result.size() <= 0) {
                result = null;
            }
        }
        return result;
    }

    @Override
    public ArrayList<RingtoneModel> loadCachedPage(int position, int limit) {
        String filter = AppPreferences.getFilter(mainActivity);
        return mainActivity.cache.getRingtones(cacheId, filter, false, position, limit);
    }

    @Override
    public ResultModel<RingtoneModel> loadOnlineData() {
        ResultModel<RingtoneModel> result = null;
        if (NetworkUtils.isOnline(mainActivity)) {
            String filter = AppPreferences.getFilter(mainActivity);
            // chartId 0 selects the general ringtone page request; any other value is used as a
            // category id.
            if (chartId == 0) {
                result = RingtoneApi.getRingtonesPage(mainActivity, 0, pageSize, filter);
            } else {
                result = RingtoneApi.getRingtonesByCategory(mainActivity, 0, pageSize, chartId, 0, filter);
            }
            if (result != null && result.isResultOk()) {
                // Only a successful result is cached, at offset 0 under cacheId and the same
                // filter used for the request.
                mainActivity.cacheRingtones(result.getListModels(), 0, cacheId, filter);
            }
        }
        return result;
    }

    @Override
    public ResultModel<RingtoneModel> loadOnlinePage(int position, int limit) {
        ResultModel<RingtoneModel> result = null;
        if (NetworkUtils.isOnline(mainActivity)) {
            String filter = AppPreferences.getFilter(mainActivity);
            if (chartId == 0) {
                result = RingtoneApi.getRingtonesPage(mainActivity, position, limit, filter);
            } else {
                result = RingtoneApi.getRingtonesByCategory(mainActivity, position, limit, chartId, 0, filter);
            }
            if (result != null && result.isResultOk()) {
                // Written at the requested position, so cached pages line up with loadCachedPage
                // offsets.
                mainActivity.cacheRingtones(result.getListModels(), position, cacheId, filter);
            }
        }
        return result;
    }

    @Override
    public void initViews() {
        chartId = mainActivity.getChartCategoryId();
        // For example, chart id 0 caches under -4L, while chart id 12 caches under 12.
        cacheId = chartId == 0 ? -4L : chartId;
        mainActivity.setupRecyclerView(mRecyclerView, 3, false);
    }
}
