/*
 * Holds one gang row: its id, company, division and estate ids, and its name, all strings set
 * through a single five-argument constructor and changeable afterwards through setters.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class Gang {

    private String GANG_ID;
    private String GANG_COMPANY_ID;
    private String GANG_DIVISION_ID;
    private String GANG_ESTATE_ID;
    private String GANG_NAME;

    /**
     * Arguments run id, company, division, estate, name. As all are Strings, a misordered call
     * still compiles, and with no no-argument constructor every instance must pass all five.
     */
    public Gang(String GANG_ID, String GANG_COMPANY_ID,String GANG_DIVISION_ID, String GANG_ESTATE_ID, String GANG_NAME) {
        this.GANG_ID = GANG_ID;
        this.GANG_COMPANY_ID = GANG_COMPANY_ID;
        this.GANG_DIVISION_ID = GANG_DIVISION_ID;
        this.GANG_ESTATE_ID = GANG_ESTATE_ID;
        this.GANG_NAME = GANG_NAME;
    }

    public String getGANG_ID() {
        return GANG_ID;
    }

    public void setGANG_ID(String GANG_ID) {
        this.GANG_ID = GANG_ID;
    }

    public String getGANG_DIVISION_ID() {
        return GANG_DIVISION_ID;
    }

    public void setGANG_DIVISION_ID(String GANG_DIVISION_ID) {
        this.GANG_DIVISION_ID = GANG_DIVISION_ID;
    }

    public String getGANG_ESTATE_ID() {
        return GANG_ESTATE_ID;
    }

    public void setGANG_ESTATE_ID(String GANG_ESTATE_ID) {
        this.GANG_ESTATE_ID = GANG_ESTATE_ID;
    }

    public String getGANG_COMPANY_ID() {
        return GANG_COMPANY_ID;
    }

    public void setGANG_COMPANY_ID(String GANG_COMPANY_ID) {
        this.GANG_COMPANY_ID = GANG_COMPANY_ID;
    }

    public String getGANG_NAME() {
        return GANG_NAME;
    }

    public void setGANG_NAME(String GANG_NAME) {
        this.GANG_NAME = GANG_NAME;
    }
}
