/*
 * Plain holder for one patient's record: each field has a setter that stores the value as given,
 * and all but two have a matching getter, with no checks or conversion. Unset text fields stay
 * null and patientId stays 0. Every value except the id is a string, so any formatting or parsing,
 * of dates or scores for example, is left to the code that reads it.
 */
package com.melsarel.solvedge.budapp.main.model;

/**
 * Filled by SqliteStorage from the patient's row; read by the name, message and profile screens.
 * LasttName keeps its spelling on both the getter and the setter.
 */
public class PatientDetails {
    /**
     * Kept as text, so leading zeros or separators in the number survive unchanged.
     */
    private String adharCardNo;
    private String currentStage;
    /**
     * Kept as text; the accessors are getDOB and setDOB, matching the field's upper-case name.
     */
    private String DOB;
    private String description;
    private String emailAddress;
    private String firstName;
    private String gender;
    /**
     * A path string only; nothing here loads or checks the file.
     */
    private String imagePath;
    private String lasttName;
    private String mrd;
    /**
     * A string, not a number: whatever text is stored is returned as is.
     */
    private String obgScore;
    /**
     * The only int field, 0 when never set because Java defaults ints to zero.
     */
    private int patientId;
    private String phone;

    public String getAdharCardNo() {
        return adharCardNo;
    }

    public void setAdharCardNo(String adharCardNo) {
        this.adharCardNo = adharCardNo;
    }

    public void setCurrentStage(String currentStage) {
        this.currentStage = currentStage;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getLasttName() {
        return lasttName;
    }

    public void setLasttName(String lasttName) {
        this.lasttName = lasttName;
    }

    public String getMrd() {
        return mrd;
    }

    public void setMrd(String mrd) {
        this.mrd = mrd;
    }

    public String getObgScore() {
        return obgScore;
    }

    public void setObgScore(String obgScore) {
        this.obgScore = obgScore;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
