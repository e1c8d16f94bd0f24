/*
 * Mutable holder for the current session's type, date and plucking type as strings. It has only
 * the implicit no-argument constructor, so all three start null until their setters are called.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class CurrentSession {
    private String sSessionType, sDate, pluckingType;

    public String getPluckingType() {
        return pluckingType;
    }

    public void setPluckingType(String pluckingType) {
        this.pluckingType = pluckingType;
    }

    public String getsSessionType() {
        return sSessionType;
    }

    public String getsDate() {
        return sDate;
    }

    public void setsSessionType(String sSessionType) {
        this.sSessionType = sSessionType;
    }

    public void setsDate(String sDate) {
        this.sDate = sDate;
    }

}
