/*
 * Mutable record of one set of profile answers: its own id, a user account id, question ids and
 * answers each stored as a single String, an int sync flag and a String id.
 */
package com.melsarel.solvedge.budapp.main.model;

public class profileAnswerData {
    private int ProfileResultDetailId;
    private int UserAccountId;
    /**
     * Question ids and answers are single Strings that start empty, not lists, and no splitting or
     * pairing happens here.
     */
    private String QuestionIds="";
    private String Answers="";
    /**
     * An int sync flag starting at 0; the setter stores any value.
     */
    private int issync;
    /**
     * Starts as an empty string rather than null.
     */
    private String RandomId="";

    public int getProfileResultDetailId() {
        return ProfileResultDetailId;
    }

    public void setProfileResultDetailId(int profileResultDetailId) {
        ProfileResultDetailId = profileResultDetailId;
    }

    public int getUserAccountId() {
        return UserAccountId;
    }

    public void setUserAccountId(int userAccountId) {
        UserAccountId = userAccountId;
    }

    public String getQuestionIds() {
        return QuestionIds;
    }

    public void setQuestionIds(String questionIds) {
        QuestionIds = questionIds;
    }

    public String getAnswers() {
        return Answers;
    }

    public void setAnswers(String answers) {
        Answers = answers;
    }

    public int getIssync() {
        return issync;
    }

    public void setIssync(int issync) {
        this.issync = issync;
    }

    public String getRandomId() {
        return RandomId;
    }

    public void setRandomId(String randomId) {
        RandomId = randomId;
    }
}
