// Stand-in for the ad SDK (there is no ad network here): only what the activity calls.
// Every load answers "No fill" on the main thread, so no ad is ever shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    /**
     * The placement id is ignored here, while the SDK uses it to request an ad.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(final LoadConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                config.listener.onError(InterstitialAd.this, new AdError("No fill"));
            }
        });
    }

    /**
     * Does nothing in this stub, unlike the SDK, which displays a loaded ad.
     */
    public void show() {
    }

    public static class LoadConfig {
        private AbstractAdListener listener;

        public LoadConfig withAdListener(AbstractAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
