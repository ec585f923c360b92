// Stand-in for Google's Consent SDK (ad services are not rebuilt here).
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
