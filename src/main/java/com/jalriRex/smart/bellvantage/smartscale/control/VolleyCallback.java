/*
 * Declares success, completion and error callbacks, each tagged with its TaskType.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

public interface VolleyCallback {
    void onSuccess(TaskType taskType);

    void onTaskCompleted(TaskType taskType);

    void onError(String error, TaskType taskType);
}
