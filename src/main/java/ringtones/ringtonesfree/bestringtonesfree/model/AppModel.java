/*
 * Holds an app entry's package name, description and URL alongside the shared model fields, and
 * turns it into a document id and a property map. The boolean constructor makes an ad placeholder,
 * for which the map is null.
 */
package ringtones.ringtonesfree.bestringtonesfree.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import unnamed.PathUtils;

public class AppModel extends AbstractModel {
    @SerializedName("pkg")
    private String pkg;
    @SerializedName("des")
    private String des;
    @SerializedName("url")
    private String url;

    public AppModel(long id, String name, String image) {
        super(id, name, image);
    }

    public AppModel(boolean isShowAds) {
        super(isShowAds);
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getDocId(Context context) {
        // A positive id gives "app-_" plus PathUtils.padNumber(id, 4). A zero or negative id uses
        // the parent's id.
        if (id > 0) {
            String strNumber = PathUtils.padNumber(id, 4);
            return "app-_" + strNumber;
        }
        return super.getDocId(context);
    }

    @Override
    public Map<String, Object> getPropertiesToImport() {

        if (isShowAds) {
            return null;
        }
        Map<String, Object> mapObj = new HashMap<>();
        // -4 marks an app entry, where ringtones use -1 and categories use -3.
        mapObj.put("t", -4);
        mapObj.put("id", String.valueOf(id));
        mapObj.put("name", getName());
        if (!TextUtils.isEmpty(getImage())) {
            mapObj.put("img", getImage());
        }
        // These three values go in even when null, which HashMap allows.
        mapObj.put("&pkg=", pkg);
        mapObj.put("url", url);
        mapObj.put("des", des);
        return mapObj;
    }
}
