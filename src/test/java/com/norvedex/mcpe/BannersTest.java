/*
 * Checks the store banners shown after a pack download. Banners come from the server, leaving out
 * apps already installed. One banner shows after a download and none again within 12 hours. Its
 * "now" button opens the store page of that banner's app and closes the dialog.
 */
package com.norvedex.mcpe;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.norvedex.mcpe.model.PlayMarketBanner;
import com.norvedex.mcpe.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

public class BannersTest extends AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts a download from the first row and waits, up to waitFor's 10 s limit, for a support
     * AlertDialog to be showing.
     */
    static Dialog bannerDialogAfterDownload(PackDetailsActivity page) throws InterruptedException {
        tapRow(page, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void activeBannersOfAppsNotInstalledShowOnDownloadAtMostOnceIn12Hours() throws Exception {
        MyApplication.banners.clear();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.norvedex.mods";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // Banners load in the background, so the test polls until two are present.
        waitFor(() -> MyApplication.banners.size() >= 2);
        Map<String, String> packages = new HashMap<>();
        for (PlayMarketBanner banner : MyApplication.banners) {
            packages.put(banner.getText(), banner.getPackage());
        }
        assertEquals(Map.of("Skins for Minecraft PE", "com.norvedex.skins", "Maps for Minecraft PE", "com.norvedex.maps"), packages);

        // With storage granted, tapping a row downloads instead of asking for the permission.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        PackDetailsActivity page = openPack("101");
        Dialog dialog = bannerDialogAfterDownload(page);
        assertTrue(packages.containsKey(((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString()));
        dialog.findViewById(R.id.tvLater).performClick();
        assertFalse(dialog.isShowing());

        tapRow(page, 1);
        // About one second passes with no new dialog, because a banner was shown moments earlier.
        for (int i = 0; i < 20; i++) {
            pass(50);
        }
        assertSame("none again within 12 hours", dialog, ShadowDialog.getLatestDialog());

        // Moving the stored last-shown time back 13 hours (46,800,000 ms) puts it past the 12-hour
        // window, so the next download shows a banner again.
        SharedPrefs.saveLongPrefs("time", System.currentTimeMillis() - 13 * 3600 * 1000L, app);
        PackDetailsActivity other = openPack("102");
        dialog = bannerDialogAfterDownload(other);
        String text = ((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString();
        dialog.findViewById(R.id.tvNow).performClick();
        Intent intent = shadowOf(other).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + packages.get(text), intent.getDataString());
        assertFalse(dialog.isShowing());
    }
}
