/*
 * Plain mutable holder for one sundry summary row, filled by SundryDS from query results and read
 * back when inserting. Numeric quantities such as hectare, employee count and man-days are kept as
 * strings.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

public class SundryTask {
    /**
     * Each string field stays null until its setter runs; getTodayTasks leaves user, date and
     * locationId unset.
     */
    String user;
    String date;
    String jobCode;
    String jobName;
    String fieldId;
    String locationId;
    String hectare;
    String empCount;
    String totalManDays;
    /**
     * isUpload and id default to 0 on a new object. SundryDS readers set id from the table but
     * never set isUpload, so the tasks they return always report 0.
     */
    int isUpload;
    int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getJobCode() {
        return jobCode;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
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

    public String getHectare() {
        return hectare;
    }

    public void setHectare(String hectare) {
        this.hectare = hectare;
    }

    public String getEmpCount() {
        return empCount;
    }

    public void setEmpCount(String empCount) {
        this.empCount = empCount;
    }

    public String getTotalManDays() {
        return totalManDays;
    }

    public void setTotalManDays(String totalManDays) {
        this.totalManDays = totalManDays;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }
}
