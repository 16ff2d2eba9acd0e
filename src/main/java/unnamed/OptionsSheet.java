/*
 * Passes the context and theme resource straight to the bottom sheet dialog and adds nothing of
 * its own.
 */
package unnamed;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;

/**
 * The options sheet that OptionsSheetBuilder fills.
 */
public class OptionsSheet extends BottomSheetDialog {

    public OptionsSheet(Context context, int theme) {
        super(context, theme);
    }
}
