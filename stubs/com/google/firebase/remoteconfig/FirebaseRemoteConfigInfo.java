package com.google.firebase.remoteconfig;

/**
 * Stand-in for Remote Config's fetch information (Remote Config is not served).
 */
public class FirebaseRemoteConfigInfo {
    int lastFetchStatus;

    public int getLastFetchStatus() {
        return lastFetchStatus;
    }
}
