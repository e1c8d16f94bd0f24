/*
 * Holds one weight record for one employee: the deducted, actual, extra and net weights, the
 * session and place ids, an optional image and a few int flags. The full constructor fills
 * twenty-two fields in a fixed order. The block id, card number, phone net weight, plucking type,
 * plucking method and DB-exist flag are written only through setters. Two getters, for the
 * employee key and the block id, turn missing values into "0", while the rest return the stored
 * value as is. getContentValues packs six of the fields into an Android ContentValues with column
 * names as keys.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

import android.content.ContentValues;
import android.graphics.Bitmap;

public class SingleWeight {

    public SingleWeight() {
    }

    /**
     * Arguments are positional and most are Strings, so two swapped Strings still compile and land
     * in the wrong fields. Weights come in as text and are stored without parsing, so no relation
     * between deducted, actual and net weight is checked here.
     */
    public SingleWeight(String SINGLE_ID, String SINGLE_EMPKEY, String SINGLE_EMPNO, String SINGLE_EMPNAME,
                        String SINGLE_DATE, String SINGLE_DEDUCTEDWEIGHT, String SINGLE_ACTUALWEIGHT, String SINGLE_NETWEIGHT,
                        int SINGLE_IS_UPLOAD,String SINGLE_SESSION, String SINGLE_DATA_SUBMIT_TYPE, Bitmap SINGLE_IMAGE_UPLOAD,
                        int SINGLE_GANG_EXIST, String SINGLE_EXTRAWEIGHT,
                        String SINGLE_GANG_ID, String SINGLE_DIVISION_ID,
                        String SINGLE_ESTATE_ID, String SINGLE_COMPANY_ID,
                        String SINGLE_FIELD_ID, String SINGLE_USER_ID, String SINGLE_SERIAL_NUMBER, String SINGLE_DEDUCTION_MODE) {
        this.SINGLE_ID = SINGLE_ID;
        this.SINGLE_EMPKEY = SINGLE_EMPKEY;
        this.SINGLE_EMPNO = SINGLE_EMPNO;
        this.SINGLE_EMPNAME = SINGLE_EMPNAME;
        this.SINGLE_DATE = SINGLE_DATE;
        this.SINGLE_DEDUCTEDWEIGHT = SINGLE_DEDUCTEDWEIGHT;
        this.SINGLE_ACTUALWEIGHT = SINGLE_ACTUALWEIGHT;
        this.SINGLE_NETWEIGHT = SINGLE_NETWEIGHT;
        this.SINGLE_IS_UPLOAD = SINGLE_IS_UPLOAD;
        this.SINGLE_SESSION = SINGLE_SESSION;
        this.SINGLE_DATA_SUBMIT_TYPE = SINGLE_DATA_SUBMIT_TYPE;
        // The Bitmap reference is stored, not copied, so later changes the caller makes to that
        // Bitmap show through getSINGLE_IMAGE_UPLOAD.
        this.SINGLE_IMAGE_UPLOAD = SINGLE_IMAGE_UPLOAD;
        this.SINGLE_GANG_EXIST = SINGLE_GANG_EXIST;
        this.SINGLE_EXTRAWEIGHT = SINGLE_EXTRAWEIGHT;
        this.SINGLE_GANG_ID = SINGLE_GANG_ID;
        this.SINGLE_DIVISION_ID = SINGLE_DIVISION_ID;
        this.SINGLE_ESTATE_ID = SINGLE_ESTATE_ID;
        this.SINGLE_COMPANY_ID = SINGLE_COMPANY_ID;
        this.SINGLE_FIELD_ID = SINGLE_FIELD_ID;
        this.SINGLE_USER_ID = SINGLE_USER_ID;
        this.SINGLE_SERIAL_NUMBER = SINGLE_SERIAL_NUMBER;
        this.SINGLE_DEDUCTION_MODE = SINGLE_DEDUCTION_MODE;
    }

    private String SINGLE_ID;
    private String SINGLE_EMPKEY;
    private String SINGLE_EMPNO;
    private String SINGLE_EMPNAME;
    private String SINGLE_DATE;
    /**
     * The deducted, actual, net and extra weights are independent Strings; setting one does not
     * update the others.
     */
    private String SINGLE_DEDUCTEDWEIGHT;
    private String SINGLE_ACTUALWEIGHT;
    private String SINGLE_NETWEIGHT;
    /**
     * Upload and gang-exist states are ints, so they read 0 until set.
     */
    private int SINGLE_IS_UPLOAD;
    private String SINGLE_EXTRAWEIGHT;
    private String SINGLE_GANG_ID;
    private String SINGLE_DIVISION_ID;
    private String SINGLE_ESTATE_ID;
    private String SINGLE_COMPANY_ID;

    public String getSINGLE_BLOCK_ID() {
        // Only null is mapped to "0"; an empty string or the text "null" is returned unchanged,
        // unlike in getSINGLE_EMPKEY. For example, a block id never set reads "0", while one set
        // to "" reads "". The field itself keeps the raw value.
        return SINGLE_BLOCK_ID == null ? "0" : SINGLE_BLOCK_ID;
    }

    public void setSINGLE_BLOCK_ID(String SINGLE_BLOCK_ID) {
        this.SINGLE_BLOCK_ID = SINGLE_BLOCK_ID;
    }

    public String getSINGLE_DEDUCTION_MODE() {
        return SINGLE_DEDUCTION_MODE;
    }

    public void setSINGLE_DEDUCTION_MODE(String SINGLE_DEDUCTION_MODE) {
        this.SINGLE_DEDUCTION_MODE = SINGLE_DEDUCTION_MODE;
    }

    private String SINGLE_FIELD_ID;

    public String getSINGLE_USER_ID() {
        return SINGLE_USER_ID;
    }

    public void setSINGLE_USER_ID(String SINGLE_USER_ID) {
        this.SINGLE_USER_ID = SINGLE_USER_ID;
    }

    private String SINGLE_SERIAL_NUMBER;
    private String SINGLE_BLOCK_ID;

    public String getSINGLE_SERIAL_NUMBER() {
        return SINGLE_SERIAL_NUMBER;
    }

    public void setSINGLE_SERIAL_NUMBER(String SINGLE_SERIAL_NUMBER) {
        this.SINGLE_SERIAL_NUMBER = SINGLE_SERIAL_NUMBER;
    }

    private String SINGLE_USER_ID;
    private String SINGLE_DEDUCTION_MODE;


    public String getSINGLE_EMPKEY() {
        // Checks in order: null gives "0", then the text "null" in any case (so "NULL" also gives
        // "0"), then the empty string gives "0". Anything else, such as "E15", comes back as
        // stored. The null test must come first, since calling equalsIgnoreCase on a null
        // reference would throw a NullPointerException.
        return SINGLE_EMPKEY == null ? "0" : SINGLE_EMPKEY.equalsIgnoreCase("null") ? "0": SINGLE_EMPKEY.isEmpty() ? "0" : SINGLE_EMPKEY;
    }

    public void setSINGLE_EMPKEY(String SINGLE_EMPKEY) {
        this.SINGLE_EMPKEY = SINGLE_EMPKEY;
    }

    private int SINGLE_GANG_EXIST;
    private String SINGLE_SESSION;

    public int getSINGLE_GANG_EXIST() {
        return SINGLE_GANG_EXIST;
    }

    public void setSINGLE_GANG_EXIST(int SINGLE_GANG_EXIST) {
        this.SINGLE_GANG_EXIST = SINGLE_GANG_EXIST;
    }

    private String SINGLE_DATA_SUBMIT_TYPE;

    public String getSINGLE_DATA_SUBMIT_TYPE() {
        return SINGLE_DATA_SUBMIT_TYPE;
    }

    public void setSINGLE_DATA_SUBMIT_TYPE(String SINGLE_DATA_SUBMIT_TYPE) {
        this.SINGLE_DATA_SUBMIT_TYPE = SINGLE_DATA_SUBMIT_TYPE;
    }

    public Bitmap getSINGLE_IMAGE_UPLOAD() {
        return SINGLE_IMAGE_UPLOAD;
    }

    public void setSINGLE_IMAGE_UPLOAD(Bitmap SINGLE_IMAGE_UPLOAD) {
        this.SINGLE_IMAGE_UPLOAD = SINGLE_IMAGE_UPLOAD;
    }

    /**
     * The image is kept only in memory on this object; getContentValues does not include it.
     */
    private Bitmap SINGLE_IMAGE_UPLOAD;

    public String getSINGLE_SESSION() {
        return SINGLE_SESSION;
    }

    public void setSINGLE_SESSION(String SINGLE_SESSION) {
        this.SINGLE_SESSION = SINGLE_SESSION;
    }

    public String getSINGLE_ID() {
        return SINGLE_ID;
    }

    public void setSINGLE_ID(String SINGLE_ID) {
        this.SINGLE_ID = SINGLE_ID;
    }

    public String getSINGLE_EMPNO() {
        return SINGLE_EMPNO;
    }

    public void setSINGLE_EMPNO(String SINGLE_EMPNO) {
        this.SINGLE_EMPNO = SINGLE_EMPNO;
    }

    public String getSINGLE_EMPNAME() {
        return SINGLE_EMPNAME;
    }

    public void setSINGLE_EMPNAME(String SINGLE_EMPNAME) {
        this.SINGLE_EMPNAME = SINGLE_EMPNAME;
    }

    public String getSINGLE_DATE() {
        return SINGLE_DATE;
    }

    public void setSINGLE_DATE(String SINGLE_DATE) {
        this.SINGLE_DATE = SINGLE_DATE;
    }

    public String getSINGLE_DEDUCTEDWEIGHT() {
        return SINGLE_DEDUCTEDWEIGHT;
    }

    public void setSINGLE_DEDUCTEDWEIGHT(String SINGLE_DEDUCTEDWEIGHT) {
        this.SINGLE_DEDUCTEDWEIGHT = SINGLE_DEDUCTEDWEIGHT;
    }

    public String getSINGLE_ACTUALWEIGHT() {
        return SINGLE_ACTUALWEIGHT;
    }

    public void setSINGLE_ACTUALWEIGHT(String SINGLE_ACTUALWEIGHT) {
        this.SINGLE_ACTUALWEIGHT = SINGLE_ACTUALWEIGHT;
    }

    public String getSINGLE_NETWEIGHT() {
        return SINGLE_NETWEIGHT;
    }

    public void setSINGLE_NETWEIGHT(String SINGLE_NETWEIGHT) {
        this.SINGLE_NETWEIGHT = SINGLE_NETWEIGHT;
    }

    public int getSINGLE_IS_UPLOAD() {
        return SINGLE_IS_UPLOAD;
    }

    public void setSINGLE_IS_UPLOAD(int SINGLE_IS_UPLOAD) {
        this.SINGLE_IS_UPLOAD = SINGLE_IS_UPLOAD;
    }

    public String getSINGLE_EXTRAWEIGHT() {
        return this.SINGLE_EXTRAWEIGHT;
    }

    public void setSINGLE_EXTRAWEIGHT(String SINGLE_EXTRAWEIGHT) {
        this.SINGLE_EXTRAWEIGHT = SINGLE_EXTRAWEIGHT;
    }

    public String getSINGLE_GANG_ID() {
        return SINGLE_GANG_ID;
    }

    public void setSINGLE_GANG_ID(String SINGLE_GANG_ID) {
        this.SINGLE_GANG_ID = SINGLE_GANG_ID;
    }

    public String getSINGLE_DIVISION_ID() {
        return SINGLE_DIVISION_ID;
    }

    public void setSINGLE_DIVISION_ID(String SINGLE_DIVISION_ID) {
        this.SINGLE_DIVISION_ID = SINGLE_DIVISION_ID;
    }

    public String getSINGLE_ESTATE_ID() {
        return SINGLE_ESTATE_ID;
    }

    public void setSINGLE_ESTATE_ID(String SINGLE_ESTATE_ID) {
        this.SINGLE_ESTATE_ID = SINGLE_ESTATE_ID;
    }

    public String getSINGLE_COMPANY_ID() {
        return SINGLE_COMPANY_ID;
    }

    public void setSINGLE_COMPANY_ID(String SINGLE_COMPANY_ID) {
        this.SINGLE_COMPANY_ID = SINGLE_COMPANY_ID;
    }

    public String getSINGLE_FIELD_ID() {
        return SINGLE_FIELD_ID;
    }

    public void setSINGLE_FIELD_ID(String SINGLE_FIELD_ID) {
        this.SINGLE_FIELD_ID = SINGLE_FIELD_ID;
    }


    public int getSINGLE_DB_EXIST() {
        return SINGLE_DB_EXIST;
    }

    public void setSINGLE_DB_EXIST(int SINGLE_DB_EXIST) {
        this.SINGLE_DB_EXIST = SINGLE_DB_EXIST;
    }

    /**
     * Not set by either constructor, so it is 0 until setSINGLE_DB_EXIST is called.
     */
    private int SINGLE_DB_EXIST;

    public String getSINGLE_CARD_NUMBER() {
        return SINGLE_CARD_NUMBER;
    }

    public void setSINGLE_CARD_NUMBER(String SINGLE_CARD_NUMBER) {
        this.SINGLE_CARD_NUMBER = SINGLE_CARD_NUMBER;
    }

    private String SINGLE_CARD_NUMBER;

    public String getSINGLE_PHONE_NETWEIGHT() {
        return SINGLE_PHONE_NETWEIGHT;
    }

    public void setSINGLE_PHONE_NETWEIGHT(String SINGLE_PHONE_NETWEIGHT) {
        this.SINGLE_PHONE_NETWEIGHT = SINGLE_PHONE_NETWEIGHT;
    }

    /**
     * A second net weight, kept apart from SINGLE_NETWEIGHT; nothing here ties the two together.
     */
    private String SINGLE_PHONE_NETWEIGHT;

    public String getSINGLE_PLUCKING_TYPE() {
        return SINGLE_PLUCKING_TYPE;
    }

    public void setSINGLE_PLUCKING_TYPE(String SINGLE_PLUCKING_TYPE) {
        this.SINGLE_PLUCKING_TYPE = SINGLE_PLUCKING_TYPE;
    }

    public String getSINGLE_PLUCKING_METHOD() {
        return SINGLE_PLUCKING_METHOD;
    }

    public void setSINGLE_PLUCKING_METHOD(String SINGLE_PLUCKING_METHOD) {
        this.SINGLE_PLUCKING_METHOD = SINGLE_PLUCKING_METHOD;
    }

    /**
     * Plucking type and method are filled only through their setters, not the full constructor.
     * After that constructor they are null and go into getContentValues as null.
     */
    private String SINGLE_PLUCKING_TYPE;
    private String SINGLE_PLUCKING_METHOD;

    /**
     * Builds a fresh ContentValues on each call with six entries: empKey, sessionType,
     * pluckingType, pluckingMethod, extraWeight and date. Ids, weights, the upload flag and the
     * image are left out. It reads the fields directly, not through the getters, so a null
     * employee key is put as null here rather than the "0" that getSINGLE_EMPKEY returns.
     */
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("empKey", SINGLE_EMPKEY);
        cv.put("sessionType", SINGLE_SESSION);
        cv.put("pluckingType", SINGLE_PLUCKING_TYPE);
        cv.put("pluckingMethod", SINGLE_PLUCKING_METHOD);
        cv.put("extraWeight", SINGLE_EXTRAWEIGHT);
        cv.put("date", SINGLE_DATE);

        return cv;
    }

}
