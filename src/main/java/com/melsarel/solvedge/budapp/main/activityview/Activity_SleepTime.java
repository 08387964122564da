/*
 * Hides the title and action bar, then shows the activity_sleeptime layout; the no-title feature
 * must be requested before setContentView, so this order is required.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.melsarel.solvedge.budapp.main.R;

public class Activity_SleepTime extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_sleeptime);

    }
}
