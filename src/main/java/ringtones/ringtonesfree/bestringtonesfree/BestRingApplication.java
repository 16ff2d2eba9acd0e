/*
 * Multidex application that, after the base setup, starts OneSignal once per process, shows
 * notifications that arrive while the app is open as regular notifications, and unsubscribes when
 * the user disables notifications.
 */
package ringtones.ringtonesfree.bestringtonesfree;

import android.support.multidex.MultiDexApplication;

import com.onesignal.OneSignal;

import unnamed.AppConstants;

public class BestRingApplication extends MultiDexApplication implements AppConstants {
    @Override
    public void onCreate() {
        super.onCreate();

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }
}
