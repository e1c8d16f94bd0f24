/*
 * Holds one employee record as a mutable set of strings and two int flags. It is filled by
 * whichever of the four constructors matches the data at hand and then adjusted through setters.
 * Each constructor sets a different subset of fields, and everything it skips stays null, or 0 for
 * the int flags, so callers must not assume any field is populated. Beyond these fields there is
 * no logic, call order or shared state.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class TempEmployee {

    private String id;
    private String empNo;
    private String name;
    private String check_in;
    private String check_out;
    private String date;
    private String type;
    private String empKey;
    private String empName;
    private String EMPLOYEE_COMPANY_ID;
    private String cardNo;
    private String epf;
    private String card_uid;
    private String checked_user;
    private String checked_date;
    /**
     * Both int flags default to 0 whenever no constructor or setter assigns them, so an instance
     * built by the no-argument, two-argument or six-argument constructor reads 0 for each.
     */
    private int is_upload;
    private int is_checked;


    /**
     * Leaves every field null or 0, for callers that supply values afterwards through setters.
     */
    public TempEmployee() {
    }

    /**
     * Sets only empNo and name; check times, date, type, flags and every identifier remain unset.
     */
    public TempEmployee(String empNo, String name) {
        this.empNo = empNo;
        this.name = name;
    }

    /**
     * The parameter order puts both check times and the date before name, so positional arguments
     * must follow this signature exactly. id, empKey, empName, cardNo, epf, card_uid and
     * EMPLOYEE_COMPANY_ID stay null.
     */
    public TempEmployee(String empNo, String check_in, String check_out, String date, String name, String type, int is_upload, String checked_user, String checked_date, int is_checked) {
        this.empNo = empNo;
        this.check_in = check_in;
        this.check_out = check_out;
        this.date = date;
        this.name = name;
        this.type = type;
        this.is_upload = is_upload;
        this.checked_user = checked_user;
        this.checked_date = checked_date;
        this.is_checked = is_checked;

    }

    /**
     * Fills the identity-style fields, including cardNo and epf, but leaves check_in, check_out,
     * date, checked_user, checked_date and both int flags unset.
     */
    public TempEmployee(String empNo, String EMPLOYEE_COMPANY_ID, String name, String type, String cardNo, String epf) {
        this.empNo = empNo;
        this.EMPLOYEE_COMPANY_ID = EMPLOYEE_COMPANY_ID;
        this.name = name;
        this.type = type;
        this.cardNo = cardNo;
        this.epf = epf;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getEpf() {
        return epf;
    }

    public void setEpf(String epf) {
        this.epf = epf;
    }

    public String getEMPLOYEE_COMPANY_ID() {
        return EMPLOYEE_COMPANY_ID;
    }

    public void setEMPLOYEE_COMPANY_ID(String EMPLOYEE_COMPANY_ID) {
        this.EMPLOYEE_COMPANY_ID = EMPLOYEE_COMPANY_ID;
    }

    public String getEmpKey() {
        return empKey;
    }

    public void setEmpKey(String empKey) {
        this.empKey = empKey;
    }

    public String getCheck_out() {
        return check_out;
    }

    public void setCheck_out(String check_out) {
        this.check_out = check_out;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getCheck_in() {
        return check_in;
    }

    public void setCheck_in(String check_in) {
        this.check_in = check_in;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIs_upload() {
        return is_upload;
    }

    public void setIs_upload(int is_upload) {
        this.is_upload = is_upload;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCard_uid() {
        return card_uid;
    }

    public void setCard_uid(String card_uid) {
        this.card_uid = card_uid;
    }

    public String getChecked_user() {
        return checked_user;
    }

    public void setChecked_user(String checked_user) {
        this.checked_user = checked_user;
    }

    public String getChecked_date() {
        return checked_date;
    }

    public void setChecked_date(String checked_date) {
        this.checked_date = checked_date;
    }

    public int getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(int is_checked) {
        this.is_checked = is_checked;
    }

    /**
     * empName is separate from name: setName does not change it and no constructor sets it, so it
     * is populated only through setEmpName.
     */
    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }
}
