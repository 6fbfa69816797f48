/*
 * Exercises the cruise rate screen as the gallery's set-wallpaper button opens it. Counters
 * written into preferences before the click decide which texts and buttons show. A "jessie" value
 * of one turns it into a thanks screen without the rating bar, and high "redskins" and "declines"
 * hide the second button. The primary button opens a store page, a web page, a promoted link or
 * the shuttle screen back to the gallery. The second button shows the slot 32 ad or closes the
 * screen.
 */
package com.elrarex.wallpaper.motocrossbestwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

public class CruiseTest extends AppHarness {

    /**
     * Placement with no dialog delay, so it is shown directly rather than after the message
     * screen.
     */
    static final String AD = "admob,unit-3,0,5,5,0,1,1000";

    /** The rate screen as setting the wallpaper opens it, over a gallery started with the config and then the counters. */
    ActivityController<cruise> rate(obesity config, Object... counters) {
        WallpaperActivity gallery = startGallery(config).get();
        // Counters are written after the gallery has started, because start resets some of them,
        // such as declines, to zero.
        for (int i = 0; i < counters.length; i += 2) {
            prefs().edit().putLong((String) counters[i], (Integer) counters[i + 1]).commit();
        }
        // The set-wallpaper click itself adds one to declines and redskins, so the screen finds
        // each of them one higher than written.
        gallery.findViewById(R.id.entitled).performClick();
        // The rate screen is built from the intent the gallery started.
        ActivityController<cruise> rate = Robolectric.buildActivity(cruise.class, next(gallery)).setup();
        idle();
        return rate;
    }

    static String text(cruise screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int visibility(cruise screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void firstVisitShowsTheSettingsTextsTheRatingBarAndBothButtons() {
        cruise screen = rate(config()).get();
        assertEquals(setting("piston"), text(screen, R.id.beautiful));
        assertEquals(setting("emerged"), text(screen, R.id.fake));
        assertEquals(setting("acts"), text(screen, R.id.basename));
        assertEquals(setting("mortality"), text(screen, R.id.conducts));
        assertEquals(setting("indonesian"), text(screen, R.id.wandering));
        assertEquals(View.VISIBLE, visibility(screen, R.id.toner));
        assertEquals(View.VISIBLE, visibility(screen, R.id.wandering));
    }

    @Test
    public void ratedVisitThanksWithoutTheRatingBar() {
        cruise screen = rate(config(), "jessie", 1).get();
        assertEquals(setting("methyl"), text(screen, R.id.basename));
        assertEquals(View.GONE, visibility(screen, R.id.toner));
    }

    @Test
    public void frequentUseHidesTheSecondButtonAndCentresThePrimary() {
        cruise screen = rate(config(), "redskins", 16, "declines", 2).get();
        assertEquals(View.GONE, visibility(screen, R.id.wandering));
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.conducts).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        // Hiding the second button also stores one under photo.
        assertEquals(1, prefs().getLong("photo", 0));
    }

    @Test
    public void primaryOpensTheStorePageInThePreferredStoreApp() {
        // Starting once writes the settings that name the store page prefix and the preferred
        // store package.
        startGallery();
        String page = setting("burlington") + app.getPackageName();
        for (String store : new String[] {"other.store", setting("defeat")}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.name = store + ".Details";
            info.activityInfo.packageName = store;
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = store;
            // Both store apps answer the same view intent, and the one whose package is the defeat
            // setting must be chosen.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), info);
        }
        cruise screen = rate(config()).get();
        screen.findViewById(R.id.conducts).performClick();
        Intent store = next(screen);
        assertEquals(setting("defeat"), store.getComponent().getPackageName());
        assertEquals(page, store.getDataString());
        // The store intent carries NEW_TASK, and the click sets jessie to one.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(1, prefs().getLong("jessie", 0));
    }

    @Test
    public void primaryFallsBackToTheWebPageWithoutTheStoreApp() {
        cruise screen = rate(config()).get();
        screen.findViewById(R.id.conducts).performClick();
        // With no app for the store page, the web address from the yoganand setting plus the
        // package name is opened, and jessie is still set.
        assertEquals(setting("yoganand") + app.getPackageName(), next(screen).getDataString());
        assertEquals(1, prefs().getLong("jessie", 0));
    }

    @Test
    public void ratedPrimaryOpensThePromotedLinkAndTheScreenClosesOnReturn() {
        loadSettings();
        obesity promoted = config();
        // A subgroup equal to the vanessa setting turns a rated primary click into the promoted
        // link.
        promoted.subgroup = setting("vanessa");
        ActivityController<cruise> rate = rate(promoted, "jessie", 1);
        rate.get().findViewById(R.id.conducts).performClick();
        Intent link = next(rate.get());
        assertEquals(setting("cakes") + setting("decoding"), link.getDataString());
        // The demos setting holds a flags value parsed as an integer, and every one of its bits
        // must be set on the link.
        assertEquals(Integer.parseInt(setting("demos")), link.getFlags() & Integer.parseInt(setting("demos")));
        // Coming back to the screen after the link closes it.
        rate.pause().resume();
        assertTrue(rate.get().isFinishing());
    }

    @Test
    public void ratedPrimaryBringsBackTheRunningGallery() {
        // The config's empty subgroup sends a rated primary click to shuttle instead of a link.
        cruise screen = rate(config(), "jessie", 1).get();
        screen.findViewById(R.id.conducts).performClick();
        Intent back = next(screen);
        assertEquals(shuttle.class.getName(), back.getComponent().getClassName());
        shuttle way = Robolectric.buildActivity(shuttle.class, back).setup().get();
        Intent gallery = next(way);
        assertEquals(WallpaperActivity.class.getName(), gallery.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(flags, gallery.getFlags() & flags);
        assertTrue(way.isFinishing());
    }

    @Test
    public void secondButtonShowsTheLoadedAdThenTheScreenClosesOnReturn() {
        ActivityController<cruise> rate = rate(config("", "", "", AD));
        // Slot 32 holds the ad that the second button shows.
        assertTrue(AdManager.isAdReady(rate.get()));
        rate.get().findViewById(R.id.wandering).performClick();
        assertFalse(AdManager.isAdReady(rate.get()));
        assertEquals(setting("eugene"), setting("executives"));
        // The screen stays open while the ad is up and closes on the next resume.
        assertFalse(rate.get().isFinishing());
        rate.pause().resume();
        assertTrue(rate.get().isFinishing());
    }

    @Test
    public void secondButtonWithoutAnAdAndTheCloseButtonClose() {
        // With no slot 32 ad, the second button closes the screen at once, as the close button
        // does.
        for (int button : new int[] {R.id.wandering, R.id.tahoe}) {
            cruise screen = rate(config()).get();
            screen.findViewById(button).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void staysOpenAfterItsOwnAd() {
        // Slot 31 is shown as the rate screen opens. Unlike the second button's ad, coming back
        // from it does not close the screen.
        ActivityController<cruise> rate = rate(config("", "", AD));
        assertEquals(setting("eugene"), setting("executives"));
        rate.pause().resume();
        assertFalse(rate.get().isFinishing());
    }
}
