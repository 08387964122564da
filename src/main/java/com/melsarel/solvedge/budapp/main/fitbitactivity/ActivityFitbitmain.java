/*
 * Shows the Fitbit layout, passes itself to NxFitbitHelper.sendUserToAuthorisation as soon as it
 * is created, and then finishes, so it never stays behind on the back stack.
 */
package com.melsarel.solvedge.budapp.main.fitbitactivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melsarel.solvedge.budapp.main.R;

public class ActivityFitbitmain extends AppCompatActivity {
    private static final String TAG = "MyActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitbitmain);

        getApiCodeFromFitbit();
    }

    public void getApiCodeFromFitbit() {
        NxFitbitHelper.sendUserToAuthorisation(ActivityFitbitmain.this);

        this.finish();
    }

}
