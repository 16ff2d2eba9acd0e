/*
 * Shows the search screen for ringtones. It first shows saved search history and hot-keyword
 * chips, then runs keyword searches and lists the matching ringtones with paging. Network and
 * database work runs on the ThreadPoolManager worker pool, and each result is posted back with
 * runOnUiThread, where the destroyed flag and null view checks stop work on a fragment that has
 * gone away. initViews builds the chip header and calls loadData, which reads hot keywords and
 * history (item type 17 in dataManager) and hands them to setKeywords. searchKeyword fetches a
 * first page of 20 and falls back to trending when nothing matches; showResults installs that
 * page, and onLoadNextPage appends further pages of 20 from the same source.
 */
package ringtones.ringtonesfree.bestringtonesfree.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;

import java.util.ArrayList;

import ringtones.ringtonesfree.bestringtonesfree.BestRingMainActivity;
import ringtones.ringtonesfree.bestringtonesfree.R;
import ringtones.ringtonesfree.bestringtonesfree.adapter.BestRingtoneAdapter;
import ringtones.ringtonesfree.bestringtonesfree.adapter.ChipSearchAdapter;
import ringtones.ringtonesfree.bestringtonesfree.adapter.ListSearchAdapter;
import ringtones.ringtonesfree.bestringtonesfree.model.HotKeywordModel;
import ringtones.ringtonesfree.bestringtonesfree.model.ResultModel;
import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.fragment.YPYFragment;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.CircularProgressBar;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.YPYRecyclerView;

import unnamed.AppConstants;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.RingtoneApi;
import unnamed.ThreadPoolManager;

public class FragmentSearchRingtone extends YPYFragment
        implements AppConstants, YPYRecyclerView.OnDBListViewListener {
    public static final String TAG = "FragmentSearchRingtone";
    private BestRingMainActivity activity;
    @BindView(R.id.progressBar_search)
    CircularProgressBar mProgressBar;
    @BindView(R.id.tv_no_result)
    TextView mTvResult;
    @BindView(R.id.tv_no_keyword)
    TextView mTvNoKeywordResult;
    @BindView(R.id.list_datas)
    YPYRecyclerView mListViewTrack;
    @BindView(R.id.list_history)
    RecyclerView mListHistoryView;
    @BindView(R.id.layout_search_info)
    RelativeLayout mLayoutSearchInfo;
    @BindView(R.id.loading_footer)
    View mFooterView;
    /**
     * List bound to the results adapter, with ad rows when extraTracks is set. showResults
     * replaces it and appendPage grows it; the listeners in showResults hold the same object, so
     * appended pages reach click and play too.
     */
    private ArrayList<RingtoneModel> tracks;
    /**
     * Set true at the start of each online search in searchRingtones and false once a page returns
     * fewer than 20 items. showResults only changes setAllowAddPage while it is true.
     */
    private boolean canLoadMore;
    private BestRingtoneAdapter adapter;
    private String keyword;
    /**
     * Results without ad rows, kept only while a list with ad rows is on screen; otherwise null.
     * Click and play use this list when it is non-empty.
     */
    private ArrayList<RingtoneModel> extraTracks;
    /**
     * Volatile because worker tasks and posted UI callbacks read it after onDestroy sets it.
     */
    private volatile boolean destroyed;
    private ArrayList<HotKeywordModel> keywordList;
    private ListSearchAdapter historyAdapter;
    private ChipSearchAdapter chipAdapter;
    /**
     * Inflated once. It is handed to the history adapter only when hot keywords exist, so the
     * chips sit above the history rows.
     */
    private View header;
    private View historyDivider;
    private RecyclerView chipsList;
    private View historyTitle;
    /**
     * History list last passed to setKeywords. It drives the history title and divider and the
     * no-keyword text in refreshViews.
     */
    private ArrayList<HotKeywordModel> history;
    /**
     * True only when the current results came from the trending fallback. fetchPage then pages
     * through trending instead of the keyword search, and showResults shows a toast. searchKeyword
     * resets it for each new search.
     */
    private boolean trendingSearch;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_datas, container, false);
    }

    @Override
    public void initViews() {
        // Every later call goes through this field, so the host activity must be a
        // BestRingMainActivity or the cast throws.
        activity = (BestRingMainActivity) getActivity();
        activity.setUpRecyclerView(mListViewTrack, null);
        activity.setUpRecyclerView(mListHistoryView, null);
        mListViewTrack.setOnDBListViewListener(this);
        activity.setupRecyclerView(mListViewTrack, 3, false);

        // The header and chip list must exist before loadData, because setKeywords later fills
        // chipsList and passes header to the history adapter.
        initHeaderViews();
        loadData();
    }

    private void initHeaderViews() {
        // Inflated with no parent, so it is attached only when an adapter adds it as a header row.
        header = LayoutInflater.from(activity).
                inflate(R.layout.item_header_search, null);
        historyDivider = header.findViewById(R.id.divider_history);
        chipsList = header.findViewById(R.id.list_chips);
        historyTitle = header.findViewById(R.id.tv_history);
        setupChipsLayout();
    }

    private void setupChipsLayout() {
        // Allows at most six chips per row, aligns each chip left through gravityFor, and keeps
        // scrolling enabled.
        ChipsLayoutManager chipsLayoutManager =
                ChipsLayoutManager.newBuilder(activity)
                        .setChildGravity(Gravity.TOP)
                        .setScrollingEnabled(true)
                        .setMaxViewsInRow(6)
                        .setGravityResolver(FragmentSearchRingtone::gravityFor)
                        .setOrientation(1)
                        .setRowStrategy(2)
                        .withLastRow(true)
                        .build();
        chipsList.setLayoutManager(chipsLayoutManager);
        // The same small_margin dimension is used for both the horizontal and the vertical gap
        // between chips.
        int horizontalSpace = activity.getResources()
                .getDimensionPixelOffset(R.dimen.small_margin);
        int verticalSpace = activity.getResources()
                .getDimensionPixelOffset(R.dimen.small_margin);
        SpacingItemDecoration spacingDecoration =
                new SpacingItemDecoration(horizontalSpace, verticalSpace);
        chipsList.addItemDecoration(spacingDecoration);
    }

    @Override
    public void loadData() {
        // showLoading sets the data-loaded flag, so later calls do nothing while that flag stays
        // set.
        if (activity != null && mListViewTrack != null && !isDataLoaded()) {
            showLoading();
            ThreadPoolManager.getInstance().getWorkerPool().execute(this::loadKeywords);
        }
    }

    /**
     * Runs on a worker thread. Hot keywords are fetched only when online; offline or on a failed
     * result, keywords stays null and only history is shown.
     */
    private void loadKeywords() {
        ArrayList<HotKeywordModel> keywords = null;
        try {
            if (NetworkUtils.isOnline(activity)) {
                ResultModel<HotKeywordModel> resultModel = RingtoneApi.getHotKeywords(activity);
                if (resultModel != null && resultModel.isResultOk()) {
                    keywords = resultModel.getListModels();
                }
            }
            ArrayList<HotKeywordModel> historyList =
                    (ArrayList<HotKeywordModel>) activity.dataManager.getItems(17);
            // A null history triggers one refresh of item type 17 and a second read. The list may
            // still be null after that, which setKeywords accepts.
            if (historyList == null) {
                activity.dataManager.refresh(activity, 17);
                historyList = (ArrayList<HotKeywordModel>) activity.dataManager.getItems(17);
            }
            // The values are copied into effectively final locals so the UI-thread lambda can
            // capture them.
            ArrayList<HotKeywordModel> finalKeywords = keywords;
            ArrayList<HotKeywordModel> finalHistoryList = historyList;
            activity.runOnUiThread(() -> applyKeywords(finalHistoryList, finalKeywords));
        } catch (Exception e) {
            // On any exception no UI update is posted, so setKeywords does not run for this load.
            e.printStackTrace();
        }
    }

    private void applyKeywords(ArrayList<HotKeywordModel> historyList,
                               ArrayList<HotKeywordModel> keywords) {
        setKeywords(historyList, keywords);
    }

    /**
     * Hides every keyword and result panel and shows only the spinner. It is used both for the
     * first keyword load and for each search.
     */
    private void showLoading() {
        mTvNoKeywordResult.setVisibility(View.GONE);
        mListHistoryView.setVisibility(View.GONE);
        mLayoutSearchInfo.setVisibility(View.GONE);
        mListViewTrack.setLoadingMode(true);
        mProgressBar.setVisibility(View.VISIBLE);
        setDataLoaded(true);
    }

    public void setKeywords(ArrayList<HotKeywordModel> history,
                            ArrayList<HotKeywordModel> keywords) {
        // This is posted from a worker thread, so the fragment may already be destroyed when it
        // runs.
        if (destroyed) return;
        try {
            mProgressBar.setVisibility(View.GONE);
            this.keywordList = keywords;
            this.history = history;
            boolean hasKeywords = keywords != null && keywords.size() > 0;
            // A history adapter is created for any non-null history, even an empty one; the chip
            // header is included only when there are hot keywords.
            if (history != null) {
                if (hasKeywords) {
                    historyAdapter = new ListSearchAdapter(activity, history, header);
                } else {
                    historyAdapter = new ListSearchAdapter(activity, history);
                }
                mListHistoryView.setVisibility(View.VISIBLE);
                mListHistoryView.setAdapter(historyAdapter);
                historyAdapter.setListener(this::deleteKeywordInBackground);
                historyAdapter.setOnItemClickListener(this::onHistoryClick);
            }
            // This amounts to: hot keywords non-empty, or history non-empty. For example, no
            // keywords and two history entries give no chip adapter, no message, and history rows
            // without a header; both empty shows the no-keyword text.
            if (hasKeywords || (keywords != null && keywords.size() != 0) ||
                    (history != null && history.size() != 0)) {
                if (hasKeywords) {
                    chipAdapter = new ChipSearchAdapter(activity, keywords);
                    chipsList.setAdapter(chipAdapter);
                    chipAdapter.setOnItemClickListener(this::onChipClick);
                }
            } else {
                mTvNoKeywordResult.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a caught exception, so the title and divider always match the stored
        // history.
        updateHistoryVisibility();
    }

    /**
     * Removes the entry off the UI thread, then refreshes the history views back on the UI thread.
     */
    private void deleteKeywordInBackground(HotKeywordModel hotKeywordModel) {
        ThreadPoolManager.getInstance().getWorkerPool().execute(() -> deleteKeyword(hotKeywordModel));
    }

    private void deleteKeyword(HotKeywordModel hotKeywordModel) {
        activity.dataManager.removeItem(17, hotKeywordModel);
        activity.runOnUiThread(this::refreshAfterDelete);
    }

    private void refreshAfterDelete() {
        refreshViews();
    }

    private void onHistoryClick(HotKeywordModel hotKeywordModel) {
        // The entry is already in history, so it is not saved again; a chip click passes true and
        // saves it.
        searchKeyword(hotKeywordModel.getName(), false);
    }

    private void onChipClick(HotKeywordModel hotKeywordModel) {
        searchKeyword(hotKeywordModel.getName(), true);
    }

    private void updateHistoryVisibility() {
        // historyTitle is null until initHeaderViews has run, and this check also covers
        // historyDivider.
        if (historyTitle != null) {
            boolean hasHistory = history != null && history.size() > 0;
            historyTitle.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
            historyDivider.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        }
    }

    public void searchKeyword(String keyword, boolean saveKeyToHistory) {
        // An empty keyword or views that are not yet set up make this a no-op.
        if (TextUtils.isEmpty(keyword) || activity == null || mListViewTrack == null) return;
        // Stored in the field because searchRingtones and fetchPage read the keyword from here.
        this.keyword = keyword;
        // Cleared before the new search, so paging uses the keyword unless the fallback sets it
        // again.
        trendingSearch = false;
        showLoading();
        ThreadPoolManager.getInstance().getWorkerPool()
                .execute(() -> performSearch(saveKeyToHistory, keyword));
    }

    /**
     * Worker thread. The history entry is stamped with the current time. Ad rows are added only
     * when online and premium.
     */
    private void performSearch(boolean saveKeyToHistory, String keyword) {
        if (saveKeyToHistory) {
            HotKeywordModel keywordModel = new HotKeywordModel(System.
                    currentTimeMillis(), keyword, "");
            activity.dataManager.insertItem(17, keywordModel);
        }
        // Returns null offline or on failure. It also sets canLoadMore and trendingSearch, which
        // showResults and paging read later.
        ArrayList<RingtoneModel> tracks = searchRingtones();
        activity.dataManager.markFavoritesAndDownloads(tracks);
        ArrayList<RingtoneModel> extraData = null;
        // when ad rows were added that list is shown, while the plain list is kept for playback
        if (NetworkUtils.isOnline(activity) && activity.isPremium()) {
            ArrayList<RingtoneModel> withAds = addAdRows(tracks);
            if (withAds != null && withAds.size() > 0) {
                // For example, 20 plain results and a larger list with ads: the list with ads is
                // shown and the 20 go to extraData.
                extraData = tracks;
                tracks = withAds;
            }
        }
        ArrayList<RingtoneModel> finalTracks = tracks;
        ArrayList<RingtoneModel> finalExtraData = extraData;
        activity.runOnUiThread(() -> showSearchResults(finalTracks, finalExtraData, saveKeyToHistory));
    }

    private void showSearchResults(ArrayList<RingtoneModel> tracks, ArrayList<RingtoneModel> extraData, boolean saveKeyToHistory) {
        updateHistoryVisibility();
        // The view may already have been unbound when this posted callback runs.
        if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
        showResults(tracks, extraData);
        if (saveKeyToHistory) {
            // Refreshes the history adapter so the keyword just inserted is taken into account.
            refreshViews();
        }
    }

    /**
     * Any exception yields null, which leaves the list without ad rows on screen.
     */
    private ArrayList<RingtoneModel> addAdRows(ArrayList<RingtoneModel> tracks) {
        try {
            return activity.dataManager.addNativeRingtoneAds(activity, tracks, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when offline, on a failed result, or on an exception. canLoadMore is set true
     * only on the online path, and each first page is offset 0 with limit 20.
     */
    private ArrayList<RingtoneModel> searchRingtones() {
        ArrayList<RingtoneModel> result = null;
        if (NetworkUtils.isOnline(activity)) {
            try {
                canLoadMore = true;
                ResultModel<RingtoneModel> resultModel = RingtoneApi.
                        searchRingtones(activity, keyword, 0, 20);
                if (resultModel != null && resultModel.isResultOk()) {
                    result = resultModel.getListModels();
                    int size = result != null ? result.size() : 0;
                    if (size == 0) {
                        // nothing found: fall back to trending ringtones
                        activity.logSelectContent("KeyWordNoResult", keyword + "_" + RingtoneApi.getCountry());
                        long trendingCategoryId = activity.dataManager.getTrendingCategoryId();
                        resultModel = RingtoneApi.getRingtonesByCategory(activity, 0, 20, trendingCategoryId, 1, "rating");
                        if (resultModel != null && resultModel.isResultOk()) {
                            result = resultModel.getListModels();
                            // If the trending request fails or returns nothing, result stays the
                            // empty or null list from the search and trendingSearch stays false.
                            trendingSearch = result != null && result.size() > 0;
                        }
                        Logger.debug("DCM", "===========>search trending isTrendingSearch=" + trendingSearch);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Fetches the next page from the same source as the first page, using the same trending
     * category arguments when trendingSearch is set. It returns null on a failed result or an
     * exception.
     */
    private ArrayList<RingtoneModel> fetchPage(int offset, int limit) {
        ArrayList<RingtoneModel> result = null;
        try {
            ResultModel<RingtoneModel> resultModel;
            if (trendingSearch) {
                long trendingCategoryId = activity.dataManager.getTrendingCategoryId();
                resultModel = RingtoneApi.
                        getRingtonesByCategory(activity, offset, limit, trendingCategoryId, 1, "rating");
            } else {
                resultModel = RingtoneApi.
                        searchRingtones(activity, keyword, offset, limit);
            }
            if (resultModel != null && resultModel.isResultOk()) {
                result = resultModel.getListModels();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void showResults(ArrayList<RingtoneModel> tracks, ArrayList<RingtoneModel> extraData) {
        try {
            if (destroyed || mListViewTrack == null) return;
            // Detaches the old adapter before its lists are cleared, so it never draws emptied
            // data.
            mListViewTrack.setAdapter(null);
            if (this.tracks != null) {
                this.tracks.clear();
                this.tracks = null;
            }
            if (this.extraTracks != null) {
                this.extraTracks.clear();
                this.extraTracks = null;
            }
            this.tracks = tracks;
            this.extraTracks = extraData;
            mLayoutSearchInfo.setVisibility(View.VISIBLE);
            // For a null or empty result no adapter is set, and updateResultText shows the
            // no-result text.
            if (tracks != null && tracks.size() > 0) {
                if (trendingSearch) {
                    activity.showToast(R.string.info_showing_top_trending);
                }
                adapter = new BestRingtoneAdapter(activity, tracks);
                mListViewTrack.setAdapter(adapter);
                // The lambdas capture this call's lists, which are the same objects as the fields,
                // so click and play prefer the list without ad rows.
                adapter.setOnItemClickListener(model -> onTrackClick(extraData, tracks, model));
                adapter.setOnRingtoneActionListener(new BestRingtoneAdapter.OnRingtoneActionListener() {
                    @Override
                    public void onPlayClick(RingtoneModel model) {
                        if (extraData != null && extraData.size() > 0) {
                            activity.playList(extraData, model, true, false, true);
                        } else {
                            activity.playList(tracks, model, true, false, true);
                        }
                    }

                    @Override
                    public void onMenuClick(View v, RingtoneModel model) {
                        activity.showOptions(v, model);
                    }

                    @Override
                    public void onFavoriteChanged(RingtoneModel model, boolean isFavorite) {
                        activity.setFavorite(model, isFavorite);
                    }
                });
                if (canLoadMore) {
                    // The count includes ad rows when present. For example, 12 results turn paging
                    // off and 20 leave it on.
                    if (tracks.size() < 20) {
                        canLoadMore = false;
                        mListViewTrack.setAllowAddPage(false);
                    } else {
                        mListViewTrack.setAllowAddPage(true);
                    }
                }
            }
            updateResultText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTrackClick(ArrayList<RingtoneModel> extraData, ArrayList<RingtoneModel> tracks, RingtoneModel trackModel) {
        // The list without ad rows is preferred when it holds items.
        if (extraData != null && extraData.size() > 0) {
            activity.openRingtone(extraData, trackModel);
        } else {
            activity.openRingtone(tracks, trackModel);
        }
    }

    private void updateResultText() {
        try {
            if (mTvResult == null || activity == null) return;
            int size = this.tracks != null ? this.tracks.size() : 0;
            // The text shows only when nothing is listed; the offline or online wording is picked
            // from connectivity at the time of this call.
            mTvResult.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
            int res = !NetworkUtils.isOnline(activity) ? R.string.info_no_data_offline :
                    R.string.info_no_data_online;
            mTvResult.setText(res);
            mListViewTrack.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Set first so in-flight worker tasks and posted callbacks see the fragment as gone before
        // the lists are cleared.
        destroyed = true;
        try {
            if (mListViewTrack != null) {
                mListViewTrack.setAdapter(null);
            }
            if (tracks != null) {
                tracks.clear();
                tracks = null;
            }
            if (keywordList != null) {
                keywordList.clear();
                keywordList = null;
            }
            if (extraTracks != null) {
                extraTracks.clear();
                extraTracks = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void notifyData() {
        super.notifyData();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean handleBackPressed() {
        // While the spinner shows, back is consumed. When results are showing, back returns to the
        // history view. Otherwise false lets the caller handle it.
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            return true;
        } else if (mListHistoryView != null && mListHistoryView.getVisibility() != View.VISIBLE) {
            mListHistoryView.setVisibility(View.VISIBLE);
            mLayoutSearchInfo.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public void refreshViews() {
        try {
            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            }
            // The no-keyword text is recomputed only when there are no chips and history is on
            // screen. For example, deleting the last history entry with no hot keywords shows it.
            if (mTvNoKeywordResult != null && chipAdapter == null && mListHistoryView != null && mListHistoryView.getVisibility() == View.VISIBLE) {
                boolean hasHistory = history != null && history.size() > 0;
                mTvNoKeywordResult.setVisibility(hasHistory ? View.GONE : View.VISIBLE);
            }
            updateHistoryVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadNextPage() {
        // Offline, paging is switched off for this list instead of posting a request.
        if (!NetworkUtils.isOnline(activity)) {
            activity.showToast(R.string.info_lose_internet);
            hideFooter();
            mListViewTrack.setAllowAddPage(false);
            return;
        }
        ThreadPoolManager.getInstance().getWorkerPool().execute(this::loadNextPage);
    }

    private void loadNextPage() {
        // A fragment destroyed before this runs has no lists left to page.
        if (destroyed) {
            return;
        }
        // The offset is the number of ringtones now shown, ad rows left out. The page is appended
        // to extraTracks here and to tracks on the UI thread.
        ArrayList<RingtoneModel> tracks = fetchPage(extraTracks != null && extraTracks.size() > 0
                ? extraTracks.size() : this.tracks.size(), 20);
        activity.dataManager.markFavoritesAndDownloads(tracks);
        // A null page counts as size 0, which appendPage treats as the end of paging.
        int size = tracks != null ? tracks.size() : 0;
        // The page goes into extraTracks only when that list is in use; otherwise tracks alone is
        // extended in appendPage.
        if (!destroyed && size > 0 && extraTracks != null && extraTracks.size() > 0) {
            synchronized (extraTracks) {
                extraTracks.addAll(tracks);
            }
        }
        activity.runOnUiThread(() -> appendPage(size, tracks));
    }

    private void appendPage(int pageSize, ArrayList<RingtoneModel> page) {
        try {
            hideFooter();
            // A destroyed fragment, an empty page or a missing list stops further paging.
            if (destroyed || pageSize <= 0 || tracks == null) {
                canLoadMore = false;
                mListViewTrack.setAllowAddPage(false);
            } else {
                int size = page.size();
                synchronized (tracks) {
                    tracks.addAll(page);
                }
                // Fewer than 20 items means the source has no more pages.
                if (size < 20) {
                    canLoadMore = false;
                    mListViewTrack.setAllowAddPage(false);
                } else {
                    mListViewTrack.setAllowAddPage(true);
                }
            }
            notifyData();
            // Cleared after the update so the list may ask for the next page again.
            mListViewTrack.setStartAddingPage(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideFooter() {
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFooter() {
        if (mFooterView != null) {
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Can be called off the UI thread, because only the row notification is posted to it. The
     * returned index is a position in tracks, which the adapter shows directly.
     */
    public void refreshTrack(long trackId, boolean isFavorite) {
        if (activity != null && tracks != null && tracks.size() > 0) {
            int index = activity.dataManager.setFavoriteById(tracks, trackId, isFavorite);
            if (index >= 0) {
                activity.runOnUiThread(() -> notifyItemChanged(index));
            }
        }
    }

    private void notifyItemChanged(int index) {
        notifyItem(index);
    }

    @Override
    public void notifyItem(int index) {
        if (adapter != null) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * refreshAll refreshes every row; otherwise only the matching row is refreshed, if found.
     */
    public void updateTrack(final long trackId, final boolean refreshAll) {
        if (activity == null || tracks == null || tracks.size() <= 0) return;
        if (refreshAll) {
            notifyData();
        } else {
            // Indexes into tracks, the adapter's own list, so the index is also the adapter
            // position.
            int index = activity.dataManager.indexOfId(tracks, trackId);
            if (index >= 0) {
                notifyItem(index);
            }
        }
    }

    /**
     * Only the model flag is updated; no row is redrawn here.
     */
    public void setTrackDownloaded(long trackId, boolean isDownloaded) {
        if (activity != null && tracks != null && tracks.size() > 0) {
            activity.dataManager.setDownloadedById(tracks, trackId, isDownloaded);
        }
    }

    public void scrollToPosition(int position) {
        try {
            // Does nothing until a results adapter has been installed.
            if (adapter != null && mListViewTrack != null) {
                RecyclerView.LayoutManager lm = mListViewTrack.getLayoutManager();
                if (lm != null) {
                    lm.scrollToPosition(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every chip is aligned left, whatever its index.
     */
    private static int gravityFor(int index) {
        return Gravity.LEFT;
    }
}
