/*
 * Charts the patient's blood-pressure readings for one month, picked from a spinner. The month
 * list is the LMP month plus ten more, stored as date text. Picking a month parses that text back,
 * queries the readings for that "MM yyyy" month, and either draws three lines or shows the no-data
 * panel. The chart's horizontal zoom grows with the number of readings so that busy months stay
 * readable.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.melsarel.solvedge.budapp.main.model.bloodpressure;
import com.melsarel.solvedge.budapp.main.model.patientstageworkflow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Blood-pressure readings charted one month at a time (systolic, diastolic and heart-rate lines) across the
 * pregnancy months counted from the stored LMP, as ActivityHeartRateChart does for heart rate.
 */
public class ActivityBloodPressureChart extends AppCompatActivity {
    private LineChart chart;
    /**
     * Shown as the header title.
     */
    String selectedVitals = "Blood Pressure";
    LinearLayout nodataContainer;
    SqliteStorage sqlite;
    List<String> liMonthData;
    /**
     * Holds the stage-workflow record whose LMP anchors the month list.
     */
    patientstageworkflow pWorkFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_bloodpressurechart);
        sqlite = new SqliteStorage(ActivityBloodPressureChart.this);
        // The month list must be built before initView, because the spinner adapter is created
        // from it.
        createTenMonthFromLMV();
        initView();
    }

    /**
     * The LMP month and the ten months after it, as Date.toString()-shaped text with a "GMT"+offset
     * zone (parsed back in getBloodPressureData).
     */
    private void createTenMonthFromLMV() {
        // When the LMP cannot be parsed the list stays empty, so the spinner has no months and no
        // chart is loaded.
        liMonthData = new ArrayList<>();
        pWorkFlow = sqlite.getPatientStageWorkFlow();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d = sdf.parse(pWorkFlow.getLmp());
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            liMonthData.add(new SimpleDateFormat("E MMM dd HH:mm:ss 'GMT'Z yyyy", Locale.ENGLISH).format(cal.getTime()));
            // Each pass adds one month to the same calendar, so a day-of-month that a short month
            // clamps stays clamped afterwards. Only the month and year are read later.
            for (int k = 0; k < 10; k++) {
                cal.add(Calendar.MONTH, +1);
                liMonthData.add(new SimpleDateFormat("E MMM dd HH:mm:ss 'GMT'Z yyyy", Locale.ENGLISH).format(cal.getTime()));
            }
        } catch (Exception e) {

        }
    }

    private void initView() {
        ((ImageView) findViewById(R.id.backImg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityBloodPressureChart.this.finish();
            }
        });
        ((TextView) findViewById(R.id.bkTxt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityBloodPressureChart.this.finish();
            }
        });
        ((TextView) findViewById(R.id.hedTitle)).setText(selectedVitals);

        nodataContainer = (LinearLayout) findViewById(R.id.noDataFoundContainer);
        chart = (LineChart) findViewById(R.id.chart);
        Spinner stageCategory = (Spinner) findViewById(R.id.stageCategory);
        CustomVitalChartAdapter adapter = new CustomVitalChartAdapter(ActivityBloodPressureChart.this, R.layout.layout_spinnerrows, liMonthData);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stageCategory.setAdapter(adapter);
        // A Spinner reports its initial selection once it is laid out, so the first month loads
        // when the screen opens.
        stageCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                getBloodPressureData(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void getBloodPressureData(int pos) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("E MMM dd HH:mm:ss 'GMT'z yyyy", Locale.ENGLISH);
            Date d = sdf.parse(liMonthData.get(pos));
            // The query key is the two-digit month, a space, and the four-digit year.
            String selectedMonthFormated = new SimpleDateFormat("MM yyyy", Locale.ENGLISH).format(d);
            List<bloodpressure> selectedMonthBPList = sqlite.getBloodPressureByMonth(selectedMonthFormated);
            dataSet(selectedMonthBPList);
            Log.i("BudApp", "Month ---->" + selectedMonthFormated + "--------->" + selectedMonthBPList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dataSet(List<bloodpressure> selectedMonthBPList) {
        // An empty month hides the chart and shows the no-data panel instead.
        if (selectedMonthBPList.size() > 0) {
            nodataContainer.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
            createLineChartTime(selectedMonthBPList);
        } else {
            nodataContainer.setVisibility(View.VISIBLE);
            chart.setVisibility(View.GONE);
        }
    }

    /**
     * One point per reading at its list position, systolic, diastolic and heart rate (when recorded)
     * as three lines, the reading's day as the axis label.
     */
    private void createLineChartTime(List<bloodpressure> selectedMonthBPList) {
        ArrayList<Entry> systolic = new ArrayList<>();
        ArrayList<Entry> diastolic = new ArrayList<>();
        ArrayList<Entry> heartRate = new ArrayList<>();
        // The label array is indexed like the entries, and a reading whose date fails to parse
        // leaves a null label at its index.
        String[] xAxisValue = new String[selectedMonthBPList.size()];
        for (int i = 0; i < selectedMonthBPList.size(); i++) {
            systolic.add(new Entry(i, Float.valueOf(selectedMonthBPList.get(i).getSystolicpressure())));
            diastolic.add(new Entry(i, Float.valueOf(selectedMonthBPList.get(i).getDiastolicpressure())));
            // A reading without a heart rate (0: downloaded readings carry none) is left off that
            // line rather than plotted as 0, as the day list shows it as "-".
            if (selectedMonthBPList.get(i).getHeartRate() > 0)
                heartRate.add(new Entry(i, selectedMonthBPList.get(i).getHeartRate()));
            try {
                Date dat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(selectedMonthBPList.get(i).getBptakendate());
                xAxisValue[i] = new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(dat);
            } catch (Exception e) {
            }
        }

        chart.setHardwareAccelerationEnabled(true);
        // More readings raise the minimum horizontal zoom: 12 readings fall in the 20-or-fewer
        // band and get 3.2x. Above 50 readings no minimum is set.
        if (selectedMonthBPList.size() <= 5)
            chart.setScaleMinima(0.8f, 1.1f);
        else if (selectedMonthBPList.size() <= 10)
            chart.setScaleMinima(1.9f, 1.1f);
        else if (selectedMonthBPList.size() <= 20)
            chart.setScaleMinima(3.2f, 1.1f);
        else if (selectedMonthBPList.size() <= 30)
            chart.setScaleMinima(5.2f, 1.1f);
        else if (selectedMonthBPList.size() <= 40)
            chart.setScaleMinima(6.2f, 1.1f);
        else if (selectedMonthBPList.size() <= 50)
            chart.setScaleMinima(7.2f, 1.1f);

        LineDataSet set1 = lineDataSet(systolic, "Systolic", R.color.chartlinecolor);
        LineDataSet set2 = lineDataSet(diastolic, "Diastolic", R.color.appColor);
        LineDataSet set3 = lineDataSet(heartRate, "Heart Rate", R.color.chartcirclecolor);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(15f);
        // A granularity of 1 keeps the x labels on whole indices, matching one label per reading.
        xAxis.setGranularity(1);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xAxisValue));

        chart.getAxisRight().setEnabled(false);
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setGranularity(1);
        yAxis.setTextSize(15f);

        // The heart-rate set can be empty when no reading in the month has a heart rate.
        chart.setData(new LineData(set1, set2, set3));
        chart.animateX(2500);
        chart.invalidate();
    }

    /** One line of the chart, in its own colour. */
    private LineDataSet lineDataSet(ArrayList<Entry> entries, String label, int colorRes) {
        // ContextCompat.getColor resolves the colour resource id into the ARGB value the data set
        // expects.
        LineDataSet set = new LineDataSet(entries, label);
        set.setColor(ContextCompat.getColor(this, colorRes));
        set.setValueTextColor(Color.BLACK);
        set.setValueTextSize(16.0f);
        set.setCircleRadius(7f);
        set.setLineWidth(1.5f);
        return set;
    }
}
