/*
 * Supplies tag strings to a FlowLayout tag view, inflating one text view per tag from the
 * active-tag layout and applying the shared typeface.
 */
package com.norvedex.mcpe.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvedex.mcpe.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;

public class AdapterActiveTags extends TagAdapter {

    Context context;
    ArrayList<String> tags;
    Typeface typeface;

    /**
     * The same list goes to the superclass and is also kept here, because getView reads each tag's
     * text from it by position.
     */
    public AdapterActiveTags(Context context, ArrayList<String> tags, Typeface typeface){
        super(tags);
        this.context = context;
        this.tags = tags;
        this.typeface = typeface;
    }


    @Override
    public View getView(FlowLayout parent, int position, Object o) {
        // Inflated against parent but not attached, so the FlowLayout adds the view itself. A new
        // view is made on every call.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_tag_active,
                parent, false);
        view.setText(tags.get(position));
        view.setTypeface(typeface);
        return view;
    }

    static class ViewHolder{
        TextView title;
    }
}
