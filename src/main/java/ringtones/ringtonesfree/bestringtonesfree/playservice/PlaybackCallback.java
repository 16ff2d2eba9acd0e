/*
 * Declares listener callbacks for track start, end, error, progress and loading changes.
 */
package ringtones.ringtonesfree.bestringtonesfree.playservice;

public interface PlaybackCallback {

    void onTrackStart();

    void onTrackEnd();

    void onTrackError();

    void onProgress(int progress);

    void onLoadingChanged(boolean isLoading);
}
