package com.jalriRex.smart.bellvantage.smartscale.model;

public enum NameAddedTypeStatus {
    Full_Name("Full Name"),
    Half_Name("Half Name"),
    Convert_to_Cash("Convert to Cash"),
    EMPTY("EMPTY");
    //NameAddedTypeStatus is the enum name, and the value is the string value for the enum.
    //NameAddedTypeStatus("Full Name") -> Full_Name
    //NameAddedTypeStatus("Half Name") -> Half_Name
    //NameAddedTypeStatus("Convert to Cash") -> Convert_to_Cash
    private final String value;

    /**
     * The label is stored but has no getter, so outside code sees only constant names like
     * Full_Name.
     */
    private NameAddedTypeStatus(String value) {
        this.value = value;
    }
}
