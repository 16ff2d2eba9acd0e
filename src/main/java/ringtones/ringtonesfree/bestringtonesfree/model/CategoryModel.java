/*
 * Represents a category whose image name is expanded to a full http address when read. Its
 * document id comes from its chart position or its id, and its fields are exported as a map tagged
 * -3. The chart position is transient, so Gson neither reads nor writes it, and it exists only
 * after setTopIndex.
 */
package ringtones.ringtonesfree.bestringtonesfree.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import unnamed.PathUtils;

public class CategoryModel extends AbstractModel {
    private transient int topIndex;
    @SerializedName("isTop")
    private int isTopChart;

    public CategoryModel(long id, String name, String image) {
        super(id, name, image);
    }

    @Override
    public String getImage() {
        // A bare name such as "a.jpg" becomes the upload address ending in "/a.jpg". The field
        // itself is overwritten, so later calls see the full address and skip the rewrite.
        if (!TextUtils.isEmpty(image) && !image.startsWith("http")) {
            image = String.format("http://ringtones.example/upload/%1$s", image);
        }
        return image;
    }

    @Override
    public Map<String, Object> getPropertiesToImport() {
        Map<String, Object> mapObj = new HashMap<>();
        mapObj.put("t", -3);
        mapObj.put("id", String.valueOf(id));
        mapObj.put("name", getName());
        mapObj.put("isTop", isTopChart);
        if (!TextUtils.isEmpty(getImage())) {
            mapObj.put("img", getImage());
        }
        return mapObj;
    }

    @Override
    public String getDocId(Context context) {
        // A set chart position wins over the id. Either way the id is "category-" plus a width-4
        // padded number.
        if (topIndex > 0) {
            String strTopIndex = PathUtils.padNumber(topIndex, 4);
            return "category-" + strTopIndex;
        }
        if (id > 0) {
            String strNumber = PathUtils.padNumber(id, 4);
            return "category-" + strNumber;
        }
        return super.getDocId(context);
    }

    public void setTopIndex(int topIndex) {
        this.topIndex = topIndex;
    }

    public int getTopIndex() {
        return topIndex;
    }

    public int getIsTopChart() {
        return isTopChart;
    }

    public void setIsTopChart(int isTopChart) {
        this.isTopChart = isTopChart;
    }
}
