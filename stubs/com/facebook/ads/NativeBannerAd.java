// Stand-in for the Facebook Audience Network SDK (not served by any registry): no ad ever loads; every load fails with no fill.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {}

    /**
     * Registers nothing, so clicks on these views never reach an ad.
     */
    public void registerViewForInteraction(View adView, MediaView iconView, List<View> clickableViews) {}
}
