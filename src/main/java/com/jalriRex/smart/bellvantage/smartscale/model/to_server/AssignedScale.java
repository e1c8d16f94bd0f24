package com.jalriRex.smart.bellvantage.smartscale.model.to_server;

/**
 * One item of Header.assignedScales in the insertScaleStatus.php body. Gson writes the field
 * names as keys: scaleSN, userId, companyId, estateId, divisionId, fieldId.
 */
public class AssignedScale {
    String scaleSN;
    int userId;
    int companyId;
    int estateId;
    int divisionId;
    int fieldId;

    public AssignedScale() {
    }

    public void setScaleSN(String scaleSN) {
        this.scaleSN = scaleSN;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setEstateId(int estateId) {
        this.estateId = estateId;
    }

    public void setDivisionId(int divisionId) {
        this.divisionId = divisionId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    /**
     * One row of assigned_scales_tbl: a Header JSON text kept for resending, and its upload flag.
     */
    public static class AssignedScaleOffline {
        private int id;
        private String json;
        private int isUpload;

        public AssignedScaleOffline() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getJson() {
            return json;
        }

        public void setJson(String json) {
            this.json = json;
        }

        public int getIsUpload() {
            return isUpload;
        }

        public void setIsUpload(int isUpload) {
            this.isUpload = isUpload;
        }
    }
}
