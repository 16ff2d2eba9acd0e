/*
 * Shows the user's ringtones in a grid under a header of shortcut tiles that show counts for
 * favorites, history, collections and device music. initViews builds the header first, because
 * createAdapter hands it to the adapter, and the header taps open other pages through the
 * activity. Each update…Count method reads a list size from the activity's data manager, picks a
 * singular or plural format and posts the text to the UI thread. The music count is different:
 * loadCachedData computes it by querying the device, and it is shown only when updateMusicCount
 * runs. The adapter's play, menu, favorite and item callbacks all go to the activity.
 */
package ringtones.ringtonesfree.bestringtonesfree.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ringtones.ringtonesfree.bestringtonesfree.R;
import ringtones.ringtonesfree.bestringtonesfree.adapter.BestRingtoneAdapter;
import ringtones.ringtonesfree.bestringtonesfree.model.ResultModel;
import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;

import unnamed.BaseListAdapter;
import unnamed.RingtoneApi;

public class FragmentMyRingtone extends BestRingListFragment<RingtoneModel> implements View.OnClickListener {

    private View headerView;
    private TextView favoriteCountView;
    private TextView historyCountView;
    private TextView collectionCountView;
    private TextView musicCountView;
    /**
     * Number of ringtones found on the device, set by loadCachedData; it stays 0 until that runs.
     */
    private int musicCount;

    /**
     * The play and select callbacks receive this same list, so playback and selection work within
     * exactly what the adapter shows. updateMusicCount here reads the musicCount set by
     * loadCachedData.
     */
    @Override
    public BaseListAdapter createAdapter(ArrayList<RingtoneModel> ringtones) {
        BestRingtoneAdapter adapter = new BestRingtoneAdapter(mainActivity, ringtones, headerView);
        // The whole adapter list goes with the chosen item, so the opened screen can move through
        // the same items.
        adapter.setOnItemClickListener(model -> onRingtoneSelected(ringtones, model));
        adapter.setOnRingtoneActionListener(new BestRingtoneAdapter.OnRingtoneActionListener() {
            @Override
            public void onPlayClick(RingtoneModel ringtone) {
                mainActivity.playList(ringtones, ringtone, true, false, false);
            }

            @Override
            public void onMenuClick(View view, RingtoneModel ringtone) {
                mainActivity.showOptions(view, ringtone, null, true, false);
            }

            @Override
            public void onFavoriteChanged(RingtoneModel ringtone, boolean isFavorite) {
                mainActivity.setFavorite(ringtone, isFavorite);
            }
        });
        updateMusicCount();
        return adapter;
    }

    private void onRingtoneSelected(ArrayList ringtones, RingtoneModel ringtone) {
        mainActivity.openRingtone(ringtones, ringtone);
    }

    @Override
    public void initViews() {
        initHeader();
        mainActivity.setupRecyclerView(mRecyclerView, 3, true);
    }

    public void initHeader() {
        headerView = LayoutInflater.from(mainActivity).inflate(R.layout.item_grid_header_my_ringtone, null);
        int smallMargin = mainActivity.getResources().getDimensionPixelOffset(R.dimen.small_margin);
        // Header tiles take a third of the screen width, less the margins
        int height =
                (mainActivity.getScreenWidth() - smallMargin * 6) / 3;
        LinearLayout lytMyRingtone = headerView.findViewById(R.id.layout_header_my_ringtone);
        LinearLayout lytMyMusic = headerView.findViewById(R.id.layout_header_my_music);
        // The existing layout params are changed in place and then set again so the layout is
        // requested anew with the new height; this cast needs both tiles to sit in a LinearLayout.
        LinearLayout.LayoutParams paramsMyRingtone = (LinearLayout.LayoutParams) lytMyRingtone.getLayoutParams();
        paramsMyRingtone.height = height;
        lytMyRingtone.setLayoutParams(paramsMyRingtone);
        LinearLayout.LayoutParams paramsMyMusic = (LinearLayout.LayoutParams) lytMyMusic.getLayoutParams();
        paramsMyMusic.height = height;
        lytMyMusic.setLayoutParams(paramsMyMusic);
        favoriteCountView = headerView.findViewById(R.id.tv_number_favorite);
        historyCountView = headerView.findViewById(R.id.tv_number_history);
        collectionCountView = headerView.findViewById(R.id.tv_number_collection);
        musicCountView = headerView.findViewById(R.id.tv_number_music);
        headerView.findViewById(R.id.btn_recent_added).setOnClickListener(this);
        headerView.findViewById(R.id.btn_favorite).setOnClickListener(this);
        headerView.findViewById(R.id.btn_my_collection).setOnClickListener(this);
        headerView.findViewById(R.id.btn_my_music).setOnClickListener(this);
        // The counts are filled only after the count views are found, since each updater does
        // nothing while its view is null. The music count is not updated here, only from
        // createAdapter.
        updateFavoriteCount();
        updateHistoryCount();
        updateCollectionCount();
    }

    public void updateFavoriteCount() {
        if (favoriteCountView != null && mainActivity != null) {
            // List id 7 is also the page the favorite button opens; a null list counts as 0.
            ArrayList list = mainActivity.dataManager.getItems(7);
            int number = (list != null) ? list.size() : 0;
            String sNumber;
            // Both 0 and 1 use the singular format and 2 and up the plural, so for example 0 and 1
            // give format_number_ringtone and 5 gives format_number_ringtones.
            if (number <= 1) {
                sNumber = String
                        .format(mainActivity.getString(R.string.format_number_ringtone),
                                String.valueOf(number));
            } else {
                sNumber =
                        String.format(mainActivity.getString(R.string.format_number_ringtones),
                                String.valueOf(number));
            }
            // Posting through runOnUiThread lets these updaters be called off the UI thread; when
            // already on the UI thread, the text is set at once.
            mainActivity.runOnUiThread(() -> setFavoriteCountText(sNumber));
        }
    }

    private void setFavoriteCountText(String sNumber) {
        favoriteCountView.setText(sNumber);
    }

    public void updateHistoryCount() {
        if (historyCountView != null && mainActivity != null) {
            // List id 8 is also the page opened by the recent-added button.
            ArrayList list = mainActivity.dataManager.getItems(8);
            int number = (list != null) ? list.size() : 0;
            String sNumber;
            if (number <= 1) {
                sNumber = String
                        .format(mainActivity.getString(R.string.format_number_ringtone),
                                String.valueOf(number));
            } else {
                sNumber =
                        String.format(mainActivity.getString(R.string.format_number_ringtones),
                                String.valueOf(number));
            }
            mainActivity.runOnUiThread(() -> setHistoryCountText(sNumber));
        }
    }

    private void setHistoryCountText(String sNumber) {
        historyCountView.setText(sNumber);
    }

    public void updateCollectionCount() {
        if (collectionCountView != null && mainActivity != null) {
            // List id 13 is the same list that FragmentMyCollection removes collections from.
            ArrayList list = mainActivity.dataManager.getItems(13);
            int number = (list != null) ? list.size() : 0;
            String sNumber;
            if (number <= 1) {
                sNumber = String.format(mainActivity.getString(R.string.format_number_collection),
                        String.valueOf(number));
            } else {
                sNumber = String.format(mainActivity.getString(R.string.format_number_collections),
                        String.valueOf(number));
            }
            mainActivity.runOnUiThread(() -> setCollectionCountText(sNumber));
        }
    }

    private void setCollectionCountText(String sNumber) {
        collectionCountView.setText(sNumber);
    }

    /**
     * musicCount is 0 until loadCachedData has run, so it shows the singular format until then.
     */
    public void updateMusicCount() {
        if (musicCountView != null && mainActivity != null) {
            String sNumber;
            if (musicCount <= 1) {
                sNumber = String.format(mainActivity.getString(R.string.format_number_music),
                        String.valueOf(musicCount));
            } else {
                sNumber = String.format(mainActivity.getString(R.string.format_number_musics),
                        String.valueOf(musicCount));
            }
            mainActivity.runOnUiThread(() -> setMusicCountText(sNumber));
        }
    }

    private void setMusicCountText(String sNumber) {
        musicCountView.setText(sNumber);
    }

    @Override
    public void onClick(View view) {
        // Each tile goes to its page only while the fragment is attached; the collection tile uses
        // a dedicated activity method, not a page id.
        switch (view.getId()) {
            case R.id.btn_favorite:
                if (mainActivity != null) {
                    mainActivity.openPage(7);
                }
                break;

            case R.id.btn_recent_added:
                if (mainActivity != null) {
                    mainActivity.openPage(8);
                }
                break;

            case R.id.btn_my_collection:
                if (mainActivity != null) {
                    mainActivity.openCollections();
                }
                break;

            case R.id.btn_my_music:
                if (mainActivity != null) {
                    mainActivity.openPage(18);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Same shift as in the collection fragment: position 0 reaches the base class as 1.
        super.onPageSelected(position + 1);
    }

    @Override
    public ArrayList<RingtoneModel> loadCachedData() {
        // The device is queried on every cached load, before the base class loads its list. The
        // count is only stored here and stays unshown until updateMusicCount runs.
        musicCount = RingtoneApi.countDeviceRingtones(mainActivity);
        return super.loadCachedData();
    }

    @Override
    public ResultModel<RingtoneModel> loadOnlineData() {
        // No online source here: always null.
        return null;
    }
}
