/* Stand-in for the Google Mobile Ads SDK (not served here): no ad server is reached and no ad ever arrives. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /**
     * Ignores the width, which the SDK uses to size the banner.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
