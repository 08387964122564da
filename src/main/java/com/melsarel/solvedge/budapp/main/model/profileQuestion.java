/*
 * Mutable record of one profile question and its answer. Here the result-detail id and account id
 * are kept as Strings, unlike the ints in profileAnswerData. Two question-id fields that differ
 * only in case live side by side.
 */
package com.melsarel.solvedge.budapp.main.model;

public class profileQuestion   {
    /**
     * The int questionId is what getQuestionId returns; the String QuestionId below has a setter
     * but no getter.
     */
    private int questionId;
    private String QuestionId;
    private String questionName;
    private String Answers;
    private String randomId;
    private int issync;
    private String profileResultDetailId;
    private String userAccountId;
    public String getProfileResultDetailId() {
        return profileResultDetailId;
    }

    public void setProfileResultDetailId(String profileResultDetailId) {
        this.profileResultDetailId = profileResultDetailId;
    }

    public String getUserAccountId() {
        return userAccountId;
    }

    public void setUserAccountId(String userAccountId) {
        this.userAccountId = userAccountId;
    }

    /**
     * The String overload writes QuestionId, not questionId, so the value it sets is not visible
     * through getQuestionId.
     */
    public void setQuestionId(String questionId) {
        QuestionId = questionId;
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
        return randomId;
    }

    public void setRandomId(String randomId) {
        this.randomId = randomId;
    }

    public int getQuestionId() {
        return questionId;
    }

    /**
     * The int overload is the one that feeds getQuestionId.
     */
    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }
}
