package ringtones.ringtonesfree.bestringtonesfree;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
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
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;
import ringtones.ringtonesfree.bestringtonesfree.playservice.BestRingMusicService;

import unnamed.ActionCallback;
import unnamed.AppConstants;
import unnamed.ColorStop;
import unnamed.FileUtils;
import unnamed.NetworkUtils;
import unnamed.RingtoneDataManager;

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
     * The card background for a name: the same name always gets the same two colours.
     */
    public GradientDrawable createBackgroundDrawable(String name) {
        RingtoneDataManager.getInstance().initColors(this);
        ColorStop stop = RingtoneDataManager.getInstance().getColorStop(name);
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{stop.getStartColor(), stop.getEndColor()});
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
        sendPlayerActionWithValue(actionSuffix, -1);
    }

    /**
     * The service reads -1, the default, as no value.
     */
    public void sendPlayerActionWithValue(String actionSuffix, int value) {
        Intent intent = new Intent(this, BestRingMusicService.class);
        intent.setAction(getPackageName() + actionSuffix);
        intent.putExtra("value", value);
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

    private static final int REQUEST_PICK_CONTACT = 1002;
    private ProgressDialog progressDialog;
    private RingtoneModel contactRingtone;
    private boolean contactShowMessage;
    private ActionCallback contactCallback;

    /**
     * Told by checkRewardInterval whether ads may be tried again.
     */
    public interface OnAllowCallback {
        void onResult(boolean isAllow);
    }

    /**
     * After ten seconds, tells the callback whether the device is online, so ads that could not
     * load offline can be tried again. Nothing is told once the screen is destroyed.
     */
    public void checkRewardInterval(OnAllowCallback callback) {
        new Handler().postDelayed(() -> {
            if (!destroyed) {
                callback.onResult(NetworkUtils.isOnline(this));
            }
        }, 10000L);
    }

    /**
     * Loads a full-screen ad and shows it once it arrives.
     */
    public void loadInterstitialAds() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * False for empty results, which a cancelled request gives.
     */
    public boolean isAllGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(int messageId) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(messageId));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Sets the model's file as the default ringtone (1), notification (2) or alarm (4), or, for
     * 12, as the ringtone of a contact the user picks. Without the right to change system
     * settings (or to write contacts, for 12) the user is sent to grant it and taps again. The
     * callback runs once the sound is set; showMessage also says so in a toast.
     */
    public void setRingtoneAsType(RingtoneModel ringtone, int type, boolean showMessage, ActionCallback callback) {
        if (type == 12) {
            if (!hasPermissions(new String[]{Manifest.permission.WRITE_CONTACTS})) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CONTACTS}, REQUEST_PICK_CONTACT);
                return;
            }
            contactRingtone = ringtone;
            contactShowMessage = showMessage;
            contactCallback = callback;
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_PICK_CONTACT);
            return;
        }
        if (FileUtils.isAtLeastM() && !Settings.System.canWrite(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
            return;
        }
        try {
            RingtoneManager.setActualDefaultRingtoneUri(this, type, getMediaUri(ringtone, type));
            onRingtoneSet(showMessage, callback);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.info_set_error);
        }
    }

    /**
     * The media store row of the model's file, added if missing, flagged for the type (12 counts
     * as a ringtone).
     */
    private Uri getMediaUri(RingtoneModel ringtone, int type) {
        String path = ringtone.getPath();
        ContentValues values = new ContentValues();
        values.put(type == 2 ? MediaStore.Audio.Media.IS_NOTIFICATION
                : type == 4 ? MediaStore.Audio.Media.IS_ALARM : MediaStore.Audio.Media.IS_RINGTONE, true);
        Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = getContentResolver().query(contentUri, new String[]{MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.DATA + " = ?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String id = cursor.getString(0);
                getContentResolver().update(contentUri, values, MediaStore.Audio.Media._ID + " = ?", new String[]{id});
                return Uri.withAppendedPath(contentUri, id);
            }
        }
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.TITLE, ringtone.getName());
        return getContentResolver().insert(contentUri, values);
    }

    private void onRingtoneSet(boolean showMessage, ActionCallback callback) {
        if (showMessage) {
            showToast(R.string.info_set_successfully);
        }
        if (callback != null) {
            callback.onAction();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_CONTACT && resultCode == RESULT_OK && data != null && contactRingtone != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, getMediaUri(contactRingtone, 12).toString());
                getContentResolver().update(data.getData(), values, null, null);
                onRingtoneSet(contactShowMessage, contactCallback);
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.info_set_error);
            }
        }
    }

    /**
     * Hands the model's file to an audio editor the user chooses, allowed to read and write it.
     */
    public void cutRingtone(RingtoneModel ringtone) {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(ringtone.getPath()));
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setDataAndType(uri, "audio/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, null));
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
