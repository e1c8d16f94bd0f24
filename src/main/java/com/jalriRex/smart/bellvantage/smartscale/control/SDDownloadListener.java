/*
 * Declares six callbacks for downloaded data sets, each given the payload as a string together
 * with an isDownload flag.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

public interface SDDownloadListener {
    void onDivisionsDownloaded(String data, boolean isDownload);
    void onAssignedScaleStatusDetailsReceived(String data, boolean isDownload);
    void onFieldsDownloaded(String data, boolean isDownload);
    void onDamagedDevicesDownloaded(String data, boolean isDownload);
    void onDevicesDownloaded(String data, boolean isDownload);
    void onUsersDownloaded(String data, boolean isDownload);
}
