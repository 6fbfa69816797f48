/*
 * Starts the app the way a launcher would, with Play services present, and prints the gallery's
 * state instead of asserting it. It does not extend AppHarness, so no statics are reset and
 * background work is not forced to run inline.
 */
package com.elrarex.wallpaper.motocrossbestwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the host's part under Robolectric. It installs Play services on the device, as on a
 * phone, starts the manifest's launcher activity and prints what the screen shows.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // With the Play services package installed, start takes the remote-settings path, as in
        // the tests that call installPlayServices.
        shadowOf(app.getPackageManager()).installPackage(playServices);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity is taken from the manifest's launch intent rather than named here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ImageView preview = activity.findViewById(R.id.nuggets);
        // The preview is filled by background work. The loop idles the main looper and sleeps 20
        // ms, up to 100 times (about two seconds), until a drawable appears.
        for (int i = 0; i < 100 && preview.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        Gallery gallery = activity.findViewById(R.id.shreyash);
        System.out.println("Screen: " + activity.getLocalClassName());
        System.out.println("Thumbnails: " + gallery.getCount() + ", selected: " + gallery.getSelectedItemPosition());
        System.out.println("Preview: " + (preview.getDrawable() == null ? "empty" : "shows the selected wallpaper"));
        for (int id : new int[] {R.id.entitled, R.id.scenery, R.id.twenty}) {
            System.out.println("Button: " + ((Button) activity.findViewById(id)).getText());
        }
    }
}
