/*
 * Robolectric tests for the intro pager, the more-apps screen and start-up. The intro test moves
 * the pager by advancing the main looper's clock and by clicking Next and Skip. The more-apps test
 * runs once against a local RingtoneApiServer and again after the server is stopped, expecting the
 * same list both times. Another test removes the active network and expects the screen to finish,
 * and the last one scans captured logs and opens more apps from the drawer. tearDown releases the
 * RingtoneDataManager singleton so its state doesn't carry into the next test.
 */
package ringtones.ringtonesfree.bestringtonesfree;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.robohorse.pagerbullet.PagerBullet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import ringtoneapi.RingtoneApiServer;
import ringtones.ringtonesfree.bestringtonesfree.host.Host;
import unnamed.RingtoneDataManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroAndMoreAppsTest {
    private Application app;

    @Before
    public void setUp() {
        app = Host.start();
    }

    @After
    public void tearDown() {
        RingtoneDataManager.getInstance().release();
    }

    /**
     * Takes a BestRingFragmentActivity, and the intro screen is passed to it, so the intro
     * activity must be of that type.
     */
    private static String text(BestRingFragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void introPagesMoveByThemselvesAndByNextThenOpenMain() {
        BestRingIntroActivity intro = Robolectric.buildActivity(BestRingIntroActivity.class).setup().get();
        PagerBullet pager = intro.findViewById(R.id.view_pager);
        String[] titles = intro.getResources().getStringArray(R.array.list_help1);
        int[] colors = intro.getResources().getIntArray(R.array.bg_color_helps);
        assertEquals(titles[0], text(intro, R.id.tv_help1));
        assertEquals(colors[0], ((ColorDrawable) pager.getBackground()).getColor());

        // Four seconds of main-looper time pass with no input, and the pager is expected to have
        // advanced one page on its own.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(titles[1], text(intro, R.id.tv_help1));
        assertEquals(colors[1], ((ColorDrawable) pager.getBackground()).getColor());

        // Two Next clicks from page 1 reach page 3, the last page, where the button label is
        // expected to read Done.
        Host.click(intro.findViewById(R.id.tv_next));
        Host.click(intro.findViewById(R.id.tv_next));
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Done", text(intro, R.id.tv_next));
        // From the last page the automatic advance wraps to page 0, and the label goes back to
        // Next.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Next", text(intro, R.id.tv_next));

        Host.click(intro.findViewById(R.id.tv_skip));
        // Skip must start the main activity and also finish the intro.
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertEquals(BestRingMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void moreAppsListsTheApiAppsThenTheStoredOnesAndOpensThem() throws Exception {
        RingtoneApiServer server = Host.startApi();
        // Declared outside the try so that the screen can still be finished after the server has
        // been stopped.
        BestRingMoreAppsActivity screen;
        try {
            screen = Robolectric.buildActivity(BestRingMoreAppsActivity.class).setup().get();
            RecyclerView list = screen.findViewById(R.id.list_apps);
            // The list is filled asynchronously, so the adapter is polled for before its count is
            // read.
            waitForAdapter(list);
            assertEquals(3, list.getAdapter().getItemCount());
            assertEquals(screen.getString(R.string.title_more_apps), screen.getSupportActionBar().getTitle());

            // The started intent is read from the application's shadow rather than the activity's,
            // and it must be a view action on an http or https link.
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent open = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertTrue(open.getDataString(), open.getDataString().startsWith("http"));
        } finally {
            // Runs even when an assertion fails, so the server never outlives this block.
            Host.stopApi(server);
        }
        // Finishing the first screen and idling the looper lets it wind down before a second
        // screen is built.
        screen.finish();
        shadowOf(getMainLooper()).idle();

        // the server is gone, but the stored list is still fresh
        screen = Robolectric.buildActivity(BestRingMoreAppsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.list_apps);
        waitForAdapter(list);
        // The server is stopped by now, yet the same three rows are expected.
        assertEquals(3, list.getAdapter().getItemCount());

        Host.click(screen.findViewById(R.id.btn_back));
        assertEquals(BestRingMainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsClosesOffline() {
        // With no active network info, building the screen is expected to finish it during setup.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        BestRingMoreAppsActivity screen = Robolectric.buildActivity(BestRingMoreAppsActivity.class).setup().get();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void startUpSetsUpPushAndTheDrawerOpensMoreApps() {
        boolean pushSetUp = false;
        // Passes if any captured log line carries the OneSignal tag; such a line must have been
        // logged during the start in setUp.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            pushSetUp |= item.tag.equals("OneSignal");
        }
        assertTrue(pushSetUp);
        BestRingMainActivity main = Robolectric.buildActivity(BestRingMainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        // Fires the drawer's more-apps item directly through its menu, without opening the drawer.
        main.mNavigationView.getMenu().performIdentifierAction(R.id.nav_more_apps, 0);
        assertEquals(BestRingMoreAppsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 seconds), idling the main looper each time so
     * posted work can set the adapter. It then lays the list out at 480 by 800 pixels so view
     * holders exist for the caller. It doesn't fail on a timeout; the caller's next getAdapter
     * call does.
     */
    private static void waitForAdapter(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
    }
}
