/*
 * Holds a task as four strings: its reference code, task name, cost centre name and sub-category
 * name.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class RV_Task {

    String ref_code;
    String TaskName;
    String CostCentreName;
    String SubCategoryName;

    /**
     * The field names start with a capital letter and the parameters do not, so the unqualified
     * assignments still reach the fields. Renaming a parameter to match its field exactly would
     * turn that line into a self-assignment.
     */
    public RV_Task(String ref_code, String taskName, String costCentreName, String subCategoryName) {
        this.ref_code = ref_code;
        TaskName = taskName;
        CostCentreName = costCentreName;
        SubCategoryName = subCategoryName;
    }

    public RV_Task() {
    }

    public String getRef_code() {
        return ref_code;
    }

    public void setRef_code(String ref_code) {
        this.ref_code = ref_code;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String taskName) {
        TaskName = taskName;
    }

    public String getCostCentreName() {
        return CostCentreName;
    }

    public void setCostCentreName(String costCentreName) {
        CostCentreName = costCentreName;
    }

    public String getSubCategoryName() {
        return SubCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        SubCategoryName = subCategoryName;
    }
}
