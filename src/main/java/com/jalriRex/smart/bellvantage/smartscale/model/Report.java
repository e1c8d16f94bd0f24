/*
 * Holds one report line. All five values are strings, so the weights are not parsed or checked
 * here, and any arithmetic on them needs the caller to convert the text first.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

/**
 * One report row: an id, a sequence and the morning, noon and evening weights as text.
 */
public class Report {
    private String empId;
    private String sequence;
    /**
     * The three weights are independent of each other. A session with no value stays null until
     * its setter is called.
     */
    private String morning;
    private String noon;
    private String evening;

    public Report() {
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getMorning() {
        return morning;
    }

    public void setMorning(String morning) {
        this.morning = morning;
    }

    public String getNoon() {
        return noon;
    }

    public void setNoon(String noon) {
        this.noon = noon;
    }

    public String getEvening() {
        return evening;
    }

    public void setEvening(String evening) {
        this.evening = evening;
    }
}
