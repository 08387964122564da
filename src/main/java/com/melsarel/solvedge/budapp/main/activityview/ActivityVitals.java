/*
 * Shows one day's calories, steps, heart rate and blood pressure from the local SQLite store, and
 * fills the "calories" table from Google Fit history. onCreate reads the stored "fittype", builds
 * the views, starts a GoogleApiClient and draws today's stored values. When the client connects,
 * AsyncTaskRunner reads daily calorie and step aggregates in the background and writes one row per
 * day. It then redraws the selected day and starts ResultAsyncTaskRunner to send results when a
 * network is present. The date arrows and date picker only change selecteDate and redraw from
 * storage.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.Calories;
import com.melsarel.solvedge.budapp.main.model.HeartRateModel;
import com.melsarel.solvedge.budapp.main.model.bloodpressure;
import com.melsarel.solvedge.budapp.main.networkconnection.DeviceNetworkConnection;
import com.melsarel.solvedge.budapp.main.syndata.ResultSynToServer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Implements the connection callbacks so the GoogleApiClient built in initFitness reports success
 * to onConnected and failure to onConnectionFailed on this activity.
 */
public class ActivityVitals extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{

    TextView cBurnt,stepTxt,heartRatetxt,bpTxt;
    RelativeLayout calBurn,steps,bloodpressureContainer,heartRateContainer;
    /**
     * Indexed by the zero-based Calendar.MONTH value, so index 0 gives "Jan" and index 11 gives
     * "Dec".
     */
    public final static String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Name of the private preferences file that onCreate reads for the "fittype" key.
     */
    public  final static String MY_PREFS_NAME = "BudAppShared";
    SqliteStorage sqlite;
    /**
     * The selected day as separate fields, with month zero-based as Calendar returns it; they seed
     * the date picker in onCreateDialog and build the query strings after a date change.
     */
    int month,day,year;
    private GoogleApiClient mGoogleApiClient;
    /**
     * deviceType is written into every stored row. startDate and endDate are shared between
     * getAllCaloriesStepValue and showDataSet: they are set for a day before that day's reads and
     * become the row's created date and range.
     */
    String deviceType="",startDate="",endDate="";
    TextView dateDisplayStr;
    /**
     * Calorie value of the day being synced, kept here until the step read for the same day writes
     * it into the row.
     */
    String calVal = "";
    String stepCount = "";
    /**
     * Day currently on screen; initView, the arrows and the date picker set it, and
     * AsyncTaskRunner redraws it after a sync.
     */
    Date selecteDate;

    /**
     * initView must run before getCurrentCalories, because it looks up the text views that method
     * fills; initFitness only starts the connection, and the sync follows later in onConnected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title window feature has to be requested before setContentView, or the window
        // rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_vitals);
        sqlite = new SqliteStorage(this);
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String strty = prefs.getString("fittype", "");

        deviceType = strty;

        Log.i("BudApp","Fitbit Type---->"+strty);
        initView();
        initFitness();
        // Adding zero days leaves today; getDate gives year-month-day without zero padding, so a
        // single-digit month or day stays one digit.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        String currDate = getDate(cal);

        Calendar calndar = Calendar.getInstance();
        int year = calndar.get(Calendar.YEAR);
        int day = calndar.get(Calendar.DAY_OF_MONTH);
        int month = calndar.get(Calendar.MONTH)+1;

        // Same day padded to two digits, so month 3 becomes "03" and day 7 becomes "07".
        String setDate = year+"-"+((month<10)?"0"+month:month)+"-"+(day<10?"0"+day:day);

        // Both forms of today are passed, the unpadded one first, as every other caller of
        // getCurrentCalories does.
        getCurrentCalories(currDate,setDate);
    }

    /**
     * Appends " 00:00:00" to both date strings and reads calories with steps, heart rate and blood
     * pressure for that day, then fills the four text views.
     */
    private void getCurrentCalories(String currentDate,String setDate)
    {
        Calories cal = sqlite.getCaloriesValue(currentDate+" 00:00:00",setDate+" 00:00:00");

        HeartRateModel heartRateModel = sqlite.getHeartRateValue(currentDate+" 00:00:00",setDate+" 00:00:00");

        bloodpressure bp = sqlite.getBloodPressureValue(currentDate+" 00:00:00",setDate+" 00:00:00");

        Log.i("BudApp","Current Calories --->"+currentDate+"------>"+setDate);

        // A zero from storage is shown as "-" rather than as 0, for calories, steps and heart rate
        // alike.
        if(cal.getCaloriesburnt() == 0){
            cBurnt.setText("-");
        }else {
            cBurnt.setText(String.valueOf(cal.getCaloriesburnt()));
        }

        if(cal.getStepCount() == 0){
            stepTxt.setText("-");
        }else {
            stepTxt.setText(String.valueOf(cal.getStepCount()));
        }

        if(heartRateModel.getHrvalue() == 0){
            heartRatetxt.setText("-");
        }else {
            heartRatetxt.setText(String.valueOf(heartRateModel.getHrvalue()));
        }

        // Blood pressure is stored as strings, so "-" is shown when either side is "0" or empty;
        // otherwise the text is systolic/diastolic, such as 120/80.
        if(bp.getSystolicpressure().equals("0") || bp.getDiastolicpressure().equals("0") || bp.getSystolicpressure().equals("") || bp.getDiastolicpressure().equals("")){
            bpTxt.setText("-");
        }else {
            bpTxt.setText(bp.getSystolicpressure()+"/"+bp.getDiastolicpressure());
        }
    }

    /**
     * The client adds the Fitness history API with the activity-write scope. enableAutoManage with
     * client id 0 ties connecting and disconnecting to this activity's lifecycle and sends
     * failures to onConnectionFailed.
     */
    public void initFitness()
    {

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/fitness.activity.write"),
                        new Scope("https://www.googleapis.com/auth/fitness.location.read"))
                        .build();

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Fitness.HISTORY_API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                .addConnectionCallbacks(this)
                .enableAutoManage(this, 0, this)
                                .build();


    }

    /**
     * Each successful connection starts a new background sync, which in turn redraws the screen
     * and may start the upload.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

        Log.i("BudApp", "onConnected");

        new AsyncTaskRunner().execute();

    }

    @Override
    public void onConnectionSuspended(int i) {

        Log.i("BudApp", "onConnectionSuspended");

    }

    /**
     * Only logs the error code and message, so no sync runs and the screen keeps the stored values
     * drawn in onCreate.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        Log.i("BudApp", "onConnectionFailed"+connectionResult.getErrorCode()+"****"+connectionResult.getErrorMessage());

    }

    /**
     * Runs the Fit sync with a progress dialog: onPreExecute shows it on the UI thread,
     * doInBackground does the blocking reads, and onPostExecute closes it, redraws and starts the
     * upload.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            // The Fit reads wait on their results, so they run here off the UI thread.
            getAllCaloriesStepValue();
            resp = "success";
            return resp;
        }


        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed before the redraw and before callAsynTask opens its own dialog.
            progressDialog.dismiss();
            // The shown day is read again, so the rows just fetched show.
            Calendar shown = Calendar.getInstance();
            shown.setTime(selecteDate);
            // getDate gives the unpadded form and the "yyyy-MM-dd" format the padded one, matching
            // the pair the arrows pass.
            getCurrentCalories(getDate(shown),new SimpleDateFormat("yyyy-MM-dd").format(selecteDate));
            // Runs only after the day rows are written, so the upload that follows can include
            // them.
            callAsynTask();
        }


        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ActivityVitals.this,
                    "Update in progress",
                    "Please wait while we update");
        }


        @Override
        protected void onProgressUpdate(String... text) {

        }

    }

    /**
     * Runs the same Fit sync as AsyncTaskRunner, but without a dialog, a redraw or an upload.
     */
    private class ViewWeekStepCountTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            getAllCaloriesStepValue();
            return null;
        }

    }

    /**
     * Chooses the days to read from Google Fit, then reads calories before steps for each day so
     * showDataSet can put both into one row. It blocks on network reads and must run off the UI
     * thread.
     */
    private void getAllCaloriesStepValue(){

        // The start is the LMP value of the patient workflow; differenceTwoDays gives the number
        // of days the loop counts back from today.
        String startdate = sqlite.getPatientStageWorkFlow().getLmp();
        long daysBetween = sqlite.differenceTwoDays(startdate);

        int calCount = sqlite.getRowCount("calories");

        Log.i("BudApp","Difference Date --->"+daysBetween);

        // With an empty table every day from the start up to today is read, oldest first. For
        // example, a difference of 3 reads today minus 3, minus 2, minus 1, and then today, and
        // only today (i equal to 0) gets the "CD" flag.
        if(calCount==0){

            for (int i =(int)daysBetween; i >=0; i--) {

                Calendar cal = Calendar.getInstance();

                cal.add(Calendar.DATE, i*-1);

                String daysago = getDate(cal);

                // The shared fields are set before the two reads, because showDataSet takes the
                // row's created date and range from them.
                startDate = daysago+" 00:00:00";
                endDate = daysago+" 23:59:00";

                if(i == 0){
                    getCaloriesStepValue(daysago+" 00:00:00",daysago+" 23:59:00","C","CD");
                    getStepsCount(daysago+" 00:00:00",daysago+" 23:59:00","S","CD");
                }else {
                    getCaloriesStepValue(daysago+" 00:00:00",daysago+" 23:59:00","C","");
                    getStepsCount(daysago+" 00:00:00",daysago+" 23:59:00","S","");
                }
                Log.i("BudApp","MInus Date --->"+getDate(cal));
            }

        }else {
            // The newest stored day may have been synced partway, so its row is updated like today's.
            Calories cal = sqlite.lastCreatedDate("calories","cId");

            // Counts back from the created date of the newest stored row. For example, a
            // difference of 2 reads that day with "CD", yesterday with "", and today with "CD";
            // with a difference of 0 only today is read.
            long diffday = sqlite.differenceTwoDays(cal.getCreateddate());

            Log.i("BudApp","Difference Date --->"+diffday);

            for (int i =(int)diffday; i >=0; i--) {
                Calendar cal1 = Calendar.getInstance();

                cal1.add(Calendar.DATE, i*-1);

                String daysago = getDate(cal1);

                startDate = daysago+" 00:00:00";
                endDate = daysago+" 23:59:00";

                if(i == 0 || i == diffday){
                    getCaloriesStepValue(daysago+" 00:00:00",daysago+" 23:59:00","C","CD");
                    getStepsCount(daysago+" 00:00:00",daysago+" 23:59:00","S","CD");
                }else {
                    getCaloriesStepValue(daysago+" 00:00:00",daysago+" 23:59:00","C","");
                    getStepsCount(daysago+" 00:00:00",daysago+" 23:59:00","S","");
                }
                Log.i("BudApp","MInus Date --->"+getDate(cal1));
            }

        }


    }

    /**
     * Month gets +1 because Calendar months start at 0, and nothing is zero-padded. Stored created
     * dates are built from this form, so the queries that look them up must use the same form.
     */
    public static String getDate(Calendar cal) {
        return cal.get(Calendar.YEAR) + "-"
                + (cal.get(Calendar.MONTH) + 1) + "-"
                + cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Same dialog pattern as AsyncTaskRunner, but the background step is
     * ResultSynToServer.GenJSONFileForSyn with this activity as its context.
     */
    private class ResultAsyncTaskRunner extends AsyncTask<String, String, String> {

        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            new ResultSynToServer().GenJSONFileForSyn(ActivityVitals.this);
            resp = "success";
            return resp;
        }


        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
        }


        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ActivityVitals.this,
                    "Update in progress",
                    "Please wait while we update");
        }


        @Override
        protected void onProgressUpdate(String... text) {

        }

    }

    /**
     * When getConnectivityStatus returns 1 or 2 the upload task runs. Any other value closes the
     * activity and shows a "No Internet Connection" toast instead.
     */
    private void callAsynTask(){


        if(DeviceNetworkConnection.getConnectivityStatus(this) == 1 || DeviceNetworkConnection.getConnectivityStatus(this) == 2) {
            ResultAsyncTaskRunner runner = new ResultAsyncTaskRunner();
            runner.execute("");
        }else {
            finish();
            Toast.makeText(ActivityVitals.this,"No Internet Connection",Toast.LENGTH_LONG).show();
            Log.i("BudApp","No Internet Connection");
        }
    }

    /**
     * Reads the Fit step-count deltas for the range and hands every returned data set to
     * showDataSet with the same identify and updateFlag. With "S" there, each step value is what
     * writes or updates the day's row.
     */
    private void getStepsCount(String startdate,String enddate,String identify,String updateFlag){

        Log.i("BudApp","Input String -->"+startdate+"********"+enddate);

        // MM and dd also accept one-digit values, so the unpadded strings from getDate parse here.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        Date starttime = null;
        Date endtime = null;
        try {
            starttime = sdf1.parse(startdate);
            endtime = sdf2.parse(enddate);
        } catch (Exception e) {

        }

        Log.i("BudApp","Start Time -->"+starttime.toString()+"End Time -->"+endtime.toString());

        long startTime =starttime.getTime();
        long endTime = endtime.getTime();

        Log.i("BudApp","Timing ----->"+startTime+"********"+endTime);

        java.text.DateFormat dateFormat = DateFormat.getDateInstance();
        Log.e("History", "Range Start: " + dateFormat.format(startTime));
        Log.e("History", "Range End: " + dateFormat.format(endTime));

        // Asks for step deltas aggregated into one-day buckets; the range is one day, so one
        // bucket is expected.
        DataReadRequest readRequest = new DataReadRequest.Builder()
                .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
                .bucketByTime(1, TimeUnit.DAYS)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .build();

        // await blocks this thread until the result arrives or one day passes, which is why
        // callers must not be on the UI thread.
        DataReadResult dataReadResult =
                Fitness.HistoryApi.readData(mGoogleApiClient, readRequest).await(1, TimeUnit.DAYS);

        Log.e("History", "Number of buckets" + dataReadResult.getBuckets().size());

//Used for aggregated data
        if (dataReadResult.getBuckets().size() > 0) {
            Log.e("History", "Number of buckets: " + dataReadResult.getBuckets().size());
            // Aggregated results come in buckets; the plain data-set branch below is used only
            // when no buckets are returned.
            for (Bucket bucket : dataReadResult.getBuckets()) {
                List<DataSet> dataSets = bucket.getDataSets();
                for (DataSet dataSet : dataSets) {
                    showDataSet(dataSet,identify,updateFlag);
                }
            }
        }
//Used for non-aggregated data
        else if (dataReadResult.getDataSets().size() > 0) {
            Log.e("History", "Number of returned DataSets: "
                    + dataReadResult.getDataSets().size());
            for (DataSet dataSet : dataReadResult.getDataSets()) {
                showDataSet(dataSet,identify,updateFlag);
            }
        }

    }

    /**
     * Same request as getStepsCount but for calories expended, aggregated per day. With identify
     * "C" its data points only set calVal and write nothing to storage.
     */
    private void getCaloriesStepValue(String startdate,String enddate,String identify,String updateFlag){

        Log.i("BudApp","Input String -->"+startdate+"********"+enddate);

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        Date starttime = null;
        Date endtime = null;
        try {
            starttime = sdf1.parse(startdate);
            endtime = sdf2.parse(enddate);
        } catch (Exception e) {

        }

        Log.i("BudApp","Start Time -->"+starttime.toString()+"End Time -->"+endtime.toString());

        long startTime =starttime.getTime();
        long endTime = endtime.getTime();

        Log.i("BudApp","Timing ----->"+startTime+"********"+endTime);

        java.text.DateFormat dateFormat = DateFormat.getDateInstance();
        Log.e("History", "Range Start: " + dateFormat.format(startTime));
        Log.e("History", "Range End: " + dateFormat.format(endTime));

        DataReadRequest readRequest = new DataReadRequest.Builder()
                .aggregate(DataType.TYPE_CALORIES_EXPENDED, DataType.AGGREGATE_CALORIES_EXPENDED)
                .bucketByTime(1, TimeUnit.DAYS)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .build();

        DataReadResult dataReadResult =
                Fitness.HistoryApi.readData(mGoogleApiClient, readRequest).await(1, TimeUnit.DAYS);

        Log.e("History", "Number of buckets" + dataReadResult.getBuckets().size());

//Used for aggregated data
        if (dataReadResult.getBuckets().size() > 0) {
            Log.e("History", "Number of buckets: " + dataReadResult.getBuckets().size());
            for (Bucket bucket : dataReadResult.getBuckets()) {
                List<DataSet> dataSets = bucket.getDataSets();
                for (DataSet dataSet : dataSets) {
                    showDataSet(dataSet,identify,updateFlag);
                }
            }
        }
//Used for non-aggregated data
        else if (dataReadResult.getDataSets().size() > 0) {
            Log.e("History", "Number of returned DataSets: "
                    + dataReadResult.getDataSets().size());
            for (DataSet dataSet : dataReadResult.getDataSets()) {
                showDataSet(dataSet,identify,updateFlag);
            }
        }

    }

    /**
     * Logs each data point, then acts on every field value: with "C" it keeps the value in calVal.
     * With "S" it writes a "calories" row keyed by startDate that holds the steps and the calVal
     * kept from the calorie read.
     */
    private void showDataSet(DataSet dataSet,String identify,String updateFlag) {
        Log.e("History", "Data returned for Data type: "
                + dataSet.getDataType().getName());
        DateFormat dateFormat = DateFormat.getDateInstance();
        DateFormat timeFormat = DateFormat.getTimeInstance();

        Log.e("History","Data Set: "+ dataSet.toString());

        for (DataPoint dp : dataSet.getDataPoints()) {
            Log.e("History", "Data point:");
            Log.e("History", "\tType: " + dp.getDataType().getName());
            Log.e("History", "\tStart: " + dateFormat.format(dp.getStartTime(TimeUnit.MILLISECONDS))
                    +" "+ timeFormat.format(dp.getStartTime(TimeUnit.MILLISECONDS)));
            Log.e("History", "\tEnd: " + dateFormat.format(dp.getEndTime(TimeUnit.MILLISECONDS))
                    +" "+timeFormat.format(dp.getEndTime(TimeUnit.MILLISECONDS)));
            for(Field field : dp.getDataType().getFields()) {
                Log.e("History", "\tField: " + field.getName() +
                        " Value: " + dp.getValue(field));

                // calories are read before steps for the same day and kept for the step row
                if(identify.equals("C")){

                    calVal = String.valueOf(dp.getValue(field));
                }

                if(identify.equals("S")){

                    // The row marks itself synced with issync 1 and carries the shared startDate,
                    // endDate and deviceType set by getAllCaloriesStepValue.
                    ContentValues cval = new ContentValues();
                    int rown = sqlite.getRowCount("calories");
                    cval.put("createddate",startDate);
                    cval.put("stepscount",String.valueOf(dp.getValue(field)));
                    cval.put("caloriesburnt",calVal);
                    cval.put("issync",1);
                    cval.put("startdate",startDate);
                    cval.put("enddate",endDate);
                    cval.put("deviceType",deviceType);
                    // A count of zero or less means no row exists yet for this created date, so a
                    // new one is inserted.
                    int count = sqlite.checkCreatedDate(startDate);
                    if(count<=0) {
                        cval.put("randomid",generateString());
                        // The id is the negative of the row count taken before the insert, so an
                        // empty table gives 0 and four existing rows give -4.
                        cval.put("caloriesid",(rown * -1));
                        List<ContentValues> calval = new ArrayList<>();
                        calval.add(cval);
                        sqlite.insertMultiData(calval,"calories");
                    }else{

                        // A row that already exists for a day is overwritten only on the "CD"
                        // pass, which getAllCaloriesStepValue uses for today and for the newest
                        // stored day it reads again; earlier days keep their first values.
                        if(updateFlag.equals("CD")) {
                            sqlite.updateData(cval,"calories","createddate=?",new String[]{startDate});
                        }

                    }

                }
            }
        }
    }

    /**
     * Returns a new random UUID string, which each newly inserted row gets as its randomid.
     */
    public static String generateString() {

        return UUID.randomUUID().toString();
    }

    /**
     * Looks up the views, wires the back controls, date controls and chart links, and sets the
     * selected day to now before onCreate draws it.
     */
    private void initView(){

        dateDisplayStr = findViewById(R.id.dateStr);
        ImageView backButton = findViewById(R.id.backImg);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView bkTxt = findViewById(R.id.bkTxt);

        bkTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cBurnt = findViewById(R.id.cBurntTxt);
        stepTxt =findViewById(R.id.stepTxt);
        heartRatetxt = findViewById(R.id.heartRateValue);
        bpTxt = findViewById(R.id.bloodpressureValue);

        Calendar calndar = Calendar.getInstance();

        day = calndar.get(Calendar.DAY_OF_MONTH);
        month = calndar.get(Calendar.MONTH);
        year = calndar.get(Calendar.YEAR);

        selecteDate = calndar.getTime();

        // Shows the day as day, short month name and year, for example "7 Mar, " followed by the
        // year.
        dateDisplayStr.setText(calndar.get(Calendar.DATE)+" "+MONTHS[calndar.get(Calendar.MONTH)]+", "+calndar.get(Calendar.YEAR));

        ImageView calener = findViewById(R.id.calIconBtn);

        calener.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog with id 0 makes the activity call onCreateDialog, which builds the
                // date picker.
                showDialog(0);
            }
        });

        ImageView prevBtn = findViewById(R.id.prevBtn);
        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one day back from the shown day; Calendar carries the change across month
                // and year, so the first of a month goes to the last day of the month before.
                Calendar calndar = Calendar.getInstance();
                calndar.setTime(selecteDate);
                calndar.add(Calendar.DATE,-1);

                selecteDate = calndar.getTime();
                day = calndar.get(Calendar.DAY_OF_MONTH);
                month = calndar.get(Calendar.MONTH);
                year = calndar.get(Calendar.YEAR);
                dateDisplayStr.setText(calndar.get(Calendar.DATE)+" "+MONTHS[calndar.get(Calendar.MONTH)]+", "+calndar.get(Calendar.YEAR));

                String str = "";
                String day1 = "";

                // Padding is worked out by hand here: month index 2 is month 3 and gets "0",
                // giving "03", while the first query string keeps the unpadded form that getDate
                // produces.
                if((month+1)<10){
                    str = "0";
                }

                if(day<10){
                    day1 = "0";
                }

                getCurrentCalories(year+"-"+(month+1)+"-"+day,year+"-"+str+(month+1)+"-"+day1+day);

            }
        });

        ImageView nxtBtn = findViewById(R.id.nextBtn);
        nxtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one day forward the same way; nothing stops it from going past today.
                Calendar calndar = Calendar.getInstance();
                calndar.setTime(selecteDate);
                calndar.add(Calendar.DATE,1);

                selecteDate = calndar.getTime();
                day = calndar.get(Calendar.DAY_OF_MONTH);
                month = calndar.get(Calendar.MONTH);
                year = calndar.get(Calendar.YEAR);
                dateDisplayStr.setText(calndar.get(Calendar.DATE)+" "+MONTHS[calndar.get(Calendar.MONTH)]+", "+calndar.get(Calendar.YEAR));

                String str = "";
                String day1 = "";

                if((month+1)<10){
                    str = "0";
                }

                if(day<10){
                    day1 = "0";
                }

                getCurrentCalories(year+"-"+(month+1)+"-"+day,year+"-"+str+(month+1)+"-"+day1+day);
            }
        });

        calBurn = findViewById(R.id.calBurntContainer);
        steps = findViewById(R.id.stepsContainer);
        heartRateContainer = findViewById(R.id.heartRateContainer);
        bloodpressureContainer = findViewById(R.id.bloodpressContainer);

        // Calories and steps share one chart screen, which is told which series to show by the
        // label passed to navChartPage.
        calBurn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navChartPage("CALORIES BURN");
            }
        });

        steps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navChartPage("STEPS");
            }
        });


        // Heart rate and blood pressure each open their own chart screen with no extras.
        heartRateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent inent2 = new Intent(ActivityVitals.this,ActivityHeartRateChart.class);
                startActivity(inent2);

            }
        });

        bloodpressureContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inent2 = new Intent(ActivityVitals.this,ActivityBloodPressureChart.class);
                startActivity(inent2);
            }
        });

    }

    /**
     * Passes the label as the "vitaltype" extra, such as "STEPS" or "CALORIES BURN".
     */
    private void navChartPage(String vitalType){
        Intent inent2 = new Intent(ActivityVitals.this,ActivityVitalschart.class);
        inent2.putExtra("vitaltype",vitalType);
        startActivity(inent2);
    }
    /**
     * Builds the picker on the stored year, month and day fields; the month is zero-based, as
     * DatePickerDialog expects.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        return new DatePickerDialog(this,
                datePickerListener, year, month,day);
    }
    /**
     * Receives the picked date with a zero-based month, stores it in the fields, updates the label
     * and builds selecteDate from today's Calendar, so the time of day stays the current time.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            day = selectedDay;
            month = selectedMonth;
            year = selectedYear;
            dateDisplayStr.setText(day+" "+MONTHS[selectedMonth]+", "+selectedYear);

            Calendar calndar = Calendar.getInstance();
            calndar.set(Calendar.MONTH, selectedMonth);
            calndar.set(Calendar.YEAR, selectedYear);
            calndar.set(Calendar.DAY_OF_MONTH, selectedDay);

            Log.i("BudApp","Selected App ----->"+calndar.getTime());

            selecteDate = calndar.getTime();

            String str = "";
            String day1 = "";

            if((month+1)<10){
                str = "0";
            }

            if(day<10){
                day1 = "0";
            }

            // Unpadded and zero-padded, as the previous/next arrows pass them.
            getCurrentCalories(year+"-"+(month+1)+"-"+day,year+"-"+str+(month+1)+"-"+day1+day);
        }
    };


}
