/*
 * Carries one assigned task: its job, field and date, the employee it is for, its status and
 * reason, and check-in and check-out times, with integer upload markers for each side. Three
 * constructors fill growing subsets of the fields by position, and every other field is reached
 * only through setters. Many parameters share the String type, so the compiler cannot catch
 * arguments given in the wrong order. Callers pick an overload purely by argument count.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class AssignedTask {
    /**
     * id, emp_name and task_uuid are set by no constructor; they stay null until their setters are
     * called.
     */
    String id;
    String job_code;
    int field_id;
    String date;
    String emp_key;
    String emp_id;
    String emp_type;
    String emp_name;
    String status;
    String reason;
    String name;
    String location;
    /**
     * Both upload markers are plain ints, and the class puts no limit on their values.
     */
    int checkIn_isUpload;
    int checkOut_isUpload;
    String selectedType;
    String deviceSerial;
    String task_check_in_time;
    String task_check_out_time;
    String task_uuid;
    /**
     * company_id, estate_id, division_id and user_id are left at 0 by every constructor and change
     * only through their setters.
     */
    int company_id;
    int estate_id;
    int division_id;
    int user_id;
    String cardNumber;

    /**
     * Set only by the two longer constructors or setIsDbExist; the twelve-argument constructor
     * leaves it at 0.
     */
    int isDbExist;

    /**
     * Every field starts at null or 0.
     */
    public AssignedTask() {
    }

    /**
     * Takes twelve arguments. emp_key is fourth in the list though it is assigned last.
     * selectedType, deviceSerial, isDbExist, cardNumber, checkType and both task times stay at
     * null or 0.
     */
    public AssignedTask(String job_code, int field_id, String date, String emp_key, String emp_id, String emp_type, String status, String reason, String name, String location, int checkIn_isUpload, int checkOut_isUpload) {
        this.job_code = job_code;
        this.field_id = field_id;
        this.date = date;
        this.emp_id = emp_id;
        this.emp_type = emp_type;
        this.status= status;
        this.reason= reason;
        this.name = name;
        this.location = location;
        this.checkIn_isUpload = checkIn_isUpload;
        this.checkOut_isUpload = checkOut_isUpload;
        this.emp_key = emp_key;
    }

    /**
     * Takes eighteen arguments: the twelve-argument list with selectedType and deviceSerial
     * inserted before the two upload ints, then isDbExist, cardNumber and the two task times added
     * at the end. checkType is not assigned here and stays null.
     */
    public AssignedTask(String job_code, int field_id, String date, String emp_key, String emp_id, String emp_type, String status, String reason, String name, String location, String selectedType, String deviceSerial, int checkIn_isUpload, int checkOut_isUpload , int isDbExist, String cardNumber, String task_check_in_time, String task_check_out_time) {
        this.job_code = job_code;
        this.field_id = field_id;
        this.date = date;
        this.emp_id = emp_id;
        this.emp_type = emp_type;
        this.status= status;
        this.reason= reason;
        this.name = name;
        this.location = location;
        this.selectedType = selectedType;
        this.deviceSerial = deviceSerial;
        this.checkIn_isUpload = checkIn_isUpload;
        this.checkOut_isUpload = checkOut_isUpload;
        this.isDbExist = isDbExist;
        this.cardNumber = cardNumber;
        this.emp_key = emp_key;
        this.task_check_in_time = task_check_in_time;
        this.task_check_out_time = task_check_out_time;
    }

    /**
     * Takes nineteen arguments, the same as the eighteen-argument form but with checkType between
     * cardNumber and task_check_in_time. A call passing three strings after cardNumber lands here;
     * a call passing two lands on the shorter form.
     */
    public AssignedTask(String job_code, int field_id, String date, String emp_key, String emp_id, String emp_type, String status, String reason, String name, String location, String selectedType, String deviceSerial, int checkIn_isUpload, int checkOut_isUpload , int isDbExist, String cardNumber,String checkType, String task_check_in_time, String task_check_out_time) {
        this.job_code = job_code;
        this.field_id = field_id;
        this.date = date;
        this.emp_id = emp_id;
        this.emp_type = emp_type;
        this.status= status;
        this.reason= reason;
        this.name = name;
        this.location = location;
        this.selectedType = selectedType;
        this.deviceSerial = deviceSerial;
        this.checkIn_isUpload = checkIn_isUpload;
        this.checkOut_isUpload = checkOut_isUpload;
        this.isDbExist = isDbExist;
        this.cardNumber = cardNumber;
        this.checkType = checkType;
        this.emp_key = emp_key;
        this.task_check_in_time = task_check_in_time;
        this.task_check_out_time = task_check_out_time;
    }

    public String getEmp_key() {
        return emp_key;
    }

    public void setEmp_key(String emp_key) {
        this.emp_key = emp_key;
    }

    public int getIsDbExist() {
        return isDbExist;
    }

    public void setIsDbExist(int isDbExist) {
        this.isDbExist = isDbExist;
    }

    public String getEmp_type() {
        return emp_type;
    }

    public void setEmp_type(String emp_type) {
        this.emp_type = emp_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJob_code() {
        return job_code;
    }

    public void setJob_code(String job_code) {
        this.job_code = job_code;
    }

    public int getField_id() {
        return field_id;
    }

    public void setField_id(int field_id) {
        this.field_id = field_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getCheckIn_isUpload() {
        return checkIn_isUpload;
    }

    public void setCheckIn_isUpload(int checkIn_isUpload) {
        this.checkIn_isUpload = checkIn_isUpload;
    }

    public int getCheckOut_isUpload() {
        return checkOut_isUpload;
    }

    public void setCheckOut_isUpload(int checkOut_isUpload) {
        this.checkOut_isUpload = checkOut_isUpload;
    }

    public String getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getEstate_id() {
        return estate_id;
    }

    public void setEstate_id(int estate_id) {
        this.estate_id = estate_id;
    }

    public int getDivision_id() {
        return division_id;
    }

    public void setDivision_id(int division_id) {
        this.division_id = division_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * Returns null unless the nineteen-argument constructor or setCheckType has set it.
     */
    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    /**
     * Declared after the methods that use it. Where a field sits in a Java class has no effect on
     * access or its default value.
     */
    String checkType;

    /**
     * The task times are plain strings. Nothing here parses them, so their format is whatever the
     * caller stored.
     */
    public String getTask_check_in_time() {
        return task_check_in_time;
    }

    public void setTask_check_in_time(String task_check_in_time) {
        this.task_check_in_time = task_check_in_time;
    }

    public String getTask_check_out_time() {
        return task_check_out_time;
    }

    public void setTask_check_out_time(String task_check_out_time) {
        this.task_check_out_time = task_check_out_time;
    }

    public String getTask_uuid() {
        return task_uuid;
    }

    public void setTask_uuid(String task_uuid) {
        this.task_uuid = task_uuid;
    }
}
