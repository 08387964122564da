/*
 * Plain data holder: each setter stores its value as given and each getter returns it, with no
 * checks or conversion, so a field never set reads as null, or 0 for the id.
 */
package com.melsarel.solvedge.budapp.main.model;

/**
 * One appointment; dates and times are kept as the text stored in the database.
 */
public class Appointment {
    private int appoinmentId;
    private String title;
    private String description;
    /**
     * Date and time are two separate strings; nothing here parses or checks them, so whatever
     * format the caller stores comes back unchanged.
     */
    private String appoinmentDate;
    private String appoinmentTime;

    public void setAppoinmentId(int appoinmentId) {
        this.appoinmentId = appoinmentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAppoinmentDate() {
        return appoinmentDate;
    }

    public void setAppoinmentDate(String appoinmentDate) {
        this.appoinmentDate = appoinmentDate;
    }

    public String getAppoinmentTime() {
        return appoinmentTime;
    }

    public void setAppoinmentTime(String appoinmentTime) {
        this.appoinmentTime = appoinmentTime;
    }
}
