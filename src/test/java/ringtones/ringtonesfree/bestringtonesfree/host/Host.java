package ringtones.ringtonesfree.bestringtonesfree.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import com.google.firebase.FirebaseApp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

import ringtoneapi.RingtoneApiServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Android plays on a device: mounted storage, the manifest's providers,
 * answering permission requests, and waiting for work that the app hands to its worker threads.
 */
public class Host {

    public static Application start() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // what the manifest's FirebaseInitProvider does when a device starts the app
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Taps the view, then lets the main looper run, as the next frame would; ButterKnife's
     * clicks stay disabled until it does.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Starts the ringtone API stand-in and points the JVM's HTTP proxy at it.
     */
    public static RingtoneApiServer startApi() throws Exception {
        RingtoneApiServer server = new RingtoneApiServer(0, new File("stubs/ringtoneapi"));
        server.start();
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    public static void stopApi(RingtoneApiServer server) {
        server.stop();
        System.setProperty("http.proxyPort", "9");
    }

    /**
     * Answers the activity's permission request, if it made one, as the system dialog would.
     */
    public static void answerPermissions(Activity activity, boolean grant) {
        if (shadowOf(activity).getLastRequestedPermission() == null) {
            return;
        }
        shadowOf(activity).getNextStartedActivity();
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[permissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        }
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                permissions, results);
    }

    public static Intent waitForStartedActivity() throws InterruptedException {
        return waitForStartedActivity(10000);
    }

    /**
     * Runs the main looper until the app starts another activity, for up to the given time.
     */
    public static Intent waitForStartedActivity(long millis) throws InterruptedException {
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }
}
