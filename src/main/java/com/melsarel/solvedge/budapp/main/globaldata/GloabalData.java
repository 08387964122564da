package com.melsarel.solvedge.budapp.main.globaldata;

import android.app.Application;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The application object (manifest android:name). It holds the database handles the splash screen
 * opens, and the name of the screen to return to after the Fitbit sign-in ("vitals" or "sleep").
 */
public class GloabalData extends Application {

    private SQLiteDatabase sqLiteReadDatabase;
    private SQLiteDatabase sqLiteReadWriteDatabase;
    private String navigationName;

    public SQLiteDatabase getSqLiteReadDatabase() {
        return sqLiteReadDatabase;
    }

    public void setSqLiteReadDatabase(SQLiteDatabase sqLiteReadDatabase) {
        this.sqLiteReadDatabase = sqLiteReadDatabase;
    }

    public SQLiteDatabase getSqLiteReadWriteDatabase() {
        return sqLiteReadWriteDatabase;
    }

    public void setSqLiteReadWriteDatabase(SQLiteDatabase sqLiteReadWriteDatabase) {
        this.sqLiteReadWriteDatabase = sqLiteReadWriteDatabase;
    }

    public String getNavigationName() {
        return navigationName;
    }

    public void setNavigationName(String navigationName) {
        this.navigationName = navigationName;
    }
}
