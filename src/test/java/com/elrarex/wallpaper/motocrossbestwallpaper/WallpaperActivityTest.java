/*
 * Tests the gallery screen: what start writes to the counters, how thumbnails and the preview are
 * decoded, and the set, save and share buttons. It also covers how the remote config in the
 * Firebase database meets the cached copy, and when thumbnail binds look for an ad. Images are
 * compared by the colour of their centre pixel against the drawable named in R.array.areas. The
 * remote tests need the node named by two settings, so they call loadSettings first. They then
 * install Play services so that start takes the remote path.
 */
package com.elrarex.wallpaper.motocrossbestwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class WallpaperActivityTest extends AppHarness {

    /**
     * Looks up the drawable resource whose name sits at the given index of R.array.areas.
     */
    int wallpaper(int index) {
        String name = app.getResources().getStringArray(R.array.areas)[index];
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }

    /**
     * The centre pixel serves as a fingerprint for which wallpaper a bitmap came from.
     */
    static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    int colourOf(int index) {
        return centre(BitmapFactory.decodeResource(app.getResources(), wallpaper(index)));
    }

    int previewColour(WallpaperActivity activity) {
        ImageView preview = activity.findViewById(R.id.nuggets);
        return centre(((BitmapDrawable) preview.getDrawable()).getBitmap());
    }

    @Test
    public void startLoadsSettingsResetsCountersAndShowsTheGallery() {
        // These counters are preset before start. Three of them are reset to zero, and honorable
        // goes from 5 to 6.
        prefs().edit().putLong("declines", 4).putLong("recipe", 2).putLong("photo", 3).putLong("honorable", 5).commit();
        WallpaperActivity activity = startGallery().get();
        SharedPreferences p = prefs();
        assertEquals(0, p.getLong("declines", -1));
        assertEquals(0, p.getLong("recipe", -1));
        assertEquals(0, p.getLong("photo", -1));
        assertEquals(6, p.getLong("honorable", -1));
        // The launch draw is stored under nylons plus the symphony setting and lies between 1 and
        // the evansville setting.
        long draw = p.getLong("nylons" + setting("symphony"), 0);
        assertTrue(draw >= 1 && draw <= Long.parseLong(setting("evansville")));
        Gallery gallery = activity.findViewById(R.id.shreyash);
        assertEquals(app.getResources().getStringArray(R.array.eval).length, gallery.getCount());
        assertNotNull(((ImageView) gallery.getChildAt(0)).getDrawable());
        assertEquals(colourOf(0), previewColour(activity));
    }

    @Test
    public void selectingAnotherThumbnailCancelsTheRunningDecodeAndPreviewsIt() throws Exception {
        List<Runnable> decodes = new ArrayList<>();
        // Decode tasks are collected instead of run, so they can be checked for cancellation
        // before any of them completes.
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
        WallpaperActivity activity = startGallery().get();
        assertEquals(1, decodes.size());
        ((Gallery) activity.findViewById(R.id.shreyash)).setSelection(1);
        idle();
        // Every queued decode except the newest one, for thumbnail 1, has been cancelled.
        // AsyncTask hands its executor the task's future, hence the cast.
        for (Runnable decode : decodes.subList(0, decodes.size() - 1)) {
            assertTrue(((Future<?>) decode).isCancelled());
        }
        // The tasks run on a separate thread, off the main looper. The next idle then delivers
        // their results to the preview.
        Thread worker = new Thread(() -> decodes.forEach(Runnable::run));
        worker.start();
        worker.join();
        idle();
        assertEquals(colourOf(1), previewColour(activity));
    }

    @Test
    public void setWallpaperSetsTheSelectedImageCountsAndOpensTheRateScreen() {
        WallpaperActivity activity = startGallery().get();
        // Written after start so that start's own writes do not replace it. The click then adds
        // one, giving 8.
        prefs().edit().putLong("redskins", 7).commit();
        activity.findViewById(R.id.entitled).performClick();
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(colourOf(0), centre(set));
        assertEquals(1, prefs().getLong("declines", 0));
        assertEquals(8, prefs().getLong("redskins", 0));
        assertEquals(setting("emerged"), setting("intake"));
        assertEquals(cruise.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void saveAsksForStorageAndCopiesTheImageOnlyOnceGranted() throws Exception {
        WallpaperActivity activity = startGallery().get();
        activity.findViewById(R.id.scenery).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Drains whatever the click started, so the null check after the denial sees only what the
        // denial starts.
        next(activity);

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(next(activity));
        // A denial copies nothing into Downloads.
        assertFalse(downloads.exists() && downloads.list().length > 0);

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        File[] saved = downloads.listFiles();
        assertEquals(1, saved.length);
        byte[] image;
        try (InputStream original = app.getResources().openRawResource(wallpaper(0))) {
            image = original.readAllBytes();
        }
        // The saved file holds the raw resource bytes unchanged rather than a re-encoded bitmap.
        assertArrayEquals(image, Files.readAllBytes(saved[0].toPath()));
        ShadowContentResolver.InsertStatement row = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        // The copy is also entered in the media store under its absolute path.
        assertEquals(saved[0].getAbsolutePath(), row.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(1, prefs().getLong("recipe", 0));
        assertEquals(1, prefs().getLong("develop", 0));
        assertTrue(setting("intake").endsWith(saved[0].getName()));
        assertEquals(cruise.class.getName(), next(activity).getComponent().getClassName());

        // Saving the same wallpaper again replaces the file rather than appending to it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(image, Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void shareSendsThePngThroughTheFileProvider() throws Exception {
        // Storage permission is granted up front, ahead of the share click.
        shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperActivity activity = startGallery().get();
        activity.findViewById(R.id.twenty).performClick();
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's authority is the package name, and the file behind it is found by its last
        // path segment.
        assertEquals(app.getPackageName(), uri.getAuthority());
        // The shared file lies in the cache directory, under the folder named by the decreases
        // setting.
        File shared = new File(new File(app.getCacheDir(), setting("decreases")), uri.getLastPathSegment());
        assertEquals(colourOf(0), centre(BitmapFactory.decodeFile(shared.getPath())));
    }

    /**
     * The database path is the mine setting followed by the homepages setting.
     */
    String node() {
        return setting("mine") + setting("homepages");
    }

    brilliant remote() {
        // A one-element array lets the anonymous listener hand back the value, which stays null if
        // no callback arrives.
        brilliant[] read = new brilliant[1];
        FirebaseDatabase.getInstance().getReference(node()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(brilliant.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idle delivers the listener's callback before the result is returned.
        idle();
        return read[0];
    }

    void publish(long prev, obesity config) {
        // prev is the remote date that is compared with the cache's board date, and pesticides
        // carries the config.
        brilliant remote = new brilliant();
        remote.prev = prev;
        remote.pesticides = config;
        FirebaseDatabase.getInstance().getReference(node()).setValue(remote);
    }

    /** A config whose application shows: it turns "plans" off for every launch draw. */
    static obesity plansOff() {
        obesity c = config();
        // config() sets nudists to Long.MAX_VALUE, which keeps plans on. Zero is below every draw,
        // since draws start at 1.
        c.nudists = 0;
        return c;
    }

    boolean plans() {
        return prefs().getBoolean("plans", false);
    }

    long cachedNudists() {
        return new Gson().fromJson(setting("midway"), obesity.class).nudists;
    }

    @Test
    public void remoteSettingsWithNoNodePushTheDefaultsAndApplyTheCache() {
        // base is the evansville setting. A cache dated base counts as current, while one dated
        // base minus one does not, as the offline test shows.
        long base = loadSettings();
        installPlayServices();
        cache(plansOff(), base);
        startGallery();
        // With no node present, start writes one whose prev is base.
        assertEquals(base, remote().prev);
        assertFalse(plans());
    }

    @Test
    public void remoteSettingsEqualToTheCacheApplyTheCacheWithoutFetching() {
        loadSettings();
        installPlayServices();
        publish(5000, config());
        cache(plansOff(), 5000);
        // With equal dates, the cached plansOff config is applied, and the published config with
        // nudists at Long.MAX_VALUE never replaces it.
        startGallery();
        assertFalse(plans());
        assertEquals(0, cachedNudists());
    }

    @Test
    public void remoteSettingsThatDifferAreFetchedStoredAndApplied() {
        loadSettings();
        installPlayServices();
        publish(6000, plansOff());
        cache(config(), 5000);
        startGallery();
        // With different dates, the remote date and config replace the cache and are applied.
        assertEquals(6000, prefs().getLong("board", 0));
        assertEquals(0, cachedNudists());
        assertFalse(plans());
    }

    @Test
    public void remoteMarker999KeepsACurrentCache() {
        long base = loadSettings();
        installPlayServices();
        // A remote prev of 999 leaves a cache dated base in place and applied.
        publish(999, config());
        cache(plansOff(), base);
        startGallery();
        assertEquals(base, prefs().getLong("board", 0));
        assertFalse(plans());
    }

    @Test
    public void withoutPlayServicesOrOfflineOnlyACurrentCacheIsApplied() {
        long base = loadSettings();
        // Without Play services, a cache dated one before base is not applied, so plans stays on.
        cache(plansOff(), base - 1);
        startGallery();
        assertTrue(plans());
        // With no active network, a cache dated base is applied.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        cache(plansOff(), base);
        startGallery();
        assertFalse(plans());
    }

    @Test
    public void plansStayOnWhileTheLaunchDrawIsWithinNudists() {
        obesity all = config();
        // Setting nudists to the evansville value covers every possible draw, from 1 up to
        // evansville.
        all.nudists = loadSettings();
        startGallery(all);
        assertTrue(plans());
    }

    @Test
    public void debugConfigTurnsToastsOnAndLoadsNoAd() {
        loadSettings();
        obesity debug = config("admob,unit-1,0,5,5,0,1,1000");
        // Setting webmaster to the pinaki setting turns synth on and keeps slot 21 from loading,
        // so lastKey stays null.
        debug.webmaster = setting("pinaki");
        startGallery(debug);
        assertTrue(prefs().getBoolean("synth", false));
        assertNull(AdManager.lastKey);
    }

    @Test
    public void thumbnailBindsCheckForAnAdAfterQuicktimePlusFiveThenAfterArises() {
        // Show and click limits of 100, well above the two checks this test expects.
        String ad = "admob,unit-2,0,100,100,0,1,1000";
        WallpaperActivity activity = startGallery(config("", ad)).get();
        obesity binds = config("", ad);
        binds.quicktime = 1;
        binds.arises = 2;
        // The running gallery reads this new cache on later binds, with quicktime 1 and arises 2.
        cache(binds, Long.MAX_VALUE);
        // Both counters are zeroed so that counting starts from the first bind below.
        activity.scrollCounter = 0;
        activity.adSiteCount = 0;
        Gallery gallery = activity.findViewById(R.id.shreyash);
        // Checks are counted under parameters plus the seat setting, and the loop records the rise
        // since before.
        String checks = "parameters" + setting("seat");
        long before = prefs().getLong(checks, 0);
        StringBuilder checked = new StringBuilder();
        for (int bind = 1; bind <= 10; bind++) {
            gallery.getAdapter().getView(0, null, gallery);
            checked.append(prefs().getLong(checks, 0) - before);
        }
        // Binds 1 to 6 make no check (quicktime 1 plus five). Bind 7 makes one, and after arises,
        // two more binds, bind 10 makes another.
        assertEquals("0000001112", checked.toString());
    }
}
