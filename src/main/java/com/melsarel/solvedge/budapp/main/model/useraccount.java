/*
 * Mutable holder for one user account: two int identifiers, first and last name, title,
 * description, image path and gender. Each value is stored as given with no checks, so unset text
 * fields are null and the ids are 0.
 */
package com.melsarel.solvedge.budapp.main.model;

/**
 * A user account (care team member or the patient's own account).
 */
public class useraccount {
    private int userAccountId;
    /**
     * A second int identifier beside userAccountId; the two are set independently and nothing here
     * keeps them related.
     */
    private int userAccountKey;
    private String firstName;
    /**
     * First and last name are kept separate; any joining of them for display is left to whatever
     * reads the getters.
     */
    private String lastName;
    private String title;
    private String description;
    private String imagePath;
    private String gender;

    public int getUserAccountId() {
        return userAccountId;
    }

    public void setUserAccountId(int userAccountId) {
        this.userAccountId = userAccountId;
    }

    public void setUserAccountKey(int userAccountKey) {
        this.userAccountKey = userAccountKey;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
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

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
