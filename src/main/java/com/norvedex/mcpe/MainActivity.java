/*
 * Runs the main screen: a pager of four search fragments under one search box, over a pack
 * catalogue read from the bundled packs.json asset. Each edit of the box is passed to whichever
 * fragment is shown. Switching tabs clears the box and resumes the newly shown fragment, and
 * onResume resumes it too. The pack list and both typefaces are static, so they outlive this
 * activity and are shared with other classes. addTextToSearch and removeTextFromSearch let callers
 * edit the box, and each edit reruns the search.
 */
package com.norvedex.mcpe;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norvedex.mcpe.fragment.FavoriteFragment;
import com.norvedex.mcpe.fragment.NewsFragment;
import com.norvedex.mcpe.fragment.SavedPackFragment;
import com.norvedex.mcpe.fragment.SearchFragment;
import com.norvedex.mcpe.fragment.TagsFragment;
import com.norvedex.mcpe.model.DownloadInfo;
import com.norvedex.mcpe.model.Pack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

public class MainActivity extends AppCompatActivity {
    /**
     * Filled by loadPacks in file order; it stays empty if reading fails before the first pack is
     * added.
     */
    public static ArrayList<Pack> packs = new ArrayList<>();
    public static Typeface tBold, tRegular;
    /**
     * One fragment per tab, in tab order; getPageTitle indexes R.array.tabs by the same position,
     * so that array needs at least four entries.
     */
    SearchFragment[] fragments = {new NewsFragment(), new SavedPackFragment(), new FavoriteFragment(), new TagsFragment()};
    EditText etSearch;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tBold = Typeface.createFromAsset(getAssets(), "font/bold.ttf");
        tRegular = Typeface.createFromAsset(getAssets(), "font/regular.ttf");
        // Guarded because packs is static: a recreated MainActivity in the same process reuses the
        // list instead of appending the catalogue a second time.
        if (packs.isEmpty()) {
            loadPacks();
        }
        etSearch = (EditText) findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting the text from code also lands here, so the whole current text is
                // searched again; nothing happens while the shown fragment has no view.
                SearchFragment fragment = shownFragment();
                if (fragment != null) {
                    fragment.search(s.toString());
                }
            }
        });
        final String[] titles = getResources().getStringArray(R.array.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a configuration change the pager shows the fragments that the FragmentManager restored
                fragments[position] = (SearchFragment) super.instantiateItem(container, position);
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Clearing the box fires afterTextChanged, which now targets the newly selected
                // page, so that page starts from an empty search before resume() is called on it.
                etSearch.setText("");
                resumeShownFragment();
            }
        });
        ((MyApplication) getApplication()).showConsentForm(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeShownFragment();
    }

    private SearchFragment shownFragment() {
        SearchFragment fragment = fragments[pager.getCurrentItem()];
        // A fragment whose view is not created yet yields null, and both callers then skip it
        // instead of touching missing views.
        return fragment.getView() != null ? fragment : null;
    }

    private void resumeShownFragment() {
        SearchFragment fragment = shownFragment();
        if (fragment != null) {
            fragment.resume();
        }
    }

    public void addTextToSearch(String text) {
        String search = etSearch.getText().toString().trim();
        // Joins with one space after the trimmed text, e.g. "Castle " plus "zombie" gives "Castle
        // zombie"; a blank box takes the word alone.
        etSearch.setText(search.isEmpty() ? text : search + " " + text);
    }

    public void removeTextFromSearch(String text) {
        // Splits on single spaces, so double spaces inside the text leave empty entries that
        // rejoin unchanged; an empty box gives one empty word and stays empty.
        ArrayList<String> words = new ArrayList<>(Arrays.asList(etSearch.getText().toString().split(" ")));
        // Walking backwards lets remove(i) drop every case-insensitive match without skipping the
        // entry that shifts into slot i; "Castle zombie" minus "Zombie" becomes "Castle".
        for (int i = words.size() - 1; i >= 0; i--) {
            if (words.get(i).equalsIgnoreCase(text)) {
                words.remove(i);
            }
        }
        etSearch.setText(TextUtils.join(" ", words));
    }

    private void loadPacks() {
        try {
            Scanner scanner = new Scanner(getAssets().open("packs.json"), "UTF-8");
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // asset as one string; an empty file throws here and is caught below.
            String json = scanner.useDelimiter("\\A").next();
            scanner.close();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ArrayList<String> images = new ArrayList<>();
                JSONArray jsonImages = jsonObject.getJSONArray("images");
                for (int j = 0; j < jsonImages.length(); j++) {
                    images.add(jsonImages.getString(j));
                }
                ArrayList<DownloadInfo> downloads = new ArrayList<>();
                JSONArray jsonDownloads = jsonObject.getJSONArray("downloads");
                for (int j = 0; j < jsonDownloads.length(); j++) {
                    JSONObject download = jsonDownloads.getJSONObject(j);
                    downloads.add(new DownloadInfo(download.getString("url"), download.getString("md5")));
                }
                packs.add(new Pack(jsonObject.getString("id"), jsonObject.getString("title"),
                        jsonObject.getString("text"), images, downloads));
            }
        } catch (Exception e) {
            // Any read, parse or missing-key failure is only printed; packs added before it stay
            // in the list.
            e.printStackTrace();
        }
    }
}
