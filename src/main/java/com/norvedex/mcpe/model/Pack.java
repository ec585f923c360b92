/*
 * Holds one pack: an id, a title, a text, a list of image strings and a list of DownloadInfo
 * entries, all given to the constructor. No argument is checked, so a null passed in comes back
 * from its getter. The lists are stored and returned as the same objects the caller passed, not
 * copies, so any change made to them changes this pack.
 */
package com.norvedex.mcpe.model;

import java.util.ArrayList;

public class Pack {
    String id;
    String title;
    String text;
    ArrayList<String> images;
    ArrayList<DownloadInfo> downloads;

    public Pack(String id, String title, String text, ArrayList<String> images, ArrayList<DownloadInfo> downloads) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.images = images;
        this.downloads = downloads;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public ArrayList<DownloadInfo> getDownloads() {
        return downloads;
    }
}
