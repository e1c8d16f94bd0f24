/*
 * Holds seventeen string values, one per named data set such as field, company, employee, gang,
 * users, jobs, weight details, attendance, sessions, vehicle loads, name adjustments and version.
 * Each value is stored as given with no parsing, so callers decide whether it is a number, empty
 * or null. One constructor takes all seventeen, another omits jobs and version, and a no-argument
 * one leaves everything null for the setters to fill.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class DataCount {
    /**
     * Package-private fields, so same-package code can assign them directly and skip the setters.
     */
    String field, company, divisionDevice, employee, estate, fieldGang, gang, gangWorkers, users, jobs, version, weightDetail, attendance, taskDetails,sessionDetails, vehicleLoad, nameAdjustment;

    /**
     * Argument order follows the field declaration, with jobs and version between users and
     * weightDetail; since every parameter is a string, seventeen strings passed in another order
     * compile and land in the wrong fields.
     */
    public DataCount(String field, String company, String divisionDevice, String employee, String estate, String fieldGang, String gang, String gangWorkers, String users,String jobs, String version, String weightDetail, String attendance, String taskDetails,String sessionDetails, String vehicleLoad,String nameAdjustment) {
        this.field = field;
        this.company = company;
        this.divisionDevice = divisionDevice;
        this.employee = employee;
        this.estate = estate;
        this.fieldGang = fieldGang;
        this.gang = gang;
        this.gangWorkers = gangWorkers;
        this.users = users;
        this.jobs = jobs;
        this.version = version;
        this.weightDetail = weightDetail;
        this.attendance = attendance;
        this.taskDetails = taskDetails;
        this.sessionDetails = sessionDetails;
        this.vehicleLoad = vehicleLoad;
        this.nameAdjustment = nameAdjustment;
    }

    /**
     * Fifteen-argument form with no jobs or version parameter, so both remain null on the new
     * object and getJobs and getVersion return null until their setters run.
     */
    public DataCount(String field, String company, String divisionDevice, String employee, String estate, String fieldGang, String gang, String gangWorkers, String users, String weightDetail, String attendance, String taskDetails, String sessionDetails, String vehicleLoad,String nameAdjustment) {
        this.field = field;
        this.company = company;
        this.divisionDevice = divisionDevice;
        this.employee = employee;
        this.estate = estate;
        this.fieldGang = fieldGang;
        this.gang = gang;
        this.gangWorkers = gangWorkers;
        this.users = users;
        this.jobs = jobs;
        this.weightDetail = weightDetail;
        this.attendance = attendance;
        this.taskDetails = taskDetails;
        this.sessionDetails = sessionDetails;
        this.vehicleLoad = vehicleLoad;
        this.nameAdjustment = nameAdjustment;
    }

    /**
     * All seventeen values start null.
     */
    public DataCount() {

    }

    public String getVersion() {
        return version;
    }

    /**
     * Apart from the seventeen-argument constructor and direct field access, this setter is the
     * only way to give version a value.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDivisionDevice() {
        return divisionDevice;
    }

    public void setDivisionDevice(String divisionDevice) {
        this.divisionDevice = divisionDevice;
    }

    public String getEmployee() {
        return employee;
    }

    public void setEmployee(String employee) {
        this.employee = employee;
    }

    public String getEstate() {
        return estate;
    }

    public void setEstate(String estate) {
        this.estate = estate;
    }

    public String getFieldGang() {
        return fieldGang;
    }

    public void setFieldGang(String fieldGang) {
        this.fieldGang = fieldGang;
    }

    public String getGang() {
        return gang;
    }

    public void setGang(String gang) {
        this.gang = gang;
    }

    public String getGangWorkers() {
        return gangWorkers;
    }

    public void setGangWorkers(String gangWorkers) {
        this.gangWorkers = gangWorkers;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public String getJobs() {
        return jobs;
    }

    /**
     * Objects built with the fifteen-argument constructor need this call before jobs holds
     * anything.
     */
    public void setJobs(String jobs) {
        this.jobs = jobs;
    }

    public String getWeightDetail() {
        return weightDetail;
    }

    public void setWeightDetail(String weightDetail) {
        this.weightDetail = weightDetail;
    }

    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public String getTaskDetails() {
        return taskDetails;
    }

    public void setTaskDetails(String taskDetails) {
        this.taskDetails = taskDetails;
    }

    public String getSessionDetails() {
        return sessionDetails;
    }

    public void setSessionDetails(String sessionDetails) {
        this.sessionDetails = sessionDetails;
    }

    public String getVehicleLoad() {
        return vehicleLoad;
    }

    public void setVehicleLoad(String vehicleLoad) {
        this.vehicleLoad = vehicleLoad;
    }

    public String getNameAdjustment() {
        return nameAdjustment;
    }

    public void setNameAdjustment(String nameAdjustment) {
        this.nameAdjustment = nameAdjustment;
    }

}
