/*
 * Subclasses supply createAdapter and may override the three loaders that return null here;
 * loadCachedData has a default that reads from the activity's data manager. onViewCreated starts
 * refreshList, which runs on a worker thread, shows the cached list and then the online result.
 * Each result replaces the adapter through runOnList on the main thread. Scrolling to the last row
 * calls loadNextPage, which fetches items starting at the current list size. The paging state is
 * read and written only on the main thread, from onScrolled and from results posted through
 * runOnList.
 */
package ringtones.ringtonesfree.bestringtonesfree.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ringtones.ringtonesfree.bestringtonesfree.BestRingMainActivity;
import ringtones.ringtonesfree.bestringtonesfree.R;
import ringtones.ringtonesfree.bestringtonesfree.model.ResultModel;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.fragment.YPYFragment;

import unnamed.BaseListAdapter;
import unnamed.NetworkUtils;
import unnamed.ThreadPoolManager;

/**
 * A list page of the main screen. Off the main thread it shows what loadCachedData gives, then
 * what loadOnlineData gives; at the end of the list it asks for the next page online, or from the
 * cache offline, while full pages come back.
 */
public abstract class BestRingListFragment<T> extends YPYFragment {
    protected BestRingMainActivity mainActivity;
    protected RecyclerView mRecyclerView;
    /**
     * A result with at least this many items counts as full, and more pages are requested only
     * after a full one.
     */
    protected int pageSize = 20;
    /**
     * The very list the adapter was built with, so rows added here in addPage show up once
     * notifyDataSetChanged is called.
     */
    protected ArrayList<T> fullList;
    private BaseListAdapter adapter;
    /**
     * True while a page request is running, so scroll events during that time do not start another
     * request.
     */
    private boolean loadingPage;
    /**
     * False after a short or failed page, which stops paging until refreshList shows a new list.
     */
    private boolean lastPageFull;

    public abstract BaseListAdapter createAdapter(ArrayList<T> list);

    /**
     * Has the fragment show the data manager's list under the key.
     */
    public static <F extends BestRingListFragment<?>> F withListKey(F fragment, int key) {
        Bundle args = new Bundle();
        args.putInt("list_key", key);
        fragment.setArguments(args);
        return fragment;
    }

    protected int getListKey() {
        // Without arguments the key is 0.
        return getArguments() != null ? getArguments().getInt("list_key") : 0;
    }

    /**
     * A copy of the data manager's list under the fragment's key, null without one.
     */
    public ArrayList<T> loadCachedData() {
        // The list is copied so that pages added later in addPage do not change the data manager's
        // own list.
        ArrayList<T> list = (ArrayList<T>) mainActivity.dataManager.getItems(getListKey());
        return list != null ? new ArrayList<>(list) : null;
    }

    public ResultModel<T> loadOnlineData() {
        return null;
    }

    public ArrayList<T> loadCachedPage(int offset, int limit) {
        return null;
    }

    public ResultModel<T> loadOnlinePage(int offset, int limit) {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (BestRingMainActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // This fires on every scroll while the last row is visible, for example position
                // 19 of 20 items; the guards in loadNextPage make sure only one request goes out.
                if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                    loadNextPage();
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshList();
    }

    /**
     * Loads the page's data the first time the page is shown.
     */
    public void onPageSelected(int position) {
        if (!isDataLoaded() && mRecyclerView != null) {
            refreshList();
        }
    }

    public void refreshList() {
        // The page is marked loaded before the work finishes, so onPageSelected will not start a
        // second refresh while this one runs.
        setDataLoaded(true);
        ThreadPoolManager.getInstance().getWorkerPool().execute(() -> {
            ArrayList<T> cached = loadCachedData();
            if (cached != null) {
                // The cached list is shown at once, and a good online result then replaces it by
                // building a new adapter.
                runOnList(() -> showList(cached));
            }
            ResultModel<T> result = loadOnlineData();
            if (result != null && result.isResultOk()) {
                runOnList(() -> showList(result.getListModels()));
            }
        });
    }

    private void showList(ArrayList<T> list) {
        fullList = list;
        // With pageSize 20, a list of 20 items allows paging and a list of 12 does not.
        lastPageFull = list.size() >= pageSize;
        adapter = createAdapter(list);
        mRecyclerView.setAdapter(adapter);
    }

    private void loadNextPage() {
        if (loadingPage || !lastPageFull || fullList == null) {
            return;
        }
        loadingPage = true;
        // The offset is taken on the main thread before the worker starts; after two full pages it
        // is 40, so the next request begins at item 40.
        int offset = fullList.size();
        ThreadPoolManager.getInstance().getWorkerPool().execute(() -> {
            ArrayList<T> page;
            if (NetworkUtils.isOnline(mainActivity)) {
                ResultModel<T> result = loadOnlinePage(offset, pageSize);
                // A failed online result becomes null, which addPage treats as the end of the
                // list.
                page = result != null && result.isResultOk() ? result.getListModels() : null;
            } else {
                page = loadCachedPage(offset, pageSize);
            }
            runOnList(() -> addPage(page));
        });
    }

    private void addPage(ArrayList<T> page) {
        loadingPage = false;
        // A null page or a short page ends paging; a full page, such as 20 items of 20, allows the
        // next request.
        lastPageFull = page != null && page.size() >= pageSize;
        if (page != null && page.size() > 0) {
            fullList.addAll(page);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on the main thread while the page is still shown.
     */
    private void runOnList(Runnable action) {
        mainActivity.runOnUiThread(() -> {
            // The action is skipped once the fragment is detached or its list is gone, so a result
            // that arrives late does not touch views that are no longer used.
            if (isAdded() && mRecyclerView != null) {
                action.run();
            }
        });
    }
}
