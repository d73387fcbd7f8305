// Stand-in for the AdMob mediation adapter of Google's mobile ads SDK, which no served registry
// has: only the key under which an AdRequest carries the npa extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
