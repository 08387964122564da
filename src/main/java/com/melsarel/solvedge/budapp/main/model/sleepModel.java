/*
 * Holds one sleep record as a mutable bean: an int id, start and end times, a sleeping time and a
 * sleep type kept as strings, an int issync value, a creation date and a randomid string. Each
 * getter and setter reads or writes its field directly, with no checks or conversion, so values
 * come back exactly as they were set.
 */
package com.melsarel.solvedge.budapp.main.model;

public class sleepModel {

    private int sleepId;
    /**
     * Start and end times begin as empty strings, so their getters return "" rather than null
     * until set, while the other string fields start as null.
     */
    private String startTime = "";
    private String endTime = "";
    private String sleepingTime;
    private String sleepType;
    private int issync;
    private String createddate;
    private String randomid;

    public int getSleepId() {
        return sleepId;
    }

    public void setSleepId(int sleepId) {
        this.sleepId = sleepId;
    }

    public String getCreateddate() {
        return createddate;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSleepingTime() {
        return sleepingTime;
    }

    public void setSleepingTime(String sleepingTime) {
        this.sleepingTime = sleepingTime;
    }

    public String getSleepType() {
        return sleepType;
    }

    public void setSleepType(String sleepType) {
        this.sleepType = sleepType;
    }

    public int getIssync() {
        return issync;
    }

    public void setIssync(int issync) {
        this.issync = issync;
    }

    public String getRandomid() {
        return randomid;
    }

    public void setRandomid(String randomid) {
        this.randomid = randomid;
    }
}
