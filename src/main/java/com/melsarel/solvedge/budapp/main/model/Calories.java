/*
 * Mutable record that pairs an integer id and a date held as text with two int counts, one for
 * steps and one for calories burnt.
 */
package com.melsarel.solvedge.budapp.main.model;

public class Calories {
    private int caloriesid;
    private String createddate;
    /**
     * Both counts are plain ints that start at 0, so an unset count reads the same as a stored
     * zero.
     */
    private int stepCount;
    private int caloriesburnt;

    public int getCaloriesid() {
        return caloriesid;
    }

    public void setCaloriesid(int caloriesid) {
        this.caloriesid = caloriesid;
    }

    public String getCreateddate() {
        return createddate;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }


    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getCaloriesburnt() {
        return caloriesburnt;
    }

    public void setCaloriesburnt(int caloriesburnt) {
        this.caloriesburnt = caloriesburnt;
    }
}
