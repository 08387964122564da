/*
 * Carries one survey's descriptive data as a mutable bean: ids and codes, name, description, short
 * title, introduction, image path, creator and creation date, several pattern strings, reviewer
 * and ownership group ids, and active, summary-score and scoreable flags. Every accessor reads or
 * writes its field directly, with no validation, so a field holds null, 0 or false until its
 * setter runs. Fields are declared in three groups spread through the class, and where they sit
 * has no effect on behaviour.
 */
package com.melsarel.solvedge.budapp.main.model;

public class survey {
    /**
     * This int key is kept separately from the string SurveyId, and nothing in this class ties the
     * two together.
     */
    private int surveypk;
    private String SurveyId;
    private String SurveyName;
    private String SurveyCode;
    private String Description;
    private boolean active;
    private String CreatedDate;
    private String ImagePath;
    private String CreatedBy;
    private String survey_part;
    private String introduction;
    private String BranchPattern;
    private String PhyScorePattern;

    public int getSurveypk() {
        return surveypk;
    }

    public void setSurveypk(int surveypk) {
        this.surveypk = surveypk;
    }

    public String getSurveyId() {
        return SurveyId;
    }

    /**
     * No "this." is needed here because Java names are case-sensitive, so the parameter surveyId
     * does not hide the field SurveyId. The setters for the other capitalised fields rely on the
     * same difference, and renaming a parameter to match its field exactly would turn the
     * assignment into a self-assignment that leaves the field unchanged.
     */
    public void setSurveyId(String surveyId) {
        SurveyId = surveyId;
    }

    public String getSurveyName() {
        return SurveyName;
    }

    public void setSurveyName(String surveyName) {
        SurveyName = surveyName;
    }

    public String getSurveyCode() {
        return SurveyCode;
    }

    public void setSurveyCode(String surveyCode) {
        SurveyCode = surveyCode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getSurvey_part() {
        return survey_part;
    }

    public void setSurvey_part(String survey_part) {
        this.survey_part = survey_part;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getBranchPattern() {
        return BranchPattern;
    }

    public void setBranchPattern(String branchPattern) {
        BranchPattern = branchPattern;
    }

    public String getPhyScorePattern() {
        return PhyScorePattern;
    }

    public void setPhyScorePattern(String phyScorePattern) {
        PhyScorePattern = phyScorePattern;
    }

    public String getFuncScorePattern() {
        return FuncScorePattern;
    }

    public void setFuncScorePattern(String funcScorePattern) {
        FuncScorePattern = funcScorePattern;
    }

    public String getAnsChoiceMsgPattern() {
        return ansChoiceMsgPattern;
    }

    public void setAnsChoiceMsgPattern(String ansChoiceMsgPattern) {
        this.ansChoiceMsgPattern = ansChoiceMsgPattern;
    }

    public String getScoreMsgPattern() {
        return scoreMsgPattern;
    }

    public void setScoreMsgPattern(String scoreMsgPattern) {
        this.scoreMsgPattern = scoreMsgPattern;
    }

    /**
     * These accessor names drop the field's "is" prefix, so the property is exposed as
     * summaryScore while the field itself stays isSummaryScore.
     */
    public boolean isSummaryScore() {
        return isSummaryScore;
    }

    public void setSummaryScore(boolean summaryScore) {
        isSummaryScore = summaryScore;
    }

    public int getAssignedReviewerGroupId() {
        return AssignedReviewerGroupId;
    }

    public void setAssignedReviewerGroupId(int assignedReviewerGroupId) {
        AssignedReviewerGroupId = assignedReviewerGroupId;
    }

    public int getAssignedOwnershipGroupId() {
        return AssignedOwnershipGroupId;
    }

    public void setAssignedOwnershipGroupId(int assignedOwnershipGroupId) {
        AssignedOwnershipGroupId = assignedOwnershipGroupId;
    }

    /**
     * These fields, and the group further down, are declared after the accessors that use them,
     * which Java allows for instance fields.
     */
    private String FuncScorePattern;
    private String ansChoiceMsgPattern;
    private String scoreMsgPattern;
    private boolean isSummaryScore;
    /**
     * Both group ids are primitive ints, so an unset value reads as 0, not null.
     */
    private int  AssignedReviewerGroupId;
    private int AssignedOwnershipGroupId;


    public String getOrgSurveyCode() {
        return orgSurveyCode;
    }

    public void setOrgSurveyCode(String orgSurveyCode) {
        this.orgSurveyCode = orgSurveyCode;
    }

    /**
     * This getter keeps the whole field name after "is", giving isIsscoreable, and callers must
     * use this exact spelling.
     */
    public boolean isIsscoreable() {
        return isscoreable;
    }

    public void setIsscoreable(boolean isscoreable) {
        this.isscoreable = isscoreable;
    }

    private String orgSurveyCode;
    private boolean isscoreable;
    private String shortTitle;

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }
}
