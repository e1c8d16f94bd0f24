/*
 * Links a field to a gang for one date, within a company, estate and division, all as strings set
 * by a single six-argument constructor. There is no no-argument constructor, so each instance must
 * be given all six values, though any may be null.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class FieldGang {

    private String FIELD_GANG_COMPANY_ID;
    private String FIELD_GANG_ESTATE_ID;
    private String FIELD_GANG_DIVISION_ID;
    private String FIELD_GANG_FIELD_ID;
    private String FIELD_GANG_GANG_ID;
    private String FIELD_GANG_DATE;

    /**
     * Parameter order is company, division, estate, field, gang, date, which puts division before
     * estate, unlike the field declarations. Since all are Strings, passing estate and division
     * the other way round compiles and silently swaps them.
     */
    public FieldGang(String FIELD_GANG_COMPANY_ID, String FIELD_GANG_DIVISION_ID, String FIELD_GANG_ESTATE_ID, String FIELD_GANG_FIELD_ID, String FIELD_GANG_GANG_ID, String FIELD_GANG_DATE) {
       this.FIELD_GANG_COMPANY_ID=FIELD_GANG_COMPANY_ID;
       this.FIELD_GANG_DIVISION_ID=FIELD_GANG_DIVISION_ID;
       this.FIELD_GANG_ESTATE_ID=FIELD_GANG_ESTATE_ID;
       this.FIELD_GANG_FIELD_ID=FIELD_GANG_FIELD_ID;
       this.FIELD_GANG_GANG_ID=FIELD_GANG_GANG_ID;
       this.FIELD_GANG_DATE=FIELD_GANG_DATE;
    }

    public String getFIELD_GANG_COMPANY_ID() {
        return FIELD_GANG_COMPANY_ID;
    }

    public void setFIELD_GANG_COMPANY_ID(String FIELD_GANG_COMPANY_ID) {
        this.FIELD_GANG_COMPANY_ID = FIELD_GANG_COMPANY_ID;
    }

    public String getFIELD_GANG_ESTATE_ID() {
        return FIELD_GANG_ESTATE_ID;
    }

    public void setFIELD_GANG_ESTATE_ID(String FIELD_GANG_ESTATE_ID) {
        this.FIELD_GANG_ESTATE_ID = FIELD_GANG_ESTATE_ID;
    }

    public String getFIELD_GANG_DIVISION_ID() {
        return FIELD_GANG_DIVISION_ID;
    }

    public void setFIELD_GANG_DIVISION_ID(String FIELD_GANG_DIVISION_ID) {
        this.FIELD_GANG_DIVISION_ID = FIELD_GANG_DIVISION_ID;
    }

    public String getFIELD_GANG_FIELD_ID() {
        return FIELD_GANG_FIELD_ID;
    }

    public void setFIELD_GANG_FIELD_ID(String FIELD_GANG_FIELD_ID) {
        this.FIELD_GANG_FIELD_ID = FIELD_GANG_FIELD_ID;
    }

    public String getFIELD_GANG_GANG_ID() {
        return FIELD_GANG_GANG_ID;
    }

    public void setFIELD_GANG_GANG_ID(String FIELD_GANG_GANG_ID) {
        this.FIELD_GANG_GANG_ID = FIELD_GANG_GANG_ID;
    }

    public String getFIELD_GANG_DATE() {
        return FIELD_GANG_DATE;
    }

    public void setFIELD_GANG_DATE(String FIELD_GANG_DATE) {
        this.FIELD_GANG_DATE = FIELD_GANG_DATE;
    }
}
