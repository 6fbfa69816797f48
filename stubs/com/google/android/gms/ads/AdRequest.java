// Plain stand-in for an AdMob ad request (com.google.android.gms.ads).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
