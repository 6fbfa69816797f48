package com.elrarex.wallpaper.motocrossbestwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Date;
import java.util.Collection;

/** Shared steps of the tests: the app started as the launcher starts it, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    final Context app = RuntimeEnvironment.getApplication();

    /** The app's statics and the in-memory database live as long as the test JVM: start each test clean. */
    @Before
    public void resetProcessState() throws Exception {
        for (Class<?> c : new Class<?>[] {AdManager.class, UnityAds.class, FirebaseDatabase.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
                f.setAccessible(true);
                if (Modifier.isFinal(f.getModifiers())) {
                    if (f.get(null) instanceof Collection) ((Collection<?>) f.get(null)).clear();
                } else {
                    f.set(null, f.getType() == int.class ? (Object) 0 : f.getType() == boolean.class ? (Object) false : null);
                }
            }
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("ziya", 0);
    }

    String setting(String key) {
        return prefs().getString(key, null);
    }

    void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    ActivityController<WallpaperActivity> startGallery() {
        ActivityController<WallpaperActivity> gallery = Robolectric.buildActivity(WallpaperActivity.class).setup();
        idle();
        return gallery;
    }

    /** Starts once so that the settings file stands in the preferences, and gives the base epoch. */
    long loadSettings() {
        startGallery().destroy();
        return Long.parseLong(setting("evansville"));
    }

    /** A config with ads on for every launch draw and no thumbnail checks; blackboards 21, 22, 31, 32. */
    static obesity config(String... blackboards) {
        obesity c = new obesity();
        c.nudists = Long.MAX_VALUE;
        c.quicktime = c.arises = 100000;
        c.webmaster = c.subgroup = c.injunction = c.brunswick = "";
        c.blackboard21 = blackboards.length > 0 ? blackboards[0] : "";
        c.blackboard22 = blackboards.length > 1 ? blackboards[1] : "";
        c.blackboard31 = blackboards.length > 2 ? blackboards[2] : "";
        c.blackboard32 = blackboards.length > 3 ? blackboards[3] : "";
        return c;
    }

    /** Stores the config as the local cache, dated epoch. */
    void cache(obesity config, long epoch) {
        prefs().edit().putString("midway", new Gson().toJson(config)).putLong("board", epoch).commit();
    }

    /** Starts the gallery with the config cached as current; without Play services the cache is applied. */
    ActivityController<WallpaperActivity> startGallery(obesity config) {
        cache(config, Long.MAX_VALUE);
        return startGallery();
    }

    static String today(String counter, String category) {
        return counter + new Date(System.currentTimeMillis()).toString().replace("-", "") + category;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
