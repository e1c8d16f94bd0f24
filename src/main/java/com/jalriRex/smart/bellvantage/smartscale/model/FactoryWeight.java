/*
 * Holds one weighing record: employee number and name, date, session, a sequence number, a field
 * id and the deducted, actual, net and box weights, with an int upload flag. Every weight is kept
 * as a String and the class does no arithmetic, so parsing and any relation among the weights is
 * left to callers. With no constructor declared, Java supplies a no-argument one, and every field
 * starts null or 0 until a setter runs.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class FactoryWeight {

    private String FACTORY_ID;
    private String FACTORY_EMPNO;
    private String FACTORY_EMPNAME;
    private String FACTORY_DATE;
    private String FACTORY_DEDUCTEDWEIGHT;
    private String FACTORY_ACTUALWEIGHT;
    private String FACTORY_NETWEIGHT;
    /**
     * FACTORY_IS_UPLOAD and FACTORY_SEQUENCE are ints and so default to 0, while the string fields
     * default to null; a sequence of 0 therefore looks the same as one that was never set.
     */
    private int FACTORY_IS_UPLOAD;
    private String FACTORY_SESSION;
    private int FACTORY_SEQUENCE;
    /**
     * FACTORY_FIELD_ID is a String here, while FieldWeight keeps its FIELD_FIELD_ID as an int, so
     * moving a value between the two needs a conversion.
     */
    private String FACTORY_FIELD_ID;
    private String FACTORY_BOX_WEIGHT;

    public String getFACTORY_FIELD_ID() {
        return FACTORY_FIELD_ID;
    }

    public void setFACTORY_FIELD_ID(String FACTORY_FIELD_ID) {
        this.FACTORY_FIELD_ID = FACTORY_FIELD_ID;
    }

    public String getFACTORY_ID() {
        return FACTORY_ID;
    }

    public void setFACTORY_ID(String FACTORY_ID) {
        this.FACTORY_ID = FACTORY_ID;
    }

    public String getFACTORY_EMPNO() {
        return FACTORY_EMPNO;
    }

    public void setFACTORY_EMPNO(String FACTORY_EMPNO) {
        this.FACTORY_EMPNO = FACTORY_EMPNO;
    }

    public String getFACTORY_EMPNAME() {
        return FACTORY_EMPNAME;
    }

    public void setFACTORY_EMPNAME(String FACTORY_EMPNAME) {
        this.FACTORY_EMPNAME = FACTORY_EMPNAME;
    }

    public String getFACTORY_DATE() {
        return FACTORY_DATE;
    }

    public void setFACTORY_DATE(String FACTORY_DATE) {
        this.FACTORY_DATE = FACTORY_DATE;
    }

    public String getFACTORY_DEDUCTEDWEIGHT() {
        return FACTORY_DEDUCTEDWEIGHT;
    }

    public void setFACTORY_DEDUCTEDWEIGHT(String FACTORY_DEDUCTEDWEIGHT) {
        this.FACTORY_DEDUCTEDWEIGHT = FACTORY_DEDUCTEDWEIGHT;
    }

    public String getFACTORY_ACTUALWEIGHT() {
        return FACTORY_ACTUALWEIGHT;
    }

    public void setFACTORY_ACTUALWEIGHT(String FACTORY_ACTUALWEIGHT) {
        this.FACTORY_ACTUALWEIGHT = FACTORY_ACTUALWEIGHT;
    }

    public String getFACTORY_NETWEIGHT() {
        return FACTORY_NETWEIGHT;
    }

    public void setFACTORY_NETWEIGHT(String FACTORY_NETWEIGHT) {
        this.FACTORY_NETWEIGHT = FACTORY_NETWEIGHT;
    }

    public int getFACTORY_IS_UPLOAD() {
        return FACTORY_IS_UPLOAD;
    }

    public void setFACTORY_IS_UPLOAD(int FACTORY_IS_UPLOAD) {
        this.FACTORY_IS_UPLOAD = FACTORY_IS_UPLOAD;
    }

    public String getFACTORY_SESSION() {
        return FACTORY_SESSION;
    }

    public void setFACTORY_SESSION(String FACTORY_SESSION) {
        this.FACTORY_SESSION = FACTORY_SESSION;
    }

    public int getFACTORY_SEQUENCE() {
        return FACTORY_SEQUENCE;
    }

    public void setFACTORY_SEQUENCE(int FACTORY_SEQUENCE) {
        this.FACTORY_SEQUENCE = FACTORY_SEQUENCE;
    }

    public String getFACTORY_BOX_WEIGHT() {
        return FACTORY_BOX_WEIGHT;
    }

    public void setFACTORY_BOX_WEIGHT(String FACTORY_BOX_WEIGHT) {
        this.FACTORY_BOX_WEIGHT = FACTORY_BOX_WEIGHT;
    }


}
