/*
 * Tips screen: a dashboard with the week count and a greeting, plus a list of tips from local
 * SQLite storage, switched between today's tips and all tips by two text tabs. initView creates
 * the shared SqliteStorage, wires the views and loads the first list. checkWeek runs after it
 * because it reads that storage and writes to stageDesc. The field type, "today" or "all", is what
 * loadTips passes to the query, and each tab click sets it before reloading. A date picker dialog
 * and its listener share the year, month and day fields.
 */
package com.melsarel.solvedge.budapp.main.fragmentview;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customadapter.TipsAdapter;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomTextView;
import com.melsarel.solvedge.budapp.main.home.Activity_home;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.TipsData;
import com.melsarel.solvedge.budapp.main.model.patientstageworkflow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Weeks;

public class TipsFragment extends Fragment {
    public static final String MY_PREFS_NAME = "BudAppShared";
    Context mainContext;
    TextView descTxt, stageDesc;
    ImageView imgBaby;
    RelativeLayout dashContainer, listContainer;
    String[] stageCategory = {"I Trimester", "II Trimester", "III Trimester", "Birth"};
    private RecyclerView.LayoutManager layoutManager;
    private static RecyclerView.Adapter adapter;
    private static RecyclerView recyclerView;
    LinearLayout noDataFoundContainer;
    CustomTextView mummaText;
    /**
     * Date parts seeded from today's calendar in initView and overwritten by the date picker
     * listener; month is zero-based, as both Calendar and DatePickerDialog use it.
     */
    int year, month, day;
    Date selecteDate;
    SqliteStorage sqlite;
    TextView allTips, todaysTips;
    /**
     * Tip filter passed to getTipList; starts as "today" to match the first list loaded.
     */
    String type = "today";
    public static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainContext = container.getContext();
        View v = inflater.inflate(R.layout.fragment_tips, container, false);
        imgBaby = (ImageView) v.findViewById(R.id.babyImg);
        descTxt = (TextView) v.findViewById(R.id.desc);
        initView(v);
        // Must follow initView, which creates sqlite and finds stageDesc. Run earlier, the null
        // access would be caught and the text left unset.
        checkWeek();
        return v;
    }

    private void checkWeek() {

        try {
            patientstageworkflow stagelist = sqlite.getPatientStageWorkFlow();
            Log.i("BudApp", "LMP Date ---> " + stagelist.getLmp());
            String strDate = stagelist.getLmp();
            Date oldDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strDate);

            Date currDate = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


            DateTime dtFromDB = new DateTime(oldDate);
            DateTime dtFromCurrent = new DateTime(currDate);

            Weeks weeks = Weeks.weeksBetween(dtFromDB, dtFromCurrent);

            int week = weeks.getWeeks();
            Log.i("BudApp", "Number of weeks --->" + week);
            int days = (int) sqlite.differenceTwoDays(stagelist.getLmp());
            float daysFromWeeks = days - week * 7;
            String day = "days";
            if (Math.round(daysFromWeeks) == 1) {
                day = "day";
            }
            String smallFruit = "I am " + week + " weeks and " + Math.round(daysFromWeeks) + " " + day + " old, am at the size of a strawberry.";
            stageDesc.setText(smallFruit);
        } catch (Exception e) {

        }
    }

    private void initView(View v) {
        // Created before anything else because loadTips and checkWeek both use this instance.
        sqlite = new SqliteStorage(mainContext);


        stageDesc = (TextView) v.findViewById(R.id.stageDesc);
        dashContainer = (RelativeLayout) v.findViewById(R.id.dashContainer);
        listContainer = (RelativeLayout) v.findViewById(R.id.listContainer);
        noDataFoundContainer = (LinearLayout) v.findViewById(R.id.noDataFoundContainer);
        todaysTips = (TextView) v.findViewById(R.id.todayTipsTxt);
        allTips = (TextView) v.findViewById(R.id.allTipsTxt);
        // Today tab: sets the filter, gives itself the selected style and the other tab the
        // unselected one, then reloads. The all-tips handler below mirrors this.
        todaysTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "today";
                todaysTips.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlines));
                todaysTips.setTextColor(Color.parseColor("#f15f6a"));
                allTips.setTextColor(Color.parseColor("#444445"));
                allTips.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlinesus));
                loadTips();
            }
        });
        allTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "all";
                todaysTips.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlinesus));
                allTips.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlines));
                allTips.setTextColor(Color.parseColor("#f15f6a"));
                todaysTips.setTextColor(Color.parseColor("#444445"));
                loadTips();
            }
        });

        Calendar calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        selecteDate = calendar.getTime();
        recyclerView = (RecyclerView) v.findViewById(R.id.myDocumentRCView);
        // Loads with the filter still "today" and before the navtype branch, so the list is filled
        // even when the dashboard is shown first.
        loadTips();
        // This local variable shadows the filter field: it holds the navigation mode and leaves
        // the filter untouched. getArguments must be non-null and carry "navtype". "content" opens
        // on the list; anything else shows the animated dashboard.
        String type = getArguments().getString("navtype");
        if (type.equals("content")) {
            dashContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        } else {
            Animation topToBottom = AnimationUtils.loadAnimation(mainContext, R.anim.slideintop);
            imgBaby.setAnimation(topToBottom);
            Animation rightToLeft = AnimationUtils.loadAnimation(mainContext, R.anim.lefttorightanim);
            descTxt.setAnimation(rightToLeft);
            dashContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        }
        ImageView btnarow = (ImageView) v.findViewById(R.id.mainArrow);
        btnarow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dashContainer.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);
            }
        });
        ImageView leftArr = (ImageView) v.findViewById(R.id.leftArrow);
        leftArr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host must be Activity_home, or the cast throws; the left arrow calls
                // myDiaryNavigation and the right arrow calls myDocumentNavigation.
                Activity_home act = (Activity_home) getActivity();
                act.myDiaryNavigation();
            }
        });
        ImageView rightArr = (ImageView) v.findViewById(R.id.rightArrow);
        rightArr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_home act = (Activity_home) getActivity();
                act.myDocumentNavigation();
            }
        });
        mummaText = (CustomTextView) v.findViewById(R.id.mummaTxt);
        SharedPreferences prefs = mainContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // With no stored call name the greeting reads "Hi " alone.
        String Callname = prefs.getString("callName", "");
        String username = "Hi " + Callname;
        mummaText.setText(username);
    }

    /**
     * Queries tips for the current filter. A non-empty result shows the recycler with a fresh
     * layout manager and adapter. An empty one shows the empty-state panel and hides the recycler,
     * leaving the previous adapter attached but out of sight.
     */
    private void loadTips() {
        List<TipsData> tiplist = new ArrayList<>();
        tiplist = sqlite.getTipList(type);
        if (tiplist.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataFoundContainer.setVisibility(View.GONE);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(mainContext);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter = new TipsAdapter(tiplist, mainContext);
            recyclerView.setAdapter(adapter);
        } else {
            noDataFoundContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }
    }

    /**
     * Builds a date picker seeded with the stored year, month and day that reports back to
     * datePickerListener.
     */
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        return new DatePickerDialog(mainContext, datePickerListener, year, month, day);
    }

    /**
     * Only the three date fields change; selecteDate and the tip list stay as they are.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        // called when the user sets a date in the dialog
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            day = selectedDay;
            month = selectedMonth;
            year = selectedYear;

        }
    };
}
