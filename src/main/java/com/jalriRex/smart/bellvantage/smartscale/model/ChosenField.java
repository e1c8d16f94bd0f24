package com.jalriRex.smart.bellvantage.smartscale.model;

/**
 * A field picked for a scale, with the division it was picked under.
 */
public class ChosenField {
    private Division division;
    private Field field;

    public ChosenField(Division division, Field field) {
        this.division = division;
        this.field = field;
    }

    public Division getDivision() {
        return division;
    }

    public Field getField() {
        return field;
    }

    /**
     * Built from the same two members as equals (Division and Field each compare by id).
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((division == null) ? 0 : division.hashCode());
        result = prime * result + ((field == null) ? 0 : field.hashCode());
        return result;
    }

    /**
     * Two chosen fields are equal when their divisions and their fields are equal, so
     * SDActivity's list contains check matches the same division and field picked again.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ChosenField other = (ChosenField) obj;
        if (division == null) {
            if (other.division != null)
                return false;
        } else if (!division.equals(other.division))
            return false;
        if (field == null) {
            if (other.field != null)
                return false;
        } else if (!field.equals(other.field))
            return false;
        return true;
    }
}
