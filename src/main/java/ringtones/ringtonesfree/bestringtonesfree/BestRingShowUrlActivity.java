/*
 * Reads three intent extras: KEY_HEADER becomes the toolbar title, KEY_SHOW_URL is the page to
 * load, and KEY_SHOW_ADS, which is false when absent, decides whether a banner is loaded.
 */
package ringtones.ringtonesfree.bestringtonesfree;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page under a toolbar titled with the header the caller sends, with a banner ad
 * when asked.
 */
public class BestRingShowUrlActivity extends BestRingFragmentActivity {

    @Override
    public int getContentLayout() {
        return R.layout.activity_show_url;
    }

    @Override
    public void loadAdsOrSetup() {
        setUpToolBar(0, true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("KEY_HEADER"));
        WebView webView = findViewById(R.id.web_view);
        // With a plain WebViewClient installed, links that are tapped load inside this WebView
        // rather than being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("KEY_SHOW_URL"));
        if (getIntent().getBooleanExtra("KEY_SHOW_ADS", false)) {
            loadBannerAds();
        }
    }
}
