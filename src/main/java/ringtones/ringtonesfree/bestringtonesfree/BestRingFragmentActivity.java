package ringtones.ringtonesfree.bestringtonesfree;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import ringtones.ringtonesfree.bestringtonesfree.playservice.BestRingMusicService;

import unnamed.AppConstants;

/**
 * Base of the app's screens: runs beforeCreate, inflates getContentLayout, binds the views and
 * then, unless autoLoadAds is cleared, loadAdsOrSetup. Back goes to handleBackPressed first and
 * then to exitActivity.
 */
public abstract class BestRingFragmentActivity extends AppCompatActivity implements AppConstants {
    RelativeLayout mLayoutBg;
    boolean autoLoadAds = true;
    String screenName;
    boolean destroyed;

    public abstract int getContentLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        beforeCreate();
        super.onCreate(savedInstanceState);
        setContentView(getContentLayout());
        ButterKnife.bind(this);
        if (autoLoadAds) {
            loadAdsOrSetup();
        }
    }

    /**
     * Runs before the window gets any content, where window features are requested.
     */
    protected void beforeCreate() {
    }

    /**
     * Runs once the views are bound: each screen sets itself up here.
     */
    public void loadAdsOrSetup() {
    }

    public boolean handleBackPressed() {
        return false;
    }

    public boolean exitActivity() {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (!handleBackPressed()) {
            exitActivity();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setUpToolBar(int backgroundColor, boolean showHome) {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        if (backgroundColor != 0) {
            toolbar.setBackgroundColor(backgroundColor);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showHome);
    }

    public void setActionBarTitle(int titleRes) {
        getSupportActionBar().setTitle(titleRes);
    }

    public void setUpRecyclerView(RecyclerView recyclerView, Drawable divider) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (divider != null) {
            DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            decoration.setDrawable(divider);
            recyclerView.addItemDecoration(decoration);
        }
    }

    /**
     * Loads a banner into the layout's ad container, which is hidden when no ad loads.
     */
    public void loadBannerAds() {
        ViewGroup layoutAds = findViewById(R.id.layout_ads);
        if (layoutAds != null && layoutAds.getChildCount() == 0) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    layoutAds.setVisibility(View.GONE);
                }
            });
            layoutAds.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    public void sendPlayerAction(String actionSuffix) {
        Intent intent = new Intent(this, BestRingMusicService.class);
        intent.setAction(getPackageName() + actionSuffix);
        startService(intent);
    }

    /**
     * Sends a select_content event; nothing is sent for an empty title.
     */
    public void logSelectContent(String contentId, String title) {
        if (!TextUtils.isEmpty(title)) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, title);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentId);
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
