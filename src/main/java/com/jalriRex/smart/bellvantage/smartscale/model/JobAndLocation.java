package com.jalriRex.smart.bellvantage.smartscale.model;

/**
 * A chosen job code with its location (field) and pay type.
 */
public class JobAndLocation {
    private String code;
    private String location;
    private String taskType;

    public JobAndLocation(String code, String location, String taskType) {
        this.code = code;
        this.location = location;
        this.taskType = taskType;
    }

    public String getCode() {
        return code;
    }

    public String getLocation() {
        return location;
    }

    public String getTaskType() {
        return taskType;
    }
}
