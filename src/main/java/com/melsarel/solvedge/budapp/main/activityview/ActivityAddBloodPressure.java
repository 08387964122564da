/*
 * Records one blood pressure reading: a date chosen from a picker, systolic, diastolic and heart
 * rate text, a time-of-day tab and a posture from a spinner. Each text change and each tab tap
 * re-runs validationBP, which enables the Add button only when all four texts are filled and one
 * tab is selected. Listeners write the shared fields: picked date parts, measumentDate, the three
 * time-of-day flags and selectedPosture. addBloodPressure reads them to insert one row into
 * bloodpressures. If connected, it then syncs behind a progress dialog and closes; offline, it
 * closes with a toast.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customadapter.CustomSpinnerAdapter;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.networkconnection.DeviceNetworkConnection;
import com.melsarel.solvedge.budapp.main.syndata.ResultSynToServer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ActivityAddBloodPressure extends AppCompatActivity {
    public static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov",
            "Dec"};
    SqliteStorage sqlStirage;
    /**
     * Date last chosen in the picker; month is zero-based as DatePicker gives it. These start at
     * today in intView and seed the picker, so reopening it shows the previous choice.
     */
    int day,month, year;
    EditText dateStr,systolicpressure,diastolicpressure,heartRate;
    Button addBP;
    /**
     * Spinner positions index this array, and the label text itself is what gets stored.
     */
    String[] srtPosture = { "Sitting","Lying down"};
    LinearLayout dosageTab, dosageTiming;
    /**
     * Year-first form of the picked date, empty until a date is chosen. validationBP checks
     * dateStr, which the picker listener sets together with this.
     */
    String measumentDate = "";

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            day = selectedDay;
            month = selectedMonth;
            year = selectedYear;
            String sMonthDummy = "";
            String sDayDummy = "";
            // Month and day are padded to two digits, and month gets +1 because picker months
            // start at 0. Day 5, month index 2, year Y shows "05-03-Y" and stores "Y-03-05".
            if( (month + 1) < 10){
                sMonthDummy = "0";
            }
            if( day < 10){
                sDayDummy = "0";
            }
            dateStr.setText(sDayDummy + day + "-" + sMonthDummy
                    + (month + 1) + "-" + year);
            // Year-first order plus the " 00:00:00" added on save matches the yyyy-MM-dd HH:mm:ss
            // pattern used for createddate.
            measumentDate = year + "-" + sMonthDummy + (month + 1) + "-" + sDayDummy + day;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_addbloodpressure);
        sqlStirage = new SqliteStorage(this);
        // intView comes first because the validationBP call at the end of dosageTakenTab reads the
        // text fields that intView finds.
        intView();
        dosageTakenTab();
        loadPosture();
    }

    private void intView() {
        Calendar cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        ImageView backButton = (ImageView) findViewById(R.id.backImg);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideSoftKeyboard(ActivityAddBloodPressure.this);
                finish();
            }
        });
        TextView bkTxt = (TextView) findViewById(R.id.bkTxt);
        bkTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideSoftKeyboard(ActivityAddBloodPressure.this);
                finish();
            }
        });
        heartRate = (EditText) findViewById(R.id.heartRate);
        ImageView calnderImg = (ImageView) findViewById(R.id.calnderImg);
        calnderImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideSoftKeyboard(ActivityAddBloodPressure.this);
                // Seeded from the shared date fields rather than the current clock.
                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityAddBloodPressure.this, datePickerListener, year, month, day);
                final DatePicker datePicker = datePickerDialog.getDatePicker();
                // No dates after today can be picked
                datePicker.setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });
        dateStr = (EditText) findViewById(R.id.dateStr);
        systolicpressure = (EditText) findViewById(R.id.systolicpressure);
        diastolicpressure = (EditText) findViewById(R.id.diastolicpressure);
        // Watchers are attached only after all four fields are found, because every watcher calls
        // validationBP, which reads all four.
        changeEditTextValue();
    }

    private void dosageTakenTab() {
        dosageTab = (LinearLayout) findViewById(R.id.dosageTaken);

        // Paints every tab unselected and clears the flags before any tab is tapped.
        resetAll(dosageTab);
        for(int i=0;i<dosageTab.getChildCount();i++) {
            RelativeLayout relay = (RelativeLayout) dosageTab.getChildAt(i);
            relay.setTag("unselect");
            relay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Clearing first leaves exactly one tab highlighted and at most one flag set
                    // to 1.
                    resetAll(dosageTab);
                    RelativeLayout relay = (RelativeLayout) view;

                    relay.setBackground(ContextCompat.getDrawable(ActivityAddBloodPressure.this, R.drawable.bloodshapefillout));

                    TextView txtType = (TextView) relay.getChildAt(0);
                    txtType.setTextColor(Color.parseColor("#ffffff"));
                    // Tabs are matched by their visible label. A tab with any other label is
                    // highlighted but sets no flag, so Add stays disabled.
                    if(txtType.getText().toString().equals("Morning")) {
                        morning = 1;
                    }
                    if(txtType.getText().toString().equals("After Noon")) {
                        afternoon = 1;
                    }
                    if(txtType.getText().toString().equals("Night")) {
                        night = 1;
                    }
                    hideSoftKeyboard(ActivityAddBloodPressure.this);
                    validationBP();
                }
            });
        }
        // Add starts disabled. The validationBP call below keeps it that way, since the date is
        // still empty.
        addBP = (Button) findViewById(R.id.uploadBP);
        addBP.setAlpha(0.5f);
        addBP.setEnabled(false);
        addBP.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                addBloodPressure();
            }
        });
        validationBP();
    }

    /**
     * Four watchers, one per text field, each re-running validationBP on every edit.
     */
    private void changeEditTextValue() {
        dateStr.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                validationBP();
            }

        });

        systolicpressure.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                validationBP();
            }

        });
        diastolicpressure.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                validationBP();
            }

        });
        heartRate.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                validationBP();
            }

        });
    }

    /**
     * Time-of-day flags. After a tap at most one is 1, and all three at 0 means no tab is
     * selected.
     */
    int morning = 0;
    int afternoon = 0;
    int night = 0;

    /**
     * Restores the unselected look for each tab. The flags are cleared inside the loop, so a group
     * with no children leaves them as they were.
     */
    private void resetAll(LinearLayout allLayout) {
        for(int i=0;i<allLayout.getChildCount();i++) {
            RelativeLayout relay = (RelativeLayout) allLayout.getChildAt(i);
            relay.setBackground(ContextCompat.getDrawable(ActivityAddBloodPressure.this,R.drawable.bloodshapeunfill));
            TextView txtType = (TextView) relay.getChildAt(0);
            txtType.setTextColor(Color.parseColor("#000000"));
            morning = 0;
            afternoon = 0;
            night = 0;
        }
    }

    /**
     * bpId is the negated current row count: 4 rows give -4, and an empty table gives 0. The
     * readings are stored as the typed text. If the insert throws, the user is told, and the
     * screen stays open with the reading, without the sync.
     */
    private void addBloodPressure() {
        try {

            int idForBP = sqlStirage.getRowCount("bloodpressures");

            ContentValues contentValues = new ContentValues();
            contentValues.put("bpId", idForBP * -1);
            // Only a date is picked, so the stored time is midnight.
            contentValues.put("bptakendate",measumentDate+" 00:00:00");
            String sTimeOfDay = "";
            // Checked in order with the last match winning, though tab handling lets at most one
            // flag be set.
            if(morning == 1) {
                sTimeOfDay = "Morning";
            }
            if(afternoon == 1) {
                sTimeOfDay = "After Noon";
            }
            if(night == 1) {
                sTimeOfDay = "Night";
            }
            // createddate is the device's current time, formatted in the default time zone.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date today = new Date(System.currentTimeMillis());
            contentValues.put("timeofday",sTimeOfDay);
            // Empty if the spinner has not yet reported a selection.
            contentValues.put("posture",selectedPosture);
            contentValues.put("systolicpressure", systolicpressure.getText().toString());
            contentValues.put("diastolicpressure",diastolicpressure.getText().toString());
            contentValues.put("randomid", generateString());
            contentValues.put("createddate",df.format(today));
            contentValues.put("heartrate",heartRate.getText().toString());
            contentValues.put("issync",1);
            List<ContentValues> insertMultiDataList = new ArrayList<ContentValues>();
            insertMultiDataList.add(contentValues);
            sqlStirage.insertMultiData(insertMultiDataList, "bloodpressures");
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this,"Blood Pressure Save Failed",Toast.LENGTH_LONG).show();
            return;
        }
        hideSoftKeyboard(ActivityAddBloodPressure.this);
        sendResutlToServer();
    }

    private void validationBP() {
        // Only exact emptiness is checked; whitespace or non-numeric text passes.
        if(dateStr.getText().toString().equals("") || systolicpressure.getText().toString().equals("") || diastolicpressure.getText().toString().equals("") || heartRate.getText().toString().equals("")) {
            disableBtn();
        } else {
           // All text is present, but a time-of-day tab must also be chosen.
           if(morning == 0 && afternoon == 0 && night == 0) {
               disableBtn();
           } else {
               enableBtn();
           }
        }
    }

    private void disableBtn() {
        addBP.setAlpha(0.5f);
        addBP.setEnabled(false);
    }

    private void enableBtn() {
        addBP.setAlpha(1f);
        addBP.setEnabled(true);
    }

    /**
     * Runs only after a successful insert, so the sync always has the new row in storage.
     */
    private void sendResutlToServer() {
        // 1 and 2 are the connected (wifi / mobile) states
        if (DeviceNetworkConnection.getConnectivityStatus(ActivityAddBloodPressure.this) == 1
                || DeviceNetworkConnection.getConnectivityStatus(ActivityAddBloodPressure.this) == 2) {
            new AsyncTaskRunner().execute("");
        } else {
            // Offline, the reading remains only in the local table until a later sync.
            finish();
            Toast.makeText(this,"No Internet Connection",Toast.LENGTH_LONG).show();
            Log.i("BudApp","No Internet Connection");
        }
    }

    public static String generateString() {
        return UUID.randomUUID().toString();
    }

    /**
     * Same sync flow as the question screen, except that success shows no toast before closing.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            ResultSynToServer rSynServer = new ResultSynToServer();
            // Runs on a worker thread. Its outcome is not checked, and the result is always
            // "success".
            rSynServer.GenJSONFileForSyn(ActivityAddBloodPressure.this);
            resp = "success";
            return resp;
        }


        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread; dismisses the dialog from onPreExecute, then closes the
            // screen.
            progressDialog.dismiss();
            finish();
        }


        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ActivityAddBloodPressure.this,
                    "Update in progress",
                    "Please wait while we update");
        }


        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

    private void loadPosture() {
        Spinner spinner = (Spinner) findViewById(R.id.stageCategory);
        // Creating adapter for spinner
        CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(ActivityAddBloodPressure.this, R.layout.layout_spinnerrows,srtPosture);
        // The dropdown uses the platform's stock row layout, while the closed spinner uses the
        // custom row layout.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes srtPosture directly, so the adapter must list the same two
                // labels in the same order.
                selectedPosture = srtPosture[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    /**
     * Stays empty until the spinner's listener fires.
     */
    String selectedPosture = "";

    public static void hideSoftKeyboard(Activity activity) {
        try {
            // If nothing has focus, no keyboard is hidden. Exceptions are printed and swallowed so
            // that closing or saving can continue.
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
