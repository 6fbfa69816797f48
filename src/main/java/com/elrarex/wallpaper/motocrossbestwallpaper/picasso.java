package com.elrarex.wallpaper.motocrossbestwallpaper;

/**
 * One ad placement read from a blackboard string of the remote config: eight values separated by
 * commas, "network,adId,dialogMs,maxShows,maxClicks,start,period,maxDraw". A string without the
 * eight parts leaves the strings "" and the numbers 0, so no ad loads.
 */
public class picasso {

    public String network = "";
    public String adId = "";
    public long dialogMs;
    public long maxShows;
    public long maxClicks;
    public long start;
    public long period;
    public long maxDraw;

    public picasso(String s) {
        String[] parts = s.split(",");
        if (parts.length == 8) {
            network = parts[0];
            adId = parts[1];
            dialogMs = Long.parseLong(parts[2]);
            maxShows = Long.parseLong(parts[3]);
            maxClicks = Long.parseLong(parts[4]);
            start = Long.parseLong(parts[5]);
            period = Long.parseLong(parts[6]);
            maxDraw = Long.parseLong(parts[7]);
        }
    }
}
