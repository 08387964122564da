/*
 * Mutable record of one medication allergy entry with a name, image path, creation date, int id
 * and String id.
 */
package com.melsarel.solvedge.budapp.main.model;

public class MedicationAllergies {
    /**
     * Name and image path start as empty strings, so their getters return non-null unless a setter
     * is given null; createdDate and randomid start null.
     */
    private String mediname="";
    private String createdDate;
    private String imgPath="";
    private int amid;
    private String randomid;

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public int getAmid() {
        return amid;
    }

    public void setAmid(int amid) {
        this.amid = amid;
    }

    public String getMediname() {
        return mediname;
    }

    public void setMediname(String mediname) {
        this.mediname = mediname;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getRandomid() {
        return randomid;
    }

    public void setRandomid(String randomid) {
        this.randomid = randomid;
    }
}
