// Stand-in for Google's Consent SDK (ad services are not rebuilt here): it cannot locate the device, so
// the location is unknown, and it answers with the status last chosen on the consent form.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void addTestDevice(String deviceId) {
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(ConsentStatus.valueOf(prefs.getString("status", ConsentStatus.UNKNOWN.name())));
    }

    void setConsentStatus(ConsentStatus consentStatus) {
        prefs.edit().putString("status", consentStatus.name()).apply();
    }
}
