/*
 * Downloads the patient audit log, showing a tinted progress bar and a percentage text while it
 * runs. When the connectivity status is 1 or 2, it builds the request URL from the serverURL
 * string resource and two values read from shared preferences, then hands the URL and both
 * progress widgets to PatientDownloadAuditLog. Otherwise it shows a toast, opens the home screen
 * and closes itself.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomTextView;
import com.melsarel.solvedge.budapp.main.downloadzipfile.PatientDownloadAuditLog;
import com.melsarel.solvedge.budapp.main.home.Activity_home;
import com.melsarel.solvedge.budapp.main.networkconnection.DeviceNetworkConnection;

public class ActivityAuditSyn extends AppCompatActivity {

    ProgressBar progressBarObj;
    CustomTextView percentageTxt;
    /**
     * Shared-preferences file that randomID and deviceKey are read from; a missing key yields an
     * empty string.
     */
    public static final String MY_PREFS_NAME = "BudAppShared";

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getSupportActionBar().hide();
        setContentView(R.layout.activity_auditsyn);
        progressBarObj = (ProgressBar) findViewById(R.id.progressBar1);
        progressBarObj.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#f15f6a")));
        percentageTxt = (CustomTextView) findViewById(R.id.progPercentage);
        auditSynStart();
    }

    private void auditSynStart()
    {
        // Only connectivity status 1 or 2 starts the download.
        if ((DeviceNetworkConnection.getConnectivityStatus(ActivityAuditSyn.this) == 1) || (DeviceNetworkConnection.getConnectivityStatus(ActivityAuditSyn.this) == 2))
        {
            SharedPreferences prefs = this.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            String randomID = prefs.getString("randomID", "");
            String deviceKey = prefs.getString("deviceKey", "");
            String get_BaseURL = this.getResources().getString(R.string.serverURL);
            PatientDownloadAuditLog auditLog = new PatientDownloadAuditLog();

            // randomID and deviceKey are joined with no separator, so "abc" and "xyz" give the
            // base URL followed by "patientauditsync/abcxyz/1"; with both missing the path becomes
            // "patientauditsync//1".
            String download_URL = get_BaseURL + "patientauditsync/" + randomID + deviceKey + "/" + "1";
            Log.i("BudAPP", "Download patfirsttimesync --->" + download_URL);
            // The progress bar and percentage text are passed so the downloader can update them as
            // it runs.
            auditLog.downloadAppData(ActivityAuditSyn.this, download_URL, "patient", progressBarObj, percentageTxt);
        }
        else
        {
            Toast.makeText(ActivityAuditSyn.this, "No Internet Connection" ,Toast.LENGTH_LONG).show();

            // Without a connection, go to the home page without syncing
            startActivity(new Intent(ActivityAuditSyn.this,Activity_home.class));
            ActivityAuditSyn.this.finish();
        }
    }
}
