/*
 * Shows a gallery of bundled wallpaper images with a large preview, and lets the user set one as
 * the wallpaper, save it to the Downloads folder, or share it through a chooser. At startup
 * onCreate loads key/value pairs from a raw resource into the "ziya" preferences and reads many of
 * them into fields. It then reconciles a cached JSON `obesity` config against a Firebase Realtime
 * Database node, using the epoch number stored under "prev". Once a config is settled,
 * applyConfig, checkAd, onResume and the adapter's getView read the "midway" JSON back to decide
 * when AdManager loads or shows interstitials, while gallery selection starts a WallpaperLoadTask
 * that decodes the preview off the main thread. Preferences are the shared state throughout, and
 * most steps write through editor, call apply, and then fetch prefs again.
 */
package com.elrarex.wallpaper.motocrossbestwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class WallpaperActivity extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Handle to the "ziya" preferences; it is reassigned after each apply, but every assignment
     * reads the same file.
     */
    SharedPreferences prefs;


    private Gallery gallery;
    private ImageView wallpaperView;
    /**
     * Bitmap currently shown in wallpaperView, kept so the next decoded preview can recycle it.
     */
    private Bitmap previousBitmap;
    /**
     * Thumbnail drawable ids for the gallery, filled from R.array.eval; their count sets the
     * adapter's item count.
     */
    private ArrayList<Integer> thumbIds;
    /**
     * Full-size raw resource ids by gallery position, filled from R.array.areas; the load task,
     * setWallpaperFromArea, shareWallpaper and saveWallpaperFile index into it.
     */
    private ArrayList<Integer> resourceIds;
    /**
     * Preview decode in flight; onPostExecute sets it back to null, and onItemSelected and
     * onDestroy cancel it when it has not finished.
     */
    private WallpaperLoadTask loadTask;
    /**
     * When true, a new selection still cancels any running decode but starts no new one.
     */
    boolean loadingDisabled;
    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not compare it and relies on
     * pendingAction instead.
     */
    int permissionRequestCode;
    /**
     * 1 for save and 2 for share, set before a permission request so onRequestPermissionsResult
     * can repeat the interrupted action.
     */
    int pendingAction;
    /**
     * Thumbnails rendered since the last ad check; getView increments it and resets it to 0 after
     * each check.
     */
    int scrollCounter=0;

    SharedPreferences.Editor editor;

    /**
     * Strings read from preferences in onCreate after loadPrefsFromRaw has stored them; they
     * supply file name parts, MediaStore column keys, ad category keys and the database path.
     */
    String emptyString, overweightPref, lucyPref, prenatalPref, areaName, namePrefix, nameSuffix, chooserTitle, sewingPref, hydePref, flavorsPref, pathSeparator, shareExtension, resourceType, fileExtension;
    String ekarajPref, mediaType, cacheSubDir, dataColumn, mimeKey, dateKey, eugenePref, scrollCategory, kamodPref, startCategory, exposuresPref, favoredPref;
    String databasePath;
    String parodyPref, doughPref, debugValue, matchingPref, monumentPref, defaultNumber, valeriePref, defaultWebmaster;
    /**
     * onCreate calls to onResume in this instance; onResume uses it to tell the first showing from
     * later returns.
     */
    long resume = 0;
    long adSiteCount = 0;     // ad checks triggered while scrolling

    obesity newConfig;
    obesity config;

    FirebaseDatabase database;
    DatabaseReference childRef;

    /**
     * remoteEpoch is the "prev" number read from the database; localEpoch is the number stored
     * under "board" beside the cached config, or baseEpoch once defaults are saved.
     */
    Long remoteEpoch;
    Long localEpoch;

    /**
     * Parsed from "evansville"; a cached config whose epoch is below it is not applied by the
     * offline and failure paths.
     */
    long baseEpoch;
    long galleriesEpoch;
    brilliant remoteConfig;
    brilliant settingsHolder;
    /**
     * Set to true once the epoch read either completes or fails.
     */
    boolean fetchDone;
    /**
     * Parsed from the same "evansville" string as baseEpoch; it bounds the random draws in
     * onCreate and is passed as the PNG quality in shareWallpaper.
     */
    int sampleSize;

    /**
     * Builds a default `obesity` from preference strings and writes it, with epoch baseEpoch, to
     * the database node at databasePath plus the "homepages" value. onCreate calls it only when
     * the remote node has no "prev" value. The four numeric preferences must parse as long, or
     * Long.parseLong throws NumberFormatException.
     */
    private void pushDefaultConfig() {
        newConfig = new obesity();
        newConfig.nudists = Long.parseLong(prefs.getString("jackpot", emptyString));
        newConfig.slovenia = 0;
        newConfig.quicktime = Long.parseLong(prefs.getString("mohal", emptyString));
        newConfig.arises = Long.parseLong(prefs.getString("lara", emptyString));
        newConfig.zach = Long.parseLong(prefs.getString("ratul", emptyString));
        newConfig.injunction = prefs.getString("movement", emptyString);
        newConfig.subgroup = prefs.getString("subodh", emptyString);
        newConfig.brunswick = prefs.getString("decoding", emptyString);
        newConfig.webmaster = defaultWebmaster;

        // All eight blackboard slots start empty; applyConfig, checkAd and onResume read
        // blackboard21 and blackboard22 to build `picasso` placements.
        newConfig.blackboard11 = emptyString;
        newConfig.blackboard12 = emptyString;
        newConfig.blackboard21 = emptyString;
        newConfig.blackboard22 = emptyString;
        newConfig.blackboard31 = emptyString;
        newConfig.blackboard32 = emptyString;
        newConfig.blackboard41 = emptyString;
        newConfig.blackboard42 = emptyString;

        brilliant newNode = new brilliant();
        newNode.prev = baseEpoch;
        newNode.pesticides = newConfig;
        // setValue replaces the whole node at this path, so any children already stored there are
        // overwritten.
        database.getReference(databasePath + prefs.getString("homepages", emptyString)).setValue(newNode);
    }

    /**
     * Builds the same defaults as pushDefaultConfig but stores them locally: the JSON under
     * "midway" and baseEpoch under "board". onCreate calls it when no cached config exists, so
     * applyConfig later has JSON to parse.
     */
    private void saveDefaultConfig() {
        newConfig = new obesity();
        newConfig.nudists = Long.parseLong(prefs.getString("jackpot", emptyString));
        newConfig.slovenia = 0;
        newConfig.quicktime = Long.parseLong(prefs.getString("mohal", emptyString));
        newConfig.arises = Long.parseLong(prefs.getString("lara", emptyString));
        newConfig.zach = Long.parseLong(prefs.getString("ratul", emptyString));
        newConfig.injunction = prefs.getString("movement", emptyString);
        newConfig.subgroup = prefs.getString("subodh", emptyString);
        newConfig.brunswick = prefs.getString("decoding", emptyString);
        newConfig.webmaster = defaultWebmaster;

        newConfig.blackboard11 = emptyString;
        newConfig.blackboard12 = emptyString;
        newConfig.blackboard21 = emptyString;
        newConfig.blackboard22 = emptyString;
        newConfig.blackboard31 = emptyString;
        newConfig.blackboard32 = emptyString;
        newConfig.blackboard41 = emptyString;
        newConfig.blackboard42 = emptyString;

        String serializedConfig = new Gson().toJson(newConfig);
        editor.putLong("board", baseEpoch);
        editor.putString("midway", serializedConfig);
        editor.apply();
        prefs = getSharedPreferences("ziya", Context.MODE_PRIVATE);
    }

    /**
     * Reads the whole database node once and, when it exists, caches its `obesity` as "midway"
     * JSON and its prev as "board", then calls applyConfig. onCreate uses it when the remote epoch
     * differs from the local one, so on the next launch the two epochs match. A missing node
     * leaves the cache untouched and applies nothing, and a cancelled read only shows a toast.
     */
    private void fetchRemoteConfig() {
        FirebaseDatabase.getInstance().getReference(databasePath + prefs.getString("homepages", emptyString)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteConfig = dataSnapshot.getValue(brilliant.class);
                if (remoteConfig != null) {
                    editor = prefs.edit();
                    String serializedConfig = new Gson().toJson(remoteConfig.pesticides);
                    editor.putString("midway", serializedConfig);
                    editor.putLong("board", remoteConfig.prev);
                    editor.apply();
                    prefs = getSharedPreferences("ziya", Context.MODE_PRIVATE);
                    applyConfig();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(WallpaperActivity.this, "remedies", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Order matters here: loadPrefsFromRaw must run first because every field below is read from
     * the preferences it writes. After the per-launch counters and views are set, the config
     * reconcile picks one path. Offline, without Play services, or on failure, the cached config
     * is applied only if its epoch is at least baseEpoch. Online, the remote "prev" epoch is
     * compared with localEpoch to apply the cache, download the node, or push defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset on each creation so onResume's counting and getView's first-threshold branch start
        // fresh.
        resume = 0;
        adSiteCount = 0;

        prefs = getSharedPreferences("ziya", Context.MODE_PRIVATE);
        editor = prefs.edit();

        loadPrefsFromRaw();

        emptyString = "";
        // defaultNumber is the fallback for the numeric strings parsed further down.
        defaultNumber = prefs.getString("indirectly", emptyString);
        parodyPref = prefs.getString("parody", emptyString);

        valeriePref = prefs.getString("valerie", emptyString);

        overweightPref = prefs.getString("overweight", emptyString);
        scrollCategory = prefs.getString("seat", emptyString);
        startCategory = prefs.getString("symphony", emptyString);
        kamodPref = prefs.getString("kamod", emptyString);
        exposuresPref = prefs.getString("exposures", emptyString);
        favoredPref = prefs.getString("favored", emptyString);

        doughPref = prefs.getString("dough", emptyString);

        prenatalPref = prefs.getString("prenatal", emptyString);
        lucyPref = prefs.getString("lucy", emptyString);

        hydePref = prefs.getString("hyde", emptyString);
        sewingPref = prefs.getString("sewing", emptyString);

        databasePath = prefs.getString("mine", emptyString);

        ekarajPref = prefs.getString("ekaraj", emptyString);
        mediaType = prefs.getString("patio", emptyString);
        cacheSubDir = prefs.getString("decreases", emptyString);
        nameSuffix = prefs.getString("emule", emptyString);
        namePrefix = prefs.getString("doctors", emptyString);
        flavorsPref = prefs.getString("flavors", emptyString);
        pathSeparator = prefs.getString("remind", emptyString);
        shareExtension = prefs.getString("edith", emptyString);
        fileExtension = prefs.getString("gives", emptyString);
        dataColumn = prefs.getString("blackburn", emptyString);
        dateKey = prefs.getString("prom", emptyString);
        mimeKey = prefs.getString("corrected", emptyString);
        parodyPref = prefs.getString("parody", emptyString);
        eugenePref = prefs.getString("eugene", emptyString);
        monumentPref = prefs.getString("monument", emptyString);

        resourceType = prefs.getString("tuck", emptyString);
        chooserTitle = prefs.getString("deeptimoy", emptyString);
        matchingPref = prefs.getString("matching", emptyString);
        debugValue = prefs.getString("pinaki", emptyString);
        defaultWebmaster = prefs.getString("getaways", emptyString);

        // Long.parseLong and Integer.parseInt throw NumberFormatException on a non-numeric string,
        // which would end onCreate here.
        baseEpoch = Long.parseLong(prefs.getString("evansville", defaultNumber));
        galleriesEpoch = Long.parseLong(prefs.getString("galleries", defaultNumber));
        sampleSize = Integer.parseInt(prefs.getString("evansville", defaultNumber));
        sampleSize = Integer.parseInt(prefs.getString("evansville", defaultNumber));

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int currentVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        scrollCounter = 0;

        // AdManager is set up before any branch below can reach applyConfig, which calls into it.
        AdManager.init(this);
        // launchDraw falls in 1..sampleSize. applyConfig clears "plans" when launchDraw exceeds
        // nudists. With sampleSize 100 and nudists 30, "plans" stays on in about 30% of launches.
        launchDraw = new Random().nextInt(sampleSize) + 1;


        // Per-launch counters: "honorable" counts launches, while "declines", "recipe" and "photo"
        // return to 0 each launch; finishWithAction and finishWithShare then increment "declines"
        // and "recipe".
        editor = prefs.edit();
        editor.putString("executives", doughPref);
        editor.putLong("honorable", prefs.getLong("honorable", 0) + 1);
        editor.putLong("declines", 0);
        editor.putLong("recipe", 0);
        editor.putLong("photo", 0);

        // Each category key gets its own draw in 1..sampleSize, stored under "nylons" plus the
        // key; nextInt throws IllegalArgumentException if sampleSize is not positive.
        editor.putLong("nylons" + exposuresPref, new Random().nextInt(sampleSize) + 1);
        editor.putLong("nylons" + kamodPref, new Random().nextInt(sampleSize) + 1);
        editor.putLong("nylons" + startCategory, new Random().nextInt(sampleSize) + 1);
        editor.putLong("nylons" + scrollCategory, new Random().nextInt(sampleSize) + 1);
        editor.putLong("nylons" + prenatalPref, new Random().nextInt(sampleSize) + 1);
        editor.putLong("nylons" + lucyPref, new Random().nextInt(sampleSize) + 1);
        editor.putLong("nylons" + hydePref, new Random().nextInt(sampleSize) + 1);
        editor.putLong("nylons" + sewingPref, new Random().nextInt(sampleSize) + 1);

        // Switched on at every launch; applyConfig may switch it off again for this launch.
        editor.putBoolean("plans", true);      //enable ad launch
        editor.putBoolean("synth", false);    //remove toasts

        editor.putString("qwest", prefs.getString("porsche", emptyString));

        editor.apply();

        // getSharedPreferences returns the same in-memory instance, so the edits just applied are
        // already visible to the reads below.
        prefs = getSharedPreferences("ziya", Context.MODE_PRIVATE);

        setupViews();

        Gson gson = new Gson();
        // An empty "midway" means nothing has been cached yet; localEpoch then stays 0 and
        // defaults are saved below.
        final String cachedConfig = prefs.getString("midway", emptyString);
        settingsHolder = new brilliant();
        localEpoch = 0L;
        if (!cachedConfig.equals(emptyString)) {
            settingsHolder.pesticides = gson.fromJson(cachedConfig, obesity.class);
            localEpoch = prefs.getLong("board", 0);
            settingsHolder.prev = localEpoch;
        }

        // Covers a first launch and also a cache stored with epoch 0. Afterwards localEpoch equals
        // baseEpoch, so the fallback branches can apply the saved defaults.
        if (localEpoch == 0) {
            saveDefaultConfig();
            localEpoch = baseEpoch;
        }

        // Without an active connection no database call is made, and only the cached config is
        // considered.
        if (isOnline()) {
            try {
                if (isPlayServicesAvailable(this)) {
                    remoteEpoch = null;
                    database = FirebaseDatabase.getInstance();
                    childRef = database.getReference(databasePath + prefs.getString("homepages", emptyString)).child("prev");
                    fetchDone = false;
                    // Reads just the "prev" child, a single number, before deciding whether the
                    // full node has to be downloaded.
                    FirebaseDatabase.getInstance().getReference(databasePath + prefs.getString("homepages", emptyString)).child("prev").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            fetchDone = true;
                            remoteEpoch = dataSnapshot.getValue(Long.class);
                            // With no remote epoch the node is seeded with defaults and baseEpoch
                            // stands in as the remote value; a local epoch equal to baseEpoch then
                            // applies the cache directly.
                            if (remoteEpoch == null) {
                                pushDefaultConfig();
                                remoteEpoch = Long.valueOf(baseEpoch);
                            }
                            // Example: remote 5 and local 5 applies the cache; remote 999 with
                            // local 7 and baseEpoch 3 also applies it; remote 6 with local 5
                            // downloads through fetchRemoteConfig. equals compares the Long
                            // values, not references.
                            if (remoteEpoch.equals(localEpoch)) {
                                applyConfig();
                            } else if (remoteEpoch == 999L && localEpoch >= baseEpoch) {
                                applyConfig();
                            } else {
                                fetchRemoteConfig();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // A failed read falls back to the cached config under the same epoch
                            // rule as the offline path.
                            fetchDone = true;
                            if (getSharedPreferences("ziya", Context.MODE_PRIVATE).getBoolean("synth", false)) {
                                Toast.makeText(WallpaperActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            if (localEpoch >= baseEpoch) {
                                applyConfig();
                            }
                        }
                    });
                } else {
                    if (getSharedPreferences("ziya", Context.MODE_PRIVATE).getBoolean("synth", false)) {
                        Toast.makeText(this, "sobre", Toast.LENGTH_LONG).show();
                    }
                    if (localEpoch >= baseEpoch) {
                        applyConfig();
                    }
                }

            } catch (Exception e) {
                // Any exception from the Play services check or the database setup takes the same
                // fallback.
                if (getSharedPreferences("ziya", Context.MODE_PRIVATE).getBoolean("synth", false)) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (localEpoch >= baseEpoch) {
                    applyConfig();
                }
            }
        } else {
            if (localEpoch >= baseEpoch) {
                applyConfig();
            }
        }
    }

    /**
     * Drawn once per onCreate and compared with config.nudists in applyConfig.
     */
    long launchDraw;

    /**
     * The answer arrives in onRequestPermissionsResult, which reads pendingAction to resume the
     * save or the share.
     */
    private void requestStoragePermission()
    {
        // Request storage permissions.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
    }

    /**
     * Parses the cached "midway" JSON and sets launch flags from it before deciding on
     * interstitials. A draw above nudists turns "plans" off, which fails every ad condition here,
     * in checkAd and in onResume for the rest of this launch. Then the blackboard21 placement may
     * load a start interstitial, and the blackboard22 placement preloads the scroll interstitial
     * that checkAd shows later. It can run from a database callback, after setupViews has already
     * finished.
     */
    private void applyConfig() {
        prefs.getString("midway", emptyString);

        Gson gson = new Gson();
        config = gson.fromJson(prefs.getString("midway", emptyString), obesity.class);

        if (launchDraw > config.nudists) {
            editor.putBoolean("plans", false);
            editor.apply();
            prefs = getSharedPreferences("ziya", Context.MODE_PRIVATE);
        }


        // config.webmaster must be non-null. When it matches debugValue, "synth" is switched on
        // and neither picasso block runs.
        if (config.webmaster.equals(debugValue)) {
            editor.putBoolean("synth", true);
            editor.apply();
            prefs = getSharedPreferences("ziya", Context.MODE_PRIVATE);
        } else {

            // Null slots are replaced by an empty string so the `picasso` constructor never
            // receives null.
            if (config.blackboard21  == null ) {
                config.blackboard21 = "";
            }
            picasso startPlacement = new picasso(config.blackboard21);

            // && evaluates left to right, so shouldShowAd runs only after the count, "jessie" and
            // "plans" checks pass.
            if (AdManager.getLocalizedCount(this, startCategory) < startPlacement.maxShows && AdManager.getAvkashCount(this, startCategory) < startPlacement.maxClicks && prefs.getLong("jessie", 0) < 1 && prefs.getBoolean("plans", false) && AdManager.shouldShowAd(this, startCategory, startPlacement.start, startPlacement.period, startPlacement.maxDraw)) {
                AdManager.setAdType(startPlacement.network);
                AdManager.loadInterstitial(startPlacement.adId, this, startPlacement.dialogMs, startCategory);
            }

            if (config.blackboard22  == null ) {
                config.blackboard22 = "";
            }
            picasso scrollPlacement = new picasso(config.blackboard22);

            // No shouldShowAd draw is made here: the scroll ad is only preloaded, and checkAd
            // decides later whether to show it.
            if (AdManager.getLocalizedCount(this, scrollCategory) < scrollPlacement.maxShows && AdManager.getAvkashCount(this, scrollCategory) < scrollPlacement.maxClicks && prefs.getLong("jessie", 0) < 1 && prefs.getBoolean("plans", false)) {
                AdManager.setAdType(scrollPlacement.network);
                AdManager.loadInterstitialLogged(scrollPlacement.adId, this, scrollCategory);
            }


        }


    }

    /**
     * Checks only the write permission; on API levels below M onClick does not call it, since
     * permissions there are granted at install time.
     */
    public boolean hasStoragePermission() {
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED)
        {
            return true;
        }
        return false;
    }


    /**
     * Static helpers that let the inner task update activity state through the reference it holds.
     */
    static void setPreviousBitmap(WallpaperActivity activity, Bitmap bitmap) {
        activity.previousBitmap = bitmap;
    }


    static void setLoadTask(WallpaperActivity activity, WallpaperLoadTask aLoadTask) {
        activity.loadTask = aLoadTask;
    }

    /**
     * Streams the raw resource at the gallery position straight to setWallpaper, then reports
     * RESULT_OK and moves on through finishWithAction. On IOException only a log line is written
     * and no counter changes. index must be valid in resourceIds.
     */
    private void setWallpaperFromArea(int index) {
        try (InputStream inputStream = getResources().openRawResource(resourceIds.get(index))) {
            setWallpaper(inputStream);
            setResult(RESULT_OK);
            finishWithAction();
        } catch (IOException e) {
            Log.e("coconut", e.getMessage());
        }
    }

    /**
     * Shows the preloaded scroll interstitial when every cap and flag allows it. Unlike
     * applyConfig and onResume, it also requires AdManager.isAdReady and starts no load itself;
     * the load comes from applyConfig or onResume. getView calls it when its thumbnail thresholds
     * are passed.
     */
    private void checkAd() {
        Gson gson = new Gson();
        config = gson.fromJson(prefs.getString("midway", emptyString), obesity.class);

        if (config.blackboard22  == null ) {
            config.blackboard22 = "";
        }
        picasso scrollPlacement = new picasso(config.blackboard22);

        if (AdManager.getLocalizedCount(this, scrollCategory) < scrollPlacement.maxShows && AdManager.getAvkashCount(this, scrollCategory) < scrollPlacement.maxClicks && prefs.getLong("jessie", 0) < 1 && prefs.getBoolean("plans", false) && AdManager.shouldShowAd(this, scrollCategory, scrollPlacement.start, scrollPlacement.period, scrollPlacement.maxDraw) && AdManager.isAdReady(this)) {

            AdManager.showAd(this, scrollPlacement.dialogMs, scrollCategory);
        }
    }


    /**
     * Names that resolve to 0 are dropped. Positions in thumbIds, resourceIds and R.array.areas
     * line up only when every name in both arrays resolves.
     */
    private void collectIds(Resources resources, String packageName, int areasArrayResId, int evalArrayResId) {
        String[] names = resources.getStringArray(areasArrayResId);
        for (String name : names) {
            // getIdentifier returns 0 when no resource of that name and type exists.
            int resId = resources.getIdentifier(name, resourceType, packageName);
            if (resId != 0) resourceIds.add(resId);
        }
        names = resources.getStringArray(evalArrayResId);
        for (String name : names) {
            int resId = resources.getIdentifier(name, resourceType, packageName);
            if (resId != 0) thumbIds.add(resId);
        }
    }

    /**
     * 24 is only an initial capacity; the lists grow to the sizes of the arrays.
     */
    private void initResourceLists() {
        thumbIds = new ArrayList<Integer>(24);
        resourceIds = new ArrayList<Integer>(24);
        collectIds(this.getResources(), (this.getApplication()).getPackageName(), R.array.areas, R.array.eval);
    }

    /**
     * Does not finish this activity: it records the action in "intake", "declines" and "redskins",
     * then starts `cruise`. When the user comes back, onResume sees resume above 1.
     */
    public void finishWithAction() {
        editor = prefs.edit();
        editor.putString("intake", prefs.getString("emerged", emptyString));
        editor.putLong("declines", prefs.getLong("declines", 0) + 1);
        editor.putLong("redskins", prefs.getLong("redskins", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("ziya", Context.MODE_PRIVATE);

        startActivity(new Intent(this, cruise.class));
    }

    /**
     * Same flow as finishWithAction but for a save; "intake" is built from the saved file name
     * parts and uses areaName, which saveWallpaperFile has just set, so it must run after a
     * successful save.
     */
    public void finishWithShare() {
        editor = prefs.edit();

        editor.putString("intake", prefs.getString("positioned", emptyString) + prefs.getString("jatya", emptyString) + namePrefix + areaName + nameSuffix + fileExtension);
        editor.putLong("recipe", prefs.getLong("recipe", 0) + 1);
        editor.putLong("develop", prefs.getLong("develop", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("ziya", Context.MODE_PRIVATE);

        startActivity(new Intent(this, cruise.class));
    }

    /**
     * Save and share need storage permission on API 23 and above; when it is missing, the action
     * number is stored and the click is repeated from onRequestPermissionsResult. Setting the
     * wallpaper needs no check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ...set wallpaper
            case R.id.entitled:
                setWallpaperFromArea(gallery.getSelectedItemPosition());
                break;
            // ...save
            case R.id.scenery:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(hasStoragePermission() == true) {
                        // finishWithShare runs only when the file was written, so the counters
                        // reflect completed saves.
                        if (saveWallpaperFile(gallery.getSelectedItemPosition()))
                            finishWithShare();
                    }
                    else {
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                }
                else {
                    if (saveWallpaperFile(gallery.getSelectedItemPosition()))
                        finishWithShare();
                }
                break;
            // ...share
            case R.id.twenty:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(hasStoragePermission() == true) {
                        shareWallpaper(gallery.getSelectedItemPosition());
                    }
                    else {
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                }
                else {
                    shareWallpaper(gallery.getSelectedItemPosition());
                }
                break;
        }
    }

    /**
     * Decodes the raw image, writes it as PNG into a cache subfolder, and offers it through
     * FileProvider in a chooser. The authority string must match a FileProvider declared in the
     * manifest whose paths cover that folder, or getUriForFile throws IllegalArgumentException.
     */
    private void shareWallpaper(int index)
    {

        try (InputStream imageStream = getResources().openRawResource(resourceIds.get(index))) {
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
            // mkdirs returns false when the folder already exists; the result is not checked, and
            // the stream below throws if the folder is truly missing.
            File file = new File(getCacheDir(), cacheSubDir);
            file.mkdirs();

            // This string path and the File built below must name the same file, so
            // pathSeparator has to be the file separator. A write failure is only logged, and
            // sharing still proceeds.
            FileOutputStream stream = new FileOutputStream(file + pathSeparator + mediaType + nameSuffix + shareExtension);
            bitmap.compress(Bitmap.CompressFormat.PNG, sampleSize, stream);
            stream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        File imagePath = new File(getCacheDir(), cacheSubDir);
        File newFile = new File(imagePath, mediaType + nameSuffix + shareExtension);
        Uri contentUri = FileProvider.getUriForFile(this, "com.elrarex.wallpaper.motocrossbestwallpaper", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // getType asks the FileProvider, which derives the MIME type from the file extension.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

            // The chooser lets the user pick a target every time, and
            // FLAG_GRANT_READ_URI_PERMISSION gives that target temporary read access to the URI.
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }


    /**
     * AsyncTask subclass to load the selected wallpaper preview.
     */
    class WallpaperLoadTask extends AsyncTask<Integer, Void, Bitmap> {

        WallpaperActivity myWallpaperActivity;
        /**
         * Kept as a field so cancelDecode can reach the same options the running decode uses.
         */
        BitmapFactory.Options options;

        WallpaperLoadTask(WallpaperActivity aWallpaperActivity) {
            myWallpaperActivity = aWallpaperActivity;
            options = new BitmapFactory.Options();
            // ARGB_8888 stores four bytes per pixel, so a 1080x1920 preview takes 1080 * 1920 * 4
            // = 8,294,400 bytes, about 8.3 MB.
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * Two stops: requestCancelDecode asks the BitmapFactory call in progress to abort, and
         * cancel(true) interrupts the thread and sends the result to onCancelled instead of
         * onPostExecute.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // A task cancelled before it began skips decoding entirely.
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(myWallpaperActivity.getResources(), myWallpaperActivity.resourceIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                // Running out of memory yields null, which onPostExecute ignores, so the previous
                // preview stays on screen.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) return;
            // requestCancelDecode sets options.mCancel, so a decode that was asked to stop is
            // discarded here even if the task itself was not cancelled.
            if (isCancelled() || options.mCancel) {
                bitmap.recycle();
                return;
            }
            // The old preview is recycled only once a new bitmap is ready to replace it on the
            // same thread. setPreviousBitmap then records the new one for the next swap.
            if (myWallpaperActivity.previousBitmap != null) myWallpaperActivity.previousBitmap.recycle();
            ImageView view = myWallpaperActivity.wallpaperView;
            view.setImageBitmap(bitmap);
            setPreviousBitmap(myWallpaperActivity, bitmap);
            // Filtering and dithering on the drawable smooth the preview when the ImageView scales
            // it.
            final Drawable drawable = view.getDrawable();
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            view.postInvalidate();
            setLoadTask(myWallpaperActivity, null);
        }
    }


    /**
     * Ad resources are released first; a preview decode still running is cancelled so it does not
     * deliver into a destroyed view.
     */
    @Override
    protected void onDestroy()
    {
        AdManager.destroyAd(this);
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }


    /**
     * Each selection replaces the previous decode: a running task is cancelled and a new one
     * decodes the new position. Because setupViews turns off callbacks during fling, this fires
     * once a fling settles rather than for every item passed.
     */
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }
        if (!loadingDisabled) {
            loadTask = (WallpaperLoadTask) new WallpaperLoadTask(this).execute(position);
        }
    }

    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * The first resume, right after onCreate, only counts. From the second on, for example after
     * returning from `cruise` or the share chooser, it makes sure a scroll interstitial for
     * scrollCategory is loaded, subject to the same caps and flags as applyConfig. It reads config
     * as last parsed by applyConfig, checkAd or getView.
     */
    @Override
    protected void onResume() {
        super.onResume();

        prefs = getSharedPreferences("ziya", Context.MODE_PRIVATE);

        ++resume;
        prefs.getString("executives", emptyString).equals(valeriePref);


        if (resume > 1) {
            boolean reloadAd = false;
            if (resume == 2) {
                if (!prefs.getString("executives", emptyString).equals(matchingPref)) {
                    prefs.getString("executives", emptyString).equals(matchingPref);
                }
                reloadAd = true;
            }

            if (resume > 2) {
                reloadAd = true;
            }

            if (reloadAd) {
                picasso scrollPlacement;
                if (config.blackboard22  == null ) {
                    config.blackboard22 = "";
                }
                scrollPlacement = new picasso(config.blackboard22);
                if (AdManager.getLocalizedCount(this, scrollCategory) < scrollPlacement.maxShows && AdManager.getAvkashCount(this, scrollCategory) < scrollPlacement.maxClicks && prefs.getLong("jessie", 0) < 1 && prefs.getBoolean("plans", false)) {
                    if (AdManager.isAdReady(this)) {
                        // When AdManager.lastKeyB differs from scrollCategory, the ready ad is
                        // destroyed and a scroll ad is loaded in its place; otherwise the ready ad
                        // is kept.
                        if (!AdManager.lastKeyB.equals(scrollCategory)) {
                            AdManager.destroyAd(this);
                            AdManager.setAdType(scrollPlacement.network);
                            AdManager.loadInterstitialLogged(scrollPlacement.adId, this, scrollCategory);
                        }
                    } else {
                        AdManager.setAdType(scrollPlacement.network);
                        AdManager.loadInterstitialLogged(scrollPlacement.adId, this, scrollCategory);
                    }
                }
            }
            if (!reloadAd) {
                finish();
            }
        }
    }



    /**
     * Only the first result is checked, which is the write permission in the order
     * requestStoragePermission asks for them. A denial does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (pendingAction == 1)
            {
                if (saveWallpaperFile(gallery.getSelectedItemPosition()))
                    finishWithShare();
            }

            if (pendingAction == 2)
            {
                shareWallpaper(gallery.getSelectedItemPosition());
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to AdManager without calling super.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies the raw image bytes unchanged to Downloads under a name built from preferences and
     * the area name, then registers the file with MediaStore. areaName comes from R.array.areas by
     * gallery position and is resolved again through getIdentifier, while the decode step reads
     * resourceIds at the same index. It returns false on IOException so the caller skips
     * finishWithShare.
     */
    private boolean saveWallpaperFile(int index)
    {
        areaName = getResources().getStringArray(R.array.areas)[index];

        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + pathSeparator + prefs.getString("jatya", emptyString);

        // Example: with pathSeparator "/", "jatya" "J", namePrefix "p", areaName "a", nameSuffix
        // "s" and fileExtension ".x", the file is Downloads/Jpas.x.
        File file = new File(path + namePrefix + areaName + nameSuffix + fileExtension);


        InputStream stream = null;
        stream = getResources().openRawResource(getResources().getIdentifier(areaName, resourceType,
                getPackageName()));
        try (InputStream imageStream = getResources().openRawResource(resourceIds.get(index))) {
            BitmapFactory.decodeStream(imageStream);
            copyStream(stream, file);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Creates the parent folders and the file, copies in 1 KB chunks until read returns -1, and
     * closes both streams in finally even when a read or write fails. insertMedia runs only after
     * a complete copy, because an exception skips it and reaches the caller.
     */
    public void copyStream(InputStream in, File dst) throws IOException {
        dst.getParentFile().mkdirs();
        dst.createNewFile();
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
            if (out != null) out.close();
        }

        insertMedia(dst);
    }

    private void insertMedia(File file) {
        ContentValues v = new ContentValues();
        v.put(namePrefix + dataColumn, file.getAbsolutePath());
        v.put(mimeKey, mediaType + "/*");
        v.put(dateKey, System.currentTimeMillis());

        ContentResolver cr = getContentResolver();
        cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /**
     * Returns true when the folder already exists or was created; a failed mkdirs is logged and
     * returns false.
     */
    public static boolean ensureDir(String folderPath) {
        File file = new File(folderPath);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("backgammon :: ", "highway");
                return false;
            }
        }
        return true;
    }

    /**
     * 0 is ConnectionResult.SUCCESS, so any other status counts as unavailable.
     */
    public boolean isPlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }

    /**
     * Reads the whole raw resource, unmasks it with decodeXor using a key that encodeXor builds
     * from two fixed strings, and stores each parsed pair as a string preference. It must run
     * before onCreate reads any preference-backed field. On IOException the error is only logged
     * and values stored on earlier launches stay in place; the return value carries nothing.
     */
    private String loadPrefsFromRaw() {

        BufferedReader inputReader = null;

        try {
            InputStream inputStream = getResources().openRawResource(R.raw.accuracy);
            inputReader = new BufferedReader(new InputStreamReader(inputStream));

            // The buffer is sized from available(); the content is read as hex digits, one char
            // per byte.
            char[] inputBuffer= new char[inputStream.available()];
            inputReader.read(inputBuffer);

            inputReader.close();

            String package1 = "com.elrarex.wallpaper.motocrossbestwallpapergoogle";
            String package2 = "repapllawtsebssorcotom.repapllaw.ssorcotom.moc";

            // The raw file is hex text XOR-masked with a key derived from the package name.
            String emmaman = new String(inputBuffer);
            // encodeXor yields a string of hex digits, and decodeXor then uses those digit
            // characters themselves as the key.
            String emmaemma = encodeXor(package1, package2);
            String emmaemma2 = decodeXor(emmaman, emmaemma);


            editor = prefs.edit();


            // Each line holds a quoted key and a quoted value.
            String[] lines = emmaemma2.split("\n");

            for (int ctr2 = 0; ctr2 < lines.length; ctr2++) {
                String emmaEntries = lines[ctr2];
                // Splitting on the quote character puts the key at index 1 and the value at index
                // 3; a line "k":"v" splits into "", "k", ":" and "v".
                String[] entries= emmaEntries.split("\"");

                // Lines with fewer than four pieces, such as blank ones, are skipped.
                if (entries.length>3) {
                    String key = entries[1];
                    String value= entries[3];

                    editor.putString(key, value);
                }
            }

            editor.apply();
            prefs = getSharedPreferences("ziya", Context.MODE_PRIVATE);


        } catch (IOException ioException) {
            Log.e("ContentValues", ioException.getMessage());

        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException ioException) {
                    Log.e("ContentValues", ioException.getMessage());
                }
            }
        }

        return "";
    }

    /**
     * Inflates the layout, fills the id lists, and wires the gallery, its adapter, the three
     * buttons and the preview view to this activity.
     */
    private void setupViews()
    {
        scrollCounter = 0;

        setContentView(R.layout.satyavan);
        // The adapter's getCount reads thumbIds, so the lists must exist before setAdapter.
        initResourceLists();
        setContentView(R.layout.satyavan);
        gallery = (Gallery) findViewById(R.id.shreyash);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.entitled).setOnClickListener(this);
        findViewById(R.id.scenery).setOnClickListener(this);
        findViewById(R.id.twenty).setOnClickListener(this);
        wallpaperView = (ImageView) findViewById(R.id.nuggets);
    }

    /**
     * Each pair of hex digits in s gives one character code, XORed with the next key character.
     * Example: s "41" with key "a" gives 0x41 ^ 0x61 = 0x20, a space. s needs an even length and
     * only hex digits, or substring or parseInt throws.
     */
    private static String decodeXor(String s, String key) {
        StringBuilder sb = new StringBuilder();
        int ctr2 = 0;
        int temp;

        // Doubling the key until it holds at least s.length()/2 characters lets the loop take one
        // key character per pair without wrapping.
        while (key.length() < s.length()/2) {
            key = key + key;
        }

        for (int ctr = 0; ctr < s.length(); ctr = ctr+2) {
            temp = Integer.parseInt(s.substring(ctr, ctr+2), 16);
            sb.append(Character.toString( (char) (temp ^ key.charAt(ctr2))));
            ctr2++;
        }

        return sb.toString();
    }


    /**
     * Builds a hex string by XORing each character of package1 with the character at the same
     * index of package2, which is doubled until it is at least as long. Example: 'a' (0x61) with
     * 'c' (0x63) gives 2, written as "02".
     */
    private static String encodeXor(String package1, String package2) {
        String emma="";
        String emma2;

        while (package2.length() < package1.length()) {
            package2 = package2 + package2;
        }

        for (int ctr = 0; ctr<package1.length(); ctr++) {

            String emma3 = Integer.toHexString((Integer.valueOf(package1.charAt(ctr)) ^ Integer.valueOf(package2.charAt(ctr))));

            // Results below 16 give a single digit, so a leading zero keeps every pair two
            // characters wide for decodeXor.
            if (emma3.length()<2) {
                emma3 = "0" + emma3;
            }

            if (ctr == 0) {
                emma2 = emma3;
            }
            else {
                emma2 = emma + emma3;
            }
            emma = emma2;
        }

        return emma;
    }

    /**
     * True only for an active network that reports connected; when false, onCreate skips all
     * database work.
     */
    private boolean isOnline() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Thumbnail count comes from thumbIds, and the item and id are both the position.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        WallpaperActivity mContext;

        ImageAdapter(WallpaperActivity context) {
            mContext = context;
            inflater = context.getLayoutInflater();
        }

        public int getCount() {
            return mContext.thumbIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Besides supplying the view, each call counts toward ad checks and parses "midway" again
         * into the activity's config field. The first check fires once scrollCounter - 5 exceeds
         * quicktime, and later ones fire when scrollCounter exceeds arises. Example: with
         * quicktime 10 the check fires on the 16th view, since 16 - 5 = 11; with arises 20 the
         * next comes 21 views later.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            scrollCounter++;
            config = new Gson().fromJson(prefs.getString("midway", emptyString), obesity.class);
            // Check for an ad after enough thumbnails have been shown.
            if (config != null) {
                if (adSiteCount == 0) {
                    if (mContext.scrollCounter - 5 > config.quicktime) {
                        mContext.checkAd();
                        mContext.scrollCounter = 0;
                        adSiteCount++;
                    }
                } else if (mContext.scrollCounter > config.arises) {
                    mContext.checkAd();
                    mContext.scrollCounter = 0;
                    adSiteCount++;
                }
            }

            ImageView imageView;
            // A recycled view is reused, so only the image changes per position.
            if (convertView == null) {
                imageView = (ImageView) inflater.inflate(R.layout.conceived, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }

            int thumbId = mContext.thumbIds.get(position);
            imageView.setImageResource(thumbId);
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setDither(true);
            } else {
                Log.e("equipped", String.format("vachan", thumbId, position));
            }
            return imageView;
        }
    }
}
