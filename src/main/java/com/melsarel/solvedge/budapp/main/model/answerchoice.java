/*
 * Mutable record of one answer choice: its own int id, an int link to an answer type, the choice
 * text and a sequence number.
 */
package com.melsarel.solvedge.budapp.main.model;

public class answerchoice {
    private int choicetypeId;
    /**
     * An int here, whereas question stores its answertype_fk as a String, so matching the two
     * needs a conversion.
     */
    private int answertype_fk;
    private String choice_type;
    /**
     * Starts at 0, and nothing here sorts choices by it.
     */
    private int sequence_no;

    public int getChoicetypeId() {
        return choicetypeId;
    }

    public void setChoicetypeId(int choicetypeId) {
        this.choicetypeId = choicetypeId;
    }

    public int getAnswertype_fk() {
        return answertype_fk;
    }

    public void setAnswertype_fk(int answertype_fk) {
        this.answertype_fk = answertype_fk;
    }

    public String getChoice_type() {
        return choice_type;
    }

    public void setChoice_type(String choice_type) {
        this.choice_type = choice_type;
    }

    public int getSequence_no() {
        return sequence_no;
    }

    public void setSequence_no(int sequence_no) {
        this.sequence_no = sequence_no;
    }
}
