/*
 * Builds the ringtone list and hands every row action to the main activity, always passing the
 * whole shown list so playback and detail can move through it. The collection field is set only by
 * initViews and only for key 14. Until it is set, loadCachedData falls back to the base class.
 * Once it is set, cached data comes from the collection, and the row menu is given the collection
 * so it can act on it. Only key 18 has an online source, read from the device in the stored sort
 * order.
 */
package ringtones.ringtonesfree.bestringtonesfree.fragment;

import android.view.View;

import java.util.ArrayList;

import ringtones.ringtonesfree.bestringtonesfree.adapter.BestRingtoneAdapter;
import ringtones.ringtonesfree.bestringtonesfree.model.CollectionModel;
import ringtones.ringtonesfree.bestringtonesfree.model.ResultModel;
import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;

import unnamed.AppPreferences;
import unnamed.BaseListAdapter;
import unnamed.RingtoneApi;

/**
 * A ringtone list shown over the tabs: the data manager's list under its key, the phone's music
 * (18), or the selected collection's ringtones (14), whose row menu can take them out of it.
 */
public class FragmentRingtoneList extends BestRingListFragment<RingtoneModel> {
    /**
     * Stays null for every key but 14. A non-null value both redirects loadCachedData and is
     * handed to the row menu.
     */
    private CollectionModel collection;

    @Override
    public BaseListAdapter createAdapter(ArrayList<RingtoneModel> ringtones) {
        BestRingtoneAdapter adapter = new BestRingtoneAdapter(mainActivity, ringtones);
        // The click passes the adapter's own list, so opening works against exactly the rows
        // shown.
        adapter.setOnItemClickListener(model -> mainActivity.openRingtone(ringtones, model));
        adapter.setOnRingtoneActionListener(new BestRingtoneAdapter.OnRingtoneActionListener() {
            @Override
            public void onPlayClick(RingtoneModel ringtone) {
                mainActivity.playList(ringtones, ringtone, true, false, false);
            }

            @Override
            public void onMenuClick(View view, RingtoneModel ringtone) {
                // The collection is read when the click happens, so the menu gets null for any key
                // other than 14.
                mainActivity.showOptions(view, ringtone, collection, true, false);
            }

            @Override
            public void onFavoriteChanged(RingtoneModel ringtone, boolean isFavorite) {
                mainActivity.setFavorite(ringtone, isFavorite);
            }
        });
        return adapter;
    }

    @Override
    public void initViews() {
        if (getListKey() == 14) {
            collection = mainActivity.dataManager.getSelectedCollection();
        }
        mainActivity.setupRecyclerView(mRecyclerView, 1, false);
    }

    @Override
    public ArrayList<RingtoneModel> loadCachedData() {
        if (collection == null) {
            return super.loadCachedData();
        }
        ArrayList<RingtoneModel> ringtones = collection.getListRingtoneModels();
        // Returns a copy, so changes to the shown list do not touch the collection's own list; a
        // null list shows as empty.
        return ringtones != null ? new ArrayList<>(ringtones) : new ArrayList<>();
    }

    @Override
    public ResultModel<RingtoneModel> loadOnlineData() {
        if (getListKey() == 18) {
            return RingtoneApi.getDeviceRingtones(mainActivity, AppPreferences.getArrange(mainActivity));
        }
        // Every key but 18 has no online data and returns null.
        return null;
    }
}
