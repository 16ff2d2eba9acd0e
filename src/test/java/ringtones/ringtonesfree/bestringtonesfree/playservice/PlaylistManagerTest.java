/*
 * Checks how PlaylistManager picks the next and previous song in a three-song playlist under each
 * repeat setting stored through AppPreferences. Each test sets the repeat count and the current
 * song on the shared instance, then steps with nextSong and previousSong. The last boolean of each
 * call is the forced step.
 */
package ringtones.ringtonesfree.bestringtonesfree.playservice;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;
import unnamed.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {
    private Context context;
    private PlaylistManager manager;
    private ArrayList<RingtoneModel> list;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        manager = PlaylistManager.getInstance();
        list = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            list.add(new RingtoneModel(i, "Song " + i));
        }
        manager.setPlaylist(list);
    }

    @After
    public void tearDown() {
        // Releasing the shared instance keeps one test's playlist and position out of the next.
        manager.release();
    }

    @Test
    public void repeatOffStopsAtTheEndsUnlessForced() {
        AppPreferences.setRepeatCount(context, 0);
        manager.selectSong(list.get(1));

        assertSame(list.get(2), manager.nextSong(context, true, false));
        // From the last song an unforced step returns null, yet the current song moves to the
        // first; the unforced previous step below does the same toward the last.
        assertNull(manager.nextSong(context, true, false));
        assertSame(list.get(0), manager.getCurrentSong());
        assertNull(manager.previousSong(context, false));
        assertSame(list.get(2), manager.getCurrentSong());
        // Forced steps wrap at both ends even with repeat off.
        assertSame(list.get(0), manager.nextSong(context, false, true));
        assertSame(list.get(2), manager.previousSong(context, true));
    }

    @Test
    public void repeatOneKeepsTheSongOnlyWhenAdvancingByItself() {
        AppPreferences.setRepeatCount(context, 1);
        manager.selectSong(list.get(0));

        // With repeat count 1, a step whose second argument is true returns the same song; with
        // false it moves on.
        assertSame(list.get(0), manager.nextSong(context, true, false));
        assertSame(list.get(1), manager.nextSong(context, false, false));
    }

    @Test
    public void repeatAllWrapsBothWays() {
        AppPreferences.setRepeatCount(context, 2);
        manager.selectSong(list.get(2));

        assertSame(list.get(0), manager.nextSong(context, true, false));
        assertSame(list.get(2), manager.previousSong(context, false));
        // Stepping never changes the stored repeat count.
        assertEquals(2, AppPreferences.getRepeatCount(context));
    }
}
