/*
 * Describes a ringtone with its Gson-mapped server fields and its transient playback and listing
 * state. getLinkStream finds a playable location locally, then in caches, then online, and
 * downloads into the cache folder when allowed. getDocId and getPropertiesToImport both use the
 * chart position, category id and rate kind that callers set. The boolean constructor builds an ad
 * placeholder, for which cloneObject, getLinkStream and getPropertiesToImport return null.
 */
package ringtones.ringtonesfree.bestringtonesfree.model;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AppPreferences;
import unnamed.FileDownloader;
import unnamed.NetworkUtils;
import unnamed.PathUtils;
import unnamed.RingtoneDataManager;

public class RingtoneModel extends AbstractModel implements AppConstants {
    @SerializedName("url")
    private String url;
    @SerializedName("download")
    private long download;
    @SerializedName("tag")
    private String tag;
    @SerializedName("user")
    private String user;
    @SerializedName("size")
    private String size;
    @SerializedName("rates")
    private int rates;
    @SerializedName("rated")
    private int rated;
    @SerializedName("path")
    private String path;
    /**
     * Gson skips the transient fields, so they hold only state set while the app runs.
     */
    private transient long duration;
    private transient boolean isAddListenCount;
    private transient boolean isFavorite;
    private transient boolean isDownloaded;
    private transient Date currentDate;
    private transient long catId;
    private transient String kindRate;
    private transient int topIndex;
    private transient GradientDrawable playGradientDrawable;

    public RingtoneModel(long id, String name, String image) {
        super(id, name, image);
    }


    public RingtoneModel(long id, String name) {
        super(id, name, null);
    }

    public RingtoneModel(boolean isShowAds) {
        super(isShowAds);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getDownload() {
        return download;
    }

    public void setDownload(long download) {
        this.download = download;
    }

    public String getTag() {
        // A null or empty tag reads as "", so callers never get null here.
        return TextUtils.isEmpty(tag) ? "" : tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getRates() {
        return rates;
    }

    public void setRates(int rates) {
        this.rates = rates;
    }

    public int getRated() {
        return rated;
    }

    public void setRated(int rated) {
        this.rated = rated;
    }

    @Override
    public boolean isShowAds() {
        return isShowAds;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isOfflineTrack() {
        // This only checks that a path is set. getLinkStream also checks that the file exists.
        return !TextUtils.isEmpty(path);
    }

    public RingtoneModel cloneObject() {
        // An ad placeholder has no data to copy, so null is returned.
        if (isShowAds) {
            return null;
        }

        // The clone copies the server fields, duration, favorite flag and date. The downloaded and
        // listen-count flags, chart position, category id, rate kind and drawable start at their
        // defaults. The same Date object is shared between the two models.
        RingtoneModel ringtoneModel = new RingtoneModel(id, name, image);
        ringtoneModel.setTag(tag);
        ringtoneModel.setRated(rated);
        ringtoneModel.setRates(rates);
        ringtoneModel.setPath(path);
        ringtoneModel.setUrl(url);
        ringtoneModel.setUser(user);
        ringtoneModel.setSize(size);
        ringtoneModel.setDuration(duration);
        ringtoneModel.setFavorite(isFavorite);
        ringtoneModel.setDownload(download);
        if (currentDate != null) {
            ringtoneModel.setCurrentDate(currentDate);
        }
        return ringtoneModel;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    //Allow download or not to download if possible to play it faster
    public String getLinkStream(Context context, boolean allowDownload) {
        if (isShowAds()) {
            return null;
        }

        try {
            //Locate in local
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists() && file.isFile()) {
                    return path;
                }
            }

            //Locate in cache folder
            if (!TextUtils.isEmpty(url)) {
                // The data manager is asked for a file known for this URL. An empty answer moves
                // on to the hashed cache name.
                String cachePath = RingtoneDataManager.getInstance().getRingtonePath(url);
                if (!TextUtils.isEmpty(cachePath)) {
                    return cachePath;
                }

                // The cache name is the URL's hash code plus ".dcme". A negative hash keeps its
                // minus sign, for example "-42.dcme".
                String filePath = String.valueOf(url.hashCode()) + ".dcme";
                String pathCache = RingtoneDataManager.getInstance().getCachedPath(filePath);
                if (!TextUtils.isEmpty(pathCache)) {
                    return pathCache;
                }

                //Online
                if (allowDownload) {
                    String urlStream = String.format("http://ringtones.example/ringtone/%1$s", url);
                    File folderCache = RingtoneDataManager.getInstance().getCacheDir();

                    // With a cache folder and a network connection, the file is downloaded into
                    // the cache under that name and the downloader's result is returned. Otherwise
                    // the remote address is returned for streaming.
                    if (folderCache != null && NetworkUtils.isOnline(context)) {
                        return FileDownloader.downloadFile(urlStream, folderCache.getAbsolutePath(), filePath);
                    } else {
                        return urlStream;
                    }
                }
            }
        } catch (Exception e) {
            // A failure in any step is logged, and the method falls through to the remote address
            // below.
            e.printStackTrace();
        }


        // This is reached when nothing local was found and downloading was not allowed, or after
        // an error. The result is null only when the URL is empty.
        if (!TextUtils.isEmpty(url)) {
            return String.format("http://ringtones.example/ringtone/%1$s", url);
        }
        return null;
    }

    @Override
    public Map<String, Object> getPropertiesToImport() {

        if (isShowAds()) {
            return null;
        }
        Map<String, Object> mapObj = new HashMap<>();
        // -1 marks a ringtone entry. The rate kind, chart position and category id are exported
        // here even though Gson skips them.
        mapObj.put("t", -1);
        mapObj.put("id", String.valueOf(id));
        mapObj.put("name", getName());
        if (!TextUtils.isEmpty(getImage())) {
            mapObj.put("img", getImage());
        }
        mapObj.put("download", String.valueOf(download));
        if (!TextUtils.isEmpty(tag)) {
            mapObj.put("tag", tag);
        }
        if (!TextUtils.isEmpty(kindRate)) {
            mapObj.put("kind_rate", kindRate);
        }
        // Unset optional values are left out: an empty tag, an empty rate kind, a chart position
        // of 0 or below, a category id of 0 and an empty path.
        if (topIndex > 0) {
            mapObj.put("top_index", String.valueOf(topIndex));
        }
        if (catId != 0) {
            mapObj.put("genre_id", String.valueOf(catId));
        }
        mapObj.put("user", user);
        mapObj.put("size", size);
        mapObj.put("rates", rates);
        mapObj.put("rated", rated);
        mapObj.put("url", url);
        if (!TextUtils.isEmpty(path)) {
            mapObj.put("path", path);
        }
        return mapObj;
    }


    @Override
    public String getDocId(Context context) {
        // Only chart entries get their own id. For example, position 7 in category 12 with rate
        // kind "new" gives "ringofcategory-12-new_" followed by PathUtils.padNumber(7, 4).
        if (topIndex > 0) {
            String strTopIndex = PathUtils.padNumber(topIndex, 4);

            if (catId != 0) {
                // Without a rate kind on the model, category charts use the saved genre filter
                // preference and the overall chart uses the general filter.
                String strKindRateType = !TextUtils.isEmpty(kindRate) ? kindRate : AppPreferences.getGenreFilter(context);
                return "ringofcategory-" + String.valueOf(catId) + "-" + strKindRateType + "_" + strTopIndex;
            } else {
                String strKindRateType = !TextUtils.isEmpty(kindRate) ? kindRate : AppPreferences.getFilter(context);
                return "ringtone-" + strKindRateType + "_" + strTopIndex;
            }
        }
        return super.getDocId(context);
    }

    public void setTopIndex(int topIndex) {
        this.topIndex = topIndex;
    }

    public void setCatId(long catId) {
        this.catId = catId;
    }

    public void setKindRate(String kindRate) {
        this.kindRate = kindRate;
    }

    public boolean isAddListenCount() {
        return isAddListenCount;
    }

    public void setAddListenCount(boolean addListenCount) {
        isAddListenCount = addListenCount;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public Date getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(Date currentDate) {
        this.currentDate = currentDate;
    }

    public GradientDrawable getPlayGradientDrawable() {
        return playGradientDrawable;
    }

    public void setPlayGradientDrawable(GradientDrawable playGradientDrawable) {
        this.playGradientDrawable = playGradientDrawable;
    }
}
