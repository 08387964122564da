/*
 * Mutable record linking a patient id to a stage workflow id, along with its own id, an int named
 * HSP_CC_ID, a current episode id and an lmp value kept as text.
 */
package com.melsarel.solvedge.budapp.main.model;

public class patientstageworkflow {
    private int PatientSWFId;
    private int PatientId;
    private int StageWorkflowId;
    private int HSP_CC_ID;
    /**
     * Plain int that starts at 0; nothing here checks it against the other ids.
     */
    private int currentEpisodeId;
    /**
     * Stored as an unparsed String with no format check.
     */
    private String lmp;

    public String getLmp() {
        return lmp;
    }

    public void setLmp(String lmp) {
        this.lmp = lmp;
    }

    public int getPatientSWFId() {
        return PatientSWFId;
    }

    public void setPatientSWFId(int patientSWFId) {
        PatientSWFId = patientSWFId;
    }

    public int getPatientId() {
        return PatientId;
    }

    public void setPatientId(int patientId) {
        PatientId = patientId;
    }

    public int getStageWorkflowId() {
        return StageWorkflowId;
    }

    public void setStageWorkflowId(int stageWorkflowId) {
        StageWorkflowId = stageWorkflowId;
    }

    public int getHSP_CC_ID() {
        return HSP_CC_ID;
    }

    public void setHSP_CC_ID(int hSP_CC_ID) {
        HSP_CC_ID = hSP_CC_ID;
    }

    public int getCurrentEpisodeId() {
        return currentEpisodeId;
    }

    public void setCurrentEpisodeId(int currentEpisodeId) {
        this.currentEpisodeId = currentEpisodeId;
    }
}
