/*
 * Shows a full-screen list of other apps. After setup it checks connectivity, then a worker thread
 * takes the list from a local search cache when offline or while the cache timestamp is fresh, and
 * otherwise from the remote API, saving fresh results back to the cache. The list, with native ads
 * merged in when enabled, goes to the UI thread and is bound to a RecyclerView whose item clicks
 * open each app's page. The worker, the cache helpers and onDestroy share the cache under the
 * activity's monitor, and any failure or empty result leaves through exitActivity.
 */
package ringtones.ringtonesfree.bestringtonesfree;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.File;
import java.util.ArrayList;

import ringtones.ringtonesfree.bestringtonesfree.adapter.AppAdapter;
import ringtones.ringtonesfree.bestringtonesfree.model.AppModel;
import ringtones.ringtonesfree.bestringtonesfree.model.ResultModel;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.CircularProgressBar;

import unnamed.IntentUtils;
import unnamed.NetworkUtils;
import unnamed.RingtoneApi;
import unnamed.RingtoneDataManager;
import unnamed.SearchCache;
import unnamed.ThreadPoolManager;

public class BestRingMoreAppsActivity extends BestRingFragmentActivity implements View.OnClickListener {
    /**
     * The list last bound to the adapter, kept so onDestroy can release the models' ads and then
     * clear it.
     */
    private ArrayList<AppModel> appModels;

    @BindView(R.id.list_apps)
    RecyclerView mListViewApps;
    @BindView(R.id.more_app_progress)
    CircularProgressBar mProgressBar;

    private AppAdapter adapter;
    /**
     * Created on every setup but opened only when the data manager reports a root directory;
     * onDestroy closes it and sets it to null, which the null checks elsewhere rely on.
     */
    private SearchCache cache;

    @Override
    public int getContentLayout() {
        return R.layout.activity_more_apps;
    }

    @Override
    protected void beforeCreate() {
        super.beforeCreate();
        // Android requires requestFeature to be called before the window's content is set; calling
        // it later throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void loadAdsOrSetup() {
        super.loadAdsOrSetup();
        initToolbar();
        setUpRecyclerView(mListViewApps, null);
        cache = new SearchCache(this);
        File root = RingtoneDataManager.getInstance().getRootDir();
        if (null != root) {
            cache.open(root, "best_ringtones");
        }
        // Loading starts only after the cache exists, because the background load reads it.
        loadApps();
    }

    private void initToolbar() {
        setUpToolBar(0, true);
        setActionBarTitle(R.string.title_more_apps);
    }

    @Override
    public boolean exitActivity() {
        // Releases the shared data manager before finishing; the quit button and every failure
        // path end here.
        RingtoneDataManager.getInstance().release();
        finish();
        return true;
    }

    private void loadApps() {
        try {
            // When offline the activity closes at once, so the background task's offline cache
            // branch is reached only if connectivity drops after this check.
            if (!NetworkUtils.isOnline(this)) {
                exitActivity();
                return;
            }
            mProgressBar.setVisibility(View.VISIBLE);
            ThreadPoolManager.getInstance().getWorkerPool().execute(() -> loadAppsInBackground());
        } catch (Exception e) {
            e.printStackTrace();
            exitActivity();
        }
    }

    // Loads the app list from the cache or the network, then shows it on the UI thread.
    private void loadAppsInBackground() {
        ArrayList<AppModel> models = null;
        // Cached apps are read only when offline or while "app-timestamp" has not expired.
        // Otherwise models stays null, which forces the network fetch below. The cache is used
        // under this activity's lock, which onDestroy takes to close it.
        synchronized (this) {
            if (null != cache && (!NetworkUtils.isOnline(this) || !cache.isExpired("app-timestamp"))) {
                models = getCachedApps();
            }
        }
        // Ad availability is read before the network fetch and decides below whether native ads
        // are merged into the list.
        boolean adReady = RingtoneDataManager.getInstance().isEnabled();

        if ((models == null || models.size() == 0) && NetworkUtils.isOnline(this)) {
            ResultModel<AppModel> resultModel = RingtoneApi.getMoreApps(this);
            if ((resultModel != null) && resultModel.isResultOk()) {
                models = resultModel.getListModels();
                cacheApps(resultModel.getListModels());
            } else {
                // getCachedApps re-checks the same offline-or-fresh condition, so when online with
                // an expired timestamp this fallback returns null and the screen then closes.
                models = getCachedApps();
            }
        }

        final ArrayList<AppModel> shownModels = adReady ? RingtoneDataManager.getInstance().addNativeAppAds(this, models) : models;
        // Both arguments are the same list, so the empty check in onAppsLoaded sees the list after
        // any ads were added.
        runOnUiThread(() -> onAppsLoaded(shownModels, shownModels));
    }

    private void onAppsLoaded(ArrayList<AppModel> models, ArrayList<AppModel> shownModels) {
        // The worker can finish after the activity is torn down, so late results are dropped.
        if (destroyed)
            return;
        try {
            mProgressBar.setVisibility(View.INVISIBLE);
            // With nothing to show the screen closes instead of staying blank.
            if (models == null || models.size() == 0) {
                exitActivity();
                return;
            }
            showApps(shownModels);
        } catch (Exception e) {
            e.printStackTrace();
            exitActivity();
        }
    }

    private void showApps(ArrayList<AppModel> models) {
        try {
            if (destroyed)
                return;
            this.appModels = models;
            if (appModels != null && appModels.size() > 0) {
                adapter = new AppAdapter(this, models);
                adapter.setOnItemClickListener(model -> openApp(model));
                mListViewApps.setAdapter(adapter);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the list is null or empty or binding threw; a successful bind returns early
        // above.
        exitActivity();
    }

    private void openApp(AppModel model) {
        try {
            logSelectContent("ClickMoreApps", model.getName());
            String url = model.getUrl();
            if (TextUtils.isEmpty(url)) {
                // Without a stored URL, the store details page is built by putting the model's
                // package name into the %1$s placeholder.
                url = String.format("https://play.google.com/store/apps/details?id=%1$s", model.getPkg());
            }
            if (!TextUtils.isEmpty(url)) {
                IntentUtils.openUrl(this, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            // Back goes to the main activity and finishes without releasing the data manager,
            // unlike quit.
            startActivity(new Intent(this, BestRingMainActivity.class));
            finish();
        } else if (id == R.id.btn_quit) {
            exitActivity();
        }
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        try {
            if (cache != null) {
                cache.close();
                // Nulling the field makes later null checks in the worker and helpers skip the
                // closed cache.
                cache = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (appModels != null) {
                // Stops at the first model whose ads report being destroyed.
                for (final AppModel model : appModels) {
                    if (model.onDestroyAds()) {
                        break;
                    } else {
                        continue;
                    }
                }
                appModels.clear();
                appModels = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized ArrayList<AppModel> getCachedApps() {
        try {
            if (null != cache && (!NetworkUtils.isOnline(this) || !cache.isExpired("app-timestamp"))) {
                return cache.getApps();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized void cacheApps(ArrayList<AppModel> models) {
        try {
            if (null != cache && models != null && models.size() > 0) {
                // The timestamp is written and old apps deleted before the new ones are stored, so
                // if an update throws partway the fresh timestamp still marks a partly written
                // cache as current.
                cache.saveTimestamp("app-timestamp");
                cache.deleteApps();
                for (AppModel model : models) {
                    cache.updateDocument(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
