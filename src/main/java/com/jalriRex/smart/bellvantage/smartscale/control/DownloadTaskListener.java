/*
 * Callback contract through which a download task reports success or failure.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

public interface DownloadTaskListener {
    void onTaskCompleted(TaskType taskType);
    void onTaskFailed(TaskType taskType);
}
