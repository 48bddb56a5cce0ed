/* Stand-in for the Google Mobile Ads SDK (not served here): no ad server is reached and no ad ever arrives. */
package com.google.ads.mediation.admob;

/** Named only as the key of a request's network extras. */
public class AdMobAdapter {
}
