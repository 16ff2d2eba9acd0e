/*
 * Launches whatever app views a url through an implicit ACTION_VIEW intent, using the url as given
 * with no check beforehand.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    /**
     * Opens the url in whatever app handles it; failures, such as no such app, are only logged.
     */
    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
