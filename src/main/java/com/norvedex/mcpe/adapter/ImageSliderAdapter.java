/*
 * Serves a pager of pack images. Each page inflates the slider layout, loads one image with Glide
 * from a URL built from packId and that page's file name, and adds the page to the container. The
 * inflated layout is also the key object returned to the pager. That is why isViewFromObject
 * compares identity and destroyItem removes that same object as a view.
 */
package com.norvedex.mcpe.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvedex.mcpe.R;

import java.util.ArrayList;

public class ImageSliderAdapter extends PagerAdapter {
    private Context context;
    ArrayList<String> urls;
    String packId;


    public ImageSliderAdapter(Context context, String packId, ArrayList<String> urls) {
        this.context = context;
        this.packId = packId;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The label is "page " plus the zero-based position, so the first page is "page 0".
        return "page " + position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_slider_image, container, false);
        ImageView imageView = (ImageView) layout.findViewById(R.id.slider_item_image);

        String url = "http://packs-host.example/ftp/addons/" + packId + "/" + urls.get(position);
        Glide.with(context).load(url).into(imageView);

        // PagerAdapter leaves adding the page to instantiateItem, so without this call the page
        // would never appear in the container.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
