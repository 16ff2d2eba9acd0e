/*
 * Shows a full-screen storage-permission screen and, once permission is granted, loads data on a
 * worker thread and then returns to the UI thread to decide by a random draw whether to show an
 * interstitial ad before moving on. The flow runs from the Allow button to startRequestPermission,
 * then onPermissionGranted, loadInBackground, onBackgroundLoaded and showAds, which hands
 * onAdClosed to showInterstitialAds as its callback; onAdClosed leads to openNextScreen. The
 * already_loaded and slow_network intent extras are read at creation. already_loaded is passed on
 * to the next screen, and slow_network blocks the ad.
 */
package ringtones.ringtonesfree.bestringtonesfree;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.Random;

import ringtones.ringtonesfree.bestringtonesfree.ypylibs.activity.YPYSplashActivity;

import unnamed.AppConstants;
import unnamed.AppPreferences;
import unnamed.ThreadPoolManager;

public class BestGrantActivity extends YPYSplashActivity implements View.OnClickListener, AppConstants {
    public static final String TAG = "BestGrantActivity";

    private FirebaseAnalytics analytics;

    @BindView(R.id.tv_info)
    TextView mTvInfo;

    private boolean alreadyLoaded;
    private boolean slowNetwork;

    private Random random;

    @Override
    public int getLayoutId() {
        return R.layout.activity_grant_permission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen is requested before super.onCreate runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        if (intent != null) {
            alreadyLoaded = intent.getBooleanExtra("already_loaded", false);
            slowNetwork = intent.getBooleanExtra("slow_network", false);
        }

        analytics = FirebaseAnalytics.getInstance(this);

        // Cleared before super.onCreate so the parent sees the value during its own setup; the
        // request itself is started from the Allow button in onClick.
        autoRequestPermission = false;
        super.onCreate(savedInstanceState);

        String format = getString(R.string.format_request_permission);
        String info = String.format(format, getString(R.string.app_name));

        // The format string gets the app name in place of its placeholder and is then rendered as
        // HTML, so tags in the resource show as styling.
        mTvInfo.setText(Html.fromHtml(info));

        // Used only by showAds to draw the ad value.
        random = new Random();
    }

    @Override
    public void onPermissionDenied() {

    }

    @Override
    public void onPermissionGranted() {
        loadInBackground();
    }

    @Override
    public File getStorageDirectory() {
        return appConfig.getStorageDirectory();
    }

    @Override
    public String[] getRequiredPermissions() {
        return STORAGE_PERMISSIONS;
    }

    private void loadInBackground() {
        // Keeps loadDataInBackground off the UI thread.
        ThreadPoolManager.getInstance().getWorkerPool().execute(this::onBackgroundLoaded);
    }

    private void onBackgroundLoaded() {
        loadDataInBackground();
        // Ad display and screen changes touch views, so they are posted back to the UI thread
        // after loading finishes.
        runOnUiThread(this::showAds);
    }

    public void showAds() {
        long freqAds = appConfig.getFreqAds();

        long startRange = appConfig.getStartRange();
        long stopRange = appConfig.getStopRange();
        long randomValue = 0;

        boolean matched = false;

        // The interstitial is shown only when a random value in the configured range is a multiple of the frequency
        if (startRange >= 0 && stopRange > 0 && stopRange > startRange &&
                freqAds > 0) {
            // nextInt excludes its bound, so the value lies in [startRange, stopRange). For
            // example, with start 0, stop 10 and freq 3, the draw is 0 to 9 and matches on 0, 3, 6
            // or 9, which is 4 draws in 10.
            randomValue = startRange + random.nextInt((int) (stopRange - startRange));
            if (randomValue % freqAds == 0) {
                matched = true;
            }
        }

        // Logged before the slow-network and skip checks, so the raw draw is recorded; randomValue
        // stays 0 when the range or frequency is invalid.
        logSelectContent("NewUserShowAds", "freqAds=" + freqAds + "==>random=" + randomValue);

        beforeShowAds();

        // beforeShowAds always runs, but a slow network or shouldSkipAds turns a matched draw into
        // no ad.
        matched = matched && !slowNetwork && !shouldSkipAds();

        showInterstitialAds(matched, "ca-app-pub-0000000000000000/0000000000", this::onAdClosed);
    }

    private void onAdClosed() {
        openNextScreen();
    }

    private void openNextScreen() {
        try {
            beforeOpenNext();

            Intent intent;
            // The intro flag is cleared before the intro starts, so the intro opens only once.
            if (AppPreferences.isIntro(this)) {
                AppPreferences.setIntro(this, false);
                intent = new Intent(this, BestRingIntroActivity.class);
            } else {
                intent = new Intent(this, BestRingMainActivity.class);
            }

            // Forwarded unchanged to whichever screen opens next.
            intent.putExtra("already_loaded", alreadyLoaded);

            startActivity(intent);

            // Removes this screen from the back stack, so Back from the next screen does not
            // return here.
            finish();
        } catch (Exception e) {
            // If anything above throws, the error is printed and this screen stays open; finish is
            // not reached.
            e.printStackTrace();
        }
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_allow:
                startRequestPermission();
                break;

            case R.id.tv_policy:
                openWebPage(getString(R.string.title_privacy_policy),
                        "https://ringtones.example/privacy-policy");
                break;

            case R.id.tv_tos:
                openWebPage(getString(R.string.title_term_service),
                        "https://ringtones.example/terms-of-service");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, whatever handleBackPressed returns, so the platform never
        // closes the screen on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void openWebPage(String header, String url) {
        Intent intent = new Intent(this, BestRingShowUrlActivity.class);
        intent.putExtra("KEY_HEADER", header);
        intent.putExtra("KEY_SHOW_URL", url);
        // The page opened for policy or terms is told not to show ads.
        intent.putExtra("KEY_SHOW_ADS", false);
        startActivity(intent);
    }

    /**
     * Logs a SELECT_CONTENT event with the title as both item id and item name and contentId as
     * the content type. Nothing is logged when analytics is null or the title is empty, and any
     * error is printed rather than thrown.
     */
    public void logSelectContent(String contentId, String title) {
        try {
            if (analytics != null) {
                if (!TextUtils.isEmpty(title)) {
                    Bundle contentParams = new Bundle();
                    contentParams.putString(FirebaseAnalytics.Param.ITEM_ID, title);
                    contentParams.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
                    contentParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentId);
                    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, contentParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
