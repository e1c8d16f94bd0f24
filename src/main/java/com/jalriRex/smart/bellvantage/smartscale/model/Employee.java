/*
 * Holds one employee record as plain mutable fields with getters and setters and no logic of its
 * own. Two constructors fill different, mostly separate groups of fields. One takes employee
 * number, check-in and check-out, date, name, type and the upload and approval values. The other
 * takes employee number, company id, name, type, card number and epf. Whatever a constructor does
 * not set stays null for strings and 0 for ints, so a reader must not expect every getter to
 * return a value.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class Employee {


    /**
     * approval fields
     */

       private int is_checked;
       /**
        * checked_user and checked_date are set together with the int flag is_checked only by the
        * ten-argument constructor or by their setters; the six-argument and no-argument
        * constructors leave them null and 0.
        */
       private String checked_user;
       private String checked_date;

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
     * card uid field
     */

    private String card_uid;

    /**
     * card_uid has no constructor argument and is filled only through its setter; it is a separate
     * field from cardNo, which the six-argument constructor fills.
     */
    public String getCard_uid() {
        return card_uid;
    }

    public void setCard_uid(String card_uid) {
        this.card_uid = card_uid;
    }

    /**
     * id is likewise set only through its setter, so it is null after any of the three
     * constructors.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String name;
    private String date;
    private String empNo;
    private String check_out;
    private String check_in;
    private String type;
    /**
     * is_upload is an int flag filled by the ten-argument constructor; the other two constructors
     * leave it 0 until setIs_upload runs.
     */
    private int is_upload;

    public int getIs_upload() {
        return is_upload;
    }

    public void setIs_upload(int is_upload) {
        this.is_upload = is_upload;
    }

    /**
     * Leaves every field at its default so the object can be filled through setters alone.
     */
    public Employee() {
    }

    /**
     * Argument order differs from field order: check_in comes before check_out, and the approval
     * values come last as user, date, then flag. Because most arguments are Strings, swapping two
     * of them still compiles and silently stores them in the wrong fields.
     */
    public Employee(String empNo,String check_in, String check_out,String date,String name,String type,int is_upload,String checked_user,String checked_date,int is_checked) {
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
     * Fills only the identity group; check-in, check-out, date, upload and approval fields stay
     * null or 0 after this constructor.
     */
    public Employee(String empNo,String EMPLOYEE_COMPANY_ID, String name,  String type,String cardNo,String epf) {
        this.empNo = empNo;
        this.EMPLOYEE_COMPANY_ID = EMPLOYEE_COMPANY_ID;
        this.name = name;
        this.type = type;
        this.cardNo = cardNo;
        this.epf = epf;
    }

    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    private String epf;

    public String getEpf() {
        return epf;
    }

    public void setEpf(String epf) {
        this.epf = epf;
    }


    /**
     * division has no constructor argument and is set only through its setter.
     */
    private String division;

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public String getEMPLOYEE_COMPANY_ID() {
        return EMPLOYEE_COMPANY_ID;
    }

    public void setEMPLOYEE_COMPANY_ID(String EMPLOYEE_COMPANY_ID) {
        this.EMPLOYEE_COMPANY_ID = EMPLOYEE_COMPANY_ID;
    }

    private String EMPLOYEE_COMPANY_ID;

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



    /**
     * profile_pic, empKey and empName form a further group that no constructor sets. empName is a
     * separate field from name, so setting one does not change the other.
     */
    private String profile_pic;
    private String empKey;
    private String empName;

    public String getEmpKey() {
        return empKey;
    }

    public void setEmpKey(String empKey) {
        this.empKey = empKey;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpName() {
        return empName;
    }
}
