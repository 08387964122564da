/*
 * Mutable record of one weight reading: an int id, two dates as text, a String id and a float
 * weight value, each with a plain getter and setter.
 */
package com.melsarel.solvedge.budapp.main.model;

public class HealthWeight {
    private int HWId;
    private String createdDate;
    private String measurmentDate;
    /**
     * A String id kept beside the int HWId; the two are set independently.
     */
    private String randomId;

    public String getMeasurmentDate() {
        return measurmentDate;
    }

    public void setMeasurmentDate(String measurmentDate) {
        this.measurmentDate = measurmentDate;
    }

    public String getRandomId() {
        return randomId;
    }

    public void setRandomId(String randomId) {
        this.randomId = randomId;
    }

    public int getHWId() {
        return HWId;
    }

    public void setHWId(int hWId) {
        HWId = hWId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public float getWeightValue() {
        return weightValue;
    }

    public void setWeightValue(float weightValue) {
        this.weightValue = weightValue;
    }

    /**
     * Declared after its accessors, which Java allows; the explicit 0 matches the float default.
     */
    private float weightValue=0;

}
