/*
 * Tests the main activity's search page against the API server: hot keyword chips over the
 * history, paged results with ad rows, playing a result, reusing and deleting history entries, the
 * trending fallback when nothing matches, and the offline message. shown waits until a list is
 * visible with the expected item count, then measures and lays it out so row view holders exist;
 * row reads a view from one of them. History is read from RingtoneDataManager list 17.
 */
package ringtones.ringtonesfree.bestringtonesfree;

import android.app.Application;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import ringtoneapi.RingtoneApiServer;
import ringtones.ringtonesfree.bestringtonesfree.fragment.FragmentSearchRingtone;
import ringtones.ringtonesfree.bestringtonesfree.host.Host;
import ringtones.ringtonesfree.bestringtonesfree.model.HotKeywordModel;
import ringtones.ringtonesfree.bestringtonesfree.playservice.PlaylistManager;
import unnamed.RingtoneDataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private Application app;
    private RingtoneApiServer server;
    /**
     * The search fragment's root view, found once the pager has moved to that page; every list
     * lookup is made within it.
     */
    private View page;

    @Before
    public void setUp() throws Exception {
        server = Host.startWithApi();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Host.stop(server);
    }

    private RecyclerView shown(int id, int count) throws InterruptedException {
        RecyclerView list = page.findViewById(id);
        // Fails the test if, within Host.waitFor's ten seconds, the list is not shown or holds a
        // different count.
        assertTrue(Host.waitFor(() -> list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() == count));
        // Off screen nothing is laid out; a 480 by 8000 pixel box is tall enough to bind every row
        // checked here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    private static View row(RecyclerView list, int position, int id) {
        // Null view holder throws here if the position was not laid out by shown.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static ArrayList<HotKeywordModel> history() {
        return (ArrayList<HotKeywordModel>) RingtoneDataManager.getInstance().getItems(17);
    }

    @Test
    public void searchShowsKeywordsPagesFallsBackAndKeepsHistory() throws Exception {
        // History has to be on for searches to be stored and shown.
        RingtoneDataManager.getInstance().setEnabled(true);
        BestRingMainActivity main = Robolectric.buildActivity(BestRingMainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentSearchRingtone) {
                page = fragment.getView();
            }
        }
        // the header of 10 hot keyword chips over an empty history
        RecyclerView chips = (RecyclerView) row(shown(R.id.list_history, 1), 0, R.id.list_chips);
        // With no history the list has one item, the header, and its chips list holds 10 keywords.
        assertEquals(10, chips.getAdapter().getItemCount());

        SearchView search = Host.find(main.findViewById(R.id.my_toolbar), SearchView.class);
        search.setQuery("r", true);
        // 20 of the 37 matches and 2 ad rows, then the last 17 when scrolled to the end
        shown(R.id.list_datas, 22);
        // Waiting for 39 after 22 means the second page was loaded: 37 matches plus 2 ad rows.
        RecyclerView results = shown(R.id.list_datas, 39);
        assertEquals("r", history().get(0).getName());
        Host.click(results.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(Host.waitFor(() -> PlaylistManager.getInstance().isPlaying()));
        // Tapping a result queues all 37 matches as the playlist, without the ad rows.
        assertEquals(37, PlaylistManager.getInstance().getPlaylist().size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_total_drag_drop).getVisibility());

        // Two back presses leave the player and the results and return to the history list.
        main.onBackPressed();
        main.onBackPressed();
        // Header plus one entry is 2 items; tapping the entry at position 1 searches "r" again.
        Host.click(row(shown(R.id.list_history, 2), 1, R.id.layout_root));
        shown(R.id.list_datas, 22);
        // Reusing a query keeps one history entry instead of adding a duplicate.
        assertEquals(1, history().size());

        // no match: the trending category, 70
        search.setQuery("zzz", true);
        // Seven rows here; the toast says the top trending list is shown instead.
        shown(R.id.list_datas, 7);
        assertEquals(app.getString(R.string.info_showing_top_trending), ShadowToast.getTextOfLatestToast());

        main.onBackPressed();
        // Now the header, "zzz" and "r" make 3 items; closing position 1 deletes "zzz" and leaves
        // one entry.
        Host.click(row(shown(R.id.list_history, 3), 1, R.id.icon_close));
        assertTrue(Host.waitFor(() -> history().size() == 1));

        // With no active network, the new search shows the offline no-data text instead of a list.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        search.setQuery("pop", true);
        TextView noResult = page.findViewById(R.id.tv_no_result);
        assertTrue(Host.waitFor(noResult::isShown));
        assertEquals(app.getString(R.string.info_no_data_offline), noResult.getText().toString());
    }
}
