/*
 * Mutable record of one tip: heading, image path, message, a separate tip-of-the-day text, and int
 * fields for its id, a day number and its creator. Accessors copy each field in or out with no
 * checks.
 */
package com.melsarel.solvedge.budapp.main.model;

public class TipsData {
    private String heading;
    private String imagePath;
    private int tipsId;
    /**
     * A plain int with no range enforced here, and it starts at 0 until set.
     */
    private int tipsday;
    private String message;
    private int createdby;
    /**
     * A String kept apart from message; setting one does not change the other.
     */
    private String tipOfTheDay;
    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getTipsId() {
        return tipsId;
    }

    public void setTipsId(int tipsId) {
        this.tipsId = tipsId;
    }

    public int getTipsday() {
        return tipsday;
    }

    public void setTipsday(int tipsday) {
        this.tipsday = tipsday;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCreatedby() {
        return createdby;
    }

    public void setCreatedby(int createdby) {
        this.createdby = createdby;
    }

    public String getTipOfTheDay() {
        return tipOfTheDay;
    }

    public void setTipOfTheDay(String tipOfTheDay) {
        this.tipOfTheDay = tipOfTheDay;
    }
}
