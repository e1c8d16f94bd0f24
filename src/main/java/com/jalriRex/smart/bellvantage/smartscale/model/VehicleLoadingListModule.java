/*
 * Describes one vehicle-loading list entry that pairs a uid and a weight string with an optional
 * field name, session name and bag count; id can be set only afterwards, through its setter.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class VehicleLoadingListModule {
    private int id;
    private String uid;
    private int bagCount;
    private String weight;
    private String sessionName;
    private String fieldName;

    public VehicleLoadingListModule() {
    }

    /**
     * The parameters run fieldName, sessionName, bagCount, weight, uid, which differs from the
     * field declaration order.
     */
    public VehicleLoadingListModule(String fieldName, String sessionName, int bagCount, String weight, String uid) {
        this.fieldName = fieldName;
        this.sessionName = sessionName;
        this.bagCount = bagCount;
        this.weight = weight;
        this.uid = uid;
    }


    /**
     * Sets only weight and uid, so bagCount stays 0 and fieldName and sessionName stay null.
     */
    public VehicleLoadingListModule(String weight, String uid) {
        this.weight = weight;
        this.uid = uid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Converts the stored string on each call: null gives 0.0 and "12.5" gives 12.5, but an empty
     * or non-numeric string makes Double.parseDouble throw NumberFormatException.
     */
    public double getWeightDoubleVal() {
        if (weight == null)
            return 0.0;
        return Double.parseDouble(weight);
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public int getBagCount() {
        return bagCount;
    }

    public void setBagCount(int bagCount) {
        this.bagCount = bagCount;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
}
