/*
 * Holds one captured image with the session date and type and the estate, division, field and gang
 * identifiers it belongs to, plus an integer upload flag. The image is kept either as a byte array
 * or as a string, and each constructor fills only one of the two, leaving the other null. The
 * nested CRIToServer carries the same identifying values with the image only as a string and has
 * no id or upload flag. No value is validated or copied; strings and arrays are stored as passed.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class CheckRollImage {
    /**
     * Fields have no access modifier, so code in this package can read and write them directly
     * without the accessors.
     */
    String id;
    String SessionDate;
    String SessionType;
    int EstateId;
    int DivisionId;
    int FeildId;
    int GangId;
    /**
     * Stored by reference, so later changes to the caller's array show through here and through
     * getImage.
     */
    byte[] Image;
    String sImage;
    /**
     * Starts at 0 and changes only through the first two constructors or setIsUpload; the class
     * gives no meaning to particular values.
     */
    int isUpload;

    public CheckRollImage() {
    }

    public CheckRollImage(String id, String sessionDate, String sessionType, int estateId, int divisionId, int feildId, int gangId, byte[] image, int isUpload) {
        this.id = id;
        SessionDate = sessionDate;
        SessionType = sessionType;
        EstateId = estateId;
        DivisionId = divisionId;
        FeildId = feildId;
        GangId = gangId;
        Image = image;
        this.isUpload = isUpload;
    }

    /**
     * Same as the full constructor but without id, so id stays null until setId is called.
     */
    public CheckRollImage(String sessionDate, String sessionType, int estateId, int divisionId, int feildId, int gangId, byte[] image, int isUpload) {
        SessionDate = sessionDate;
        SessionType = sessionType;
        EstateId = estateId;
        DivisionId = divisionId;
        FeildId = feildId;
        GangId = gangId;
        Image = image;
        this.isUpload = isUpload;
    }

    /**
     * String-image form: Image and id stay null and isUpload stays 0, so getIsUpload() returns 0
     * for a record built here.
     */
    public CheckRollImage(String sessionDate, String sessionType, int estateId, int divisionId, int feildId, int gangId, String sImage) {
        SessionDate = sessionDate;
        SessionType = sessionType;
        EstateId = estateId;
        DivisionId = divisionId;
        FeildId = feildId;
        GangId = gangId;
        this.sImage = sImage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSessionDate() {
        return SessionDate;
    }

    public void setSessionDate(String sessionDate) {
        SessionDate = sessionDate;
    }

    public String getSessionType() {
        return SessionType;
    }

    public void setSessionType(String sessionType) {
        SessionType = sessionType;
    }

    public int getEstateId() {
        return EstateId;
    }

    public void setEstateId(int estateId) {
        EstateId = estateId;
    }

    public int getDivisionId() {
        return DivisionId;
    }

    public void setDivisionId(int divisionId) {
        DivisionId = divisionId;
    }

    public int getFeildId() {
        return FeildId;
    }

    public void setFeildId(int feildId) {
        FeildId = feildId;
    }

    public int getGangId() {
        return GangId;
    }

    public void setGangId(int gangId) {
        GangId = gangId;
    }

    public byte[] getImage() {
        return Image;
    }

    public void setImage(byte[] image) {
        Image = image;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    /**
     * Not derived from Image, so the string and byte forms can disagree if both are set.
     */
    public String getsImage() {
        return sImage;
    }

    public void setsImage(String sImage) {
        this.sImage = sImage;
    }

    /**
     * Static nested class, so it needs no enclosing CheckRollImage instance and shares no state
     * with one.
     */
    public static class CRIToServer {
        String SessionDate;
        String SessionType;
        int EstateId;
        int DivisionId;
        int FeildId;
        int GangId;
        /**
         * Unlike the outer class, there is no byte-array form here, so the image must be supplied
         * as a string.
         */
        String Image;

        public CRIToServer(String sessionDate, String sessionType, int estateId, int divisionId, int feildId, int gangId, String image) {
            SessionDate = sessionDate;
            SessionType = sessionType;
            EstateId = estateId;
            DivisionId = divisionId;
            FeildId = feildId;
            GangId = gangId;
            Image = image;
        }

        public String getSessionDate() {
            return SessionDate;
        }

        public void setSessionDate(String sessionDate) {
            SessionDate = sessionDate;
        }

        public String getSessionType() {
            return SessionType;
        }

        public void setSessionType(String sessionType) {
            SessionType = sessionType;
        }

        public int getEstateId() {
            return EstateId;
        }

        public void setEstateId(int estateId) {
            EstateId = estateId;
        }

        public int getDivisionId() {
            return DivisionId;
        }

        public void setDivisionId(int divisionId) {
            DivisionId = divisionId;
        }

        public int getFeildId() {
            return FeildId;
        }

        public void setFeildId(int feildId) {
            FeildId = feildId;
        }

        public int getGangId() {
            return GangId;
        }

        public void setGangId(int gangId) {
            GangId = gangId;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }
    }

}
