package com.jalriRex.smart.bellvantage.smartscale.model;

/**
 * One row of main_category_tbl (id, name).
 */
public class MainCategory {
    private String main_id;
    private String main_name;

    public String getMain_id() {
        return main_id;
    }

    public String getMain_name() {
        return main_name;
    }
}
