/*
 * Holds the data of one weighing session in mutable fields: start and end times and dates, battery
 * and signal readings, the ids it belongs to, and a few counters and flags. SessionStart fills the
 * type and the start time and date, and SessionEnd later fills the end time and date. Every other
 * field is written only through its own setter. No method checks or converts a value, so a field
 * never set stays null for a String or 0 for an int.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class Session {
    /**
     * Times, dates, battery levels and ids are all kept as Strings, so their format is whatever
     * the caller passes in. Nothing here parses or compares them.
     */
    private String type, startTime, endTime, startDate, endDate, sSaveWeightType, startBatteryMobile, startBatteryScale, endBatteryMobile, endBatteryScale, userId, estateId, fieldId, divisionId, companyId,
            versionCode, scaleId, driverId;
    /**
     * Kept apart from the other Strings and written only by setId; it is null on a fresh object.
     */
    private String id;
    /**
     * These are ints, not booleans, so an unset count or flag reads as 0. The meaning of other
     * values is left to the callers that set them.
     */
    private int boxCount, isSupplier, isUpload;
    private String pluckingType, pluckingMethod, sessionReopened;
    /**
     * Signal levels at start and end are Strings like the battery readings. Like them, they are
     * not set by SessionStart or SessionEnd.
     */
    private String deductionType, deviceId, signalLevelStart,signalLevelEnd,gangId;

    /**
     * Leaves every field at its default; callers fill it through SessionStart, SessionEnd and the
     * setters.
     */
    public Session() {
    }

    /**
     * Sets only these three fields, so the battery and signal readings for the start must be set
     * separately. End fields from an earlier use of the same object are not cleared, so a reused
     * object keeps the old endTime and endDate until SessionEnd runs again.
     */
    public void SessionStart(String type, String startTime, String startDate) {
        this.type = type;
        this.startTime = startTime;
        this.startDate = startDate;
    }

    /**
     * Records the end of a session in endTime and endDate. The start fields are left as they were.
     * Type is overwritten, so after SessionStart then SessionEnd it holds the value passed here,
     * not the one given at start.
     */
    public void SessionEnd(String type, String endTime, String endDate) {
        this.type = type;
        this.endTime = endTime;
        this.endDate = endDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns whichever of SessionStart, SessionEnd or setType wrote last.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getsSaveWeightType() {
        return sSaveWeightType;
    }

    public void setsSaveWeightType(String sSaveWeightType) {
        this.sSaveWeightType = sSaveWeightType;
    }

    /**
     * Written only by setIsUpload, so a new Session reads 0 here.
     */
    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public String getEstateId() {
        return estateId;
    }

    public void setEstateId(String estateId) {
        this.estateId = estateId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public String getGangId() {
        return gangId;
    }

    public void setGangId(String gangId) {
        this.gangId = gangId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getStartBatteryMobile() {
        return startBatteryMobile;
    }

    public void setStartBatteryMobile(String startBatteryMobile) {
        this.startBatteryMobile = startBatteryMobile;
    }

    public String getStartBatteryScale() {
        return startBatteryScale;
    }

    public void setStartBatteryScale(String startBatteryScale) {
        this.startBatteryScale = startBatteryScale;
    }

    public String getEndBatteryMobile() {
        return endBatteryMobile;
    }

    public void setEndBatteryMobile(String endBatteryMobile) {
        this.endBatteryMobile = endBatteryMobile;
    }

    public String getEndBatteryScale() {
        return endBatteryScale;
    }

    public void setEndBatteryScale(String endBatteryScale) {
        this.endBatteryScale = endBatteryScale;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getScaleId() {
        return scaleId;
    }

    public void setScaleId(String scaleId) {
        this.scaleId = scaleId;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public int getBoxCount() {
        return boxCount;
    }

    public void setBoxCount(int boxCount) {
        this.boxCount = boxCount;
    }

    public int getIsSupplier() {
        return isSupplier;
    }

    public void setIsSupplier(int isSupplier) {
        this.isSupplier = isSupplier;
    }

    public String getPluckingType() {
        return pluckingType;
    }

    public void setPluckingType(String pluckingType) {
        this.pluckingType = pluckingType;
    }

    public String getPluckingMethod() {
        return pluckingMethod;
    }

    /**
     * sessionReopened is a String, not an int like isUpload, so it is null rather than 0 when
     * never set.
     */
    public String getSessionReopened() {
        return sessionReopened;
    }

    public void setSessionReopened(String sessionReopened) {
        this.sessionReopened = sessionReopened;
    }

    public void setPluckingMethod(String pluckingMethod) {
        this.pluckingMethod = pluckingMethod;
    }

    public String getDeductionType() {
        return deductionType;
    }

    public void setDeductionType(String deductionType) {
        this.deductionType = deductionType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSignalLevelStart() {
        return signalLevelStart;
    }

    public void setSignalLevelStart(String signalLevelStart) {
        this.signalLevelStart = signalLevelStart;
    }

    public String getSignalLevelEnd() {
        return signalLevelEnd;
    }

    public void setSignalLevelEnd(String signalLevelEnd) {
        this.signalLevelEnd = signalLevelEnd;
    }
}
