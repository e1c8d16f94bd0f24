/*
 * Holds one gang membership row as six strings: company, estate, division and gang identifiers,
 * the EPF value and an effective date. The constructor fills every field at once. Each getter and
 * setter pair reads or replaces one field with no checks, so nulls and any date format pass
 * through unchanged.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class GangWorkers {

    private String GANG_WORKERS_COMPANY_ID;
    private String GANG_WORKERS_ESTATE_ID;
    private String GANG_WORKERS_DIVISION_ID;
    private String GANG_WORKERS_GANG_ID;
    private String GANG_WORKERS_EPF;
    /**
     * Stored as plain text and never parsed here, so comparing two records by this value compares
     * strings, not dates.
     */
    private String GANG_WORKERS_EFFECTIVE_DATE;

    /**
     * Arguments run company, division, estate, which is not the order the fields are declared in.
     * A caller following the field list would swap estate and division, and since both are strings
     * there is no compile error.
     */
    public GangWorkers(String GANG_WORKERS_COMPANY_ID, String GANG_WORKERS_DIVISION_ID, String GANG_WORKERS_ESTATE_ID, String GANG_WORKERS_GANG_ID, String GANG_WORKERS_EPF, String GANG_WORKERS_EFFECTIVE_DATE) {
        this.GANG_WORKERS_COMPANY_ID = GANG_WORKERS_COMPANY_ID;
        this.GANG_WORKERS_DIVISION_ID = GANG_WORKERS_DIVISION_ID;
        this.GANG_WORKERS_ESTATE_ID = GANG_WORKERS_ESTATE_ID;
        this.GANG_WORKERS_GANG_ID = GANG_WORKERS_GANG_ID;
        this.GANG_WORKERS_EPF = GANG_WORKERS_EPF;
        this.GANG_WORKERS_EFFECTIVE_DATE = GANG_WORKERS_EFFECTIVE_DATE;
    }

    public String getGANG_WORKERS_COMPANY_ID() {
        return this.GANG_WORKERS_COMPANY_ID;
    }

    public void setGANG_WORKERS_COMPANY_ID(String GANG_WORKERS_COMPANY_ID) {
        this.GANG_WORKERS_COMPANY_ID = GANG_WORKERS_COMPANY_ID;
    }

    public String getGANG_WORKERS_ESTATE_ID() {
        return this.GANG_WORKERS_ESTATE_ID;
    }

    public void setGANG_WORKERS_ESTATE_ID(String GANG_WORKERS_ESTATE_ID) {
        this.GANG_WORKERS_ESTATE_ID = GANG_WORKERS_ESTATE_ID;
    }

    public String getGANG_WORKERS_DIVISION_ID() {
        return this.GANG_WORKERS_DIVISION_ID;
    }

    public void setGANG_WORKERS_DIVISION_ID(String GANG_WORKERS_DIVISION_ID) {
        this.GANG_WORKERS_DIVISION_ID = GANG_WORKERS_DIVISION_ID;
    }

    public String getGANG_WORKERS_GANG_ID() {
        return this.GANG_WORKERS_GANG_ID;
    }

    public void setGANG_WORKERS_GANG_ID(String GANG_WORKERS_GANG_ID) {
        this.GANG_WORKERS_GANG_ID = GANG_WORKERS_GANG_ID;
    }

    public String getGANG_WORKERS_EPF() {
        return this.GANG_WORKERS_EPF;
    }

    public void setGANG_WORKERS_EPF(String GANG_WORKERS_EPF) {
        this.GANG_WORKERS_EPF = GANG_WORKERS_EPF;
    }

    public String getGANG_WORKERS_EFFECTIVE_DATE() {
        return this.GANG_WORKERS_EFFECTIVE_DATE;
    }

    public void setGANG_WORKERS_EFFECTIVE_DATE(String GANG_WORKERS_EFFECTIVE_DATE) {
        this.GANG_WORKERS_EFFECTIVE_DATE = GANG_WORKERS_EFFECTIVE_DATE;
    }
}
