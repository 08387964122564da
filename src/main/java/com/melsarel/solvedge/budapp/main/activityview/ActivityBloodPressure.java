/*
 * Shows the stored blood-pressure readings for one day at a time, starting with today. The
 * previous and next arrows move by one day from selecteDate, and the calendar icon opens a picker
 * for any date. Each change rebuilds the "yyyy-MM-dd" string selectedDate and reloads the list
 * from SQLite. The day, month and year fields, selecteDate and selectedDate are kept in step by
 * every handler. The list is also reloaded in onResume, so readings added on the add screen appear
 * on return.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customadapter.BloodPressureAdapter;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityBloodPressure extends AppCompatActivity {

    SqliteStorage sqlstorage;
    int day;
    int month;
    int year;

    LinearLayout liLayout;

    public static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    TextView dateDisplayStr;
    /**
     * Date form of the shown day, used as the base for the one-day steps.
     */
    Date selecteDate;
    /**
     * Zero-padded text form of the same day, used as the query key.
     */
    String selectedDate = "";

    BloodPressureAdapter bloodPressureAdapter;
    private RecyclerView.LayoutManager layoutManager;

    public static View.OnClickListener myOnClickListener;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getSupportActionBar().hide();
        setContentView(R.layout.activity_bloodpressure);
        sqlstorage = new SqliteStorage(ActivityBloodPressure.this);
        // intView also sets the fields to today; onCreate sets them again and derives the first
        // selectedDate.
        intView();

        final Calendar c = Calendar.getInstance();
        day = c.get(Calendar.DATE);
        month = c.get(Calendar.MONTH);
        year = c.get(Calendar.YEAR);
        selecteDate = c.getTime();
        String monthStr = "", dayStr = "";
        // Pads month and day to two digits: 5 March gives "-03-05" after the year, and 12 December
        // gives "-12-12".
        if ((month+1) < 10)
        {
            monthStr = "0";
        }
        if (day >= 10)
        {
            dayStr = "";
        }
        else
        {
            dayStr = "0";
        }
        selectedDate = year + "-" + monthStr + (month+1) + "-" + dayStr + day;

        // onResume runs right after onCreate and calls this again, so the first showing queries
        // twice.
        loadBloodPressure();
    }

    private void loadBloodPressure()
    {
        // The no-data panel is hidden first and shown again only for an empty result.
        liLayout.setVisibility(View.GONE);
        RecyclerView bloodPressureList = (RecyclerView) findViewById(R.id.bpList);
        // The query key is the selected day plus a midnight time, such as the year followed by
        // "-03-05 00:00:00".
        List bloodPressures = sqlstorage.getBloodPressure(selectedDate + " 00:00:00");
        Log.i("BudApp", "Blood Pressure Count -->" + bloodPressures.size());
        if (bloodPressures.size() > 0)
        {

        }
        else
        {
            liLayout.setVisibility(View.VISIBLE);
        }
        // A new listener is built on each load, replacing the static one.
        myOnClickListener = new MyOnClickListener(this);
        bloodPressureList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(ActivityBloodPressure.this);
        bloodPressureList.setLayoutManager(layoutManager);
        bloodPressureList.setItemAnimator(new DefaultItemAnimator());
        // A new adapter is attached on every load, even for an empty list, so the previous day's
        // rows are cleared.
        bloodPressureAdapter = new BloodPressureAdapter(bloodPressures, ActivityBloodPressure.this);
        bloodPressureList.setAdapter(bloodPressureAdapter);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        loadBloodPressure();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The static listener holds this screen: let it go with it.
        myOnClickListener = null;
    }

    private void intView()
    {
        liLayout = (LinearLayout) findViewById(R.id.noDataFoundContainer);
        /*Back Icon*/
        ImageView backIcon = (ImageView) findViewById(R.id.backImg);
        backIcon.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ActivityBloodPressure.this.finish();
            }
        });

        /*Back Button Text*/
        TextView backTxt = (TextView) findViewById(R.id.bkTxt);
        backTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityBloodPressure.this.finish();
            }
        });

        //Plus icon, navigating to ActivityAddBloodPressure screen
        ImageView addBP = (ImageView) findViewById(R.id.addBP);
        // Opens the add screen; on return onResume reloads the shown day.
        addBP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent addBP = new Intent(ActivityBloodPressure.this,ActivityAddBloodPressure.class);
                startActivity(addBP);
            }
        });

        dateDisplayStr = (TextView) findViewById(R.id.dateStr);

        final Calendar cw = Calendar.getInstance();
        day = cw.get(Calendar.DATE);
        month = cw.get(Calendar.MONTH);
        year = cw.get(Calendar.YEAR);
        selecteDate = cw.getTime();
        // MONTHS is indexed by the zero-based Calendar month, so 5 March displays as "5 Mar, "
        // followed by the year.
        dateDisplayStr.setText(cw.get(Calendar.DAY_OF_MONTH) + " " + MONTHS[cw.get(Calendar.MONTH)]+ ", " + cw.get(Calendar.YEAR));

        ImageView prvBtn = findViewById(R.id.prevBtn);
        prvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                final Calendar cs = Calendar.getInstance();
                cs.setTime(selecteDate);
                // Calendar.add rolls across month and year ends: a step back from 1 March lands on
                // the last day of February, leap years included.
                cs.add(Calendar.DATE,-1);
                selecteDate = cs.getTime();
                day = cs.get(Calendar.DATE);
                month = cs.get(Calendar.MONTH);
                year = cs.get(Calendar.YEAR);

                dateDisplayStr.setText(cs.get(Calendar.DAY_OF_MONTH) + " " + MONTHS[cs.get(Calendar.MONTH)]+ ", " + cs.get(Calendar.YEAR));
                String monthStr = "", dayStr = "";
                if ((month+1) < 10)
                {
                    monthStr = "0";
                }
                if (day >= 10)
                {
                    dayStr = "";
                }
                else
                {
                    dayStr = "0";
                }
                selectedDate = year + "-" + monthStr + (month+1) + "-" + dayStr + day;

                loadBloodPressure();
            }
        });

        ImageView nxtBtn = findViewById(R.id.nextBtn);
        nxtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                final Calendar cs = Calendar.getInstance();
                cs.setTime(selecteDate);
                // Same steps as the previous arrow, but one day forward; no upper limit is
                // applied.
                cs.add(Calendar.DATE,1);
                selecteDate = cs.getTime();
                day = cs.get(Calendar.DATE);
                month = cs.get(Calendar.MONTH);
                year = cs.get(Calendar.YEAR);

                dateDisplayStr.setText(cs.get(Calendar.DAY_OF_MONTH) + " " + MONTHS[cs.get(Calendar.MONTH)]+ ", " + cs.get(Calendar.YEAR));
                String monthStr = "", dayStr = "";
                if ((month+1) < 10)
                {
                    monthStr = "0";
                }
                if (day >= 10)
                {
                    dayStr = "";
                }
                else
                {
                    dayStr = "0";
                }
                selectedDate = year + "-" + monthStr + (month+1) + "-" + dayStr + day;

                loadBloodPressure();
            }
        });

        ImageView calIconBtn = findViewById(R.id.calIconBtn);
        calIconBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showDatePicker();
            }
        });
    }

    private void showDatePicker()
    {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int pickedYear, int pickedMonth, int pickedDay)
            {
                day = pickedDay;
                month = pickedMonth;
                year = pickedYear;
                // MONTHS[month] relies on the zero-based month the picker reports.
                dateDisplayStr.setText(day + " " + MONTHS[month] + ", " + pickedYear);
                String monthStr = "", dayStr = "";
                if ((month+1) < 10)
                {
                    monthStr = "0";
                }
                if (day >= 10)
                {
                    dayStr = "";
                }
                else
                {
                    dayStr = "0";
                }

                // Starts from now and overwrites only the date fields, so the time of day is kept;
                // only the date part matters for the one-day steps.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.MONTH, pickedMonth);
                c.set(Calendar.YEAR, pickedYear);
                c.set(Calendar.DATE, pickedDay);
                selecteDate = c.getTime();

                selectedDate = pickedYear + "-" + monthStr + (month+1) + "-" + dayStr + day;
                Log.i("BudApp", "Selected Date -->" + selectedDate);

                loadBloodPressure();
            }

        };
        // Opens on the day currently shown, since the fields always track it.
        DatePickerDialog dateDialog = new DatePickerDialog(ActivityBloodPressure.this, date,
                year, month, day);
        dateDialog.show();
    }

    private class MyOnClickListener implements View.OnClickListener {

        private final Context context;

        private MyOnClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v)
        {
            // Any click opens the chart screen; the clicked view is not inspected.
            Intent bloodChart = new Intent(ActivityBloodPressure.this,ActivityBloodPressureChart.class);
            startActivity(bloodChart);
        }
    }
}
