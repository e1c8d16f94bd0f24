/*
 * Records plucking progress for one date and session. It holds the field plucked with its hectares
 * and weight, a second field with its own hectares and weight, a completed marker and an upload
 * flag. The ten-argument constructor sets everything but id, and plain getters and setters read or
 * replace single values.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class PluckedProgress {
    /**
     * Left at 0 by both constructors; only setId assigns it.
     */
    int id;
    /**
     * Held as text rather than a boolean; the class gives no meaning to particular values.
     */
    String completed;
    int fieldId;
    /**
     * Hectare counts are ints, so an area such as 2.5 must be converted by the caller, and a cast
     * to int would store 2.
     */
    int hectaresPlucked;
    int otherFieldId;
    int otherFieldHectares;
    String date;
    String session;
    /**
     * Weights are doubles, unlike the int hectare fields, so fractional readings are kept as
     * given.
     */
    double pluckedFieldWeight;
    double otherFieldWeight;
    /**
     * An int flag the class never changes on its own; only the constructor and setIsUpload write
     * it.
     */
    int isUpload;

    public PluckedProgress(String completed, int fieldId, int hectaresPlucked, int otherFieldId, int otherFieldHectares, String date, String session, double pluckedFieldWeight, double otherFieldWeight, int isUpload) {
        this.completed = completed;
        this.fieldId = fieldId;
        this.hectaresPlucked = hectaresPlucked;
        this.otherFieldId = otherFieldId;
        this.otherFieldHectares = otherFieldHectares;
        this.date = date;
        this.session = session;
        this.pluckedFieldWeight = pluckedFieldWeight;
        this.otherFieldWeight = otherFieldWeight;
        this.isUpload = isUpload;
    }

    public PluckedProgress() {
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public String getCompleted() {
        return completed;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public int getHectaresPlucked() {
        return hectaresPlucked;
    }

    public void setHectaresPlucked(int hectaresPlucked) {
        this.hectaresPlucked = hectaresPlucked;
    }

    public int getOtherFieldId() {
        return otherFieldId;
    }

    public void setOtherFieldId(int otherFieldId) {
        this.otherFieldId = otherFieldId;
    }

    public int getOtherFieldHectares() {
        return otherFieldHectares;
    }

    public void setOtherFieldHectares(int otherFieldHectares) {
        this.otherFieldHectares = otherFieldHectares;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public double getPluckedFieldWeight() {
        return pluckedFieldWeight;
    }

    public void setPluckedFieldWeight(double pluckedFieldWeight) {
        this.pluckedFieldWeight = pluckedFieldWeight;
    }

    public double getOtherFieldWeight() {
        return otherFieldWeight;
    }

    public void setOtherFieldWeight(double otherFieldWeight) {
        this.otherFieldWeight = otherFieldWeight;
    }
}
