package com.google.firebase.remoteconfig;

/**
 * Stand-in for Remote Config's settings (Remote Config is not served); there is nothing to set.
 */
public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
