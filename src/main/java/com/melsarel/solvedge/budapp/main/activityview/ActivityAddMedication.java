/*
 * Collects one medication entry for the current patient, saves it as a row in the local
 * "medication" table, then tries to sync with the server. onCreate builds the views in initView
 * before dosageTakenTab, because validation reads the edit texts and the save button that initView
 * looks up. Text watchers, the medicine spinner and both date pickers all call
 * validationMedication, which enables the save button only when every required field is set. The
 * time-of-day and food-timing tabs keep their choices in the shared int flags morning, afternoon,
 * night, bf and af. saveMedicine reads those flags and the date strings, and then either runs the
 * sync task or closes the screen.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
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
import android.widget.CheckBox;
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
import com.melsarel.solvedge.budapp.main.customadapter.CustomMedMasterAdapter;
import com.melsarel.solvedge.budapp.main.customadapter.CustomSpinnerAdapter;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.medicineMaster;
import com.melsarel.solvedge.budapp.main.model.psw;
import com.melsarel.solvedge.budapp.main.networkconnection.DeviceNetworkConnection;
import com.melsarel.solvedge.budapp.main.syndata.ResultSynToServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ActivityAddMedication extends AppCompatActivity {
    int day, month, year;
    /**
     * Dosage units shown in the unit spinner; the position the spinner reports indexes straight
     * into this array to get selectedDosageValue.
     */
    String[] dosageValue = { "mg", "ml" };
    String[] medication = { " Folic acid supplements", "Calcium Supplements", "Iron Supplements", "Others" };
    /**
     * Health condition labels read by saveMedicine; checkboxes 2 to 8 map to indices 2 to 8, and
     * index 0 is never read there.
     */
    String[] Condition = {"None of above","Heart","Kidney","Liver","Tuberclosis","HIV","Thyroid","Epilepsy","Psychiatric"};
    List<medicineMaster> medMaster;
    Spinner dosageType, medicineList;
    SqliteStorage sqlSotrage;
    CheckBox chxbox1, chxbox2, chxbox3, chxbox4, chxbox5, chxbox6, chxbox7, chxbox8;
    LinearLayout medContainer;
    LinearLayout dosageTab, dosageTiming;
    /**
     * Each flag is 1 when its tab is selected and 0 when not; bf and af are set as a pair, so at
     * most one of them is 1.
     */
    int morning = 0, afternoon = 0, night = 0, bf = 0, af = 0;
    TextView startDate, endDate;
    String selectedMedicine = "";
    /**
     * Stays -1 until the medicine spinner reports a selection, and is stored as mediMasterId.
     */
    int selectedMedicineId = -1;
    String selectedDosageValue = "";
    EditText dosageValueEdt, medOtherName;
    /**
     * Date strings in "yyyy-MM-dd HH:mm:ss" form, built by the date listeners and parsed by
     * checkGreaterLessthan; medicineType holds the spinner's raw medicine name, including
     * "Others".
     */
    String startDateStr = "", ednDateStr = "", medicineType = "";
    Button btnSaveMed;
    int patientId = 0;
    public static final String MY_PREFS_NAME = "BudAppShared";
    public static final String[] MONTHS = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before the content view is set, so this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addmedication);
        sqlSotrage = new SqliteStorage(this);
        initView();
        dosageTakenTab();
    }

    private void dosageTakenTab() {
        dosageTab = (LinearLayout) findViewById(R.id.dosageTaken);
        dosageTiming = (LinearLayout) findViewById(R.id.dosageTiming);
        // resetAll changes only backgrounds and text colours, so the tags set below and the int
        // flags carry the real selection state.
        resetAll(dosageTab);
        for (int i = 0; i < dosageTab.getChildCount(); i++) {
            RelativeLayout dosageTabs = (RelativeLayout) dosageTab.getChildAt(i);
            // The tag toggles between "unselect" and "select" on each click, so the time-of-day
            // tabs work as independent multi-select buttons.
            dosageTabs.setTag("unselect");
            dosageTabs.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    RelativeLayout relativeLayout = (RelativeLayout) v;
                    if(relativeLayout.getTag().toString().equals("unselect")) {
                        relativeLayout.setBackground(ContextCompat.getDrawable(ActivityAddMedication.this, R.drawable.medshapefillout));
                        TextView textView = (TextView) relativeLayout.getChildAt(0);
                        textView.setTextColor(Color.parseColor("#ffffff"));
                        relativeLayout.setTag("select");
                        // The flag is chosen by matching the tab's visible label, so renaming a
                        // label in the layout stops its flag from changing.
                        if(textView.getText().toString().equals("Morning")) {
                            morning = 1;
                        }
                        if(textView.getText().toString().equals("Afternoon")) {
                            afternoon = 1;
                        }
                        if(textView.getText().toString().equals("Night")) {
                            night = 1;
                        }
                    } else {
                        relativeLayout.setBackground(ContextCompat.getDrawable(ActivityAddMedication.this, R.drawable.medshapeunfill));
                        TextView textView = (TextView) relativeLayout.getChildAt(0);
                        textView.setTextColor(Color.parseColor("#000000"));
                        relativeLayout.setTag("unselect");
                        if(textView.getText().toString().equals("Morning")) {
                            morning = 0;
                        }
                        if(textView.getText().toString().equals("Afternoon")) {
                            afternoon = 0;
                        }
                        if(textView.getText().toString().equals("Night")) {
                            night = 0;
                        }
                    }
                    // Clicking a tab changes the flags but does not run validation itself; the new
                    // flags are read on the next text, spinner or date change.
                    hideSoftKeyboard(ActivityAddMedication.this);
                }
            });
        }
        resetAll(dosageTiming);
        for (int i = 0; i < dosageTiming.getChildCount(); i++) {
            RelativeLayout dosageTabTim = (RelativeLayout) dosageTiming.getChildAt(i);
            dosageTabTim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All timing tabs are cleared before the clicked one is filled, which makes
                    // Before Food and After Food a single choice.
                    resetAll(dosageTiming);
                    RelativeLayout relativeLayout = (RelativeLayout) view;
                    relativeLayout.setBackground(ContextCompat.getDrawable(ActivityAddMedication.this, R.drawable.medshapefillout));
                    TextView textView = (TextView) relativeLayout.getChildAt(0);
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    if (textView.getText().toString().equals("After Food")) {
                        bf = 0;
                        af = 1;
                    }
                    if (textView.getText().toString().equals("Before Food")) {
                        bf = 1;
                        af = 0;
                    }
                    hideSoftKeyboard(ActivityAddMedication.this);
                }
            });
        }
        // Runs once with all flags at zero, so the save button starts disabled.
        validationMedication();
    }
    /**
     * Clears every child of the row back to the unfilled look, and casts each child to
     * RelativeLayout whose first child is a TextView.
     */
    private void resetAll(LinearLayout viewGroup) {
        for(int j = 0; j<viewGroup.getChildCount(); j++) {
            RelativeLayout relativeLayout = (RelativeLayout) viewGroup.getChildAt(j);
            relativeLayout.setBackground(ContextCompat.getDrawable(ActivityAddMedication.this, R.drawable.medshapeunfill));
            TextView textView = (TextView) relativeLayout.getChildAt(0);
            textView.setTextColor(Color.parseColor("#000000"));
        }
    }
    private void initView() {
        ImageView backImg = (ImageView) findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(ActivityAddMedication.this);
                finish();
            }
        });
        TextView bkTxt = (TextView) findViewById(R.id.bkTxt);
        bkTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(ActivityAddMedication.this);
                finish();
            }
        });
        chxbox1 = (CheckBox)findViewById(R.id.checkbox1);
        chxbox2 = (CheckBox)findViewById(R.id.checkbox2);
        chxbox3 = (CheckBox)findViewById(R.id.checkbox3);
        chxbox4 = (CheckBox)findViewById(R.id.checkbox4);
        chxbox5 = (CheckBox)findViewById(R.id.checkbox5);
        chxbox6 = (CheckBox)findViewById(R.id.checkbox6);
        chxbox7 = (CheckBox)findViewById(R.id.checkbox7);
        chxbox8 = (CheckBox)findViewById(R.id.checkbox8);

        startDate = (TextView) findViewById(R.id.startDate);
        endDate = (TextView) findViewById(R.id.endDate);
        medContainer = (LinearLayout) findViewById(R.id.medNameConatianer);
        medOtherName = (EditText) findViewById(R.id.medOtherName);
        medContainer.setVisibility(View.GONE);
        dosageValueEdt = (EditText) findViewById(R.id.dosageValueEdt);
        // The current date seeds the fields that both pickers open on; each picker then overwrites
        // them, so the next dialog opens on the last date picked.
        final Calendar cal = Calendar.getInstance();
        day = cal.get(Calendar.DATE);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        ImageView startDatecalnderImg = (ImageView) findViewById(R.id.startDatecalnderImg);
        ImageView endDatecalnderImg = (ImageView) findViewById(R.id.endDatecalnderImg);
        startDatecalnderImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard(ActivityAddMedication.this);
                DatePickerDialog dialog = new DatePickerDialog(ActivityAddMedication.this, datePickerListener, year, month, day);
                dialog.show();
            }
        });
        endDatecalnderImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard(ActivityAddMedication.this);
                DatePickerDialog dialog = new DatePickerDialog(ActivityAddMedication.this, datePickerListener1, year, month, day);
                dialog.show();
            }
        });
        // Loaded once when the screen is built; the spinner position indexes this same list in the
        // selection listener.
        medMaster = sqlSotrage.getMedicineMaster();
        medicineList = (Spinner) findViewById(R.id.medicineList);
        CustomMedMasterAdapter aa = new CustomMedMasterAdapter(this, R.layout.layout_spinnerrows, medMaster);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        medicineList.setAdapter(aa);
        medicineList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking "Others" shows the free-text name field, and any other medicine hides
                // it.
                if(medMaster.get(position).getMedName().equals("Others")) {
                    medContainer.setVisibility(View.VISIBLE);
                } else {
                    medContainer.setVisibility(View.GONE);
                }
                if(medMaster.get(position).getMedName().equals("Others")) {
                    // For "Others" this captures the text present at selection time; saveMedicine
                    // reads the field again, so later typing is still stored.
                    selectedMedicine = medOtherName.getText().toString();
                } else {
                    selectedMedicine = medMaster.get(position).getMedName();
                }
                medicineType = medMaster.get(position).getMedName();
                selectedMedicineId = medMaster.get(position).getMedId();
                // Rerun because switching to or from "Others" changes whether the free-text name
                // is required.
                validationMedication();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        dosageType = (Spinner) findViewById(R.id.dosageType);
        CustomSpinnerAdapter cc = new CustomSpinnerAdapter(this, R.layout.layout_spinnerrows, dosageValue);
        cc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dosageType.setAdapter(cc);
        dosageType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedDosageValue = dosageValue[position];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        btnSaveMed = (Button) findViewById(R.id.addMedicine);
        btnSaveMed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveMedicine();
            }
        });
        // Watchers are attached after all views are found, so each text change can rerun
        // validation.
        changeEventExecute();
    }

    private void changeEventExecute() {
        dosageValueEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke in the dosage field rechecks whether the save button may be
                // enabled.
                validationMedication();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        medOtherName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Needed because the "Others" rule in validationMedication depends on this field
                // being non-empty.
                validationMedication();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Checks run in order and the first failure disables the button: dosage value, the other-name
     * when "Others" is chosen, at least one time of day, a food timing, and both displayed dates.
     * The order check comes last, so its toast shows only when all other fields are set.
     */
    private void validationMedication() {
        if (dosageValueEdt.getText().toString().equals("")) {
            disableBtn();
        } else if (medicineType.equals("Others") && medOtherName.getText().toString().equals("")) {
            disableBtn();
        } else if (morning == 0 && afternoon == 0 && night == 0) {
            disableBtn();
        } else if (bf == 0 && af == 0) {
            disableBtn();
        } else if (startDate.getText().toString().equals("") || endDate.getText().toString().equals("")) {
            disableBtn();
        } else {
            // A true result means the end date is earlier than the start date; equal dates count
            // as valid, so a one-day course is allowed.
            if(checkGreaterLessthan(startDateStr,ednDateStr)) {
                Toast.makeText(this,"Please choose End Date is after Start Date",Toast.LENGTH_LONG).show();
                disableBtn();
            } else {
                enableBtn();
            }
        }
    }

    /**
     * Returns true only when secondDate parses to an earlier moment than firstDate. If either
     * string fails to parse, the exception is swallowed and the result stays false. For example, a
     * start of "...-03-05 00:00:00" with an end of "...-03-04 00:00:00" gives true.
     */
    private boolean checkGreaterLessthan(String firstDate, String secondDate) {
        boolean checker = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dateOne = sdf.parse(firstDate);
            Date dateTwo = sdf.parse(secondDate);
            if (dateTwo.after(dateOne)) {
                checker = false;
                Log.i("BudApp","Date1 is after Date2");
            } else if (dateTwo.before(dateOne)) {
                Log.i("BudApp","Date1 is before Date2");
                checker = true;
            } else if ((dateTwo.equals(dateOne))) {
                System.out.println("Date1 is equal Date2");
                Log.i("BudApp","Date1 is equal Date2");
                checker = false;
            }
        } catch (Exception exception) {

        }
        return checker;
    }

    /**
     * Lowered alpha shows the disabled state; setEnabled(false) is what actually blocks the click.
     */
    private void disableBtn() {
        btnSaveMed.setAlpha(0.5f);
        btnSaveMed.setEnabled(false);
    }
    private void enableBtn() {
        btnSaveMed.setAlpha(1.0f);
        btnSaveMed.setEnabled(true);
    }

    /**
     * Builds a single ContentValues row from the current field state and inserts it through
     * insertMultiData as a one-item list. It then hides the keyboard, shows a toast and hands off
     * to callAsynTask, which either syncs or finishes the screen.
     */
    private void saveMedicine() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        Date today = new Date(System.currentTimeMillis());
        SharedPreferences pref = getSharedPreferences(MY_PREFS_NAME, Application.MODE_PRIVATE);
        // Reads the patient id from app preferences and falls back to 0 when no id has been
        // stored.
        patientId = pref.getInt("patientId", 0);
        int count = sqlSotrage.getRowCount("medication");
        psw result = sqlSotrage.getPSWDetails();
        ContentValues cValue = new ContentValues();
        // The id is the negated current row count of the table, so with 3 existing rows the new
        // row gets -3, and with an empty table it gets 0.
        cValue.put("medicId", (count * -1));
        cValue.put("patientId", patientId);
        // The PSW details row supplies the link id; this line needs getPSWDetails to return an
        // object, or the call fails here.
        cValue.put("patsSWFId", result.getpSWDID());
        cValue.put("mediMasterId", selectedMedicineId);
        // For "Others" the name comes from the free-text field at save time; otherwise it is the
        // name captured when the spinner item was chosen.
        if (medicineType.equals("Others")) {
            cValue.put("medName", medOtherName.getText().toString());
        } else {
            cValue.put("medName", selectedMedicine);
        }
        cValue.put("startDate", startDateStr);
        cValue.put("endDate", ednDateStr);
        cValue.put("morning", morning);
        cValue.put("night", night);
        cValue.put("afternoon", afternoon);
        cValue.put("afterfood", af);
        cValue.put("beforefood", bf);
        // A fresh random UUID string per saved row.
        cValue.put("randomId", generateString());
        cValue.put("active", 1);
        cValue.put("createdDate", dateFormat.format(today));
        cValue.put("issync", 1);
        cValue.put("takemediregular", -1);
        // Checked conditions joined with '#'
        String conditionStr = "";
        if (chxbox1.isChecked()) {
            conditionStr = conditionStr + "Heart";
        }
        if (chxbox2.isChecked()) {
            if (conditionStr.equals("")) {
                conditionStr = conditionStr + Condition[2];
            } else {
                conditionStr = conditionStr + "#" + Condition[2];
            }
        }
        if (chxbox3.isChecked()) {
            if (conditionStr.equals("")) {
                conditionStr = conditionStr + Condition[3];
            } else {
                conditionStr = conditionStr + "#" + Condition[3];
            }
        }
        if (chxbox4.isChecked()) {
            if (conditionStr.equals("")) {
                conditionStr = conditionStr + Condition[4];
            } else {
                conditionStr = conditionStr + "#" + Condition[4];
            }
        }
        if (chxbox5.isChecked()) {
            if (conditionStr.equals("")) {
                conditionStr = conditionStr + Condition[5];
            } else {
                conditionStr = conditionStr + "#" + Condition[5];
            }
        }
        if (chxbox6.isChecked()) {
            if (conditionStr.equals("")) {
                conditionStr = conditionStr + Condition[6];
            } else {
                conditionStr = conditionStr + "#" + Condition[6];
            }
        }
        if (chxbox7.isChecked()) {
            if (conditionStr.equals("")) {
                conditionStr = conditionStr + Condition[7];
            } else {
                conditionStr = conditionStr + "#" + Condition[7];
            }
        }
        if (chxbox8.isChecked()) {
            if (conditionStr.equals("")) {
                conditionStr = conditionStr + Condition[8];
            } else {
                conditionStr = conditionStr + "#" + Condition[8];
            }
        }
        // A later put with the same key replaces this value, so the stored condition is the joined
        // string, or "" when no box is checked.
        cValue.put("condition", -1);
        cValue.put("medvalue", dosageValueEdt.getText().toString());
        cValue.put("medValueType", selectedDosageValue);
        cValue.put("condition", conditionStr);
        List<ContentValues> cv = new ArrayList<ContentValues>();
        cv.add(cValue);
        sqlSotrage.insertMultiData(cv, "medication");
        hideSoftKeyboard(ActivityAddMedication.this);
        Toast.makeText(ActivityAddMedication.this, "Successfully Updated", Toast.LENGTH_LONG).show();
        callAsynTask();
    }
    /**
     * Returns a new random UUID in its standard text form on each call.
     */
    public static String generateString() {
        return UUID.randomUUID().toString();
    }

    /**
     * Start-date listener. The picker month is zero-based, so month index 2 with day 5 becomes
     * "-03-05" in startDateStr and "05/03/" in the displayed text. Single-digit values get a
     * leading "0", and the time is fixed at midnight.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            day = selectedDay;
            month = selectedMonth;
            year = selectedYear;
            String monthStr = "";
            if (selectedMonth + 1 < 10) {
                monthStr = "0";
            }
            String dayStr = "";
            if (day < 10) {
                dayStr = "0";
            }
            startDateStr = selectedYear + "-" + monthStr + (selectedMonth + 1) + "-" + dayStr + selectedDay + " 00:00:00";
            startDate.setText(dayStr + selectedDay + "/" + monthStr + (selectedMonth + 1) + "/" + selectedYear);
            // Revalidates right away so that an end date now earlier than the start disables the
            // button and shows the toast.
            validationMedication();
        }
    };
    /**
     * End-date listener. It builds ednDateStr and the displayed end date with the same padding
     * rules, and it overwrites the same shared day, month and year fields.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            day = selectedDay;
            month = selectedMonth;
            year = selectedYear;
            String monthStr = "";
            if (selectedMonth + 1 < 10) {
                monthStr = "0";
            }
            String dayStr = "";
            if (day < 10) {
                dayStr = "0";
            }
            ednDateStr = selectedYear + "-" + monthStr + (selectedMonth + 1) + "-" + dayStr + selectedDay + " 00:00:00";
            endDate.setText(dayStr + selectedDay + "/" + monthStr + (selectedMonth + 1) + "/" + selectedYear);
            validationMedication();
        }
    };

    /**
     * Connectivity status values 1 and 2 are taken as online and start the sync task. Any other
     * value closes the screen without syncing, and the row saved earlier stays in local storage.
     */
    private void callAsynTask() {
        if (DeviceNetworkConnection.getConnectivityStatus(ActivityAddMedication.this) != 1 && DeviceNetworkConnection.getConnectivityStatus(ActivityAddMedication.this) != 2) {
            finish();
            Toast.makeText(ActivityAddMedication.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            Log.i("BudApp","No Internet Connection");
        } else {
            AsyncTaskRunner dataSync = new AsyncTaskRunner();
            dataSync.execute("");
        }
    }

    /**
     * Shows a blocking progress dialog in onPreExecute, runs the server sync off the UI thread,
     * then dismisses the dialog and closes the screen in onPostExecute.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        private String resp;
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... params) {
            // The published text reaches onProgressUpdate, which ignores it, so nothing on screen
            // changes during the sync.
            publishProgress("Sleeping...");
            // Runs the sync with this activity as context from the background thread; resp is set
            // to "success" regardless of what the sync did.
            new ResultSynToServer().GenJSONFileForSyn(ActivityAddMedication.this);
            resp = "success";
            return resp;
        }
        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after doInBackground returns; the dialog comes from
            // onPreExecute, which runs before it, so it is already set here.
            progressDialog.dismiss();
            finish();
        }
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ActivityAddMedication.this,
                    "Update in progress",
                    "Please wait while we update");
        }
        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

    /**
     * Has no effect when no view has focus; any exception from the input manager is printed and
     * not rethrown, so callers can always call it before finishing or opening a dialog.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            View focusView = activity.getCurrentFocus();
            if (focusView != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
