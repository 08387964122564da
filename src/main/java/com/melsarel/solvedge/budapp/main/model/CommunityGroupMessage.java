/*
 * Holds one community message's sender id, receiver id, send date and text together with patient
 * name, gender, image path and several account and patient ids. Each accessor reads or assigns one
 * field with no validation. No field has an initializer, so ints start at 0 and Strings at null
 * until set. Unlike AllPatient, this class does not implement Serializable.
 */
package com.melsarel.solvedge.budapp.main.model;

public class CommunityGroupMessage {
    private String FirstName;
    private String LastName;
    private String Gender;
    private String ImagePath;
    private int PatientId;
    private int SentBy;
    /**
     * Separate from userAccountId below; each has its own getter and setter, and nothing here
     * keeps the two equal.
     */
    private int userUserAccountId;
    private int RecivedBy;
    /**
     * The send date is stored as text; no format is parsed or checked here.
     */
    private String SendDate;
    private int userAccountId;
    private int createdBy;
    /**
     * Free message text, null until setDescription is called.
     */
    private String description;

    public int getUserUserAccountId() {
        return userUserAccountId;
    }

    public void setUserUserAccountId(int userUserAccountId) {
        this.userUserAccountId = userUserAccountId;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSentBy() {
        return SentBy;
    }

    public void setSentBy(int sentBy) {
        SentBy = sentBy;
    }

    public int getRecivedBy() {
        return RecivedBy;
    }

    public void setRecivedBy(int recivedBy) {
        RecivedBy = recivedBy;
    }

    public String getSendDate() {
        return SendDate;
    }

    public void setSendDate(String sendDate) {
        SendDate = sendDate;
    }

    public int getUserAccountId() {
        return userAccountId;
    }

    public void setUserAccountId(int userAccountId) {
        this.userAccountId = userAccountId;
    }

    public int getPatientId() {
        return PatientId;
    }

    public void setPatientId(int patientId) {
        PatientId = patientId;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }
}
