package com.melsarel.solvedge.budapp.main.model;

import com.google.gson.annotations.SerializedName;

/**
 * The login answer of patCheckStatus/... Gson fills these fields from the JSON keys named below.
 * status is "success" or "failed"; on success randomID + deviceKey make the sync key.
 */
public class patCheckStatus {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("randomID")
    private String randomID;
    @SerializedName("deviceKey")
    private String deviceKey;
    @SerializedName("patientId")
    private int patientId;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getRandomID() {
        return randomID;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public int getPatientId() {
        return patientId;
    }
}
