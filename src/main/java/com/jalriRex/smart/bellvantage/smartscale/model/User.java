/*
 * Carries a user account with numeric company, estate, division and role IDs plus optional display
 * names, as a mutable object whose identity is its USER_ID alone. The two full constructors differ
 * only in whether isActive is set, and the no-argument one leaves strings null and ints 0. equals
 * and hashCode both read only USER_ID, so a User in a HashMap or HashSet is keyed by that ID
 * whatever its other fields hold.
 */
package com.jalriRex.smart.bellvantage.smartscale.model;

public class User {
    /**
     * These fields are package-private, so classes in this package can read and write them
     * directly without going through the setters.
     */
    String USERNAME;
    String PASSWORD;
    String USER_ID;
    int DIVISION_ID;
    int ROLE_ID;
    int COMPANY_ID;
    int ESTATE_ID;
    String CompanyName;
    String DivisionName;
    String EstateName;
    String phoneNumber;
    String isActive;

    public User(String USER_ID, String USERNAME, String PASSWORD, int COMPANY_ID, int ESTATE_ID, int DIVISION_ID, int ROLE_ID,
                String phoneNumber) {
        this.USER_ID = USER_ID;
        this.USERNAME = USERNAME;
        this.PASSWORD = PASSWORD;
        this.COMPANY_ID = COMPANY_ID;
        this.ESTATE_ID = ESTATE_ID;
        this.DIVISION_ID = DIVISION_ID;
        this.ROLE_ID = ROLE_ID;
        this.phoneNumber = phoneNumber;
    }

    /**
     * Same as the eight-argument constructor except that it also sets isActive, which otherwise
     * stays null.
     */
    public User(String USER_ID, String USERNAME, String PASSWORD, int COMPANY_ID, int ESTATE_ID, int DIVISION_ID,
                int ROLE_ID, String phoneNumber, String isActive) {
        this.USER_ID = USER_ID;
        this.USERNAME = USERNAME;
        this.PASSWORD = PASSWORD;
        this.COMPANY_ID = COMPANY_ID;
        this.ESTATE_ID = ESTATE_ID;
        this.DIVISION_ID = DIVISION_ID;
        this.ROLE_ID = ROLE_ID;
        this.phoneNumber = phoneNumber;
        this.isActive = isActive;
    }

    public User() {
    }

    /**
     * name, url and role_name are set by no constructor; they get values only through setters or
     * direct package access.
     */
    String name;
    String url;
    String role_name;

    public int getROLE_ID() {
        return ROLE_ID;
    }

    public void setROLE_ID(int ROLE_ID) {
        this.ROLE_ID = ROLE_ID;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public String getPASSWORD() {
        return PASSWORD;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }

    public int getCOMPANY_ID() {
        return COMPANY_ID;
    }

    public void setCOMPANY_ID(int COMPANY_ID) {
        this.COMPANY_ID = COMPANY_ID;
    }

    public int getESTATE_ID() {
        return ESTATE_ID;
    }

    public void setESTATE_ID(int ESTATE_ID) {
        this.ESTATE_ID = ESTATE_ID;
    }

    public int getDIVISION_ID() {
        return DIVISION_ID;
    }

    public void setDIVISION_ID(int DIVISION_ID) {
        this.DIVISION_ID = DIVISION_ID;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getDivisionName() {
        return DivisionName;
    }

    public void setDivisionName(String divisionName) {
        DivisionName = divisionName;
    }

    public String getEstateName() {
        return EstateName;
    }

    public void setEstateName(String estateName) {
        EstateName = estateName;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    /**
     * Compares only USER_ID: two Users with USER_ID "7" but different usernames, passwords or
     * numeric IDs are equal, and two with a null USER_ID are also equal. The exact getClass check
     * means a subclass instance never equals a plain User.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        User other = (User) obj;
        if (getUSER_ID() == null) {
            if (other.getUSER_ID() != null)
                return false;
        } else if (!getUSER_ID().equals(other.getUSER_ID()))
            return false;
        return true;
    }

    /**
     * Stays consistent with equals by hashing only USER_ID, with null mapping to 0. Changing
     * USER_ID while the object sits in a hash-based collection leaves it filed under its old hash.
     */
    @Override
    public int hashCode() {
        return getUSER_ID() == null ? 0 : getUSER_ID().hashCode();
    }
}
