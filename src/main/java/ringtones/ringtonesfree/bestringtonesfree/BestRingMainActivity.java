package ringtones.ringtonesfree.bestringtonesfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import ringtones.ringtonesfree.bestringtonesfree.fragment.BestRingListFragment;
import ringtones.ringtonesfree.bestringtonesfree.fragment.FragmentDiscover;
import ringtones.ringtonesfree.bestringtonesfree.fragment.FragmentDragDrop;
import ringtones.ringtonesfree.bestringtonesfree.fragment.FragmentSearchRingtone;
import ringtones.ringtonesfree.bestringtonesfree.fragment.FragmentMyCollection;
import ringtones.ringtonesfree.bestringtonesfree.fragment.FragmentMyRingtone;
import ringtones.ringtonesfree.bestringtonesfree.fragment.FragmentRingtoneList;
import ringtones.ringtonesfree.bestringtonesfree.fragment.FragmentTopChart;
import ringtones.ringtonesfree.bestringtonesfree.model.CategoryModel;
import ringtones.ringtonesfree.bestringtonesfree.model.CollectionModel;
import ringtones.ringtonesfree.bestringtonesfree.model.RateModel;
import ringtones.ringtonesfree.bestringtonesfree.model.ResultModel;
import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;
import ringtones.ringtonesfree.bestringtonesfree.playservice.PlaylistManager;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.fragment.YPYFragment;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.CircularProgressBar;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.YPYViewPager;

import unnamed.ActionCallback;
import unnamed.AppPreferences;
import unnamed.FileDownloader;
import unnamed.NetworkUtils;
import unnamed.OptionsSheetBuilder;
import unnamed.RingtoneApi;
import unnamed.RingtoneDataManager;
import unnamed.ScreenUtils;
import unnamed.SearchCache;
import unnamed.ThreadPoolManager;

/**
 * The main frame: tabs over the pager, the drawer, the mini player at the bottom and the
 * now-playing panel over it all. The playback service's events drive the mini player and panel.
 */
public class BestRingMainActivity extends BestRingFragmentActivity implements View.OnClickListener {
    TabLayout mTabLayout;
    NavigationView mNavigationView;
    DrawerLayout mDrawerLayout;
    RelativeLayout mLayoutTotalListen;
    AppBarLayout mAppBarLayout;
    YPYViewPager mViewpager;
    FrameLayout mLayoutContainer;
    FrameLayout mLayoutDragDropContainer;
    ImageView mBtnSmallPlay;
    ImageView mBtnSmallNext;
    ImageView mBtnSmallPrev;
    TextView mTvSmallSong;
    TextView mTvTag;
    CircularProgressBar mProgressLoadingMusic;
    LinearLayout mLayoutSmallControl;
    View mLayoutTotalDragDrop;
    View mSmallSeekBar;

    public RingtoneDataManager dataManager;
    public int iconColor = Color.WHITE;
    public View layoutAds;
    public SearchCache cache;
    private FragmentDragDrop dragDrop;
    private Fragment[] pages;
    private FragmentTopChart categoryFragment;
    private long chartCategoryId;
    private final FragmentSearchRingtone searchRingtone = new FragmentSearchRingtone();
    private final FragmentMyRingtone myRingtones = BestRingListFragment.withListKey(new FragmentMyRingtone(), 4);
    private final FragmentMyCollection myCollections = BestRingListFragment.withListKey(new FragmentMyCollection(), 13);
    private FragmentRingtoneList pageFragment;
    private BroadcastReceiver playerReceiver;

    @Override
    public int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void loadAdsOrSetup() {
        setUpToolBar(0, true);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                (Toolbar) findViewById(R.id.my_toolbar), R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        mNavigationView.setNavigationItemSelectedListener(this::onNavigationItemSelected);

        dataManager = RingtoneDataManager.getInstance();
        cache = new SearchCache(this);
        File root = dataManager.getRootDir();
        if (root != null) {
            cache.open(root, "best_ringtones");
        }
        pages = new Fragment[]{new FragmentDiscover(), new FragmentTopChart(), searchRingtone,
                myRingtones, myCollections};
        int[] titles = {R.string.title_discover, R.string.title_top_chart, R.string.title_search,
                R.string.title_my_ringtones, R.string.title_my_collections};
        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pages[position] instanceof BestRingListFragment) {
                    ((BestRingListFragment) pages[position]).onPageSelected(position);
                }
                reloadData();
            }
        });
        mTabLayout.setupWithViewPager(mViewpager);

        layoutAds = findViewById(R.id.layout_ads);
        loadBannerAds();
        dragDrop = new FragmentDragDrop();
        getSupportFragmentManager().beginTransaction().replace(R.id.drag_drop_container, dragDrop).commit();
        mLayoutSmallControl.setOnClickListener(view -> mLayoutTotalDragDrop.setVisibility(View.VISIBLE));
        playerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onPlayerEvent(intent.getStringExtra("action"), intent.getIntExtra("value", -1));
            }
        };
        registerReceiver(playerReceiver, new IntentFilter(getPackageName() + ".action.ACTION_BROADCAST_PLAYER"));
    }

    /**
     * Follows the service: loading a song (kept in the history list 8), play and pause, stop
     * (1: a full stop, which closes the players) and the position (-100: the song ended).
     */
    private void onPlayerEvent(String action, int value) {
        RingtoneModel song = PlaylistManager.getInstance().getCurrentSong();
        switch (action.substring(getPackageName().length())) {
            case ".action.LOADING":
            case ".action.DIMISS_LOADING":
                boolean loading = action.endsWith(".LOADING");
                mProgressLoadingMusic.setVisibility(loading ? View.VISIBLE : View.GONE);
                dragDrop.showLoading(loading);
                if (loading) {
                    showSong(song);
                }
                break;
            case ".action.NEXT":
                showSong(song);
                break;
            case ".action.PLAY":
            case ".action.PAUSE":
                updatePlayState(action.endsWith(".PLAY"));
                break;
            case ".action.STOP":
                updatePlayState(false);
                dragDrop.resetProgress();
                if (value == 1) {
                    mLayoutSmallControl.setVisibility(View.GONE);
                    mLayoutTotalDragDrop.setVisibility(View.GONE);
                }
                break;
            case ".action.UPDATE_POS":
                if (value == -100) {
                    dragDrop.resetProgress();
                } else {
                    dragDrop.updateProgress(value);
                }
                break;
        }
    }

    private void showSong(RingtoneModel song) {
        if (song != null) {
            mTvSmallSong.setText(song.getName());
            mTvTag.setText(song.getTag());
            mLayoutSmallControl.setVisibility(View.VISIBLE);
            dataManager.removeItem(8, song);
            dataManager.insertItem(8, song);
            dragDrop.updateInformation(PlaylistManager.getInstance().getPlaylist().indexOf(song));
        }
    }

    private void updatePlayState(boolean playing) {
        mBtnSmallPlay.setImageResource(playing ? R.drawable.ic_pause_white_36dp : R.drawable.ic_play_arrow_white_36dp);
        dragDrop.updatePlayState(playing);
    }

    /**
     * Puts the list, without its ad rows when asked, in the playlist and the panel, selects the
     * ringtone, shows the mini player and, when asked, the panel, then plays.
     */
    public void playList(ArrayList<RingtoneModel> list, RingtoneModel ringtone, boolean play,
                         boolean openPanel, boolean skipAds) {
        ArrayList<RingtoneModel> tracks = new ArrayList<>();
        for (RingtoneModel track : list) {
            if (!skipAds || !track.isShowAds()) {
                tracks.add(track);
            }
        }
        PlaylistManager.getInstance().setPlaylist(new ArrayList<>(tracks));
        PlaylistManager.getInstance().selectSong(ringtone);
        dragDrop.showRingtones(tracks, Math.max(0, tracks.indexOf(ringtone)));
        mLayoutSmallControl.setVisibility(View.VISIBLE);
        if (openPanel) {
            mLayoutTotalDragDrop.setVisibility(View.VISIBLE);
        }
        if (play) {
            sendPlayerAction(".action.PLAY");
        }
    }

    public void openRingtone(ArrayList<RingtoneModel> list, RingtoneModel ringtone) {
        playList(list, ringtone, true, true, true);
    }

    public void playRingtone(RingtoneModel ringtone) {
        PlaylistManager.getInstance().selectSong(ringtone);
        sendPlayerAction(".action.PLAY");
    }

    public void seekPlayback(int milliseconds) {
        sendPlayerActionWithValue(".action.ACTION_SEEK", milliseconds);
    }

    /**
     * The mini player's bar runs from 0 to 10000.
     */
    public void setSeekProgress(int progress) {
        ((ProgressBar) mSmallSeekBar).setProgress(progress);
    }

    public String formatTime(long milliseconds) {
        return String.format(Locale.US, "%02d:%02d", milliseconds / 60000, milliseconds / 1000 % 60);
    }

    /**
     * Counts one listen on the server for a ringtone from the API, once per play.
     */
    public void countListen(RingtoneModel ringtone) {
        if (!ringtone.isAddListenCount() && !TextUtils.isEmpty(ringtone.getUrl())) {
            ringtone.setAddListenCount(true);
            ThreadPoolManager.getInstance().getWorkerPool().execute(() -> RingtoneApi.updateListenCount(this, ringtone.getId()));
        }
    }

    /**
     * Closes the now-playing panel.
     */
    public void closePlayerPanel() {
        mLayoutTotalDragDrop.setVisibility(View.GONE);
    }

    public void updateImageTint(ImageView imageView, int color, int drawableRes, boolean animate) {
        imageView.setImageResource(drawableRes);
        imageView.setColorFilter(color);
    }

    /**
     * Membership in the favourites list 7 is what makes a favourite.
     */
    public void setFavorite(RingtoneModel ringtone, boolean isFavorite) {
        ringtone.setFavorite(isFavorite);
        if (!isFavorite) {
            dataManager.removeItem(7, ringtone);
        } else if (!dataManager.containsId((ArrayList<RingtoneModel>) dataManager.getItems(7), ringtone.getId())) {
            dataManager.insertItem(7, ringtone);
        }
        dataManager.setFavoriteById(PlaylistManager.getInstance().getPlaylist(), ringtone.getId(), isFavorite);
        dragDrop.setFavorite(ringtone.getId(), isFavorite);
        searchRingtone.refreshTrack(ringtone.getId(), isFavorite);
    }

    public String pickUploader(String name) {
        return dataManager.pickRandom(getResources().getStringArray(R.array.list_uploaders), name);
    }

    public void processRingtoneAction(RingtoneModel ringtone, int actionId) {
        if (ringtone == null) {
            return;
        }
        switch (actionId) {
            case R.id.action_set_ringtone:
                withFile(ringtone, () -> setRingtoneAsType(ringtone, 1, true, null));
                break;
            case R.id.action_set_notification:
                withFile(ringtone, () -> setRingtoneAsType(ringtone, 2, true, null));
                break;
            case R.id.action_set_alarm:
                withFile(ringtone, () -> setRingtoneAsType(ringtone, 4, true, null));
                break;
            case R.id.action_set_contact:
                withFile(ringtone, () -> setRingtoneAsType(ringtone, 12, true, null));
                break;
            case R.id.action_to_collection:
                showCollections(ringtone);
                break;
        }
    }

    /**
     * A ringtone from the API is downloaded before it is cut.
     */
    @Override
    public void cutRingtone(RingtoneModel ringtone) {
        if (ringtone != null) {
            withFile(ringtone, () -> super.cutRingtone(ringtone));
        }
    }

    /**
     * The row menu: the ringtone actions in an options sheet.
     */
    public void showOptions(View view, RingtoneModel ringtone) {
        showOptions(view, ringtone, null, true, false);
    }

    /**
     * Runs the action on the ringtone's own file, downloading it first when there is none.
     */
    private void withFile(RingtoneModel ringtone, ActionCallback action) {
        if (!TextUtils.isEmpty(ringtone.getPath()) && new File(ringtone.getPath()).isFile()) {
            action.onAction();
        } else {
            downloadRingtone(ringtone, action);
        }
    }

    /**
     * Saves the file under the storage root, keeps it in the downloaded list 4, counts the
     * download on the server, then runs the callback.
     */
    public void downloadRingtone(RingtoneModel ringtone, ActionCallback callback) {
        File root = dataManager.getRootDir();
        if (root == null || !NetworkUtils.isOnline(this)) {
            showToast(R.string.info_connect_to_play);
            return;
        }
        showProgressDialog(R.string.info_loading);
        ThreadPoolManager.getInstance().getWorkerPool().execute(() -> {
            String path = FileDownloader.downloadFile(String.format("http://ringtones.example/ringtone/%1$s",
                    ringtone.getUrl()), root.getAbsolutePath(), ringtone.getUrl());
            if (path != null) {
                RingtoneApi.updateDownloadCount(this, ringtone.getId());
            }
            runOnUiThread(() -> onDownloaded(ringtone, path, callback));
        });
    }

    private void onDownloaded(RingtoneModel ringtone, String path, ActionCallback callback) {
        dismissProgressDialog();
        if (path == null) {
            showToast(R.string.info_download_error);
            return;
        }
        ringtone.setPath(path);
        ringtone.setDownloaded(true);
        if (!dataManager.containsId((ArrayList<RingtoneModel>) dataManager.getItems(4), ringtone.getId())) {
            dataManager.insertItem(4, ringtone);
        }
        dragDrop.setDownloaded(ringtone.getId(), true);
        searchRingtone.setTrackDownloaded(ringtone.getId(), true);
        searchRingtone.updateTrack(ringtone.getId(), false);
        callback.onAction();
    }

    public void shareRingtone(RingtoneModel ringtone) {
        if (ringtone == null) {
            return;
        }
        withFile(ringtone, () -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("audio/*");
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                    getPackageName() + ".fileprovider", new File(ringtone.getPath())));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, ringtone.getName()));
        });
    }

    /**
     * Sends the chosen stars and shows the server's new rating on the card.
     */
    public void showRateDialog(RingtoneModel ringtone) {
        RatingBar ratingBar = new RatingBar(this);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        new AlertDialog.Builder(this)
                .setTitle(ringtone.getName())
                .setView(ratingBar)
                .setPositiveButton(R.string.title_ok, (dialog, which) -> rateRingtone(ringtone, ratingBar.getRating()))
                .setNegativeButton(R.string.title_cancel, null)
                .show();
    }

    private void rateRingtone(RingtoneModel ringtone, float rate) {
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        ThreadPoolManager.getInstance().getWorkerPool().execute(() -> {
            ResultModel<RateModel> result = RingtoneApi.rateRingtone(this, deviceId, ringtone.getId(), rate);
            if (result != null && result.isResultOk() && result.getListModels().size() > 0) {
                RateModel rateModel = result.getListModels().get(0);
                ringtone.setRates(Math.round(rateModel.getRates()));
                ringtone.setRated((int) rateModel.getTotalRates());
                dragDrop.setDownloaded(ringtone.getId(), ringtone.isDownloaded());
            }
        });
    }

    /**
     * Offers the collections and a new one; the ringtone goes into the chosen one.
     */
    private void showCollections(RingtoneModel ringtone) {
        ArrayList<CollectionModel> collections = (ArrayList<CollectionModel>) dataManager.getItems(13);
        String[] names = new String[collections.size() + 1];
        for (int i = 0; i < collections.size(); i++) {
            names[i] = collections.get(i).getName();
        }
        names[collections.size()] = getString(R.string.title_new_collection);
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_add_to_collection)
                .setItems(names, (dialog, which) -> {
                    if (which < collections.size()) {
                        addToCollection(collections.get(which), ringtone);
                    } else {
                        showCollectionEditor(false, null, ringtone, null);
                    }
                })
                .show();
    }

    private void addToCollection(CollectionModel collection, RingtoneModel ringtone) {
        if (collection.addRingtoneModel(ringtone, true) != null) {
            if (!dataManager.containsId((ArrayList<RingtoneModel>) dataManager.getItems(14), ringtone.getId())) {
                dataManager.insertItem(14, ringtone);
            }
            dataManager.saveItems(13);
            refreshCollections();
        }
    }

    /**
     * Asks for a name: a new collection (holding the ringtone, if one is given) or the
     * collection's new name. An empty or taken name is refused.
     */
    public void showCollectionEditor(boolean rename, CollectionModel collection, RingtoneModel ringtone,
                                     ActionCallback callback) {
        EditText input = new EditText(this);
        if (rename) {
            input.setText(collection.getName());
        }
        new AlertDialog.Builder(this)
                .setTitle(rename ? R.string.title_rename_collection : R.string.title_new_collection)
                .setView(input)
                .setPositiveButton(R.string.title_ok, (dialog, which) ->
                        saveCollection(rename, collection, ringtone, input.getText().toString().trim(), callback))
                .setNegativeButton(R.string.title_cancel, null)
                .show();
    }

    private void saveCollection(boolean rename, CollectionModel collection, RingtoneModel ringtone,
                                String name, ActionCallback callback) {
        if (TextUtils.isEmpty(name) || dataManager.hasCollectionNamed(name)) {
            showToast(R.string.info_collection_name_taken);
            return;
        }
        if (rename) {
            collection.setName(name);
            dataManager.saveItems(13);
        } else {
            CollectionModel created = new CollectionModel(name);
            dataManager.insertItem(13, created);
            if (ringtone != null) {
                addToCollection(created, ringtone);
            }
        }
        if (callback != null) {
            callback.onAction();
        }
    }

    public void trackEvent(String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("label", label);
        FirebaseAnalytics.getInstance(this).logEvent(category, params);
    }

    public void trackRingtoneEvent(String event, long ringtoneId, String name) {
        trackEvent(event, String.valueOf(ringtoneId), name);
    }

    public void trackProperty(String name, String value) {
        FirebaseAnalytics.getInstance(this).setUserProperty(name, value);
    }

    private boolean onNavigationItemSelected(MenuItem item) {
        mDrawerLayout.closeDrawers();
        if (item.getItemId() == R.id.nav_more_apps) {
            startActivity(new Intent(this, BestRingMoreAppsActivity.class));
            finish();
        }
        return true;
    }

    @Override
    public boolean handleBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
            return true;
        }
        if (mLayoutTotalDragDrop.getVisibility() == View.VISIBLE) {
            closePlayerPanel();
            return true;
        }
        if (categoryFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(categoryFragment).commit();
            categoryFragment = null;
            chartCategoryId = 0;
            mLayoutContainer.setVisibility(View.GONE);
            getSupportActionBar().setTitle(R.string.app_name);
            return true;
        }
        return closePage() || ((YPYFragment) pages[mViewpager.getCurrentItem()]).handleBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        setUpSearchView((SearchView) menu.findItem(R.id.action_search).getActionView());
        return true;
    }

    /**
     * The filter item picks the order the charts ask the API for; the shown chart reloads.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_filter) {
            return super.onOptionsItemSelected(item);
        }
        String[] orders = getResources().getStringArray(R.array.filter_orders);
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_filter)
                .setItems(R.array.filter_titles, (dialog, which) -> {
                    AppPreferences.setFilter(this, orders[which]);
                    if (categoryFragment != null) {
                        AppPreferences.setGenreFilter(this, orders[which]);
                    }
                    (categoryFragment != null ? categoryFragment : (FragmentTopChart) pages[1]).refreshList();
                })
                .show();
        return true;
    }

    /**
     * Tells once where the chart's filter is.
     */
    public void showHelp(int itemId) {
        if (itemId == R.id.action_filter && !AppPreferences.isFilterHelps(this)) {
            AppPreferences.setFilterHelps(this, true);
            showToast(R.string.info_filter_help);
        }
    }

    /**
     * Shows the category's ringtones over the tabs; getChartCategoryId gives its id to the chart.
     */
    public void openCategory(CategoryModel category) {
        chartCategoryId = category.getId();
        categoryFragment = new FragmentTopChart();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, categoryFragment).commit();
        mLayoutContainer.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle(category.getName());
    }

    /**
     * The category whose chart is shown, 0 for the general chart.
     */
    public long getChartCategoryId() {
        return chartCategoryId;
    }

    public int getScreenWidth() {
        return ScreenUtils.getOrientedSize(this)[0];
    }

    /**
     * A grid of span columns, in which the header and ad rows take a whole line, or a list.
     */
    public void setupRecyclerView(RecyclerView recyclerView, int span, boolean grid) {
        if (!grid) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            return;
        }
        GridLayoutManager manager = new GridLayoutManager(this, span);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return recyclerView.getAdapter().getItemViewType(position) < 0 ? span : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
    }

    public void setupHorizontalList(RecyclerView recyclerView, Drawable divider) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        if (divider != null) {
            DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
            decoration.setDrawable(divider);
            recyclerView.addItemDecoration(decoration);
        }
    }

    /**
     * Keeps the categories for offline use, in place of the ones kept before.
     */
    public void saveCategories(ArrayList<CategoryModel> categories) {
        cache.deleteCategories();
        for (CategoryModel category : categories) {
            cache.updateDocument(category);
        }
    }

    /**
     * Keeps a fetched page of a chart for offline use, ranked from its offset; the first page
     * replaces what was kept for that chart and order.
     */
    public void cacheRingtones(ArrayList<RingtoneModel> ringtones, int offset, long catId, String kind) {
        if (offset == 0) {
            cache.deleteRingtones(catId, kind);
        }
        for (int i = 0; i < ringtones.size(); i++) {
            RingtoneModel ringtone = ringtones.get(i);
            ringtone.setTopIndex(offset + i + 1);
            ringtone.setCatId(catId);
            ringtone.setKindRate(kind);
            cache.updateDocument(ringtone);
        }
    }

    /**
     * Whether the search results get ad rows: the same ad-ready flag that decides the more-apps
     * list's ad rows.
     */
    public boolean isPremium() {
        return dataManager.isEnabled();
    }

    /**
     * A submitted query goes to the Search tab, which is shown.
     */
    private void setUpSearchView(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mViewpager.setCurrentItem(Arrays.asList(pages).indexOf(searchRingtone), false);
                searchRingtone.searchKeyword(query.trim(), true);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * The row menu: the ringtone actions in a sheet that closes on a tap outside when cancelable
     * and lays its items in a row when asked; with a collection, also taking the ringtone out of it.
     */
    public void showOptions(View view, RingtoneModel ringtone, CollectionModel collection, boolean cancelable,
                            boolean row) {
        OptionsSheetBuilder builder = new OptionsSheetBuilder(this, R.style.AppTheme_BottomSheetDialog)
                .setType(row ? 1 : 0)
                .setCancelable(cancelable)
                .setAccentColor(getResources().getColor(R.color.colorAccent))
                .setOnItemSelectedListener(item -> {
                    if (item.getItemId() == R.id.action_remove_from_collection) {
                        dataManager.removeFromCollection(ringtone, collection,
                                () -> runOnUiThread(this::refreshCollections));
                    } else {
                        processRingtoneAction(ringtone, item.getItemId());
                    }
                })
                .setTitle(R.string.title_options)
                .prepare();
        builder.addItem(R.id.action_set_ringtone, R.string.title_set_ringtone, null);
        builder.addItem(R.id.action_set_notification, R.string.title_set_notification, null);
        builder.addItem(R.id.action_set_alarm, R.string.title_set_alarm, null);
        builder.addItem(R.id.action_set_contact, R.string.title_set_contact, null);
        builder.addItem(R.id.action_to_collection, R.string.title_add_to_collection, null);
        if (collection != null) {
            builder.addItem(R.id.action_remove_from_collection, R.string.title_remove_from_collection, null);
        }
        builder.build().show();
    }

    /**
     * Shows a ringtone list over the tabs: the favourites (7), the history (8) or the phone's
     * music (18).
     */
    public void openPage(int key) {
        int title = key == 7 ? R.string.title_favorites : key == 8 ? R.string.title_recent : R.string.title_my_music;
        showPage(BestRingListFragment.withListKey(new FragmentRingtoneList(), key), getString(title));
    }

    public void openCollection(CollectionModel collection) {
        dataManager.setSelectedCollection(collection);
        showPage(BestRingListFragment.withListKey(new FragmentRingtoneList(), 14), collection.getName());
    }

    private void showPage(FragmentRingtoneList page, String title) {
        pageFragment = page;
        getSupportFragmentManager().beginTransaction().replace(R.id.container, page).commit();
        mLayoutContainer.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle(title);
    }

    /**
     * Closes the shown list, if one is shown; what changed there shows in the tabs.
     */
    private boolean closePage() {
        if (pageFragment == null) {
            return false;
        }
        getSupportFragmentManager().beginTransaction().remove(pageFragment).commit();
        pageFragment = null;
        dataManager.setSelectedCollection(null);
        mLayoutContainer.setVisibility(View.GONE);
        getSupportActionBar().setTitle(R.string.app_name);
        reloadData();
        return true;
    }

    public void openCollections() {
        mViewpager.setCurrentItem(Arrays.asList(pages).indexOf(myCollections));
    }

    /**
     * Refreshes the my ringtones tab: its counts and its list.
     */
    public void reloadData() {
        if (myRingtones.getView() != null) {
            myRingtones.updateFavoriteCount();
            myRingtones.updateHistoryCount();
            myRingtones.updateCollectionCount();
            myRingtones.refreshList();
        }
    }

    /**
     * After a collection changed: the collections tab (which reloads the others) and the shown list.
     */
    private void refreshCollections() {
        if (myCollections.getView() != null) {
            myCollections.refreshList();
        } else {
            reloadData();
        }
        if (pageFragment != null && pageFragment.getView() != null) {
            pageFragment.refreshList();
        }
    }

    public Drawable getIcon(int resId) {
        return ContextCompat.getDrawable(this, resId);
    }

    public void showConfirmDialog(int title, String message, int ok, int cancel, ActionCallback callback) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, (dialog, which) -> callback.onAction())
                .setNegativeButton(cancel, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        if (playerReceiver != null) {
            unregisterReceiver(playerReceiver);
        }
        if (cache != null) {
            cache.close();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_small_play:
                sendPlayerAction(".action.TOGGLE_PLAYBACK");
                break;
            case R.id.btn_small_next:
                sendPlayerAction(".action.NEXT");
                break;
            case R.id.btn_small_prev:
                sendPlayerAction(".action.PREVIOUS");
                break;
        }
    }
}
