/*
 * Shows the activity_folio_reader layout and does nothing more than inflate it when created.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melsarel.solvedge.budapp.main.R;

public class Activity_FolioReader extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folio_reader);
    }
}
