/*
 * Shows the diary screen as either an animated dashboard with a greeting and the pregnancy age, or
 * a list of tiles opening the calendar, food, medication, weight, vitals, sleep and blood pressure
 * screens. onCreateView sets up storage and the application object, then initView wires the click
 * handlers and picks the starting panel from the navtype argument. checkWeek then fills in the age
 * text from the stored LMP date. Food and the two side arrows call methods on the hosting
 * activity, cast to Activity_home. The vitals and sleep tiles choose their screen from the fittype
 * preference.
 */
package com.melsarel.solvedge.budapp.main.fragmentview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.activityview.ActivityBloodPressure;
import com.melsarel.solvedge.budapp.main.activityview.ActivityCalendar;
import com.melsarel.solvedge.budapp.main.activityview.ActivityConfirmFitDevice;
import com.melsarel.solvedge.budapp.main.activityview.ActivityMedication;
import com.melsarel.solvedge.budapp.main.activityview.ActivitySleepDiary;
import com.melsarel.solvedge.budapp.main.activityview.ActivityVitals;
import com.melsarel.solvedge.budapp.main.activityview.ActivityWeightTracker;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomTextView;
import com.melsarel.solvedge.budapp.main.fitbitactivity.ActivityFitbitmain;
import com.melsarel.solvedge.budapp.main.globaldata.GloabalData;
import com.melsarel.solvedge.budapp.main.home.Activity_home;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.patientstageworkflow;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Weeks;

public class MyDiaryFragment extends Fragment {

    TextView stageDesc, descTxt;
    LinearLayout listContainer;
    ImageView imgBaby;
    public static final String MY_PREFS_NAME = "BudAppShared";
    SqliteStorage sqliteStorage;
    CustomTextView mummaText;
    RelativeLayout dashContainer;
    GloabalData globalVariable = null;
    Context mainContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainContext = container.getContext();
        View rootView = inflater.inflate(
                R.layout.fragment_mydiary, container, false);
        // The application object is cast to GloabalData, so the app's application class must be
        // that type; the vitals and sleep handlers set its navigation name.
        globalVariable = (GloabalData) mainContext.getApplicationContext();
        sqliteStorage = new SqliteStorage(mainContext);
        // These two views are looked up before initView because initView attaches animations to
        // them.
        imgBaby = (ImageView) rootView.findViewById(R.id.babyImg);
        descTxt = (TextView) rootView.findViewById(R.id.desc);
        initView(rootView);
        // Runs after initView because it writes into stageDesc, which initView looks up.
        checkWeek();
        return rootView;
    }

    /**
     * check number of weeks of Pregnancy
     */
    private void checkWeek() {
        // Any failure is swallowed and stageDesc keeps its layout text. This covers a missing
        // workflow row and a null or wrongly formatted LMP.
        try {
            patientstageworkflow data = sqliteStorage.getPatientStageWorkFlow();
            Log.i("BudApp", "LMP Date ---> " + data.getLmp());
            String lmpDate = data.getLmp();
            final String OLD_FORMAT = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
            // Needs the full yyyy-MM-dd HH:mm:ss pattern; a date-only string throws a
            // ParseException and the text is left unchanged.
            Date d = sdf.parse(lmpDate);
            Date currentDate = new Date();
            SimpleDateFormat sdf1 = new SimpleDateFormat(OLD_FORMAT);
            DateTime dt1 = new DateTime(d);
            DateTime dt2 = new DateTime(currentDate);
            // Counts whole weeks only; an LMP 45 days ago gives 6.
            int weeks = Weeks.weeksBetween(dt1, dt2).getWeeks();
            Log.i("BudApp", "Number of weeks --->" + weeks);
            // The days left over after the whole weeks.
            float dayWeek = (int) sqliteStorage.differenceTwoDays(data.getLmp()) - weeks * 7;
            String daysText = "";
            // Uses the singular only when the rounded remainder is exactly 1. If differenceTwoDays
            // returns 45 and weeks is 6, the remainder is 3 and the text reads "3 days".
            if (Math.round(dayWeek) == 1)
                daysText = "day";
            else
                daysText = "days";
            stageDesc.setText("I am " + weeks + " weeks and " + Math.round(dayWeek) + " " + daysText + " old, am at the size of a strawberry.");
        } catch (Exception e) {

        }
    }

    private void initView(View rootView) {
        stageDesc = (TextView) rootView.findViewById(R.id.stageDesc);
        LinearLayout calenderContainer = (LinearLayout) rootView.findViewById(R.id.calenderContainer);
        calenderContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intCalender = new Intent(mainContext, ActivityCalendar.class);
                startActivity(intCalender);
            }
        });
        LinearLayout food = (LinearLayout) rootView.findViewById(R.id.foodContainer);
        food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host must be Activity_home; any other activity makes this cast throw
                // ClassCastException.
                Activity_home fa = (Activity_home) getActivity();
                fa.foodNutritionNavigation();
            }
        });
        LinearLayout medicationContainer = (LinearLayout) rootView.findViewById(R.id.medicationContainer);
        medicationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intMedication = new Intent(mainContext, ActivityMedication.class);
                startActivity(intMedication);
            }
        });
        //Weights
        LinearLayout weightContainer = (LinearLayout) rootView.findViewById(R.id.weightContainer);
        weightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intWeight = new Intent(mainContext, ActivityWeightTracker.class);
                startActivity(intWeight);
            }
        });
        //Vitals
        LinearLayout vitalsContainer = (LinearLayout) rootView.findViewById(R.id.vitalsContainer);
        vitalsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                globalVariable.setNavigationName("vitals");
                // fittype picks the screen: honor opens ActivityVitals, fitbit opens the Fitbit
                // main screen, and an empty or missing value opens the device confirmation screen.
                // Any other value opens nothing, yet the navigation name set above still changes.
                SharedPreferences fitdata = mainContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
                String fittype = fitdata.getString("fittype", "");
                if (fittype.equals("honor")) {
                    Intent intVitals = new Intent(mainContext, ActivityVitals.class);
                    startActivity(intVitals);
                } else if (fittype.equals("fitbit")) {
                    Intent intVitals = new Intent(mainContext, ActivityFitbitmain.class);
                    startActivity(intVitals);
                } else if (fittype.equals("")) {
                    Intent intVitals = new Intent(mainContext, ActivityConfirmFitDevice.class);
                    startActivity(intVitals);
                }

            }
        });
        //Sleep Tracker
        LinearLayout sleepDiaryContainer = (LinearLayout) rootView.findViewById(R.id.sleepDiaryContainer);
        sleepDiaryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                globalVariable.setNavigationName("sleep");
                // Same choice as the vitals tile, except that honor opens the sleep diary and the
                // navigation name is "sleep".
                SharedPreferences fitdata = mainContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
                String fittype = fitdata.getString("fittype", "");
                if (fittype.equals("honor")) {
                    Intent intVitals = new Intent(mainContext, ActivitySleepDiary.class);
                    startActivity(intVitals);
                } else if (fittype.equals("fitbit")) {
                    Intent intVitals = new Intent(mainContext, ActivityFitbitmain.class);
                    startActivity(intVitals);
                } else if (fittype.equals("")) {
                    Intent intVitals = new Intent(mainContext, ActivityConfirmFitDevice.class);
                    startActivity(intVitals);
                }

            }
        });
        LinearLayout BpContainer = (LinearLayout) rootView.findViewById(R.id.BpContainer);
        BpContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intBp = new Intent(mainContext, ActivityBloodPressure.class);
                startActivity(intBp);
            }
        });
        dashContainer = (RelativeLayout) rootView.findViewById(R.id.dashContainer);
        listContainer = (LinearLayout) rootView.findViewById(R.id.listContainer);
        // The fragment must be created with an arguments bundle holding navtype. "content" shows
        // the tile list at once; any other value shows the dashboard with its two animations.
        String navigation = getArguments().getString("navtype");
        if (navigation.equals("content")) {
            dashContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        } else {
            Animation anim = AnimationUtils.loadAnimation(mainContext, R.anim.lefttorightanim);
            // setAnimation only attaches the animation; it plays when the view is next drawn.
            imgBaby.setAnimation(anim);
            Animation animTwo = AnimationUtils.loadAnimation(mainContext, R.anim.slideinbottom);
            descTxt.setAnimation(animTwo);
            dashContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        }
        ImageView mainArrow = (ImageView) rootView.findViewById(R.id.mainArrow);
        // Switches from the dashboard to the tile list; nothing in this fragment switches back.
        mainArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashContainer.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);
            }
        });
        ImageView leftArrow = (ImageView) rootView.findViewById(R.id.leftArrow);
        // The side arrows go to neighbouring sections through the host activity instead of
        // starting activities.
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_home fa = (Activity_home) getActivity();
                fa.careFamilNavigation();
            }
        });
        ImageView rightArrow = (ImageView) rootView.findViewById(R.id.rightArrow);
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_home fa = (Activity_home) getActivity();
                fa.tipsNavigation();
            }
        });
        mummaText = (CustomTextView) rootView.findViewById(R.id.mummaTxt);
        SharedPreferences reader = mainContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Read from the same preferences file as fittype; when unset, the greeting is just "Hi ".
        String callName = reader.getString("callName", "");
        mummaText.setText("Hi " + callName);
    }
}
