// Stand-in for the AdMob mediation adapter class of the Google Mobile Ads SDK (not served by any
// registry here). Only its class literal is used, as the key of the network extras bundle.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
