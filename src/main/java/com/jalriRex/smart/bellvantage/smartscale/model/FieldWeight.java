/*
 * Holds one weighing record taken in a field: employee number and name, date, session, sequence,
 * plucking method and the deducted, actual and net weights, plus an int upload flag. Weights are
 * Strings, and no arithmetic or validation happens here. There is no declared constructor, so
 * objects start with null strings and zero ints and are filled field by field through setters.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class FieldWeight {

    /**
     * FIELD_ID and FIELD_FIELD_ID are separate fields of different types, a String and an int, and
     * setting one leaves the other unchanged.
     */
    private String FIELD_ID;
    private String FIELD_EMPNO;
    private String FIELD_EMPNAME;
    private String FIELD_DATE;
    private String FIELD_DEDUCTEDWEIGHT;
    private String FIELD_ACTUALWEIGHT;
    private String FIELD_NETWEIGHT;
    /**
     * FIELD_IS_UPLOAD and FIELD_SEQUENCE are ints that default to 0, so an unset sequence reads
     * the same as a sequence of 0.
     */
    private int FIELD_IS_UPLOAD;
    private String FIELD_SESSION;
    private int FIELD_SEQUENCE;
    /**
     * FIELD_FIELD_ID is an int, unlike the String field id in FactoryWeight, so an unset value
     * reads as 0 rather than null.
     */
    private int FIELD_FIELD_ID;
    private String FIELD_PLUCKING_METHOD;

    public String getFIELD_ID() {
        return FIELD_ID;
    }

    public void setFIELD_ID(String FIELD_ID) {
        this.FIELD_ID = FIELD_ID;
    }

    public String getFIELD_EMPNO() {
        return FIELD_EMPNO;
    }

    public void setFIELD_EMPNO(String FIELD_EMPNO) {
        this.FIELD_EMPNO = FIELD_EMPNO;
    }

    public String getFIELD_EMPNAME() {
        return FIELD_EMPNAME;
    }

    public void setFIELD_EMPNAME(String FIELD_EMPNAME) {
        this.FIELD_EMPNAME = FIELD_EMPNAME;
    }

    public String getFIELD_DATE() {
        return FIELD_DATE;
    }

    public void setFIELD_DATE(String FIELD_DATE) {
        this.FIELD_DATE = FIELD_DATE;
    }

    public String getFIELD_DEDUCTEDWEIGHT() {
        return FIELD_DEDUCTEDWEIGHT;
    }

    public void setFIELD_DEDUCTEDWEIGHT(String FIELD_DEDUCTEDWEIGHT) {
        this.FIELD_DEDUCTEDWEIGHT = FIELD_DEDUCTEDWEIGHT;
    }

    public String getFIELD_ACTUALWEIGHT() {
        return FIELD_ACTUALWEIGHT;
    }

    public void setFIELD_ACTUALWEIGHT(String FIELD_ACTUALWEIGHT) {
        this.FIELD_ACTUALWEIGHT = FIELD_ACTUALWEIGHT;
    }

    public String getFIELD_NETWEIGHT() {
        return FIELD_NETWEIGHT;
    }

    public void setFIELD_NETWEIGHT(String FIELD_NETWEIGHT) {
        this.FIELD_NETWEIGHT = FIELD_NETWEIGHT;
    }

    public int getFIELD_IS_UPLOAD() {
        return FIELD_IS_UPLOAD;
    }

    public void setFIELD_IS_UPLOAD(int FIELD_IS_UPLOAD) {
        this.FIELD_IS_UPLOAD = FIELD_IS_UPLOAD;
    }

    public String getFIELD_SESSION() {
        return FIELD_SESSION;
    }

    public void setFIELD_SESSION(String FIELD_SESSION) {
        this.FIELD_SESSION = FIELD_SESSION;
    }

    public int getFIELD_SEQUENCE() {
        return FIELD_SEQUENCE;
    }

    public void setFIELD_SEQUENCE(int FIELD_SEQUENCE) {
        this.FIELD_SEQUENCE = FIELD_SEQUENCE;
    }

    public int getFIELD_FIELD_ID() {
        return FIELD_FIELD_ID;
    }

    public void setFIELD_FIELD_ID(int FIELD_FIELD_ID) {
        this.FIELD_FIELD_ID = FIELD_FIELD_ID;
    }

    public String getFIELD_PLUCKING_METHOD() {
        return FIELD_PLUCKING_METHOD;
    }

    public void setFIELD_PLUCKING_METHOD(String FIELD_PLUCKING_METHOD) {
        this.FIELD_PLUCKING_METHOD = FIELD_PLUCKING_METHOD;
    }
}
