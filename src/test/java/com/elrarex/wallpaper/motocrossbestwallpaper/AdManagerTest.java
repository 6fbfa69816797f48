/*
 * Drives AdManager through a started gallery whose cached config fills the blackboard slots, then
 * reads its daily counters and readiness. Slot 21 is shown as the gallery starts. Slot 22 waits
 * for showAd, and slot 32 is what the gallery loads again when it comes back from the rate screen.
 * One preferences file holds both the settings the app writes on start and the counters. Tests
 * that read a setting before the gallery starts therefore call loadSettings first.
 */
package com.elrarex.wallpaper.motocrossbestwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AdManagerTest extends AppHarness {

    /**
     * Placement string in picasso's field order: no dialog delay, five shows, five clicks, start
     * 0, period 1 and a draw limit of 1000.
     */
    static String ad(String network, String id) {
        return network + "," + id + ",0,5,5,0,1,1000";
    }

    @Test
    public void directSlotLoadsAndShowsOnStart() {
        // Both categories' localized counts reach one, and eugene equal to executives is the mark
        // these tests read after an ad is shown.
        WallpaperActivity gallery = startGallery(config(ad("admob", "unit-1"))).get();
        assertEquals(1, AdManager.getLocalizedCount(gallery, setting("symphony")));
        assertEquals(1, AdManager.getLocalizedCount(gallery, setting("russians")));
        assertEquals(setting("eugene"), setting("executives"));
    }

    @Test
    public void unityDirectSlotCompletesAndCountsTheFinish() {
        WallpaperActivity gallery = startGallery(config(ad("unity", "game#launch"))).get();
        // A Unity placement's finish is counted under avkash rather than localized.
        assertEquals(1, AdManager.getAvkashCount(gallery, setting("symphony")));
        assertEquals(1, AdManager.getAvkashCount(gallery, setting("russians")));
    }

    @Test
    public void eachNetworkServesTheBSlotOnDemandByItsName() {
        for (String network : new String[] {"paula", "jeffrey", "bent"}) {
            // Settings are loaded first because setting(network) reads them from preferences. The
            // clear at the end of each round makes the next round start from empty preferences.
            loadSettings();
            WallpaperActivity gallery = startGallery(config("", ad(setting(network), "game#scroll"))).get();
            assertTrue(network, AdManager.isAdReady(gallery));
            // A zero delay shows the waiting ad at once, so it is no longer ready afterwards.
            AdManager.showAd(gallery, 0, "demand");
            assertFalse(network, AdManager.isAdReady(gallery));
            assertEquals(setting("eugene"), setting("executives"));
            assertEquals(1, AdManager.getLocalizedCount(gallery, "demand"));
            prefs().edit().clear().commit();
        }
    }

    @Test
    public void shouldShowAdPassesAfterStartThenEveryPeriodWhileBelowTodaysMax() {
        Activity host = startGallery().get();
        StringBuilder shown = new StringBuilder();
        for (int call = 1; call <= 9; call++) {
            // The arguments are category "rule", then 2, 3 and 5. Calls 3, 6 and 9 pass, so the
            // first pass comes after two calls and then every third call.
            shown.append(AdManager.shouldShowAd(host, "rule", 2L, 3L, 5L) ? "x" : ".");
        }
        // The key "nylons" plus the category now holds 5, equal to the last argument, and calls 10
        // to 12 all fail even though call 12 falls on the period.
        prefs().edit().putLong("nylonsrule", 5).commit();
        for (int call = 10; call <= 12; call++) {
            shown.append(AdManager.shouldShowAd(host, "rule", 2L, 3L, 5L) ? "x" : ".");
        }
        assertEquals("..x..x..x...", shown.toString());
    }

    @Test
    public void countsAreReadUnderTodaysKeys() {
        Activity host = startGallery().get();
        // today() joins the counter, the date as yyyyMMdd and the category. The value stored under
        // the 1970 date must be ignored.
        prefs().edit().putLong(today("localized", "cat"), 4).putLong(today("avkash", "cat"), 2).putLong("localized19700101cat", 9).commit();
        assertEquals(4, AdManager.getLocalizedCount(host, "cat"));
        assertEquals(2, AdManager.getAvkashCount(host, "cat"));
    }

    @Test
    public void isAdReadyRefusesBeforeAnyLoadAndForAnotherScreen() {
        WallpaperActivity gallery = startGallery().get();
        assertFalse(AdManager.isAdReady(gallery));
        AdManager.setAdType(setting("paula"));
        AdManager.loadInterstitialLogged("unit-2", gallery, "cat");
        // Idle runs the load's work posted to the main looper before readiness is read.
        idle();
        assertTrue(AdManager.isAdReady(gallery));
        // Readiness belongs to the activity that loaded the ad, so a separate cables screen sees
        // none.
        assertFalse(AdManager.isAdReady(Robolectric.setupActivity(cables.class)));
    }

    @Test
    public void aResultShowsTheWaitingAdOnlyForItsRequestCodeWithOk() {
        WallpaperActivity gallery = startGallery(config("", ad("admob", "unit-2"))).get();
        AdManager.showAd(gallery, 3000, "cat");
        // A 3000 ms delay makes showAd start the message screen for a result, and the ad waits on
        // that request code.
        int requestCode = shadowOf(gallery).getNextStartedActivityForResult().requestCode;
        AdManager.onActivityResult(requestCode + 1, Activity.RESULT_OK, null);
        AdManager.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        // A wrong request code and a cancelled result both leave the ad waiting.
        assertTrue(AdManager.isAdReady(gallery));
        AdManager.onActivityResult(requestCode, Activity.RESULT_OK, null);
        assertFalse(AdManager.isAdReady(gallery));
    }

    @Test
    public void closingTheGalleryDestroysItsAd() {
        ActivityController<WallpaperActivity> gallery = startGallery(config("", ad("facebook", "place-2")));
        assertTrue(AdManager.isAdReady(gallery.get()));
        // Destroying the gallery releases its ad, so it is no longer ready.
        gallery.pause().stop().destroy();
        assertFalse(AdManager.isAdReady(gallery.get()));
    }

    @Test
    public void returningToTheGalleryLoadsItsBSlotAgain() {
        String ad = ad("admob", "unit-2");
        // The same placement fills slot 22 and slot 32.
        ActivityController<WallpaperActivity> gallery = startGallery(config("", ad, "", ad));
        // Once the rate screen starts, the last B key is the lucy setting and the gallery has no
        // ready ad.
        Robolectric.buildActivity(cruise.class).setup();
        idle();
        assertEquals(setting("lucy"), AdManager.lastKeyB);
        assertFalse(AdManager.isAdReady(gallery.get()));
        // Resuming the gallery loads its B slot again, this time under the seat setting.
        gallery.pause().resume();
        idle();
        assertEquals(setting("seat"), AdManager.lastKeyB);
        assertTrue(AdManager.isAdReady(gallery.get()));
    }
}
