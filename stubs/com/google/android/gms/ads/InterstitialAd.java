// Stand-in for Google Play services, not served here.
package com.google.android.gms.ads;

/**
 * Has no members, unlike the Play services class, which loads and shows full-screen ads.
 */
public class InterstitialAd {
}
