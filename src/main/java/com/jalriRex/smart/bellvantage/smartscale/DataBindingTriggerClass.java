package com.jalriRex.smart.bellvantage.smartscale;

/**
 * This class forces Data Binding to trigger code generation.
 */
public class DataBindingTriggerClass {
}
