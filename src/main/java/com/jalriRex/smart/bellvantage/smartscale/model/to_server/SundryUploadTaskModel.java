/*
 * Carries one sundry task record for upload: an integer id plus job, field, location, area,
 * man-day, employee-count, timestamp and user values, all kept as strings. The constructor fills
 * every field at once, and each field also has a getter and a setter.
 */
package com.jalriRex.smart.bellvantage.smartscale.model.to_server;

public class SundryUploadTaskModel {

    public int id;
    public String jobCode;
    public String fieldId;
    /**
     * Unlike the other fields this one is private, so outside code reaches it only through
     * getLocationId and setLocationId.
     */
    private String locationId;
    /**
     * Area, man-day total and employee count are strings, so this class does no numeric parsing or
     * range check and keeps whatever text is passed.
     */
    public String hectares;
    public String totalManDays;
    public String empCount;
    public String date_time;
    public String user;


    /**
     * Arguments are assigned in declaration order, with locationId fourth between fieldId and
     * hectares, so swapping two adjacent string arguments still compiles.
     */
    public SundryUploadTaskModel(int id, String jobCode, String fieldId, String locationId, String hectares, String totalManDays, String empCount, String date_time,String user) {
        this.id = id;
        this.jobCode = jobCode;
        this.fieldId = fieldId;
        this.locationId = locationId;
        this.hectares = hectares;
        this.totalManDays = totalManDays;
        this.empCount = empCount;
        this.date_time = date_time;
        this.user = user;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJobCode() {
        return jobCode;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getHectares() {
        return hectares;
    }

    public void setHectares(String hectares) {
        this.hectares = hectares;
    }

    public String getTotalManDays() {
        return totalManDays;
    }

    public void setTotalManDays(String totalManDays) {
        this.totalManDays = totalManDays;
    }

    public String getEmpCount() {
        return empCount;
    }

    public void setEmpCount(String empCount) {
        this.empCount = empCount;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
