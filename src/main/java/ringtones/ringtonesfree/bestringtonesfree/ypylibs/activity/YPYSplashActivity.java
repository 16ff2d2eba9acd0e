/*
 * onCreate sets the layout, binds views, builds AppConfig and starts a config fetch, then checks
 * permissions if autoRequestPermission is still set. The permission path leads to
 * onPermissionGranted or onPermissionDenied, where subclasses continue. loadDataInBackground, the
 * before-hooks and showInterstitialAds are steps the subclass puts in order itself.
 * showInterstitialAds ends by running its callback, so whatever comes next belongs in that
 * callback.
 */
package ringtones.ringtonesfree.bestringtonesfree.ypylibs.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import ringtones.ringtonesfree.bestringtonesfree.R;

import unnamed.ActionCallback;
import unnamed.NetworkUtils;
import unnamed.RemoteConfigManager;
import unnamed.RingtoneDataManager;

/**
 * Entry screen base: inflates the layout, binds its views, asks for the required permissions
 * (at once unless autoRequestPermission is cleared before onCreate), loads the app's data and
 * decides on the interstitial with the remotely configured frequency and range.
 */
public abstract class YPYSplashActivity extends AppCompatActivity {
    /**
     * Matched in onRequestPermissionsResult, so results for other request codes are ignored.
     */
    private static final int REQUEST_PERMISSIONS = 1000;

    /**
     * Read in onCreate, so a subclass must clear it before super.onCreate runs.
     */
    protected boolean autoRequestPermission = true;
    protected AppConfig appConfig;

    public abstract int getLayoutId();

    public abstract void onPermissionGranted();

    public abstract void onPermissionDenied();

    public abstract File getStorageDirectory();

    public abstract String[] getRequiredPermissions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Built before permissions are asked, so AppConfig is ready for whatever
        // onPermissionGranted does.
        appConfig = new AppConfig(new RemoteConfigManager(this, 0, R.xml.remote_config_defaults));
        // No completion callback is given, so nothing waits for the fetch; getters return whatever
        // values are current.
        appConfig.remoteConfig.fetch(null);
        if (autoRequestPermission) {
            startRequestPermission();
        }
    }

    public void startRequestPermission() {
        // Stops at the first permission not held and asks for the whole array at once; the system
        // does not prompt again for those already held.
        for (String permission : getRequiredPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, getRequiredPermissions(), REQUEST_PERMISSIONS);
                return;
            }
        }
        // Reached only when every permission is already held, including for an empty array, so no
        // dialog is shown.
        onPermissionGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            // Starts false for an empty result, which Android gives when the request is cancelled,
            // so a cancel counts as a denial.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                // A single denial makes the whole request denied, e.g. {GRANTED, DENIED} gives
                // false.
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                onPermissionGranted();
            } else {
                onPermissionDenied();
            }
        }
    }

    /**
     * Runs on a worker thread: reads the stored lists and the colours.
     */
    public void loadDataInBackground() {
        RingtoneDataManager.getInstance().init(this);
        RingtoneDataManager.getInstance().initColors(this);
    }

    /**
     * Hook run just before the interstitial decision is applied.
     */
    public void beforeShowAds() {
    }

    /**
     * Offline no ad could load, so none is tried.
     */
    public boolean shouldSkipAds() {
        return !NetworkUtils.isOnline(this);
    }

    /**
     * The callback runs once: at once when no ad is to be shown, else when the ad fails to load
     * or is closed.
     */
    public void showInterstitialAds(boolean show, String adUnitId, ActionCallback callback) {
        if (!show) {
            callback.onAction();
            return;
        }
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shown as soon as it loads; the callback then waits for onAdClosed, so the next
                // step runs only after the ad is dismissed.
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                callback.onAction();
            }

            @Override
            public void onAdClosed() {
                callback.onAction();
            }
        });
        // Loading is asynchronous, so when show is true this method returns before the callback
        // runs.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Hook run just before the next screen opens.
     */
    public void beforeOpenNext() {
    }

    public boolean handleBackPressed() {
        // Back on this screen just closes it and reports the press as handled.
        finish();
        return true;
    }

    /**
     * The storage folder and the interstitial's frequency and draw range, read from Remote
     * Config (its defaults XML while nothing was fetched).
     */
    public static class AppConfig {
        /**
         * Private, but the outer activity reaches it directly to start the fetch.
         */
        private final RemoteConfigManager remoteConfig;

        AppConfig(RemoteConfigManager remoteConfig) {
            this.remoteConfig = remoteConfig;
        }

        public File getStorageDirectory() {
            // Not read from Remote Config; this is taken from the data manager's root directory.
            return RingtoneDataManager.getInstance().getRootDir();
        }

        public long getFreqAds() {
            // Returns the raw long for this key; how frequency and range combine is left to the
            // caller.
            return remoteConfig.getLong("freq_ads");
        }

        public long getStartRange() {
            return remoteConfig.getLong("start_range");
        }

        public long getStopRange() {
            return remoteConfig.getLong("stop_range");
        }
    }
}
