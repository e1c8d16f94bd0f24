/*
 * Contract between a sundry-task popup and its owner: the view shows a task list, and the callback
 * receives submit, error or cancel outcomes.
 */
package com.jalriRex.smart.bellvantage.smartscale.view.popup;

import com.jalriRex.smart.bellvantage.smartscale.control.data.SundryTask;

import java.util.List;

public interface ISundryContract {
    interface View {
        void showDialog(List<SundryTask> taskList);
    }

    interface Callback {
        void onError(String message);
        void onSubmit(List<SundryTask> taskList);
        void onCancel();
    }
}
