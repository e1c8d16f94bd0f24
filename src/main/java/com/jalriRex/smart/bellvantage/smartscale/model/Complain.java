/*
 * Holds one complaint, filled through setters from either a local table row or a server reply.
 * ComplainToServer is the separate outbound shape, where the image travels as text instead of
 * bytes. Nothing is validated: the numeric fields stay 0, and the text and image stay null, until
 * they are set.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

/**
 * One complaint: a row of complain_tbl (image as bytes) or a row read from
 * getComplainDetailsByStatus.php (photo file name in sImage, plus status).
 */
public class Complain {
    private int id;
    private String date;
    private int estateId;
    private int divisionId;
    private int companyId;
    private String errorMessage;
    private String serialNumber;
    private String name;
    private String number;
    private int userId;
    private int issueType;
    private int appType;
    /**
     * Used for the local row. A server row carries sImage instead.
     */
    private byte[] image;
    /**
     * This is the photo's file name, not its contents. It is separate from image, and nothing
     * keeps the two in step.
     */
    private String sImage;
    /**
     * Upload flag of the stored row. This class only holds it, so whoever sends the complaint has
     * to set it and store it.
     */
    private int isUpload;
    /**
     * Status from the server reply. It stays 0 on a row built from the local table unless it is
     * set.
     */
    private int status;

    public Complain() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getEstateId() {
        return estateId;
    }

    public void setEstateId(int estateId) {
        this.estateId = estateId;
    }

    public int getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(int divisionId) {
        this.divisionId = divisionId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIssueType() {
        return issueType;
    }

    public void setIssueType(int issueType) {
        this.issueType = issueType;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it show up in this object.
     */
    public byte[] getImage() {
        return image;
    }

    /**
     * Keeps the passed array as is, without copying it.
     */
    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getsImage() {
        return sImage;
    }

    public void setsImage(String sImage) {
        this.sImage = sImage;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Body of insertComplain.php. Gson writes the field names as keys: date, estateId,
     * divisionId, companyId, errorMessage, serialNumber, name, number, userId, issueType, appType,
     * image (Base64 text).
     */
    public static class ComplainToServer {
        /**
         * Any int field left unset is still sent, with the value 0.
         */
        String date;
        int estateId;
        int divisionId;
        int companyId;
        String errorMessage;
        String serialNumber;
        String name;
        String number;
        int userId;
        int issueType;
        int appType;
        /**
         * This field holds text, so Complain's byte image has to be encoded before it is set here.
         * Nothing in this class converts it.
         */
        String image;

        public ComplainToServer() {
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setEstateId(int estateId) {
            this.estateId = estateId;
        }

        public void setDivisionId(int divisionId) {
            this.divisionId = divisionId;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setIssueType(int issueType) {
            this.issueType = issueType;
        }

        public void setAppType(int appType) {
            this.appType = appType;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
