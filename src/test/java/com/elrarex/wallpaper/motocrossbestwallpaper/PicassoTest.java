package com.elrarex.wallpaper.motocrossbestwallpaper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PicassoTest {

    @Test
    public void eightPartsFillThePlacementInOrder() {
        picasso p = new picasso("unity,game#place,3000,5,3,1,2,60");
        assertEquals("unity", p.perform);
        assertEquals("game#place", p.artifacts);
        assertEquals("3000 5 3 1 2 60", p.rumsfeld + " " + p.cents + " " + p.baalaark + " " + p.escapes + " " + p.puerto + " " + p.padmaj);
    }

    @Test
    public void aStringWithoutTheEightPartsLoadsNothing() {
        for (String s : new String[] {"", "admob,unit-1"}) {
            picasso p = new picasso(s);
            assertEquals("", p.perform + p.artifacts);
            assertEquals(0, p.rumsfeld + p.cents + p.baalaark + p.escapes + p.puerto + p.padmaj);
        }
    }
}
