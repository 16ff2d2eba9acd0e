package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad service's request (the ad service is not rebuilt here): it carries nothing,
 * and a load with it always fails.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * No ad is ever served: the listener hears "no fill" on the main thread.
     */
    void failLater(AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
