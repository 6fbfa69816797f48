package com.elrarex.wallpaper.motocrossbestwallpaper;

/**
 * One ad placement read from a blackboard string of the remote config: eight values separated by
 * commas, "network,adId,dialogMs,maxShows,maxClicks,start,period,maxToday". A string without the
 * eight parts leaves the strings "" and the numbers 0, so no ad loads.
 */
public class picasso {

    public String perform = "";
    public String artifacts = "";
    public long rumsfeld;
    public long cents;
    public long baalaark;
    public long escapes;
    public long puerto;
    public long padmaj;

    public picasso(String s) {
        String[] parts = s.split(",");
        if (parts.length == 8) {
            perform = parts[0];
            artifacts = parts[1];
            rumsfeld = Long.parseLong(parts[2]);
            cents = Long.parseLong(parts[3]);
            baalaark = Long.parseLong(parts[4]);
            escapes = Long.parseLong(parts[5]);
            puerto = Long.parseLong(parts[6]);
            padmaj = Long.parseLong(parts[7]);
        }
    }
}
