/*
 * Only the two-argument inflation constructor exists. setIndeterminate runs after super, so it
 * overrides any indeterminate setting in the XML.
 */
package ringtones.ringtonesfree.bestringtonesfree.ypylibs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * An indeterminate spinning progress; callers only show and hide it.
 */
public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
