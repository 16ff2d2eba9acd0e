/*
 * Value object that pairs a gradient's start and end colors with a drawable orientation.
 * GradientSelector builds one for each color pair and hands them out by hash.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;

public class ColorStop
{
    private int startColor;
    private int endColor;
    private int angle;
    /**
     * Stays top-to-bottom unless setOrientation supplies another value.
     */
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;

    public ColorStop(int startColor, int endColor)
    {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public int getStartColor()
    {
        return this.startColor;
    }

    public int getEndColor()
    {
        return this.endColor;
    }

    public void setOrientation(GradientDrawable.Orientation orientation)
    {
        this.orientation = orientation;
    }

    public int getAngle()
    {
        return this.angle;
    }
}
