package ringtones.ringtonesfree.bestringtonesfree;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.CircularProgressBar;
import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.YPYViewPager;

/**
 * The main frame: tabs over the pager, the drawer, and the mini player at the bottom.
 */
public class BestRingMainActivity extends BestRingFragmentActivity implements View.OnClickListener {
    TabLayout mTabLayout;
    NavigationView mNavigationView;
    DrawerLayout mDrawerLayout;
    RelativeLayout mLayoutTotalListen;
    AppBarLayout mAppBarLayout;
    YPYViewPager mViewpager;
    FrameLayout mLayoutContainer;
    FrameLayout mLayoutDragDropContainer;
    ImageView mBtnSmallPlay;
    ImageView mBtnSmallNext;
    ImageView mBtnSmallPrev;
    TextView mTvSmallSong;
    TextView mTvTag;
    CircularProgressBar mProgressLoadingMusic;
    LinearLayout mLayoutSmallControl;
    View mLayoutTotalDragDrop;
    View mSmallSeekBar;

    @Override
    public int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void loadAdsOrSetup() {
        setUpToolBar(0, true);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                (Toolbar) findViewById(R.id.my_toolbar), R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        mNavigationView.setNavigationItemSelectedListener(this::onNavigationItemSelected);
        mTabLayout.setupWithViewPager(mViewpager);
    }

    private boolean onNavigationItemSelected(MenuItem item) {
        mDrawerLayout.closeDrawers();
        if (item.getItemId() == R.id.nav_more_apps) {
            startActivity(new Intent(this, BestRingMoreAppsActivity.class));
            finish();
        }
        return true;
    }

    @Override
    public boolean handleBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_small_play:
                sendPlayerAction(".action.TOGGLE_PLAYBACK");
                break;
            case R.id.btn_small_next:
                sendPlayerAction(".action.NEXT");
                break;
            case R.id.btn_small_prev:
                sendPlayerAction(".action.PREVIOUS");
                break;
        }
    }
}
