/*
 * Shows one download-button row per entry, with the entry's URL as the file name text and the
 * shared typeface on both labels. The entry's DownloadStatus picks the button's label, icon and
 * background. DOWNLOADED gets the install label on the blue background, DOWNLOADING a downloading
 * label on green, and any other status a download label on green. The rows set no click handlers.
 * A status change in the list shows only when getView runs again for that row.
 */
package com.norvedex.mcpe.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvedex.mcpe.R;
import com.norvedex.mcpe.model.DownloadInfoWithStatus;
import com.norvedex.mcpe.model.DownloadStatus;
import com.norvedex.mcpe.util.SharedPrefs;

import java.util.ArrayList;

public class AdapterPackDownloads extends BaseAdapter {
    private Context context;
    ArrayList<DownloadInfoWithStatus> downloads;
    LayoutInflater mInf;
    Typeface typeface;
    String favs = "";


    public AdapterPackDownloads(Context context, ArrayList<DownloadInfoWithStatus> downloads,
                                Typeface typeface){
        this.context = context;
        this.downloads = downloads;
        this.typeface = typeface;
        // The inflater is fetched once here and reused for every new row.
        mInf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        favs = SharedPrefs.loadStringPrefs("pack","" ,context);
    }

    @Override
    public int getCount() {
        return downloads.size();
    }

    @Override
    public Object getItem(int i) {
        return downloads.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it follows the row and not the download.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // A recycled row keeps its ViewHolder as its tag, so findViewById runs only for newly
        // inflated rows.
        if (view != null){
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = mInf.inflate(R.layout.item_download_btn, viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.llDownload = (LinearLayout) view.findViewById(R.id.llDownload);
            viewHolder.ivDownload = (ImageView) view.findViewById(R.id.ivDownload);
            viewHolder.fileName = (TextView) view.findViewById(R.id.tvFileName);
            viewHolder.btnText = (TextView) view.findViewById(R.id.tvDownload);

            view.setTag(viewHolder);
        }
        // The whole URL string is shown as the name, and nothing here shortens it.
        viewHolder.fileName.setText(downloads.get(position).getDownload().getUrl());
        viewHolder.fileName.setTypeface(typeface);
        viewHolder.btnText.setTypeface(typeface);

        // Every branch sets text, icon and background together, so a recycled row never keeps the
        // look of the entry it showed before.
        if (downloads.get(position).getStatus() == DownloadStatus.DOWNLOADED) {
            viewHolder.btnText.setText(R.string.install);
            viewHolder.ivDownload.setImageResource(R.drawable.install_small_icon);
            viewHolder.llDownload.setBackgroundResource(R.drawable.blue_btn_bg);
        } else if (downloads.get(position).getStatus() == DownloadStatus.DOWNLOADING){
            viewHolder.btnText.setText(R.string.downloading);
            viewHolder.ivDownload.setImageResource(R.drawable.download_white);
            viewHolder.llDownload.setBackgroundResource(R.drawable.green_btn_bg);
        } else {
            viewHolder.btnText.setText(R.string.download);
            viewHolder.ivDownload.setImageResource(R.drawable.download_white);
            viewHolder.llDownload.setBackgroundResource(R.drawable.green_btn_bg);
        }

        return view;
    }



    static class ViewHolder{
        LinearLayout llDownload;
        ImageView ivDownload;
        TextView fileName, btnText;
    }
}
