/*
 * Shows in a grid the packs whose ids appear in the "pack" preference, filtered by text.
 * onCreateView and resume take the activity's pack list, narrow it with clearUnfavoritePacks and
 * then call search(""). allPacks holds the favourite subset and selectedPacks the current result,
 * which grid clicks and removals index into.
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
import com.norvedex.mcpe.adapter.AdapterFavoritePackGV;
import com.norvedex.mcpe.interfaces.RemoveFromFavorite;
import com.norvedex.mcpe.model.Pack;
import com.norvedex.mcpe.util.SharedPrefs;

import java.util.ArrayList;

public class FavoriteFragment extends SearchFragment implements RemoveFromFavorite {

    GridView grid;
    AdapterFavoritePackGV adapterPacks;
    MainActivity activity;
    ArrayList<Pack> allPacks = new ArrayList<>();
    ArrayList<Pack> selectedPacks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_grid, container, false);

        grid = (GridView) v.findViewById(R.id.grid);
        // The host must be MainActivity, since its packs and tRegular fields are read here and in
        // search.
        activity = (MainActivity) getActivity();
        allPacks = activity.packs;
        // Must run after activity and allPacks are set; it replaces allPacks with a new list, so
        // later removals leave the activity's list untouched.
        clearUnfavoritePacks();

        // get packs from preference with search 
        search("");

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, PackDetailsActivity.class);
                // position indexes selectedPacks, the list the current adapter was built from.
                intent.putExtra("id", selectedPacks.get(position).getId());
                startActivity(intent);
            }
        });

        return v;
    }

    private void clearUnfavoritePacks() {
        ArrayList<Pack> newPacks = new ArrayList<>();
        String str = SharedPrefs.loadStringPrefs("pack", "", activity);
        for (int i = 0; i < allPacks.size(); i++) {
            // Substring test on the stored string: id 12 is kept when the string contains pack12_.
            if (str.contains("pack" + allPacks.get(i).getId() + "_"))
                newPacks.add(allPacks.get(i));
        }
        allPacks = newPacks;
    }

    @Override
    public void search(String s) {
        try {
            selectedPacks.clear();
            if (s.equals("")) {
                selectedPacks.addAll(allPacks);
            } else {
                for (int i = 0; i < allPacks.size(); i++) {
                    if (allPacks.get(i).getText().toLowerCase().contains(s.toLowerCase())) {
                        selectedPacks.add(allPacks.get(i));
                    }
                }
            }
            // No hits for a non-empty query give a toast and only a refresh of the existing
            // adapter. An empty query always builds a fresh adapter, even when no favourites
            // remain.
            if (selectedPacks.isEmpty() && s.length() > 0) {
                Toast.makeText(activity, R.string.nothing_found, Toast.LENGTH_SHORT).show();
                adapterPacks.notifyDataSetChanged();
            } else {
                adapterPacks = new AdapterFavoritePackGV(activity, selectedPacks, activity.tRegular, this);
                grid.setAdapter(adapterPacks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resume() {
        allPacks = activity.packs;
        clearUnfavoritePacks();
        search("");
    }

    /**
     * when delete from preference to update - need to remove from this list
     *
     * @param position in selected packs
     */
    @Override
    public void removeFromFavorite(int position) {
        // Removes the pack from selectedPacks by position, then the same object from allPacks, so
        // a later empty search does not bring it back.
        allPacks.remove(selectedPacks.remove(position));
        adapterPacks.notifyDataSetChanged();
    }

}
