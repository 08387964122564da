/*
 * Lists the medication allergies held in local SQLite storage in a vertical RecyclerView, or shows
 * a no-data panel when there are none. The list is read once during onCreate, after the back icon
 * and back text are wired to close the screen, and nothing reloads it afterwards.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.content.Context;
import android.os.Bundle;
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
import com.melsarel.solvedge.budapp.main.customadapter.MedicineAllergiesAdapter;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.MedicationAllergies;

import java.util.List;

public class ActivityAllergiesList extends AppCompatActivity {

    SqliteStorage sqlite;
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    LinearLayout noDataContainer;
    public static View.OnClickListener myOnClickListener;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getSupportActionBar().hide();
        setContentView(R.layout.activity_allergieslist);
        // The back controls are wired before the data load, so the screen can still be closed
        // whichever panel ends up shown.
        initView();
        loadMedicineAllergies();
    }

    private void initView()
    {
        /*Back Icon*/
        ImageView backIcon = (ImageView) findViewById(R.id.backImg);
        backIcon.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ActivityAllergiesList.this.finish();
            }
        });

        /*Back Button Text*/
        TextView backTxt = (TextView) findViewById(R.id.bkTxt);
        backTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityAllergiesList.this.finish();
            }
        });
    }

    private void loadMedicineAllergies()
    {
        // The storage object is created here rather than in onCreate, just before its only use.
        sqlite = new SqliteStorage(ActivityAllergiesList.this);
        noDataContainer = (LinearLayout) findViewById(R.id.noDataFoundContainer);
        recyclerView = (RecyclerView) findViewById(R.id.allergiesMedicine);
        // Read once; rows added while this screen stays open appear only when it is created again.
        List<MedicationAllergies> medcAllergies = sqlite.getMedicineAllergies();
        // Exactly one of the list and the no-data panel is made visible in each branch.
        if (medcAllergies.size() > 0)
        {
            recyclerView.setVisibility(View.VISIBLE);
            noDataContainer.setVisibility(View.GONE);
            // Layout manager, animator and adapter are set only when there is data; on an empty
            // result the RecyclerView is left without them.
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(ActivityAllergiesList.this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter receives the loaded list and this activity as its context.
            adapter = new MedicineAllergiesAdapter(medcAllergies, ActivityAllergiesList.this);
            recyclerView.setAdapter(adapter);
        }
        else
        {
            noDataContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private class MyOnClickListener implements View.OnClickListener {

        private final Context context;

        private MyOnClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            recyclerView.getChildPosition(v);
        }
    }
}
