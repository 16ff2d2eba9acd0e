/*
 * Checks how SearchCache stores categories, ringtone lists and the apps list in a store opened
 * from a folder under the app's files directory. Models are written with updateDocument and read
 * back through per-type getters that order, page and filter them; each delete method clears one
 * group only. saveTimestamp and isExpired give a group a lifetime on the Robolectric clock, which
 * moves only when the test calls SystemClock.sleep.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ringtones.ringtonesfree.bestringtonesfree.model.AbstractModel;
import ringtones.ringtonesfree.bestringtonesfree.model.AppModel;
import ringtones.ringtonesfree.bestringtonesfree.model.CategoryModel;
import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// The store reads System.currentTimeMillis(); instrumenting it puts that on the clock SystemClock.sleep moves.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"unnamed.CouchbaseStore", "unnamed.SearchCache"})
public class SearchCacheTest {
    private Context context;
    private File root;
    private SearchCache cache;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        root = new File(context.getFilesDir(), "best_ringtones_free");
        // open must succeed before any read or write; tearDown closes the cache after every test.
        cache = new SearchCache(context);
        assertTrue(cache.open(root, "best_ringtones"));
    }

    @After
    public void tearDown() {
        cache.close();
    }

    private static List<String> names(List<? extends AbstractModel> models) {
        List<String> names = new ArrayList<>();
        for (AbstractModel model : models) {
            names.add(model.getName());
        }
        return names;
    }

    private void storeRingtone(String name, long catId, String kind, int rank) {
        // The id is catId * 100 + rank, for example 703 for rank 3 in category 7.
        RingtoneModel model = new RingtoneModel(catId * 100 + rank, name, null);
        model.setCatId(catId);
        model.setKindRate(kind);
        model.setTopIndex(rank);
        assertTrue(cache.updateDocument(model));
    }

    private static AppModel app(long id, String name, String pkg) {
        AppModel model = new AppModel(id, name, "icon.png");
        model.setPkg(pkg);
        return model;
    }

    @Test
    public void categoriesAreReadOnceEachAndCreateViewDeletesThem() {
        assertTrue(cache.updateDocument(new CategoryModel(12, "Pop", "pop.png")));
        assertTrue(cache.updateDocument(new CategoryModel(3, "Rock", null)));
        storeRingtone("Song", 3, "top", 1);

        // Categories come back by id, 3 before 12, not in the order they were stored.
        assertEquals(Arrays.asList("Rock", "Pop"), names(cache.getCategories()));
        // A stored image name comes back with the upload address in front.
        assertEquals("http://ringtones.example/upload/pop.png", cache.getCategories().get(1).getImage());

        cache.deleteCategories();
        assertTrue(cache.getCategories().isEmpty());
        // Deleting categories leaves ringtone documents in place.
        assertEquals(1, cache.getRingtones(3, "top", false, 0, 0).size());
    }

    @Test
    public void ringtonesComeBackInKeyOrderPagedAndCacheRingtonesClearsOneGroup() {
        storeRingtone("Third", 7, "top", 3);
        storeRingtone("First", 7, "top", 1);
        storeRingtone("Second", 7, "top", 2);
        storeRingtone("Newest", 7, "new", 1);
        storeRingtone("Other", 8, "top", 1);

        // Ringtones come back sorted by rank whatever the order stored, and only for the requested
        // category and kind.
        assertEquals(Arrays.asList("First", "Second", "Third"), names(cache.getRingtones(7, "top", false, 0, 0)));
        // The last two arguments are offset and count: offset 1 with count 1 gives the second of
        // First, Second, Third, and count 0 above gives all.
        assertEquals(Arrays.asList("Second"), names(cache.getRingtones(7, "top", false, 1, 1)));
        // true reverses the order first to Third, Second, First; offset 1 then gives Second,
        // First, and a count of 5 just stops at the end.
        assertEquals(Arrays.asList("Second", "First"), names(cache.getRingtones(7, "top", true, 1, 5)));

        cache.deleteRingtones(7, "top");
        assertTrue(cache.getRingtones(7, "top", false, 0, 0).isEmpty());
        assertEquals(Arrays.asList("Newest"), names(cache.getRingtones(7, "new", false, 0, 0)));
        assertEquals(Arrays.asList("Other"), names(cache.getRingtones(8, "top", false, 0, 0)));
    }

    @Test
    public void appsAreCachedAsTheMoreAppsScreenDoesAndExpireAfterTheTtl() {
        cache.saveTimestamp("app-timestamp");
        cache.deleteApps();
        cache.updateDocument(app(1, "Radio", "com.example.radio"));
        cache.updateDocument(app(2, "Clock", "com.example.clock"));
        assertEquals(Arrays.asList("Radio", "Clock"), names(cache.getApps()));
        assertEquals("com.example.clock", cache.getApps().get(1).getPkg());

        // 21599 seconds after the saved timestamp the apps are still fresh; one second later, at
        // 21600 seconds or six hours, they have expired.
        SystemClock.sleep(21599_000L);
        assertFalse(cache.isExpired("app-timestamp"));
        SystemClock.sleep(1000L);
        assertTrue(cache.isExpired("app-timestamp"));

        // The next refresh replaces the list and restarts the lifetime.
        assertTrue(cache.saveTimestamp("app-timestamp"));
        cache.deleteApps();
        cache.updateDocument(app(3, "Notes", "com.example.notes"));
        // deleteApps before the new write is what keeps the two old apps out of the list.
        assertEquals(Arrays.asList("Notes"), names(cache.getApps()));
        assertFalse(cache.isExpired("app-timestamp"));
    }

    @Test
    public void storedDataIsThereAfterCloseAndReopen() {
        cache.updateDocument(new CategoryModel(5, "Jazz", null));
        cache.close();
        // After close the getters return null rather than an empty list.
        assertNull(cache.getCategories());

        cache = new SearchCache(context);
        assertTrue(cache.open(root, "best_ringtones"));
        // A new instance opened on the same folder and name finds the category written before
        // close.
        assertEquals(Arrays.asList("Jazz"), names(cache.getCategories()));
    }

    @Test
    public void storingTheSameIdAgainUpdatesTheDocument() {
        assertTrue(cache.updateDocument(new CategoryModel(5, "Jazz", "jazz.png")));
        assertTrue(cache.updateDocument(new CategoryModel(5, "Smooth jazz", null)));

        List<CategoryModel> categories = cache.getCategories();
        // The second write with id 5 replaces the name instead of adding a second category.
        assertEquals(Arrays.asList("Smooth jazz"), names(categories));
        // Keys the new item omits are kept from the stored document.
        assertEquals("http://ringtones.example/upload/jazz.png", categories.get(0).getImage());
    }
}
