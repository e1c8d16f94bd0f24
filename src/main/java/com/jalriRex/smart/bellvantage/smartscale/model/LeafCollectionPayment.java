/*
 * Carries one leaf collection payment entry for an employee: company, estate and division
 * identifiers, employee number, key and name, a date, a collection amount, a NameAddedTypeStatus
 * and an upload flag. It also holds request details such as reason, status, account reference,
 * location, input type, device serial and user id. It can be built empty and filled through
 * setters, or built with the ten core values and have the rest set afterward. Every accessor reads
 * or writes one field without validation.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class LeafCollectionPayment {
    /**
     * Filled by the ten-argument constructor and by setEmpKey; with the no-argument constructor it
     * stays null until set.
     */
    private String empKey;

    /**
     * Not a constructor argument in either form, so it stays 0 until setId is called.
     */
    private int id;

    public String getEmpKey() {
        return empKey;
    }

    public void setEmpKey(String empKey) {
        this.empKey = empKey;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private String empCompanyId;
    private String estate_id;
    private String division_id;
    private String empNo;
    private String empName;
    private String date;
    private String type;
    /**
     * A boxed Integer, so it can be null. A caller that unboxes it, as in int x =
     * p.getCollectionAmount(), throws NullPointerException when no amount was set.
     */
    private Integer collectionAmount;
    private NameAddedTypeStatus nameAddedType;

    private String reason;
    private String status;
    private String account_ref_no;
    private int location_id;
    private String input_type;
    private String device_serial;
    private String user_id;
    /**
     * Kept as an int rather than a boolean; the class gives no meaning to particular values and
     * stores whatever the caller passes.
     */
    private int is_upload;

    public LeafCollectionPayment() {
    }

    /**
     * Argument order puts empKey fourth, between division_id and empNo. type, reason, status,
     * account_ref_no, input_type, device_serial and user_id stay null, and location_id and id stay
     * 0, until their setters run.
     */
    public LeafCollectionPayment(String empCompanyId, String estate_id, String division_id, String empKey, String empNo, String empName, String date, Integer collectionAmount, NameAddedTypeStatus nameAddedType, int is_upload) {
        this.empCompanyId = empCompanyId;
        this.estate_id = estate_id;
        this.division_id = division_id;
        this.empNo = empNo;
        this.empName = empName;
        this.date = date;
        this.collectionAmount = collectionAmount;
        this.nameAddedType = nameAddedType;
        this.is_upload = is_upload;
        this.empKey = empKey;
    }

    public String getEmpCompanyId() {
        return empCompanyId;
    }

    public void setEmpCompanyId(String empCompanyId) {
        this.empCompanyId = empCompanyId;
    }

    public String getEstate_id() {
        return estate_id;
    }

    public void setEstate_id(String estate_id) {
        this.estate_id = estate_id;
    }

    public String getDivision_id() {
        return division_id;
    }

    public void setDivision_id(String division_id) {
        this.division_id = division_id;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getCollectionAmount() {
        return collectionAmount;
    }

    public void setCollectionAmount(Integer collectionAmount) {
        this.collectionAmount = collectionAmount;
    }

    public NameAddedTypeStatus getNameAddedType() {
        return nameAddedType;
    }

    public void setNameAddedType(NameAddedTypeStatus nameAddedType) {
        this.nameAddedType = nameAddedType;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAccount_ref_no() {
        return account_ref_no;
    }

    public void setAccount_ref_no(String account_ref_no) {
        this.account_ref_no = account_ref_no;
    }

    public int getLocation_id() {
        return location_id;
    }

    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }

    public String getInput_type() {
        return input_type;
    }

    public void setInput_type(String input_type) {
        this.input_type = input_type;
    }

    public String getDevice_serial() {
        return device_serial;
    }

    public void setDevice_serial(String device_serial) {
        this.device_serial = device_serial;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getIs_upload() {
        return is_upload;
    }

    public void setIs_upload(int is_upload) {
        this.is_upload = is_upload;
    }
}
