// Plain stand-in for Unity Ads (com.unity3d.ads): no ad is fetched or drawn. A placement that the
// app has asked about is ready once initialize has run for its game; show() starts and completes it.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INITIALIZE_FAILED, SHOW_ERROR }

    private static final Set<String> asked = new HashSet<String>();
    private static final Set<String> ready = new HashSet<String>();
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    /**
     * testMode is ignored here, unlike Unity Ads, which serves test ads with it.
     */
    public static void initialize(Activity activity, final String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        final List<String> placements = new ArrayList<String>(asked);
        asked.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (gameId.isEmpty()) {
                    listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "No game id");
                    return;
                }
                for (String placement : placements) {
                    ready.add(placement);
                    listener.onUnityAdsReady(placement);
                }
            }
        });
    }

    /**
     * Unlike Unity Ads, which readies a game's placements itself, this stub readies a placement
     * only if isReady asked for it before initialize.
     */
    public static boolean isReady(String placement) {
        if (ready.contains(placement)) {
            return true;
        }
        asked.add(placement);
        return false;
    }

    public static void show(Activity activity, String placement) {
        if (listener == null) {
            return;
        }
        if (!ready.remove(placement)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement not ready: " + placement);
            return;
        }
        listener.onUnityAdsStart(placement);
        listener.onUnityAdsFinish(placement, FinishState.COMPLETED);
    }
}
