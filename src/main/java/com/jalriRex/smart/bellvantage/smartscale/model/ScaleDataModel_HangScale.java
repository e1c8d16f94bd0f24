/*
 * Holds one reading as twelve string fields, e, id, sn, aw, dw, nw, bx, rp, md, or, vt and mode,
 * each with a plain getter and setter. No constructor is declared, so Java's default one is used
 * and every field starts null until a setter assigns it.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class ScaleDataModel_HangScale {

    /**
     * Shares the names e, id, sn, aw, dw, nw, bx and vt with ScaleDataModel_NFC by name only;
     * neither class extends the other.
     */
    private String e;
    private String id;
    private String sn;
    private String aw;
    private String dw;
    private String nw;
    private String bx;
    private String rp;
    /**
     * md and mode are separate fields, so setting one leaves the other untouched.
     */
    private String md;
    /**
     * A field named or is allowed because or is not a Java keyword.
     */
    private String or;
    private String vt;
    private String mode;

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

    public String getRp() {
        return rp;
    }

    public void setRp(String rp) {
        this.rp = rp;
    }

    public String getMd() {
        return md;
    }

    public void setMd(String md) {
        this.md = md;
    }

    public String getOr() {
        return or;
    }

    public void setOr(String or) {
        this.or = or;
    }

    public String getVt() {
        return vt;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
