/*
 * Pairs an appointment title with its date, which is kept as an unparsed String.
 */
package com.melsarel.solvedge.budapp.main.model;

public class appoinmentlist {
    private String title;
    private String appoinmentdate;

    public String getAppoinmentdate() {
        return appoinmentdate;
    }

    public void setAppoinmentdate(String appoinmentdate) {
        this.appoinmentdate = appoinmentdate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
