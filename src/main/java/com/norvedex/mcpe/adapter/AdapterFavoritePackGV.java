/*
 * Feeds a grid of favourite packs in which each cell shows the pack title, its first image loaded
 * with Glide, and a favourite icon. Favourites are one preference string under key "pack", made of
 * "pack<id>_" tokens joined together. The constructor reads that string once into favs. Tapping a
 * cell's icon removes that pack's token, saves the string and passes the position to the listener,
 * which is left to drop the pack from the list.
 */
package com.norvedex.mcpe.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvedex.mcpe.R;
import com.norvedex.mcpe.interfaces.RemoveFromFavorite;
import com.norvedex.mcpe.model.Pack;
import com.norvedex.mcpe.util.SharedPrefs;

import java.util.ArrayList;

public class AdapterFavoritePackGV extends BaseAdapter {
    private Context context;
    ArrayList<Pack> packs;
    LayoutInflater mInf;
    Typeface typeface;
    RemoveFromFavorite listener;
    /**
     * Copy of the saved favourites string. It is read at construction and changed only by the
     * click handler here, so changes saved elsewhere later are not seen.
     */
    String favs = "";


    public AdapterFavoritePackGV(Context context, ArrayList<Pack> packs,
                         Typeface typeface, RemoveFromFavorite listener){
        this.context = context;
        this.packs = packs;
        this.typeface = typeface;
        this.listener = listener;
        mInf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        favs = SharedPrefs.loadStringPrefs("pack","" ,context);
    }

    @Override
    public int getCount() {
        return packs.size();
    }

    @Override
    public Object getItem(int i) {
        return packs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // A recycled cell already carries its ViewHolder as its tag, so the child lookups run only
        // when a new cell is inflated.
        if (view != null){
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = mInf.inflate(R.layout.item_pack_gv, viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.image = (ImageView) view.findViewById(R.id.item_image);
            viewHolder.favorite = (ImageView) view.findViewById(R.id.item_fav);
            viewHolder.title = (TextView) view.findViewById(R.id.item_title);

            view.setTag(viewHolder);
        }

        viewHolder.title.setText(packs.get(position).getTitle());
        // Built from the pack id and the name of its first image. A pack with an empty image list
        // throws here.
        String imageUrl = "http://packs-host.example/ftp/addons/" +
                packs.get(position).getId() + "/" + packs.get(position).getImages().get(0);
        viewHolder.title.setTypeface(typeface);

        Glide.with(context).load(imageUrl).into(viewHolder.image);
        viewHolder.favorite.setImageResource(getFavIcon(position));

        viewHolder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // For id 7 the token is "pack7_", and replace drops every occurrence of it
                    // from favs before the string is saved.
                    String fav = "pack" + packs.get(position).getId() + "_";
                    favs = favs.replace(fav,"");
                    SharedPrefs.saveStringPrefs("pack",favs,context);
                    // Called after the preference is saved, with the position this cell was bound
                    // with.
                    listener.removeFromFavorite(position);
            }
        });
        return view;
    }

    int getFavIcon(int position){
        int id;
        String fav = "pack" + packs.get(position).getId() + "_";
        // Matches the whole token. With favs "pack3_pack12_", packs 3 and 12 get the active icon
        // and pack 2 does not.
        if (favs.contains(fav))
            id = R.drawable.fav_active;
        else
            id = R.drawable.fav_inactive;
        return id;
    }

    static class ViewHolder{
        ImageView image,favorite;
        TextView title;
    }
}
