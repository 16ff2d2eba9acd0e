/*
 * Runs RingtoneApi's network calls against RingtoneApiServer, which serves files from
 * stubs/ringtoneapi, and checks the parsed models. setUp starts the server and points
 * http.proxyPort at it. tearDown stops the server, sets the port back to 9 and releases
 * RingtoneDataManager. Writes made through the API are checked by fetching again, and the last
 * test shows every call returning null when nothing answers.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;

import ringtoneapi.RingtoneApiServer;
import ringtones.ringtonesfree.bestringtonesfree.model.AppModel;
import ringtones.ringtonesfree.bestringtonesfree.model.CategoryModel;
import ringtones.ringtonesfree.bestringtonesfree.model.RateModel;
import ringtones.ringtonesfree.bestringtonesfree.model.ResultModel;
import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RingtoneApiTest {
    private Context context;
    private RingtoneApiServer server;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the server take any free port, which getPort then reports; the folder path
        // is relative to the working directory.
        server = new RingtoneApiServer(0, new File("stubs/ringtoneapi"));
        server.start();
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() {
        server.stop();
        System.setProperty("http.proxyPort", "9");
        RingtoneDataManager.getInstance().release();
    }

    /**
     * Collects ids in result order, so ordering and filtering compare as one list string.
     */
    private static ArrayList<Long> ids(ResultModel<RingtoneModel> result) {
        ArrayList<Long> ids = new ArrayList<>();
        for (RingtoneModel model : result.getListModels()) {
            ids.add(model.getId());
        }
        return ids;
    }

    @Test
    public void categoriesKeywordsAndAppsComeBackParsed() throws Exception {
        ArrayList<CategoryModel> categories = RingtoneApi.getCategories(context).getListModels();
        assertEquals(8, categories.size());
        assertEquals("Top Hits", categories.get(0).getName());
        assertEquals(1, categories.get(0).getIsTopChart());
        assertEquals(0, categories.get(1).getIsTopChart());
        // The category image address is fetched too, showing the server serves it.
        assertEquals(200, NetworkClient.request(categories.get(0).getImage()).code());

        assertEquals("pop", RingtoneApi.getHotKeywords(context).getListModels().get(0).getName());
        ArrayList<AppModel> apps = RingtoneApi.getMoreApps(context).getListModels();
        assertEquals(3, apps.size());
        assertEquals("example.player", apps.get(1).getPkg());
    }

    @Test
    public void ringtonesAreOrderedPagedFilteredAndSearched() {
        ArrayList<RingtoneModel> popular = RingtoneApi.getRingtonesPage(context, 0, 20, "most_popular").getListModels();
        assertEquals(20, popular.size());
        assertEquals(1000, popular.get(0).getDownload());
        for (int i = 1; i < popular.size(); i++) {
            assertTrue(popular.get(i - 1).getDownload() > popular.get(i).getDownload());
        }
        // The arguments after the context are offset and count: offset 10 with count 10 gives
        // items 10 to 19 of the first page of 20.
        assertEquals(popular.subList(10, 20), RingtoneApi.getRingtonesPage(context, 10, 10, "most_popular").getListModels());

        ArrayList<RingtoneModel> rated = RingtoneApi.getRingtonesPage(context, 0, 100, "rating").getListModels();
        // Asking for 100 gives 48, so the page simply ends early; ratings may tie.
        assertEquals(48, rated.size());
        for (int i = 1; i < rated.size(); i++) {
            assertTrue(rated.get(i - 1).getRates() >= rated.get(i).getRates());
        }

        // Category 4 holds ids 19 to 24; category 0 with the next argument 1 and most_popular
        // draws only from ids 1–6 and 25–30.
        assertEquals("[19, 20, 21, 22, 23, 24]", ids(RingtoneApi.getRingtonesByCategory(context, 0, 20, 4, 0, "")).toString());
        ArrayList<Long> top = ids(RingtoneApi.getRingtonesByCategory(context, 0, 20, 0, 1, "most_popular"));
        assertEquals(12, top.size());
        for (long id : top) {
            assertTrue(id <= 6 || (id >= 25 && id <= 30));
        }
        // "bird" is in Rooster Call's tag and in Morning Birds' name.
        assertEquals("[32, 19]", ids(RingtoneApi.searchRingtones(context, "BIRD", 0, 20)).toString());
        // A search without matches is still a successful result with an empty list, unlike the
        // null of a failed call.
        ResultModel<RingtoneModel> none = RingtoneApi.searchRingtones(context, "no such tone", 0, 20);
        assertTrue(none.isResultOk());
        assertEquals(0, none.getListModels().size());
    }

    @Test
    public void ratingAndCountsShowOnTheNextFetch() throws Exception {
        RateModel rate = RingtoneApi.rateRingtone(context, "device", 3, 1f).getListModels().get(0);
        // 45/23 over 23 ratings fits 22 earlier ratings summing to 44, plus this rating of 1.
        assertEquals(45f / 23, rate.getRates(), 0.0001);
        assertEquals(23, rate.getTotalRates());
        assertTrue(RingtoneApi.updateDownloadCount(context, 3).isResultOk());
        RingtoneApi.updateListenCount(context, 3);
        RingtoneApi.updateListenCount(context, 3);

        // The values are read back through a search, so the updates above show in the server's
        // data.
        RingtoneModel model = RingtoneApi.searchRingtones(context, "Golden Hour", 0, 1).getListModels().get(0);
        assertEquals(2, model.getRates());
        assertEquals(23, model.getRated());
        assertEquals(101, model.getDownload());
        // The listen count is not on the model, so the raw JSON is checked for both listen
        // updates.
        String raw = NetworkClient.request("http://api.example/ringtone_api_v3/api.php?method=getRingtones&q=golden").body().string();
        assertTrue(raw, raw.contains("\"listen\":2"));

        // An unknown id gives a result that is not OK, rather than null.
        assertFalse(RingtoneApi.updateDownloadCount(context, 999).isResultOk());
    }

    @Test
    public void everyCallGivesNullWhenTheServerIsDown() {
        // Nothing answers on port 9, so each call fails and returns null.
        System.setProperty("http.proxyPort", "9");
        assertNull(RingtoneApi.getCategories(context));
        assertNull(RingtoneApi.getHotKeywords(context));
        assertNull(RingtoneApi.getMoreApps(context));
        assertNull(RingtoneApi.getRingtonesPage(context, 0, 10, "rating"));
        assertNull(RingtoneApi.rateRingtone(context, "device", 3, 4f));
        assertNull(RingtoneApi.updateDownloadCount(context, 3));
        assertNull(RingtoneApi.updateListenCount(context, 3));
    }
}
