/*
 * Wraps Firebase Remote Config. The constructor loads in-app defaults from an XML resource, fetch
 * pulls server values and activates them, and the getters read the active values. Wait for fetch's
 * callback before relying on server values, since the getters return the resource defaults until
 * then. Every getter falls back to false, null or the given default when the instance is missing
 * or the call throws.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigManager {
    private Activity activity;
    private long fetchIntervalSeconds;
    private FirebaseRemoteConfig remoteConfig;

    public RemoteConfigManager(
            Activity activity,
            long fetchIntervalSeconds,
            int remoteConfigResId) {
        this.activity = activity;
        this.fetchIntervalSeconds = fetchIntervalSeconds;
        // Zero means one hour (3600 seconds) is used as fetch's cache window.
        if (this.fetchIntervalSeconds == 0) {
            this.fetchIntervalSeconds = 3600;
        }
        this.setupDefaults(remoteConfigResId);
    }

    private void setupDefaults(int remoteConfigResId) {
        try {
            this.remoteConfig = FirebaseRemoteConfig.getInstance();
            this.remoteConfig.setDefaults(remoteConfigResId);

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .build();
            this.remoteConfig.setConfigSettings(configSettings);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetch(final ActionCallback callback) {
        try {
            if (this.remoteConfig != null) {
                // Values fetched less than fetchIntervalSeconds ago are served from cache instead
                // of the server. The completion listener is scoped to the activity, so it is
                // dropped if the activity stops before the fetch ends.
                remoteConfig.fetch(fetchIntervalSeconds)
                        .addOnCompleteListener(
                                this.activity,
                                task -> onFetchComplete(callback, task))
                        .addOnFailureListener(e -> onFetchFailed(e));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activates fetched values only on success but runs the callback either way, so the callback
     * cannot assume new values were applied.
     */
    private void onFetchComplete(final ActionCallback callback, Task<Void> task) {
        if (task != null && task.isSuccessful()) {
            this.remoteConfig.activateFetched();
        }

        if (callback != null) {
            callback.onAction();
        }
    }

    /**
     * Only logs the last fetch status; the completion listener still runs the callback.
     */
    private void onFetchFailed(Exception e) {
        try {
            Logger.debug("DCM", "=============>fuck ads=" + this.remoteConfig.getInfo().getLastFetchStatus());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public boolean getBoolean(final String key) {
        try {
            if (this.remoteConfig != null) {
                return this.remoteConfig.getBoolean(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * defaultValue applies only when the instance is missing or the call throws. A key absent from
     * both the server and the defaults yields Firebase's static false, not defaultValue.
     */
    public boolean getBooleanOrDefault(final String key, boolean defaultValue) {
        try {
            if (this.remoteConfig != null) {
                return this.remoteConfig.getBoolean(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    public long getLongOrDefault(final String key, long defaultValue) {
        try {
            if (this.remoteConfig != null) {
                return this.remoteConfig.getLong(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    public long getLong(final String key) {
        return getLongOrDefault(key, 0);
    }

    public String getString(final String key) {
        try {
            if (this.remoteConfig != null) {
                return this.remoteConfig.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
