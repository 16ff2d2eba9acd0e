/*
 * Looks up a color from the context's current theme by attribute id.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;

public class ThemeUtils {

    public static int resolveColor(int attributeId, Context context) {
        TypedArray ta = context.obtainStyledAttributes(new int[] {
                attributeId
        });
        try {
            // Returns 0 when the theme does not define the attribute; the finally block recycles
            // the TypedArray even after the return.
            return ta.getColor(0, 0);
        } finally {
            ta.recycle();
        }
    }
}
