/*
 * Shows a fixed layout with the window title and action bar hidden, and sets up no state or
 * listeners.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.melsarel.solvedge.budapp.main.R;

public class ActivityHomeActivityCard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_homeactivitycard);
    }
}
