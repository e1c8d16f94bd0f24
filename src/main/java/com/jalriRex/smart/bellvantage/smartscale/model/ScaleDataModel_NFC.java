/*
 * Holds one reading as eight strings, e, id, sn, aw, dw, nw, bx and vt, with a getter and setter
 * for each. It can be built empty, with the first seven values, or with all eight.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class ScaleDataModel_NFC {

    private String e;
    private String id;
    private String sn;
    private String aw;
    private String dw;
    private String nw;
    private String bx;


    private String vt;

    /**
     * Leaves vt null; a caller that reads getVt after using this form gets null until setVt runs.
     */
    public ScaleDataModel_NFC(String e,String id, String sn, String aw, String dw, String nw, String bx) {
        this.e = e;
        this.id = id;
        this.sn = sn;
        this.aw = aw;
        this.dw = dw;
        this.nw = nw;
        this.bx = bx;
    }

    /**
     * Uses the same order as the seven-argument form with vt added last, so a call can move from
     * that form to this one by adding a single final argument.
     */
    public ScaleDataModel_NFC(String e, String id, String sn, String aw, String dw, String nw, String bx, String vt) {
        this.e = e;
        this.id = id;
        this.sn = sn;
        this.aw = aw;
        this.dw = dw;
        this.nw = nw;
        this.bx = bx;
        this.vt = vt;
    }
    /**
     * Leaves all eight fields null until their setters run.
     */
    public ScaleDataModel_NFC() {
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getAw() {
        return aw;
    }

    public void setAw(String aw) {
        this.aw = aw;
    }

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getNw() {
        return nw;
    }

    public void setNw(String nw) {
        this.nw = nw;
    }

    public String getBx() {
        return bx;
    }

    public void setBx(String bx) {
        this.bx = bx;
    }


    public String getVt() {
        return vt;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

}
