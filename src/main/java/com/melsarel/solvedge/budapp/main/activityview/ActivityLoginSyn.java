/*
 * Runs the first sync after login: it shows a tinted progress bar labelled "Downloading..." and
 * immediately starts DownloadAuditLog, passing it the bar and label to update. Both download
 * methods read randomID and deviceKey from shared preferences, with missing keys defaulting to
 * empty. They build the URL from the server URL string, an endpoint path, randomID and deviceKey
 * joined with no separator, then "/1".
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomTextView;
import com.melsarel.solvedge.budapp.main.downloadzipfile.DownloadAuditLog;
import com.melsarel.solvedge.budapp.main.downloadzipfile.PatientDownloadAuditLog;
import com.melsarel.solvedge.budapp.main.networkconnection.DeviceNetworkConnection;

public class ActivityLoginSyn extends AppCompatActivity {
    /**
     * Name of the shared-preferences file that both methods read the device identifiers from. It
     * is public and static.
     */
    public  static final String MY_PREFS_NAME = "BudAppShared";
    ProgressBar progressBarObj;
    CustomTextView percentageTxt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_login_syn);
        // The bar and label are looked up before the download starts because the downloader is
        // given both.
        progressBarObj = (ProgressBar)findViewById(R.id.progressBar1);
        progressBarObj.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#f15f6a")));
        percentageTxt = (CustomTextView) findViewById(R.id.txtProgress);
        percentageTxt.setText("Downloading...");
        DownloadSurveyData();
    }

    /**
     * Uses the patientauditsync endpoint with PatientDownloadAuditLog. It runs only when the
     * connectivity status is 1 or 2 and does nothing otherwise.
     */
    private void auditSynStart() {
        if(DeviceNetworkConnection.getConnectivityStatus(ActivityLoginSyn.this)==1 || DeviceNetworkConnection.getConnectivityStatus(ActivityLoginSyn.this)==2){
            SharedPreferences prefs = this.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            String randomID=prefs.getString("randomID","");
            String deviceKey=prefs.getString("deviceKey","");

            String serverURL=getResources().getString(R.string.serverURL);
            PatientDownloadAuditLog downzipData=new PatientDownloadAuditLog();
            String urlString=serverURL+"patientauditsync/"+randomID+deviceKey+"/"+1;
            Log.i("BudAPP","Download patfirsttimesync --->"+serverURL+"patientauditsync/");
            downzipData.downloadAppData(ActivityLoginSyn.this,urlString,"patient",progressBarObj,percentageTxt);
        }
    }

    /**
     * Unlike auditSynStart, this method does no connectivity check, and it passes an extra "1"
     * argument to the downloader.
     */
    public void DownloadSurveyData() 
    {
        SharedPreferences prefs = this.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String randomID=prefs.getString("randomID","");
        String deviceKey=prefs.getString("deviceKey","");
        Log.i("BudAPP","Download patfirsttimesync --->");
        String serverURL=getResources().getString(R.string.serverURL);
        DownloadAuditLog downzipData=new DownloadAuditLog();
        String urlString=serverURL+"patfirsttimesync/"+randomID+deviceKey+"/"+1;
        Log.i("BudAPP","Download patfirsttimesync --->"+serverURL+"patfirsttimesync/");
        downzipData.downloadAppData(ActivityLoginSyn.this,urlString,"patient",progressBarObj,percentageTxt,"1");
    }
}
