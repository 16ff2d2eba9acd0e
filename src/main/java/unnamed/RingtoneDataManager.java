/*
 * Single shared holder for keyed lists of ringtones, collections and keywords, kept in an
 * ItemCache backed by a temp directory on external storage. Callers get it through getInstance and
 * call init to load every list; init then flags entries as favorite or downloaded and attaches
 * ringtone objects to each collection. Later edits go through setItems, insertItemAt and
 * removeItem, and saveItems persists a list. The class also finds ringtone files and trims the
 * disk cache, inserts native ad placeholders into lists, and keeps counters and flags in memory
 * only. release clears the cache and the instance, so the next getInstance builds a fresh manager
 * that needs init again.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import ringtones.ringtonesfree.bestringtonesfree.R;
import ringtones.ringtonesfree.bestringtonesfree.model.AppModel;
import ringtones.ringtonesfree.bestringtonesfree.model.CollectionModel;
import ringtones.ringtonesfree.bestringtonesfree.model.HotKeywordModel;
import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;

public class RingtoneDataManager implements AppConstants {

    /**
     * Created lazily by getInstance and set back to null by release.
     */
    private static RingtoneDataManager instance = null;
    /**
     * Becomes null after release; every method that uses it checks for null first.
     */
    private ItemCache cache;
    private boolean enabled;
    private CollectionModel selectedCollection;
    private GradientSelector gradient;
    private long lastSyncTime, trendingCategoryId;
    private boolean adsEnabled;
    /**
     * Used only to choose the native ad subtype in addNativeRingtoneAds.
     */
    private Random random = new Random();

    private RingtoneDataManager() {

        // The cache gets its directory through this callback, which resolves to getTempDir and so
        // can give null when external storage is not ready.
        cache = new ItemCache(() -> {
            return getDefaultTempDir();
        });
        // Keys 5, 4, 7, 8 and 14 hold RingtoneModel lists, 13 holds CollectionModel, and 17 holds
        // HotKeywordModel; key 2 is registered without an element type. The casts elsewhere in
        // this class depend on these registrations.
        cache.registerWithType(5, new TypeToken<ArrayList<RingtoneModel>>() {
        }.getType());
        cache.register(2);
        cache.registerWithType(4, new TypeToken<ArrayList<RingtoneModel>>() {
        }.getType());
        cache.registerWithType(13, new TypeToken<ArrayList<CollectionModel>>() {
        }.getType());
        cache.registerWithType(7, new TypeToken<ArrayList<RingtoneModel>>() {
        }.getType());
        cache.registerWithType(8, new TypeToken<ArrayList<RingtoneModel>>() {
        }.getType());
        cache.registerWithType(14, new TypeToken<ArrayList<RingtoneModel>>() {
        }.getType());
        cache.registerWithType(17, new TypeToken<ArrayList<HotKeywordModel>>() {
        }.getType());
    }

    /**
     * Lazily builds the single instance on first call and returns the same object until release
     * clears it.
     */
    public static RingtoneDataManager getInstance() {

        if (instance == null) {
            instance = new RingtoneDataManager();
        }
        return instance;
    }

    private File getDefaultTempDir() {

        return getTempDir();
    }

    /**
     * Returns null once the cache has been released; callers cast the result to the element type
     * registered for the key.
     */
    public ArrayList<?> getItems(int key) {

        if (cache != null) {
            return cache.getList(key);
        }
        return null;
    }

    /**
     * Steps must run in this order: loadAll first, so that list 7, which markFavoritesAndDownloads
     * compares against, is already present. The lists are then marked, every entry of list 7 is
     * flagged, and collections are built last. The context argument is not used.
     */
    public void init(Context context) {

        if (cache != null) {

            cache.loadAll();
            markFavoritesAndDownloads((ArrayList<RingtoneModel>) getItems(8));
            markFavoritesAndDownloads((ArrayList<RingtoneModel>) getItems(5));
            markFavoritesAndDownloads((ArrayList<RingtoneModel>) getItems(4));

            // Every entry in list 7 is the favorite list itself, so each one is flagged without an
            // id lookup.
            ArrayList<?> favoriteRingtones = getItems(7);
            if (favoriteRingtones != null && favoriteRingtones.size() > 0) {
                ArrayList<RingtoneModel> list = (ArrayList<RingtoneModel>) favoriteRingtones;
                for (RingtoneModel model : list) {
                    model.setFavorite(true);
                }
            }

            // Needs lists 13 and 14 loaded, which loadAll above provides.
            syncCollections();
        }
    }

    public void release() {

        if (cache != null) {
            cache.release();
            cache = null;
        }
        instance = null;
    }

    /**
     * Returns null when external storage is not ready or an exception occurs. The directories form
     * a chain: root, then .temp, then .cache_dcme. Each returns null when its parent is null.
     */
    public File getRootDir() {

        if (!NetworkUtils.isExternalStorageReady()) {
            return null;
        }

        try {
            File sdCard = Environment.getExternalStorageDirectory();
            File rootDir = new File(sdCard, "best_ringtones_free");
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            return rootDir;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public File getTempDir() {

        File rootDir = getRootDir();
        if (rootDir != null) {
            File tempDir = new File(rootDir, ".temp");
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            return tempDir;
        }
        return null;
    }

    public File getCacheDir() {

        File tempDir = getTempDir();
        if (tempDir != null) {
            File rootDir = new File(tempDir, ".cache_dcme");
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            return rootDir;
        }
        return null;
    }

    /**
     * Reloads one key from storage. Only keys 4 and 8 are re-marked, and key 7 is re-flagged.
     * Other keys, including 5, are reloaded without marking, unlike in init.
     */
    public void refresh(Context context, int key) {

        if (cache != null) {

            cache.load(key);

            switch (key) {
                case 4:
                case 8:
                    markFavoritesAndDownloads((ArrayList<RingtoneModel>) getItems(key));
                    break;
                case 7:
                    ArrayList<?> favoriteRingtones = getItems(7);
                    if (favoriteRingtones != null && favoriteRingtones.size() > 0) {
                        ArrayList<RingtoneModel> list = (ArrayList<RingtoneModel>) favoriteRingtones;
                        for (RingtoneModel model : list) {
                            model.setFavorite(true);
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Replaces the in-memory list only; call saveItems(key) to persist it.
     */
    public void setItems(int key, ArrayList<?> list) {

        if (cache != null) {
            cache.setList(key, list);
        }
    }

    public void saveItems(int key) {

        if (cache != null) {
            cache.save(key);
        }
    }

    /**
     * Builds the gradient only once; later calls keep the first arrays. Until this runs,
     * getColorStop returns null.
     */
    public void initColors(Context context) {

        if (gradient == null) {
            int[] startColors = context.getResources().getIntArray(R.array.start_colors);
            int[] endColors = context.getResources().getIntArray(R.array.end_colors);
            gradient = new GradientSelector(startColors, endColors,
                    GradientDrawable.Orientation.LEFT_RIGHT);
        }
    }

    public ColorStop getColorStop(Object item) {

        if (gradient != null) {
            return gradient.pickStop(item);
        }
        return null;
    }

    public void insertItem(int key, Object item) {

        // Position 0 puts the new item at the front of the list.
        insertItemAt(key, 0, item);
    }

    public void insertItemAt(int key, int pos, Object item) {

        if (cache != null) {
            // Loads the list from storage first if it is not in memory, so the insert lands in the
            // stored data.
            if (cache.getList(key) == null) {
                cache.load(key);
            }
            cache.insert(key, pos, item);
        }
    }

    public boolean removeItem(int key, Object item) {

        if (cache != null) {
            return cache.remove(key, item);
        }
        return false;
    }

    /**
     * Updates only the first model with a matching id. Its index comes from indexOf, which finds
     * the first element equal to it. Returns -1 for a null list, an empty list or no match.
     */
    public int setFavoriteById(ArrayList<RingtoneModel> list, long ringtoneId, boolean isFavorite) {

        if (list != null && list.size() > 0) {
            for (RingtoneModel model : list) {
                if (model.getId() == ringtoneId) {
                    model.setFavorite(isFavorite);
                    return list.indexOf(model);
                }
            }
        }
        return -1;
    }

    public int indexOfId(ArrayList<RingtoneModel> list, long ringtoneId) {

        if (list != null && list.size() > 0) {
            for (RingtoneModel model : list) {
                if (model.getId() == ringtoneId) {
                    return list.indexOf(model);
                }
            }
        }
        return -1;
    }

    /**
     * A model is a favorite when its id appears in list 7. It counts as downloaded when its stored
     * path is non-empty, or else when a file named by its url exists under the root directory. For
     * example, an empty path with url "a.mp3" is downloaded only if root/a.mp3 is a file. The path
     * found this way is not written back to the model.
     */
    public void markFavoritesAndDownloads(ArrayList<RingtoneModel> list) {

        ArrayList<?> favorites = getItems(7);
        if (list != null && list.size() > 0) {
            for (RingtoneModel model : list) {
                model.setFavorite(containsId((ArrayList<RingtoneModel>) favorites, model.getId()));
                String path = model.getPath();
                if (TextUtils.isEmpty(path)) {
                    path = getRingtonePath(model.getUrl());
                }
                model.setDownloaded(!TextUtils.isEmpty(path));
            }
        }
    }

    public void setDownloadedById(ArrayList<RingtoneModel> list, long ringtoneId, boolean isDownloaded) {

        if (list != null && list.size() > 0) {
            for (RingtoneModel model : list) {
                if (model.getId() == ringtoneId) {
                    model.setDownloaded(isDownloaded);
                    if (!isDownloaded) {
                        // Clearing the path when marking a model not downloaded means
                        // markFavoritesAndDownloads will fall back to the url lookup for it.
                        model.setPath(null);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Returns false for a null or empty list; any exception while iterating also gives false.
     */
    public boolean containsId(ArrayList<RingtoneModel> list, long id) {

        try {

            if (list != null && list.size() > 0) {
                for (RingtoneModel model : list) {
                    if (model.getId() == id) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Acts only when the model's path names an existing regular file. After a successful delete,
     * the model is removed from lists 7 and 4 and the callback runs on the calling thread. If the
     * delete fails, there is no removal and no callback.
     */
    public void deleteRingtoneFile(RingtoneModel model, ActionCallback callback) {

        try {

            String path = model.getPath();
            File file = null;
            if (!TextUtils.isEmpty(path)) {
                file = new File(path);
            }
            if (file != null && file.exists() && file.isFile()) {

                boolean deleted;
                try {
                    deleted = file.delete();
                    if (deleted) {

                        removeItem(7, model);
                        removeItem(4, model);

                        if (callback != null) {
                            callback.onAction();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares element by element with equals, in order. Both lists must be non-empty and the same
     * size; for example, two empty lists, or a null list and an empty one, give false.
     */
    public boolean isSameList(ArrayList<RingtoneModel> list1, ArrayList<RingtoneModel> list2) {

        try {
            int size1 = 0, size2 = 0;
            if (list1 != null) {
                size1 = list1.size();
            }
            if (list2 != null) {
                size2 = list2.size();
            }

            if (size1 > 0 && size2 > 0 && size1 == size2) {
                for (int i = 0; i < size1; i++) {
                    if (!list1.get(i).equals(list2.get(i))) {
                        return false;
                    }
                }
                return true;
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return false;
    }

    public String getRingtonePath(String url) {

        try {
            File root = getRootDir();
            if (!TextUtils.isEmpty(url) && root != null) {
                // The url is used as a path relative to the root directory, not as a network
                // address.
                File file = new File(root, url);
                if (file.isFile()) {
                    return file.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getCachedPath(String url) {

        try {
            File cacheDir = getCacheDir();
            if (!TextUtils.isEmpty(url) && cacheDir != null) {
                // Same lookup as getRingtonePath, but inside the cache directory.
                File file = new File(cacheDir, url);
                if (file.isFile()) {
                    return file.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs only when the cache directory is over the size limit. One pass then deletes at most 20
     * files, oldest first, and does not check the size again afterwards.
     */
    public void trimCache() {

        try {
            File cacheDir = getCacheDir();
            // 50 MB cache limit; past it, delete up to 20 of the oldest files
            if (cacheDir != null && !FileSizeFormatter.isSizeWithin(cacheDir.getAbsolutePath(),
                    52428800L)) {

                File[] files = cacheDir.listFiles();
                if (files != null && files.length > 0) {

                    // Arrays.asList is backed by the array, so sorting it reorders files itself;
                    // the loop below relies on that to see the oldest files first.
                    Collections.sort(Arrays.asList(files), (file1, file2) -> {
                        return compareByModified(file1, file2);
                    });

                    int count = 0;
                    for (File file : files) {
                        if (file.exists() && file.isFile()) {
                            try {
                                if (count < 20) {
                                    file.delete();
                                    count++;
                                } else {
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts by last-modified time in ascending order, oldest first. It returns the sign of the
     * long difference rather than casting the difference to int, which could lose the sign for
     * large gaps.
     */
    private static int compareByModified(File file1, File file2) {
        long modified1 = file1.lastModified();
        long modified2 = file2.lastModified();
        long compareResult = modified1 - modified2;
        if (compareResult > 0) {
            return 1;
        } else if (compareResult < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * Picks an item from the key's hash, not at random, so the same key always gives the same
     * item; for example, with 3 items and a hash of 7, it picks index 1. An empty or null array
     * gives "", and a null key throws inside the try, which also gives "".
     */
    public String pickRandom(String[] items, String hashKey) {

        try {
            if (items != null && items.length > 0) {
                int index = Math.abs(hashKey.hashCode()) % (items.length);
                return items[index];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /*   ================= Collection mode ==================== */

    private void syncCollections() {

        // Attaches ringtone objects from list 14 to each collection, using the ids the collection
        // stores. List 14 is marked first, so the attached objects already carry their favorite
        // and downloaded flags.
        ArrayList<?> collections = getItems(13);

        if (collections != null && collections.size() > 0) {

            ArrayList<?> collectionRingtones = getItems(14);
            markFavoritesAndDownloads((ArrayList<RingtoneModel>) collectionRingtones);

            for (Object object : collections) {
                CollectionModel model = (CollectionModel) object;
                addRingtonesToCollection((ArrayList<RingtoneModel>) collectionRingtones, model);
            }
        }
    }

    public boolean hasCollectionNamed(String name) {

        try {
            if (!TextUtils.isEmpty(name)) {
                ArrayList<?> list = getItems(13);
                if (list != null && list.size() > 0) {
                    for (Object object : list) {
                        CollectionModel collection = (CollectionModel) object;
                        // The name match is exact and case-sensitive.
                        if (collection.getName().equals(name)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * For each stored id, adds the first model in src with that id. Ids with no match are skipped,
     * and the added models follow the order of the ids.
     */
    private void addRingtonesToCollection(ArrayList<RingtoneModel> src, CollectionModel dest) {

        if (src != null && src.size() > 0) {
            ArrayList<Long> ids = dest.getListRingtoneIds();
            if (ids != null && ids.size() > 0) {
                for (long id : ids) {
                    for (RingtoneModel model : src) {
                        if (model.getId() == id) {
                            dest.addRingtoneModel(model, false);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Kept in memory only and null until set.
     */
    public CollectionModel getSelectedCollection() {
        return selectedCollection;
    }

    public void setSelectedCollection(CollectionModel selectedCollection) {
        this.selectedCollection = selectedCollection;
    }

    public void removeFromCollection(RingtoneModel model, CollectionModel collection, ActionCallback callback) {

        if (model != null && collection != null) {
            // Runs on the worker pool, so the callback is invoked on a worker thread, not the
            // caller's.
            ThreadPoolManager.getInstance().getWorkerPool().execute(() -> {
                removeRingtoneFromCollection(collection, model, callback);
            });
        }
    }

    private void removeRingtoneFromCollection(CollectionModel collection, RingtoneModel model,
                                              ActionCallback callback) {

        RingtoneModel removedItem = collection.removeRingtoneModel(model);
        if (removedItem != null) {
            // The collections list is saved only when a model was actually removed from this
            // collection.
            saveItems(13);
        }

        // Defaults to true, so with no collections at all the model is dropped from list 14.
        boolean canBeRemoved = true;
        // only remove if the song does not exist in any other collection
        ArrayList<?> collections = getItems(13);

        if (collections != null && collections.size() > 0) {
            for (Object object : collections) {
                CollectionModel collectionModel = (CollectionModel) object;
                if (collectionModel.isRingtoneAlreadyExisted(model.getId())) {
                    canBeRemoved = false;
                    break;
                }
            }
        }

        if (canBeRemoved) {
            // Removes the model from the shared list only after every collection has been checked
            // for its id.
            removeItem(14, model);
        }
        if (callback != null) {
            callback.onAction();
        }
    }

    /*   ================= Collection mode ==================== */

    public long getTrendingCategoryId() {

        // Zero counts as unset and is replaced by 70, which is also stored; so after
        // setTrendingCategoryId(0), the next get returns 70.
        if (trendingCategoryId == 0) {
            trendingCategoryId = 70L;
        }
        return trendingCategoryId;
    }

    public void setTrendingCategoryId(long trendingCategoryId) {
        this.trendingCategoryId = trendingCategoryId;
    }

    /**
     * Held in memory only, starting at 0 for each new instance.
     */
    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns a copy of src with ad placeholders inserted, or null when the ad type is not 1 or 3,
     * src is null or empty, or the device is offline. Callers must handle null.
     */
    public ArrayList<RingtoneModel> addNativeRingtoneAds(Context context, ArrayList<RingtoneModel> src, int adsType) {

        boolean isAdType = false;
        switch (adsType) {
            case 1:
            case 3:
                isAdType = true;
                break;
        }

        if (src != null && src.size() > 0) {
            int size = src.size();
            if (isAdType && size > 0 && NetworkUtils.isOnline(context)) {
                // A shallow clone leaves src unchanged while still sharing its model objects.
                ArrayList<RingtoneModel> list = (ArrayList<RingtoneModel>) src.clone();
                for (int i = 0, len = RINGTONE_AD_POSITIONS.length; i < len; i++) {

                    // Uses the original size. For position p, src must hold at least p + 1 items;
                    // for example, position 5 needs 6. Each insert goes into the list as already
                    // grown by earlier ads.
                    if (size >= RINGTONE_AD_POSITIONS[i] + 1) {

                        // The result is 0 or 1, so the native type is 1 or 2.
                        int type = random.nextInt(1000) % 2;
                        RingtoneModel model = new RingtoneModel(true);
                        model.setTypeNative(type + 1);
                        try {
                            // An index beyond the current list size throws; the exception is
                            // caught, so only that ad is skipped.
                            list.add(RINGTONE_AD_POSITIONS[i], model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                return list;
            }
        }
        return null;

    }

    /**
     * Inserts ads into src itself and returns that same list, or null when src is null or empty,
     * or the device is offline. Each ad goes one past its listed position and always gets native
     * type 1.
     */
    public ArrayList<AppModel> addNativeAppAds(Context context, ArrayList<AppModel> src) {

        if (src != null && src.size() > 0) {

            int size = src.size();
            if (size > 0 && NetworkUtils.isOnline(context)) {

                for (int i = 0, len = APP_AD_POSITIONS.length; i < len; i++) {

                    if (size >= APP_AD_POSITIONS[i] + 1) {

                        AppModel model = new AppModel(true);

                        model.setTypeNative(1);

                        try {
                            src.add(APP_AD_POSITIONS[i] + 1, model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                return src;
            }
        }

        return null;
    }

    /**
     * These ad counters live only in memory; this class never reads or writes AppPreferences, so
     * they start at 0 for each new instance.
     */
    public long getPivotTime() {
        return pivotTime;
    }

    public void setPivotTime(long pivotTime) {
        this.pivotTime = pivotTime;
    }

    public long getDialogRemoveAds() {
        return dialogRemoveAds;
    }

    public void setDialogRemoveAds(long dialogRemoveAds) {
        this.dialogRemoveAds = dialogRemoveAds;
    }

    public long getCountClickCatOpenAds() {
        return countClickCatOpenAds;
    }

    public void setCountClickCatOpenAds(long countClickCatOpenAds) {
        this.countClickCatOpenAds = countClickCatOpenAds;
    }

    public long getCountClickRingOpenAds() {
        return countClickRingOpenAds;
    }

    public void setCountClickRingOpenAds(long countClickRingOpenAds) {
        this.countClickRingOpenAds = countClickRingOpenAds;
    }

    /**
     * Declared after their accessors; like every long field, they start at 0.
     */
    private long pivotTime;
    private long dialogRemoveAds;
    private long countClickCatOpenAds;
    private long countClickRingOpenAds;
    private long countClickCollectOpenAds;
    private long countOtherAds;
    private long pivotRewardAds;
    private long pivotTimeAds;

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    /**
     * False for each new instance and never persisted by this class.
     */
    private boolean rateShown;

    public boolean isRateShown() {
        return rateShown;
    }

    public void setRateShown(boolean rateShown) {
        this.rateShown = rateShown;
    }

    public long getCountClickCollectOpenAds() {
        return countClickCollectOpenAds;
    }

    public void setCountClickCollectOpenAds(long countClickCollectOpenAds) {
        this.countClickCollectOpenAds = countClickCollectOpenAds;
    }

    public long getCountOtherAds() {
        return countOtherAds;
    }

    public void setCountOtherAds(long countOtherAds) {
        this.countOtherAds = countOtherAds;
    }

    public long getPivotRewardAds() {
        return pivotRewardAds;
    }

    public void setPivotRewardAds(long pivotRewardAds) {
        this.pivotRewardAds = pivotRewardAds;
    }

    public long getPivotTimeAds() {
        return pivotTimeAds;
    }

    public void setPivotTimeAds(long pivotTimeAds) {
        this.pivotTimeAds = pivotTimeAds;
    }
}
