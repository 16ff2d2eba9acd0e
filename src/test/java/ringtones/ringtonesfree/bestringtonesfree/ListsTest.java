/*
 * Robolectric tests for the Discover categories and the top-chart list. Each test runs against a
 * RingtoneApiServer started by Host.startWithApi and stopped in tearDown. Expected names come from
 * RingtoneApi calls against that same server. After the online checks, each test removes the
 * active network and rebuilds the main activity to confirm that lists shown earlier still load.
 * The list helper waits for an exact row count and then lays the list out tall enough that every
 * row is bound.
 */
package ringtones.ringtonesfree.bestringtonesfree;

import android.app.Application;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ringtoneapi.RingtoneApiServer;
import ringtones.ringtonesfree.bestringtonesfree.host.Host;
import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;
import ringtones.ringtonesfree.bestringtonesfree.playservice.PlaylistManager;
import unnamed.AppPreferences;
import unnamed.RingtoneApi;
import unnamed.RingtoneDataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private Application app;
    private RingtoneApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startWithApi();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Host.stop(server);
    }

    /**
     * Waits for an exact count rather than just a non-empty adapter, because lists grow by pages:
     * the chart shows 20 rows first and 40 after scrolling.
     */
    private static RecyclerView list(View page, int count) throws InterruptedException {
        assertTrue(Host.waitFor(() -> {
            RecyclerView list = page.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        }));
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Exact 480 by 8000 pixel specs leave room for every row, so holders deep in a 20-row list
        // are still bound when findViewHolderForAdapterPosition runs.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Opens the category at the position of the Discover list and gives its first ringtone's name.
     */
    private static String openCategory(BestRingMainActivity main, int position) throws InterruptedException {
        // Positions count the header row, so 1 opens the first category. The opened category list
        // is expected to hold 6 ringtones.
        Host.click(list(main.findViewById(R.id.view_pager), 7).findViewHolderForAdapterPosition(position).itemView);
        return text(list(main.findViewById(R.id.container), 6), 0, R.id.tv_ringtone_name);
    }

    @Test
    public void discoverListsCategoriesOpensOneAndWorksOffline() throws Exception {
        ActivityController<BestRingMainActivity> controller = Robolectric.buildActivity(BestRingMainActivity.class).setup();
        BestRingMainActivity main = controller.get();
        // 6 categories under a header holding the 2 top-chart ones
        RecyclerView categories = list(main.findViewById(R.id.view_pager), 7);
        // The header row contains its own nested list of top-chart entries.
        RecyclerView top = categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_top_datas);
        assertEquals(2, top.getAdapter().getItemCount());
        // Fragment index 2 holds the chart page of 20 rows; its first name is kept for comparison
        // in the offline run.
        String chartFirst = text(list(main.getSupportFragmentManager().getFragments().get(2).getView(), 20),
                0, R.id.tv_ringtone_name);

        String classical = openCategory(main, 1);
        // Back closes the category so that the Discover list can be clicked again.
        main.onBackPressed();
        String funny = openCategory(main, 2);
        // The category at position 2 must match what the API returns for these arguments under the
        // filter currently saved in AppPreferences.
        assertEquals(RingtoneApi.getRingtonesByCategory(app, 0, 1, 3, 0, AppPreferences.getFilter(app))
                .getListModels().get(0).getName(), funny);
        RecyclerView ringtones = list(main.findViewById(R.id.container), 6);
        // Tapping a ringtone must start playback and reveal the drag panel.
        ringtones.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(Host.waitFor(() -> PlaylistManager.getInstance().isPlaying()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_total_drag_drop).getVisibility());
        // The first activity is fully torn down, so the offline instance starts fresh.
        controller.pause().stop().destroy();

        // offline, each chart shows the first page kept under its own key
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(BestRingMainActivity.class).setup().get();
        assertEquals(chartFirst, text(list(main.getSupportFragmentManager().getFragments().get(2).getView(), 20),
                0, R.id.tv_ringtone_name));
        assertEquals(classical, openCategory(main, 1));
        main.onBackPressed();
        assertEquals(funny, openCategory(main, 2));
    }

    @Test
    public void topChartFollowsTheFilterPagesMarksFavouritesAndWorksOffline() throws Exception {
        BestRingMainActivity main = Robolectric.buildActivity(BestRingMainActivity.class).setup().get();
        main.findViewById(R.id.view_pager);
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        View chart = main.getSupportFragmentManager().getFragments().get(2).getView();
        RecyclerView ringtones = list(chart, 20);
        // Row 0 must match the first item of API page 1 in most_popular order.
        assertEquals(RingtoneApi.getRingtonesPage(app, 0, 1, "most_popular").getListModels().get(0).getName(),
                text(ringtones, 0, R.id.tv_ringtone_name));
        // Scrolling to the last of 20 rows and a little further is expected to load page 2, so the
        // list grows to 40.
        ringtones.scrollToPosition(19);
        ringtones.scrollBy(0, 100);
        list(chart, 40);

        Host.click(main.findViewById(R.id.action_filter));
        android.support.v7.app.AlertDialog filter = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the filter dialog must save "rating" as the filter and reload the chart at 20
        // rows.
        filter.getListView().performItemClick(null, 1, 1);
        assertEquals("rating", AppPreferences.getFilter(app));
        ringtones = list(chart, 20);
        assertEquals(RingtoneApi.getRingtonesPage(app, 0, 1, "rating").getListModels().get(0).getName(),
                text(ringtones, 0, R.id.tv_ringtone_name));

        // Liking row 0 must put that ringtone first in data-manager list 7, the list the favourite
        // tests read.
        ringtones.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_like).performClick();
        RingtoneModel first = (RingtoneModel) RingtoneDataManager.getInstance().getItems(7).get(0);
        assertEquals(text(ringtones, 0, R.id.tv_ringtone_name), first.getName());
        // The row's menu button must open a dialog.
        ringtones.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_menu).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // offline, the stored first page of the chosen order shows
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(BestRingMainActivity.class).setup().get();
        // Passing this wait is the whole check; a timeout fails the assertTrue inside list.
        list(main.getSupportFragmentManager().getFragments().get(2).getView(), 20);
    }
}
