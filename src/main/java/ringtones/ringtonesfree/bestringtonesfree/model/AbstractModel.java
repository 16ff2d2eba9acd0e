/*
 * Base model with Gson-mapped id, name and image, plus per-row ad state that transient keeps out
 * of JSON. An ad row is made with the boolean constructor. The adapter creates the row's AdView
 * and stores it here, and onDestroyAds releases it. getPropertiesToImport exports the fields as a
 * map, and equality is decided by id alone.
 */
package ringtones.ringtonesfree.bestringtonesfree.model;

import android.text.TextUtils;

import com.google.android.gms.ads.AdView;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import unnamed.DocumentItem;

/**
 * The fields every model shares: id, name and image from the JSON, and the ad-row flags that are
 * never serialized. Models are equal when their ids are.
 */
public class AbstractModel extends DocumentItem {
    @SerializedName("id")
    protected long id;
    @SerializedName("name")
    protected String name;
    @SerializedName("img")
    protected String image;
    protected transient boolean isShowAds;
    protected transient int typeNative;
    private transient AdView adView;

    public AbstractModel(long id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    /**
     * Builds an ad placeholder: id stays 0 and name and image stay null, so under equals such rows
     * match each other and any model with id 0.
     */
    public AbstractModel(boolean isShowAds) {
        this.isShowAds = isShowAds;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public boolean isShowAds() {
        return isShowAds;
    }

    public int getTypeNative() {
        return typeNative;
    }

    public void setTypeNative(int typeNative) {
        this.typeNative = typeNative;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }

    /**
     * Destroys the ad this row holds; false when it holds none.
     */
    public boolean onDestroyAds() {
        if (adView == null) {
            return false;
        }
        adView.destroy();
        // Cleared so that a second call returns false instead of destroying the ad again.
        adView = null;
        return true;
    }

    @Override
    public Map<String, Object> getPropertiesToImport() {
        Map<String, Object> mapObj = new HashMap<>();
        // The id is exported as a string, e.g. 42 becomes "42".
        mapObj.put("id", String.valueOf(id));
        mapObj.put("name", name);
        // Image is left out when null or empty, while name is put in even when null.
        if (!TextUtils.isEmpty(image)) {
            mapObj.put("img", image);
        }
        return mapObj;
    }

    @Override
    public boolean equals(Object object) {
        // Only the id counts, so a subclass instance and a base instance with the same id are
        // equal; hashCode hashes the same id to stay consistent.
        return object instanceof AbstractModel && ((AbstractModel) object).id == id;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }
}
