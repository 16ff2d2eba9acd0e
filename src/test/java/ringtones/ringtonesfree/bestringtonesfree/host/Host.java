/*
 * Sets up the test JVM the way a device would before and around the app: mounted storage, Firebase
 * set up, cleared FileProvider roots and, when asked, the local API server with a fixed 10 s media
 * length. It routes intents sent to the playback service into one Robolectric-built service and
 * runs the main looper, and waits with real sleeps for work on worker threads. start resets the
 * shared service, so each test must call it (directly or through startWithApi) before runServices,
 * and stop releases the singletons the app keeps across tests.
 */
package ringtones.ringtonesfree.bestringtonesfree.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.Arrays;

import ringtoneapi.RingtoneApiServer;
import ringtones.ringtonesfree.bestringtonesfree.playservice.BestRingMusicService;
import ringtones.ringtonesfree.bestringtonesfree.playservice.PlaylistManager;
import unnamed.RingtoneDataManager;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Android plays on a device: mounted storage, the manifest's providers,
 * answering permission requests, and waiting for work that the app hands to its worker threads.
 */
public class Host {
    /**
     * The one service instance for the current test; it is created by the first intent and then
     * reused, as Android keeps one running service.
     */
    private static ServiceController<BestRingMusicService> service;

    public static Application start() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Dropping the previous test's controller makes the next intent create a new service.
        service = null;
        // each test has its own storage folder, but FileProvider keeps the first one it saw
        try {
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // Fails setup if the field is gone, rather than letting tests run with storage roots
            // from an earlier test.
            throw new IllegalStateException(e);
        }
        // what the manifest's FirebaseInitProvider does when a device starts the app
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Hands each intent the app sent to its playback service on to the one running service, as
     * Android would, then lets the main looper run.
     */
    public static void runServices() {
        Intent intent;
        // Drains every queued start request, including any that a command queues while it runs,
        // until none is left.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(BestRingMusicService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 0);
        }
        // Idles only after all commands are delivered, so work they post to the main thread runs
        // in one pass.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Runs the services and the main looper, its clock moving on with real time, until the
     * condition holds, for up to ten seconds.
     */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds, stopping early as soon as the condition
        // holds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            runServices();
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        // Checked once more, so a condition that becomes true in the last round still counts.
        return condition.getAsBoolean();
    }

    /**
     * The first view of the given type in the tree, depth first.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view of that type is in the tree.
        return null;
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
        // The app's HTTP client is sent through this port, so its requests reach the local server.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    public static void stopApi(RingtoneApiServer server) {
        server.stop();
        // The port is moved off the stopped server.
        System.setProperty("http.proxyPort", "9");
    }

    /**
     * The start with the API stand-in running, the stored lists loaded as the start screen loads
     * them, and a media decoder for which every sound lasts 10 s.
     */
    public static RingtoneApiServer startWithApi() throws Exception {
        // start comes first so storage is mounted before the data manager initialises with the
        // application.
        RingtoneDataManager.getInstance().init(start());
        // Every data source gets a 10 s length, so streamed songs can be prepared without
        // registering each URL.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        return startApi();
    }

    public static void stop(RingtoneApiServer server) {
        stopApi(server);
        // Releases the playlist and the data manager, which outlive a single test.
        PlaylistManager.getInstance().release();
        RingtoneDataManager.getInstance().release();
    }

    /**
     * Answers the activity's permission request, if it made one, as the system dialog would.
     */
    public static void answerPermissions(Activity activity, boolean grant) {
        // Nothing to answer if the activity never asked.
        if (shadowOf(activity).getLastRequestedPermission() == null) {
            return;
        }
        // Drops the intent the permission request queued, so a later waitForStartedActivity sees
        // only what the activity starts afterwards.
        shadowOf(activity).getNextStartedActivity();
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[permissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting also marks the permissions as held, so later checks by the app pass as well as
        // the callback.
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
        // Checks every 20 ms, so 10000 ms gives 500 rounds; null when nothing was started in that
        // time.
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
