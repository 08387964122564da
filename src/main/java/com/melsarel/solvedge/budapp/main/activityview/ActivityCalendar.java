/*
 * Shows the appointments read from local storage in a vertical list, or a no-data panel when there
 * are none. onCreate creates the storage helper, then runs initView, then loadAppoinment. That
 * order matters: the load reads through the helper and toggles the panel that initView looks up.
 * Both back controls only finish the screen. The list loads once per creation, so appointments
 * added elsewhere appear only when the screen is opened again.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customadapter.AppoinmentAdapter;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.Appointment;

import java.util.List;

/**
 * The patient's appointments (My Diary calendar tile), in date and time order, or "no data".
 */
public class ActivityCalendar extends AppCompatActivity {
    SqliteStorage sqlite;
    LinearLayout noDataContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // the request once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_calendar);
        sqlite = new SqliteStorage(ActivityCalendar.this);
        initView();
        loadAppoinment();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.backImg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCalendar.this.finish();
            }
        });
        ((TextView) findViewById(R.id.bkTxt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCalendar.this.finish();
            }
        });
        // Kept in a field because loadAppoinment sets its visibility, which is why initView must
        // run before the load.
        noDataContainer = (LinearLayout) findViewById(R.id.noDataFoundContainer);
    }

    private void loadAppoinment() {
        RecyclerView appoinmentList = (RecyclerView) findViewById(R.id.appoinmentList);
        List<Appointment> appointments = sqlite.getAppoinmentList();
        Log.i("BudApp", "Appointment Count -->" + appointments.size());
        // Exactly one of the two views is visible: the list when at least one appointment exists,
        // the panel otherwise.
        if (appointments.size() > 0) {
            noDataContainer.setVisibility(View.GONE);
            appoinmentList.setVisibility(View.VISIBLE);
        } else {
            noDataContainer.setVisibility(View.VISIBLE);
            appoinmentList.setVisibility(View.GONE);
        }
        appoinmentList.setHasFixedSize(true);
        appoinmentList.setLayoutManager(new LinearLayoutManager(ActivityCalendar.this));
        appoinmentList.setItemAnimator(new DefaultItemAnimator());
        // The adapter is attached even when the list is empty, so the RecyclerView has an adapter
        // in both cases.
        appoinmentList.setAdapter(new AppoinmentAdapter(appointments, ActivityCalendar.this));
    }
}
