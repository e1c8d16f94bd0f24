/*
 * Holds one scale reading as six strings named e, sn, aw, dw, nw and bx, with a getter and setter
 * for each. Values are stored as given, with no parsing or checks.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class ScaleDataModel {

    private String e;
    private String sn;
    private String aw;
    private String dw;
    private String nw;
    private String bx;

    public ScaleDataModel() {
    }

    /**
     * Takes its arguments in the order e, aw, dw, nw, bx, with no sn argument, so sn stays null
     * until setSn is called.
     */
    public ScaleDataModel(String e, String aw, String dw, String nw, String bx){
        this.e = e;
        this.aw = aw;
        this.dw = dw;
        this.nw = nw;
        this.bx = bx;
    }

    // constructor with serial number
    public ScaleDataModel(String e, String sn, String aw, String dw, String nw, String bx){
        this.e = e;
        this.sn = sn;
        this.aw = aw;
        this.dw = dw;
        this.nw = nw;
        this.bx = bx;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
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
}
