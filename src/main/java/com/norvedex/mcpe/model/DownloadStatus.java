/*
 * Enumerates the download states that DownloadInfoWithStatus carries alongside a DownloadInfo.
 */
package com.norvedex.mcpe.model;

public enum DownloadStatus {
    DEFAULT, DOWNLOADING, DOWNLOADED;
}
