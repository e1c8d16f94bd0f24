/*
 * Describes a division by its identifier, owning company and estate identifiers and name, all
 * strings. Equality and hashing use only the division identifier, so two objects with the same ID
 * but different names count as the same division in sets and maps.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class Division {
    private String DIVISION_ID;
    private String DIVISION_COMPANY_ID;
    private String DIVISION_ESTATE_ID;
    private String DIVISION_NAME;


    public Division(String DIVISION_ID, String DIVISION_COMPANY_ID, String DIVISION_ESTATE_ID, String DIVISION_NAME) {

        this.DIVISION_ID = DIVISION_ID;
        this.DIVISION_COMPANY_ID = DIVISION_COMPANY_ID;
        this.DIVISION_ESTATE_ID = DIVISION_ESTATE_ID;
        this.DIVISION_NAME = DIVISION_NAME;
    }

    public Division() {
    }

    public String getDIVISION_ID() {
        return DIVISION_ID;
    }

    public void setDIVISION_ID(String DIVISION_ID) {
        this.DIVISION_ID = DIVISION_ID;
    }

    public String getDIVISION_COMPANY_ID() {
        return DIVISION_COMPANY_ID;
    }

    public void setDIVISION_COMPANY_ID(String DIVISION_COMPANY_ID) {
        this.DIVISION_COMPANY_ID = DIVISION_COMPANY_ID;
    }

    public String getDIVISION_ESTATE_ID() {
        return DIVISION_ESTATE_ID;
    }

    public void setDIVISION_ESTATE_ID(String DIVISION_ESTATE_ID) {
        this.DIVISION_ESTATE_ID = DIVISION_ESTATE_ID;
    }

    public String getDIVISION_NAME() {
        return DIVISION_NAME;
    }

    public void setDIVISION_NAME(String DIVISION_NAME) {
        this.DIVISION_NAME = DIVISION_NAME;
    }

    /**
     * Requires exactly the same class, so a subclass instance never equals a Division; two
     * divisions whose IDs are both null are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Division that = (Division) obj;
        if (this.getDIVISION_ID() == null) {
            if (that.getDIVISION_ID() != null)
                return false;
        } else if (!this.getDIVISION_ID().equals(that.getDIVISION_ID()))
            return false;
        return true;
    }

    /**
     * Agrees with equals: equal IDs give equal hashes, and a null ID hashes to 0. Changing the ID
     * through the setter while the object sits in a hash set leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return DIVISION_ID == null ? 0 : DIVISION_ID.hashCode();
    }
}
