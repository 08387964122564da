/*
 * Pairs an int service line id with an int speciality id, and both start at 0.
 */
package com.melsarel.solvedge.budapp.main.model;

public class servicelinedetails {
    private int servicelineId;
    private int specialityId;

    public int getServicelineId() {
        return servicelineId;
    }

    public void setServicelineId(int servicelineId) {
        this.servicelineId = servicelineId;
    }

    public int getSpecialityId() {
        return specialityId;
    }

    public void setSpecialityId(int specialityId) {
        this.specialityId = specialityId;
    }
}
