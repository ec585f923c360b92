/*
 * Exercises the pack page: its contents and buttons, an unknown id, the storage permission and
 * download flow, the md5 check that decides whether a pack counts as saved, installing into the
 * game, and the help link. Files go to a per-pack folder under the public Download directory,
 * which AppTest empties before each test. putFromServer fills that folder as a finished download
 * would, and a broadcast of ACTION_DOWNLOAD_COMPLETE makes the page check it again.
 */
package com.norvedex.mcpe;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.norvedex.mcpe.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

public class PackDetailsActivityTest extends AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Matches the destination the page gives DownloadManager: a "MCPE Packs" folder, then the pack
     * title, then the file name.
     */
    static File downloaded(String title, String file) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MCPE Packs/" + title + "/" + file);
    }

    /** Does the DownloadManager's part: fetches the file from the server into the Download folder. */
    static void putFromServer(String id, String title, String file) throws Exception {
        // mkdirs is needed because the storage folder is emptied before each test.
        File target = downloaded(title, file);
        target.getParentFile().mkdirs();
        // Reads through StubServer from its stubs/server folder; REPLACE_EXISTING lets a test
        // fetch over a file already present.
        try (InputStream in = new URL("http://addons.example/ftp/addons/" + id + "/" + file).openStream()) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Test
    public void tappingAPackOpensItsPageWithFavoriteStarAndBack() {
        // With nothing saved, News position 2 is pack 103.
        PackDetailsActivity page = openFromNews(startMain(), 2);
        View root = page.getWindow().getDecorView();
        assertEquals("Zombie Village", text(root, R.id.tvTitle));
        assertEquals("Zombie Village", text(root, R.id.packName));
        assertTrue(text(root, R.id.tvDescription).startsWith("Zombies attack the village"));
        // One slider page per image, each with its own indicator dot.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.vpSlider)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.indicator)).getChildCount());
        assertEquals(View.GONE, page.findViewById(R.id.llAlreadyInstalled).getVisibility());

        page.findViewById(R.id.ivFavorite).performClick();
        assertEquals("pack103_", SharedPrefs.loadStringPrefs("pack", "", page));
        page.findViewById(R.id.ivFavorite).performClick();
        assertEquals("", SharedPrefs.loadStringPrefs("pack", "", page));
        page.findViewById(R.id.tvBack).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void anUnknownPackClosesThePageWithAnError() {
        // Id 999 is not in the catalogue, so the page finishes at once after an error toast.
        PackDetailsActivity page = openPack("999");
        assertTrue(page.isFinishing());
        assertEquals(page.getString(R.string.pack_details_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadAsksForStorageThenEnqueuesAndTheFileMd5DecidesSaved() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        PackDetailsActivity page = openFromNews(main.get(), 0);
        DownloadManager downloadManager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Without the permission, the first tap only requests it and enqueues nothing.
        tapRow(page, 0);
        assertEquals(0, shadowOf(downloadManager).getRequestCount());
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(page).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        tapRow(page, 0);
        DownloadManager.Request request = shadowOf(downloadManager).getRequest(page.downloadIds.get(0));
        Uri uri = shadowOf(request).getUri();
        assertEquals("http://addons.example/ftp/addons/101/castle.mcworld", uri.toString());
        File destination = downloaded("Castle Parkour", "castle.mcworld");
        assertEquals(destination, new File(shadowOf(request).getDestination().getPath()));
        assertEquals(page.getString(R.string.downloading), row(page, 0));

        putFromServer("101", "Castle Parkour", "castle.mcworld");
        // The page checks again; the fetched file's md5 matches, so row 0 offers install while row
        // 1 still offers a download.
        page.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
        assertEquals(page.getString(R.string.install), row(page, 0));
        assertEquals(page.getString(R.string.download), row(page, 1));
        // After pause and resume, pack 101 counts as saved: it leaves News and appears on the
        // Saved tab.
        main.pause().resume();
        assertEquals(List.of("102", "103", "104"), MainActivityTest.ids((GridView) main.get().findViewById(R.id.grid)));
        assertEquals(List.of("101"), MainActivityTest.ids(showTab(main.get(), 1)));

        // Overwriting the file breaks its md5, so the next check puts the row back to download and
        // the pack stops counting as saved.
        Files.write(destination.toPath(), "broken".getBytes());
        page.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
        assertEquals(page.getString(R.string.download), row(page, 0));
        main.pause().resume();
        assertEquals(List.of(), MainActivityTest.ids(showTab(main.get(), 1)));
    }

    @Test
    public void installOpensTheFileInMinecraftAndMarksThePackInstalled() throws Exception {
        // The file is in place before the page opens, so the row offers install at once.
        putFromServer("101", "Castle Parkour", "castle.mcworld");
        PackDetailsActivity page = openPack("101");
        assertEquals(page.getString(R.string.install), row(page, 0));
        tapRow(page, 0);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The intent names the game's main activity as an explicit component and passes the file
        // as a content URI from the app's FileProvider, readable here through the content
        // resolver.
        assertEquals(new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity"), intent.getComponent());
        assertEquals("com.norvedex.mcpe.provider", intent.getData().getAuthority());
        try (InputStream in = page.getContentResolver().openInputStream(intent.getData())) {
            assertEquals("Castle Parkour world for Minecraft PE\n", new String(in.readAllBytes()));
        }
        assertEquals(View.VISIBLE, page.findViewById(R.id.llAlreadyInstalled).getVisibility());
        // A freshly opened page for the same pack shows the installed mark too, so the mark is
        // stored and not only set on this view.
        assertEquals(View.VISIBLE, openPack("101").findViewById(R.id.llAlreadyInstalled).getVisibility());
    }

    @Test
    public void installWithoutMinecraftAsksToInstallIt() throws Exception {
        putFromServer("102", "Skyblock Survival", "skyblock.mcworld");
        PackDetailsActivity page = openPack("102");
        // checkActivities makes startActivity fail when nothing can handle the intent, as on a
        // device without the game; the page then toasts and keeps the installed mark hidden.
        shadowOf(app).checkActivities(true);
        tapRow(page, 0);
        assertEquals("Please install Minecraft.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.llAlreadyInstalled).getVisibility());
    }

    @Test
    public void helpOpensTheHelpText() {
        PackDetailsActivity page = openPack("104");
        // The help link starts HelpActivity, which is then built from that same intent.
        page.findViewById(R.id.tvHelp).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        assertEquals(help.getString(R.string.help_text), text(help.getWindow().getDecorView(), R.id.tvHelp));
    }
}
