/*
 * Drives the main screen through startup, the News, Saved and Favorite grids, text search, the
 * favorite star and the tag cloud. The "save" and "pack" preferences hold ids as "pack" + id + "_"
 * joined together, so tests seed them before starting the activity. The helpers read a grid's pack
 * ids in order and find a tag view by its exact text.
 */
package com.norvedex.mcpe;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.norvedex.mcpe.model.Pack;
import com.norvedex.mcpe.util.SharedPrefs;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MainActivityTest extends AppTest {
    final Context context = RuntimeEnvironment.getApplication();

    static List<String> ids(GridView grid) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ids.add(((Pack) grid.getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    /**
     * Returns null when no child has exactly that text, so the following performClick fails.
     */
    static View tag(TagFlowLayout layout, String text) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (((TextView) layout.getChildAt(i)).getText().toString().equals(text)) {
                return layout.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void startsOnTheCatalogueWithFontsAndTheConsentForm() {
        MainActivity activity = startMain();
        assertEquals(List.of("101", "102", "103", "104"), ids((GridView) activity.findViewById(R.id.grid)));
        assertNotNull(MainActivity.tBold);
        assertNotNull(MainActivity.tRegular);
        // The consent form is the latest dialog because onCreate asks the application to show it.
        Dialog consentForm = ShadowDialog.getLatestDialog();
        assertTrue(consentForm.isShowing());
    }

    @Test
    public void tabsShowNewSavedAndFavoritePacksAndReflectChangesWhenShownAgain() {
        SharedPrefs.saveStringPrefs("save", "pack102_", context);
        SharedPrefs.saveStringPrefs("pack", "pack103_", context);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Pack 102 is saved, so News leaves it out, while Favorites lists 103 even though it is
        // not saved.
        assertEquals(List.of("101", "103", "104"), ids(showTab(activity, 0)));
        assertEquals(List.of("102"), ids(showTab(activity, 1)));
        assertEquals(List.of("103"), ids(showTab(activity, 2)));

        SharedPrefs.saveStringPrefs("pack", "pack103_pack104_", context);
        // Tab 2 is already current, so setCurrentItem fires no page change; only the pause and
        // resume reload its grid.
        controller.pause().resume();
        assertEquals(List.of("103", "104"), ids(showTab(activity, 2)));
        SharedPrefs.saveStringPrefs("save", "", context);
        // Tab 1 is a new selection, so onPageSelected resumes it and the cleared pref shows
        // without a pause.
        assertEquals(List.of(), ids(showTab(activity, 1)));
    }

    @Test
    public void typedTextNarrowsEachGridOrToastsNothingFound() {
        SharedPrefs.saveStringPrefs("save", "pack101_pack102_", context);
        SharedPrefs.saveStringPrefs("pack", "pack101_pack103_", context);
        MainActivity activity = startMain();
        // News holds only 103 and 104 here, since 101 and 102 are saved; the upper-case query
        // still finds one pack per tab.
        String[] expected = {"103", "102", "103"};
        for (int tab = 0; tab < 3; tab++) {
            GridView grid = showTab(activity, tab);
            activity.etSearch.setText("SURVIVE");
            assertEquals(List.of(expected[tab]), ids(grid));
            activity.etSearch.setText("xyz");
            assertEquals(context.getString(R.string.nothing_found), ShadowToast.getTextOfLatestToast());
            assertEquals("the grid shows nothing", 0, grid.getCount());
            // Resetting the toast record keeps the next tab's check from passing on this tab's
            // toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void starsPutPacksIntoFavoritesAndTakeThemOut() {
        MainActivity activity = startMain();
        GridView news = showTab(activity, 0);
        // Position 1 of News is pack 102, so the star writes only its entry.
        news.getAdapter().getView(1, null, news).findViewById(R.id.item_fav).performClick();
        assertEquals("pack102_", SharedPrefs.loadStringPrefs("pack", "", context));

        GridView favorites = showTab(activity, 2);
        assertEquals(List.of("102"), ids(favorites));
        favorites.getAdapter().getView(0, null, favorites).findViewById(R.id.item_fav).performClick();
        assertEquals(0, favorites.getAdapter().getCount());
        assertEquals("", SharedPrefs.loadStringPrefs("pack", "", context));
        activity.etSearch.setText("island");
        // A later search does not bring the removed pack back, so it is gone from the searched
        // data and not merely hidden.
        assertEquals("a removed pack is not found again", List.of(), ids(favorites));
    }

    @Test
    public void tagsBecomeActiveAndGoShowsThePacksHoldingEveryActiveTag() {
        MainActivity activity = startMain();
        showTab(activity, 3);
        View tagsView = activity.fragments[3].getView();
        TagFlowLayout cloud = (TagFlowLayout) tagsView.findViewById(R.id.flowLayout);
        TagFlowLayout active = (TagFlowLayout) tagsView.findViewById(R.id.flowLayoutActiveTags);
        HashSet<String> shown = new HashSet<>();
        for (int i = 0; i < cloud.getChildCount(); i++) {
            // add returns false on a duplicate, so every tag must appear only once in the cloud.
            assertTrue(shown.add(((TextView) cloud.getChildAt(i)).getText().toString()));
        }
        assertTrue(shown.contains("Castle"));

        tag(cloud, "Castle").performClick();
        assertEquals("Castle", activity.etSearch.getText().toString());
        assertEquals(View.VISIBLE, tagsView.findViewById(R.id.llSearchByTag).getVisibility());
        // append goes through the text watcher like typing, so the tags tab sees two words and
        // lists two active tags.
        activity.etSearch.append(" zombie");
        assertEquals(2, active.getChildCount());
        tagsView.findViewById(R.id.llGo).performClick();
        assertEquals(context.getString(R.string.nothing_found), ShadowToast.getTextOfLatestToast());

        // The box holds lower-case "zombie", yet tapping "Zombie" removes it and leaves "Castle".
        tag(active, "Zombie").performClick();
        assertEquals("Castle", activity.etSearch.getText().toString());
        assertEquals(1, active.getChildCount());
        tagsView.findViewById(R.id.llGo).performClick();
        // A successful Go hides the tag scroll view and shows the result grid, here only pack 101.
        assertEquals(View.GONE, tagsView.findViewById(R.id.scrollView).getVisibility());
        assertEquals(List.of("101"), ids((GridView) tagsView.findViewById(R.id.grid)));
    }
}
