/*
 * Holds one estate row: id, company id, name and deduction mode as strings, plus a WeightLimits
 * object. The four-argument constructor leaves the WeightLimits reference null, so callers that
 * read limits need the five-argument constructor or setWeight_limits first.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class Estate {
   private String ESTATE_ID;
    private String ESTATE_COMPANY_ID;
    private String ESTATE_NAME;
    private String ESTATE_DEDUCTION_MODE;
    /**
     * Held by reference: the getter returns the same WeightLimits object, so changes made through
     * it show up in this Estate.
     */
    private WeightLimits weight_limits;

   /**
    * Sets only the four strings; weight_limits stays null.
    */
   public Estate(String ESTATE_ID, String ESTATE_COMPANY_ID, String ESTATE_NAME, String ESTATE_DEDUCTION_MODE) {
        this.ESTATE_ID = ESTATE_ID;
        this.ESTATE_COMPANY_ID = ESTATE_COMPANY_ID;
        this.ESTATE_NAME = ESTATE_NAME;
        this.ESTATE_DEDUCTION_MODE = ESTATE_DEDUCTION_MODE;

    }

    /**
     * Same as the four-argument form, but it also stores the given WeightLimits reference as
     * passed, including null.
     */
    public Estate(String ESTATE_ID, String ESTATE_COMPANY_ID, String ESTATE_NAME, String ESTATE_DEDUCTION_MODE, WeightLimits weight_limits) {
        this.ESTATE_ID = ESTATE_ID;
        this.ESTATE_COMPANY_ID = ESTATE_COMPANY_ID;
        this.ESTATE_NAME = ESTATE_NAME;
        this.ESTATE_DEDUCTION_MODE = ESTATE_DEDUCTION_MODE;
        this.weight_limits = weight_limits;
    }

    public String getESTATE_ID() {
        return ESTATE_ID;
    }

    public void setESTATE_ID(String ESTATE_ID) {
        this.ESTATE_ID = ESTATE_ID;
    }

    public String getESTATE_COMPANY_ID() {
        return ESTATE_COMPANY_ID;
    }

    public void setESTATE_COMPANY_ID(String ESTATE_COMPANY_ID) {
        this.ESTATE_COMPANY_ID = ESTATE_COMPANY_ID;
    }

    public String getESTATE_NAME() {
        return ESTATE_NAME;
    }

    public void setESTATE_NAME(String ESTATE_NAME) {
        this.ESTATE_NAME = ESTATE_NAME;
    }

    public String getESTATE_DEDUCTION_MODE() {
        return ESTATE_DEDUCTION_MODE;
    }

    public void setESTATE_DEDUCTION_MODE(String ESTATE_DEDUCTION_MODE) {
        this.ESTATE_DEDUCTION_MODE = ESTATE_DEDUCTION_MODE;
    }

    public WeightLimits getWeight_limits() {
        return weight_limits;
    }

    public void setWeight_limits(WeightLimits weight_limits) {
        this.weight_limits = weight_limits;
    }


    private WeightLimits weight_counts;
    public WeightLimits getWeight_counts() {
        return weight_limits;
    }

    public void setWeight_counts(WeightLimits weight_counts) {
        this.weight_counts = weight_counts;
    }
}
