/*
 * Carries the metadata of an employee photo, with a nested static class that adds fields for
 * sending one to a server. The outer class holds the employee key, user id, taken and uploaded
 * timestamps as strings, an int upload flag, and the photo's name and path. The nested class
 * repeats those seven fields and adds a photo string plus int estate and division ids. No code
 * here copies values between the two classes, so a caller moving a record across must set each
 * field itself.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class EmployeePictures {

    private String empKey;
    private String userId;
    private String photoTakenDateAndTime;
    private String photoUploadedDateAndTime;
    /**
     * isUploaded is an int flag rather than a boolean; the no-argument constructor leaves it 0 and
     * every string field null.
     */
    private int isUploaded;
    private String photoName;
    private String photoActualPath;

    /**
     * Takes all seven fields in declaration order. photoTakenDateAndTime and
     * photoUploadedDateAndTime are neighbouring Strings, so swapping them compiles without any
     * error.
     */
    public EmployeePictures(String empKey, String userId, String photoTakenDateAndTime,
                            String photoUploadedDateAndTime, int isUploaded, String photoName, String photoActualPath) {
        this.empKey = empKey;
        this.userId = userId;
        this.photoTakenDateAndTime = photoTakenDateAndTime;
        this.photoUploadedDateAndTime = photoUploadedDateAndTime;
        this.isUploaded = isUploaded;
        this.photoName = photoName;
        this.photoActualPath = photoActualPath;
    }

    public EmployeePictures() {
    }

    public String getEmpKey() {
        return empKey;
    }

    public void setEmpKey(String empKey) {
        this.empKey = empKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhotoTakenDateAndTime() {
        return photoTakenDateAndTime;
    }

    public void setPhotoTakenDateAndTime(String photoTakenDateAndTime) {
        this.photoTakenDateAndTime = photoTakenDateAndTime;
    }

    public String getPhotoUploadedDateAndTime() {
        return photoUploadedDateAndTime;
    }

    public void setPhotoUploadedDateAndTime(String photoUploadedDateAndTime) {
        this.photoUploadedDateAndTime = photoUploadedDateAndTime;
    }

    public int getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(int isUploaded) {
        this.isUploaded = isUploaded;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getPhotoActualPath() {
        return photoActualPath;
    }

    public void setPhotoActualPath(String photoActualPath) {
        this.photoActualPath = photoActualPath;
    }

    /**
     * Being static, this class needs no outer instance and is built as new
     * EmployeePictures.EmployeePicturesToServer(). It has only the implicit no-argument
     * constructor, so every field starts null or 0 until set.
     */
    public static class EmployeePicturesToServer{

        private String empKey;
        private String userId;
        private String photoTakenDateAndTime;
        private String photoUploadedDateAndTime;
        private int isUploaded;
        private String photoName;
        private String photoActualPath;
        /**
         * photo has no counterpart in the outer class; this class stores whatever string the
         * caller gives it without checking it.
         */
        private String photo;

        /**
         * estateId and divisionId have package-private access, so other classes in this package
         * can read or write them directly as well as through the accessors below.
         */
        int estateId;
        int divisionId;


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

        public String getEmpKey() {
            return empKey;
        }

        public void setEmpKey(String empKey) {
            this.empKey = empKey;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPhotoTakenDateAndTime() {
            return photoTakenDateAndTime;
        }

        public void setPhotoTakenDateAndTime(String photoTakenDateAndTime) {
            this.photoTakenDateAndTime = photoTakenDateAndTime;
        }

        public String getPhotoUploadedDateAndTime() {
            return photoUploadedDateAndTime;
        }

        public void setPhotoUploadedDateAndTime(String photoUploadedDateAndTime) {
            this.photoUploadedDateAndTime = photoUploadedDateAndTime;
        }

        public int getIsUploaded() {
            return isUploaded;
        }

        public void setIsUploaded(int isUploaded) {
            this.isUploaded = isUploaded;
        }

        public String getPhotoName() {
            return photoName;
        }

        public void setPhotoName(String photoName) {
            this.photoName = photoName;
        }

        public String getPhotoActualPath() {
            return photoActualPath;
        }

        public void setPhotoActualPath(String photoActualPath) {
            this.photoActualPath = photoActualPath;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
