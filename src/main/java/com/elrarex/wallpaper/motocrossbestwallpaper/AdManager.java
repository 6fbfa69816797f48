/*
 * Loads and shows full-screen interstitial ads from one of three networks: AdMob, Facebook or
 * Unity Ads. The network is chosen by comparing adType with network strings that init reads from
 * the "ziya" preferences. There are two slots. The direct slot (loadInterstitial) shows itself as
 * soon as it loads. The B slot (loadInterstitialLogged) waits until a caller sees isAdReady and
 * calls showAd. Both show paths raise per-day "localized" counters, then either call displayAd at
 * once or open cables for a result, whose RESULT_OK must reach onActivityResult to display the ad.
 * Listener callbacks raise per-day "avkash" counters, which getAvkashCount reads back. All state
 * is static and shared, so setAdType and init must run before any other call.
 */
package com.elrarex.wallpaper.motocrossbestwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Every member is static, so all screens share one pair of slots and the state of whichever load
 * ran last.
 */
public class AdManager
{
    /**
     * Direct-slot Unity ids parsed from a "gameId#placement" string by loadInterstitial. Both are
     * reset to empty before parsing, and isAdReady empties them again on the Unity path.
     */
    public static String unityGameId = "";
    public static String unityPlacement = "";
    /**
     * B-slot Unity ids set by loadInterstitialLogged. unityPlacementB is what isAdReady checks and
     * what displayAd shows when showDirect is false.
     */
    public static String unityGameIdB = "";
    public static String unityPlacementB = "";

    /**
     * Lower-cased by setAdType and compared with equals in every method. If it is null, each
     * method except destroyAd throws a NullPointerException inside its try and lands in its catch.
     */
    private static String adType;
    /**
     * These three are read from preferences once, by init. They are compared as stored, not
     * lower-cased, so a stored value with capital letters never equals adType.
     */
    private static String admobType;
    private static String facebookType;
    private static String unityType;
    /**
     * Direct slot; replaced by each loadInterstitial call and shown from displayAd when showDirect
     * is true.
     */
    private static InterstitialAd admobInterstitial;
    /**
     * B slot; replaced by each loadInterstitialLogged call and checked by isAdReady.
     */
    public static InterstitialAd admobInterstitialB;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    private static com.facebook.ads.InterstitialAd facebookInterstitialB;
    /**
     * Rebuilt empty on each AdMob load, so the two slots never carry targeting.
     */
    private static AdRequest adRequest;
    /**
     * Set only by showAd and used to start cables, so that activity receives the result.
     */
    private static Activity currentActivity;
    /**
     * The activity from the latest load of either slot. isAdReady and showAd compare class names
     * against it, callbacks reread preferences through it, and Unity initialize and show run on
     * it.
     */
    private static Activity hostActivity;
    /**
     * Raised by each load call and reset to 0 only by init's first run; isAdReady returns false
     * while it is 0.
     */
    private static int loadCount = 0;
    /**
     * Application context, assigned only in showAd. The toasts in isAdReady and displayAd use it.
     */
    private static Context appContext;
    private static Context toastContext;
    /**
     * Reassigned by nearly every method to the "ziya" file of the activity at hand. Callbacks and
     * displayAd use whatever it last pointed to.
     */
    private static SharedPreferences prefs;
    private static String adTag;
    /**
     * Set to the category by showAd and showAdDirect. Inside those methods a local variable with
     * the same name shadows it for the counter keys.
     */
    public static String trackingKey;
    /**
     * Category charged by the direct slot's click callbacks. Callbacks read it when they fire, so
     * a later loadInterstitial changes the category a pending callback counts against.
     */
    public static String lastKey;
    public static String lastKeyB;
    public static String lastKeyValue;
    /**
     * True after showAdDirect, false after showAd. displayAd picks its slot by this flag, so a
     * deferred onActivityResult shows the slot of whichever of those two ran most recently.
     */
    private static boolean showDirect;
    /**
     * Request code for cables, also matched in onActivityResult. It is parsed from "servers",
     * falling back to the "indirectly" string; a non-numeric value throws NumberFormatException
     * out of init, which does not catch it.
     */
    private static int requestCode;
    private static String requestCodeDefault;

    /**
     * Both are set only in init. Every counter key calls replace(dateSeparator, emptyString),
     * which throws NullPointerException if init has not run.
     */
    private static String dateSeparator;
    private static String emptyString;

    public static void setAdType(String type)
    {
        // Uses the default locale and throws NullPointerException on a null type.
        adType = type.toLowerCase();
    }

    public static void init(Activity hostActivity2)
    {
        // The body runs only while facebookType is null. The stored value falls back to an empty
        // string, never null, so only the first call sets anything and later calls with other
        // activities change nothing.
        if(facebookType == null)
        {
            prefs = hostActivity2.getSharedPreferences("ziya", Context.MODE_PRIVATE);

            loadCount = 0;
            emptyString = "";
            // Appended to AdMob error codes and to log lines.
            adTag = prefs.getString("ekaraj", emptyString);
            requestCodeDefault = prefs.getString("indirectly", emptyString);

            facebookType = prefs.getString("jeffrey", emptyString);
            admobType = prefs.getString("paula", emptyString);
            unityType = prefs.getString("bent", emptyString);

            // Evaluated last, so if it throws, the strings above are already set but dateSeparator
            // stays null.
            requestCode = Integer.parseInt(prefs.getString("servers", requestCodeDefault));
            dateSeparator = "-";
        }
    }

    /**
     * Returns today's "localized" count for categoryId, as raised by showAd and showAdDirect, or 0
     * if none. It also repoints the shared prefs at hostActivity's file.
     */
    public static long getLocalizedCount(Activity hostActivity, String categoryId)
    {
        Date d = new Date(System.currentTimeMillis());
        // java.sql.Date prints the local date as yyyy-mm-dd. With the dashes removed, category
        // "cars" gives "localized" followed by eight date digits and "cars", so the count restarts
        // at 0 each day.
        String trackingKey = "localized" + d.toString().replace(dateSeparator, emptyString) + categoryId;
        prefs = hostActivity.getSharedPreferences("ziya", Context.MODE_PRIVATE);
        Long count = prefs.getLong(trackingKey, 0);

        return count;
    }

    /**
     * Returns today's "avkash" count for categoryId, or 0. That count is raised by the AdMob
     * onAdLeftApplication callback, the Facebook onAdClicked callback, and Unity finishes that are
     * COMPLETED or ERROR.
     */
    public static long getAvkashCount(Activity hostActivity, String categoryId)
    {
        Date d = new Date(System.currentTimeMillis());
        String trackingKey = "avkash" + d.toString().replace(dateSeparator, emptyString) + categoryId;
        prefs = hostActivity.getSharedPreferences("ziya", Context.MODE_PRIVATE);
        Long count = prefs.getLong(trackingKey, 0);

        return count;
    }

    /**
     * Raises a per-category call counter on every call, including calls that return false. Its key
     * has no date, so it never resets. Returns true once more than start calls have been made,
     * then every period-th call, while the "nylons" draw stays below maxDraw. Example with start
     * 2 and period 3: calls 3, 6 and 9 return true (counter 0, 3, 6). A period of 0 throws
     * ArithmeticException, and null arguments throw on unboxing.
     */
    public static Boolean shouldShowAd(Activity hostActivity, String categoryId, Long start, Long period, Long maxDraw)
    {
        prefs = hostActivity.getSharedPreferences("ziya", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        String trackingKey = "parameters" + categoryId;

        // The increment is written before the test below, so a call that returns false still
        // advances the schedule.
        Long callCount = prefs.getLong(trackingKey, 0) + 1;
        prefsEditor.putLong(trackingKey, callCount);
        prefsEditor.apply();

        prefs = hostActivity.getSharedPreferences("ziya", Context.MODE_PRIVATE);
        // Only read here; nothing in this class writes a "nylons" key, so it stays 0 unless other
        // code stores it.
        Long launchDraw = prefs.getLong("nylons" + categoryId, 0);
        Long counter = callCount - start - 1;

        // The callCount > start test also rejects early calls whose counter is negative, because
        // Java's % gives 0 for negative multiples. For example, with start 5 and period 3, call 3
        // gives counter -3, and -3 % 3 == 0.
        if((callCount > start) && (counter % period == 0) && (launchDraw < maxDraw))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Loads the direct slot. adId holds an AdMob unit id, a Facebook placement id or
     * "gameId#placement" for Unity, depending on adType. The activity is kept statically for
     * callbacks, isAdReady and showAdDirect.
     */
    public static void loadInterstitial(String adId, Activity hostActivity2, Long dialogMs, String categoryId)
    {
        // Assigned before the try so the catch block can still read the "synth" flag.
        prefs = hostActivity2.getSharedPreferences("ziya", Context.MODE_PRIVATE);

        try
        {
            // Both slots share these fields, so a B-slot load afterwards redirects this slot's
            // callbacks, toasts and dialog to the newer activity.
            hostActivity = hostActivity2;
            toastContext = hostActivity2;
            lastKey = categoryId;
            // Written by both load methods; nothing in this class reads it.
            lastKeyValue = categoryId;

            loadCount++;

            if(adType.equals(admobType))
            {
                admobInterstitial = new InterstitialAd(hostActivity2);
                admobInterstitial.setAdUnitId(adId);

                adRequest = new AdRequest.Builder().build();

                admobInterstitial.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        // Error callbacks print here and show a long toast only while the "synth"
                        // flag is true; other error paths follow the same rule.
                        System.out.println(errorCode + adTag);

                        if(prefs.getBoolean("synth", false) == true)
                        {
                            Toast.makeText(toastContext, errorCode + adTag, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened()
                    {

                    }

                    @Override
                    public void onAdClosed()
                    {

                    }

                    @Override
                    public void onAdLeftApplication()
                    {
                        // Raises two of today's "avkash" counters in one editor: one keyed by
                        // lastKey, the other keyed by the string stored under "russians". An empty
                        // "russians" value gives a key with no category suffix.
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        Date d = new Date(System.currentTimeMillis());
                        String trackingKey = "avkash" + d.toString().replace(dateSeparator, emptyString) + lastKey;
                        prefsEditor.putLong(trackingKey, prefs.getLong(trackingKey, 0) + 1);
                        trackingKey = "avkash" + d.toString().replace(dateSeparator, emptyString) + prefs.getString("russians", emptyString);
                        prefsEditor.putLong(trackingKey, prefs.getLong(trackingKey, 0) + 1);
                        prefsEditor.apply();
                        // Repoints prefs through hostActivity, which may by now be a different
                        // activity than the one that loaded this ad.
                        prefs = hostActivity.getSharedPreferences("ziya", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdLoaded()
                    {
                        // Uses the static field, which a later loadInterstitial call may have
                        // replaced with a newer, unloaded object.
                        if(admobInterstitial != null)
                        {
                            // Shows through showAdDirect, which raises the "localized" counts and
                            // may open the dialog first. dialogMs and categoryId are captured
                            // from this call.
                            showAdDirect(hostActivity, dialogMs, categoryId);
                        }
                    }
                });

                // Loading is asynchronous. This method returns at once, and the listener later
                // reads whatever the statics hold then.
                admobInterstitial.loadAd(adRequest);
            }
            else if(adType.equals(facebookType))
            {
                // adId is used as the Facebook placement id; the previous direct-slot object is
                // replaced without being destroyed.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(hostActivity2, adId);
                facebookInterstitial.setAdListener(new InterstitialAdListener()
                {
                    @Override
                    public void onError(Ad ad, AdError error)
                    {
                        System.out.println(error.getErrorMessage());

                        if(prefs.getBoolean("synth", false) == true)
                        {
                            Toast.makeText(toastContext, error.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad)
                    {
                        if(facebookInterstitial != null)
                        {
                            // Facebook shows straight away, skipping showAdDirect, so this path
                            // raises no "localized" count and ignores dialogMs.
                            facebookInterstitial.show();
                        }
                    }

                    // Same pair of "avkash" counters as the AdMob onAdLeftApplication callback,
                    // keyed by lastKey.
                    @Override
                    public void onAdClicked(Ad ad)
                    {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        Date d = new Date(System.currentTimeMillis());
                        String trackingKey = "avkash" + d.toString().replace(dateSeparator, emptyString) + lastKey;
                        prefsEditor.putLong(trackingKey, prefs.getLong(trackingKey, 0) + 1);
                        trackingKey = "avkash" + d.toString().replace(dateSeparator, emptyString) + prefs.getString("russians", emptyString);
                        prefsEditor.putLong(trackingKey, prefs.getLong(trackingKey, 0) + 1);
                        prefsEditor.apply();
                        prefs = hostActivity.getSharedPreferences("ziya", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad)
                    {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad)
                    {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad)
                    {

                    }
                });

                // Loads asynchronously; onAdLoaded above shows the ad when it arrives.
                facebookInterstitial.loadAd();
            }
            else if(adType.equals(unityType))
            {
                // Exactly two parts are needed. "123#video" gives game id "123" and placement
                // "video". "123", "1#2#3" and "123#" all fall to the else branch, because split
                // drops the trailing empty string in "123#".
                String[] unityParts = adId.split("#");
                unityGameId = "";
                unityPlacement = "";

                if(unityParts.length == 2)
                {
                    unityGameId = unityParts[0];
                    unityPlacement = unityParts[1];

                    // When the placement is already ready, nothing is initialized or shown by this
                    // call. A later displayAd with showDirect true shows unityPlacement instead.
                    if(!UnityAds.isReady(unityPlacement))
                    {
                        // The fourth argument passes the "synth" flag, which this Unity Ads
                        // initialize signature takes as its test-mode switch.
                        UnityAds.initialize(hostActivity, unityGameId, new IUnityAdsListener()
                        {
                            @Override
                            public void onUnityAdsReady(String placement)
                            {
                                // Compares against the static unityPlacement when the callback
                                // fires, so a later direct load with another placement changes
                                // which ready event triggers a show.
                                if(placement.equals(unityPlacement))
                                {
                                    UnityAds.show(hostActivity, unityPlacement);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placement)
                            {

                            }

                            @Override
                            public void onUnityAdsFinish(String placement, UnityAds.FinishState finishState)
                            {
                                // COMPLETED and ERROR both raise the two "avkash" counters;
                                // SKIPPED raises nothing.
                                if(finishState == UnityAds.FinishState.COMPLETED)
                                {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    Date d = new Date(System.currentTimeMillis());
                                    String trackingKey = "avkash" + d.toString().replace(dateSeparator, emptyString) + lastKey;
                                    prefsEditor.putLong(trackingKey, prefs.getLong(trackingKey, 0) + 1);
                                    trackingKey = "avkash" + d.toString().replace(dateSeparator, emptyString) + prefs.getString("russians", emptyString);
                                    prefsEditor.putLong(trackingKey, prefs.getLong(trackingKey, 0) + 1);
                                    prefsEditor.apply();
                                    prefs = hostActivity.getSharedPreferences("ziya", Context.MODE_PRIVATE);
                                }
                                else if(finishState == UnityAds.FinishState.SKIPPED)
                                {
                                    // do nothing
                                }
                                else if(finishState == UnityAds.FinishState.ERROR)
                                {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    Date d = new Date(System.currentTimeMillis());
                                    String trackingKey = "avkash" + d.toString().replace(dateSeparator, emptyString) + lastKey;
                                    prefsEditor.putLong(trackingKey, prefs.getLong(trackingKey, 0) + 1);
                                    trackingKey = "avkash" + d.toString().replace(dateSeparator, emptyString) + prefs.getString("russians", emptyString);
                                    prefsEditor.putLong(trackingKey, prefs.getLong(trackingKey, 0) + 1);
                                    prefsEditor.apply();
                                    prefs = hostActivity.getSharedPreferences("ziya", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message)
                            {
                                System.out.println(message);

                                if(prefs.getBoolean("synth", false) == true)
                                {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("synth", false));
                    }
                }
                else
                {
                    // Reached only for a malformed Unity id; it shows the text stored under
                    // "hiranmay".
                    if(prefs.getBoolean("synth", false) == true)
                    {
                        Toast.makeText(toastContext, prefs.getString("hiranmay", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception here, such as a null adType, is printed and optionally toasted, and is
            // not rethrown.
            System.out.println(e.getMessage());

            if(prefs.getBoolean("synth", false) == true)
            {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the B slot. Nothing is shown when loading finishes; callers check isAdReady and then
     * call showAd. lastKeyB receives the click counts from the AdMob, Facebook and Unity listeners.
     */
    public static void loadInterstitialLogged(String adId, Activity hostActivity2, String categoryId)
    {
        // Same preference setup as the direct slot, so the catch can read "synth".
        prefs = hostActivity2.getSharedPreferences("ziya", Context.MODE_PRIVATE);

        try
        {
            hostActivity = hostActivity2;
            toastContext = hostActivity2;
            // Separate from lastKey, so clicks on the B slot are charged to the category of the
            // latest B load.
            lastKeyB = categoryId;
            lastKeyValue = categoryId;
            loadCount++;

            if(adType.equals(admobType))
            {
                admobInterstitialB = new InterstitialAd(hostActivity2);
                admobInterstitialB.setAdUnitId(adId);

                adRequest = new AdRequest.Builder().build();

                admobInterstitialB.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        // The B slot logs under the tag "lips" with adTag appended.
                        Log.e("lips", errorCode + adTag);

                        if(prefs.getBoolean("synth", false) == true)
                        {
                            Toast.makeText(toastContext, errorCode + adTag, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened()
                    {

                    }

                    @Override
                    public void onAdClosed()
                    {

                    }

                    // Counts today's "avkash" pair against lastKeyB instead of lastKey.
                    @Override
                    public void onAdLeftApplication()
                    {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        Date d = new Date(System.currentTimeMillis());
                        String trackingKey = "avkash" + d.toString().replace(dateSeparator, emptyString) + lastKeyB;
                        prefsEditor.putLong(trackingKey, prefs.getLong(trackingKey, 0) + 1);
                        trackingKey = "avkash" + d.toString().replace(dateSeparator, emptyString) + prefs.getString("russians", emptyString);
                        prefsEditor.putLong(trackingKey, prefs.getLong(trackingKey, 0) + 1);
                        prefsEditor.apply();
                        prefs = hostActivity.getSharedPreferences("ziya", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdLoaded()
                    {

                    }
                });

                admobInterstitialB.loadAd(adRequest);
            }
            else if(adType.equals(facebookType))
            {
                // adId is the Facebook placement id; the previous B object is replaced without
                // destroy.
                facebookInterstitialB = new com.facebook.ads.InterstitialAd(hostActivity2, adId);

                facebookInterstitialB.setAdListener(new InterstitialAdListener()
                {
                    @Override
                    public void onError(Ad ad, AdError error)
                    {
                        Log.e("lips", error.getErrorMessage() + adTag);

                        if(prefs.getBoolean("synth", false) == true)
                        {
                            Toast.makeText(toastContext, error.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad)
                    {

                    }

                    @Override
                    public void onAdClicked(Ad ad)
                    {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        Date d = new Date(System.currentTimeMillis());
                        String trackingKey = "avkash" + d.toString().replace(dateSeparator, emptyString) + lastKeyB;
                        prefsEditor.putLong(trackingKey, prefs.getLong(trackingKey, 0) + 1);
                        trackingKey = "avkash" + d.toString().replace(dateSeparator, emptyString) + prefs.getString("russians", emptyString);
                        prefsEditor.putLong(trackingKey, prefs.getLong(trackingKey, 0) + 1);
                        prefsEditor.apply();
                        prefs = hostActivity.getSharedPreferences("ziya", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad)
                    {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad)
                    {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad)
                    {

                    }
                });

                facebookInterstitialB.loadAd();
            }
            else if(adType.equals(unityType))
            {
                // Same "gameId#placement" rule as the direct slot. A malformed id here leaves both
                // B fields empty and shows no toast.
                String[] unityParts = adId.split("#");

                unityGameIdB = "";
                unityPlacementB = "";

                if(unityParts.length == 2)
                {
                    unityGameIdB = unityParts[0];
                    unityPlacementB = unityParts[1];

                    // If the placement is already ready, initialize is skipped; isAdReady then
                    // reports it through UnityAds.isReady.
                    if(!UnityAds.isReady(unityPlacementB))
                    {
                        // onUnityAdsReady is empty, so unlike the direct slot, nothing is shown
                        // when the placement becomes ready.
                        UnityAds.initialize(hostActivity, unityGameIdB, new IUnityAdsListener()
                        {
                            @Override
                            public void onUnityAdsReady(String placement)
                            {

                            }

                            @Override
                            public void onUnityAdsStart(String placement)
                            {

                            }

                            @Override
                            public void onUnityAdsFinish(String placement, UnityAds.FinishState finishState)
                            {
                                // Same rule as the direct slot, but counted against lastKeyB.
                                if(finishState == UnityAds.FinishState.COMPLETED)
                                {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    Date d = new Date(System.currentTimeMillis());
                                    String trackingKey = "avkash" + d.toString().replace(dateSeparator, emptyString) + lastKeyB;
                                    prefsEditor.putLong(trackingKey, prefs.getLong(trackingKey, 0) + 1);
                                    trackingKey = "avkash" + d.toString().replace(dateSeparator, emptyString) + prefs.getString("russians", emptyString);
                                    prefsEditor.putLong(trackingKey, prefs.getLong(trackingKey, 0) + 1);
                                    prefsEditor.apply();
                                    prefs = hostActivity.getSharedPreferences("ziya", Context.MODE_PRIVATE);
                                }
                                else if(finishState == UnityAds.FinishState.SKIPPED)
                                {
                                    // do nothing
                                }
                                else if(finishState == UnityAds.FinishState.ERROR)
                                {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    Date d = new Date(System.currentTimeMillis());
                                    String trackingKey = "avkash" + d.toString().replace(dateSeparator, emptyString) + lastKeyB;
                                    prefsEditor.putLong(trackingKey, prefs.getLong(trackingKey, 0) + 1);
                                    trackingKey = "avkash" + d.toString().replace(dateSeparator, emptyString) + prefs.getString("russians", emptyString);
                                    prefsEditor.putLong(trackingKey, prefs.getLong(trackingKey, 0) + 1);
                                    prefsEditor.apply();
                                    prefs = hostActivity.getSharedPreferences("ziya", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message)
                            {
                                System.out.println(message);

                                if(prefs.getBoolean("synth", false) == true)
                                {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("synth", false));
                    }
                }
            }
            else
            {
                if(prefs.getBoolean("synth", false) == true)
                {
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("ziya", Context.MODE_PRIVATE).getString("hiranmay", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e)
        {
            // Writes the message both to standard output and to the "lips" log.
            System.out.println(e.getMessage());
            Log.e("lips", e.getMessage() + adTag);

            if(prefs.getBoolean("synth", false) == true)
            {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reports whether the B slot can be shown in activity. It returns false before any load since
     * init, for a null activity, or when activity's class differs from that of the latest load.
     * Otherwise it asks the network's own loaded check.
     */
    public static boolean isAdReady(Activity activity)
    {
        if(hostActivity == null)
        {
            return false;
        }

        if(activity == null)
        {
            return false;
        }

        // Only repoints prefs when both activities are non-null; the early returns above leave it
        // unchanged.
        prefs = activity.getSharedPreferences("ziya", Context.MODE_PRIVATE);

        String firstName = hostActivity.getLocalClassName();
        String secondName = activity.getLocalClassName();

        // The comparison uses getLocalClassName, not identity, so a new instance of the same
        // activity class, as after a rotation, still counts as the loading screen.
        if(!firstName.equals(secondName))
        {
            return false;
        }

        try
        {
            // loadCount resets only in init, so one earlier load keeps this check passing for the
            // rest of the process.
            if(loadCount == 0)
            {
                return false;
            }

            if(adType.equals(admobType))
            {
                if(admobInterstitialB == null)
                {
                    return false;
                }
                else
                {
                    return admobInterstitialB.isLoaded();
                }
            }
            else if(adType.equals(facebookType))
            {
                if(facebookInterstitialB == null)
                {
                    return false;
                }
                else
                {
                    return facebookInterstitialB.isAdLoaded();
                }
            }
            else if(adType.equals(unityType))
            {
                // Empties the direct-slot Unity ids before checking the B placement, so a later
                // direct show through displayAd passes an empty placement.
                unityGameId = "";
                unityPlacement = "";
                return UnityAds.isReady(unityPlacementB);
            }
            else
            {
                if(prefs.getBoolean("synth", false) == true)
                {
                    // appContext is assigned only by showAd, so this toast uses whatever context
                    // the last showAd left.
                    Toast.makeText(appContext, prefs.getString("hiranmay", emptyString), Toast.LENGTH_LONG).show();
                }

                return false;
            }
        }
        catch (Exception e)
        {
            Log.e("lips", e.getMessage() + adTag);

            if(prefs.getBoolean("synth", false) == true)
            {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        // Reached only after the catch block, so any exception reports not ready.
        return false;
    }

    /**
     * Shows the B slot in hostActivity2, which must be of the same class as the activity from the
     * latest load. Otherwise it toasts the "cows" text and returns without counting. When the
     * class matches, it raises today's "localized" pair, then either opens cables or shows at
     * once.
     */
    public static void showAd(Activity hostActivity2, long dialogMs, String categoryId)
    {
        prefs = hostActivity2.getSharedPreferences("ziya", Context.MODE_PRIVATE);
        // Set before the try, so even a show that fails still makes a later displayAd choose the B
        // slot.
        showDirect = false;

        try
        {
            currentActivity = hostActivity2;
            appContext = hostActivity2.getApplicationContext();

            // A null hostActivity, meaning no load has run, throws here and ends in the catch.
            String firstName = hostActivity.getLocalClassName();
            String secondName = currentActivity.getLocalClassName();

            if(!firstName.equals(secondName))
            {
                if(prefs.getBoolean("synth", false) == true)
                {
                    Toast.makeText(appContext, prefs.getString("cows", emptyString), Toast.LENGTH_LONG).show();
                }

                return;
            }

            trackingKey = categoryId;
            SharedPreferences.Editor prefsEditor = prefs.edit();

            Date d = new Date(System.currentTimeMillis());
            // Raised before the ad is known to be loaded, so the count reflects show requests, not
            // displayed ads.
            String trackingKey = "localized" + d.toString().replace(dateSeparator, emptyString) + categoryId;
            prefsEditor.putLong(trackingKey, prefs.getLong(trackingKey, 0) + 1);

            // Second counter keyed by the string stored under "russians", raised on every show
            // alongside the category one.
            trackingKey = "localized" + d.toString().replace(dateSeparator, emptyString) + prefs.getString("russians", emptyString);
            prefsEditor.putLong(trackingKey, prefs.getLong(trackingKey, 0) + 1);

            prefsEditor.apply();

            prefs = hostActivity2.getSharedPreferences("ziya", Context.MODE_PRIVATE);

            // A non-zero dialogMs first opens cables for a result. The ad appears only if the
            // host forwards onActivityResult here with RESULT_OK; with 0 it shows at once.
            if(dialogMs != 0)
            {
                // Passes dialogMs as the long extra "refused" and the stored "qwest" string to
                // cables.
                Intent intent = new Intent(appContext, cables.class);
                intent.putExtra("refused", dialogMs);
                intent.putExtra("qwest", prefs.getString("qwest", emptyString));
                currentActivity.startActivityForResult(intent, requestCode);
            }
            else
            {
                // displayAd skips a null slot silently, yet the counts above are already raised.
                displayAd();
            }
        }
        catch (Exception e)
        {
            Log.e("lips", e.getMessage() + adTag);

            if(prefs.getBoolean("synth", false) == true)
            {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the direct slot. It is called from the AdMob onAdLoaded with the arguments captured at
     * load time. Unlike showAd, it makes no class-name check; hostActivity2 only supplies
     * preferences, while the dialog starts from the stored hostActivity and toastContext.
     */
    public static void showAdDirect(Activity hostActivity2, long dialogMs, String categoryId)
    {
        prefs = hostActivity2.getSharedPreferences("ziya", Context.MODE_PRIVATE);
        // Makes displayAd, whether called now or from onActivityResult, pick the direct slot.
        showDirect = true;

        try
        {
            trackingKey = categoryId;
            SharedPreferences.Editor prefsEditor = prefs.edit();

            Date d = new Date(System.currentTimeMillis());
            String trackingKey = "localized" + d.toString().replace(dateSeparator, emptyString) + categoryId;
            prefsEditor.putLong(trackingKey, prefs.getLong(trackingKey, 0) + 1);

            trackingKey = "localized" + d.toString().replace(dateSeparator, emptyString) + prefs.getString("russians", emptyString);
            prefsEditor.putLong(trackingKey, prefs.getLong(trackingKey, 0) + 1);

            prefsEditor.apply();

            prefs = hostActivity2.getSharedPreferences("ziya", Context.MODE_PRIVATE);

            if(dialogMs != 0)
            {
                // Before the dialog opens, the "matching" value is copied into "executives";
                // displayAd later overwrites that key with the "eugene" value when it shows.
                prefs.edit().putString("executives", prefs.getString("matching", emptyString)).apply();
                Intent intent = new Intent(toastContext, cables.class);
                intent.putExtra("refused", dialogMs);
                intent.putExtra("qwest", prefs.getString("qwest", emptyString));
                // hostActivity receives the result, so it is the activity that must forward
                // onActivityResult here.
                hostActivity.startActivityForResult(intent, requestCode);
            }
            else
            {
                displayAd();
            }
        }
        catch (Exception e)
        {
            // This catch only toasts under "synth" and writes no log line.
            if(prefs.getBoolean("synth", false) == true)
            {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases the slots of the current network. AdMob references are set to null. Facebook
     * objects are destroyed but stay in their fields. Unity has nothing to release. When adType is
     * null the method does nothing, and hostActivity2 is used only for toasts.
     */
    public static void destroyAd(Activity hostActivity2)
    {
        try
        {
            if(adType != null)
            {
                if(adType.equals(admobType))
                {
                    if(admobInterstitialB != null)
                    {
                        admobInterstitialB = null;
                    }

                    if(admobInterstitial != null)
                    {
                        admobInterstitial = null;
                    }
                }
                else if(adType.equals(facebookType))
                {
                    if(facebookInterstitialB != null)
                    {
                        facebookInterstitialB.destroy();
                    }

                    if(facebookInterstitial != null)
                    {
                        facebookInterstitial.destroy();
                    }
                }
                else if(adType.equals(unityType))
                {

                }
                else
                {
                    // Runs when adType matches no network; prefs is whatever the last call
                    // assigned.
                    if(prefs.getBoolean("synth", false) == true)
                    {
                        Toast.makeText(hostActivity2, prefs.getString("hiranmay", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e("lips", e.getMessage());

            if(prefs.getBoolean("synth", false) == true)
            {
                Toast.makeText(hostActivity2, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The host activity must call this from its own onActivityResult. The ad shows only when the
     * code matches requestCode and the result is RESULT_OK. Any other result drops the show,
     * though the "localized" counts were already raised; serverData is not read.
     */
    static void onActivityResult(int requestCode2, int resultCode, Intent serverData)
    {
        if(requestCode2 == requestCode)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                displayAd();
            }
        }
    }

    /**
     * Shows the slot chosen by showDirect through the network chosen by adType. For AdMob and
     * Facebook it acts only on a non-null slot object. For Unity it always writes "executives" and
     * calls show with the stored placement, which is empty if parsing failed or isAdReady cleared
     * it.
     */
    static void displayAd()
    {
        try
        {
            // Read from prefs as last assigned, which may be a different activity's file than the
            // one showing the ad.
            String adShownState = prefs.getString("eugene", emptyString);

            if(adType.equals(admobType))
            {
                if(showDirect)
                {
                    if(admobInterstitial != null)
                    {
                        // "executives" is written just before show, so it changes even if the
                        // object has not finished loading.
                        prefs.edit().putString("executives", adShownState).apply();
                        admobInterstitial.show();
                    }
                }
                else
                {
                    if(admobInterstitialB != null)
                    {
                        prefs.edit().putString("executives", adShownState).apply();
                        admobInterstitialB.show();
                    }
                }
            }
            else if(adType.equals(facebookType))
            {
                if(showDirect)
                {
                    if(facebookInterstitial != null)
                    {
                        prefs.edit().putString("executives", adShownState).apply();
                        facebookInterstitial.show();
                    }
                }
                else
                {
                    if(facebookInterstitialB != null)
                    {
                        prefs.edit().putString("executives", adShownState).apply();
                        facebookInterstitialB.show();
                    }
                }
            }
            else if(adType.equals(unityType))
            {
                if(showDirect)
                {
                    prefs.edit().putString("executives", adShownState).apply();
                    // Shown on hostActivity, the activity of the latest load, not the activity
                    // passed to showAd.
                    UnityAds.show(hostActivity, unityPlacement);
                }
                else
                {
                    prefs.edit().putString("executives", adShownState).apply();
                    UnityAds.show(hostActivity, unityPlacementB);
                }
            }
            else
            {
                if(prefs.getBoolean("synth", false) == true)
                {
                    Toast.makeText(appContext, prefs.getString("hiranmay", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e)
        {
            // Exceptions, such as a null adType or prefs, are logged under "lips" and swallowed.
            Log.e("lips", e.getMessage());

            if(prefs.getBoolean("synth", false) == true)
            {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
