/*
 * Mutable holder pairing a DownloadInfo with its DownloadStatus; the no-argument constructor
 * leaves both fields null until the setters fill them.
 */
package com.norvedex.mcpe.model;

public class DownloadInfoWithStatus {
    /**
     * The fields are package-private, so other classes in the model package can read them
     * directly.
     */
    DownloadInfo download;
    DownloadStatus status;

    public DownloadInfoWithStatus(){ }

    public DownloadInfoWithStatus(DownloadInfo download, DownloadStatus status) {
        this.download = download;
        this.status = status;
    }

    public DownloadInfo getDownload() {
        return download;
    }

    public void setDownload(DownloadInfo download) {
        this.download = download;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }
}
