/*
 * Holds a name, serial and address as three strings, set together through the constructor or one
 * at a time.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class MAC {
    String NAME;
    String SERIAL;
    String ADDRESS;

    public MAC(String NAME, String SERIAL, String ADDRESS) {
        this.NAME = NAME;
        this.SERIAL = SERIAL;
        this.ADDRESS = ADDRESS;
    }


    public MAC() {
    }

    public String getSERIAL() {
        return SERIAL;
    }

    public void setSERIAL(String SERIAL) {
        this.SERIAL = SERIAL;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    /**
     * Returns only the serial, so string conversion shows the serial alone, and this returns null
     * when it was never set.
     */
    @Override
    public String toString() {
        return SERIAL;
    }
}
