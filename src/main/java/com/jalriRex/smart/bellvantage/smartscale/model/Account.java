/*
 * Holds five string codes for one account record. They are set together through the five-argument
 * constructor or one at a time through the accessors, and the class does no checking or conversion
 * of its own.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class Account {
    /**
     * Fields are package-private, so classes in this package can read and write them directly
     * without the accessors.
     */
    String category_id;
    String sub_id;
    String cost_centre_code;
    String job_code;
    String account_ref_code;

    public Account(String category_id, String sub_id, String cost_centre_code, String job_code, String account_ref_code) {
        this.category_id = category_id;
        this.sub_id = sub_id;
        this.cost_centre_code = cost_centre_code;
        this.job_code = job_code;
        this.account_ref_code = account_ref_code;
    }

    /**
     * Leaves all five codes null until their setters are called.
     */
    public Account() {}

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getCost_centre_code() {
        return cost_centre_code;
    }

    public void setCost_centre_code(String cost_centre_code) {
        this.cost_centre_code = cost_centre_code;
    }

    public String getJob_code() {
        return job_code;
    }

    public void setJob_code(String job_code) {
        this.job_code = job_code;
    }

    public String getAccount_ref_code() {
        return account_ref_code;
    }

    public void setAccount_ref_code(String account_ref_code) {
        this.account_ref_code = account_ref_code;
    }
}
