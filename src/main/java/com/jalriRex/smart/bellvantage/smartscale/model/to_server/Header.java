/*
 * Outbound summary that is filled through setters and then handed to Gson as a whole. The three
 * counts and the scale list are set separately, so nothing here checks that active, damage and
 * standby agree with assignedScales.
 */
package com.jalriRex.smart.bellvantage.smartscale.model.to_server;

import java.util.ArrayList;

/**
 * Body of insertScaleStatus.php. Gson writes the field names as keys: date, companyId, estateId,
 * active, damage, standby, userId, assignedScales.
 */
public class Header {
    String date;
    int companyId;
    int estateId;
    int active;
    int damage;
    int standby;
    int userId;
    ArrayList<AssignedScale> assignedScales;

    public Header() {
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setEstateId(int estateId) {
        this.estateId = estateId;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public void setStandby(int standby) {
        this.standby = standby;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Stores the caller's list itself, not a copy, so items added to it after this call still go
     * into the body.
     */
    public void setAssignedScales(ArrayList<AssignedScale> assignedScales) {
        this.assignedScales = assignedScales;
    }
}
