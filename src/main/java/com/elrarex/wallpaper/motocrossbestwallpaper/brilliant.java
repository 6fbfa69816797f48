/*
 * Holds a long value named prev together with an obesity instance.
 */
package com.elrarex.wallpaper.motocrossbestwallpaper;

public class brilliant {

    public long prev;
    public obesity pesticides;
}
