/*
 * Checks that RingtoneDataManager writes its numbered lists of ringtones and collections as JSON
 * files under the external storage root, and reads them back on init. Tests change lists on the
 * shared instance, then call restart, which releases it and inits a new one. So every assertion
 * after a restart reads what reached the disk. setUp marks storage mounted, because without it the
 * manager has no root directory.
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

import ringtones.ringtonesfree.bestringtonesfree.model.CollectionModel;
import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RingtoneDataManagerTest {
    private Context context;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        context = RuntimeEnvironment.getApplication();
        RingtoneDataManager.getInstance().init(context);
    }

    @After
    public void tearDown() {
        RingtoneDataManager.getInstance().release();
    }

    /**
     * The URL is the name plus ".mp3", the same name a downloaded file under the root directory
     * carries.
     */
    private static RingtoneModel ringtone(long id, String name) {
        RingtoneModel model = new RingtoneModel(id, name);
        model.setUrl(name + ".mp3");
        return model;
    }

    /**
     * Acts as an app restart: the new instance holds only what the files hold.
     */
    private RingtoneDataManager restart() {
        RingtoneDataManager.getInstance().release();
        RingtoneDataManager manager = RingtoneDataManager.getInstance();
        manager.init(context);
        return manager;
    }

    @Test
    public void favouritesAndCollectionsComeBackAfterRestart() {
        RingtoneDataManager manager = RingtoneDataManager.getInstance();
        RingtoneModel alpha = ringtone(1, "Alpha");
        RingtoneModel beta = ringtone(2, "Beta");
        // List 7 is read back below as the favourites; list 13 holds collections.
        manager.insertItem(7, alpha);
        CollectionModel collection = new CollectionModel("Gym");
        collection.addRingtoneModel(alpha, true);
        collection.addRingtoneModel(beta, true);
        manager.insertItem(13, collection);
        manager.insertItem(14, alpha);
        manager.insertItem(14, beta);

        manager = restart();

        ArrayList<RingtoneModel> favorites = (ArrayList<RingtoneModel>) manager.getItems(7);
        assertEquals(1, favorites.size());
        assertEquals("Alpha", favorites.get(0).getName());
        assertTrue(favorites.get(0).isFavorite());
        CollectionModel stored = (CollectionModel) manager.getItems(13).get(0);
        assertEquals("Gym", stored.getName());
        ArrayList<RingtoneModel> joined = stored.getListRingtoneModels();
        assertEquals(2, joined.size());
        // The collection returns Beta before Alpha, and only Alpha, the one in list 7, is marked
        // favourite.
        assertEquals(2, joined.get(0).getId());
        assertFalse(joined.get(0).isFavorite());
        assertEquals(1, joined.get(1).getId());
        assertTrue(joined.get(1).isFavorite());
        assertTrue(manager.hasCollectionNamed("Gym"));
        File temp = new File(Environment.getExternalStorageDirectory(), "best_ringtones_free/.temp");
        // Each list number has its own file, list_ followed by the number and ".json", in the
        // .temp folder.
        assertTrue(new File(temp, "list_7.json").isFile());
        assertTrue(new File(temp, "list_13.json").isFile());
    }

    @Test
    public void removalIsStoredAndOnlyRemovesWhatIsThere() {
        RingtoneDataManager manager = RingtoneDataManager.getInstance();
        manager.insertItem(7, ringtone(1, "Alpha"));
        manager.insertItem(7, ringtone(2, "Beta"));

        // Removal matches on id alone: a model with another name but id 1 removes Alpha, while an
        // id not in the list returns false and changes nothing.
        assertTrue(manager.removeItem(7, ringtone(1, "other name, same id")));
        assertFalse(manager.removeItem(7, ringtone(3, "Gamma")));

        manager = restart();
        ArrayList<RingtoneModel> favorites = (ArrayList<RingtoneModel>) manager.getItems(7);
        assertEquals(1, favorites.size());
        assertEquals(2, favorites.get(0).getId());
    }

    @Test
    public void downloadedFlagFollowsFilesUnderTheRoot() throws Exception {
        RingtoneDataManager manager = RingtoneDataManager.getInstance();
        File file = new File(manager.getRootDir(), "Alpha.mp3");
        assertTrue(file.createNewFile());
        ArrayList<RingtoneModel> list = new ArrayList<>();
        list.add(ringtone(1, "Alpha"));
        list.add(ringtone(2, "Beta"));
        manager.insertItem(7, ringtone(2, "Beta"));

        // Flags are set on the given models in place: Alpha for its file under the root, Beta for
        // its place in list 7; the two flags are independent.
        manager.markFavoritesAndDownloads(list);

        assertTrue(list.get(0).isDownloaded());
        assertFalse(list.get(0).isFavorite());
        assertFalse(list.get(1).isDownloaded());
        assertTrue(list.get(1).isFavorite());
    }

    @Test
    public void nothingIsStoredWithoutExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        RingtoneDataManager manager = RingtoneDataManager.getInstance();
        // Without storage there is no root directory, and the insert below is not kept on disk, so
        // after remounting and restarting list 7 is empty.
        assertNull(manager.getRootDir());
        manager.insertItem(7, ringtone(1, "Alpha"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        manager = restart();
        assertEquals(0, manager.getItems(7).size());
    }
}
