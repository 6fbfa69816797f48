/*
 * Checks that picasso fills its fields in order from an eight-part string and leaves empty strings
 * and zeros otherwise.
 */
package com.elrarex.wallpaper.motocrossbestwallpaper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PicassoTest {

    @Test
    public void eightPartsFillThePlacementInOrder() {
        picasso p = new picasso("unity,game#place,3000,5,3,1,2,60");
        assertEquals("unity", p.network);
        assertEquals("game#place", p.adId);
        assertEquals("3000 5 3 1 2 60", p.dialogMs + " " + p.maxShows + " " + p.maxClicks + " " + p.start + " " + p.period + " " + p.maxDraw);
    }

    @Test
    public void aStringWithoutTheEightPartsLoadsNothing() {
        // Both the empty string and a two-part string fall short of eight parts.
        for (String s : new String[] {"", "admob,unit-1"}) {
            picasso p = new picasso(s);
            assertEquals("", p.network + p.adId);
            assertEquals(0, p.dialogMs + p.maxShows + p.maxClicks + p.start + p.period + p.maxDraw);
        }
    }
}
