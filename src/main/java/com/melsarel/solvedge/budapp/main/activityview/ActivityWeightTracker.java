/*
 * Tracks the user's weight as a monthly bar chart plus three summary values: start, change and
 * current. onCreate builds up to eleven month strings from the LMP in the patient workflow row. A
 * spinner over those strings selects which month SqliteStorage is queried for, and the chosen
 * position is kept in a field. onResume uses that field to redraw the same month and refresh the
 * summary after ActivityAddWeight returns. Chart and summary are both read again from
 * SqliteStorage on every resume.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customadapter.CustomVitalChartAdapter;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomTextView;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.HealthWeight;
import com.melsarel.solvedge.budapp.main.model.patientstageworkflow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityWeightTracker extends AppCompatActivity {
    private BarChart chart;
    private SeekBar seekBarX, seekBarY;
    private TextView tvX, tvY;
    CustomTextView todayWeightValue;
    CustomTextView changeWeightValue;
    CustomTextView startWeightValue;
    SqliteStorage sqlite;
    private CustomTextView startHWValue;
    private CustomTextView changeHWValue;
    private CustomTextView nowValue;
    LinearLayout nodataContainer;


    patientstageworkflow pWorkFlow;
    List<String> liMonthData;
    /**
     * Last spinner position chosen; it starts at 0, the LMP month, which is what the first
     * onResume loads.
     */
    private int selectedMonthPosition=0;

      @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title window feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_weighttracker);
        sqlite= new SqliteStorage(this);

          // Runs before onInit, because the spinner adapter is given liMonthData, which stays null
          // until this builds it.
          createTenMonthFromLMV();

        onInit();
    }

    private void onInit() {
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

        startHWValue=(CustomTextView)findViewById(R.id.startWeightValue);

        changeHWValue=(CustomTextView)findViewById(R.id.changeWeightValue);
        nowValue=(CustomTextView)findViewById(R.id.todayWeightValue);

        nodataContainer = findViewById(R.id.noDataFoundContainer);
        chart = findViewById(R.id.chart);

        // Opens ActivityAddWeight on top; a weight added there shows up only through the reload in
        // onResume when this activity comes back.
        LinearLayout addWeightBtn =(LinearLayout)findViewById(R.id.addWeightBtn);
        addWeightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent( ActivityWeightTracker.this,ActivityAddWeight.class);
              startActivity(i);
          }
      });

        Spinner stageCategory = findViewById(R.id.stageCategory);

        CustomVitalChartAdapter customAdapterVitalCart = new CustomVitalChartAdapter(ActivityWeightTracker.this, R.layout.layout_spinnerrows, liMonthData);
        customAdapterVitalCart.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stageCategory.setAdapter(customAdapterVitalCart);
        stageCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // Stored before loading so a later onResume redraws this month rather than the
                // first one.
                selectedMonthPosition = pos;
                getHealthWeightData(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Reloads the month's chart and the values so they reflect a weight added while
     * ActivityAddWeight was on top.
     */
    @Override
    public void onResume() {
        super.onResume();
        getHealthWeightData(selectedMonthPosition);
        loadWeightValues();
    }

    /**
     * Fills the summary fields from rows looked up with the keys "min", "max" and "now" and
     * today's midnight string. Start shows the min weight, and change is max minus min to one
     * decimal: 68.4 and 65.0 give "3.4". String.format uses the device's default locale, so the
     * decimal separator follows it.
     */
    private void loadWeightValues() {
        HealthWeight minVal=sqlite.getHealthWeightByMinMax("min",getCurrentDateTime());
        HealthWeight maxVal=sqlite.getHealthWeightByMinMax("max",getCurrentDateTime());
        HealthWeight nowVal=sqlite.getHealthWeightByMinMax("now",getCurrentDateTime());

        float diff = (maxVal.getWeightValue()-minVal.getWeightValue());
        Log.i("BudApp",minVal.getWeightValue()+"^^^"+minVal.getMeasurmentDate()+"**************"+maxVal.getWeightValue()+"^^^"+maxVal.getMeasurmentDate());
        startHWValue.setText(String.valueOf(minVal.getWeightValue()));

        changeHWValue.setText(String.valueOf(String.format("%.1f",diff)));

        nowValue.setText(String.valueOf(nowVal.getWeightValue()));

    }

    /**
     * Returns today's date in the device's default time zone with the time forced to midnight, as
     * yyyy-MM-dd 00:00:00; this is the string every getHealthWeightByMinMax call receives.
     */
    private String getCurrentDateTime(){

        String todayTime="";
        Calendar calendar = Calendar.getInstance();

      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = simpleDateFormat.format(calendar.getTime());
        todayTime = dateString+" "+"00"+":"+"00"+":"+"00";
        Log.i("BudApp", "CurrentDateTime Format--" + todayTime);

        return  todayTime;
    }

    /**
     * Maps a spinner position to its month key, loads that month's weight rows and hands them to
     * dataSet. With an empty month list the get throws into the catch, so neither the chart nor
     * the no-data view changes.
     */
    private void getHealthWeightData(int selectedPosition) {

        try {
            // This pattern must mirror the text createTenMonthFromLMV writes into liMonthData,
            // with English names. A failed parse or query is caught below, and the chart keeps
            // its previous state.
            SimpleDateFormat sdf = new SimpleDateFormat("E MMM dd HH:mm:ss 'GMT'z yyyy",Locale.ENGLISH);
            Date stringDate = sdf.parse(liMonthData.get(selectedPosition));// will give Date
            // The key is a two-digit month, a space and a four-digit year, the form
            // getHealthWeightByMonth is queried with.
            SimpleDateFormat nsdf = new SimpleDateFormat("MM yyyy",Locale.ENGLISH);
            String result = nsdf.format(stringDate);

            List<HealthWeight> liHealthWeightList = sqlite.getHealthWeightByMonth(result);
            dataSet(liHealthWeightList);
            Log.i("BudApp", "Month ---->"+result+"--------->"+liHealthWeightList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void dataSet(List<HealthWeight> liHealthWeightList) {

        // An empty month hides the chart and shows the no-data container; otherwise
        // createBarChartTime rebuilds the chart from these rows.
        if(liHealthWeightList.size()>0) {
            nodataContainer.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
            createBarChartTime(liHealthWeightList);
        }
        else
        {
            nodataContainer.setVisibility(View.VISIBLE);
            chart.setVisibility(View.GONE);
        }
    }



    // Builds the LMP month followed by the next ten months
    private void createTenMonthFromLMV() {
        // Entries are Date.toString()-shaped strings with a "GMT"+offset zone, which
        // getHealthWeightData parses back. If the LMP cannot be read, the exception is swallowed
        // and the list stays empty.
        liMonthData = new ArrayList<>();
        pWorkFlow = sqlite.getPatientStageWorkFlow();

        try {
            int count = 0;
            String date = pWorkFlow.getLmp();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date stringDate = sdf.parse(date);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(stringDate);

            calendar.add(Calendar.MONTH, 0);
            liMonthData.add(new SimpleDateFormat("E MMM dd HH:mm:ss 'GMT'Z yyyy", Locale.ENGLISH).format(calendar.getTime()));

            // Ten further one-month steps on the same Calendar make eleven entries. Because steps
            // build on the clamped day, a 31st start becomes the 30th after a 30-day month, and
            // every later entry keeps that day.
            while (count < 10) {
                calendar.add(Calendar.MONTH, 1);
                liMonthData.add(new SimpleDateFormat("E MMM dd HH:mm:ss 'GMT'Z yyyy", Locale.ENGLISH).format(calendar.getTime()));
                count++;
            }

        } catch (Exception e) {

        }
    }

    /**
     * Builds one bar per weight row in list order at x = index, taking the bar height from the
     * row's weight and its label from the measurement date.
     */
    private void createBarChartTime(List<HealthWeight> liHealthWeightList) {

        ArrayList<BarEntry> values = new ArrayList<>();
        ArrayList<Integer> barColors = new ArrayList<Integer>();

        final String[] xAsisvalue = new String[liHealthWeightList.size()];
        for (int i = 0; i < liHealthWeightList.size(); i++) {

            values.add(new BarEntry(i, Float.valueOf(liHealthWeightList.get(i).getWeightValue())));

            try {

                // Label i sits under bar i through IndexAxisValueFormatter; a date that fails to
                // parse leaves that label null, and the exception is swallowed.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss",Locale.ENGLISH);
                Date stringDate = sdf.parse(liHealthWeightList.get(i).getMeasurmentDate());
                SimpleDateFormat nsdf = new SimpleDateFormat("dd MMM",Locale.ENGLISH);
                String result = nsdf.format(stringDate);
                xAsisvalue[i] = result;

            } catch (Exception e) {

            }


            if(i==0){
                barColors.add(getResources().getColor(R.color.appColor));
            }else{
                barColors.add(getResources().getColor(R.color.chartcirclecolor));

            }

        }

        chart.setHardwareAccelerationEnabled(true);
        // Minimum horizontal zoom steps up with the row count. For example, 12 rows land in the 11
        // to 20 band and open at 3.2x. More than 50 rows match no band, and setScaleMinima is not
        // called.
        if (liHealthWeightList.size() <= 5) {
            chart.setScaleMinima(0.8f, 1.1f);
        }
        if (liHealthWeightList.size() > 5 && liHealthWeightList.size() <= 10) {
            chart.setScaleMinima(1.9f, 1.1f);
        }
        if (liHealthWeightList.size() > 10 && liHealthWeightList.size() <= 20) {
            chart.setScaleMinima(3.2f, 1.1f);
        }
        if (liHealthWeightList.size() > 20 && liHealthWeightList.size() <= 30) {
            chart.setScaleMinima(5.2f, 1.1f);
        }
        if (liHealthWeightList.size() > 30 && liHealthWeightList.size() <= 40) {
            chart.setScaleMinima(6.2f, 1.1f);
        }
        if (liHealthWeightList.size() > 40 && liHealthWeightList.size() <= 50) {
            chart.setScaleMinima(7.2f, 1.1f);
        }

        BarDataSet set1 = new BarDataSet(values, "Steps Date");

        // The whole bar set takes the single chartlinecolor color, with black value text at size
        // 16.
        set1.setColor(ContextCompat.getColor(this, R.color.chartlinecolor));
        set1.setValueTextColor(Color.BLACK);
        set1.setValueTextSize(16f);
        chart.getXAxis().setDrawGridLines(false);


        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(15f);
        // Granularity 1 keeps x steps on whole indexes, the only positions that have a label.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xAsisvalue));
        chart.getAxisRight().setEnabled(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setGranularity(1);
        leftAxis.setTextSize(15f);



        BarData data = new BarData(set1);

        // New data replaces the previous month's bars, and the 2500 ms x animation replays on each
        // load, including every resume.
        chart.setData(data);
        chart.animateX(2500);
        chart.invalidate();
    }
}
