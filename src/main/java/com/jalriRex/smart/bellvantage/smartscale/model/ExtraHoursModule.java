package com.jalriRex.smart.bellvantage.smartscale.model;

import java.util.ArrayList;

/**
 * One employee's extra hours for a day: a row of extra_hours_tbl, or a row built from today's
 * assigned tasks with the employee's jobs and attendance times.
 */
public class ExtraHoursModule {
    private int id;
    private String date;
    private String empKey;
    private String empNumber;
    private String empName;
    private String fieldId;
    private String jobCode;
    private String jobName;
    private int hours;
    private String startTime;
    private String endTime;
    private String userId;
    /**
     * True when the hours, job and id were taken from a row already stored today.
     */
    private boolean fromDB;
    private ArrayList<ExtraHoursJobModule> jobModule;

    public ExtraHoursModule() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEmpKey() {
        return empKey;
    }

    public void setEmpKey(String empKey) {
        this.empKey = empKey;
    }

    public String getEmpNumber() {
        return empNumber;
    }

    public void setEmpNumber(String empNumber) {
        this.empNumber = empNumber;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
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

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isFromDB() {
        return fromDB;
    }

    public void setFromDB(boolean fromDB) {
        this.fromDB = fromDB;
    }

    public ArrayList<ExtraHoursJobModule> getJobModule() {
        return jobModule;
    }

    public void setJobModule(ArrayList<ExtraHoursJobModule> jobModule) {
        this.jobModule = jobModule;
    }

    /**
     * The insertOverTime.php body for this row.
     */
    public ExtraHoursRequestModule getBody() {
        return new ExtraHoursRequestModule(date, empKey, jobCode, jobName, fieldId, hours, userId);
    }

    /**
     * One job assigned to the employee today, with its afterSeven flag and task status.
     */
    public static class ExtraHoursJobModule {
        private String jobCode;
        private String jobName;
        private String afterSeven;
        private String status;

        public ExtraHoursJobModule(String jobCode, String jobName, String afterSeven, String status) {
            this.jobCode = jobCode;
            this.jobName = jobName;
            this.afterSeven = afterSeven;
            this.status = status;
        }

        public String getJobCode() {
            return jobCode;
        }

        public String getJobName() {
            return jobName;
        }

        public String getAfterSeven() {
            return afterSeven;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * Outbound shape. Gson writes the field names as keys: date, emp_key, job_code, job_name,
     * fieldId, hours, userId (the extra_hours_tbl column names plus the user id).
     */
    public static class ExtraHoursRequestModule {
        String date;
        String emp_key;
        String job_code;
        String job_name;
        String fieldId;
        int hours;
        String userId;

        public ExtraHoursRequestModule(String date, String emp_key, String job_code, String job_name, String fieldId, int hours, String userId) {
            this.date = date;
            this.emp_key = emp_key;
            this.job_code = job_code;
            this.job_name = job_name;
            this.fieldId = fieldId;
            this.hours = hours;
            this.userId = userId;
        }
    }
}
