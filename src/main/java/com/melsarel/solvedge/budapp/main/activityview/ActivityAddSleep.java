/*
 * Saves one sleep time picked on a TimePicker, either the bed time or the wake time, chosen by the
 * "sleeptype" extra. saveSleep() works out the night's key and the full timestamp of the picked
 * time. It then updates that night's row if one exists, or inserts a new row with the other fields
 * blank. After saving, a sync runs in an AsyncTask when the device is online, and the screen
 * closes in every case.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomButton;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.networkconnection.DeviceNetworkConnection;
import com.melsarel.solvedge.budapp.main.syndata.ResultSynToServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Records the go-to-bed ("gosleep") or wake-up ("walkup") time of the extra "sleeptype" in the
 * sleep table. One row per night, keyed by the "yyyy-MM-dd 00:00:00" of the waking day, as the
 * home cards look it up: a bed time given from 18:00 on belongs to tomorrow's key.
 */
public class ActivityAddSleep extends AppCompatActivity {

    /**
     * Built in onCreate and used by saveSleep for the lookup, the update and the insert.
     */
    SqliteStorage sqlite;
    String sleepType = "";
    TimePicker timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_addsleep);
        sqlite = new SqliteStorage(ActivityAddSleep.this);
        // A missing extra leaves null, which every "gosleep".equals check treats as a wake-up.
        sleepType = getIntent().getStringExtra("sleeptype");

        ImageView backIcon = (ImageView) findViewById(R.id.backImg);
        backIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ActivityAddSleep.this.finish();
            }
        });
        TextView backTxt = (TextView) findViewById(R.id.bkTxt);
        backTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ActivityAddSleep.this.finish();
            }
        });

        TextView titleTxt = (TextView) findViewById(R.id.sleepTitleTxt);
        titleTxt.setText("gosleep".equals(sleepType) ? "What time did you go to bed?" : "What time did you wake up?");
        timePicker = (TimePicker) findViewById(R.id.sleepTimePicker);

        CustomButton saveBtn = (CustomButton) findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The row is saved and the toast shown before the sync starts, so the entry is
                // kept locally even when offline.
                saveSleep();
                Toast.makeText(ActivityAddSleep.this, "Successfully added", Toast.LENGTH_LONG).show();
                callAsynTask();
            }
        });
    }

    /** Writes the picked time into the night's row: startTime for "gosleep", endTime for "walkup". */
    private void saveSleep() {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        boolean goSleep = "gosleep".equals(sleepType);
        // At 22:30 a bed time is keyed to tomorrow's "yyyy-MM-dd 00:00:00". A wake time, or a bed
        // time entered before 18:00, keys to today.
        if (goSleep && day.get(Calendar.HOUR_OF_DAY) >= 18) {
            day.add(Calendar.DATE, 1);
        }
        String createdDate = dayFormat.format(day.getTime()) + " 00:00:00";

        int hour = timePicker.getHour();
        Calendar timeDay = (Calendar) day.clone();
        // A bed time from noon on is the evening before the waking day.
        if (goSleep && hour >= 12) {
            timeDay.add(Calendar.DATE, -1);
        }
        String time = dayFormat.format(timeDay.getTime())
                + String.format(" %02d:%02d:00", hour, timePicker.getMinute());
        String column = goSleep ? "startTime" : "endTime";
        Log.i("BudApp", "Sleep " + column + " ---->" + time + " for " + createdDate);

        ContentValues values = new ContentValues();
        values.put(column, time);
        values.put("issync", 1);
        // An existing night gets only the picked column and issync changed, so an earlier bed or
        // wake time on that row is kept.
        if (sqlite.checkSleep(createdDate) > 0) {
            sqlite.updateData(values, "sleep", "createddate=?", new String[]{createdDate});
        } else {
            // The column not being set is stored as an empty string, to be filled by a later entry
            // for the same night.
            values.put(goSleep ? "endTime" : "startTime", "");
            // The new id is the negated row count, so 4 existing sleep rows give -4.
            values.put("sleepId", sqlite.getRowCount("sleep") * -1);
            values.put("createddate", createdDate);
            values.put("sleepingTime", "");
            values.put("sleepType", "Deep sleep");
            values.put("randomid", UUID.randomUUID().toString());
            values.put("deviceType", "Manual");
            List<ContentValues> rows = new ArrayList<ContentValues>();
            rows.add(values);
            sqlite.insertMultiData(rows, "sleep");
        }
    }

    /**
     * Online means connectivity states 1 or 2; otherwise the screen closes without syncing.
     */
    private void callAsynTask() {
        if (DeviceNetworkConnection.getConnectivityStatus(ActivityAddSleep.this) == 1
                || DeviceNetworkConnection.getConnectivityStatus(ActivityAddSleep.this) == 2) {
            new AsyncTaskRunner().execute("");
        } else {
            Toast.makeText(ActivityAddSleep.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            Log.i("BudApp", "No Internet Connection");
            ActivityAddSleep.this.finish();
        }
    }

    /**
     * Shows a progress dialog, generates the sync file in the background, and then dismisses the
     * dialog and closes the screen.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            ResultSynToServer syn = new ResultSynToServer();
            syn.GenJSONFileForSyn(ActivityAddSleep.this);
            return "success";
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            ActivityAddSleep.this.finish();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ActivityAddSleep.this, "Update in progress", "Please wait while we update");
        }
    }
}
