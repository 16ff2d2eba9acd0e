/*
 * Builds one ColorStop for each left/right color pair and picks one for an object by its hash
 * code, so equal hashes map to the same gradient.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.Random;

public class GradientSelector
{
    private ArrayList<ColorStop> colorStops;
    private Random random = new Random(System.currentTimeMillis());

    public GradientSelector(int[] leftColors, int[] rightColors, GradientDrawable.Orientation orientation)
    {
        int leftCount = leftColors != null ? leftColors.length : 0;
        int rightCount = rightColors != null ? rightColors.length : 0;

        // Both arrays must be non-empty and of equal length; otherwise colorStops stays null and
        // pickStop returns null.
        if(leftCount > 0 && rightCount > 0 && rightCount == leftCount)
        {
            this.colorStops = new ArrayList<ColorStop>();
            for (int i = 0; i < leftCount; i++)
            {
                ColorStop colorStop = new ColorStop(leftColors[i], rightColors[i]);
                if(orientation != null)
                {
                    colorStop.setOrientation(orientation);
                }

                this.colorStops.add(colorStop);
            }
        }
    }

    public ColorStop pickStop(Object obj)
    {
        ColorStop colors = null;
        if(this.colorStops != null && this.colorStops.size() > 0 && random != null)
        {
            // obj must be non-null. Example: a hash of -7 with 3 stops gives |-7| % 3 = 1, the
            // second stop.
            int index = Math.abs(obj.hashCode()) % colorStops.size();
            colors = colorStops.get(index);
        }

        return colors;
    }
}
