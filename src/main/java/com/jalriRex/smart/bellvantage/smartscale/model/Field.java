/*
 * Holds one field row with ids for the field, division, estate and company, plus name, card
 * number, hectares and norm, all as strings. Three constructors build it from five, six or eight
 * values, each adding to the one before, and the values they skip stay null. Equality and hash
 * code depend only on the field id. HashSet or HashMap therefore treat two Field objects with the
 * same id as one entry, even if their other values differ.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class Field {


    private String FIELD_TABLE_FIELD_ID;
    private String FIELD_TABLE_DIVISION_ID;
    private String FIELD_TABLE_ESTATE_ID;
    private String FIELD_TABLE_COMPANY_ID;
    private String FIELD_TABLE_FIELD_NAME;
    private String FIELD_TABLE_CARD_NUMBER;
    private String FIELD_TABLE_HECTARES;
    private String FIELD_TABLE_NORM;

    /**
     * Empty constructor for filling through setters; all eight fields start null.
     */
    public Field() {
    }

    /**
     * Leaves card number, hectares and norm null.
     */
    public Field(String FIELD_TABLE_FIELD_ID, String FIELD_TABLE_DIVISION_ID, String FIELD_TABLE_ESTATE_ID, String FIELD_TABLE_COMPANY_ID, String FIELD_TABLE_FIELD_NAME) {
        this.FIELD_TABLE_FIELD_ID = FIELD_TABLE_FIELD_ID;
        this.FIELD_TABLE_DIVISION_ID = FIELD_TABLE_DIVISION_ID;
        this.FIELD_TABLE_ESTATE_ID = FIELD_TABLE_ESTATE_ID;
        this.FIELD_TABLE_COMPANY_ID = FIELD_TABLE_COMPANY_ID;
        this.FIELD_TABLE_FIELD_NAME = FIELD_TABLE_FIELD_NAME;
    }

    /**
     * Adds the card number; hectares and norm stay null.
     */
    public Field(String FIELD_TABLE_FIELD_ID, String FIELD_TABLE_DIVISION_ID, String FIELD_TABLE_ESTATE_ID, String FIELD_TABLE_COMPANY_ID, String FIELD_TABLE_FIELD_NAME,String FIELD_TABLE_CARD_NUMBER) {
        this.FIELD_TABLE_FIELD_ID = FIELD_TABLE_FIELD_ID;
        this.FIELD_TABLE_DIVISION_ID = FIELD_TABLE_DIVISION_ID;
        this.FIELD_TABLE_ESTATE_ID = FIELD_TABLE_ESTATE_ID;
        this.FIELD_TABLE_COMPANY_ID = FIELD_TABLE_COMPANY_ID;
        this.FIELD_TABLE_FIELD_NAME = FIELD_TABLE_FIELD_NAME;
        this.FIELD_TABLE_CARD_NUMBER=FIELD_TABLE_CARD_NUMBER;
    }

    /**
     * Hectares and norm are stored as given strings, so no number or range check happens here.
     */
    public Field(String FIELD_TABLE_FIELD_ID, String FIELD_TABLE_DIVISION_ID, String FIELD_TABLE_ESTATE_ID, String FIELD_TABLE_COMPANY_ID, String FIELD_TABLE_FIELD_NAME,String FIELD_TABLE_CARD_NUMBER, String FIELD_TABLE_HECTARES,String FIELD_TABLE_NORM) {
        this.FIELD_TABLE_FIELD_ID = FIELD_TABLE_FIELD_ID;
        this.FIELD_TABLE_DIVISION_ID = FIELD_TABLE_DIVISION_ID;
        this.FIELD_TABLE_ESTATE_ID = FIELD_TABLE_ESTATE_ID;
        this.FIELD_TABLE_COMPANY_ID = FIELD_TABLE_COMPANY_ID;
        this.FIELD_TABLE_FIELD_NAME = FIELD_TABLE_FIELD_NAME;
        this.FIELD_TABLE_CARD_NUMBER=FIELD_TABLE_CARD_NUMBER;
        this.FIELD_TABLE_HECTARES=FIELD_TABLE_HECTARES;
        this.FIELD_TABLE_NORM=FIELD_TABLE_NORM;
    }

    public String getFIELD_TABLE_HECTARES() {
        return FIELD_TABLE_HECTARES;
    }

    public void setFIELD_TABLE_HECTARES(String FIELD_TABLE_HECTARES) {
        this.FIELD_TABLE_HECTARES = FIELD_TABLE_HECTARES;
    }

    public String getFIELD_TABLE_NORM() {
        return FIELD_TABLE_NORM;
    }

    public void setFIELD_TABLE_NORM(String FIELD_TABLE_NORM) {
        this.FIELD_TABLE_NORM = FIELD_TABLE_NORM;
    }

    public String getFIELD_TABLE_CARD_NUMBER() {
        return FIELD_TABLE_CARD_NUMBER;
    }

    public void setFIELD_TABLE_CARD_NUMBER(String FIELD_TABLE_CARD_NUMBER) {
        this.FIELD_TABLE_CARD_NUMBER = FIELD_TABLE_CARD_NUMBER;
    }

    public String getFIELD_TABLE_FIELD_ID() {
        return FIELD_TABLE_FIELD_ID;
    }

    public void setFIELD_TABLE_FIELD_ID(String FIELD_TABLE_FIELD_ID) {
        this.FIELD_TABLE_FIELD_ID = FIELD_TABLE_FIELD_ID;
    }

    public String getFIELD_TABLE_DIVISION_ID() {
        return FIELD_TABLE_DIVISION_ID;
    }

    public void setFIELD_TABLE_DIVISION_ID(String FIELD_TABLE_DIVISION_ID) {
        this.FIELD_TABLE_DIVISION_ID = FIELD_TABLE_DIVISION_ID;
    }

    public String getFIELD_TABLE_ESTATE_ID() {
        return FIELD_TABLE_ESTATE_ID;
    }

    public void setFIELD_TABLE_ESTATE_ID(String FIELD_TABLE_ESTATE_ID) {
        this.FIELD_TABLE_ESTATE_ID = FIELD_TABLE_ESTATE_ID;
    }

    public String getFIELD_TABLE_COMPANY_ID() {
        return FIELD_TABLE_COMPANY_ID;
    }

    public void setFIELD_TABLE_COMPANY_ID(String FIELD_TABLE_COMPANY_ID) {
        this.FIELD_TABLE_COMPANY_ID = FIELD_TABLE_COMPANY_ID;
    }

    public String getFIELD_TABLE_FIELD_NAME() {
        return FIELD_TABLE_FIELD_NAME;
    }

    public void setFIELD_TABLE_FIELD_NAME(String FIELD_TABLE_FIELD_NAME) {
        this.FIELD_TABLE_FIELD_NAME = FIELD_TABLE_FIELD_NAME;
    }






    /**
     * Compares only FIELD_TABLE_FIELD_ID. For example, a Field with id "7" named A equals one with
     * id "7" named B, and two Fields with null ids are equal. The getClass check makes this method
     * return false when a Field is compared with an instance of a subclass.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Field other = (Field) obj;
        // A null id matches only another null id, while a non-null id goes to String.equals, so
        // the comparison is case-sensitive.
        if (FIELD_TABLE_FIELD_ID == null) {
            if (other.FIELD_TABLE_FIELD_ID != null)
                return false;
        } else if (!FIELD_TABLE_FIELD_ID
                .equals(other.FIELD_TABLE_FIELD_ID))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return FIELD_TABLE_FIELD_ID == null ? 0 : FIELD_TABLE_FIELD_ID.hashCode();
    }
}
