/*
 * Shows a splash screen for five seconds and then sends the user to login, call-name entry, an
 * appointment reminder or audit sync, depending on extracted data folders on disk and values in
 * shared preferences. onCreate loads the SQLCipher native libraries, reads the stored call name
 * and, if the database file is already there, puts read and read-write database handles into the
 * application object. The delayed runnable picks the destination. When a reminder is due,
 * setAppoinmentScreen makes the decision, and appoinmentNotificationProcess builds the message
 * text and writes ViewedIdentify rows keyed on the same date, viewed type and category that the
 * viewed-status checks query. onDestroy cancels the pending routing.
 */
package com.melsarel.solvedge.budapp.main;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.melsarel.solvedge.budapp.main.activityview.Acticity_CallName;
import com.melsarel.solvedge.budapp.main.activityview.ActivityAuditSyn;
import com.melsarel.solvedge.budapp.main.activityview.ActivityShowMessage;
import com.melsarel.solvedge.budapp.main.globaldata.GloabalData;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.Appointment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class ActivitySplashScreen extends AppCompatActivity {

    /**
     * Same preference file that Acticity_CallName writes the "callName" key into.
     */
    public static final String MY_PREFS_NAME = "BudAppShared";
    /**
     * Created in createSQLiteDatabaseInstance whether or not the database file exists, and used by
     * both appointment methods.
     */
    SqliteStorage sqliteObj;
    GloabalData globalVariable;
    SharedPreferences.Editor editor;

    /**
     * Read once in onCreate and used only in the reminder text; the runnable reads the key again
     * for its own routing decision.
     */
    String callName = "";
    int appoinmentViewed = 0;
    /**
     * Filled by appoinmentNotificationProcess and sent as the "message" extra; it stays empty if
     * none of that method's three cases match.
     */
    String appoinmentViewMessage = "";
    /**
     * Created while the activity is constructed on the main thread, so the posted runnable runs on
     * the UI thread.
     */
    Handler splashHandler = new Handler();
    /**
     * Kept in a field so that onDestroy can remove exactly the callback that was posted.
     */
    Runnable splashRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this line has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_splashscreen);

        // SQLCipher needs its native libraries loaded before any database opens, so this call
        // comes before createSQLiteDatabaseInstance.
        SQLiteDatabase.loadLibs(this);
        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        callName = prefs.getString("callName", "");
        /* *************Common GlobalData Variable********* */
        globalVariable = (GloabalData) getApplicationContext();

        /* *************SQLiteDatabase Instance************** */
        createSQLiteDatabaseInstance();

        // After 5000 ms the checks run in this order: a missing extracted folder, a "loadingstage"
        // of "start", an empty call name, a due reminder, and otherwise audit sync. The first
        // check that matches decides the screen.
        splashHandler.postDelayed(splashRunnable = new Runnable() {
            @Override
            public void run() {
                Intent activityIntent = null;
                SharedPreferences sharedPrefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                int patientId = sharedPrefs.getInt("patientId", 0);
                String callname = sharedPrefs.getString("callName", "");
                String loadingdataflag = sharedPrefs.getString("loadingstage","");
                Log.i("BudApp", "Splash Screen---->"+callname);
                // checkDirectory returns true when either folder is missing. In that case the
                // stored patientId is reset to 0 before login opens.
                if (checkDirectory()) {
                    editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                    editor.putInt("patientId", 0);
                    // commit writes synchronously, so the reset is stored before the login screen
                    // starts.
                    editor.commit();
                    activityIntent = new Intent(ActivitySplashScreen.this, ActivityLogin.class);
                    startActivity(activityIntent);
                } else {
                    // A load that is still flagged "start" sends the user back to login instead of
                    // continuing.
                    if (loadingdataflag.equals("start")) {
                        activityIntent = new Intent(ActivitySplashScreen.this, ActivityLogin.class);
                        startActivity(activityIntent);
                    } else {
                        // With no stored call name, the call-name screen opens with frompage
                        // "splash"; after the name is saved, that screen goes on to
                        // ActivityAuditSyn.
                        if (callname.equals("")) {
                            activityIntent = new Intent(ActivitySplashScreen.this, Acticity_CallName.class);
                            activityIntent.putExtra("frompage", "splash");
                            startActivity(activityIntent);
                        } else {
                            // Checking for today's and tomorrow's appointments
                            if (setAppoinmentScreen()) {
                                // Must run before the intent is built, because this call fills
                                // appoinmentViewMessage.
                                appoinmentNotificationProcess();
                                activityIntent = new Intent(ActivitySplashScreen.this, ActivityShowMessage.class);
                                activityIntent.putExtra("message", appoinmentViewMessage);
                                activityIntent.putExtra("navigation", "auditSync");
                                startActivity(activityIntent);
                            } else {
                                activityIntent = new Intent(ActivitySplashScreen.this, ActivityAuditSyn.class);
                                startActivity(activityIntent);
                            }
                        }
                    }

                }
                // Removes the splash from the back stack, so pressing Back on the next screen does
                // not return here.
                finish();
            }
        }, 5000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash closed with Back, or replaced on rotation (the new one posts its own delay),
        // routes nowhere.
        splashHandler.removeCallbacks(splashRunnable);
    }

    /* *************sQLitedaabase Instance Creation********* */

    private void createSQLiteDatabaseInstance() {
        SQLiteDatabase sqLiteReadDatabase;
        SQLiteDatabase sqLiteReadWriteDatabase;
        // Only the existence of this file is checked here; SqliteStorage opens the databases
        // itself.
        String sqLiteDatabase = getApplicationInfo().dataDir + "/databases/" + "iRippleCARE16.sqlite";

        File file = new File(sqLiteDatabase);
        Log.i("BudApp", "File Exist -->" + file.exists());
        sqliteObj = new SqliteStorage(this);
        // The global handles are set only when the file already exists; otherwise the application
        // object keeps whatever it held before.
        if (file.exists()) {
            sqLiteReadDatabase = SqliteStorage.openReadDatabaseGlobal();
            sqLiteReadWriteDatabase = SqliteStorage.openReadWriteDatabaseGlobal();
            globalVariable.setSqLiteReadDatabase(sqLiteReadDatabase);
            globalVariable.setSqLiteReadWriteDatabase(sqLiteReadWriteDatabase);
        }
    }

    /* *************Validation For Direcotry********* */
    private Boolean checkDirectory() {
        // Returns false only when both resultdata and surveydata exist as directories under
        // files/ExtractLoc. For example, resultdata present and surveydata absent gives true.
        boolean resultDirectory = false;
        boolean surveyDirectory = false;
        boolean flag = true;

        String resultFile = getApplicationInfo().dataDir
                + "/files/ExtractLoc/resultdata";
        String surveyFile = getApplicationInfo().dataDir
                + "/files/ExtractLoc/surveydata";

        File resultfileDir = new File(resultFile);
        File surveyFileDir = new File(surveyFile);
        resultDirectory = resultfileDir.isDirectory();
        surveyDirectory = surveyFileDir.isDirectory();
        if (resultDirectory == true && surveyDirectory == true) {
            flag = false;
        }
        return flag;
    }

    /* *************Appoinment Screen Check for today and tomorrow********* */
    private boolean setAppoinmentScreen() {

        // Returns true for an unviewed appointment today at any hour. An unviewed appointment
        // tomorrow counts only from 18:00 on, through getDueTime. Example: no appointment today
        // and one tomorrow gives false at 17:30 and true at 18:05.
        boolean flag = false;
        int todayAppointment = 0;
        int tomAppointment = 0;
        String tomDate = "";
        String todayDate = "";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        // Dates become "yyyy-MM-dd 00:00:00" midnight strings, the key form passed to
        // checkAppoinment and getCDateViewedCategoryStatus.
        todayDate = sdf.format(date) + " 00:00:00";

        Date currentDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        // Calendar.add carries over month and year boundaries, so the last day of a month gives
        // the first of the next.
        cal.add(Calendar.DATE, 1);
        Date tom = cal.getTime();
        tomDate = sdf.format(tom) + " 00:00:00";

        todayAppointment = sqliteObj.checkAppoinment(todayDate);
        tomAppointment = sqliteObj.checkAppoinment(tomDate);
        /* *********** viewed type 2 marks today, 1 marks tomorrow; 51 is the category id *********** */
        Log.i("BudApp", "Today Appoinment --->" + todayAppointment + "Tomorrow Appoinment --->" + tomAppointment);
        // Tomorrow is checked only when today's condition fails, because this is an else-if.
        if (todayAppointment > 0 && sqliteObj.getCDateViewedCategoryStatus(todayDate, 2, 51) <= 0) {
            flag = true;
        } else if (tomAppointment > 0 && sqliteObj.getCDateViewedCategoryStatus(tomDate, 1, 51) <= 0) {
            flag = getDueTime();
        }
        return flag;
    }

    /* *************Appoinment Screen navigate********* */
    private void appoinmentNotificationProcess() {

        // Repeats the conditions of setAppoinmentScreen to get today and tomorrow flags, then
        // picks one of three cases: today only, both days, or tomorrow only. Each case joins that
        // day's appointment times with " / ", so times "10:00" and "15:30" give "10:00 / 15:30".
        int todayAppointment = 0;
        int tomAppointment = 0;
        String tomDate = "";
        String todayDate = "";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        int todayMessage = 0;
        int tomMessage = 0;

        Date date = new Date(System.currentTimeMillis());
        todayDate = sdf.format(date) + " 00:00:00";

        Date currentDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        cal.add(Calendar.DATE, 1);
        Date tom = cal.getTime();
        tomDate = sdf.format(tom) + " 00:00:00";

        todayAppointment = sqliteObj.checkAppoinment(todayDate);
        tomAppointment = sqliteObj.checkAppoinment(tomDate);

        Log.i("BudApp","Today Date --->"+todayDate+" Tomorrow Date --->"+tomDate);
        Log.i("BudApp","Today Date --->"+todayAppointment+tomAppointment);

        // Today's appointment needs no time check, unlike tomorrow's.
        if (todayAppointment > 0 && sqliteObj.getCDateViewedCategoryStatus(todayDate, 2, 51) <= 0)
            todayMessage = 1;

        if (tomAppointment > 0 && sqliteObj.getCDateViewedCategoryStatus(tomDate, 1, 51) <= 0) {
            if (getDueTime() == true) {
                tomMessage = 1;
            }
        }
        /*Adding Appoinment Flag*/
        List<ContentValues> viewedIdentifyList = new ArrayList<ContentValues>();
        Log.i("BudApp","Appoinment Details here ---->"+todayMessage+"**************"+ tomMessage);
        // Today only: one row with viewed type 2 for today's date.
        if (todayMessage > 0 && tomMessage <= 0) {
            String todayAppointment_time = "";
            List<Appointment> talist = sqliteObj.getAppoinmentByDate(todayDate);
            if (talist.size() > 0) {
                for (int i = 0; i < talist.size(); i++) {
                    Appointment appoinmentObj = talist.get(i);
                    if (i == 0)
                        todayAppointment_time = appoinmentObj.getAppoinmentTime();
                    else
                        todayAppointment_time = todayAppointment_time + " / " + appoinmentObj.getAppoinmentTime();
                }
            }
            appoinmentViewMessage = callName + ", we have an appointment with the doctor today at " + todayAppointment_time + ". Take me there on time!";
            ContentValues viewedIdentifyValue = new ContentValues();
            viewedIdentifyValue.put("CreatedDate", todayDate);
            viewedIdentifyValue.put("ViewedType", 2);
            viewedIdentifyValue.put("CategoryID", 51);
            viewedIdentifyList.add(viewedIdentifyValue);

        }

        // Both days: one message naming both sets of times, and two rows, type 2 for today and
        // type 1 for tomorrow.
        if (todayMessage > 0 && tomMessage > 0) {
            String todayAppointment_time = "";
            String tomAppointment_time = "";
            List<Appointment> talist = sqliteObj.getAppoinmentByDate(todayDate);
            if (talist.size() > 0) {
                for (int i = 0; i < talist.size(); i++) {
                    Appointment appoinmentObj = talist.get(i);
                    if (i == 0)
                        todayAppointment_time = appoinmentObj.getAppoinmentTime();
                    else
                        todayAppointment_time = todayAppointment_time + " / " + appoinmentObj.getAppoinmentTime();
                }
            }
            List<Appointment> tomlist = sqliteObj.getAppoinmentByDate(tomDate);
            if (tomlist.size() > 0) {
                for (int i = 0; i < tomlist.size(); i++) {
                    Appointment appoinmentObj = tomlist.get(i);
                    if (i == 0)
                        tomAppointment_time = appoinmentObj.getAppoinmentTime();
                    else
                        tomAppointment_time = tomAppointment_time + " / " + appoinmentObj.getAppoinmentTime();
                }
            }
            appoinmentViewMessage = callName + ", we have an appointment with the doctor today at " + todayAppointment_time + " and tomorrow at " + tomAppointment_time + ".";
            ContentValues viewedIdentifyValue = new ContentValues();
            viewedIdentifyValue.put("CreatedDate", todayDate);
            viewedIdentifyValue.put("ViewedType", 2);
            viewedIdentifyValue.put("CategoryID", 51);
            viewedIdentifyList.add(viewedIdentifyValue);

            ContentValues viewedIdentifyValue1 = new ContentValues();
            viewedIdentifyValue1.put("CreatedDate", tomDate);
            viewedIdentifyValue1.put("ViewedType", 1);
            viewedIdentifyValue1.put("CategoryID", 51);
            viewedIdentifyList.add(viewedIdentifyValue1);
        }
        // Tomorrow only: one row with viewed type 1 for tomorrow's date.
        if (todayMessage <=0 && tomMessage>0) {
            String tomAppointment_time = "";
            List<Appointment> tomlist = sqliteObj.getAppoinmentByDate(tomDate);
            if (tomlist.size() > 0) {
                for (int i = 0; i < tomlist.size(); i++) {
                    Appointment appoinmentObj = tomlist.get(i);
                    if (i == 0)
                        tomAppointment_time = appoinmentObj.getAppoinmentTime();
                    else
                        tomAppointment_time = tomAppointment_time + " / " + appoinmentObj.getAppoinmentTime();
                }
            }
            appoinmentViewMessage = callName + ", we have an appointment with the doctor tomorrow at " + tomAppointment_time + ".";
            ContentValues viewedIdentifyValue1 = new ContentValues();
            viewedIdentifyValue1.put("CreatedDate", tomDate);
            viewedIdentifyValue1.put("ViewedType", 1);
            viewedIdentifyValue1.put("CategoryID", 51);
            viewedIdentifyList.add(viewedIdentifyValue1);

        }

        // These rows hold the same date, type and category values that
        // getCDateViewedCategoryStatus is queried with above.
        sqliteObj.insertMultiData(viewedIdentifyList, "ViewedIdentify");
    }

    /* *************Appoinment Screen Due Time********* */
    public boolean getDueTime() {
        // Returns true once the local time is at or past 18:00 today. Only the hour and minute of
        // dueTime are set, so its seconds and milliseconds stay near now. Example: at 17:59
        // dueTime is still ahead and the result is false; at 19:10 it is true.
        int Timetamid = 18;  // Due time is 18:00 today
        Calendar dueTime = Calendar.getInstance();
        Calendar currentDate = Calendar.getInstance();  // Get the date & time of Now
        dueTime.set(Calendar.HOUR_OF_DAY, Timetamid);
        dueTime.set(Calendar.MINUTE, 00);
        if (dueTime.getTimeInMillis() > currentDate.getTimeInMillis()) {  // When the given date is yet ahead in time (not yet passed)
            Log.i("BudApp", "it's after current");
            return false;
        } else {            // When the due time has passed
            Log.i("BudApp", "it's before curren");
            return true;
        }
    }
}
