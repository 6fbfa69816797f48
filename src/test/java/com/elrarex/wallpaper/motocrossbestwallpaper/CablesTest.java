/*
 * Checks the cables message screen. When a placement has a dialog delay, the gallery opens this
 * screen for a result instead of showing the ad. The screen shows a text and closes itself with OK
 * once the delay runs out, and the host then shows the waiting ad. With no extras, or with no
 * delay, it stays open.
 */
package com.elrarex.wallpaper.motocrossbestwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

public class CablesTest extends AppHarness {

    @Test
    public void messageShowsThenClosesWithOkAndTheHostShowsTheWaitingAd() {
        // A dialog delay of 3000 ms in slot 21 makes the gallery open the message first, so the ad
        // is not shown yet.
        WallpaperActivity gallery = startGallery(config("admob,unit-1,3000,5,5,0,1,1000")).get();
        ShadowActivity.IntentForResult dialog = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(cables.class.getName(), dialog.intent.getComponent().getClassName());
        assertNotEquals(setting("eugene"), setting("executives"));

        cables message = Robolectric.buildActivity(cables.class, dialog.intent).setup().get();
        ViewGroup layout = message.findViewById(android.R.id.content);
        assertEquals(setting("qwest"), ((TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0)).getText().toString());
        // After 1000 of the 3000 ms the screen is still open. The remaining 2000 ms close it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(message.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(message.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(message).getResultCode());
        assertTrue(shadowOf(message).getResultIntent().hasExtra(setting("school")));

        // Handing the OK result back to the gallery is what shows the ad.
        shadowOf(gallery).receiveResult(dialog.intent, shadowOf(message).getResultCode(), shadowOf(message).getResultIntent());
        assertEquals(setting("eugene"), setting("executives"));
    }

    @Test
    public void noExtrasOrNoTimeoutKeepTheScreenOpen() {
        // Writes the settings into preferences before the screen reads them.
        loadSettings();
        Intent noTimeout = new Intent(app, cables.class).putExtra("qwest", "wait");
        for (Intent intent : new Intent[] {new Intent(app, cables.class), noTimeout}) {
            cables message = Robolectric.buildActivity(cables.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
            assertFalse(message.isFinishing());
        }
    }
}
