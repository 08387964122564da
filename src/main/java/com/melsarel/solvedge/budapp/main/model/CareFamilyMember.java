package com.melsarel.solvedge.budapp.main.model;

/**
 * A care family member shown by the care family screen.
 */
public class CareFamilyMember {
    private String name;
    private String designation;

    public void setName(String name) {
        this.name = name;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }
}
