/*
 * Mutable record of one blood-pressure reading: an int id, the date taken, time of day, posture, a
 * String id, systolic and diastolic pressure, creation date and heart rate. Each accessor reads or
 * writes one field without validation.
 */
package com.melsarel.solvedge.budapp.main.model;

public class bloodpressure {
    private int bpId;
    private String bptakendate;
    /**
     * Time of day and posture are free text, and no set of allowed values is enforced here.
     */
    private String timeofday;
    private String posture;
    private String randomid;
    /**
     * Both pressures are Strings that start empty, not null, so a caller that parses them as
     * numbers must handle "" before any reading is set.
     */
    private String systolicpressure = "";
    private String diastolicpressure = "";
    /**
     * Creation date, kept separately from bptakendate; both are unparsed text.
     */
    private String createddate;
    /**
     * Stored as an int beside the pressures, and it starts at 0.
     */
    private int heartRate;

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getBpId() {
        return bpId;
    }

    public void setBpId(int bpId) {
        this.bpId = bpId;
    }

    public String getBptakendate() {
        return bptakendate;
    }

    public void setBptakendate(String bptakendate) {
        this.bptakendate = bptakendate;
    }

    public String getTimeofday() {
        return timeofday;
    }

    public void setTimeofday(String timeofday) {
        this.timeofday = timeofday;
    }

    public String getPosture() {
        return posture;
    }

    public void setPosture(String posture) {
        this.posture = posture;
    }

    public String getSystolicpressure() {
        return systolicpressure;
    }

    public void setSystolicpressure(String systolicpressure) {
        this.systolicpressure = systolicpressure;
    }

    public String getDiastolicpressure() {
        return diastolicpressure;
    }

    public void setDiastolicpressure(String diastolicpressure) {
        this.diastolicpressure = diastolicpressure;
    }

    public String getRandomid() {
        return randomid;
    }

    public void setRandomid(String randomid) {
        this.randomid = randomid;
    }

    public String getCreateddate() {
        return createddate;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }
}
