package com.jalriRex.smart.bellvantage.smartscale.model;

/**
 * One row of sub_category_tbl (id, name).
 */
public class SubCategory {
    private String sub_id;
    private String sub_name;

    public String getSub_id() {
        return sub_id;
    }

    public String getSub_name() {
        return sub_name;
    }
}
