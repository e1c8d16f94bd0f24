package com.jalriRex.smart.bellvantage.smartscale.model;

import java.util.ArrayList;

/**
 * A scale handed to a user for a division, with the fields chosen for it (SD screen).
 */
public class AssignedScale {
    private DivisionDevice scale;
    private User user;
    private Division division;
    private ArrayList<ChosenField> fields;

    public AssignedScale(DivisionDevice scale, User user, Division division, ArrayList<ChosenField> fields) {
        this.scale = scale;
        this.user = user;
        this.division = division;
        this.fields = fields;
    }

    public DivisionDevice getScale() {
        return scale;
    }

    public User getUser() {
        return user;
    }

    public Division getDivision() {
        return division;
    }

    public ArrayList<ChosenField> getFields() {
        return fields;
    }
}
