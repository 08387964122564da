/*
 * Mutable record of one survey question: an int id, the question text, a type, three foreign keys
 * stored as Strings, a sequence number and an active flag.
 */
package com.melsarel.solvedge.budapp.main.model;

public class question {
    private int questionId;
    private String question;
    private String question_type;
    /**
     * The three foreign keys are Strings here, though answerchoice stores answertype_fk as an int.
     */
    private String  survey_fk;
    private String answertype_fk;
    private String      qrb_fk;
    /**
     * Starts at 0, and nothing here orders questions by it.
     */
    private int seqno;
    /**
     * Starts false until setActive(true) is called.
     */
    private boolean active;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public String getSurvey_fk() {
        return survey_fk;
    }

    public void setSurvey_fk(String survey_fk) {
        this.survey_fk = survey_fk;
    }

    public String getAnswertype_fk() {
        return answertype_fk;
    }

    public void setAnswertype_fk(String answertype_fk) {
        this.answertype_fk = answertype_fk;
    }

    public String getQrb_fk() {
        return qrb_fk;
    }

    public void setQrb_fk(String qrb_fk) {
        this.qrb_fk = qrb_fk;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getSeqno() {
        return seqno;
    }

    public void setSeqno(int seqno) {
        this.seqno = seqno;
    }
}
