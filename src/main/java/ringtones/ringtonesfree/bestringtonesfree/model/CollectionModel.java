/*
 * Keeps a playlist as two lists: ringtone ids, which Gson maps under "datas", and transient
 * ringtone objects filled at runtime by the add methods. The add methods store clones, so later
 * changes to the caller's object do not reach the playlist. Index-based adds and removes touch
 * both lists at the same position and rely on the two staying aligned. Adds first call
 * checkPlaylistData because an instance built by Gson can have null lists.
 */
package ringtones.ringtonesfree.bestringtonesfree.model;

import android.graphics.drawable.GradientDrawable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;

public class CollectionModel extends AbstractModel {
    @SerializedName("datas")
    private ArrayList<Long> listRingtoneIds;
    /**
     * Because this list is transient, it is null after deserialization until checkPlaylistData
     * creates it. The constructor does not set it either, so getListRingtoneModels returns null
     * before the first add.
     */
    private transient ArrayList<RingtoneModel> listRingtoneModels;
    private transient GradientDrawable gradientDrawable;

    public CollectionModel(String name) {
        // The creation time in milliseconds serves as the id, so collections made in the same
        // millisecond share an id.
        super(System.currentTimeMillis(), name, null);
        listRingtoneIds = new ArrayList<Long>();
    }

    /**
     * Check if any null object from json input
     */
    private void checkPlaylistData() {
        if (listRingtoneModels == null) {
            listRingtoneModels = new ArrayList<>();
        }

        if (listRingtoneIds == null) {
            listRingtoneIds = new ArrayList<>();
        }
    }

    public ArrayList<RingtoneModel> getListRingtoneModels() {
        return listRingtoneModels;
    }

    /**
     * Add new song in add to list method
     */
    public RingtoneModel addRingtoneModel(RingtoneModel track, boolean addToTop) {
        //Check if any null object from json input
        checkPlaylistData();

        //Check if ringtone already exists in playlist data
        if (listRingtoneModels != null && track != null
                && ((addToTop && !isRingtoneAlreadyExisted(track.getId())) || !addToTop)) {
            // A top insertion is skipped when the id is already in the object list. An append has
            // no duplicate check and adds only to the object list, leaving the id list unchanged.
            // The stored clone is returned, or null when nothing was added.
            RingtoneModel trackClone = track.cloneObject();
            if (!addToTop) {
                listRingtoneModels.add(trackClone);
            } else {
                listRingtoneModels.add(0, trackClone);
                if (listRingtoneIds != null) {
                    listRingtoneIds.add(0, track.getId());
                }
            }
            return trackClone;
        }

        return null;
    }

    /**
     * Remove track in favorite list method
     */
    public RingtoneModel removeRingtoneModel(RingtoneModel track) {
        RingtoneModel ringtoneModel = null;

        if (listRingtoneModels != null && listRingtoneModels.size() >
                0 && track != null) {
            // Only the first object equal to the track is removed, and then the first id matching
            // the track's id. The removed object is returned, or null when none matched.
            for (Iterator<RingtoneModel> iter = listRingtoneModels.iterator(); iter.hasNext(); ) {
                RingtoneModel ringtone = iter.next();
                if (ringtone.equals(track)) {
                    ringtoneModel = ringtone;
                    iter.remove();
                    break;
                }
            }

            if (listRingtoneIds != null && listRingtoneIds.size() > 0) {
                Iterator<Long> it = listRingtoneIds.iterator();
                while (it.hasNext()) {
                    long trackId = it.next();
                    if (trackId == track.getId()) {
                        it.remove();
                        break;
                    }
                }
            }
        }

        return ringtoneModel;
    }

    public boolean isRingtoneAlreadyExisted(long ringtoneId) {
        boolean isAlreadyExisted = false;

        if (listRingtoneModels != null && listRingtoneModels.size() > 0) {
            for (RingtoneModel ringtoneModel : listRingtoneModels) {
                if (ringtoneModel.getId() == ringtoneId) {
                    isAlreadyExisted = true;
                    break;
                }
            }
        }

        return isAlreadyExisted;
    }


    /**
     * Remove song in favorite list method
     */
    public RingtoneModel removeRingtoneModel(int index) {
        if (listRingtoneModels != null && listRingtoneModels.size() > 0) {
            // The index must be in range or ArrayList.remove throws IndexOutOfBoundsException. The
            // id at the same index is dropped as well.
            RingtoneModel track = listRingtoneModels.remove(index);

            if (listRingtoneIds != null && listRingtoneIds.size() > 0) {
                listRingtoneIds.remove(index);
            }

            return track;
        }
        return null;
    }

    /**
     * Add track in add to list method
     */
    public boolean addRingtoneModel(int index, RingtoneModel track) {
        //Check if any null object from json input
        checkPlaylistData();

        if (listRingtoneModels != null && track != null) {
            RingtoneModel ringtoneModel = track.cloneObject();
            // The index may run from 0 to the current size. The id is inserted at the same index
            // of the id list.
            listRingtoneModels.add(index, ringtoneModel);

            if (listRingtoneIds != null) {
                listRingtoneIds.add(index, track.getId());
            }

            return true;
        }

        return false;
    }

    /**
     * Get number of tracks available in playlist
     */
    public int getNumberRingtone() {
        int numberSongs = 0;
        // This counts ids, not loaded objects, so a collection read from JSON reports its size
        // before any object is loaded.
        if (listRingtoneIds != null) {
            numberSongs = listRingtoneIds.size();
        }
        return numberSongs;
    }

    public ArrayList<Long> getListRingtoneIds() {
        return listRingtoneIds;
    }

    public GradientDrawable getGradientDrawable() {
        return gradientDrawable;
    }

    public void setGradientDrawable(GradientDrawable gradientDrawable) {
        this.gradientDrawable = gradientDrawable;
    }
}
