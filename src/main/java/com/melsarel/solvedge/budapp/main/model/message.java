/*
 * Mutable holder for one message: setters store values as given and getters return them, with no
 * checks. Ids are ints that default to 0, and text fields default to null.
 */
package com.melsarel.solvedge.budapp.main.model;

/**
 * One message of the patient's care team, with the sender's account details.
 */
public class message {
    private String title;
    private String description;
    private int sentBy;
    private int patientId;
    /**
     * Path text only; nothing here loads it.
     */
    private String imagePath;
    private int HSP_CC_Id;
    private String gender;
    /**
     * Kept as text; nothing here parses it, so sorting messages by it depends on the stored
     * format.
     */
    private String sentDate;
    /**
     * Its accessors have a lower-case c after get and set: getcUseruseraccountId and
     * setcUseruseraccountId.
     */
    private int cUseruseraccountId;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSentBy() {
        return sentBy;
    }

    public void setSentBy(int sentBy) {
        this.sentBy = sentBy;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setHSP_CC_Id(int HSP_CC_Id) {
        this.HSP_CC_Id = HSP_CC_Id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSentDate() {
        return sentDate;
    }

    public void setSentDate(String sentDate) {
        this.sentDate = sentDate;
    }

    public int getcUseruseraccountId() {
        return cUseruseraccountId;
    }

    public void setcUseruseraccountId(int cUseruseraccountId) {
        this.cUseruseraccountId = cUseruseraccountId;
    }
}
