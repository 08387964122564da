/*
 * Lets the user enter the name the app will call them by, under a header showing the patient's
 * name, obg score, pregnancy stage and profile image. The stage comes from the whole weeks between
 * the stored LMP date and now. Saving a name writes the "callName" preference that
 * ActivitySplashScreen reads. The next screen is home when the page was opened from "login", and
 * audit sync otherwise.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomEditText;
import com.melsarel.solvedge.budapp.main.downloadzipfile.FileUtils;
import com.melsarel.solvedge.budapp.main.home.Activity_home;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.PatientDetails;
import com.melsarel.solvedge.budapp.main.model.patientstageworkflow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Weeks;

public class Acticity_CallName extends AppCompatActivity {
    /**
     * Same preference file that ActivitySplashScreen reads "callName" from.
     */
    public static final String MY_PREFS_NAME = "BudAppShared";
    CustomEditText edtText;
    SharedPreferences.Editor editor;
    SqliteStorage sqlite;
    String navigationPage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_callname);
        // Picks where to go after saving; the splash screen passes "splash" here.
        navigationPage = getIntent().getStringExtra("frompage");

        sqlite = new SqliteStorage(this);

        updateHeader();

    }

    public void updateHeader() {
        PatientDetails patientDetails = sqlite.getPatientDetails();
        TextView patientName = (TextView) findViewById(R.id.patientName);
        TextView patientStage = (TextView) findViewById(R.id.patientSatge);
        patientName.setText(patientDetails.getFirstName() + " " + patientDetails.getLasttName() + " (" + patientDetails.getObgScore() + ")");
        // Week ranges map to labels: 0–11 is first trimester, 12–23 second, 24–35 third, 36–37
        // birth, and 38 or more follow up. For example, 25 gives "3rd TRIMESTER - Week 25". A
        // negative count, from an LMP date in the future, leaves the text unchanged.
        int weekCount = checkWeek();
        if (weekCount >= 0 && weekCount < 12)
            patientStage.setText("1st TRIMESTER" + " - " + "Week" + " " + weekCount);
        if (weekCount >= 12 && weekCount < 24)
            patientStage.setText("2nd TRIMESTER" + " - " + "Week" + " " + weekCount);
        if (weekCount >= 24 && weekCount < 36)
            patientStage.setText("3rd TRIMESTER" + " - " + "Week" + " " + weekCount);
        if (weekCount >= 36 && weekCount < 38)
            patientStage.setText("Birth" + " - " + "Week" + weekCount);
        if (weekCount >= 38)
            patientStage.setText("Follow up & Progress " + " - " + "Week" + " " + weekCount);

        String baseFilePath = "ExtractLoc/auditdata/";
        String fileName1 = FileUtils.getDataDir(this, baseFilePath) + patientDetails.getImagePath();
        File auditFile1 = new File(fileName1);
        String fileName = "";
        // The image is looked for under auditdata first and taken from resultdata when it is not
        // there.
        if (!auditFile1.exists())
            fileName = FileUtils.getDataDir(this, "ExtractLoc/resultdata/") + patientDetails.getImagePath();
        else
            fileName = FileUtils.getDataDir(this, "ExtractLoc/auditdata/") + patientDetails.getImagePath();


        Log.i("BudApp", "Profile Image --->" + fileName);
        ImageView profileImage = (ImageView) findViewById(R.id.profileimg);
        // Glide shows the default patient drawable while the file loads.
        Glide.with(this)
                .load(new File(fileName))
                .centerCrop()
                .placeholder(R.drawable.default_patientfemale)
                .into(profileImage);

        edtText = (CustomEditText) findViewById(R.id.callingNameEdt);
        ImageView arrowView = (ImageView) findViewById(R.id.mainArrow);
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected; a name made only of spaces is
                // accepted.
                if (edtText.getText().toString().equals("")) {
                    Toast.makeText(Acticity_CallName.this, "Name field is empty", Toast.LENGTH_LONG).show();
                } else {
                    editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                    editor.putString("callName", edtText.getText().toString());
                    // commit writes synchronously, so the splash screen sees the name on its next
                    // run.
                    editor.commit();
                    SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                    String callName = prefs.getString("callName", "");
                    Log.i("BudApp", "***********" + callName);
                    Log.i("BudApp", "Call Name Edit Text---->" + edtText.getText().toString());
                    if (navigationPage.equals("login")) {
                        Intent homeIntent = new Intent(Acticity_CallName.this, Activity_home.class);
                        startActivity(homeIntent);
                    } else {
                        Intent homeIntent = new Intent(Acticity_CallName.this, ActivityAuditSyn.class);
                        startActivity(homeIntent);
                    }
                    // Closes this screen so that Back does not return to name entry.
                    finish();
                }
            }
        });
    }

    /* *************check week********* */
    private int checkWeek() {
        // Parses the LMP with "yyyy-MM-dd HH:mm:ss" and counts whole weeks to now with Joda's
        // Weeks.weeksBetween, which drops partial weeks, so 20 days gives 2. Any exception, such
        // as a failed parse or a missing workflow row, leaves the count at 0, which shows as first
        // trimester, week 0.
        int weekCount = 0;
        try {
            SqliteStorage sqliteObj = new SqliteStorage(this);
            patientstageworkflow stageworkFlow = sqliteObj.getPatientStageWorkFlow();
            Log.i("BudApp", "LMP Date ---> " + stageworkFlow.getLmp());
            String lmp_date = stageworkFlow.getLmp();
            Date lmpDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lmp_date);
            Date d = new Date();
            DateTime d1 = new DateTime(lmpDate);
            DateTime d2 = new DateTime(d);
            Weeks w = Weeks.weeksBetween(d1, d2);
            weekCount = w.getWeeks();
        } catch (Exception e) {

        }
        return weekCount;
    }

}
