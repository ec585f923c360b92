/*
 * Mutable bean holding a banner's text, package name and image string; the fields can be set
 * through the constructor or later through the setters.
 */
package com.norvedex.mcpe.model;

public class PlayMarketBanner {
    String text;
    /**
     * Named mPackage because package is a Java keyword; the accessors expose it as getPackage and
     * setPackage.
     */
    String mPackage;
    String image;

    public PlayMarketBanner(){ }

    public PlayMarketBanner(String text, String mPackage, String image) {
        this.text = text;
        this.mPackage = mPackage;
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPackage() {
        return mPackage;
    }

    public void setPackage(String mPackage) {
        this.mPackage = mPackage;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
