/*
 * Mutable holder for one list item: setters store values as given and getters return them, with no
 * validation or copying, so unset text fields read as null and videoId as 0.
 */
package com.melsarel.solvedge.budapp.main.model;

/**
 * One Fill Out / Read / Watch item (form, survey or video) of the document lists.
 */
public class FillOutData {
    /**
     * The only numeric field; every other field is text kept exactly as set.
     */
    private int videoId;
    private String name;
    private String description;
    private String videoType;
    private String imagePath;
    private String fileFormat;
    /**
     * Text rather than a date type, and null until set, so code reading getViewedDate must allow
     * for items that were never given a viewed date.
     */
    private String viewedDate;
    /**
     * filePath and imagePath are independent strings; nothing here checks that either names an
     * existing file.
     */
    private String filePath;
    private String shortTitle;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public String getViewedDate() {
        return viewedDate;
    }

    public void setViewedDate(String viewedDate) {
        this.viewedDate = viewedDate;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }
}
