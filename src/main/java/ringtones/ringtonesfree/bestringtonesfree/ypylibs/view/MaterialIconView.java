/*
 * Adds no behaviour to TextView; its two constructors let it be built in code or inflated from
 * XML.
 */
package ringtones.ringtonesfree.bestringtonesfree.ypylibs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that shows an icon glyph set as text.
 */
public class MaterialIconView extends TextView {

    public MaterialIconView(Context context) {
        super(context);
    }

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
