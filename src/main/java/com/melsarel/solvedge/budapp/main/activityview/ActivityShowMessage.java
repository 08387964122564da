/*
 * Shows a message screen under a header with the patient's name, the getObgScore value in
 * brackets, the pregnancy stage with its week and a profile photo. onCreate reads the "message"
 * and "navigation" intent extras. updateHeader then fills the header from SqliteStorage, takes the
 * week count from checkWeek and wires the arrow. The arrow either closes the screen or, for
 * "auditSync", opens ActivityAuditSyn and then closes.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomTextView;
import com.melsarel.solvedge.budapp.main.downloadzipfile.FileUtils;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.PatientDetails;
import com.melsarel.solvedge.budapp.main.model.patientstageworkflow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Weeks;

public class ActivityShowMessage extends AppCompatActivity {
    String messageStr;
    SqliteStorage sqlite;
    CustomTextView customMessage;
    ImageView mainArrow;
    String navigationPage="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getSupportActionBar().hide();
        setContentView(R.layout.activity_showmessage);
        sqlite = new SqliteStorage(this);
        messageStr=getIntent().getStringExtra("message");
        navigationPage=getIntent().getStringExtra("navigation");
        updateHeader();
    }
    public void updateHeader() {
        PatientDetails patientDetails = sqlite.getPatientDetails();
        TextView Patientname = (TextView) findViewById(R.id.patientName);
        TextView patientSatge = (TextView) findViewById(R.id.patientSatge);
        Patientname.setText(patientDetails.getFirstName() + " " + patientDetails.getLasttName() + " (" + patientDetails.getObgScore() + ")");

        // The ranges split the weeks into stages; for example, 14 weeks gives "2nd TRIMESTER -
        // Week 14". A negative count matches no branch and leaves the stage text as set in the
        // layout.
        int week = checkWeek();
        if (week >= 0 && week < 12) {
            patientSatge.setText("1st TRIMESTER - Week " + week);
        }
        if (week >= 12 && week < 24) {
            patientSatge.setText("2nd TRIMESTER - Week " + week);
        }
        if (week >= 24 && week < 36) {
            patientSatge.setText("3rd TRIMESTER - Week " + week);
        }
        if (week >= 36 && week < 38) {
            patientSatge.setText("Birth - Week " + week);
        }
        if (week >= 38) {
            patientSatge.setText("Follow up & Progress  - Week  " + week);
        }

        // Prefer the profile image from audit data, fall back to result data
        String path = FileUtils.getDataDir(this, "ExtractLoc/auditdata/")
                + patientDetails.getImagePath();
        File file = new File(path);
        if (!file.exists()) {
            path = FileUtils.getDataDir(this, "ExtractLoc/resultdata/")
                    + patientDetails.getImagePath();
        } else {
            path = FileUtils.getDataDir(this, "ExtractLoc/auditdata/")
                    + patientDetails.getImagePath();
        }
        Log.i("BudApp", "Profile Image --->" + path);

        ImageView profileImage = (ImageView) findViewById(R.id.profileimg);

        // Glide loads the file asynchronously; while it loads, or if the file does not exist, the
        // default female drawable is shown, cropped to fill the view.
        Glide.with(this).load(new File(path)).centerCrop().placeholder(R.drawable.default_patientfemale).into(profileImage);

        customMessage = (CustomTextView)findViewById(R.id.descMessage);
        customMessage.setText(messageStr);
        mainArrow = (ImageView)findViewById(R.id.mainArrow);
        mainArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any other non-empty value leaves the screen open and does nothing.
                if(navigationPage.equals("")){
                    finish();
                }else{
                    if(navigationPage.equals("auditSync")){
                        Intent mainIntent = new Intent(ActivityShowMessage.this, ActivityAuditSyn.class);
                        ActivityShowMessage.this.startActivity(mainIntent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Counts whole weeks from the stored LMP timestamp to now, truncated by Weeks.weeksBetween;
     * for example, 20 days after the LMP gives 2. Any exception while reading or parsing returns
     * 0, which shows as week 0 of the first trimester.
     */
    private int checkWeek() {
        int weeks = 0;
        try {
            SqliteStorage sqliteStorage = new SqliteStorage(this);
            patientstageworkflow stageWorks = sqliteStorage.getPatientStageWorkFlow();
            Log.i("BudApp", "LMP Date ---> " + stageWorks.getLmp());

            String INPUT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
            String startDate = stageWorks.getLmp();
            SimpleDateFormat input = new SimpleDateFormat(INPUT_DATE_FORMAT);
            // The text must match "yyyy-MM-dd HH:mm:ss" and is read in the device's default time
            // zone.
            Date lmp_date_convert = input.parse(startDate);

            Date todays_date = new Date();
            SimpleDateFormat current_Df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            DateTime startTime = new DateTime(lmp_date_convert);
            DateTime endTime = new DateTime(todays_date);

            Weeks week = Weeks.weeksBetween(startTime, endTime);
            weeks = week.getWeeks();
        } catch (Exception e) {

        }
        return weeks;
    }
}
