/*
 * Callback contract through which an upload reports, by TaskType, that its job finished or failed.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

public interface UploadTaskListener {
    void onTaskCompleted(TaskType taskName);

    void onTaskFailed(TaskType taskName);
}
