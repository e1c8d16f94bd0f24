/*
 * Mutable holder for one card row, filled through setters. id and isUpload are 0, and the two
 * strings null, until they are set.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

/**
 * One row of uid_tbl: a card number, its card UID and the upload flag.
 */
public class UID {
    private int id;
    private String cardNo;
    private String uid;
    /**
     * Only holds the flag read from the row. Changing it here does not update the table.
     */
    private int isUpload;

    public UID() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }
}
