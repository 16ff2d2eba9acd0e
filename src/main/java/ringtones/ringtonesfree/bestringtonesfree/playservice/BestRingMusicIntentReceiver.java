/*
 * Turns broadcasts from the notification buttons and the system's audio-becoming-noisy event into
 * start commands for BestRingMusicService. Each accepted action is the package name plus a fixed
 * suffix. The noisy event becomes the pause action, NEXT also carries value 1, and the rest are
 * forwarded with the same suffix. Empty or unmatched actions start nothing.
 */
package ringtones.ringtonesfree.bestringtonesfree.playservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import java.util.ArrayList;

import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;

public class BestRingMusicIntentReceiver extends BroadcastReceiver {
    public static final String TAG = BestRingMusicIntentReceiver.class.getSimpleName();

    private ArrayList<RingtoneModel> playlist;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            playlist = PlaylistManager.getInstance().getPlaylist();
            String packageName = context.getPackageName();
            if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                sendServiceAction(context, ".action.PAUSE");
            } else if (action.equals(packageName + ".action.NEXT")) {
                Intent callIntent = new Intent(context, BestRingMusicService.class);
                callIntent.setAction(context.getPackageName() + ".action.NEXT");
                // Value 1 makes the service pass force to nextSong, so pressing next on the last
                // song wraps to the first instead of stopping.
                callIntent.putExtra("value", 1);
                context.startService(callIntent);
            } else if (action.equals(packageName + ".action.TOGGLE_PLAYBACK")) {
                sendServiceAction(context, ".action.TOGGLE_PLAYBACK");
            } else if (action.equals(packageName + ".action.PREVIOUS")) {
                sendServiceAction(context, ".action.PREVIOUS");
            } else if (action.equals(packageName + ".action.STOP")) {
                sendServiceAction(context, ".action.STOP");
            }
        }
    }

    /**
     * The explicit intent targets the service, and its action is the package name plus the suffix,
     * matching the strings compared in onStartCommand.
     */
    private void sendServiceAction(Context context, String serviceAction) {
        Intent callIntent = new Intent(context, BestRingMusicService.class);
        callIntent.setAction(context.getPackageName() + serviceAction);
        context.startService(callIntent);
    }

}
