// Stand-in for Google Mobile Ads (not served): the ad formats that a query-info request names.
package com.google.android.gms.ads;

/**
 * Google Mobile Ads' AdFormat also has BANNER and other formats.
 */
public enum AdFormat {
    INTERSTITIAL,
    REWARDED
}
