/*
 * Groups seven Weight pairs, one per category, each holding a HAND and a MACHINE value. The
 * no-argument constructor leaves all seven null, so callers must null-check a getter's result
 * before reading from it.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class WeightLimits {
    private Weight BLOCK;
    private Weight CHECKROLL;
    private Weight CASH;
    private Weight CONTRACT;
    private Weight CASHTYPE4;
    private Weight CASHTYPE5;
    /**
     * Getters return the stored Weight reference, so changing HAND or MACHINE on a returned Weight
     * alters what this object reports.
     */
    private Weight CASHNAME;

    /**
     * The parameter order differs from the field order: CONTRACT is the third argument and CASH
     * the fourth, so positional callers must follow this signature, not the field list.
     */
    public WeightLimits(Weight BLOCK, Weight CHECKROLL, Weight CONTRACT, Weight CASH, Weight CASHTYPE4, Weight CASHTYPE5, Weight CASHNAME) {
        this.BLOCK = BLOCK;
        this.CHECKROLL = CHECKROLL;
        this.CONTRACT = CONTRACT;
        this.CASH = CASH;
        this.CASHTYPE4 = CASHTYPE4;
        this.CASHTYPE5 = CASHTYPE5;
        this.CASHNAME = CASHNAME;
    }

    public WeightLimits() {
    }

    public Weight getBLOCK() {
        return BLOCK;
    }

    public void setBLOCK(Weight BLOCK) {
        this.BLOCK = BLOCK;
    }

    public Weight getCHECKROLL() {
        return CHECKROLL;
    }

    public void setCHECKROLL(Weight CHECKROLL) {
        this.CHECKROLL = CHECKROLL;
    }

    public Weight getCASH() {
        return CASH;
    }

    public void setCASH(Weight CASH) {
        this.CASH = CASH;
    }

    public Weight getCONTRACT() {
        return CONTRACT;
    }

    public void setCONTRACT(Weight CONTRACT) {
        this.CONTRACT = CONTRACT;
    }

    public Weight getCASHTYPE4() {
        return CASHTYPE4;
    }

    public void setCASHTYPE4(Weight CASHTYPE4) {
        this.CASHTYPE4 = CASHTYPE4;
    }

    public Weight getCASHTYPE5() {
        return CASHTYPE5;
    }

    public void setCASHTYPE5(Weight CASHTYPE5) {
        this.CASHTYPE5 = CASHTYPE5;
    }

    public Weight getCASHNAME() {
        return CASHNAME;
    }

    public void setCASHNAME(Weight CASHNAME) {
        this.CASHNAME = CASHNAME;
    }
}
