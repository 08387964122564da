/*
 * Mutable record of four int ids (pSWDID, a patient survey mapping, a hospital survey mapping and
 * a current episode), each with a plain getter and setter.
 */
package com.melsarel.solvedge.budapp.main.model;

public class psw {
    private int pSWDID;
    private int patientSurveyMappingId;
    private int HospitalSurveyMappingId;
    /**
     * Every field is an int with no initializer, so an unset id reads as 0.
     */
    private int currentEpisode;

    public int getPatientSurveyMappingId() {
        return patientSurveyMappingId;
    }

    public void setPatientSurveyMappingId(int patientSurveyMappingId) {
        this.patientSurveyMappingId = patientSurveyMappingId;
    }

    public int getHospitalSurveyMappingId() {
        return HospitalSurveyMappingId;
    }

    public void setHospitalSurveyMappingId(int hospitalSurveyMappingId) {
        HospitalSurveyMappingId = hospitalSurveyMappingId;
    }

    public int getCurrentEpisode() {
        return currentEpisode;
    }

    public void setCurrentEpisode(int currentEpisode) {
        this.currentEpisode = currentEpisode;
    }

    /**
     * The accessor names keep the lowercase leading p of the field, which gives getpSWDID and
     * setpSWDID.
     */
    public int getpSWDID() {
        return pSWDID;
    }

    public void setpSWDID(int pSWDID) {
        this.pSWDID = pSWDID;
    }
}
