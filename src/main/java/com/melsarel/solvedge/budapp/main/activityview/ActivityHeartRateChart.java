/*
 * Shows a month-by-month line chart of stored heart-rate readings and lets the user add a new
 * reading. On creation it builds up to eleven month labels from the stored LMP date and gives them
 * to a spinner. Each spinner selection turns its label into an "MM yyyy" key, loads the matching
 * rows from SqliteStorage, and either charts them or shows the no-data panel. The add dialog
 * collects a date and a value and writes one row to the HealthHeartrate table. It then redraws the
 * chart for the month still selected and, when the connectivity check returns 1 or 2, runs a
 * background sync behind a progress dialog.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customadapter.CustomVitalChartAdapter;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.HeartRateModel;
import com.melsarel.solvedge.budapp.main.model.patientstageworkflow;
import com.melsarel.solvedge.budapp.main.networkconnection.DeviceNetworkConnection;
import com.melsarel.solvedge.budapp.main.syndata.ResultSynToServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class ActivityHeartRateChart extends AppCompatActivity  {
    private LineChart chart;
    private SeekBar seekBarX, seekBarY;
    private TextView tvX, tvY;
    /**
     * Used as the header title text.
     */
    String selectedVitals="Heart Rate";
    LinearLayout nodataContainer;
    SqliteStorage sqlite;
    /**
     * Spinner labels. Position i in the spinner is index i here, and getHeartRateData relies on
     * that to map a selection back to a month.
     */
    List<String> liMonthData;
    String[] monthCategory=new String[]{};
    /**
     * Last spinner position, starting at 0. It is reused after an insert so the refresh shows the
     * month the user is viewing, not the month of the new reading.
     */
    private int selectedMonthPosition=0;
    /**
     * Date the picker opens at: today at first, then the last date chosen. The month is
     * zero-based, as in Calendar.
     */
    int day, month, year;
    AlertDialog alertDialog;
    EditText edtDate,edtHearRate;
    Button addheartRate;
    /**
     * Date of the new reading as "yyyy-MM-dd 00:00:00". Only the date picker sets it, and it stays
     * empty until a date is chosen.
     */
    String takenBpmDate="";
    patientstageworkflow pWorkFlow;
    public static final String[] MONTHS = new String[] {
            "Jan", "Feb", "Mar", "Apr",
            "May", "Jun", "Jul", "Aug",
            "Sep", "Oct", "Nov", "Dec"
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_heartratechart);
        // The storage must exist before createTenMonthFromLMV reads the workflow row. The month
        // list must be filled before initView hands it to the spinner adapter.
        sqlite=new SqliteStorage(ActivityHeartRateChart.this);
        createTenMonthFromLMV();
        initView();
    }

    /**
     * Adds the LMP month and then the ten months after it. Calendar.add keeps the day of month
     * where it can, so a start on the 31st drops to the shorter following month's last day and
     * stays on that day for later months. If the LMP text cannot be parsed, the exception is
     * swallowed and the list keeps only what was added before it.
     */
    private void createTenMonthFromLMV() {

        liMonthData=new ArrayList<>();
        pWorkFlow=sqlite.getPatientStageWorkFlow();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d = sdf.parse(pWorkFlow.getLmp());
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            cal.add(Calendar.MONTH, +0);
            // Entries are stored as Date.toString()-shaped text with a "GMT"+offset zone.
            // getHeartRateData parses them back, so the two formats must stay in step.
            liMonthData.add(new SimpleDateFormat("E MMM dd HH:mm:ss 'GMT'Z yyyy", Locale.ENGLISH).format(cal.getTime()));
            // Ten steps of one month each, so a full list holds eleven labels.
            for(int k=0; k<10; k++){
                cal.add(Calendar.MONTH, +1);
                liMonthData.add(new SimpleDateFormat("E MMM dd HH:mm:ss 'GMT'Z yyyy", Locale.ENGLISH).format(cal.getTime()));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Wires the back controls, the month spinner and the add button. No data is loaded here
     * directly: the spinner reports its initial selection after layout, and that triggers the
     * first load through onItemSelected.
     */
    private void initView() {
        Calendar calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);


        ((ImageView)findViewById(R.id.backImg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityHeartRateChart.this.finish();
            }
        });
        ((TextView)findViewById(R.id.bkTxt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityHeartRateChart.this.finish();
            }
        });
        ((TextView)findViewById(R.id.hedTitle)).setText(selectedVitals);

        nodataContainer=(LinearLayout)findViewById(R.id.noDataFoundContainer);
        chart = (LineChart) findViewById(R.id.chart);
        Spinner stageCategory = (Spinner) findViewById(R.id.stageCategory);


        CustomVitalChartAdapter adapter = new CustomVitalChartAdapter(ActivityHeartRateChart.this, R.layout.layout_spinnerrows, liMonthData);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stageCategory.setAdapter(adapter);
        stageCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is stored before loading so a later insert can refresh the same
                // month.
                selectedMonthPosition=i;
                getHeartRateData(i);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        Button addHearRateBtn=(Button)findViewById(R.id.addHearRateBtn);
        addHearRateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showCustomDialog();
            }
        });
    }

    /**
     * Parses the spinner label at pos back into a Date and reduces it to "MM yyyy", the key
     * getHeartRateByMonth takes. For example, a label in March becomes "03" followed by a space
     * and the four-digit year. Any failure, including one thrown while charting, is only printed,
     * and the previous view is left as it was.
     */
    private void getHeartRateData(int pos) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("E MMM dd HH:mm:ss 'GMT'z yyyy", Locale.ENGLISH);
            Date d = sdf.parse(liMonthData.get(pos));
            String pattern = "MM yyyy";
            SimpleDateFormat sdf2 = new SimpleDateFormat(pattern, Locale.ENGLISH);
            String selectedMonthFormated=sdf2.format(d);
            List<HeartRateModel> selectedMonthHRValueList=sqlite.getHeartRateByMonth(selectedMonthFormated);
            dataSet(selectedMonthHRValueList);


            Log.i("BudApp","Month ---->"+selectedMonthFormated+"--------->"+selectedMonthHRValueList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Switches between the chart and the no-data panel. An empty list hides the chart without
     * clearing its data.
     */
    private void dataSet(List<HeartRateModel> selectedMonthHRValueList) {
        if(selectedMonthHRValueList.size()>0){
            nodataContainer.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
            createLineChartTime(selectedMonthHRValueList);
        }else{
            nodataContainer.setVisibility(View.VISIBLE);
            chart.setVisibility(View.GONE);
        }
    }

    /**
     * Plots readings by list position, not by time: entry i gets x = i and y = its stored value
     * parsed as an integer. x-axis label i is that reading's date as "dd MMM", so points appear in
     * the order storage returns them. A non-numeric value throws out of this method and is caught
     * by getHeartRateData.
     */
    private void createLineChartTime(List<HeartRateModel> selectedMonthHRValueList) {


        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<Integer> circlecolor = new ArrayList<>();
        String [] xAxisValue=new String[selectedMonthHRValueList.size()];
        for(int i=0; i<selectedMonthHRValueList.size();i++){
            values.add(new Entry(i, Integer.valueOf(selectedMonthHRValueList.get(i).getHrvalue())));
            // A date that fails to parse leaves that label null, while its point is still plotted.
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss",Locale.ENGLISH);
                Date dat = sdf1.parse(selectedMonthHRValueList.get(i).getHrtakendate());
                SimpleDateFormat sdf3 = new SimpleDateFormat("dd MMM",Locale.ENGLISH);
                String cdate2  = sdf3.format(dat);
                xAxisValue[i]=cdate2;

            }catch (Exception e){}

            // One circle colour is added per entry in the same order: the first point uses the app
            // colour and every later one the regular circle colour.
            if(i==0){
                circlecolor.add(getResources().getColor(R.color.appColor));
            }else{
                circlecolor.add(getResources().getColor(R.color.chartcirclecolor));
            }
        }

        chart.setHardwareAccelerationEnabled(true);
        // The minimum horizontal zoom grows with the reading count so that points spread out. For
        // example, 8 readings fall in the 6 to 10 band and get 1.9. Above 50 readings none of
        // these branches sets a minimum.
        if(selectedMonthHRValueList.size()<=5)
            chart.setScaleMinima(0.8f, 1.1f);
        if(selectedMonthHRValueList.size()>5 && selectedMonthHRValueList.size()<=10)
            chart.setScaleMinima(1.9f, 1.1f);
        if(selectedMonthHRValueList.size()>10 && selectedMonthHRValueList.size()<=20)
            chart.setScaleMinima(3.2f, 1.1f);
        if(selectedMonthHRValueList.size()>20 && selectedMonthHRValueList.size()<=30)
            chart.setScaleMinima(5.2f, 1.1f);
        if(selectedMonthHRValueList.size()>30 && selectedMonthHRValueList.size()<=40)
            chart.setScaleMinima(6.2f, 1.1f);
        if(selectedMonthHRValueList.size()>40 && selectedMonthHRValueList.size()<=50)
            chart.setScaleMinima(7.2f, 1.1f);
        LineDataSet set1;
        set1 = new LineDataSet(values, "Steps Date");
        set1.setColor(ContextCompat.getColor(this, R.color.chartlinecolor));
        set1.setValueTextColor(Color.BLACK);
        set1.setValueTextSize(16.0f);
        chart.getXAxis().setDrawGridLines(false);

        set1.setCircleRadius(7f);
        set1.setCircleColors(circlecolor);
        set1.setLineWidth(1.5f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(15f);

        // A step of 1 keeps labels on whole indices, each matching one xAxisValue entry.
        xAxis.setGranularity(1);

        xAxis.setValueFormatter(new IndexAxisValueFormatter(xAxisValue));

        YAxis rightAxis = chart.getAxisRight();
        // Only the left axis shows values.
        rightAxis.setEnabled(false);

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setGranularity(1);
        yAxis.setTextSize(15f);


        // The new data replaces the chart's previous data, then a 2500 ms x-axis animation runs
        // and invalidate forces the redraw.
        LineData data = new LineData(set1);
        chart.setData(data);
        chart.animateX(2500);
        chart.invalidate();


    }
    /**
     * Inflates the add-reading form and keeps its date field, value field and add button in fields
     * so the text watcher, the date picker listener and enableAddHearRateBtn can reach them.
     * alertDialog is assigned only after all handlers are set; the close and add handlers read it
     * later, when clicked.
     */
    private void showCustomDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_hearrate, null,false);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(layout);
         ImageView cldBtn=(ImageView)layout.findViewById(R.id.clBtn1);
        cldBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        edtDate = (EditText) layout.findViewById(R.id.takenDate);
        edtHearRate = (EditText) layout.findViewById(R.id.heartRateValue);
        addheartRate = (Button) layout.findViewById(R.id.experienceBtn);
        edtHearRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button state is rechecked on every keystroke in the value field.
                enableAddHearRateBtn();
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        ImageView calImg = (ImageView) layout.findViewById(R.id.calnderImg);
        calImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens at the stored day, month and year, so a second opening shows the date last
                // picked.
                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityHeartRateChart.this, datePickerListener, year, month, day);
                datePickerDialog.show();
            }
        });

        addheartRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inserInLocalStorage();

            }
        });
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * The add button is active only when both the date field and the value field are non-empty;
     * otherwise it is disabled and dimmed to 0.7 alpha.
     */
    private void enableAddHearRateBtn() {
        if(!edtDate.getText().toString().equals("") && !edtHearRate.getText().toString().equals("")){
            addheartRate.setEnabled(true);
            addheartRate.setAlpha(1f);
        }else{
            addheartRate.setEnabled(false);
            addheartRate.setAlpha(0.7f);
        }

    }

    /**
     * Kept as a field so each picker opened from the dialog reports to the same handler.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        // Called when the user confirms a date in the picker.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // Stored back into the fields so the next picker opens at this date.
            day = selectedDay;
            month = selectedMonth;
            year = selectedYear;

            String monthStr= "";
            String dateStr= "";
            // Zero-pads single digits. For example, month index 2 and day 5 give "05-03-" plus the
            // year in the field and the year plus "-03-05 00:00:00" in takenBpmDate.
            if((month+1)<10){
                monthStr="0";
            }if(day<10){
                dateStr="0";
            }

            edtDate.setText(dateStr+day+ "-"+monthStr+ (month + 1)+"-"+ selectedYear);
            // This is the same "yyyy-MM-dd" plus time shape that createLineChartTime parses back
            // into a label.
            takenBpmDate=selectedYear+"-"+monthStr+ (month + 1)+"-"+dateStr+ selectedDay+" 00:00:00";
            // Picking a date can complete the form, so the button state is rechecked.
            enableAddHearRateBtn();

        }
    };

    /**
     * Writes one row: the chosen date goes into both createddate and hrtakendate, the id is a
     * fresh UUID, and issync is 1. The dialog is dismissed before the reload, and the sync attempt
     * runs last, after the row is stored.
     */
    private void inserInLocalStorage() {
        ContentValues cv=new ContentValues();
        cv.put("createddate",takenBpmDate);
        cv.put("hrvalue",edtHearRate.getText().toString());
        cv.put("randomid",generateString());
        cv.put("hrtakendate",takenBpmDate);
        cv.put("issync", 1);
        List<ContentValues> ins=new ArrayList<>();
        ins.add(cv);
        sqlite.insertMultiData(ins,"HealthHeartrate");
        alertDialog.dismiss();
        // Refreshes the month still selected. A reading dated in another month appears only when
        // that month is chosen.
        getHeartRateData(selectedMonthPosition);
        callAsynTask();
    }
    /**
     * Returns a random 36-character UUID string, used as the row's randomid.
     */
    public static String generateString() {
        return UUID.randomUUID().toString();
    }
    private void callAsynTask() {
        // Sync starts only when the connectivity status is 1 or 2. Any other status shows a toast
        // and leaves the row stored locally.
        if(DeviceNetworkConnection.getConnectivityStatus(ActivityHeartRateChart.this)==1 || DeviceNetworkConnection.getConnectivityStatus(ActivityHeartRateChart.this)==2){
            new AsyncTaskRunner().execute("");
        }else{
            Toast.makeText(ActivityHeartRateChart.this,"No Internet Connection",Toast.LENGTH_LONG).show();
            Log.i("BudApp","No Internet Connection");
        }
    }

    /**
     * Shows a progress dialog on the UI thread, runs GenJSONFileForSyn off the main thread, and
     * dismisses the dialog in onPostExecute. The result is always "success", and progress updates
     * do nothing.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        private String resp;
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            new ResultSynToServer().GenJSONFileForSyn(ActivityHeartRateChart.this);
            resp = "success";
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ActivityHeartRateChart.this,
                    "Update in progress",
                    "Please wait while we update");
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }
}
