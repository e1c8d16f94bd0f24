/*
 * Holds a division's scale settings as strings: id, divisionid, roundup and showActualWeight, plus
 * added_at and added_by values. Gson maps each field to JSON through its SerializedName key.
 * isValuesNotNull tells whether the four settings are all present, and toString prints every field
 * under its JSON key.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

import com.google.gson.annotations.SerializedName;

public class ScaleConfigModule {

    /**
     * Gson reads and writes this field under the key added_at. Renaming the Java field keeps the
     * JSON format, while changing the annotation changes it.
     */
    @SerializedName("added_at")
    private String addedAt;

    @SerializedName("added_by")
    private String addedBy;

    @SerializedName("id")
    private String id;

    @SerializedName("divisionid")
    private String divisionid;

    @SerializedName("roundup")
    private String roundup;

    @SerializedName("showActualWeight")
    private String showActualWeight;

    /**
     * addedAt and addedBy are not arguments, so objects built this way keep them null.
     */
    public ScaleConfigModule(String id, String divisionid, String roundup, String showActualWeight) {
        this.id = id;
        this.divisionid = divisionid;
        this.roundup = roundup;
        this.showActualWeight = showActualWeight;
    }

    public ScaleConfigModule() {
    }

    public void setAddedAt(String addedAt){
        this.addedAt = addedAt;
    }

    public String getAddedAt() {
        return addedAt;
    }

    public void setAddedBy(String addedBy){
        this.addedBy = addedBy;
    }

    public String getAddedBy() {
        return addedBy;
    }

    public void setId(String id){
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setDivisionid(String divisionid){
        this.divisionid = divisionid;
    }

    public String getDivisionid() {
        return divisionid;
    }

    public void setShowActualWeight(String showActualWeight) {
        this.showActualWeight = showActualWeight;
    }

    public String getShowActualWeight() {
        return showActualWeight;
    }

    public void setRoundup(String roundup){
        this.roundup = roundup;
    }

    public String getRoundup() {
        return roundup;
    }

    /**
     * Checks only id, divisionid, showActualWeight and roundup, so the result is true even when
     * addedAt and addedBy are null. An empty string counts as present, since only null is tested.
     */
    public boolean isValuesNotNull(){
        return id!=null && divisionid!=null && showActualWeight!=null && roundup!=null;
    }

    @Override
    public String toString(){
        return
                "ScaleConfigModule{" +
                        "added_at = '" + addedAt + '\'' +
                        ",added_by = '" + addedBy + '\'' +
                        ",id = '" + id + '\'' +
                        ",divisionid = '" + divisionid + '\'' +
                        ",showActualWeight = '" + showActualWeight + '\'' +
                        ",roundup = '" + roundup + '\'' +
                        "}";
    }
}
