/* Stand-in for the Google Mobile Ads SDK (not served here): no ad server is reached and no ad ever arrives. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    /**
     * Does nothing, unlike the SDK's initialisation.
     */
    public static void initialize(Context context, String appId) {
    }

    /** Initialisation completes at once, with no adapters. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(() -> Collections.<String, AdapterStatus>emptyMap());
    }
}
