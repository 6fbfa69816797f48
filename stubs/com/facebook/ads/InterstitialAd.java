// Plain stand-in for a Facebook Audience Network interstitial (com.facebook.ads): no ad is fetched
// or drawn. A load with a placement id succeeds on the main thread; show() on a loaded ad displays
// and dismisses it.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (placementId.isEmpty()) {
                    adListener.onError(InterstitialAd.this, new AdError("No placement id"));
                } else {
                    loaded = true;
                    adListener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        adListener.onInterstitialDisplayed(this);
        adListener.onInterstitialDismissed(this);
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
