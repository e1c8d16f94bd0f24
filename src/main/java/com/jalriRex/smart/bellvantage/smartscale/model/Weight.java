/*
 * Holds a pair of string values labelled HAND and MACHINE, used as the per-category entry inside
 * WeightLimits; both are set at construction and can be replaced through setters.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class Weight {
    private String HAND;
    private String MACHINE;

    public Weight(String HAND, String MACHINE) {
        this.HAND = HAND;
        this.MACHINE = MACHINE;
    }

    public String getHAND() {
        return HAND;
    }

    public void setHAND(String HAND) {
        this.HAND = HAND;
    }

    public String getMACHINE() {
        return MACHINE;
    }

    public void setMACHINE(String MACHINE) {
        this.MACHINE = MACHINE;
    }
}
