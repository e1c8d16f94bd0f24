/*
 * Models a vehicle-loading record with division, field, session, bag count, creator and upload
 * flag. On read it normalises two values: weight falls back to "0.0" and the card UID is stripped
 * to digits and dots. The nested request class takes such string values and parses weight into a
 * double when it is constructed.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class VehicleLoadingModule {
    private int id;
    private int divisionId;
    private int fieldId;
    private String sessionName;
    private int bagCount;
    private String createDate;
    private int createdUserId;
    private String cardUID;
    private int isUpload;
    private String weight;

    public VehicleLoadingModule() {

    }

    /**
     * Null and empty both become "0.0", so passing this result into VehicleLoadingRequestModule
     * parses to 0.0 instead of throwing.
     */
    public String getWeight() {
        if (weight == null || weight.isEmpty()) {
            return "0.0";
        } else {
            return weight;
        }
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(int divisionId) {
        this.divisionId = divisionId;
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getCreatedUserId() {
        return createdUserId;
    }

    public void setCreatedUserId(int createdUserId) {
        this.createdUserId = createdUserId;
    }

    /**
     * Removes every character that is not a digit or a dot, on each call, and leaves the stored
     * value unchanged: "CARD-123.45" returns "123.45". cardUID must be set first, since calling
     * replaceAll on null throws NullPointerException.
     */
    public String getCardUID() {
        return this.cardUID.replaceAll("[^0-9.]", "");
    }

    public void setCardUID(String cardUID) {
        this.cardUID = cardUID;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    /**
     * Being static, it can be built without an outer instance; its fields are package-private and
     * have no accessors.
     */
    public static class VehicleLoadingRequestModule {
        String card_uid;
        String date;
        String session_type;
        int user_id;
        int field_id;
        double weight;

        public VehicleLoadingRequestModule(String card_uid, String date, String session_type, int user_id, int field_id, String weight) {
            this.card_uid = card_uid;
            this.date = date;
            this.session_type = session_type;
            this.user_id = user_id;
            this.field_id = field_id;
            // Parsing happens here, so a null weight throws NullPointerException and a non-numeric
            // one throws NumberFormatException before the object exists.
            this.weight = Double.parseDouble(weight);
        }
    }
}
