/*
 * Shows in a grid each pack of the activity whose id is absent from the "save" preference,
 * optionally filtered by text. Unlike the saved and favourite grids, allPacks is the activity's
 * own list, and the saved exclusion is applied inside every search call, so resume only needs to
 * search again.
 */
package com.norvedex.mcpe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.norvedex.mcpe.MainActivity;
import com.norvedex.mcpe.PackDetailsActivity;
import com.norvedex.mcpe.R;
import com.norvedex.mcpe.adapter.AdapterPackGV;
import com.norvedex.mcpe.model.Pack;
import com.norvedex.mcpe.util.SharedPrefs;

import java.util.ArrayList;

public class NewsFragment extends SearchFragment {

    GridView grid;
    AdapterPackGV adapterPacks;
    MainActivity activity;
    ArrayList<Pack> allPacks = new ArrayList<>();
    ArrayList<Pack> selectedPacks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_grid, container, false);

        grid = (GridView) v.findViewById(R.id.grid);
        activity = (MainActivity) getActivity();
        allPacks = activity.packs;

        search("");

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, PackDetailsActivity.class);
                // The clicked position indexes selectedPacks, which the current adapter was built
                // from.
                intent.putExtra("id", selectedPacks.get(position).getId());
                startActivity(intent);
            }
        });

        return v;
    }

    @Override
    public void search(String s) {
        try {
            // Read on each call so packs saved since the last search drop out; a pack is hidden
            // when this string contains pack followed by its id and an underscore.
            String saved = SharedPrefs.loadStringPrefs("save", "", activity);
            selectedPacks.clear();
            if (s.equals("")) {
                for (int i = 0; i < allPacks.size(); i++) {
                    if (!saved.contains("pack" + allPacks.get(i).getId() + "_"))
                        selectedPacks.add(allPacks.get(i));
                }
            } else {
                for (int i = 0; i < allPacks.size(); i++) {
                    // Case-insensitive substring match on the pack text, tested before the saved
                    // exclusion.
                    if (allPacks.get(i).getText().toLowerCase().contains(s.toLowerCase())) {
                        if (!saved.contains("pack" + allPacks.get(i).getId() + "_"))
                            selectedPacks.add(allPacks.get(i));
                    }
                }
            }
            // With a non-empty query and no hits, a toast is shown and the existing adapter is
            // only notified; otherwise a new adapter over selectedPacks replaces the grid's
            // adapter.
            if (selectedPacks.isEmpty() && s.length() > 0) {
                Toast.makeText(activity, R.string.nothing_found, Toast.LENGTH_SHORT).show();
                adapterPacks.notifyDataSetChanged();
            } else {
                adapterPacks = new AdapterPackGV(activity, selectedPacks, activity.tRegular);
                grid.setAdapter(adapterPacks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resume() {
        search("");
    }
}
