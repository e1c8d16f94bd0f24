/*
 * Copies SundryTask records into SundryUploadTaskModel objects for upload. It makes one output per
 * input in the same order and passes id, job code, field, location, hectare, total man-days,
 * employee count, date and user through unchanged.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.util;

import com.jalriRex.smart.bellvantage.smartscale.control.data.SundryTask;
import com.jalriRex.smart.bellvantage.smartscale.model.to_server.SundryUploadTaskModel;

import java.util.ArrayList;
import java.util.List;

public class SundryUtil {
    /**
     * An empty input gives an empty list.
     */
    public static List<SundryUploadTaskModel> clone(List<SundryTask> taskList) {
        List<SundryUploadTaskModel> newTaskList = new ArrayList<>();
        for (SundryTask sundryTask : taskList) {
            newTaskList.add(new SundryUploadTaskModel(sundryTask.getId(), sundryTask.getJobCode(), sundryTask.getFieldId(), sundryTask.getLocationId(), sundryTask.getHectare(), sundryTask.getTotalManDays(), sundryTask.getEmpCount(), sundryTask.getDate(), sundryTask.getUser()));
        }
        return newTaskList;
    }
}
