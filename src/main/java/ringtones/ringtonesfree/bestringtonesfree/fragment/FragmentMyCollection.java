/*
 * Shows the user's collections as a grid with an add button in its header, and handles
 * per-collection options. initViews must inflate the header before the base class builds the
 * adapter, because createAdapter passes that header to CollectionAdapter. Tapping a collection
 * opens it, and its "more" button shows a bottom options sheet for play, rename and delete. Delete
 * asks for confirmation, removes the item on a worker thread and, if that succeeds, refreshes on
 * the UI thread. Every add, rename and delete path ends in refreshList, which also makes the
 * activity reload its data.
 */
package ringtones.ringtonesfree.bestringtonesfree.fragment;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

import ringtones.ringtonesfree.bestringtonesfree.R;
import ringtones.ringtonesfree.bestringtonesfree.adapter.CollectionAdapter;
import ringtones.ringtonesfree.bestringtonesfree.model.CollectionModel;
import ringtones.ringtonesfree.bestringtonesfree.model.ResultModel;
import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;

import unnamed.BaseListAdapter;
import unnamed.OptionsSheet;
import unnamed.OptionsSheetBuilder;
import unnamed.ThreadPoolManager;

public class FragmentMyCollection extends BestRingListFragment<CollectionModel> implements View.OnClickListener {

    private View headerView;
    /**
     * The sheet most recently shown; dismissOptionsSheet closes it and clears the reference, and
     * onDestroy calls that so no sheet outlives the fragment.
     */
    private OptionsSheet optionsDialog;

    /**
     * headerView is set by initHeader. If this runs before initViews, the adapter is built with
     * a null header.
     */
    @Override
    public BaseListAdapter createAdapter(ArrayList<CollectionModel> list) {
        CollectionAdapter adapter = new CollectionAdapter(mainActivity, list, headerView);
        adapter.setOnItemClickListener(collection -> openCollection(collection));
        adapter.setListener((view, collection) -> onItemMoreClick(view, collection));
        return adapter;
    }

    private void openCollection(CollectionModel collection) {
        mainActivity.openCollection(collection);
    }

    private void onItemMoreClick(View view, CollectionModel collection) {
        showOptionsSheet(view, collection);
    }

    @Override
    public void initViews() {
        initHeader();
        mainActivity.setupRecyclerView(mRecyclerView, 3, true);
    }

    public void initHeader() {
        // Inflated with no parent, so the adapter decides where the header is attached.
        headerView = LayoutInflater.from(mainActivity).inflate(R.layout.item_header_my_collection, null);
        headerView.findViewById(R.id.btn_add_collection).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_add_collection:
                // The editor's completion callback refreshes the grid so a newly added collection
                // appears.
                mainActivity.showCollectionEditor(false, null, null,
                        () -> refreshAfterAdd());
                break;
        }
    }

    private void refreshAfterAdd() {
        refreshList();
    }

    @Override
    public void onPageSelected(int position) {
        // The index is shifted by one before the base class sees it, so page 0 is handled as 1.
        super.onPageSelected(position + 1);
    }

    @Override
    public void refreshList() {
        // After the base class refreshes this list, the activity is also asked to reload, so other
        // views of the same data follow the change; the reload is skipped if the fragment is
        // detached.
        super.refreshList();
        if (mainActivity != null) {
            mainActivity.reloadData();
        }
    }

    @Override
    public ResultModel<CollectionModel> loadOnlineData() {
        // No online source: always returns null, so the data comes only from the base class's
        // other load paths.
        return null;
    }

    private void showOptionsSheet(View view, CollectionModel collection) {
        if (mainActivity != null) {
            OptionsSheetBuilder builder = new OptionsSheetBuilder(mainActivity, R.style.AppTheme_BottomSheetDialog)
                    .setType(0)
                    .setCancelable(true)
                    .setAccentColor(this.getResources().getColor(R.color.colorAccent))
                    .setOnItemSelectedListener(item -> onOptionsItemSelected(collection, item))
                    .setTitle(R.string.title_options)
                    .prepare();
            builder.addItem(R.id.action_play_all, R.string.title_play_collection,
                    mainActivity.getIcon(R.drawable.ic_play_circle_outline_24dp));
            builder.addItem(R.id.action_rename_playlist, R.string.title_rename_collection,
                    mainActivity.getIcon(R.drawable.ic_edit_24dp));
            builder.addItem(R.id.action_delete_playlist, R.string.title_delete_collection,
                    mainActivity.getIcon(R.drawable.ic_delete_24dp));
            optionsDialog = builder.build();
            // Cancelling the sheet (back press or outside tap, since it is cancelable) dismisses
            // it and clears optionsDialog.
            optionsDialog.setOnCancelListener(dialog -> onOptionsCancelled(dialog));
            optionsDialog.show();
        }
    }

    private void onOptionsItemSelected(CollectionModel collection, MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_play_all:
                if (collection != null) {
                    ArrayList<RingtoneModel> ringtones = collection.getListRingtoneModels();
                    // Playback starts at the first ringtone of the collection; a null or empty
                    // ringtone list shows a toast instead. A null collection does nothing in every
                    // case.
                    if (ringtones != null && ringtones.size() > 0) {
                        mainActivity.playList(ringtones, ringtones.get(0), true, false, false);
                    } else {
                        mainActivity.showToast(R.string.info_no_ringtone_collection);
                    }
                }
                break;

            case R.id.action_rename_playlist:
                if (collection != null) {
                    mainActivity.showCollectionEditor(true, collection, null,
                            () -> refreshAfterRename());
                }
                break;

            case R.id.action_delete_playlist:
                if (collection != null) {
                    confirmDelete(collection);
                }
                break;

            default:
                break;
        }
    }

    private void refreshAfterRename() {
        refreshList();
    }

    private void onOptionsCancelled(DialogInterface dialog) {
        dismissOptionsSheet();
    }

    private void dismissOptionsSheet() {
        // Any exception from dismiss is printed and ignored; in that case optionsDialog is not set
        // to null.
        try {
            if (optionsDialog != null) {
                optionsDialog.dismiss();
                optionsDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void confirmDelete(CollectionModel collection) {
        if (mainActivity != null) {
            mainActivity.showConfirmDialog(R.string.title_confirm,
                    getString(R.string.info_delete_collection),
                    R.string.title_ok,
                    R.string.title_cancel, () -> deleteInBackground(collection));
        }
    }

    private void deleteInBackground(CollectionModel collection) {
        // The removal runs on the shared worker pool so the data store is not touched on the UI
        // thread.
        ThreadPoolManager.getInstance().getWorkerPool().execute(() -> performDelete(collection));
    }

    private void performDelete(CollectionModel collection) {
        // 13 is the collections list
        if (mainActivity.dataManager.removeItem(13, collection)) {
            // Only a successful removal triggers a refresh, posted to the UI thread because
            // refreshList updates views; a failed removal leaves the grid as it was.
            mainActivity.runOnUiThread(() -> refreshAfterDelete());
        }
    }

    private void refreshAfterDelete() {
        refreshList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissOptionsSheet();
    }
}
