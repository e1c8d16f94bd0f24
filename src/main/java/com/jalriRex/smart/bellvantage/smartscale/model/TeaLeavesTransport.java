/*
 * Describes one tea-leaf transport. It holds estate, division and field ids as ints, the load
 * type, session name, bag count, driver, and creation date and user, plus two kangani and two sack
 * labour slots, each held as an employee number, name and employee id. The nested static classes
 * give a second shape for sending to a server: TeaTransportDetailsToServerJson wraps a list of
 * TeaTransportDetailsToServer records, and each record holds the people as lists of kangani and
 * sacklabour objects instead of numbered fields. No method here copies the flat fields into the
 * nested shape, so both are filled separately through setters.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

import java.util.ArrayList;

public class TeaLeavesTransport {
    /**
     * Ids and bag count are ints, unlike the String ids in Session, so an unset one reads 0 rather
     * than null.
     */
    private int id;
    private int estateId;
    private int divisionId;
    private int fieldId;

    private String loadType;
    private String sessionName;

    private int bagCount;

    private String driverEmployeeId;
    private String createDate;

    private String createdUser;

    /**
     * People are stored in two fixed numbered slots per role; an unused slot stays null, and a
     * third person has no field.
     */
    private String kanganiEmpNo1;

    private String kanganiName1;
    private String kanganiEmployeeId1;

    private String kanganiEmpNo2;

    private String kanganiName2;

    private String kanganiEmployeeId2;

    private String sackLabourEmpNo1;

    private String sackLabourName1;

    private String sackLabourEmployeeId1;

    private String sackLabourEmpNo2;

    private String sackLabourName2;

    private String sackLabourEmployeeId2;
    /**
     * Set only through setIsUpload; 0 on a new object.
     */
    private int isUpload;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public int getEstateId() {
        return estateId;
    }

    public void setEstateId(int estateId) {
        this.estateId = estateId;
    }

    public int getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(int divisionId) {
        this.divisionId = divisionId;
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getLoadType() {
        return loadType;
    }

    public void setLoadType(String loadType) {
        this.loadType = loadType;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public int getBagCount() {
        return bagCount;
    }

    public void setBagCount(int bagCount) {
        this.bagCount = bagCount;
    }

    public String getDriverEmployeeId() {
        return driverEmployeeId;
    }

    public void setDriverEmployeeId(String driverEmployeeId) {
        this.driverEmployeeId = driverEmployeeId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreatedUser() {
        return createdUser;
    }

    public void setCreatedUser(String createdUser) {
        this.createdUser = createdUser;
    }

    public String getKanganiEmpNo1() {
        return kanganiEmpNo1;
    }

    public void setKanganiEmpNo1(String kanganiEmpNo1) {
        this.kanganiEmpNo1 = kanganiEmpNo1;
    }

    public String getKanganiName1() {
        return kanganiName1;
    }

    public void setKanganiName1(String kanganiName1) {
        this.kanganiName1 = kanganiName1;
    }

    public String getKanganiEmployeeId1() {
        return kanganiEmployeeId1;
    }

    public void setKanganiEmployeeId1(String kanganiEmployeeId1) {
        this.kanganiEmployeeId1 = kanganiEmployeeId1;
    }

    public String getKanganiEmpNo2() {
        return kanganiEmpNo2;
    }

    public void setKanganiEmpNo2(String kanganiEmpNo2) {
        this.kanganiEmpNo2 = kanganiEmpNo2;
    }

    public String getKanganiName2() {
        return kanganiName2;
    }

    public void setKanganiName2(String kanganiName2) {
        this.kanganiName2 = kanganiName2;
    }

    public String getKanganiEmployeeId2() {
        return kanganiEmployeeId2;
    }

    public void setKanganiEmployeeId2(String kanganiEmployeeId2) {
        this.kanganiEmployeeId2 = kanganiEmployeeId2;
    }

    public String getSackLabourEmpNo1() {
        return sackLabourEmpNo1;
    }

    public void setSackLabourEmpNo1(String sackLabourEmpNo1) {
        this.sackLabourEmpNo1 = sackLabourEmpNo1;
    }

    public String getSackLabourName1() {
        return sackLabourName1;
    }

    public void setSackLabourName1(String sackLabourName1) {
        this.sackLabourName1 = sackLabourName1;
    }

    public String getSackLabourEmployeeId1() {
        return sackLabourEmployeeId1;
    }

    public void setSackLabourEmployeeId1(String sackLabourEmployeeId1) {
        this.sackLabourEmployeeId1 = sackLabourEmployeeId1;
    }

    public String getSackLabourEmpNo2() {
        return sackLabourEmpNo2;
    }

    public void setSackLabourEmpNo2(String sackLabourEmpNo2) {
        this.sackLabourEmpNo2 = sackLabourEmpNo2;
    }

    public String getSackLabourName2() {
        return sackLabourName2;
    }

    public void setSackLabourName2(String sackLabourName2) {
        this.sackLabourName2 = sackLabourName2;
    }

    public String getSackLabourEmployeeId2() {
        return sackLabourEmployeeId2;
    }

    public void setSackLabourEmployeeId2(String sackLabourEmployeeId2) {
        this.sackLabourEmployeeId2 = sackLabourEmployeeId2;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    /**
     * Wraps the list of transport records. getJsonList and setJsonList read and write the field
     * named data, so the accessor names do not match the field name. The list is stored by
     * reference and is null until set.
     */
    public static class TeaTransportDetailsToServerJson {

        private ArrayList<TeaTransportDetailsToServer> data;

        public ArrayList<TeaTransportDetailsToServer> getJsonList(){
            return data;
        }

        public void setJsonList(ArrayList<TeaTransportDetailsToServer> jsonArray){
            this.data = jsonArray;
        }
    }

    /**
     * Carries one transport in the shape the wrapper lists. Location ids are ints, and the
     * date-time, type, session, driver and user are text. The people are lists rather than the
     * outer class's numbered slots. Every field is null or 0 until its setter runs.
     */
    public static class TeaTransportDetailsToServer {

        private String datetime;

        public String getDatetime() {
            return  datetime;
        }

        public String getType() {
            return  type;
        }

        public int getEstate() {
            return estate;
        }

        public int getDivision() {
            return  division;
        }

        public int getField() {
            return  field;
        }

        public String getSession() {
            return  session;
        }

        public int getBagCount() {
            return  bagCount;
        }

        public String getDriver() {
            return  driver;
        }

        public String getUserid() {
            return  userid;
        }

        /**
         * Returns the stored list itself, so adding to it changes this record; it is null unless
         * setkangani was called.
         */
        public ArrayList<kangani> getkangani() {
            return  kangani;
        }

        /**
         * Like getkangani, returns the stored list directly, or null if never set.
         */
        public ArrayList<sacklabour> getSacklabour() {
            return  sacklabour;
        }

        /**
         * The setter is spelled setDatetme while the getter is getDatetime; both act on the
         * datetime field.
         */
        public void setDatetme(String datetime) {
             this.datetime = datetime;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setEstate(int estate) {
            this.estate = estate;
        }

        public void setDivision(int division) {
            this.division = division;
        }

        public void setField(int field) {
             this.field = field;
        }

        public void setSession(String session) {
             this.session = session;
        }

        public void setBagCount(int bagCount) {
             this.bagCount = bagCount;
        }

        public void setDriver(String driver) {
             this.driver = driver;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        /**
         * Keeps the caller's list by reference, so later changes to that list show here. The same
         * holds for setSacklabour.
         */
        public void setkangani(ArrayList<kangani> kangani) {
            this.kangani = kangani;
        }

        public void setSacklabour(ArrayList<sacklabour> sacklabour) {
            this.sacklabour = sacklabour;
        }

        /**
         * Fields are declared after the methods; placement has no effect in Java, so the getters
         * above read these.
         */
        private String type;
        private int estate;
        private int division;
        private int field;
        private String session;
        private int bagCount;
        private String driver;
        private String userid;
        private ArrayList<kangani> kangani;
        private ArrayList<sacklabour> sacklabour;
    }

    /**
     * One person's employee number, id and name. sacklabour has the same three fields but is its
     * own class, so the two lists cannot be mixed up by type.
     */
    public static class kangani {

        private String empno;
        private String empid;
        private String name;
        public String getEmpid() {
            return  empid;
        }

        public String getEmpno() {
            return  empno;
        }

        public String getName() {
            return  name;
        }

        public void setEmpid(String empid) {
             this.empid = empid;
        }

        public void setEmpno(String empno) {
             this.empno = empno;
        }

        public void setName(String name) {
             this.name = name;
        }

    }

    /**
     * Same three Strings as kangani, each null until set. No constructor takes them, so each
     * object is filled by the three setters.
     */
    public static class sacklabour {

        private String empno;
        private String empid;
        private String name;
        public String getEmpid() {
            return  empid;
        }

        public String getEmpno() {
            return  empno;
        }

        public String getName() {
            return  name;
        }

        public void setEmpid(String empid) {
             this.empid = empid;
        }

        public void setEmpno(String empno) {
             this.empno = empno;
        }

        public void setName(String name) {
             this.name = name;
        }

    }
}
