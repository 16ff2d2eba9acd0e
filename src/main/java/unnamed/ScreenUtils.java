/*
 * Returns the display size as {width, height}, arranged for the current orientation.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Display;

public class ScreenUtils {
    public static int[] getOrientedSize(Activity activity) {
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        int rawWidth = defaultDisplay.getWidth();
        int rawHeight = defaultDisplay.getHeight();
        int orientation = activity.getResources().getConfiguration().orientation;

        // Portrait puts the shorter side first and landscape the longer. For example, a 1920x1080
        // display gives {1080, 1920} in portrait and {1920, 1080} in landscape. An undefined
        // orientation returns null.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return new int[]{
                    rawWidth <= rawHeight ? rawWidth : rawHeight,
                    rawWidth > rawHeight ? rawWidth : rawHeight
            };
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return new int[]{
                    rawWidth > rawHeight ? rawWidth : rawHeight,
                    rawWidth <= rawHeight ? rawWidth : rawHeight
            };
        }

        return null;
    }
}
