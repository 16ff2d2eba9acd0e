/*
 * Caches ringtone, category and app lists in a Couchbase Lite view keyed by a type code stored in
 * each document's t field: -1 for ringtones, -3 for categories, -4 for apps. mapDocument builds
 * the view keys from these codes, the getters query those keys, and createItem rebuilds the
 * matching model for each type code. Separate documents named "timestamp-" plus a type record when
 * a list was saved, and isExpired compares against that time. Reads check the inherited opened
 * flag, and most catch blocks clear it, so after a failure those reads return null or 0.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.couchbase.lite.Document;
import com.couchbase.lite.Emitter;
import com.couchbase.lite.Mapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ringtones.ringtonesfree.bestringtonesfree.model.AppModel;
import ringtones.ringtonesfree.bestringtonesfree.model.CategoryModel;
import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;

public class SearchCache extends CouchbaseStore implements AppConstants {

    public SearchCache(Context context) {
        // The value 21600 is handed to CouchbaseStore as it stands.
        super(context, 21600);
    }

    @Override
    public String getViewName() {
        return "search";
    }

    @Override
    public String getViewVersion() {
        // The version string is returned with the view name and mapper to the inherited store.
        return "3.0";
    }

    @Override
    public Mapper getMapper() {
        return SearchCache::mapDocument;
    }

    // Keys: ringtones (-1) by type, genre and rate kind; categories (-3) and apps (-4) by type
    private static void mapDocument(Map<String, Object> doc, Emitter emitter) {
        Object type = doc.get("t");
        if (null != type) {
            int typeInt = Integer.parseInt(type.toString());
            if (typeInt == -1) {
                String rid = doc.get("id").toString();
                String catId = (String) doc.get("genre_id");
                String rating = (String) doc.get("kind_rate");
                if (!TextUtils.isEmpty(catId)) {
                    List<String> keys = new ArrayList<>();
                    keys.add(String.valueOf(typeInt));
                    keys.add(catId);
                    if (!TextUtils.isEmpty(rating)) {
                        keys.add(rating);
                    }
                    emitter.emit(keys, rid);
                }
            } else if (typeInt == -3) {
                String rid = doc.get("id").toString();
                List<String> keys = new ArrayList<>();
                keys.add(String.valueOf(typeInt));
                emitter.emit(keys, rid);
                // Categories emit twice from the same list, first as [-3] and then, after the id
                // is inserted at index 0, as [id, -3]; for id 7 the keys are ["-3"] and ["7",
                // "-3"].
                keys.add(0, rid);
                emitter.emit(keys, rid);
            } else if (typeInt == -4) {
                String rid = doc.get("id").toString();
                List<String> keys = new ArrayList<>();
                keys.add(String.valueOf(typeInt));
                emitter.emit(keys, rid);
            }
        }
    }

    @Override
    public DocumentItem createItem(int type, Map<String, Object> value) {
        long id = getLong(value, "id");
        String name = getString(value, "name");
        String img = getString(value, "img");

        if (type == -1) {
            RingtoneModel model = new RingtoneModel(id, name, img);
            model.setUrl(getString(value, "url"));
            model.setDownload(getLong(value, "download"));
            model.setTag(getString(value, "tag"));
            model.setUser(getString(value, "user"));
            model.setSize(getString(value, "size"));
            model.setRates(getInt(value, "rates"));
            model.setRated(getInt(value, "rated"));
            model.setTopIndex(getInt(value, "top_index"));
            model.setCatId(getLong(value, "genre_id"));
            return model;
        }
        if (type == -3) {
            CategoryModel model = new CategoryModel(id, name, img);
            model.setTopIndex(getInt(value, "top_index"));
            model.setIsTopChart(getInt(value, "isTop"));
            return model;
        }
        if (type == -4) {
            AppModel model = new AppModel(id, name, img);
            model.setDes(getString(value, "des"));
            model.setPkg(getString(value, "&pkg="));
            model.setUrl(getString(value, "url"));
            return model;
        }
        return null;
    }

    /**
     * Start and end keys are the same, so this is an exact match on [-1, catId, rating]. Ringtones
     * emitted without a kind_rate part never match. Returns null when the store is not opened,
     * catId is 0, rating is empty, or the query throws.
     */
    public ArrayList<RingtoneModel> getRingtones(long catId, String rating, boolean descending, int skip, int limit) {
        if (opened) {
            try {
                if (manager != null && database != null && catId != 0 && !TextUtils.isEmpty(rating)) {
                    List<String> keys = Arrays.asList(String.valueOf(-1), String.valueOf(catId), rating);
                    return (ArrayList<RingtoneModel>) queryItems(-1, descending, keys, keys, limit, skip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Copying the existing properties before putProperties carries the current revision id, which
     * Couchbase Lite needs to update a document that already exists. The time is stored as a
     * string of epoch milliseconds. Returns false for an empty type, a closed store or any
     * failure.
     */
    public boolean saveTimestamp(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        try {
            if (manager != null && database != null && opened) {
                String key = "timestamp-" + type;
                Document doc = database.getDocument(key);
                Map<String, Object> props = new HashMap<>();
                if (null != doc.getProperties()) {
                    props.putAll(doc.getProperties());
                }
                props.put("key", type);
                props.put("timestamp", String.valueOf(System.currentTimeMillis()));
                doc.putProperties(props);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing opened makes later reads that check the flag return null or 0 instead of
            // touching the database again.
            opened = false;
        }
        return false;
    }

    /**
     * Returns 0 for an empty type, for a closed store, or when reading fails; a failure also
     * clears opened.
     */
    public long getTimestamp(String rateType) {
        long timestamp = 0;
        if (TextUtils.isEmpty(rateType)) {
            return timestamp;
        }
        try {
            if (manager != null && database != null && opened) {
                String key = "timestamp-" + rateType;
                Document doc = database.getDocument(key);
                timestamp = getLong(doc.getProperties(), "timestamp");
            }
        } catch (Exception e) {
            e.printStackTrace();
            opened = false;
        }
        return timestamp;
    }

    /**
     * An empty type counts as not expired. Otherwise the stored time, which is 0 if nothing was
     * saved or the read failed, goes to the inherited isExpired.
     */
    public boolean isExpired(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        long timestamp = getTimestamp(type);
        return isExpired(timestamp);
    }

    /**
     * Fetches every cached ringtone for the category and rating, with skip and limit both 0, then
     * deletes each one. createItem fills catId but not kind rate, so both are set from the
     * arguments before deleteDocument.
     */
    public void deleteRingtones(long catId, String rating) {
        try {
            if (this.manager != null && database != null) {
                ArrayList<RingtoneModel> list = getRingtones(catId, rating, true, 0, 0);
                if (list != null && list.size() > 0) {
                    for (RingtoneModel model : list) {
                        model.setCatId(catId);
                        model.setKindRate(rating);
                        deleteDocument(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            opened = false;
        }
    }

    /**
     * Deletes each category returned by getCategories; nothing happens when the store is not
     * opened, because that getter then returns null.
     */
    public void deleteCategories() {
        try {
            if (this.manager != null && database != null) {
                ArrayList<CategoryModel> list = getCategories();
                if (list != null && list.size() > 0) {
                    for (CategoryModel model : list) {
                        deleteDocument(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            opened = false;
        }
    }

    /**
     * Start and end keys are both [-3], so only the single-part keys match and not the [id, -3]
     * keys, which gives each category once.
     */
    public ArrayList<CategoryModel> getCategories() {
        if (opened) {
            try {
                if (manager != null && database != null) {
                    List<String> keys = Arrays.asList(String.valueOf(-3));
                    return (ArrayList<CategoryModel>) queryItems(-3, false, keys, keys, 0, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same pattern as deleteCategories, deleting each app that getApps returns.
     */
    public void deleteApps() {
        try {
            if (this.manager != null && database != null) {
                ArrayList<AppModel> list = getApps();
                if (list != null && list.size() > 0) {
                    for (AppModel model : list) {
                        deleteDocument(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            opened = false;
        }
    }

    /**
     * Matches the single key [-4], the only key emitted for apps; returns null when the store is
     * not opened or the query throws.
     */
    public ArrayList<AppModel> getApps() {
        if (opened) {
            try {
                if (manager != null && database != null) {
                    List<String> keys = Arrays.asList(String.valueOf(-4));
                    return (ArrayList<AppModel>) queryItems(-4, false, keys, keys, 0, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
