/*
 * Shows a seven-day stacked bar chart of sleep stages taken from the local SQLite store, ending at
 * a chosen date, and fills that store from Google Fit history in the background. The picker,
 * previous and next controls move selecteDate, and getLastSevenDays turns it into labels and day
 * bounds in three shared arrays that loadChart reads by index. The client built in initFitness
 * leads to onConnected, which starts AsyncTaskRunner: it reads day by day through
 * displayLastWeeksSleep, printData and dumpDataSet, stores new sleep segments in the sleep table,
 * then redraws the chart. initView must run before the first draw, since loadChart writes to its
 * views.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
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
import com.melsarel.solvedge.budapp.main.model.SleepDiaryCount;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class ActivitySleepDiary extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    LinearLayout sleepValueTxtContainer;
    /**
     * id1 and id2 both show the selected day's total and id3 that total as a percentage of 8, all
     * set in loadChart.
     */
    TextView noTrackTxt, trackTxt1, trackTxt2, trackTxt3, trackTxt4, id1, id2, id3, dateDisplayStr;
    SqliteStorage sqlite;
    public static final String MY_PREFS_NAME = "BudAppShared";
    /**
     * Read from the fittype preference in onCreate and written into every stored sleep row; empty
     * when the preference is unset.
     */
    String deviceType = "";

    /**
     * Index 0 holds the selected date and index 6 the day six days before it; getLastSevenDays
     * fills all three arrays together and loadChart reads them with the same index.
     */
    String dayLabels[] = new String[7];
    String sqlStartDates[] = new String[7];
    String sqlEndDates[] = new String[7];

    FitnessOptions fitnessOptions;

    String startDate = "", endDate = "";
    int day, month, year;
    /**
     * Indexed by Calendar.MONTH, which counts from 0 for January.
     */
    public static final String[] MONTHS = {
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep",
            "Oct", "Nov", "Dec"
    };
    /**
     * The date the chart ends at; every date control reads or replaces it before redrawing.
     */
    Date selecteDate;


    /**
     * Shows the picked date and redraws the week ending at it. The Calendar keeps the current time
     * of day, which the day bounds later drop.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            day = selectedDay;
            month = selectedMonth;
            year = selectedYear;
            dateDisplayStr.setText(day + " " + MONTHS[month]
                    + ", " + year);
            Calendar myCal = Calendar.getInstance();
            myCal.set(Calendar.MONTH, selectedMonth);
            myCal.set(Calendar.YEAR, selectedYear);
            myCal.set(Calendar.DAY_OF_MONTH, selectedDay);
            selecteDate = myCal.getTime();
            getLastSevenDays(selecteDate);
        }
    };

    /**
     * The client from initFitness is auto-managed and connects once the activity starts, so its
     * onConnected backfill comes after this method; the chart drawn here shows only rows already
     * stored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide(); // hide the title bar
        setContentView(R.layout.activity_sleepdiary);

        sqlite = new SqliteStorage(this);
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        deviceType = prefs.getString("fittype", "");
        initFitness();
        initView();

        // Repeats the date setup done in initView, so the fields hold today either way.
        Calendar myCal = Calendar.getInstance();
        day = myCal.get(Calendar.DAY_OF_MONTH);
        month = myCal.get(Calendar.MONTH);
        year = myCal.get(Calendar.YEAR);

        selecteDate = myCal.getTime();

        getLastSevenDays(selecteDate);

    }


    /**
     * Steps back from the given date one day at a time, with j counting 0 to 6, and stores each
     * day's label and SQL bounds at index j before drawing the chart. For 10 Mar the labels run 10
     * Mar, 09 Mar, down to 04 Mar.
     */
    private void getLastSevenDays(Date date) {
        String date1 = "";
        int j = -1;
        for (int i = 6; i >= 0; i--) {
            ++j;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_MONTH, j * -1);
            Date pastDate = calendar.getTime();
            // The helpers parse this text back into a Date with their "GMT"+zone pattern, which
            // Date.toString() only matches in some time zones, so the text is written in it here.
            String pastText = new SimpleDateFormat("E MMM dd HH:mm:ss 'GMT'Z yyyy", Locale.ENGLISH).format(pastDate);
            date1 = changeFormat(pastText);
            dayLabels[j] = date1;
            // Start is the unpadded form getDate gives the backfilled rows, end the zero-padded
            // one: 5 Mar 2024 gives "2024-3-5 00:00:00" and "2024-03-05 00:00:00".
            sqlStartDates[j] = changeFormat1(pastText);
            sqlEndDates[j] = changeFormat2(pastText);
        }

        loadChart();

    }

    /**
     * Turns the Date.toString-style text into the chart label, such as 05 Mar; a parse failure is
     * logged and gives an empty label.
     */
    private String changeFormat(String date) {

        try {
            SimpleDateFormat fmt = new SimpleDateFormat("E MMM dd HH:mm:ss 'GMT'z yyyy", Locale.ENGLISH);
            Date dt = fmt.parse(date);

            return new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(dt);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the unpadded midnight form, such as 2024-3-5 00:00:00, the same text getAllSleepValue
     * stores as createddate; empty on a parse failure.
     */
    private String changeFormat1(String date) {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("E MMM dd HH:mm:ss 'GMT'z yyyy", Locale.ENGLISH);
            Date dt = fmt.parse(date);

            return new SimpleDateFormat("yyyy-M-d 00:00:00", Locale.ENGLISH).format(dt);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }


    /**
     * Builds the zero-padded midnight form, such as 2024-03-05 00:00:00, passed as the second
     * argument of getSleepDiaryDetails; empty on a parse failure.
     */
    private String changeFormat2(String date) {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("E MMM dd HH:mm:ss 'GMT'z yyyy", Locale.ENGLISH);
            Date dt = fmt.parse(date);
            return new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.ENGLISH).format(dt);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    private String changeFormat3(String date) {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("E MMM dd HH:mm:ss 'GMT'z yyyy", Locale.ENGLISH);
            Date dt = fmt.parse(date);
            return new SimpleDateFormat("yyyy-M-dd hh:mm:ss", Locale.ENGLISH).format(dt);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Queries the store once per day index and builds one stacked bar per day with deep, light,
     * REM and awake segments in that order. Only index 0, the selected date, also fills the
     * summary texts and gets the stage colours; the earlier days share one plain colour.
     */
    private void loadChart() {
        BarChart chart = (BarChart) findViewById(R.id.barchart);

        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<String>();

        ArrayList<Integer> colors = new ArrayList<>();

        for (int i = 0; i < dayLabels.length; i++) {
            SleepDiaryCount sleepDiaryCount = sqlite.getSleepDiaryDetails(sqlStartDates[i], sqlEndDates[i]);

            // A day whose four values are all zero counts as untracked and shows the no-track text
            // in place of the breakdown.
            if (i == 0) {
                if (sleepDiaryCount.getDeepSleep() > 0 ||
                        sleepDiaryCount.getLightSleep() > 0 ||
                        sleepDiaryCount.getRemSleep() > 0 ||
                        sleepDiaryCount.getAwake() > 0) {
                    sleepValueTxtContainer.setVisibility(View.VISIBLE);

                    trackTxt1.setText("Deep:" + String.format("%,.2f", sleepDiaryCount.getDeepSleep()));
                    trackTxt2.setText("Light:" + String.format("%,.2f", sleepDiaryCount.getLightSleep()));
                    trackTxt3.setText("REM:" + String.format("%,.2f", sleepDiaryCount.getRemSleep()));
                    trackTxt4.setText("AWAKE:" + String.format("%,.2f", sleepDiaryCount.getAwake()));
                    noTrackTxt.setVisibility(View.GONE);
                } else {
                    noTrackTxt.setVisibility(View.VISIBLE);
                    sleepValueTxtContainer.setVisibility(View.GONE);
                }
            }

            Log.i("BudApp", "Chart Value ---->>>>>>>>>>>" + sleepDiaryCount.getDeepSleep());
            // The x value is the index, so IndexAxisValueFormatter can show labels[i] under bar i.
            entries.add(new BarEntry(i, new float[]{sleepDiaryCount.getDeepSleep(),
                    sleepDiaryCount.getLightSleep(),
                    sleepDiaryCount.getRemSleep(),
                    sleepDiaryCount.getAwake()}));

            labels.add(dayLabels[i]);

            if (i == 0) {
                float totalSleep = sleepDiaryCount.getDeepSleep() + sleepDiaryCount.getLightSleep() + sleepDiaryCount.getRemSleep()
                        + sleepDiaryCount.getAwake();
                id1.setText(String.format("%,.2f", totalSleep));
                id2.setText(String.format("%,.2f", totalSleep));
                // Shows the total as a share of 8: a total of 6 gives 75.00%.
                id3.setText(String.format("%,.2f", ((totalSleep / 8) * 100)) + "%");
                // The data set takes four colours per bar, one per stack segment in entry order,
                // so these four colour the selected day's segments.
                colors.add(Color.parseColor("#12005e")); //Deep
                colors.add(Color.parseColor("#8e24aa")); //Light
                colors.add(Color.parseColor("#b54200")); //REM
                colors.add(Color.parseColor("#efa801")); //AWAKE
            } else {
                colors.add(getResources().getColor(R.color.chartcirclecolor));
                colors.add(getResources().getColor(R.color.chartcirclecolor));
                colors.add(getResources().getColor(R.color.chartcirclecolor));
                colors.add(getResources().getColor(R.color.chartcirclecolor));
            }

            Log.i("BudApp", "Bar Char Input ---->" + dayLabels[i]);
        }

        // A horizontal minimum scale of 1.5 keeps the chart zoomed in, so the seven bars don't all
        // fit in view at once.
        chart.setScaleMinima(1.5f, 1f);

        chart.getLegend().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(15f);
        // Granularity 1 keeps one label per whole index, so labels don't repeat when zoomed.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));


        chart.getAxisRight().setEnabled(false);

        BarDataSet set = new BarDataSet(entries, "");

        chart.animateY(5000);

        BarData data = new BarData(set);

        set.setColors(colors);

        chart.setData(data);
    }


    /**
     * Binds the views, hooks up the back, calendar, previous and next controls, and shows today's
     * date; previous and next move selecteDate by one day and redraw the whole week.
     */
    private void initView() {
        dateDisplayStr = findViewById(R.id.dateStr);

        sleepValueTxtContainer = findViewById(R.id.sleepValueTxtContainer);
        noTrackTxt = findViewById(R.id.noTrackTxt);
        trackTxt1 = findViewById(R.id.trackTxt1);
        trackTxt2 = findViewById(R.id.trackTxt2);
        trackTxt3 = findViewById(R.id.trackTxt3);
        trackTxt4 = findViewById(R.id.trackTxt4);

        id1 = findViewById(R.id.id1);
        id2 = findViewById(R.id.id2);
        id3 = findViewById(R.id.id3);


        ImageView backImg = findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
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

        // Get the current time from the calendar
        Calendar myCal = Calendar.getInstance();
        day = myCal.get(Calendar.DAY_OF_MONTH);
        month = myCal.get(Calendar.MONTH);
        year = myCal.get(Calendar.YEAR);

        selecteDate = myCal.getTime();

        dateDisplayStr.setText(myCal.get(Calendar.DAY_OF_MONTH) + " "
                + MONTHS[myCal.get(Calendar.MONTH)] + ", " + myCal.get(Calendar.YEAR));

        ImageView calIconBtn = findViewById(R.id.calIconBtn);
        calIconBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCreateDialog ignores the id and always builds the date picker.
                showDialog(0);
            }
        });

        ImageView prevBtn = findViewById(R.id.prevBtn);
        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar myCal = Calendar.getInstance();
                myCal.setTime(selecteDate);
                // Calendar.add rolls across months and years, so 1 Mar steps back to the last day
                // of February.
                myCal.add(Calendar.DATE, -1);
                selecteDate = myCal.getTime();

                day = myCal.get(Calendar.DAY_OF_MONTH);
                month = myCal.get(Calendar.MONTH);
                year = myCal.get(Calendar.YEAR);

                dateDisplayStr.setText(myCal.get(Calendar.DAY_OF_MONTH) + " "
                        + MONTHS[myCal.get(Calendar.MONTH)] + ", " + myCal.get(Calendar.YEAR));

                getLastSevenDays(selecteDate);
            }
        });

        ImageView nextBtn = findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar myCal = Calendar.getInstance();
                myCal.setTime(selecteDate);
                myCal.add(Calendar.DATE, 1);
                selecteDate = myCal.getTime();

                day = myCal.get(Calendar.DAY_OF_MONTH);
                month = myCal.get(Calendar.MONTH);
                year = myCal.get(Calendar.YEAR);

                dateDisplayStr.setText(myCal.get(Calendar.DAY_OF_MONTH) + " "
                        + MONTHS[myCal.get(Calendar.MONTH)] + ", " + myCal.get(Calendar.YEAR));

                getLastSevenDays(selecteDate);

            }
        });

    }

    /**
     * Runs on the AsyncTask thread, since each day blocks on a Fit read. With an empty sleep table
     * it starts dayDiff days back, dayDiff being what differenceTwoDays gives for the getLmp date;
     * otherwise it starts at the newest stored row's createddate, so that day is read again. Days
     * go oldest first: a difference of 2 reads today minus 2, minus 1, then today, which alone is
     * passed CD.
     */
    private void getAllSleepValue() {
        String lmpDate = sqlite.getPatientStageWorkFlow().getLmp();
        long dayDiff = sqlite.differenceTwoDays(lmpDate);

        if (sqlite.getRowCount("sleep") == 0) {
            for (int j = (int) dayDiff; j >= 0; j--) {
                Calendar myCal = Calendar.getInstance();
                myCal.add(Calendar.DAY_OF_MONTH, j * -1);
                String dateStr = getDate(myCal);
                startDate = dateStr + " 00:00:00";
                endDate = dateStr + " 23:59:00";
                if (j == 0) {
                    displayLastWeeksSleep(dateStr + " 00:00:00", dateStr + " 23:59:00", "CD");
                } else {
                    displayLastWeeksSleep(dateStr + " 00:00:00", dateStr + " 23:59:00", "");
                }
            }
        } else {
            Calories calories = sqlite.lastCreatedSleeDate("sleep", "sleepId");
            long dayDiff1 = sqlite.differenceTwoDays(calories.getCreateddate());
            for (int k = (int) dayDiff1; k >= 0; k--) {
                Calendar myCal = Calendar.getInstance();
                myCal.add(Calendar.DAY_OF_MONTH, k * -1);
                String dateStr = getDate(myCal);
                startDate = dateStr + " 00:00:00";
                endDate = dateStr + " 23:59:00";

                if (k == 0) {
                    displayLastWeeksSleep(dateStr + " 00:00:00", dateStr + " 23:59:00", "CD");
                } else {
                    displayLastWeeksSleep(dateStr + " 00:00:00", dateStr + " 23:59:00", "");
                }
            }
        }
    }

    /**
     * Calendar months start at 0, hence the +1; neither month nor day is padded, so 5 Mar 2024
     * gives 2024-3-5.
     */
    public static String getDate(Calendar cal) {
        return cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" +
                cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The activity keeps a created dialog for later showDialog calls, so this runs the first time
     * only and the picker opens on the day, month and year held then.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        return new DatePickerDialog(this, datePickerListener, year, month, day);
    }

    /**
     * Asynctask class working in background
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private String resp;
        /**
         * Shown in onPreExecute and dismissed in onPostExecute; onDestroy also reaches it through
         * backfillTask.
         */
        ProgressDialog progressDialog;

        /**
         * Runs the whole backfill on a worker thread; publishProgress reaches an empty
         * onProgressUpdate, so the dialog text stays the same.
         */
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            // do some long running operation...
            getAllSleepValue();
            resp = "success";
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // The chart was drawn before the backfill: draw it again with what it stored.
            loadChart();
        }

        /**
         * Runs on the main thread before doInBackground, so the dialog is up for the whole
         * backfill.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ActivitySleepDiary.this,
                    "Update in progress",
                    "Wait for 5 seconds");
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

    /**
     * Builds the client for the Fit History API with auto-management, which ties its connection to
     * this activity's lifecycle and routes results to onConnected or onConnectionFailed; 0 is the
     * client id for that management.
     */
    public void initFitness() {
        Log.i("BudApp", "Calling Fitness");
        GoogleSignInOptions signInOption = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope(Scopes.FITNESS_ACTIVITY_READ_WRITE), new Scope(Scopes.FITNESS_LOCATION_READ))
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Fitness.HISTORY_API)
                .addScope(new Scope(Scopes.FITNESS_ACTIVITY_READ_WRITE))
                .addConnectionCallbacks(this)
                .enableAutoManage(this, 0, this)
                .build();

    }

    /**
     * Starts a new backfill each time the client connects, kept in backfillTask so onDestroy can
     * reach its dialog.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

        Log.i("BudApp", "onConnected");
        (backfillTask = new ActivitySleepDiary.AsyncTaskRunner()).execute();
    }

    @Override
    protected void onDestroy() {
        // The backfill's dialog belongs to this window (e.g. one being rotated away): close it
        // with the window, so the task's later dismiss has nothing left to do.
        if (backfillTask != null && backfillTask.progressDialog != null) {
            backfillTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Only logs; a running backfill carries on.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Log.i("BudApp", "onConnectionSuspended");

    }

    /**
     * Used by the background Fit reads; set in initFitness.
     */
    private GoogleApiClient mGoogleApiClient;
    private AsyncTaskRunner backfillTask;

    /**
     * Only logs the error code and message, so no backfill runs and the chart shows stored rows
     * only.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.i("BudApp", "onConnectionFailed" + connectionResult.getErrorCode() + "****" + connectionResult.getErrorMessage());

    }


    private int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 1;

    /**
     * Reads one day and stores its sleep segments. The await blocks the calling thread for up to
     * one minute, which is why it is called only from the background task.
     */
    private void displayLastWeeksSleep(String startDate, String endDate, String sType) {


        DataReadRequest readRequest = queryFitnessData(startDate, endDate, sType);

        DataReadResult readDataResult = Fitness.HistoryApi.readData(mGoogleApiClient, readRequest).await(1, TimeUnit.MINUTES);
        printData(readDataResult, startDate, endDate, sType);

    }

    //Build the activity segment request for the given date range
    public static DataReadRequest queryFitnessData(String startdTime, String endDate, String sType) {
        // Both bounds are parsed in the default time zone; the lenient parse accepts the unpadded
        // month and day from getDate, as in 2024-3-5 00:00:00.
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat date1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        String Start_date = startdTime;
        String End_date = endDate;
        Date start_date = null;
        Date end_date = null;
        try {
            start_date = date.parse(Start_date);
            end_date = date1.parse(End_date);
        } catch (Exception ex) {
        }
        long startTime = start_date.getTime();
        long endTime = end_date.getTime();

        // Asks for activity segments aggregated into activity summaries with one bucket per day,
        // so a range inside one day gives one bucket whose points carry the activity, its duration
        // and a segment count.
        return new DataReadRequest.Builder()
                .aggregate(DataType.TYPE_ACTIVITY_SEGMENT, DataType.AGGREGATE_ACTIVITY_SUMMARY)
                .bucketByTime(1, TimeUnit.DAYS)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Passes every data set to dumpDataSet together with the day's start text, which becomes the
     * createddate of any stored row.
     */
    public void printData(DataReadResult dataReadResult, String startdTime, String endDate, String sType) {
        // If the DataReadRequest object specified aggregated data, dataReadResult will be returned
        // as buckets containing DataSets, instead of just DataSets.
        if (dataReadResult.getBuckets().size() > 0) {
            Log.e("History", "Number of returned buckets of DataSets is: "
                    + dataReadResult.getBuckets().size());
            for (Bucket bucket : dataReadResult.getBuckets()) {
                List<DataSet> dataSets = bucket.getDataSets();
                for (DataSet dataSet : dataSets) {
                    dumpDataSet(dataSet, startdTime, endDate, sType);
                }
            }
        } else if (dataReadResult.getDataSets().size() > 0) {
            Log.e("History", "Number of returned DataSets is: "
                    + dataReadResult.getDataSets().size());
            for (DataSet dataSet : dataReadResult.getDataSets()) {
                dumpDataSet(dataSet, startdTime, endDate, sType);
            }
        }

    }

    //Store the sleep segments of the data set in the local database
    private void dumpDataSet(DataSet dataSet, String startdTime, String endDate, String sType) {
        // Locale time format used only for log lines and the startTime and endTime strings below.
        DateFormat dateFormat = DateFormat.getTimeInstance();
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");

        // Heart rate and step points only update the tracking fields; activity points are the only
        // ones written to the database.
        for (DataPoint dp : dataSet.getDataPoints()) {
            Log.e("History", "Data point:");
            Log.e("History", "\tType: " + dp.getDataType().getName());
            Timestamp timestamp = new Timestamp(dp.getTimestamp(TimeUnit.MILLISECONDS));
            Date date = new Date(timestamp.getTime());
            Log.e("History", "\tDate: " + date);
            Log.e("History", "Start-->" + dp.getStartTime(TimeUnit.MILLISECONDS) + " End Time --" + dp.getEndTime(TimeUnit.MILLISECONDS));
            Log.e("History", "\tStart: " + dateFormat.format(dp.getStartTime(TimeUnit.MILLISECONDS)));
            Log.e("History", "\tEnd: " + dateFormat.format(dp.getEndTime(TimeUnit.MILLISECONDS)));
            String packageName = dp.getOriginalDataSource().getAppPackageName();
            String endTime = dateFormat.format(dp.getEndTime(TimeUnit.MILLISECONDS));
            String startTime = dateFormat.format(dp.getStartTime(TimeUnit.MILLISECONDS));
            for (Field field : dp.getDataType().getFields()) {
                Log.e("History", "\tField: " + field.getName() +
                        " Value: " + dp.getValue(field));
                String value1 = dp.getValue(field).toString();

                //Heart Rate
                if (dp.getDataType().getName().equals("com.google.heart_rate.summary") || dp.getDataType().getName().equals("com.google.heart_rate.bpm")) {
                    // largeBeat keeps the highest rate seen across all calls, with largeTime as
                    // the start of that point in HH:mm.
                    lastBeat = dp.getValue(field).asFloat();
                    HRVData.add(dp.getEndTime(TimeUnit.MILLISECONDS));
                    if (lastBeat > largeBeat) {
                        largeBeat = lastBeat;
                        largeTime = simpleDateFormat1.format(dp.getStartTime(TimeUnit.MILLISECONDS));
                    }

                    lasttimestr = endTime;
                } else if (dp.getDataType().getName().equals("com.google.step_count.delta")) {
                    laststeptimestr = simpleDateFormat1.format(dp.getEndTime(TimeUnit.MILLISECONDS));

                    lastStep = dp.getValue(field).asInt();
                } else if (dp.getDataType().getName().equals("com.google.activity.summary") || dp.getDataType().getName().equals("com.google.activity.segment")) {
                    Log.e("History", "Value:" + value1);
                    // typeValue is emptied after each activity point, so a code missing from this
                    // list leaves it empty and the point is not stored.
                    if (value1.equals("7")) {
                        typeValue = "7";
                        value1 = "Walking";
                    } else if (value1.equals("109")) {
                        typeValue = "109";
                        value1 = "Light sleep";
                    } else if (value1.equals("110")) {
                        typeValue = "110";
                        value1 = "Deep sleep";
                    } else if (value1.equals("3")) {
                        typeValue = "3";
                        value1 = "not moving";
                    } else if (value1.equals("112")) {
                        typeValue = "112";
                        value1 = "Awake";
                    } else if (value1.equals("111")) {
                        typeValue = "111";
                        value1 = "REM sleep";
                    }

                    // Only the four sleep stage codes mapped above are stored; walking and
                    // not-moving points are dropped.
                    if (typeValue.equals("110") || typeValue.equals("109") || typeValue.equals("111") || typeValue.equals("112")) {

                        // This overload only logs.
                        changeDataFormat(date, dp.getEndTime(TimeUnit.MILLISECONDS), dp.getStartTime(TimeUnit.MILLISECONDS), value1);
                        // A daily summary point spans its whole bucket; its duration field holds the
                        // time spent in this activity, so the stored span ends that long after the
                        // start.
                        long segmentEnd = dp.getEndTime(TimeUnit.MILLISECONDS);
                        for (Field durationField : dp.getDataType().getFields()) {
                            if (durationField.getName().equals("duration")) {
                                segmentEnd = dp.getStartTime(TimeUnit.MILLISECONDS) + dp.getValue(durationField).asInt();
                            }
                        }
                        ContentValues values = new ContentValues();
                        // The row id is the current row count negated: 12 rows give -12.
                        int sleepId = sqlite.getRowCount("sleep");
                        // createddate is the day's unpadded midnight text, the same form loadChart
                        // queries by.
                        values.put("createddate", startdTime);
                        values.put("startTime", changeDataFormat(dp.getStartTime(TimeUnit.MILLISECONDS)));
                        values.put("endTime", changeDataFormat(segmentEnd));
                        // A 90-minute segment stores 1:30:0.
                        values.put("sleepingTime", getHourMinFromTimeLine(dp.getStartTime(TimeUnit.MILLISECONDS), segmentEnd));
                        values.put("sleepType", value1);
                        values.put("issync", 1);
                        values.put("sleepId", sleepId * -1);
                        values.put("randomid", generateString());
                        values.put("deviceType", deviceType);

                        // Inserts only when checkSleepTime reports nothing for this day and span,
                        // so reading the newest stored day again, as getAllSleepValue does, adds
                        // no second copy of its rows.
                        if (sqlite.checkSleepTime(startdTime, changeDataFormat(dp.getStartTime(TimeUnit.MILLISECONDS)), changeDataFormat(segmentEnd)) <= 0) {
                            List<ContentValues> dataList = new ArrayList<ContentValues>();
                            dataList.add(values);
                            if (!value1.equals("")) {
                                Log.e("BudApp", "\tField: " + startTime + "-" + endTime + " : activity : " + value1 + " (" + packageName + ")");
                            }

                            sqlite.insertMultiData(dataList, "sleep");

                        }
                    }

                    typeValue = "";
                    // Only the activity field of the data point is used
                    break;
                } else if (dp.getDataType().getName().equals("com.google.calories.expended")) {

                }

            }
        }
    }

    /**
     * Tracking values set by the heart rate and step branches of dumpDataSet; they persist across
     * data points and days.
     */
    private int lastStep = 0;
    private int saveStep = 0;
    /**
     * Carries the matched sleep code from the mapping to the store check within one data point.
     */
    private String typeValue = "";
    private String savesteptimestr = "", lasttimestr = "", laststeptimestr = "";
    private float lastBeat = 0, largeBeat = 0;
    private String largeTime = "";
    private List<Long> HRVData = new ArrayList<>();

    /**
     * Splits the span into hours, minutes and seconds without padding; hours wrap at 24, so a
     * 25-hour span gives 1:0:0, and a negative span gives negative parts.
     */
    public String getHourMinFromTimeLine(long startMilliSec, long endMilliSec) {
        long totalTimeInMilliSec = endMilliSec - startMilliSec;
        long hour, min, sec;

        sec = (totalTimeInMilliSec / 1000) % 60;
        min = (totalTimeInMilliSec / (60 * 1000)) % 60;
        hour = (totalTimeInMilliSec / (60 * 60 * 1000)) % 24;
        Log.i("BudApp", "Hor Min -->" + hour + ":" + min + ":" + sec);
        return (hour + ":" + min + ":" + sec);
    }

    public void changeDataFormat(Date date, long startTime, long endTime, String activity) {

        Log.i("BudApp", "Sleep Date--->" + date + " Start Time---->" + startTime +
                " End Time --->" + endTime + " Sleep Type --->" + activity);

        // 24-hour pattern in the default time zone; only the start argument is logged.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Log.i("BudApp", "Convertion Format -->" + formatter.format(startTime));
    }

    /**
     * Used for the stored startTime and endTime and for the duplicate check alike, so both compare
     * the same text, such as 2024-03-05 23:10:00.
     */
    public String changeDataFormat(long milliSec) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(milliSec);
    }


    /**
     * A new random UUID for each stored row's randomid.
     */
    public static String generateString() {
        return UUID.randomUUID().toString();
    }
}
