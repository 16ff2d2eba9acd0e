/*
 * Holds the app-wide playback queue as a lazily created singleton: the song list, the current
 * index and song, the player set by the service, and a loading flag. The service moves through the
 * list with nextSong and previousSong, whose wrapping depends on the stored repeat setting and a
 * force flag, and asks hasNextSong before skipping after a failure. release discards the whole
 * instance so the next getInstance starts empty, while reset clears the list, index, song and
 * loading flag on the same instance.
 */
package ringtones.ringtonesfree.bestringtonesfree.playservice;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;

import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;

import unnamed.AppPreferences;
import unnamed.NetworkUtils;

public class PlaylistManager {
    private static final String TAG = PlaylistManager.class.getSimpleName();

    private static PlaylistManager instance;

    /**
     * The list passed to setPlaylist is kept as is, and setPlaylist, reset and release clear it in
     * place, so a caller still holding that list sees it emptied.
     */
    private ArrayList<RingtoneModel> playlist;
    private MediaPlayer mediaPlayer;
    /**
     * -1 means no position; nextSong and previousSong act only when it lies in 0..size.
     */
    private int index = -1;
    private RingtoneModel currentSong;
    private boolean loading;

    private PlaylistManager() {
    }

    public static PlaylistManager getInstance() {
        if (instance == null) {
            instance = new PlaylistManager();
        }
        return instance;
    }

    public void release() {
        if (playlist != null) {

            playlist.clear();
            playlist = null;
        }

        currentSong = null;
        mediaPlayer = null;

        instance = null;
    }

    /**
     * Unlike release, keeps the instance and the player reference.
     */
    public void reset() {
        if (playlist != null) {

            playlist.clear();
            playlist = null;
        }
        loading = false;
        index = -1;
        currentSong = null;
    }

    /**
     * Keeps the current song's position if the new list holds an equal song, otherwise starts at
     * 0; an empty list sets -1, and a null list leaves the index untouched. Example: the current
     * song found at position 3 gives index 3.
     */
    public void setPlaylist(ArrayList<RingtoneModel> list) {
        if (playlist != null) {
            playlist.clear();
            playlist = null;
        }

        boolean defaultIndex = false;
        loading = false;
        if (list != null) {
            if (list.size() > 0) {
                defaultIndex = true;
                if (currentSong != null) {
                    for (RingtoneModel temp : list) {
                        if (currentSong.equals(temp)) {
                            index = list.indexOf(temp);
                            defaultIndex = false;
                            break;
                        }
                    }
                }

                if (defaultIndex) {
                    index = 0;
                }
            } else {
                index = -1;
            }
        }

        playlist = list;
    }

    /**
     * currentSong is set even when the song is not in the list. Returns true only when the list
     * holds the song; otherwise index becomes 0.
     */
    public boolean selectSong(RingtoneModel song) {
        if (playlist != null && playlist.size() > 0) {
            if(song != null) {
                currentSong = song;
                currentSong.setAddListenCount(false);
                // find index
                index = -1;
                for (RingtoneModel ringtone : playlist) {
                    if (ringtone.equals(song)) {
                        index = playlist.indexOf(ringtone);
                        break;
                    }
                }
                if (index < 0) {
                    index = 0;
                    return false;
                } else {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public ArrayList<RingtoneModel> getPlaylist() {
        return playlist;
    }

    public RingtoneModel getCurrentSong() {
        return currentSong;
    }

    /**
     * Repeat type 1 with an automatic advance returns the same song without moving. Otherwise the
     * index moves up; past the end it wraps to 0 and currentSong becomes the first song, but it is
     * returned only under repeat type 2 or force. Example: size 3, index 2, no repeat: index 0,
     * result null, so the service stops.
     */
    public RingtoneModel nextSong(Context context, boolean automatic, boolean forceMoveNext) {

        if (playlist != null) {
            int size = playlist.size();

            if (size > 0 && index >= 0 && index <= size) {
                int repeatType = AppPreferences.getRepeatCount(context);
                // 1: keep the current song when advancing automatically
                if (repeatType == 1 && automatic && currentSong != null) {
                    return currentSong;
                }

                index++;
                if (index >= size) {
                    index = 0;
                    currentSong = playlist.get(index);
                    // 2: wrap around to the start of the playlist
                    if (repeatType == 2 || forceMoveNext) {
                        currentSong.setAddListenCount(false);
                        return currentSong;
                    }
                    return null;
                } else {
                    currentSong = playlist.get(index);
                    currentSong.setAddListenCount(false);
                    return currentSong;
                }
            }
        }
        return null;
    }

    /**
     * Same bounds as nextSong, with no repeat-one case. Example: size 4, index 0, no repeat or
     * force: index becomes 3 and currentSong the last song, but null is returned.
     */
    public RingtoneModel previousSong(Context context, boolean force) {

        if (playlist != null) {
            int size = playlist.size();

            if (size > 0 && index >= 0 && index <= size) {

                int repeatType = AppPreferences.getRepeatCount(context);

                index--;
                if (index < 0) {
                    index = size - 1;
                    currentSong = playlist.get(index);
                    // 2: wrap around to the end of the playlist
                    if (repeatType == 2 || force) {
                        currentSong.setAddListenCount(false);
                        return currentSong;
                    }
                    return null;
                } else {
                    currentSong = playlist.get(index);
                    currentSong.setAddListenCount(false);
                    return currentSong;
                }
            }
        }
        return null;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean isLoading) {
        this.loading = isLoading;
    }


    /**
     * False unless the player has a non-zero audio session and reports playing; any exception also
     * reads as false.
     */
    public boolean isPlaying() {
        try {
            return isMediaPlayerActive() && mediaPlayer.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isMediaPlayerActive() {
        try {
            int session = 0;
            if(mediaPlayer != null) {
                session = mediaPlayer.getAudioSessionId();
            }
            return session != 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Needs at least two songs and an index before the last, so it never wraps; for a current song
     * that is not offline it also needs a network connection. Example: 3 songs at index 1 gives
     * true, at index 2 false.
     */
    public boolean hasNextSong(Context context) {
        try {
            if(playlist != null && playlist.size() >= 2) {

                if (currentSong != null && !currentSong.isOfflineTrack()) {
                    if (!NetworkUtils.isOnline(context)) {
                        return false;
                    }
                }

                if (index >= 0 && index < playlist.size() - 1) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * Compares ids only, so a different object with the same id counts as current.
     */
    public boolean isCurrentSong(long songId) {
        return currentSong != null && currentSong.getId() == songId;
    }

    public boolean hasPlaylist() {
        return playlist != null && playlist.size() > 0;
    }
}
