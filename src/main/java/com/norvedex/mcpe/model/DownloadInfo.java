/*
 * Holds a download URL and an md5 string, both set by the constructor and read through getters.
 */
package com.norvedex.mcpe.model;

public class DownloadInfo {
    String url;
    String md5;

    public DownloadInfo(String url, String md5) {
        this.url = url;
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
