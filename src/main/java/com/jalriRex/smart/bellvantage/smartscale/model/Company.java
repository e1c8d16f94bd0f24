/*
 * Pairs a company identifier with its name, both strings. There is no no-argument constructor, so
 * both values must be given at construction and can later be replaced through the setters.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class Company {
    private String COMPANY_ID;

    private String COMPANY_NAME;


    public Company(String COMPANY_ID, String COMPANY_NAME) {

        this.COMPANY_ID = COMPANY_ID;
        this.COMPANY_NAME = COMPANY_NAME;
    }

    public String getCOMPANY_ID() {
        return COMPANY_ID;
    }

    public void setCOMPANY_ID(String COMPANY_ID) {
        this.COMPANY_ID = COMPANY_ID;
    }

    public String getCOMPANY_NAME() {
        return COMPANY_NAME;
    }

    public void setCOMPANY_NAME(String COMPANY_NAME) {
        this.COMPANY_NAME = COMPANY_NAME;
    }
}
