/*
 * Lets the user record one body-weight reading: a date chosen from a picker that cannot go past
 * today, plus a typed weight. The day, month and year fields seed the picker and keep the last
 * pick, while dateOrginaStr carries the stored date form from the picker listener to the Save
 * handler. Save stays disabled until both fields hold text, and validationWeight is re-run on
 * every pick and keystroke. Save inserts one HealthWeight row, then either syncs in the background
 * and closes, or closes at once when the connection check fails.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomButton;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomEditText;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.networkconnection.DeviceNetworkConnection;
import com.melsarel.solvedge.budapp.main.syndata.ResultSynToServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class ActivityAddWeight extends AppCompatActivity {

    /**
     * Zero-based month as Calendar returns it; the three fields start at today in onInit and are
     * overwritten by each pick, so reopening the picker starts on the last chosen date.
     */
    int day;
    int month;
    int year;

    CustomEditText measurementDate;
    CustomEditText weightValue;

    CustomButton cancelBtn;
    CustomButton saveBtn;

    SqliteStorage sqlite;

    public static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Empty until a date is picked; validationWeight checks the visible date text, not this field.
     */
    String dateOrginaStr = "";

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getSupportActionBar().hide();
        setContentView(R.layout.activity_addweight);
        // Created before onInit because the Save handler registered there writes through it.
        sqlite = new SqliteStorage(ActivityAddWeight.this);
        onInit();
    }

    private void onInit()
    {
        final Calendar c = Calendar.getInstance();
        day = c.get(Calendar.DATE);
        month = c.get(Calendar.MONTH);
        year = c.get(Calendar.YEAR);

        /*Back Icon*/
        ImageView backIcon = (ImageView) findViewById(R.id.backImg);
        backIcon.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ActivityAddWeight.this.finish();
            }
        });

        /*Back Button Text*/
        TextView backTxt = (TextView) findViewById(R.id.bkTxt);
        backTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityAddWeight.this.finish();
            }
        });

        saveBtn = (CustomButton) findViewById(R.id.saveBtn);
        // Starts disabled and dimmed; only enableBtn, reached through validationWeight, turns it
        // on.
        saveBtn.setEnabled(false);
        saveBtn.setAlpha(0.5f);

        cancelBtn = (CustomButton) findViewById(R.id.cancelBtn);

        measurementDate = (CustomEditText) findViewById(R.id.measurementDate);
        weightValue = (CustomEditText) findViewById(R.id.weightValue);

        saveBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // CreatedDate is today at midnight from getCurrentDateTime, the weight is stored
                // as the raw typed text, and RandomId is a fresh UUID for each save.
                ContentValues values = new ContentValues();
                values.put("CreatedDate", getCurrentDateTime());
                values.put("WeightValue", weightValue.getText().toString());
                values.put("RandomId", generateString());
                values.put("MeasurmentDate", dateOrginaStr);
                values.put("isSync", 1);
                List<ContentValues> insertContValues = new ArrayList<>();
                insertContValues.add(values);
                // A one-element list is passed because the storage call takes a batch.
                sqlite.insertMultiData(insertContValues, "HealthWeight");

                Toast toast = Toast.makeText(ActivityAddWeight.this, "Successfully added", Toast.LENGTH_LONG);
                toast.show();
                // Both branches of callAsynTask finish the screen, at once when offline or after
                // the sync when online.
                callAsynTask();
            }

        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityAddWeight.this.finish();
            }
        });

        /*Calender Show*/
        ImageView calBtn = (ImageView) findViewById(R.id.calnderImg);
        calBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first so it does not stay over the dialog.
                hideSoftKeyboard(ActivityAddWeight.this);
                DatePickerDialog datePicker = new DatePickerDialog(ActivityAddWeight.this, datePickerListener, year, month, day);
                // Capping at the current time keeps future dates out of the picker.
                datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePicker.show();
            }
        });

        changeEditText();
    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener()
    {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
        {
            day = selectedDay;
            month = selectedMonth;
            year = selectedYear;

            // Shown unpadded with month+1 because picker months are zero-based, so 5 March reads
            // as "5-3-" followed by the year.
            measurementDate.setText(day + "-" + (month+1) + "-" + year);
            // Stored as year-month-day plus a midnight time, zero-padded so that strftime (the
            // monthly chart) and the "now" lookup can read it. The same pick gives the year followed
            // by "-03-05 00:00:00".
            dateOrginaStr = String.format(Locale.ENGLISH, "%d-%02d-%02d 00:00:00", year, month + 1, day);
            validationWeight();
        }
    };

    private void changeEditText()
    {
        // Only the weight field is watched; a date change reaches validationWeight through the
        // picker listener instead.
        weightValue.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                validationWeight();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void validationWeight()
    {
        // Plain equality with "", so a value of only spaces counts as filled.
        if ((measurementDate.getText().toString().equals("")) || (weightValue.getText().toString().equals("")))
        {
            disableBtn();
        }
        else
        {
            enableBtn();
        }
    }

    private void disableBtn()
    {
        saveBtn.setAlpha(0.5f);
        saveBtn.setEnabled(false);
    }

    private void enableBtn()
    {
        saveBtn.setAlpha(1);
        saveBtn.setEnabled(true);
    }

    /**
     * Formats today as yyyy-MM-dd in the device time zone and appends a fixed midnight, giving the
     * same shape as dateOrginaStr.
     */
    private String getCurrentDateTime()
    {
        Calendar cal = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = sdf.format(cal.getTime());
        formattedDate = formattedDate + " 00:00:00";
        Log.i("BudApp", "CurrentDateTime Format--" + formattedDate);
        return formattedDate;
    }

    /**
     * A random UUID string in the standard 36-character hyphenated form.
     */
    public static String generateString()
    {
        return UUID.randomUUID().toString();
    }

    private void callAsynTask()
    {
        // Only connectivity status 1 or 2 starts the sync; any other value leaves the saved row
        // local and closes the screen.
        if ((DeviceNetworkConnection.getConnectivityStatus(ActivityAddWeight.this) == 1) || (DeviceNetworkConnection.getConnectivityStatus(ActivityAddWeight.this) == 2))
        {
            // onPreExecute shows the dialog on the UI thread, doInBackground builds the sync file
            // off it, and onPostExecute dismisses the dialog and finishes the activity; the ""
            // argument is not read.
            AsyncTaskRunner runner = new AsyncTaskRunner();
            runner.execute("");
        }
        else
        {
            Log.i("BudApp", "No Internet Connection");
            ActivityAddWeight.this.finish();
        }
    }

    private class AsyncTaskRunner extends AsyncTask<String, String, String>
    {
        private String resp;
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... params)
        {
            // Goes to the empty onProgressUpdate, so nothing visible changes.
            publishProgress("Sleeping...");
            ResultSynToServer syn = new ResultSynToServer();
            syn.GenJSONFileForSyn(ActivityAddWeight.this);
            // Always "success"; onPostExecute does not look at the result.
            resp = "success";
            return resp;
        }
        @Override
        protected void onPostExecute(String result)
        {
            progressDialog.dismiss();
            ActivityAddWeight.this.finish();
        }
        @Override
        protected void onPreExecute()
        {
            progressDialog = ProgressDialog.show(ActivityAddWeight.this, "Update in progress", "Please wait while we update");
        }
        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

    public static void hideSoftKeyboard(Activity activity)
    {
        try {
            // Needs a focused view for its window token; with none, nothing is hidden, and any
            // exception is printed and swallowed.
            View view = activity.getCurrentFocus();
            if (view!=null)
            {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
