/*
 * Holder for one master-list medicine: an int id, a name and a creation date kept as text, each
 * stored as given with no checks.
 */
package com.melsarel.solvedge.budapp.main.model;

/**
 * One medicine of the master list. setCreateddate keeps its lower-case d.
 */
public class medicineMaster {
    /**
     * Stays 0 until setMedId is called.
     */
    private int medId;
    private String medName;
    private String createddate;

    public int getMedId() {
        return medId;
    }

    public void setMedId(int medId) {
        this.medId = medId;
    }

    public String getMedName() {
        return medName;
    }

    public void setMedName(String medName) {
        this.medName = medName;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }
}
