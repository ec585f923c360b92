// Stand-in for Google Mobile Ads' AdMobAdapter (ad services are not rebuilt here): the class that an
// ad request's network extras are keyed by.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
