/*
 * Receives a login task's type and integer status on completion.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

public interface LoginTaskListener {
    void onTaskCompleted_login(TaskType taskType, Integer status);
}
