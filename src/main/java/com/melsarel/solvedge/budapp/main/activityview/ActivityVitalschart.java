/*
 * Charts one vital, steps or calories burnt, as a line graph for a month the user picks. onCreate
 * reads the vital type from the intent and builds a list of up to eleven month strings starting at
 * the LMP stored in the patient workflow row. It then wires a spinner over that list. Each
 * selection parses the chosen string back to a date, turns it into a month key, and queries
 * SqliteStorage for that month's rows. It then either shows the no-data container or rebuilds the
 * chart, and the month list must exist before the spinner adapter is created, because the adapter
 * reads it.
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
import android.widget.SeekBar;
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
import com.melsarel.solvedge.budapp.main.model.Calories;
import com.melsarel.solvedge.budapp.main.model.patientstageworkflow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityVitalschart extends AppCompatActivity{
    private LineChart chart;
    private SeekBar seekBarX, seekBarY;
    private TextView tvX, tvY;
    LinearLayout nodataContainer;
    List<String> liMonthData;
    patientstageworkflow pWorkFlow;
    SqliteStorage sqlite;
    /**
     * Vital type from the "vitaltype" extra; it is shown as the header and matched
     * case-insensitively against "steps" and "calories burn" to pick which value each point plots.
     */
    String selectedVitals ="";

    String[] monthCategory = new String[]{ };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title window feature has to be requested before setContentView, which is why
        // these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_stepschart);

        selectedVitals = getIntent().getStringExtra("vitaltype");
        sqlite= new SqliteStorage(this);
        // Must run before initView, because the spinner adapter is given liMonthData, which stays
        // null until this builds it.
        createTenMonthFromLMV();
        initView();


    }

    // Builds the LMP month followed by the next ten months
    private void createTenMonthFromLMV() {
        // Entries are Date.toString()-shaped strings with a "GMT"+offset zone, which
        // getCalriousStepData parses back, so both sides must keep that shape. If the workflow row or its LMP cannot be read, the exception is
        // swallowed and the list stays empty.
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

            // Ten more one-month steps on the same Calendar give eleven entries in all. Steps
            // accumulate on the clamped day, so starting on the 31st, the entry after a 30-day
            // month lands on the 30th and every later entry keeps that day.
            while (count < 10) {
                calendar.add(Calendar.MONTH, 1);
                liMonthData.add(new SimpleDateFormat("E MMM dd HH:mm:ss 'GMT'Z yyyy", Locale.ENGLISH).format(calendar.getTime()));
                count++;
            }

        } catch (Exception e) {

        }
    }

    private void initView() {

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
        TextView header = (TextView)findViewById(R.id.hedTitle);
        header.setText(selectedVitals);


        nodataContainer= findViewById(R.id.noDataFoundContainer);
        chart = findViewById(R.id.chart);
        Spinner stageCategory = findViewById(R.id.stageCategory);

        // Adapter positions map one to one onto liMonthData, so the pos handed to
        // getCalriousStepData indexes the same list it parses.
        CustomVitalChartAdapter customAdapterVitalCart = new CustomVitalChartAdapter(ActivityVitalschart.this, R.layout.layout_spinnerrows, liMonthData);
        customAdapterVitalCart.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stageCategory.setAdapter(customAdapterVitalCart);
        // A Spinner also reports its initial selection once laid out, so position 0, the LMP
        // month, loads without a tap.
        stageCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                getCalriousStepData(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });



    }


    /**
     * Runs on each spinner selection: finds the month key for position pos, loads that month's
     * rows and passes them to dataSet, which decides between the chart and the no-data view.
     */
    private void getCalriousStepData(int pos) {

        try {
            // This pattern must mirror the text createTenMonthFromLMV writes into liMonthData,
            // with English names. A failed parse or query is caught below, and the chart keeps its
            // previous state.
            SimpleDateFormat sdf = new SimpleDateFormat("E MMM dd HH:mm:ss 'GMT'z yyyy",Locale.ENGLISH);
            Date stringDate = sdf.parse(liMonthData.get(pos));
            // The key is a two-digit month, a space and a four-digit year, the form
            // getCalriousStepsDataByMonth is queried with.
            SimpleDateFormat nsdf = new SimpleDateFormat("MM yyyy",Locale.ENGLISH);
            String result = nsdf.format(stringDate);
            List<Calories> liCalroiusList = sqlite.getCalriousStepsDataByMonth(result);
            dataSet(liCalroiusList);
            Log.i("BudApp", "Month ---->"+result+"--------->"+liCalroiusList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void dataSet(List<Calories> liCalroiusList) {

        // An empty month hides the chart and shows the no-data container; any rows make
        // createLineChartTime replace the whole chart data.
        if(liCalroiusList.size()>0) {
            nodataContainer.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
            createLineChartTime(liCalroiusList);
        }
        else
        {
            nodataContainer.setVisibility(View.VISIBLE);
            chart.setVisibility(View.GONE);
        }
    }



    /**
     * Rebuilds the line chart from one month's rows, with one x slot per row in list order and the
     * y value picked by selectedVitals.
     */
    private void createLineChartTime(List<Calories> liCalroiusList) {
        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<Integer> Mycolors = new ArrayList<Integer>();

        // Labels share the entries' indexes: the point for row i sits at x = i, and
        // IndexAxisValueFormatter draws xAsisvalue[i] under it.
        final String[] xAsisvalue = new String[liCalroiusList.size()];
        Log.i("BudAppS", "Type --> "+selectedVitals+"********");
        for (int i = 0; i < liCalroiusList.size(); i++) {

            // Only "steps" and "calories burn" add a point; for any other type the loop still
            // fills labels and colors, but values stays empty.
            if(selectedVitals.equalsIgnoreCase("steps"))
            {
                values.add(new Entry(i, Integer.valueOf(liCalroiusList.get(i).getStepCount())));
            }
            else if(selectedVitals.equalsIgnoreCase("calories burn")){
                values.add(new Entry(i, Integer.valueOf(liCalroiusList.get(i).getCaloriesburnt())));
            }


            try {

                // Row dates arrive as yyyy-MM-dd hh:mm:ss text and become day-plus-short-month
                // labels; a parse failure is logged and leaves that label null.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss",Locale.ENGLISH);
                Date stringDate = sdf.parse(liCalroiusList.get(i).getCreateddate());
                SimpleDateFormat nsdf = new SimpleDateFormat("dd MMM",Locale.ENGLISH);
                String result = nsdf.format(stringDate);
                xAsisvalue[i] = result;

            } catch (Exception e) {
                Log.i("BudAppE","Exception in Steps Chat");
                e.printStackTrace();
            }


            // Circle colors are matched to points by index, so the first point gets appColor and
            // every later one gets chartcirclecolor.
            if(i==0){
                Mycolors.add(getResources().getColor(R.color.appColor));
            }else{
                Mycolors.add(getResources().getColor(R.color.chartcirclecolor));

            }
            Log.i("BudApp", "Chart Data--->" + xAsisvalue[i] + "------>" + Integer.valueOf(liCalroiusList.get(i).getStepCount()));
        }

        chart.setHardwareAccelerationEnabled(true);
        // Minimum x zoom grows with the row count so points keep their spacing. For example, 8
        // rows fall in the 6 to 10 band and open at 1.9x. More than 50 rows match no band, and
        // setScaleMinima is not called.
        if (liCalroiusList.size() <= 5) {
            chart.setScaleMinima(0.8f, 1.1f);
        }
        if (liCalroiusList.size() > 5 && liCalroiusList.size() <= 10) {
            chart.setScaleMinima(1.9f, 1.1f);
        }
        if (liCalroiusList.size() > 10 && liCalroiusList.size() <= 20) {
            chart.setScaleMinima(3.2f, 1.1f);
        }
        if (liCalroiusList.size() > 20 && liCalroiusList.size() <= 30) {
            chart.setScaleMinima(5.2f, 1.1f);
        }
        if (liCalroiusList.size() > 30 && liCalroiusList.size() <= 40) {
            chart.setScaleMinima(6.2f, 1.1f);
        }
        if (liCalroiusList.size() > 40 && liCalroiusList.size() <= 50) {
            chart.setScaleMinima(7.2f, 1.1f);
        }
        Log.i("BudAppS", "BudAPp Length --> "+values.size()+"********");
        LineDataSet set1 = new LineDataSet(values, "Steps Date");
        set1.setColor(ContextCompat.getColor(this, R.color.chartlinecolor));
        set1.setValueTextColor(Color.BLACK);
        set1.setValueTextSize(16f);
        chart.getXAxis().setDrawGridLines(false);
        set1.setCircleRadius(7f);
        set1.setCircleColors(Mycolors);
        set1.setLineWidth(1.5f);



        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(15f);
        // Granularity 1 keeps axis steps on whole indexes, the only positions xAsisvalue has
        // labels for.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xAsisvalue));
        chart.getAxisRight().setEnabled(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setGranularity(1);
        leftAxis.setTextSize(15f);
        LineData data = new LineData(set1);

        // Setting data replaces the previous month's lines; animateX replays over 2500 ms and
        // invalidate forces the redraw.
        chart.setData(data);
        chart.animateX(2500);
        chart.invalidate();
    }
}
