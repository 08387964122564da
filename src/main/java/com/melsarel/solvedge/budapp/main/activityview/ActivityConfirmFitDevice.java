/*
 * Lets the user choose which fitness band tracks their activity, honor or fitbit, and confirms the
 * choice in a dialog. On Yes it starts ActivityVitals for honor or ActivityFitbitmain for fitbit,
 * closes itself, and stores the choice as fittype in the BudAppShared preferences, the same file
 * the chat screen reads its keys from. No leaves everything as it was.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.fitbitactivity.ActivityFitbitmain;

public class ActivityConfirmFitDevice extends AppCompatActivity {
    LinearLayout honorDevice,fitbitdevice;
    public static final String MY_PREFS_NAME = "BudAppShared";
    SharedPreferences.Editor editor ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_confirmfitdevice);
        // One editor is kept for the screen's life and is used by the dialog's Yes button.
        editor = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        initView();
    }
    private void initView(){
        ImageView backImg =findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityConfirmFitDevice.this.finish();

            }
        });
        TextView backTxt=findViewById(R.id.bkTxt);
        backTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityConfirmFitDevice.this.finish();
            }
        });

        honorDevice=findViewById(R.id.honorDevice);
        fitbitdevice=findViewById(R.id.fitbitDevice);

        honorDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceConfirmation("honor");

            }
        });
        fitbitdevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceConfirmation("fitbit");
            }
        });

    }
    /**
     * deviceType is both shown in the question, e.g. "Do you want track your fit by fitbit band",
     * and compared in the Yes handler; only the two values passed by the tiles open a screen.
     */
    private void deviceConfirmation(final String deviceType){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Do you want track your fit by "+deviceType+" band");
            // Cancelable, so the back key dismisses the dialog without saving, just like No.
            builder.setCancelable(true);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if (deviceType.equals("honor")) {
                        Intent intent = new Intent(ActivityConfirmFitDevice.this, ActivityVitals.class);
                        startActivity(intent);
                        // finish only marks the screen to close; the rest of this handler still
                        // runs, so the preference is still written.
                        finish();
                    }
                    if (deviceType.equals("fitbit")) {

                        Intent intent = new Intent(ActivityConfirmFitDevice.this, ActivityFitbitmain.class);
                        startActivity(intent);
                        finish();
                    }
                    editor.putString("fittype", deviceType);
                    // commit writes synchronously before the dialog is dismissed; its boolean
                    // result is not checked.
                    editor.commit();
                    dialog.cancel();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int id) {
                     dialog.cancel();
                 }
            });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
