/*
 * Mutable record of one heart-rate reading: an int id, the value as an int, a String id, and two
 * dates held as text, one for creation and one for when it was taken.
 */
package com.melsarel.solvedge.budapp.main.model;

public class HeartRateModel {
    private int hrid;
    private String createdDate;
    /**
     * Whole numbers only; any fraction must be dropped before setHrvalue.
     */
    private int hrvalue;
    private String randomid;
    private String hrtakendate;

    public int getHrid() {
        return hrid;
    }

    public void setHrid(int hrid) {
        this.hrid = hrid;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public int getHrvalue() {
        return hrvalue;
    }

    public void setHrvalue(int hrvalue) {
        this.hrvalue = hrvalue;
    }

    public String getRandomid() {
        return randomid;
    }

    public void setRandomid(String randomid) {
        this.randomid = randomid;
    }

    public String getHrtakendate() {
        return hrtakendate;
    }

    public void setHrtakendate(String hrtakendate) {
        this.hrtakendate = hrtakendate;
    }
}
