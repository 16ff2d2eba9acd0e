/*
 * Represents a search keyword whose equality depends only on its name, compared without regard to
 * case.
 */
package ringtones.ringtonesfree.bestringtonesfree.model;

import android.text.TextUtils;

public class HotKeywordModel extends AbstractModel {

    public HotKeywordModel(long id, String name, String image) {
        super(id, name, image);
    }

    @Override
    public boolean equals(Object object) {
        boolean isEqual = false;

        if (object != null && object instanceof HotKeywordModel) {
            HotKeywordModel objectModel = (HotKeywordModel) object;
            // "Rock" and "rock" are equal. A keyword with an empty or null name is never equal to
            // anything, not even to itself.
            isEqual = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(objectModel.getName())
                    && name.equalsIgnoreCase(objectModel.getName());
        }
        return isEqual;
    }
}
