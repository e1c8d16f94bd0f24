package com.jalriRex.smart.bellvantage.smartscale.model;

/**
 * One row of cost_centre_tbl (code, name).
 */
public class CostCentre {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
