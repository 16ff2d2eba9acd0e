package ringtones.ringtonesfree.bestringtonesfree.playservice;

/**
 * canDuck true means playback may continue at reduced volume instead of pausing.
 */
public interface AudioFocusCallback {
    // Called when we get the audio focus.
    void onFocusGained();

    // Called when we lose the audio focus.
    void onFocusLost(boolean canDuck);
}
