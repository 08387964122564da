/*
 * Mutable holder for one medication row: setters store each value as given and getters return it,
 * with no checks or conversions. Dates are strings, while ids and flags are ints that default to
 * 0, so an unset flag is 0 and never the yes value 1. Nothing ties related fields together, so
 * callers must keep them consistent themselves.
 */
package com.melsarel.solvedge.budapp.main.model;

/**
 * One medication of the patient. The dose-time and food flags are ints, 1 for yes.
 */
public class medication {
    private int medicId;
    private int patientId;
    private int patsSWFId;
    private int mediMasterId;
    private String medName;
    /**
     * Start and end dates are text, and no ordering between them is checked here.
     */
    private String startDate;
    private String endDate;
    /**
     * Morning, afternoon and night are independent ints, so any combination of the three can be
     * set; nothing limits them to 0 or 1.
     */
    private int morning;
    private int afternoon;
    private int night;
    private String randomId;
    /**
     * Also an int that is 0 until set; nothing here restricts its values.
     */
    private int active;
    private String createdDate;
    private int isSync;
    /**
     * medValue is an int amount and medValueType the text that goes with it; they are set
     * separately, so a caller has to set both.
     */
    private int medValue;
    private String medValueType;
    /**
     * afterFood and beforeFood are separate flags; nothing here stops both being 1, or both 0.
     */
    private int afterFood;
    private int beforeFood;

    public int getMedicId() {
        return medicId;
    }

    public void setMedicId(int medicId) {
        this.medicId = medicId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public void setPatsSWFId(int patsSWFId) {
        this.patsSWFId = patsSWFId;
    }

    public void setMediMasterId(int mediMasterId) {
        this.mediMasterId = mediMasterId;
    }

    public String getMedName() {
        return medName;
    }

    public void setMedName(String medName) {
        this.medName = medName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getMorning() {
        return morning;
    }

    public void setMorning(int morning) {
        this.morning = morning;
    }

    public int getAfternoon() {
        return afternoon;
    }

    public void setAfternoon(int afternoon) {
        this.afternoon = afternoon;
    }

    public int getNight() {
        return night;
    }

    public void setNight(int night) {
        this.night = night;
    }

    public void setRandomId(String randomId) {
        this.randomId = randomId;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public void setMedValue(int medValue) {
        this.medValue = medValue;
    }

    public String getMedValueType() {
        return medValueType;
    }

    public void setMedValueType(String medValueType) {
        this.medValueType = medValueType;
    }

    public int getAfterFood() {
        return afterFood;
    }

    public void setAfterFood(int afterFood) {
        this.afterFood = afterFood;
    }

    public int getBeforeFood() {
        return beforeFood;
    }

    public void setBeforeFood(int beforeFood) {
        this.beforeFood = beforeFood;
    }
}
