/*
 * Lists the medicines that local storage returns for today's date, with a no-data panel when none
 * match, and links to the add-medication and allergies screens. onCreate only wires the views and
 * the two buttons. The list itself is built in loadMedication from onResume. onResume runs right
 * after onCreate on first display and again whenever the user returns from a linked screen. Each
 * load runs a fresh query and builds a new adapter rather than updating the old one, so the rows
 * always match the current stored data.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customadapter.MedicationAdapter;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.medication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Today's medicines (those whose start and end dates enclose today), each with its "taken
 * regularly?" question; buttons open ActivityAddMedication and ActivityAllergiesList. The list is
 * reloaded on every resume, so a medicine added on the next screen shows on return.
 */
public class ActivityMedication extends AppCompatActivity {
    SqliteStorage sqlite;
    LinearLayout noDataContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_medication);
        sqlite = new SqliteStorage(ActivityMedication.this);
        initView();
    }

    /**
     * onResume also follows onCreate on first display, so the screen needs no separate initial
     * load.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadMedication();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.backImg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityMedication.this.finish();
            }
        });
        ((TextView) findViewById(R.id.bkTxt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityMedication.this.finish();
            }
        });
        // Must be found here, before onResume first calls loadMedication, which sets this panel's
        // visibility.
        noDataContainer = (LinearLayout) findViewById(R.id.noDataFoundContainer);
        ((Button) findViewById(R.id.addMedicationBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityMedication.this, ActivityAddMedication.class));
            }
        });
        ((Button) findViewById(R.id.allergiesBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityMedication.this, ActivityAllergiesList.class));
            }
        });
    }

    private void loadMedication() {
        RecyclerView medicationList = (RecyclerView) findViewById(R.id.medicationList);
        // Stored dates are "yyyy-MM-dd HH:mm:ss" text, so today at midnight compares in range.
        String today = new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(new Date(System.currentTimeMillis()));
        // SimpleDateFormat uses the device's default time zone, so today means the local calendar
        // day, and the query's result can change across midnight.
        List<medication> medList = sqlite.getMedication(today);
        Log.i("BudApp", "Medication Count -->" + medList.size());
        // Exactly one of the two views is visible: the list when at least one medicine matches,
        // the panel otherwise.
        if (medList.size() > 0) {
            noDataContainer.setVisibility(View.GONE);
            medicationList.setVisibility(View.VISIBLE);
        } else {
            noDataContainer.setVisibility(View.VISIBLE);
            medicationList.setVisibility(View.GONE);
        }
        // These list settings are reapplied on every resume. Setting them again on the same
        // RecyclerView just replaces the earlier values.
        medicationList.setHasFixedSize(true);
        medicationList.setLayoutManager(new LinearLayoutManager(ActivityMedication.this));
        medicationList.setItemAnimator(new DefaultItemAnimator());
        // A new adapter on every resume replaces the previous one, so rows from before the last
        // visit never linger.
        medicationList.setAdapter(new MedicationAdapter(medList, ActivityMedication.this));
    }
}
