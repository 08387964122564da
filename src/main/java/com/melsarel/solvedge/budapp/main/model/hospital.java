package com.melsarel.solvedge.budapp.main.model;

/**
 * The patient's hospital; its code names the folder of uploaded patient images.
 */
public class hospital {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
