// Plain stand-in for Unity Ads' callbacks (com.unity3d.ads).
package com.unity3d.ads;

public interface IUnityAdsListener {

    void onUnityAdsReady(String placement);

    void onUnityAdsStart(String placement);

    void onUnityAdsFinish(String placement, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
