// Stand-in for the AdMob SDK (not served by any registry): no ad ever loads; every load fails with no fill.
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
