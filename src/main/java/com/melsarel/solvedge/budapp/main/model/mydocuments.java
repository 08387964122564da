/*
 * Serializable record of one document entry: several int ids, a String id, a title, a name, a
 * type, an image path and two dates as text, plus an active flag. Every accessor reads or writes a
 * single field with no checks or conversion. Two int fields have names that differ only by the
 * case of the final letter and are stored and accessed separately.
 */
package com.melsarel.solvedge.budapp.main.model;

import java.io.Serializable;

public class mydocuments implements Serializable {
    private int documentId;
    private String title;
    private int patientId;
    private int patSWFId;
    private String randomId;
    /**
     * Distinct from docMasterID below: getDocMasterId and setDocMasterId touch only this field, so
     * code must use the matching pair consistently.
     */
    private int docMasterId;
    private String imagepath;
    /**
     * Upload date and createddate are separate unparsed Strings; nothing here keeps them in step.
     */
    private String imageuploadDate;
    /**
     * Read and written only through getDocMasterID and setDocMasterID, independent of docMasterId
     * above.
     */
    private int docMasterID;
    private String docName;
    private String docType;
    private String createddate;
    /**
     * Starts false until setActive(true) is called.
     */
    private boolean active;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDocMasterID() {
        return docMasterID;
    }

    public void setDocMasterID(int docMasterID) {
        this.docMasterID = docMasterID;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getCreateddate() {
        return createddate;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }

    public int getDocumentId() {
        return documentId;
    }

    public void setDocumentId(int documentId) {
        this.documentId = documentId;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public int getPatSWFId() {
        return patSWFId;
    }

    public void setPatSWFId(int patSWFId) {
        this.patSWFId = patSWFId;
    }

    public int getDocMasterId() {
        return docMasterId;
    }

    public void setDocMasterId(int docMasterId) {
        this.docMasterId = docMasterId;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getImageuploadDate() {
        return imageuploadDate;
    }

    public void setImageuploadDate(String imageuploadDate) {
        this.imageuploadDate = imageuploadDate;
    }

    public String getRandomId() {
        return randomId;
    }

    public void setRandomId(String randomId) {
        this.randomId = randomId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
