/*
 * Runs a full-screen intro pager of help pages that moves forward every 4 seconds and wraps to the
 * first page. On each page change it updates the two help texts, the background colour and the
 * Next/Done label. Setup happens in loadAdsOrSetup, which reads the arrays, fills page 0, attaches
 * the adapter and listener and starts the timer. Each page selection, whether manual or timed,
 * reschedules through one Handler, so at most one pending advance exists. Skip, Done and Back all
 * open the main screen, pass already_loaded through and finish this one.
 */
package ringtones.ringtonesfree.bestringtonesfree;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.robohorse.pagerbullet.PagerBullet;

import ringtones.ringtonesfree.bestringtonesfree.adapter.IntroPagerAdapter;

import unnamed.AppConstants;

public class BestRingIntroActivity extends BestRingFragmentActivity implements View.OnClickListener {
    public static final String TAG = "BestRingIntroActivity";

    @BindView(R.id.view_pager)
    PagerBullet mViewPager;

    @BindView(R.id.tv_help1)
    TextView mTvHelp1;

    @BindView(R.id.tv_next)
    TextView mTvNext;

    @BindView(R.id.tv_help2)
    TextView mTvHelp2;

    private String[] helpTitles;
    private String[] helpSubtitles;
    private int[] backgroundColors;

    private IntroPagerAdapter adapter;

    private Handler handler = new Handler();

    private boolean alreadyLoaded;

    @Override
    public int getContentLayout() {
        return R.layout.activity_intro;
    }

    @Override
    protected void beforeCreate() {
        super.beforeCreate();

        // requestFeature is only accepted before a content view is set, so this hook has to run
        // ahead of layout inflation.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            alreadyLoaded = intent.getBooleanExtra("already_loaded", false);
        }
    }

    @Override
    public void loadAdsOrSetup() {
        super.loadAdsOrSetup();

        // These arrays are indexed by pager position, so each needs at least as many entries as
        // HELP_IMAGES has pages.
        helpTitles = getResources().getStringArray(R.array.list_help1);
        helpSubtitles = getResources().getStringArray(R.array.list_help2);
        backgroundColors = getResources().getIntArray(R.array.bg_color_helps);

        // ViewPager does not report the first page as selected, so page 0's texts and colour are
        // set here by hand.
        mTvHelp1.setText(helpTitles[0]);
        mTvHelp2.setText(helpSubtitles[0]);
        mViewPager.setBackgroundColor(backgroundColors[0]);

        adapter = new IntroPagerAdapter(this, HELP_IMAGES);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTvHelp1.setText(helpTitles[position]);
                mTvHelp2.setText(helpSubtitles[position]);
                // On the last page the label reads Done. With 4 images, position 3 shows Done and
                // positions 0 to 2 show Next.
                mTvNext.setText(position == AppConstants.HELP_IMAGES.length - 1
                        ? R.string.title_done : R.string.title_next);
                mViewPager.setBackgroundColor(backgroundColors[position]);

                // Any selection restarts the timer, so a manual swipe also gets a full 4 seconds
                // before the next automatic move.
                scheduleNextPage();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        scheduleNextPage();
    }

    @Override
    public boolean handleBackPressed() {
        Intent intent = new Intent(this, BestRingMainActivity.class);
        intent.putExtra("already_loaded", alreadyLoaded);
        startActivity(intent);

        finish();

        // Reports Back as handled.
        return true;
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next: {
                int currentPos = mViewPager.getCurrentItem();
                // On the last page, Next acts like Done and leaves for the main screen.
                if (currentPos == HELP_IMAGES.length - 1) {
                    handleBackPressed();
                } else {
                    int next = currentPos + 1;
                    if (next >= HELP_IMAGES.length) {
                        next = 0;
                    }
                    mViewPager.setCurrentItem(next, true);
                }
            }
            break;

            case R.id.tv_skip:
                handleBackPressed();
                break;
        }
    }

    // Schedules the automatic move to the next intro page
    private void scheduleNextPage() {
        // Clears every pending post on this handler first, so repeated calls never stack several
        // advances.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::showNextPage, 4000);
    }

    private void showNextPage() {
        int position = mViewPager.getCurrentItem();
        position++;
        // Wraps to the start: with 3 pages, position 2 becomes 3 and then 0.
        if (position >= HELP_IMAGES.length) {
            position = 0;
        }

        mViewPager.setCurrentItem(position, true);

        // The page change also calls scheduleNextPage through the listener, and because each call
        // removes pending posts first, only one advance stays queued.
        scheduleNextPage();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending advance so showNextPage cannot touch the pager after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
