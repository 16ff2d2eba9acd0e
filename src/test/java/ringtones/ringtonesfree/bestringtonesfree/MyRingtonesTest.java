/*
 * Robolectric tests for the My Ringtones tab and for collections, with data held in
 * RingtoneDataManager. setUp starts the app through Host and makes every MediaPlayer source report
 * a 10000 ms duration with no preparation delay. It also registers a MediaStoreProvider and writes
 * two files, Alpha and Bravo, into a temporary folder as audio entries. Each test seeds
 * data-manager lists directly, opens the main activity on a pager tab, and clicks through header
 * buttons, row menus and dialogs. After each step it polls with shows until a list has the
 * expected rows and text. tearDown releases the playlist and data singletons so that playback and
 * lists don't carry over.
 */
package ringtones.ringtonesfree.bestringtonesfree;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import ringtones.ringtonesfree.bestringtonesfree.fragment.FragmentMyCollection;
import ringtones.ringtonesfree.bestringtonesfree.fragment.FragmentMyRingtone;
import ringtones.ringtonesfree.bestringtonesfree.host.Host;
import ringtones.ringtonesfree.bestringtonesfree.host.MediaStoreProvider;
import ringtones.ringtonesfree.bestringtonesfree.model.CollectionModel;
import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;
import ringtones.ringtonesfree.bestringtonesfree.playservice.PlaylistManager;
import unnamed.RingtoneDataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyRingtonesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private RingtoneDataManager data;
    private RingtoneModel alpha;
    private RingtoneModel bravo;

    @Before
    public void setUp() throws Exception {
        data = RingtoneDataManager.getInstance();
        data.init(Host.start());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        MediaStoreProvider store = MediaStoreProvider.register();
        alpha = audio(store, "Alpha");
        bravo = audio(store, "Bravo");
    }

    @After
    public void tearDown() {
        PlaylistManager.getInstance().release();
        data.release();
    }

    private RingtoneModel audio(MediaStoreProvider store, String name) throws Exception {
        // 2048 zero bytes give the file a nonzero length at a real path.
        String path = Files.write(new File(folder.getRoot(), name).toPath(), new byte[2048]).toString();
        // The value the store returns for the new audio entry becomes the model's first
        // constructor argument. The path is then set so the model points at the written file.
        RingtoneModel model = new RingtoneModel(store.addAudio(name, "", path, 1, true), name);
        model.setPath(path);
        return model;
    }

    /**
     * Builds a fully set-up main activity and switches its pager; the tests use 3 for My Ringtones
     * and 4 for My Collection.
     */
    private static BestRingMainActivity tab(int position) {
        BestRingMainActivity main = Robolectric.buildActivity(BestRingMainActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(position);
        return main;
    }

    private static View page(BestRingMainActivity main, Class<?> type) {
        // Takes the first attached fragment of the given class; get throws when there is none,
        // which fails the test.
        return main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    /**
     * Re-measures and lays out at a fixed 480 by 8000 pixels so that rows added since the last
     * pass become children. This is why shows and row call it every time.
     */
    private static RecyclerView laid(View page) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    /** Waits until the list shows the rows and the row at the position shows the text. */
    private static RecyclerView shows(View page, int rows, int position, int id, String expected) throws Exception {
        assertTrue(expected, Host.waitFor(() -> {
            RecyclerView list = laid(page);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                    && expected.equals(text(list.getChildAt(position), id));
        }));
        return laid(page);
    }

    private static View row(View page, int position, int id) {
        return laid(page).getChildAt(position).findViewById(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for a TextView whose text equals the given string, which it then clicks.
     * It returns the click result, so a matching view without a click listener yields false and
     * the search continues with its siblings.
     */
    private static boolean choose(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (choose(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves the string resource and clicks that label in the latest dialog, failing with the
     * label text when nothing clickable matched.
     */
    private static void choose(int title) {
        String text = RuntimeEnvironment.getApplication().getString(title);
        assertTrue(text, choose(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /**
     * Types the name into the EditText that Host.find returns from the latest dialog, then presses
     * the positive button.
     */
    private static void enter(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Host.find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        Host.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void myRingtonesCountsOpensEachListAndShowsDownloads() throws Exception {
        // List 7 gets Alpha, list 8 gets Alpha then Bravo, and list 4 gets Bravo. The header must
        // count 1 favourite and 2 history entries, and the 2 songs match the two audio entries in
        // the store. Row 1 under the header is Bravo, the only entry in list 4.
        data.insertItem(7, alpha);
        data.insertItem(8, alpha);
        data.insertItem(8, bravo);
        data.insertItem(4, bravo);
        BestRingMainActivity main = tab(3);
        View page = page(main, FragmentMyRingtone.class);
        View header = shows(page, 2, 1, R.id.tv_ringtone_name, "Bravo").getChildAt(0);
        assertEquals("1 ringtone", text(header, R.id.tv_number_favorite));
        assertEquals("2 ringtones", text(header, R.id.tv_number_history));
        assertEquals("0 collection", text(header, R.id.tv_number_collection));
        assertEquals("2 songs", text(header, R.id.tv_number_music));

        View container = main.findViewById(R.id.container);
        Host.click(header.findViewById(R.id.btn_favorite));
        // The favourites list must show Alpha alone.
        shows(container, 1, 0, R.id.tv_ringtone_name, "Alpha");
        main.onBackPressed();
        // Back is expected to hide the container rather than leave it empty on screen.
        assertEquals(View.GONE, container.getVisibility());
        Host.click(header.findViewById(R.id.btn_recent_added));
        // Two rows, with Bravo, which was inserted after Alpha, first.
        shows(container, 2, 0, R.id.tv_ringtone_name, "Bravo");
        main.onBackPressed();
        Host.click(header.findViewById(R.id.btn_my_music));
        // In My Music, Bravo is row 1 after Alpha, and clicking it must start Bravo playing.
        shows(container, 2, 1, R.id.tv_ringtone_name, "Bravo").getChildAt(1).performClick();
        assertTrue(Host.waitFor(() -> PlaylistManager.getInstance().isPlaying()));
        assertEquals("Bravo", PlaylistManager.getInstance().getCurrentSong().getName());
        main.onBackPressed();
        main.onBackPressed();
        Host.click(header.findViewById(R.id.btn_my_collection));
        // The collection button switches the pager to page 4 instead of opening the container.
        assertEquals(4, ((android.support.v4.view.ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void collectionsAreCreatedFilledPlayedRenamedAndDeleted() throws Exception {
        BestRingMainActivity main = tab(4);
        View page = page(main, FragmentMyCollection.class);
        // A single child means only the header is present, with no collections yet.
        assertTrue(Host.waitFor(() -> laid(page).getChildCount() == 1));
        View header = laid(page).getChildAt(0);
        // The second "Road" is rejected with the name-taken toast, so only two collections exist.
        // The page's 3 rows later are the header plus those two.
        for (String name : new String[]{"Empty", "Road", "Road"}) {
            Host.click(header.findViewById(R.id.btn_add_collection));
            enter(name);
        }
        assertEquals(main.getString(R.string.info_collection_name_taken), ShadowToast.getTextOfLatestToast());
        // Both ringtones go to picker entry 0, which the checks below find at page row 1; row 2
        // stays empty.
        for (RingtoneModel ringtone : new RingtoneModel[]{alpha, bravo}) {
            main.processRingtoneAction(ringtone, R.id.action_to_collection);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        }
        shows(page, 3, 1, R.id.tv_number_music, "2 ringtones");

        View container = main.findViewById(R.id.container);
        // Opening collection row 1 must list its 2 ringtones, with Bravo first.
        Host.click(row(page, 1, R.id.layout_root));
        shows(container, 2, 0, R.id.tv_ringtone_name, "Bravo");
        // Removing Bravo, row 0, through its menu must leave only Alpha, and the collection's
        // count must drop to 1.
        Host.click(row(container, 0, R.id.btn_menu));
        choose(R.string.title_remove_from_collection);
        shows(container, 1, 0, R.id.tv_ringtone_name, "Alpha");
        main.onBackPressed();
        shows(page, 3, 1, R.id.tv_number_music, "1 ringtone");

        // Playing the empty collection at row 2 must only show the no-ringtone toast.
        Host.click(row(page, 2, R.id.icon_menu));
        choose(R.string.title_play_collection);
        assertEquals(main.getString(R.string.info_no_ringtone_collection), ShadowToast.getTextOfLatestToast());
        // Playing row 1 must start Alpha, its only ringtone.
        Host.click(row(page, 1, R.id.icon_menu));
        choose(R.string.title_play_collection);
        assertTrue(Host.waitFor(() -> PlaylistManager.getInstance().isPlaying()));
        assertEquals("Alpha", PlaylistManager.getInstance().getCurrentSong().getName());
        Host.click(row(page, 1, R.id.icon_menu));
        choose(R.string.title_rename_collection);
        enter("Trip");
        shows(page, 3, 1, R.id.tv_collection_name, "Trip");
        // Deleting row 2 needs the confirmation button; afterwards 2 rows remain, with Trip at row
        // 1.
        Host.click(row(page, 2, R.id.icon_menu));
        choose(R.string.title_delete_collection);
        Host.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        shows(page, 2, 1, R.id.tv_collection_name, "Trip");

        // Releasing the singleton and initialising it again makes the checks below read what init
        // loads anew, not the earlier in-memory lists. List 13 holds the CollectionModel entries.
        data.release();
        (data = RingtoneDataManager.getInstance()).init(main);
        CollectionModel trip = (CollectionModel) data.getItems(13).get(0);
        assertEquals(1, data.getItems(13).size());
        assertEquals("Trip", trip.getName());
        assertEquals("Alpha", trip.getListRingtoneModels().get(0).getName());
    }
}
