/*
 * Sets up app-wide services at process start: crash reporting, the mobile ads SDK and a background
 * fetch of promotional banners. An activity calls showConsentForm, which uses the request's
 * location (or a forced re-ask) to decide whether to query the consent SDK and possibly show its
 * form. Each outcome that settles on a status goes through sendBroadcastAdmobChangeStatus. That
 * method stores the status in the static admobStatus, broadcasts it and rebuilds the shared
 * interstitial. getAdRequest reads that same static status, so every request it builds follows the
 * latest consent decision.
 */
package com.norvedex.mcpe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norvedex.mcpe.admob.AdmobStatus;
import com.norvedex.mcpe.admob.Constant;
import com.norvedex.mcpe.model.PlayMarketBanner;
import com.norvedex.mcpe.util.SharedPrefs;

import cz.msebera.android.httpclient.Header;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Crash reports are sent by mail, and the user sees a toast with the crash_message string instead
 * of a dialog.
 */
@ReportsCrashes(mailTo = "crashes@mapsapp.example",
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.crash_message)
public class MyApplication extends Application {
    /**
     * Privacy policy address shown inside the consent form; it is parsed into a URL only when the
     * form is built.
     */
    private final String consentUrl = "https://privacy.example/consent";
    /**
     * Cleared to false whenever consent info arrives or the form closes or errors; nothing in this
     * class sets it to true.
     */
    public static boolean userChangeConsentMind;
    /**
     * True when the consent flow ran (request in the EEA, location unknown, or a forced re-ask),
     * false when it was skipped.
     */
    public static boolean inEeaOrUnknown;
    /**
     * Starts as NOT_INITIALIZED, so getAdRequest returns null and no ads load until the consent
     * flow settles on a status.
     */
    public static AdmobStatus admobStatus = AdmobStatus.NOT_INITIALIZED;
    /**
     * Replaced on every status change; null while ads are not allowed.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * Filled asynchronously by initBanners, so it is empty until the response arrives; entries are
     * only appended here, never removed.
     */
    public static ArrayList<PlayMarketBanner> banners = new ArrayList<>();
    /**
     * Assigned before load() is called, so the loaded callback can show it.
     */
    ConsentForm form;
    /**
     * Last activity passed to showConsentForm; the consent form is built on it because the form
     * needs an Activity.
     */
    static Activity activity;

    @Override
    public void onCreate() {
        super.onCreate();
        // ACRA is initialised first so that failures in the later setup steps are reported too.
        ACRA.init(this);
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        // Starts an asynchronous request and returns immediately, so it does not delay app start.
        initBanners();
    }

    public void showConsentForm(Activity activity, boolean userChangeMind) {
        MyApplication.activity = activity;
        Log.e("showConsentForm", "-------");
        // Registers four devices as test devices with the consent SDK before the location check
        // and the info request.
        final ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.addTestDevice("CC28817568EDD67CD128CF3251C2FF32");
        consentInformation.addTestDevice("CC18E8E6660D3E54C529A819E4C6E71B");
        consentInformation.addTestDevice("6AA034DC8AE375EF9CD797126C8CABF4");
        consentInformation.addTestDevice("69136901DD870BCBDE208A985ADB2715");

        // A forced re-ask runs the full flow even outside the EEA; otherwise, outside the EEA,
        // personalized ads are chosen without asking.
        if (consentInformation.isRequestLocationInEeaOrUnknown() || userChangeMind) {
            inEeaOrUnknown = true;
            String[] publisherIds = {getResources().getString(R.string.publisher_id)};
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    Log.d("onConsentInfoUpdated", "onConsentInfoUpdated");
                    userChangeConsentMind = false;
                    // The form is shown only when no decision is stored yet or the user asked to
                    // change it; otherwise the stored decision is reused.
                    if (consentStatus == ConsentStatus.UNKNOWN || userChangeMind) {
                        URL privacyUrl = null;
                        try {
                            // If parsing fails, privacyUrl stays null and is passed to the builder
                            // as is.
                            privacyUrl = new URL(consentUrl);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        ConsentForm.Builder builder = new ConsentForm.Builder(MyApplication.activity, privacyUrl)
                                .withListener(new ConsentFormListener() {
                                    @Override
                                    public void onConsentFormLoaded() {
                                        // Shows the form only after it has finished loading;
                                        // form.load() below triggers this callback.
                                        form.show();
                                        Log.d("ConsentForm", "onConsentFormLoaded");
                                    }

                                    @Override
                                    public void onConsentFormOpened() {
                                        Log.d("ConsentForm", "onConsentFormOpened");

                                    }

                                    @Override
                                    public void onConsentFormClosed(
                                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                        Log.d("ConsentForm", "onConsentFormClosed" + userPrefersAdFree);
                                        userChangeConsentMind = false;
                                        try {
                                            // Any status other than NON_PERSONALIZED, including
                                            // UNKNOWN, is treated as consent to personalized ads.
                                            if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                                                sendBroadcastAdmobChangeStatus(AdmobStatus.NON_PERSONALIZED);
                                            } else {
                                                sendBroadcastAdmobChangeStatus(AdmobStatus.PERSONALIZED);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onConsentFormError(String errorDescription) {
                                        Log.e("ConsentForm", "onConsentFormError " + errorDescription);
                                        userChangeConsentMind = false;
                                        // A form that fails to load falls back to non-personalized
                                        // ads, so ads still run.
                                        sendBroadcastAdmobChangeStatus(AdmobStatus.NON_PERSONALIZED);
                                    }
                                }).withPersonalizedAdsOption()
                                .withNonPersonalizedAdsOption();

                        form = builder.build();
                        form.load();
                    } else {
                        // When the DISABLE_ADS preference is true (the default is false), no
                        // broadcast is sent and admobStatus keeps its earlier value.
                        if (!SharedPrefs.loadBooleanPrefs(Constant.DISABLE_ADS, false, MyApplication.this)) {
                            sendBroadcastAdmobChangeStatus(consentStatus == ConsentStatus.PERSONALIZED ? AdmobStatus.PERSONALIZED : AdmobStatus.NON_PERSONALIZED);
                        }
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    Log.d("onConsentInfoUpdated", "onFailedToUpdateConsentInfo");
                }
            });
        } else {
            inEeaOrUnknown = false;
            sendBroadcastAdmobChangeStatus(AdmobStatus.PERSONALIZED);
        }
    }

    private void disableAdmob() {
        Toast.makeText(this, "disable Admob", Toast.LENGTH_SHORT).show();
    }

    /**
     * The static status is set before the broadcast, so receivers that read admobStatus or call
     * getAdRequest already see the new value. It then builds a fresh interstitial for the two
     * ad-serving states and clears it for every other state.
     */
    void sendBroadcastAdmobChangeStatus(AdmobStatus admobStatus) {
        MyApplication.admobStatus = admobStatus;
        Intent intent = new Intent(Constant.ADMOB_CHANGE_STATUS);
        intent.putExtra(Constant.ADMOB_STATUS, admobStatus);
        sendBroadcast(intent);
        // Only these two states serve ads; any other state drops the interstitial.
        if (admobStatus == AdmobStatus.PERSONALIZED || admobStatus == AdmobStatus.NON_PERSONALIZED) {
            final AdRequest adRequest = getAdRequest();
            // getAdRequest returns null for NOT_INITIALIZED and PAY_FOR_DISABLED, so no ad object
            // is created in those states.
            if (adRequest != null) {
                // A new instance on each call; the previous one is no longer referenced here.
                mInterstitialAd = new InterstitialAd(MyApplication.this);
                mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
                if (mInterstitialAd != null) {
                    mInterstitialAd.loadAd(adRequest);
                    Log.e("mInterstitialAd", "start loadAd   1");
                }
                // After each close, the next ad is loaded so one is ready for the next show.
                mInterstitialAd.setAdListener(new AdListener() {
                                                  @Override
                                                  public void onAdClosed() {
                                                      super.onAdClosed();
                                                      // The request is rebuilt from the current status, so
                                                      // if it has changed to PAY_FOR_DISABLED since the ad
                                                      // was shown, nothing is reloaded.
                                                      AdRequest adRequest = getAdRequest();
                                                      if (adRequest != null && mInterstitialAd != null) {
                                                          mInterstitialAd.loadAd(adRequest);
                                                          Log.e("mInterstitialAd", "start loadAd");
                                                      }
                                                  }

                                                  @Override
                                                  public void onAdLoaded() {
                                                      super.onAdLoaded();
                                                      Log.e("mInterstitialAd", "onAdLoaded");
                                                  }

                                                  @Override
                                                  public void onAdFailedToLoad(int i) {
                                                      super.onAdFailedToLoad(i);
                                                      Log.e("mInterstitialAd", "onAdFailedToLoad" + i);
                                                  }
                                              }
                );
            } else
                mInterstitialAd = null;

        } else {
            mInterstitialAd = null;
        }
    }

    /**
     * Gives null when ads must not be requested; callers check for null before loading.
     */
    public static AdRequest getAdRequest() {
        if (admobStatus == AdmobStatus.NOT_INITIALIZED || admobStatus == AdmobStatus.PAY_FOR_DISABLED) {
            return null;
        }

        // The same four test devices registered with the consent SDK are added to every request.
        AdRequest.Builder builder = new AdRequest.Builder().addTestDevice("CC28817568EDD67CD128CF3251C2FF32")
                .addTestDevice("CC18E8E6660D3E54C529A819E4C6E71B")
                .addTestDevice("6AA034DC8AE375EF9CD797126C8CABF4")
                .addTestDevice("69136901DD870BCBDE208A985ADB2715");

        // PERSONALIZED requests get no extras; only the non-personalized state adds the flag
        // bundle.
        if (admobStatus == AdmobStatus.NON_PERSONALIZED) {
            // "npa" = "1" asks AdMob for non-personalized ads
            Bundle extra = new Bundle();
            extra.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extra);
        }

        return builder.build();
    }

    /**
     * The Application itself serves as the Context.
     */
    Context getContext() {
        return this;
    }

    /**
     * Fetches a JSON array of banner objects and appends to banners each active entry whose
     * package is not installed on this device.
     */
    private void initBanners() {
        Log.e("response", "initBanners");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("http://banners.example/ads/banners.json", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Decodes the body as UTF-8 before JSON parsing.
                    String responseStr = new String(responseBody, "UTF-8");
                    Log.e("response", responseStr);
                    JSONArray jsonArray = new JSONArray(responseStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PlayMarketBanner banner = new PlayMarketBanner();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getBoolean throws when "active" is missing, which stops the whole loop.
                        // Banners added from earlier elements are kept; for example, if the third
                        // element lacks the key, only qualifying elements one and two end up in
                        // the list.
                        boolean active = jsonObject.getBoolean("active");
                        if (active) {
                            String p =  jsonObject.optString("package");
                            // Skips apps the user already has, so each banner promotes something
                            // not installed.
                            if (!appInstalled(p)) {
                                banner.setText(jsonObject.getString("text"));
                                banner.setPackage(jsonObject.getString("package"));
                                banner.setImage(jsonObject.getString("image"));
                                banners.add(banner);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure only the status code is logged, and banners stays as it was.
                Log.e("response", "onFailure " + statusCode);
            }

        });
    }

    /**
     * Reports whether a package is installed by asking PackageManager for its info;
     * NameNotFoundException means it is not.
     */
    private boolean appInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
