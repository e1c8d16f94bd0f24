/*
 * Describes a database backup in two forms. BackupDb keeps the user, the date and time the backup
 * was taken, when it was uploaded, an integer upload marker, the file name and the full path, all
 * as plain values. The nested BackupDbToServer repeats those fields and adds a File for the backup
 * itself. It has only a no-argument constructor, so every value is filled through setters.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

import java.io.File;

public class BackupDb {
    /**
     * The date, time and upload stamp are strings; nothing here parses or checks their format.
     */
    private String userId,dbTakenDate,dbTakenTime,dbUploadedDateAndTime,dbName,dbActualPath;
    private int isUploaded;
    /**
     * Leaves every string null and isUploaded at 0 until the setters run.
     */
    public BackupDb(){

    }

    /**
     * isUploaded is fifth, between dbUploadedDateAndTime and dbName, so the last two strings must
     * be the name and then the path.
     */
    public BackupDb(String userId, String dbTakenDate, String dbTakenTime, String dbUploadedDateAndTime, int isUploaded, String dbName, String dbActualPath) {
        this.userId = userId;
        this.dbTakenDate = dbTakenDate;
        this.dbTakenTime = dbTakenTime;
        this.dbUploadedDateAndTime = dbUploadedDateAndTime;
        this.isUploaded = isUploaded;
        this.dbName = dbName;
        this.dbActualPath = dbActualPath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDbTakenDate() {
        return dbTakenDate;
    }

    public void setDbTakenDate(String dbTakenDate) {
        this.dbTakenDate = dbTakenDate;
    }

    public String getDbTakenTime() {
        return dbTakenTime;
    }

    public void setDbTakenTime(String dbTakenTime) {
        this.dbTakenTime = dbTakenTime;
    }

    public String getDbUploadedDateAndTime() {
        return dbUploadedDateAndTime;
    }

    public void setDbUploadedDateAndTime(String dbUploadedDateAndTime) {
        this.dbUploadedDateAndTime = dbUploadedDateAndTime;
    }

    public int getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(int isUploaded) {
        this.isUploaded = isUploaded;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getDbActualPath() {
        return dbActualPath;
    }

    public void setDbActualPath(String dbActualPath) {
        this.dbActualPath = dbActualPath;
    }

    /**
     * Being static, it holds no reference to a BackupDb instance and can be created on its own.
     */
    public static class BackupDbToServer {
        /**
         * backupDate and backupTime are accessed through getDbTakenDate/setDbTakenDate and
         * getDbTakenTime/setDbTakenTime. The accessor names match BackupDb while the field names
         * do not.
         */
        private String userId,backupDate,backupTime,dbUploadedDateAndTime,dbName,dbActualPath;
        private int isUploaded;
        /**
         * Null until setBackup is called; this class neither opens nor checks the file.
         */
        private File backup;
        public BackupDbToServer() {
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getDbTakenDate() {
            return backupDate;
        }

        public void setDbTakenDate(String backupDate) {
            this.backupDate = backupDate;
        }

        public String getDbTakenTime() {
            return backupTime;
        }

        public void setDbTakenTime(String backupTime) {
            this.backupTime = backupTime;
        }

        public String getDbUploadedDateAndTime() {
            return dbUploadedDateAndTime;
        }

        public void setDbUploadedDateAndTime(String dbUploadedDateAndTime) {
            this.dbUploadedDateAndTime = dbUploadedDateAndTime;
        }

        public int getIsUploaded() {
            return isUploaded;
        }

        public void setIsUploaded(int isUploaded) {
            this.isUploaded = isUploaded;
        }

        public String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public String getDbActualPath() {
            return dbActualPath;
        }

        public void setDbActualPath(String dbActualPath) {
            this.dbActualPath = dbActualPath;
        }

        public File getBackup() {
            return backup;
        }

        public void setBackup(File backup) {
            this.backup = backup;
        }
    }
}
