/*
 * Drives the app by hand inside Robolectric. It starts the app and the ringtone API server, then
 * launches the launcher activity. For each id in the clicks property it taps that view, answers
 * permission requests, and either builds the activity the tap started or prints the current screen
 * again. The finally block stops the API server even when a tap throws.
 */
package ringtones.ringtonesfree.bestringtonesfree.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ringtoneapi.RingtoneApiServer;

/**
 * The start: not a test (the default test run leaves it out). It does the host's part only:
 * starts the ringtone API stand-in, launches the launcher activity as Android does, taps the views
 * named in -Dclicks (ids, comma-separated), grants what the app asks, hands each started activity
 * on and prints what each screen shows.
 * <p>
 * mvn test -Dtest=StartApp -Dclicks=btn_allow,tv_next
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = Host.start();
        RingtoneApiServer server = Host.startApi();
        try {
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = launch(intent);
            // With no clicks property the split yields one empty string, and empty entries as in
            // "a,,b" are skipped, so only the first screen prints.
            for (String id : System.getProperty("clicks", "").split(",")) {
                if (id.isEmpty()) {
                    continue;
                }
                System.out.println("> tap " + id);
                Host.click(activity.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName())));
                Host.answerPermissions(activity, true);
                intent = Host.waitForStartedActivity(3000);
                // Only intents aimed at this app's own package are built and followed; another
                // app's intent, or none within 3000 ms, leaves the current activity and reprints
                // it.
                if (intent != null && intent.getComponent() != null
                        && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    activity = launch(intent);
                } else {
                    if (intent != null) {
                        System.out.println("> the app asks another app for " + intent);
                    }
                    print(activity);
                }
            }
        } finally {
            Host.stopApi(server);
        }
    }

    private static Activity launch(Intent intent) throws Exception {
        // Throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The result is ignored; this only gives the new screen up to 1500 ms for anything it
        // starts while being set up.
        Host.waitForStartedActivity(1500);
        print(activity);
        return activity;
    }

    private static void print(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Lays the window out at a fixed 480 by 800 so views that add children during layout have
        // them before the walk.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closing)" : ""));
        print(root, "  ");
    }

    private static void print(View view, String indent) {
        // A view that is not visible skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own resource package, are named; framework
        // and unset ids print an empty name.
        String id = view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + id + ": " + ((TextView) view).getText());
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            System.out.println(indent + id + ": " + ((RecyclerView) view).getAdapter().getItemCount() + " rows");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the same indent, so the printed list is flat.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
