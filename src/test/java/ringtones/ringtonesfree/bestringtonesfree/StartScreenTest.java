/*
 * Tests the start screen: the allow button asks for permissions, loads the stored data, opens the
 * intro the first time and the main screen after that, while a refusal opens nothing. It also
 * checks that the terms and privacy links open the URL screen with the right header and page.
 * setUp resets the environment with Host.start and tearDown releases RingtoneDataManager, so data
 * loaded by one test is not seen by the next.
 */
package ringtones.ringtonesfree.bestringtonesfree;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ringtones.ringtonesfree.bestringtonesfree.host.Host;
import unnamed.AppPreferences;
import unnamed.RingtoneDataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @After
    public void tearDown() {
        RingtoneDataManager.getInstance().release();
    }

    /**
     * Builds a fresh grant screen, taps allow, answers its request with the given result, and
     * returns the next activity it starts, or null after ten seconds.
     */
    private Intent allowOnce(boolean grant) throws Exception {
        BestGrantActivity activity = Robolectric.buildActivity(BestGrantActivity.class).setup().get();
        Host.click(activity.findViewById(R.id.btn_allow));
        Host.answerPermissions(activity, grant);
        return Host.waitForStartedActivity();
    }

    @Test
    public void allowLoadsDataThenOpensIntroOnceThenMain() throws Exception {
        BestGrantActivity activity = Robolectric.buildActivity(BestGrantActivity.class).setup().get();
        String info = ((TextView) activity.findViewById(R.id.tv_info)).getText().toString();
        assertTrue(info, info.startsWith(activity.getString(R.string.app_name)));

        // The first granted start opens the intro; list 7 is loaded by then and the intro flag
        // reads false afterwards.
        Intent first = allowOnce(true);
        assertEquals(BestRingIntroActivity.class.getName(), first.getComponent().getClassName());
        assertNotNull(RingtoneDataManager.getInstance().getItems(7));
        assertFalse(AppPreferences.isIntro(activity));

        // A second grant screen sees that flag and goes to the main screen.
        Intent second = allowOnce(true);
        assertEquals(BestRingMainActivity.class.getName(), second.getComponent().getClassName());
    }

    @Test
    public void denyingKeepsTheScreen() throws Exception {
        // A refusal starts no activity, so the ten-second wait returns null.
        assertNull(allowOnce(false));
    }

    @Test
    public void policyAndTermsOpenTheWebPage() throws Exception {
        BestGrantActivity activity = Robolectric.buildActivity(BestGrantActivity.class).setup().get();
        Host.click(activity.findViewById(R.id.tv_tos));
        // The terms intent is kept and later used to build the URL screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Host.click(activity.findViewById(R.id.tv_policy));
        assertEquals("Privacy policy", shadowOf(activity).getNextStartedActivity().getStringExtra("KEY_HEADER"));

        // The URL screen takes its bar title and the URL it loads from the intent extras set by
        // the grant screen.
        AppCompatActivity page = Robolectric.buildActivity(BestRingShowUrlActivity.class, intent).setup().get();
        assertEquals("Terms of service", page.getSupportActionBar().getTitle());
        WebView webView = page.findViewById(R.id.web_view);
        assertEquals("https://ringtones.example/terms-of-service", shadowOf(webView).getLastLoadedUrl());
    }
}
