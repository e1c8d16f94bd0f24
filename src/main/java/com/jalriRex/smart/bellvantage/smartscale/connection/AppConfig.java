/*
 * Holds app-wide string constants: three weight-related names, a marker for returning to the
 * weight view, and the text used as a UI-update broadcast action.
 */
package com.jalriRex.smart.bellvantage.smartscale.connection;

public class AppConfig {

    public static String SP_FIELD_WEIGHT = "FIELD_WEIGHT";
    public static String SP_SINGLE_WEIGHT = "SINGLE_WEIGHT";
    public static String SP_FACTORY_WEIGHT = "FACTORY_WEIGHT";
    public static final String WEIGHT_VIEW = "return_to_weight_view";
    public static final String UI_UPDATE_BROADCAST = "bellvantage.teawei.uiupdatebroadcast";
}
