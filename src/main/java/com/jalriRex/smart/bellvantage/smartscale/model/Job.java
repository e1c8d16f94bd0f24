package com.jalriRex.smart.bellvantage.smartscale.model;

/**
 * One row of job_tbl: code, name and afterSeven ("1" = offered after 19:00), as returned by
 * getTasks.php (Job_Code, Account_Name, afterSeven).
 */
public class Job {
    private String code;
    private String name;
    private String afterSeven;

    public Job() {
    }

    public Job(String code, String name, String afterSeven) {
        this.code = code;
        this.name = name;
        this.afterSeven = afterSeven;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAfterSeven() {
        return afterSeven;
    }
}
