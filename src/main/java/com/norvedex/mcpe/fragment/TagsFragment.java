/*
 * Shows a cloud of word tags, filters the shared pack list by the tags the user picks, and shows
 * the matching packs in a grid whose items open a detail screen. Tapping a tag in the cloud adds
 * it to a row of active tags and passes the word to the host activity's search text. Tapping an
 * active tag asks the activity to remove that word. search() rebuilds the active tags from a query
 * string, and goToResults(), run by the go button, keeps packs whose title plus text contain every
 * active tag. resume() resets this state and is the only place the tag cloud gets its adapter;
 * resume() and search() read views found in onCreateView, so they depend on it having run.
 */
package com.norvedex.mcpe.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvedex.mcpe.MainActivity;
import com.norvedex.mcpe.PackDetailsActivity;
import com.norvedex.mcpe.R;
import com.norvedex.mcpe.adapter.AdapterActiveTags;
import com.norvedex.mcpe.adapter.AdapterPackGV;
import com.norvedex.mcpe.adapter.AdapterTags;
import com.norvedex.mcpe.model.Pack;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class TagsFragment extends SearchFragment {
    MainActivity activity;
    GridView grid;
    TagFlowLayout tagFlowLayout, tagFlowLayoutActiveTags;
    AdapterActiveTags adapterActiveTags;
    LinearLayout llSearchByTag, go;
    TextView tvSearchByTag, tvGo;
    ScrollView scrollView;

    AdapterPackGV adapterPacks;
    AdapterTags adapterTags;

    /**
     * Points at the same list object as MainActivity.packs once onCreateView runs, so goToResults
     * filters whatever that shared list holds at click time.
     */
    ArrayList<Pack> allPacks = new ArrayList<>();
    /**
     * The grid's adapter is built from this list, so a grid position indexes straight into it.
     */
    ArrayList<Pack> selectedPacks = new ArrayList<>();

    /**
     * Filled once by initTags with unique strings; positions in the tag cloud index into it
     * because resume builds AdapterTags from this list.
     */
    ArrayList<String> allTags = new ArrayList<>();
    /**
     * Tags currently chosen, kept in allTags order when rebuilt by search; each is a substring
     * every result pack must contain.
     */
    ArrayList<String> activeTags = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tags_grid, container, false);
        activity = (MainActivity) getActivity();
        // Assigns the shared static list, not a copy.
        allPacks = MainActivity.packs;

        tvSearchByTag = (TextView) view.findViewById(R.id.tvSearchByTag);
        tvSearchByTag.setTypeface(MainActivity.tBold);

        tvGo = (TextView) view.findViewById(R.id.tvGo);
        tvGo.setTypeface(MainActivity.tBold);

        grid = (GridView) view.findViewById(R.id.grid);
        tagFlowLayout = (TagFlowLayout) view.findViewById(R.id.flowLayout);
        tagFlowLayoutActiveTags = (TagFlowLayout) view.findViewById(R.id.flowLayoutActiveTags);

        // Positions reported here are indexes into allTags, because the cloud's adapter is built
        // from that list in resume.
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Guards against adding the same tag twice when a tag is tapped repeatedly; a tag
                // that is already active does nothing.
                if (!activeTags.contains(allTags.get(position))) {
                    // llSearchByTag is looked up further down in onCreateView, which still works
                    // because this listener only runs on a later tap.
                    llSearchByTag.setVisibility(View.VISIBLE);
                    activeTags.add(allTags.get(position));
                    // A fresh adapter is set rather than updating the old one, so the active row
                    // redraws from the current contents of activeTags.
                    adapterActiveTags = new AdapterActiveTags(activity, activeTags, MainActivity.tBold);
                    tagFlowLayoutActiveTags.setAdapter(adapterActiveTags);
                    // Any exception from the activity call is swallowed, so the tag stays active
                    // locally even if the search text was not updated.
                    try {
                        activity.addTextToSearch(allTags.get(position));
                    } catch (Exception ignore) {
                    }
                }
                return false;
            }
        });

        // Positions here index activeTags, the list the active-row adapter was built from.
        tagFlowLayoutActiveTags.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // This handler leaves activeTags unchanged itself; the list only changes when
                // search, resume or the cloud listener rebuild it.
                try {
                    activity.removeTextFromSearch(activeTags.get(position));
                } catch (Exception ignore) {
                }

                return false;
            }
        });

        llSearchByTag = (LinearLayout) view.findViewById(R.id.llSearchByTag);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        // The tag list is filled before search("") runs; with an empty query search does not read
        // it, but the order keeps allTags ready for the listeners.
        initTags();
        // An empty query clears activeTags, shows the tag panel and hides the active-tag row,
        // giving the starting screen.
        search("");

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(activity, PackDetailsActivity.class);
                // Relies on the grid adapter having been built from selectedPacks, so the clicked
                // position selects the matching pack's id for the detail screen.
                i.putExtra("id", selectedPacks.get(position).getId());
                startActivity(i);
            }
        });

        go = (LinearLayout) view.findViewById(R.id.llGo);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToResults();
            }
        });
        return view;
    }


    /**
     * Matching is whole-word and case-insensitive: the query is lower-cased and split on single
     * spaces, and a tag is active only if its lower-cased form equals one of the words. For
     * example "Blocks fun" gives the words "blocks" and "fun", so the tags "Blocks" and "Fun"
     * become active but "Block" does not. Punctuation stays attached to words, so "fun," matches
     * nothing. Any exception, such as a null query or views not yet created, is printed and leaves
     * the screen as it was at that point.
     */
    @Override
    public void search(String query) {
        try {
            List<String> searchedWords = Arrays.asList(query.toLowerCase().split(" "));

            // Active tags are rebuilt from the query alone, so tags picked by tapping survive only
            // if their word is still in the query.
            activeTags.clear();
            // Brings the tag panel back in case goToResults had hidden it to show results.
            scrollView.setVisibility(View.VISIBLE);

            // Only the exact empty string takes this branch; a query of spaces splits into no
            // words, matches no tag and also hides the row below.
            if (query.equals("")) {
                llSearchByTag.setVisibility(View.GONE);
            } else {
                // Walks allTags rather than the words, so active tags keep the tag list's order
                // and each appears at most once, since allTags holds no duplicates.
                for (int i = 0; i < allTags.size(); i++) {
                    if (searchedWords.contains(allTags.get(i).toLowerCase())) {
                        activeTags.add(allTags.get(i));
                    }
                }

                // The active row is shown only when at least one word matched a tag; otherwise it
                // is hidden.
                if (!activeTags.isEmpty()) {
                    llSearchByTag.setVisibility(View.VISIBLE);
                    adapterActiveTags = new AdapterActiveTags(activity, activeTags, MainActivity.tBold);
                    tagFlowLayoutActiveTags.setAdapter(adapterActiveTags);
                } else {
                    llSearchByTag.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each pack, title and text are joined, lower-cased, and tested for each active tag as a
     * substring. A pack is kept only if every tag is found. With no active tags the inner loop
     * never runs, so every pack is selected. Because the test is a substring test, the tag "Run"
     * also matches "Runner", and joining title "Sky" with text "wars map" matches "skywars".
     */
    public void goToResults() {
        // Results are rebuilt from scratch on each call, so earlier matches never carry over.
        selectedPacks.clear();
        for (int i = 0; i < allPacks.size(); i++) {
            // A pack matches only if its title and text contain every active tag
            boolean add = true;

            for (int j = 0; j < activeTags.size(); j++) {
                if (!(allPacks.get(i).getTitle() + allPacks.get(i).getText()).
                        toLowerCase().contains(activeTags.get(j).toLowerCase())) {
                    // The first missing tag rules the pack out, so the rest of the tags are not
                    // checked.
                    add = false;
                    break;
                }
            }

            if (add)
                selectedPacks.add(allPacks.get(i));
        }

        // With no matches only a toast is shown and the tag panel stays visible, so the user can
        // change the tags.
        if (selectedPacks.isEmpty()) {
            Toast.makeText(activity, R.string.nothing_found, Toast.LENGTH_SHORT).show();
        } else {
            // Hiding the tag panel uncovers the result grid, and the new adapter shows exactly the
            // packs in selectedPacks.
            scrollView.setVisibility(View.GONE);
            adapterPacks = new AdapterPackGV(activity, selectedPacks, MainActivity.tRegular);
            grid.setAdapter(adapterPacks);
        }
    }

    /**
     * Resets the screen to its starting state: no active tags, hidden active row, visible tag
     * panel, and a fresh adapter over allTags for the cloud.
     */
    @Override
    public void resume() {
        Log.e("resume", "resume");
        // Replaces the list object instead of clearing it, so any active-row adapter made earlier
        // keeps its own reference to the old list; later search and click calls use the new one.
        activeTags = new ArrayList<>();
        llSearchByTag.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

        // The cloud gets its adapter only here, so the full tag list appears once resume has run
        // after onCreateView.
        adapterTags = new AdapterTags(activity, allTags, MainActivity.tBold);
        tagFlowLayout.setAdapter(adapterTags);
        // Runs the empty-query path of search as well, which clears activeTags again and hides the
        // active row.
        search("");
    }

    /**
     * Adds a fixed list of words, many of them more than once, then removes duplicates through a
     * HashSet. The removal is exact and case-sensitive, so "Block" and "Blocks" or "PvP" and "PvE"
     * stay separate tags. The final order is the HashSet's iteration order, not the order they
     * were added, and the cloud's display order and click positions follow it. Calling this again
     * on the same fragment leaves the same set of tags, because the duplicates added are removed
     * again.
     */
    private void initTags() {
        allTags.add("Blocks");
        allTags.add("Parkour");
        allTags.add("Fun");
        allTags.add("New");
        allTags.add("Levels");
        allTags.add("Minigame");
        allTags.add("Adventure");
        allTags.add("House");
        allTags.add("Parkour");
        allTags.add("Survival");

        allTags.add("Redstone");
        // Kept apart from "Blocks": search compares whole words exactly, so each needs its own
        // entry.
        allTags.add("Block");
        allTags.add("Island");
        allTags.add("Small");
        allTags.add("Place");
        allTags.add("House");
        allTags.add("PvP");
        allTags.add("Time");
        allTags.add("SG");
        allTags.add("Multiplayer");

        allTags.add("Items");
        allTags.add("Command");
        allTags.add("City");
        allTags.add("Objective");
        allTags.add("Great");
        allTags.add("Original");
        allTags.add("Islands");
        allTags.add("Friends");
        allTags.add("Team");
        allTags.add("Room");

        allTags.add("City");
        allTags.add("Redstone");
        allTags.add("Available");
        allTags.add("TNT");
        allTags.add("Modern");
        allTags.add("Break");
        allTags.add("Huge");
        allTags.add("End");
        allTags.add("Village");
        allTags.add("Survive");

        allTags.add("Build");
        allTags.add("Arena");
        allTags.add("Escape");
        allTags.add("Easy");
        allTags.add("Applied");
        allTags.add("Based");
        allTags.add("Mode");
        allTags.add("Inside");
        allTags.add("Added");
        allTags.add("Mansion");

        allTags.add("Challenges");
        allTags.add("Kill");
        allTags.add("Hidden");
        allTags.add("Explore");
        allTags.add("Texture");
        allTags.add("Mansion");
        allTags.add("Lots");
        allTags.add("Cool");
        allTags.add("Using");
        allTags.add("Puzzle");

        allTags.add("Played");
        allTags.add("Long");
        allTags.add("Simple");
        allTags.add("Rooms");
        allTags.add("Later");
        allTags.add("Things");
        allTags.add("Fight");
        allTags.add("Difficult");
        allTags.add("Custom");
        allTags.add("Higher");

        allTags.add("Big");
        allTags.add("Run");
        allTags.add("Short");
        allTags.add("Good");
        allTags.add("Total");
        allTags.add("Story");
        allTags.add("Horror");
        allTags.add("Mini");
        allTags.add("Experience");
        allTags.add("Prison");

        allTags.add("Features");
        allTags.add("Ported");
        allTags.add("Village");
        allTags.add("Quite");
        allTags.add("Chests");
        allTags.add("Difficulty");
        allTags.add("Beautiful");
        allTags.add("Building");
        allTags.add("Block");
        allTags.add("Sky");

        allTags.add("Lot");
        allTags.add("Goal");
        allTags.add("Water");
        allTags.add("Castle");
        allTags.add("Peaceful");
        allTags.add("Zombies");
        allTags.add("Story");
        allTags.add("SkyWars");
        allTags.add("Jump");
        allTags.add("Unique");

        allTags.add("Puzzles");
        allTags.add("Chest");
        allTags.add("Better");
        allTags.add("Wars");
        allTags.add("Mobs");
        allTags.add("Enter");
        allTags.add("Challenging");
        allTags.add("Super");
        allTags.add("Storyline");

        allTags.add("Nether");
        allTags.add("Castle");
        allTags.add("Weapons");
        allTags.add("Structures");
        allTags.add("Similar");
        allTags.add("Know");
        allTags.add("Farm");
        allTags.add("Die");
        allTags.add("Buildings");
        allTags.add("Able");

        allTags.add("One");
        allTags.add("Craft");
        allTags.add("Popular");
        allTags.add("Come");
        allTags.add("Maze");
        allTags.add("Amazing");
        allTags.add("Pocket");
        allTags.add("Ship");
        allTags.add("Original");
        allTags.add("Minutes");

        allTags.add("Large");
        allTags.add("Town");
        allTags.add("Designed");
        allTags.add("Creative");
        allTags.add("Consists");
        allTags.add("Ported");
        allTags.add("Once");
        allTags.add("Creators");
        allTags.add("Christmas");
        allTags.add("Test");

        allTags.add("Night");
        allTags.add("Looks");
        allTags.add("Pack");
        allTags.add("Zombies");
        allTags.add("Middle");
        allTags.add("Makes");
        allTags.add("Help");
        allTags.add("Fully");
        allTags.add("Horror");
        allTags.add("Run");

        allTags.add("Looking");
        allTags.add("Door");
        allTags.add("Destroy");
        allTags.add("When");
        allTags.add("Updated");
        allTags.add("Arena");
        allTags.add("Second");
        allTags.add("Life");
        allTags.add("Prison");
        allTags.add("HD");

        allTags.add("Teams");
        allTags.add("Fall");
        allTags.add("Armor");
        allTags.add("School");
        allTags.add("Rules");
        allTags.add("Open");
        allTags.add("Floor");
        allTags.add("Jump");
        allTags.add("Traps");
        allTags.add("Obstacles");

        allTags.add("Gameplay");
        allTags.add("Hope");
        allTags.add("Blocks");
        allTags.add("Resources");
        allTags.add("Requires");
        allTags.add("Mission");
        allTags.add("Level");
        allTags.add("Worth");
        allTags.add("Useful");
        allTags.add("Soon");

        allTags.add("Point");
        allTags.add("Lava");
        allTags.add("Floating");
        allTags.add("Use");
        allTags.add("Sky");
        allTags.add("Games");
        allTags.add("Wins");
        allTags.add("Terrain");
        allTags.add("Special");
        allTags.add("Reach");

        allTags.add("Press");
        allTags.add("Minigames");
        allTags.add("High");
        allTags.add("Choose");
        allTags.add("Temple");
        allTags.add("Maze");
        allTags.add("Home");
        allTags.add("Create");
        allTags.add("Awesome");
        allTags.add("Tap");

        allTags.add("Mini");
        allTags.add("End");
        allTags.add("Command");
        allTags.add("Single");
        allTags.add("Consisting");
        allTags.add("Boat");
        allTags.add("Automatically");
        allTags.add("Added");
        allTags.add("Tower");

        allTags.add("SSPE");
        allTags.add("Dropper");
        // Matched like any other tag: as a whole query word in search and as a substring of pack
        // title and text in goToResults.
        allTags.add("30");
        allTags.add("Uses");
        allTags.add("Decorated");
        allTags.add("Day");
        allTags.add("Basically");
        allTags.add("Theme");
        allTags.add("Stages");
        allTags.add("Secret");

        allTags.add("Medieval");
        allTags.add("Including");
        allTags.add("Collect");
        allTags.add("Wall");
        allTags.add("V1");
        allTags.add("Save");
        allTags.add("Recommended");
        allTags.add("Normal");
        allTags.add("Gold");
        allTags.add("Going");

        allTags.add("Forest");
        allTags.add("Battle");
        allTags.add("Add");
        allTags.add("Most");
        allTags.add("Five");
        allTags.add("Scary");
        allTags.add("Parts");
        allTags.add("Lobby");
        allTags.add("Lets");
        allTags.add("Does");

        allTags.add("Design");
        allTags.add("Definitely");
        allTags.add("Courses");
        allTags.add("Allowed");
        allTags.add("School");
        allTags.add("Puzzle");
        allTags.add("Minigame");
        allTags.add("MCPE");
        allTags.add("Flow");

        allTags.add("Elytra");
        allTags.add("Starting");
        allTags.add("Mind");
        allTags.add("Food");
        allTags.add("Follow");
        allTags.add("Bit");
        allTags.add("Simple");
        allTags.add("Wool");
        allTags.add("Various");

        allTags.add("Temple");
        allTags.add("Real");
        allTags.add("Park");
        allTags.add("Machine");
        allTags.add("Located");
        allTags.add("Epic");
        allTags.add("Entire");
        allTags.add("Creator");

        allTags.add("Center");
        allTags.add("Biome");
        allTags.add("More");
        allTags.add("Bedrock");
        allTags.add("After");
        allTags.add("Recreation");
        allTags.add("Probably");
        allTags.add("Platform");
        allTags.add("Mob");

        allTags.add("Medium");
        allTags.add("Interior");
        allTags.add("Hide");
        allTags.add("Finish");
        allTags.add("Automatic");
        allTags.add("Updated");
        allTags.add("Track");
        allTags.add("Pass");
        allTags.add("Outside");

        allTags.add("Monsters");
        allTags.add("Let");
        allTags.add("Lag");
        allTags.add("Item");
        allTags.add("Filled");
        allTags.add("Boss");
        allTags.add("With");
        allTags.add("Room");

        allTags.add("Mega");
        allTags.add("Kit");
        allTags.add("Fixed");
        allTags.add("Creations");
        allTags.add("Battle");
        allTags.add("Tree");
        allTags.add("Stage");
        allTags.add("Space");
        allTags.add("Right");

        allTags.add("Read");
        allTags.add("Quests");
        allTags.add("Perfect");
        allTags.add("Ones");
        allTags.add("Known");
        allTags.add("Exploring");
        allTags.add("Avoid");
        allTags.add("Areas");
        allTags.add("Set");

        allTags.add("Park");
        allTags.add("Nights");
        allTags.add("Night");
        allTags.add("Machine");
        allTags.add("Here");
        allTags.add("Good");
        allTags.add("Complete");
        allTags.add("Originally");
        allTags.add("Kind");

        allTags.add("Given");
        allTags.add("Following");
        allTags.add("Mob");
        allTags.add("King");
        allTags.add("Before");
        allTags.add("Walls");
        allTags.add("Turn");
        allTags.add("Trying");
        allTags.add("Times");
        allTags.add("Think");

        allTags.add("Stop");
        allTags.add("Realistic");
        allTags.add("Progress");
        allTags.add("Pressure");
        allTags.add("Ordinary");
        allTags.add("Iron");
        allTags.add("Friend");
        allTags.add("Doesn");

        allTags.add("Detailed");
        allTags.add("Change");
        allTags.add("Buttons");
        allTags.add("Update");
        allTags.add("Try");
        allTags.add("Seed");
        allTags.add("Red");
        allTags.add("Just");

        allTags.add("Hide");
        allTags.add("Freddy");
        allTags.add("Credits");
        allTags.add("Build");
        allTags.add("Villagers");
        allTags.add("Unless");
        allTags.add("Started");
        allTags.add("Seconds");

        allTags.add("Points");
        allTags.add("Ocean");
        allTags.add("Monument");
        allTags.add("Land");
        allTags.add("Kits");
        allTags.add("Effect");

        allTags.add("Bow");
        allTags.add("Bed");
        allTags.add("Access");
        allTags.add("Mode");
        allTags.add("Chapter");

        allTags.add("Worlds");
        allTags.add("Types");

        allTags.add("Thing");
        allTags.add("Style");

        allTags.add("Sized");
        allTags.add("Powered");
        allTags.add("Places");

        allTags.add("Opponent");
        allTags.add("Luck");

        allTags.add("Isn");
        allTags.add("Ground");

        allTags.add("Fairly");
        allTags.add("Enemy");
        allTags.add("Bring");
        allTags.add("Addon");
        allTags.add("Tips");
        allTags.add("Then");

        allTags.add("Skyblock");
        allTags.add("Seek");
        allTags.add("PvE");
        allTags.add("Medieval");
        allTags.add("Lucky");

        allTags.add("High");
        allTags.add("Halloween");
        allTags.add("Also");

        allTags.add("Tap");
        allTags.add("Speed");
        allTags.add("Solve");
        allTags.add("Ituated");

        allTags.add("Pretty");
        allTags.add("Person");
        allTags.add("Means");
        allTags.add("Jumps");
        allTags.add("Intense");
        allTags.add("Hope");
        allTags.add("Field");
        allTags.add("Far");

        allTags.add("Extremely");
        allTags.add("Evil");
        allTags.add("Elytra");
        allTags.add("Away");
        allTags.add("Stadium");
        allTags.add("Spleef");
        allTags.add("Notes");
        allTags.add("Lava");
        allTags.add("Java");
        allTags.add("Get");

        allTags.add("Forest");
        allTags.add("Easy");
        allTags.add("Desert");
        allTags.add("Custom");

        allTags.add("Blue");
        allTags.add("Years");
        allTags.add("Told");
        allTags.add("Surrounding");
        allTags.add("Seeker");
        allTags.add("Safe");
        allTags.add("Race");
        allTags.add("Pool");

        allTags.add("Picture");
        allTags.add("Nice");
        allTags.add("Learn");

        allTags.add("Included");
        allTags.add("Feel");
        allTags.add("Defeat");

        allTags.add("Craft");
        allTags.add("Complex");
        allTags.add("Close");
        allTags.add("Test");

        allTags.add("Runner");
        allTags.add("Note");
        allTags.add("Made");
        allTags.add("Jungle");
        allTags.add("Ice");
        allTags.add("However");
        allTags.add("Themed");

        allTags.add("Taking");
        allTags.add("Standing");
        allTags.add("Sequel");
        allTags.add("Seek");
        allTags.add("Preview");

        allTags.add("Levers");
        allTags.add("Lever");

        allTags.add("Finally");
        allTags.add("Final");
        allTags.add("Easily");

        allTags.add("Creating");
        allTags.add("Character");
        allTags.add("Actually");
        allTags.add("Zombie");
        allTags.add("Version");

        allTags.add("Previous");
        allTags.add("Mario");

        allTags.add("Farm");

        allTags.add("Explore");
        allTags.add("Challenge");
        allTags.add("Boss");
        allTags.add("Trees");
        allTags.add("Stone");

        allTags.add("Stay");
        allTags.add("Skyscrapers");
        allTags.add("Shop");
        allTags.add("Ready");
        allTags.add("Quest");

        allTags.add("Low");
        allTags.add("Journey");

        allTags.add("Getting");

        allTags.add("Eggs");

        allTags.add("Effects");
        allTags.add("Diamond");

        allTags.add("Devices");

        allTags.add("Completed");

        allTags.add("Color");
        allTags.add("Cobweb");
        allTags.add("Check");

        allTags.add("Cheat");
        allTags.add("Biomes");

        allTags.add("Beach");
        allTags.add("Advanced");
        allTags.add("Hidden");
        allTags.add("Hard");
        allTags.add("Dungeon");
        allTags.add("Collect");
        allTags.add("Wrong");

        allTags.add("Working");
        allTags.add("Ways");
        allTags.add("Unlock");
        allTags.add("Tower");
        allTags.add("Structure");
        allTags.add("Storyline");
        allTags.add("Simply");

        allTags.add("Reset");
        allTags.add("Red");
        allTags.add("Problem");
        allTags.add("Portal");
        allTags.add("Placed");
        allTags.add("Pictures");

        allTags.add("Path");
        allTags.add("Mountain");
        allTags.add("Likely");
        allTags.add("Left");

        allTags.add("Information");
        allTags.add("Giant");

        allTags.add("Flying");
        allTags.add("Fixes");
        allTags.add("Emeralds");
        allTags.add("Diamonds");

        allTags.add("Desert");
        allTags.add("Cities");
        allTags.add("Certain");

        allTags.add("Appears");
        allTags.add("Star");

        allTags.add("Mountain");
        allTags.add("Kingdom");

        allTags.add("Islands");
        allTags.add("Diamond");

        allTags.add("Understand");
        allTags.add("Tutorial");
        allTags.add("Stand");
        allTags.add("Stadium");
        allTags.add("Skyblock");
        allTags.add("Plate");

        allTags.add("Movie");
        allTags.add("Mazes");
        allTags.add("Jungle");
        allTags.add("Ice");
        allTags.add("Generated");

        allTags.add("Example");
        allTags.add("Dimension");
        allTags.add("Currently");

        allTags.add("Control");
        allTags.add("Case");
        allTags.add("Battles");
        allTags.add("Arrows");
        allTags.add("Ancient");

        allTags.add("Water");
        allTags.add("Town");
        allTags.add("Speed");

        allTags.add("Settings");
        allTags.add("Piston");
        allTags.add("Mined");
        allTags.add("Levels");
        allTags.add("Every");

        allTags.add("Earth");

        allTags.add("Death");
        allTags.add("CTM");
        allTags.add("Black");
        allTags.add("Biome");

        // Drop duplicate tags
        HashSet<String> hs = new HashSet<>();
        hs.addAll(allTags);
        allTags.clear();
        // After this line allTags has no duplicates, which search relies on when it builds
        // activeTags in a single pass without repeats.
        allTags.addAll(hs);
    }
}
