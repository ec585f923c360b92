package com.norvedex.mcpe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** Starts the app as its user does, with the stand-in server up before the app asks it for anything. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Once per class; later calls return because port 80 is already bound.
     */
    @BeforeClass
    public static void serve() throws Exception {
        StubServer.start();
    }

    /**
     * As on a device, the public Download folder lies in the external storage that FileProvider's external-path
     * names; one folder for every test, emptied before each, as FileProvider keeps the first root it was given.
     */
    @Before
    public void emptyStorage() throws IOException {
        Path storage = Paths.get("target/external-storage").toAbsolutePath();
        if (Files.exists(storage)) {
            try (Stream<Path> files = Files.walk(storage)) {
                // Reverse order deletes files before the folders that hold them.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
    }

    /**
     * Runs the main-thread tasks due now; delayed ones wait for pass.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets real time pass for the network, and the same on Android's clock for the libraries' delayed messages. */
    static void pass(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Polls every 50 ms and fails after 200 rounds, about 10 s.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("waited 10 s", i < 200);
            pass(50);
        }
    }

    static MainActivity startMain() {
        // setup() runs create, start and resume; idle then runs posted work such as showing the
        // consent form.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static GridView showTab(MainActivity activity, int tab) {
        // idle lets the pager build the tab's view, which the grid lookup needs.
        activity.pager.setCurrentItem(tab);
        idle();
        return (GridView) activity.fragments[tab].getView().findViewById(R.id.grid);
    }

    /** Taps a pack in the News grid and opens the page that the tap asks for. */
    static PackDetailsActivity openFromNews(MainActivity main, int position) {
        showTab(main, 0).performItemClick(null, position, position);
        return Robolectric.buildActivity(PackDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static PackDetailsActivity openPack(String id) {
        // Setting up a main activity first loads the shared pack list that the page looks the id
        // up in.
        Intent intent = new Intent(Robolectric.setupActivity(MainActivity.class), PackDetailsActivity.class).putExtra("id", id);
        PackDetailsActivity activity = Robolectric.buildActivity(PackDetailsActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The button text of the pack page's download row. */
    static String row(PackDetailsActivity activity, int position) {
        // getView builds a fresh row, so the text reflects the adapter's current state.
        return ((TextView) activity.adapterDownloads.getView(position, null, activity.lvDownloads).findViewById(R.id.tvDownload)).getText().toString();
    }

    static void tapRow(PackDetailsActivity activity, int position) {
        activity.lvDownloads.performItemClick(null, position, position);
        idle();
    }
}
