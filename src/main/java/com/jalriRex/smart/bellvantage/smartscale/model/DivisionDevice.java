/*
 * Describes a device assigned to a division: company, estate and division identifiers, a scale
 * identifier, an effective date, serial number, MAC address, type, a separate DIVISION_ID and its
 * own record identifier, all as strings. Equality and hashing look only at the serial number, so
 * records differing in every other field still count as one device when their serials match, and a
 * hash set keeps one entry per serial. The constructors differ only in how many trailing fields
 * they fill, leaving the rest null.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class DivisionDevice {

    private String DIVISION_DEVICE_COMPANY_ID;


    private String DIVISION_DEVICE_ESTATE_ID;

    private String DIVISION_DEVICE_DIVISION_ID;

    private String DIVISION_DEVICE_SCALE_ID;

    /**
     * Plain string with no parsing, so whatever format is passed in is stored unchanged.
     */
    private String DIVISION_DEVICE_EFFECTIVE_DATE;


    private String DIVISION_DEVICE_DEVICE_SN;


    private String DIVISION_DEVICE_MAC;


    private String DIVISION_DEVICE_TYPE;

    /**
     * Separate from DIVISION_DEVICE_DIVISION_ID; nothing copies one into the other, so each must
     * be set on its own.
     */
    private String DIVISION_ID;

    /**
     * Only the ten-argument constructor or setDIVISION_DEVICE_ID sets this record identifier.
     */
    private String DIVISION_DEVICE_ID;


    /**
     * Leaves all ten fields null.
     */
    public DivisionDevice() {
    }

    /**
     * Fills everything except DIVISION_DEVICE_ID, which stays null.
     */
    public DivisionDevice(String DIVISION_DEVICE_COMPANY_ID, String DIVISION_DEVICE_ESTATE_ID, String DIVISION_DEVICE_DIVISION_ID, String DIVISION_DEVICE_SCALE_ID, String DIVISION_DEVICE_EFFECTIVE_DATE, String DIVISION_DEVICE_DEVICE_SN, String DIVISION_DEVICE_MAC, String DIVISION_DEVICE_TYPE, String DIVISION_ID) {
        this.DIVISION_DEVICE_COMPANY_ID = DIVISION_DEVICE_COMPANY_ID;
        this.DIVISION_DEVICE_ESTATE_ID = DIVISION_DEVICE_ESTATE_ID;
        this.DIVISION_DEVICE_DIVISION_ID = DIVISION_DEVICE_DIVISION_ID;
        this.DIVISION_DEVICE_SCALE_ID = DIVISION_DEVICE_SCALE_ID;
        this.DIVISION_DEVICE_EFFECTIVE_DATE = DIVISION_DEVICE_EFFECTIVE_DATE;
        this.DIVISION_DEVICE_DEVICE_SN = DIVISION_DEVICE_DEVICE_SN;
        this.DIVISION_DEVICE_MAC = DIVISION_DEVICE_MAC;
        this.DIVISION_DEVICE_TYPE = DIVISION_DEVICE_TYPE;
        this.DIVISION_ID = DIVISION_ID;
    }
    /**
     * Sets neither DIVISION_ID nor DIVISION_DEVICE_ID; since the serial is the equality key, a
     * device built here still equals a fuller record with the same serial.
     */
    public DivisionDevice(String DIVISION_DEVICE_COMPANY_ID, String DIVISION_DEVICE_ESTATE_ID, String DIVISION_DEVICE_DIVISION_ID, String DIVISION_DEVICE_SCALE_ID, String DIVISION_DEVICE_EFFECTIVE_DATE, String DIVISION_DEVICE_DEVICE_SN, String DIVISION_DEVICE_MAC, String DIVISION_DEVICE_TYPE) {
        this.DIVISION_DEVICE_COMPANY_ID = DIVISION_DEVICE_COMPANY_ID;
        this.DIVISION_DEVICE_ESTATE_ID = DIVISION_DEVICE_ESTATE_ID;
        this.DIVISION_DEVICE_DIVISION_ID = DIVISION_DEVICE_DIVISION_ID;
        this.DIVISION_DEVICE_SCALE_ID = DIVISION_DEVICE_SCALE_ID;
        this.DIVISION_DEVICE_EFFECTIVE_DATE = DIVISION_DEVICE_EFFECTIVE_DATE;
        this.DIVISION_DEVICE_DEVICE_SN = DIVISION_DEVICE_DEVICE_SN;
        this.DIVISION_DEVICE_MAC = DIVISION_DEVICE_MAC;
        this.DIVISION_DEVICE_TYPE = DIVISION_DEVICE_TYPE;
    }

    /**
     * All ten arguments are strings in field order, so swapped arguments compile without error.
     */
    public DivisionDevice(String DIVISION_DEVICE_COMPANY_ID, String DIVISION_DEVICE_ESTATE_ID, String DIVISION_DEVICE_DIVISION_ID, String DIVISION_DEVICE_SCALE_ID, String DIVISION_DEVICE_EFFECTIVE_DATE, String DIVISION_DEVICE_DEVICE_SN, String DIVISION_DEVICE_MAC, String DIVISION_DEVICE_TYPE, String DIVISION_ID, String DIVISION_DEVICE_ID) {
        this.DIVISION_DEVICE_COMPANY_ID = DIVISION_DEVICE_COMPANY_ID;
        this.DIVISION_DEVICE_ESTATE_ID = DIVISION_DEVICE_ESTATE_ID;
        this.DIVISION_DEVICE_DIVISION_ID = DIVISION_DEVICE_DIVISION_ID;
        this.DIVISION_DEVICE_SCALE_ID = DIVISION_DEVICE_SCALE_ID;
        this.DIVISION_DEVICE_EFFECTIVE_DATE = DIVISION_DEVICE_EFFECTIVE_DATE;
        this.DIVISION_DEVICE_DEVICE_SN = DIVISION_DEVICE_DEVICE_SN;
        this.DIVISION_DEVICE_MAC = DIVISION_DEVICE_MAC;
        this.DIVISION_DEVICE_TYPE = DIVISION_DEVICE_TYPE;
        this.DIVISION_ID = DIVISION_ID;
        this.DIVISION_DEVICE_ID = DIVISION_DEVICE_ID;
    }

    public String getDIVISION_DEVICE_COMPANY_ID() {
        return DIVISION_DEVICE_COMPANY_ID;
    }

    public void setDIVISION_DEVICE_COMPANY_ID(String DIVISION_DEVICE_COMPANY_ID) {
        this.DIVISION_DEVICE_COMPANY_ID = DIVISION_DEVICE_COMPANY_ID;
    }

    public String getDIVISION_DEVICE_ESTATE_ID() {
        return DIVISION_DEVICE_ESTATE_ID;
    }

    public void setDIVISION_DEVICE_ESTATE_ID(String DIVISION_DEVICE_ESTATE_ID) {
        this.DIVISION_DEVICE_ESTATE_ID = DIVISION_DEVICE_ESTATE_ID;
    }

    public String getDIVISION_DEVICE_DIVISION_ID() {
        return DIVISION_DEVICE_DIVISION_ID;
    }

    public void setDIVISION_DEVICE_DIVISION_ID(String DIVISION_DEVICE_DIVISION_ID) {
        this.DIVISION_DEVICE_DIVISION_ID = DIVISION_DEVICE_DIVISION_ID;
    }

    public String getDIVISION_DEVICE_SCALE_ID() {
        return DIVISION_DEVICE_SCALE_ID;
    }

    public void setDIVISION_DEVICE_SCALE_ID(String DIVISION_DEVICE_SCALE_ID) {
        this.DIVISION_DEVICE_SCALE_ID = DIVISION_DEVICE_SCALE_ID;
    }

    public String getDIVISION_DEVICE_EFFECTIVE_DATE() {
        return DIVISION_DEVICE_EFFECTIVE_DATE;
    }

    public void setDIVISION_DEVICE_EFFECTIVE_DATE(String DIVISION_DEVICE_EFFECTIVE_DATE) {
        this.DIVISION_DEVICE_EFFECTIVE_DATE = DIVISION_DEVICE_EFFECTIVE_DATE;
    }

    public String getDIVISION_DEVICE_DEVICE_SN() {
        return DIVISION_DEVICE_DEVICE_SN;
    }

    /**
     * The serial drives both equals and hashCode, so a device already in a hash-based set or map
     * must be removed before this call and added back after it.
     */
    public void setDIVISION_DEVICE_DEVICE_SN(String DIVISION_DEVICE_DEVICE_SN) {
        this.DIVISION_DEVICE_DEVICE_SN = DIVISION_DEVICE_DEVICE_SN;
    }

    public String getDIVISION_DEVICE_MAC() {
        return DIVISION_DEVICE_MAC;
    }

    public void setDIVISION_DEVICE_MAC(String DIVISION_DEVICE_MAC) {
        this.DIVISION_DEVICE_MAC = DIVISION_DEVICE_MAC;
    }

    public String getDIVISION_DEVICE_TYPE() {
        return DIVISION_DEVICE_TYPE;
    }

    public void setDIVISION_DEVICE_TYPE(String DIVISION_DEVICE_TYPE) {
        this.DIVISION_DEVICE_TYPE = DIVISION_DEVICE_TYPE;
    }

    public String getDIVISION_ID() {
        return DIVISION_ID;
    }

    public void setDIVISION_ID(String DIVISION_ID) {
        this.DIVISION_ID = DIVISION_ID;
    }

    public String getDIVISION_DEVICE_ID() {
        return DIVISION_DEVICE_ID;
    }

    public void setDIVISION_DEVICE_ID(String DIVISION_DEVICE_ID) {
        this.DIVISION_DEVICE_ID = DIVISION_DEVICE_ID;
    }


    /**
     * Folds in the serial's hash once: 31 * 1 + h, so a serial whose String hash is h gives 31 + h
     * and a null serial gives 31. Equal serials therefore always give equal hashes, as equals
     * requires.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime
                * result
                + ((getDIVISION_DEVICE_DEVICE_SN() == null) ? 0 : getDIVISION_DEVICE_DEVICE_SN().hashCode());
        return result;
    }

    /**
     * A subclass never matches because the classes must be identical; two devices with null
     * serials are equal, and one with a null serial never equals one with a serial.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DivisionDevice that = (DivisionDevice) obj;
        if (this.getDIVISION_DEVICE_DEVICE_SN() == null) {
            if (that.getDIVISION_DEVICE_DEVICE_SN() != null)
                return false;
        } else if (!this.getDIVISION_DEVICE_DEVICE_SN().equals(
                that.getDIVISION_DEVICE_DEVICE_SN()))
            return false;
        return true;
    }


}
