/*
 * Checks ads around the consent form: nothing loads before the user chooses, a choice turns on the
 * banner and interstitial, and a stored choice skips the form on the next start.
 */
package com.norvedex.mcpe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.norvedex.mcpe.admob.AdmobStatus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AdsTest extends AppTest {

    /**
     * Ad state lives in static MyApplication fields, so each test starts with no consent and no
     * interstitial.
     */
    @Before
    public void adsNotInitialized() {
        MyApplication.admobStatus = AdmobStatus.NOT_INITIALIZED;
        MyApplication.mInterstitialAd = null;
    }

    @Test
    public void noAdBeforeConsentThenTheChoiceShowsAdsOnPackPages() {
        MainActivity main = startMain();
        AlertDialog consentForm = ShadowAlertDialog.getLatestAlertDialog();
        PackDetailsActivity page = openFromNews(main, 0);
        idle();
        assertNull(MyApplication.getAdRequest());
        assertEquals(View.GONE, page.findViewById(R.id.adView).getVisibility());

        // The negative button gives non-personalized ads, and the page already open then shows its
        // banner.
        consentForm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(AdmobStatus.NON_PERSONALIZED, MyApplication.admobStatus);
        assertEquals(View.VISIBLE, page.findViewById(R.id.adView).getVisibility());
        InterstitialAd interstitial = MyApplication.mInterstitialAd;
        assertTrue(interstitial.isLoaded());

        showTab(main, 0).performItemClick(null, 1, 1);
        // Only create() runs: opening a pack page is enough to show the loaded interstitial, and
        // idling afterwards lets the next one load.
        Robolectric.buildActivity(PackDetailsActivity.class, shadowOf(main).getNextStartedActivity()).create();
        assertFalse("shown when the page opened", interstitial.isLoaded());
        idle();
        assertTrue("the next one loaded after it closed", interstitial.isLoaded());
    }

    @Test
    public void aChosenConsentIsKeptForTheNextStart() {
        startMain();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(AdmobStatus.PERSONALIZED, MyApplication.admobStatus);
        AlertDialog consentForm = ShadowAlertDialog.getLatestAlertDialog();

        // Resetting the in-memory status makes the restart read the choice back from storage
        // rather than from memory.
        MyApplication.admobStatus = AdmobStatus.NOT_INITIALIZED;
        startMain();
        assertSame("no form again", consentForm, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(AdmobStatus.PERSONALIZED, MyApplication.admobStatus);
    }
}
