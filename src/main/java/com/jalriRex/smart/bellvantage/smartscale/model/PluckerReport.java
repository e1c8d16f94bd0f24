/*
 * Holds one employee's report line: values for morning, noon and evening with the plucking method
 * of each session, a total, an extra value, a sorting key and two existence flags. All of these
 * values are strings, so no arithmetic happens here.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class PluckerReport {

    /**
     * Starts at 0 and changes only through setDbExist; gangExist below behaves the same way.
     */
    int dbExist;
    private String sortingKey;
    int gangExist;
    /**
     * total is stored as passed and is never derived from morning, noon and evening. Changing a
     * session through its setter leaves the total as it was: with morning "10", noon "5" and total
     * "15", the total stays "15" after setMorning("12").
     */
    String empId, morning, noon, evening, total, extra;
    private String pluckingMethodMorning;
    private String pluckingMethodNoon;
    private String pluckingMethodEvening;

    public int getGangExist() {
        return gangExist;
    }

    public void setGangExist(int gangExist) {
        this.gangExist = gangExist;
    }

    /**
     * Sets the three session values, their methods and the total. extra, sortingKey, dbExist and
     * gangExist are not arguments, so they stay null or 0 until their setters run.
     */
    public PluckerReport(String empId, String morning, String noon, String evening, String total, String pluckingMethodMorning, String pluckingMethodNoon, String pluckingMethodEvening) {
        this.empId = empId;
        this.morning = morning;
        this.noon = noon;
        this.evening = evening;
        this.total = total;
        this.pluckingMethodMorning = pluckingMethodMorning;
        this.pluckingMethodNoon = pluckingMethodNoon;
        this.pluckingMethodEvening = pluckingMethodEvening;
    }

    public PluckerReport(){

    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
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

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getDbExist() {
        return dbExist;
    }

    public void setDbExist(int dbExist) {
        this.dbExist = dbExist;
    }

    public String getPluckingMethodMorning() {
        return pluckingMethodMorning;
    }

    public void setPluckingMethodMorning(String pluckingMethodMorning) {
        this.pluckingMethodMorning = pluckingMethodMorning;
    }

    public String getPluckingMethodNoon() {
        return pluckingMethodNoon;
    }

    public void setPluckingMethodNoon(String pluckingMethodNoon) {
        this.pluckingMethodNoon = pluckingMethodNoon;
    }

    public String getPluckingMethodEvening() {
        return pluckingMethodEvening;
    }

    public void setPluckingMethodEvening(String pluckingMethodEvening) {
        this.pluckingMethodEvening = pluckingMethodEvening;
    }

    public String getSortingKey() {
        return sortingKey;
    }

    public void setSortingKey(String sortingKey) {
        this.sortingKey = sortingKey;
    }
}
