/*
 * Builds the home screen as a set of daily check-in cards, greets the user by a name kept in
 * shared preferences, and shows or hides each card depending on whether the local SQLite store
 * already holds a matching row for today's date key. Tapping a card usually speaks a prompt,
 * writes a "viewed" row through SqliteStorage.insertMultiData, hides the card, and opens a
 * follow-up activity or asks the host Activity_home to navigate. Each date key has the form
 * "yyyy-MM-dd 00:00:00", so rows written and rows looked up on the same day share one key. Weight
 * entries and weekly feedback are saved locally and then pushed to the server by an AsyncTask when
 * a network is present. onCreateView sets mainContext, sqlite, prefs, editor and the speech
 * engine, and every handler here depends on them.
 */
package com.melsarel.solvedge.budapp.main.fragmentview;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.activityview.ActivityAddSleep;
import com.melsarel.solvedge.budapp.main.activityview.ActivityMedication;
import com.melsarel.solvedge.budapp.main.activityview.ActivityShowMessage;
import com.melsarel.solvedge.budapp.main.activityview.ActivitySurvey;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomButton;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomEditText;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomTextView;
import com.melsarel.solvedge.budapp.main.home.Activity_home;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.patientstageworkflow;
import com.melsarel.solvedge.budapp.main.networkconnection.DeviceNetworkConnection;
import com.melsarel.solvedge.budapp.main.syndata.ResultSynToServer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.Weeks;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * This is the home page
 */
public class HomeFragment extends Fragment {
    /**
     * Name of the preferences file that holds callName, patientId and the Monday feedback flag. It
     * is public static, so other classes can open the same file.
     */
    public final static String MY_PREFS_NAME = "BudAppShared";
    /**
     * Static and reassigned from the container in each onCreateView call, so it holds the context
     * of the most recently created view. Every dialog, intent, toast, database helper and async
     * task in this class uses it.
     */
    public static Context mainContext;
    View vLayout;
    CustomEditText weightValEdt;
    CustomButton saveBtn;
    /**
     * Database helper created once per view. Every card-visibility lookup and every insert in this
     * class goes through it.
     */
    SqliteStorage sqlite;
    /**
     * Opened on MY_PREFS_NAME in onCreateView. callFeedbackForm opens the same file again under a
     * second name, so both read the same values.
     */
    SharedPreferences prefs;
    CustomTextView goBedDue, mummaText, sleepDue, stageDesc, mediDue,
            ActivityDue, surveytDue, walkUpDue, weightDue, whatsweightTxt,
            sleepDistTxt, feelTodayTxt, medicationTxt, ActivityTxt, wakeupTxt,
            goSleepTxt, tipstDue;
    /**
     * Editor for prefs, used only for the "feedback" flag. apply() updates the in-memory values at
     * once and writes them to disk later.
     */
    SharedPreferences.Editor editor;

    CardView medicationCardView, sleepDistrubanceCardView, tipsCardView,
            surveyCardView, ActivityCardView, weightCardView, walkUpCardView,
            goBedCardView;

    TextToSpeech textToSpeech;
    /**
     * The user's name from prefs, or "" when none is stored. In that case greetings become "Hi "
     * and every prompt starts with a comma.
     */
    String callName = "";
    /**
     * The feedback dialog kept as a field so the close and submit listeners created later can
     * dismiss it.
     */
    AlertDialog alertDialog;

    /*Permission section*/
    private static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * Recommendation score taken from the text of the tapped cell in the 1-to-10 row. It stays "0"
     * until a cell is tapped, and addFeedBack stores it as the recommend column.
     */
    String recommedVal = "0";
    /**
     * Labels of the recommendation cells. Its length sets how many cells showCustomDialog builds,
     * and ten cells of weight 1 fill the row's weight sum of 10.
     */
    String[] strRecoVal = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    Button recomSbt, expBtn;
    ScrollView firstFedbck, secondFedbck;
    EditText commentEdt;
    /**
     * Experience rating from 1 to 5, set by the face image listeners. It stays 0 until a face is
     * tapped and is saved as expvalue.
     */
    int selectedFBRating = 0;
    /**
     * Unselected face drawables. resetFeedbackFace indexes this array by child position, so the
     * i-th child of the rating container gets the i-th drawable.
     */
    int[] unselectFeedbckimg = {
            R.drawable.babyface1,
            R.drawable.babyface2,
            R.drawable.babyface3,
            R.drawable.babyface4,
            R.drawable.babyface5
    };
    /**
     * Selected face drawables, indexed by rating minus one. For example, baby3 sets the rating to
     * 3 and shows element 2.
     */
    int[] selectFeedbckimg = {
            R.drawable.babyface1_selected,
            R.drawable.babyface2_selected,
            R.drawable.babyface3_selected,
            R.drawable.babyface4_selected,
            R.drawable.babyface5_selected
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept in a field so the Snackbars in onRequestPermissionsResult can
        // anchor to it.
        vLayout = inflater.inflate(R.layout.fragment_home, container, false);
        mainContext = container.getContext();
        sqlite = new SqliteStorage(mainContext);
        prefs = mainContext.getSharedPreferences(MY_PREFS_NAME,
                Context.MODE_PRIVATE);
        // Read before init runs, because init builds every greeting and prompt text from this
        // value.
        callName = prefs.getString("callName",
                "");
        editor = prefs.edit();


        /*Text to speech*/
        try {
            // The engine starts asynchronously. The listener sets US English only when
            // initialisation does not report ERROR, so the language is set some time after this
            // constructor returns.
            textToSpeech = new TextToSpeech(mainContext,
                    new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            if (status != TextToSpeech.ERROR) {
                                textToSpeech.setLanguage(Locale.US);
                            }
                        }
                    });
        } catch (Exception e) {

        }
        // A rate of 0.7 is slower than the normal 1.0. It is applied right after construction,
        // before onInit has necessarily run.
        textToSpeech.setSpeechRate((float) 0.7);

        /*Runtime permissions from Marshmallow on*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The whole set of four permissions is requested again when any one of them is
            // missing.
            if (!checkPermission()) {
                requestPermission();
            }
        }

        // init wires the views, reads today's state from the database and may open the feedback
        // dialog, so it must run after sqlite, prefs, editor and callName are set above.
        init(vLayout);
        return vLayout;
    }

    /*Permission section*/
    private boolean checkPermission() {

        int FirstPermissionResult = ContextCompat.checkSelfPermission(mainContext.getApplicationContext(),
                Manifest.permission.RECORD_AUDIO);

        int SecondPermissionResult = ContextCompat.checkSelfPermission(mainContext.getApplicationContext(),
                android.Manifest.permission.CAMERA);
        int third = ContextCompat.checkSelfPermission(mainContext.getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int fourth = ContextCompat.checkSelfPermission(mainContext.getApplicationContext(),
                Manifest.permission.CALL_PHONE);

        // Returns true only when audio recording, camera, external storage writing and phone
        // calling are all granted. A single denial makes onCreateView ask for all four again.
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED
                && SecondPermissionResult == PackageManager.PERMISSION_GRANTED
                && third == PackageManager.PERMISSION_GRANTED
                && fourth == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // The request goes through the host activity with code 200. The order of this array fixes
        // the result indexes: 0 is storage write, 1 camera, 2 audio, 3 phone.
        ActivityCompat.requestPermissions(getActivity(), new String[]
                {
                        WRITE_EXTERNAL_STORAGE,
                        CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CALL_PHONE
                }, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only results carrying code 200 are handled; any other code falls through to the end of
        // the switch.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    // Indexes 0 and 1 follow the order of the array in the request that produced
                    // this result. Only those two entries decide which Snackbar is shown.
                    boolean CameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean Third = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (CameraPermission && Third) {
                        Snackbar.make(vLayout, "Permission Granted, Now you can access location data and camera.", Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(vLayout, "Permission Denied, You cannot access location data and camera.", Snackbar.LENGTH_LONG).show();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The explanation dialog appears only when the system reports that a
                            // rationale for fine location should be shown. Otherwise a denial ends
                            // with the Snackbar.
                            if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    // Asks again with the same request code, so the
                                                    // answer comes back into this method.
                                                    requestPermissions(new String[]{ACCESS_FINE_LOCATION, CAMERA},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Cancel has no listener, so it only dismisses the dialog. OK runs the listener passed in by
     * the caller.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(mainContext)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    private void checkWeek() {
        // Reads the last menstrual period date from the patient stage record, measures the time
        // from it to now in full weeks and in days, and writes the day count into stageDesc. Any
        // exception, such as a parse failure, leaves stageDesc with its layout text.
        try {
            patientstageworkflow objWorkFLow = sqlite
                    .getPatientStageWorkFlow();

            Log.i("BudApp",
                    "LMP Date ---> " + objWorkFLow.getLmp());
            String dateStart = objWorkFLow.getLmp();
            // The stored value must carry both a date and a time in this exact shape. A date with
            // no time part makes parse throw, and the catch then skips the label update.
            Date d1 = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss")
                    .parse(dateStart);
            Date d2 = new Date();
            String dateFormat = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat outputFormat = new SimpleDateFormat(
                    dateFormat);
            DateTime dt1 = new DateTime(d1);
            DateTime dt2 = new DateTime(d2);
            // Joda-Time counts whole weeks only. For example, two instants 20 days apart give 2
            // weeks.
            Weeks weeks = Weeks.weeksBetween(dt1, dt2);
            int week = weeks.getWeeks();
            // The day count comes from the database helper's own difference method, not from the
            // Joda values above.
            int days = (int) sqlite.differenceTwoDays(objWorkFLow.getLmp());

            Log.i("BudApp", "Number of weeks --->" + week
                    + "*********** Total Days ---->" + days);

            // Days left over after the full weeks. For example, 20 days and 2 weeks give 20 - 14 =
            // 6.
            int dayDiff = Math.round(days - (week * 7));

            // Only the day count changes in this sentence; the size comparison is fixed text.
            String weekDesc = "I am " + days
                    + " days old, am at the size of a strawberry.";

            stageDesc.setText(weekDesc);
        } catch (Exception e) {
        }
    }

    private void init(View vLayout) {
        mummaText = (CustomTextView) vLayout.findViewById(R.id.mummaTxt);
        stageDesc = (CustomTextView) vLayout.findViewById(R.id.stageDesc);
        Log.i("BudApp", "CallName---->" + callName);
        // Greets with callName. Each prompt below also starts with callName, so every card
        // question is personalised the same way.
        mummaText.setText("Hi " + callName);

        whatsweightTxt = (CustomTextView) vLayout.findViewById(R.id.whatsweightTxt);
        whatsweightTxt.setText(callName + ", what is your weight today?");

        sleepDistTxt = (CustomTextView) vLayout.findViewById(R.id.sleepDisTxt);
        sleepDistTxt.setText(callName + ", did you have any sleep disturbances last night?");

        feelTodayTxt = (CustomTextView) vLayout.findViewById(R.id.feelTodayTxt);
        feelTodayTxt.setText(callName + ", are you feeling nauseous today?");

        medicationTxt = (CustomTextView) vLayout.findViewById(R.id.medicationTxt);
        medicationTxt.setText(callName + ", do remember to take your medications. It’s good for me!?");

        ActivityTxt = (CustomTextView) vLayout.findViewById(R.id.ActivityTxt);
        ActivityTxt.setText(callName + ", how do you feel today?");

        wakeupTxt = (CustomTextView) vLayout.findViewById(R.id.wakeupTxt);
        wakeupTxt.setText(callName + ", what time did you wake up today?");

        goSleepTxt = (CustomTextView) vLayout.findViewById(R.id.goSleepTxt);
        goSleepTxt.setText(callName + ", what time did you go to bed?");


        /*Tips section*/
        LinearLayout tipsContainer = (LinearLayout) vLayout.findViewById(R.id.tipsContainer);
        // Records the tips row first so the card stays hidden on any rebuild later the same day,
        // then asks the host to show tips content. The cast requires the host activity to be
        // Activity_home; any other host throws ClassCastException.
        tipsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTipsValue();
                ((Activity_home) getActivity())
                        .tipsNavigationContent();
                tipsCardView.setVisibility(View.GONE);
            }
        });
        /*End*/

        /*Vomiting*/
        LinearLayout surveyContainer = (LinearLayout) vLayout.findViewById(R.id.surveyContainer);
        // The nausea card speaks its question and then asks yes or no in a dialog. Only the Yes
        // answer leads to the survey.
        surveyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speachText("Are you feeling nauseous today");
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        mainContext);
                builder.setMessage(callName + ", are you feeling nauseous today?");
                builder.setPositiveButton("yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialogq,
                                    int whichq) {
                                // Yes opens ActivitySurvey with the survey id and primary key that
                                // this card passes.
                                Intent nextScreen = new Intent(
                                        mainContext,
                                        ActivitySurvey.class);
                                // Sending data to another Activity
                                nextScreen.putExtra("surveyid",
                                        "RIPPLE1");
                                nextScreen.putExtra("surveyPK",
                                        325);
                                startActivity(nextScreen);

                                // Both answers write the same row (ViewedType 1, CategoryID 2) and
                                // hide the card, so the answer given does not affect whether the
                                // card returns today.
                                voimmiting();
                                surveyCardView.setVisibility(View.GONE);
                            }
                        });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialogq,
                                    int whichq) {
                                // No shows a fixed reassurance screen instead of the survey.
                                navigateToMessagePage();
                                voimmiting();
                                surveyCardView.setVisibility(View.GONE);
                            }
                        });

                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });

        LinearLayout sleepDisContainer = (LinearLayout) vLayout.findViewById(R.id.sleepDisContainer);
        // Works the same way as the nausea card, but passes the second survey id and key and
        // records ViewedType 2 with CategoryID 2.
        sleepDisContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speachText("Did you have any sleep disturbances last night");
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        mainContext);
                builder.setMessage(callName
                        + ", did you have any sleep disturbances last night?");
                builder.setPositiveButton("yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialogq,
                                    int whichq) {
                                Intent nextScreen = new Intent(
                                        mainContext,
                                        ActivitySurvey.class);
                                // Sending data to another Activity
                                nextScreen.putExtra("surveyid",
                                        "RIPPLE2");
                                nextScreen.putExtra("surveyPK",
                                        326);
                                startActivity(nextScreen);

                                sleepDistrbunceValue();
                                sleepDistrubanceCardView.setVisibility(View.GONE);
                            }
                        });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialogq,
                                    int whichq) {
                                // Else part no action message
                                navigateToMessagePage();
                                sleepDistrbunceValue();
                                sleepDistrubanceCardView.setVisibility(View.GONE);
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        /*End*/

        /*Medication*/
        LinearLayout medicationContainer = (LinearLayout) vLayout.findViewById(R.id.medicationContainer);
        // Records ViewedType 1 with CategoryID 53 before opening ActivityMedication, so
        // changeStageMedicationContainer hides the card on the next rebuild today.
        medicationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMedicationValue();
                speachText("Do remember to take your medications");
                Intent showMsgDetails = new Intent(
                        mainContext,
                        ActivityMedication.class);
                mainContext.startActivity(showMsgDetails);
                medicationCardView.setVisibility(View.GONE);
            }
        });
        /*End*/

        /*Activity*/
        LinearLayout ActivityContainer = (LinearLayout) vLayout.findViewById(R.id.ActivityContainer);
        // Records ViewedType 3 with CategoryID 2, speaks the question, and then asks the host
        // Activity_home to show its document list.
        ActivityContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addActivityValue();
                speachText("How do you feel today");
                ((Activity_home) getActivity()).documentListNavigation();
                ActivityCardView.setVisibility(View.GONE);
            }
        });
        /*End*/

        /*Go To sleep*/
        LinearLayout goBedContainer = (LinearLayout) vLayout.findViewById(R.id.goBedContainer);
        // No row is written here. Whether the card returns depends on what sqlite.getGoSleepStatus
        // finds when changeGoSleepContainer runs next.
        goBedContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speachText("what time did you go to bed");
                Intent showMsgDetails = new Intent(
                        mainContext,
                        ActivityAddSleep.class);
                showMsgDetails.putExtra("sleeptype", "gosleep");
                // The "sleeptype" extra tells ActivityAddSleep which entry it is opened for; the
                // wake-up card below passes "walkup".
                startActivity(showMsgDetails);
                goBedCardView.setVisibility(View.GONE);
            }
        });
        /*End*/

        /*Wake up*/
        LinearLayout walkUpContainer = (LinearLayout) vLayout.findViewById(R.id.walkUpContainer);
        // Like the bedtime card, this writes nothing itself. Visibility next time comes from
        // sqlite.getWakeupStatus for today's key.
        walkUpContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speachText("What time did you wake up today");
                Intent showMsgDetails = new Intent(
                        mainContext,
                        ActivityAddSleep.class);
                showMsgDetails.putExtra("sleeptype", "walkup");
                startActivity(showMsgDetails);
                walkUpCardView.setVisibility(View.GONE);
            }
        });
        /*End*/

        weightDue = (CustomTextView) vLayout.findViewById(R.id.weightDue);
        surveytDue = (CustomTextView) vLayout.findViewById(R.id.surveytDue);
        tipstDue = (CustomTextView) vLayout.findViewById(R.id.tipstDue);
        sleepDue = (CustomTextView) vLayout.findViewById(R.id.sleepDue);
        mediDue = (CustomTextView) vLayout.findViewById(R.id.mediDue);
        ActivityDue = (CustomTextView) vLayout.findViewById(R.id.ActivityDue);
        walkUpDue = (CustomTextView) vLayout.findViewById(R.id.walkUpDue);
        goBedDue = (CustomTextView) vLayout.findViewById(R.id.goBedDue);
        // This must come after the due labels are found, because it writes text and colour into
        // each of them.
        currentDueStage();

        medicationCardView = (CardView) vLayout.findViewById(R.id.medicationCardView);
        sleepDistrubanceCardView = (CardView) vLayout.findViewById(R.id.sleepDistrubanceCardView);
        tipsCardView = (CardView) vLayout.findViewById(R.id.tipsCardView);
        surveyCardView = (CardView) vLayout.findViewById(R.id.surveyCardView);
        weightCardView = (CardView) vLayout.findViewById(R.id.weightCardView);
        ActivityCardView = (CardView) vLayout.findViewById(R.id.ActivityCardView);
        walkUpCardView = (CardView) vLayout.findViewById(R.id.walkUpCardView);
        goBedCardView = (CardView) vLayout.findViewById(R.id.goBedCardView);
        // Hidden by default. changeGoSleepContainer, called below, decides whether to show it.
        goBedCardView.setVisibility(View.GONE);

        // Runs after the card lookups because it sets weightCardView's visibility.
        changeStageWeightContainer();
        /*Weight saved*/
        saveBtn = (CustomButton) vLayout.findViewById(R.id.saveBtn);
        // Saving stores the typed weight, hides the card and starts a server sync.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWeightValue();
            }
        });
        weightValEdt = (CustomEditText) vLayout.findViewById(R.id.weightValEdt);
        weightValEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled and fully opaque only while the field is not empty. This
                // runs only on edits, so before the first keystroke the button keeps whatever
                // state the layout gives it.
                if (weightValEdt.getText().toString().equals("")) {
                    saveBtn.setEnabled(false);
                    saveBtn.setAlpha((float) 0.5);
                } else {
                    saveBtn.setEnabled(true);
                    saveBtn.setAlpha(1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /*End*/
        changeStageVommitContainer();
        // Each card is rebuilt from today's rows. changeGoSleepContainer also overwrites the
        // goBedDue text and colour that currentDueStage set, giving it the opposite state to the
        // other labels.
        changeStageSleepDistrubanceContainer();
        changeStageTipsContainer();
        changeStageMedicationContainer();
        changeStageActivityContainer();
        changeStageWakeUpContainer();
        changeGoSleepContainer();

        // Runs after stageDesc has been looked up at the top of init.
        checkWeek();

        // Called last, so on a Monday the feedback dialog opens over a fully built home screen.
        callFeedbackForm(vLayout);
    }

    private void navigateToMessagePage() {
        // Opens the shared message screen with an empty navigation extra and a thank-you message
        // built from callName.
        Intent showMsgDetails = new Intent(
                mainContext,
                ActivityShowMessage.class);
        showMsgDetails.putExtra("navigation", "");
        speachText("Hope your day is awesome too");
        showMsgDetails
                .putExtra(
                        "message",
                        "That’s good to know, "
                                + callName
                                + ". Hope your day is awesome too!");
        startActivity(showMsgDetails);
    }

    private void currentDueStage() {
        // Before 18:00 all labels except medication read "Due" in one colour; from 18:00 on they
        // read "Overdue" in another. Medication uses a 22:00 cutoff, so at 20:00 it still reads
        // "Due" while the rest read "Overdue".
        if (getDueTime()) {
            weightDue.setText("Due");
            surveytDue.setText("Due");
            tipstDue.setText("Due");
            sleepDue.setText("Due");
            ActivityDue.setText("Due");
            walkUpDue.setText("Due");
            goBedDue.setText("Due");

            weightDue.setTextColor(Color.parseColor("#72C133"));
            surveytDue.setTextColor(Color.parseColor("#72C133"));
            tipstDue.setTextColor(Color.parseColor("#72C133"));
            sleepDue.setTextColor(Color.parseColor("#72C133"));
            ActivityDue.setTextColor(Color.parseColor("#72C133"));
            walkUpDue.setTextColor(Color.parseColor("#72C133"));
            goBedDue.setTextColor(Color.parseColor("#72C133"));
        } else {
            weightDue.setText("Overdue");
            surveytDue.setText("Overdue");
            tipstDue.setText("Overdue");
            sleepDue.setText("Overdue");
            ActivityDue.setText("Overdue");
            walkUpDue.setText("Overdue");
            goBedDue.setText("Overdue");

            weightDue.setTextColor(Color.parseColor("#FF5113"));
            surveytDue.setTextColor(Color.parseColor("#FF5113"));
            tipstDue.setTextColor(Color.parseColor("#FF5113"));
            sleepDue.setTextColor(Color.parseColor("#FF5113"));
            ActivityDue.setTextColor(Color.parseColor("#FF5113"));
            walkUpDue.setTextColor(Color.parseColor("#FF5113"));
            goBedDue.setTextColor(Color.parseColor("#FF5113"));
        }

        if (getDueTimeAfterTen()) {
            mediDue.setText("Due");
            mediDue.setTextColor(Color.parseColor("#72C133"));
        } else {
            mediDue.setText("Overdue");
            mediDue.setTextColor(Color.parseColor("#FF5113"));
        }
    }

    public boolean getDueTime() {
        // Builds today's 18:00 in the default time zone and compares it with now. Returns true
        // while now is earlier; for example, 17:30 gives true and 19:00 gives false.
        Calendar currentCal = Calendar.getInstance();
        Calendar startCal = Calendar.getInstance();
        startCal.set(Calendar.HOUR_OF_DAY, 18);
        startCal.set(Calendar.MINUTE, 0);

        long f1 = startCal.getTimeInMillis();
        long f2 = currentCal.getTimeInMillis();
        if (f1 > f2) {
            Log.i("BudApp", "it's after current");
            return true;
        } else {
            Log.i("BudApp", "it's before curren");
            return false;
        }

    }

    public boolean getDueTimeAfterTen() {
        // Same comparison as getDueTime but against 22:00; for example, 21:00 gives true and 22:30
        // gives false.
        Calendar currentCal = Calendar.getInstance();
        Calendar startCal = Calendar.getInstance();
        startCal.set(Calendar.HOUR_OF_DAY, 22);
        startCal.set(Calendar.MINUTE, 0);

        long f1 = startCal.getTimeInMillis();
        long f2 = currentCal.getTimeInMillis();
        if (f1 > f2) {
            Log.i("BudApp", "it's after current");
            return true;
        } else {
            Log.i("BudApp", "it's before curren");
            return false;
        }

    }

    /*Calculate current date status to show or hide container*/
    private void changeStageWeightContainer() {
        // The weight card stays visible until the helper reports a positive value for today's key,
        // which addWeightValue writes when a weight is saved.
        if (sqlite
                .getCurrentDateWeight(getCurrentDateTime()) <= 0) {
            weightCardView.setVisibility(View.VISIBLE);
        } else {
            weightCardView.setVisibility(View.GONE);
        }
    }

    private void changeStageVommitContainer() {
        // Keep these two numbers in step with the ViewedType/CategoryID values that voimmiting()
        // writes. The card shows while the count for today's key is zero or less.
        if (sqlite
                .getCDateViewedCategoryStatus(getCurrentDateTime(),
                        1, 2) <= 0) {
            surveyCardView.setVisibility(View.VISIBLE);
        } else {
            surveyCardView.setVisibility(View.GONE);
        }
    }

    /**
     * These numbers match the ViewedType 2 and CategoryID 2 that sleepDistrbunceValue writes. The
     * card shows while the count is zero or less.
     */
    private void changeStageSleepDistrubanceContainer() {
        if (sqlite
                .getCDateViewedCategoryStatus(getCurrentDateTime(),
                        2, 2) <= 0) {
            sleepDistrubanceCardView.setVisibility(View.VISIBLE);
        } else {
            sleepDistrubanceCardView.setVisibility(View.GONE);
        }
    }

    private void changeStageTipsContainer() {
        // The 6 passed here is the same value addTipsValue stores as CategoryID.
        if (sqlite
                .getCDateViewedStatus(getCurrentDateTime(),
                        6) <= 0) {
            tipsCardView.setVisibility(View.VISIBLE);
        } else {
            tipsCardView.setVisibility(View.GONE);
        }
    }

    private void changeStageMedicationContainer() {
        // The 53 passed here is the same value addMedicationValue stores as CategoryID.
        if (sqlite
                .getCDateViewedStatus(getCurrentDateTime(),
                        53) <= 0) {
            medicationCardView.setVisibility(View.VISIBLE);
        } else {
            medicationCardView.setVisibility(View.GONE);
        }
    }

    private void changeStageActivityContainer() {
        // Keep these numbers in step with addActivityValue(), which writes ViewedType 3 and
        // CategoryID 2.
        if (sqlite
                .getCDateViewedCategoryStatus(getCurrentDateTime(),
                        3, 2) <= 0) {
            ActivityCardView.setVisibility(View.VISIBLE);
        } else {
            ActivityCardView.setVisibility(View.GONE);
        }
    }

    private void changeStageWakeUpContainer() {
        // The card shows until the helper reports a positive count for today's key.
        if (sqlite
                .getWakeupStatus(getCurrentDateTime()) <= 0) {
            walkUpCardView.setVisibility(View.VISIBLE);
        } else {
            walkUpCardView.setVisibility(View.GONE);
        }
    }

    private void changeGoSleepContainer() {
        // From 18:00 on, getDueTime is false, so this branch marks bedtime as "Due" and checks
        // tomorrow's key. For example, at 21:00 the card hides only if a bedtime row exists under
        // the next day's midnight key.
        if (!getDueTime()) {
            goBedDue.setText("Due");
            goBedDue.setTextColor(Color.parseColor("#72C133"));
            // From 18:00 on, the lookup uses tomorrow's midnight key instead of today's.
            String nextDate = addDateFromDate(getCurrentDateTime());
            Log.i("BudApp", "Add one Date ---->" + nextDate);
            if (sqlite
                    .getGoSleepStatus(nextDate) <= 0) {
                goBedCardView.setVisibility(View.VISIBLE);
            } else {
                goBedCardView.setVisibility(View.GONE);
            }
        }


        // Before 18:00 the label reads "Overdue" and the lookup uses today's own key.
        if (getDueTime()) {
            int satusVal = sqlite
                    .getGoSleepStatus(getCurrentDateTime());
            goBedDue.setText("Overdue");
            goBedDue.setTextColor(Color.parseColor("#FF5113"));

            if (satusVal <= 0) {
                goBedCardView.setVisibility(View.VISIBLE);
            } else {
                goBedCardView.setVisibility(View.GONE);
            }
        }
    }

    private String addDateFromDate(String date_time) {
        // The digits in this pattern are literal text, so parsing accepts only strings ending in "
        // 00:00:00" and formatting writes them back. If parsing fails, the calendar stays at the
        // current time, and the result is still the day after today.
        String inputPattern = "yyyy-MM-dd 00:00:00";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(inputFormat.parse(date_time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.add carries across month and year ends, so the last day of a month becomes day
        // 01 of the next month.
        c.add(Calendar.DATE, 1);  // number of days to add
        date_time = inputFormat.format(c.getTime());  // date_time is now the next day
        return date_time;
    }
    /*End*/

    /*Insert Activity  value*/
    private void addActivityValue() {
        // Writes a single ViewedIdentify row with today's key, ViewedType 3 and CategoryID 2.
        // changeStageActivityContainer looks for exactly this pair.
        ContentValues initialValues = new ContentValues();
        initialValues.put("CreatedDate", getCurrentDateTime());
        initialValues.put("ViewedType", 3);
        initialValues.put("CategoryID", 2);
        List<ContentValues> values = new ArrayList<ContentValues>();
        values.add(initialValues);
        sqlite.insertMultiData(values,
                "ViewedIdentify");
    }

    /*Insert Tips value*/
    private void addTipsValue() {
        // Writes ViewedType 1 with CategoryID 6 for today. It shares ViewedType 1 with the nausea
        // and medication rows and differs from them only by category.
        ContentValues initialValues = new ContentValues();
        initialValues.put("CreatedDate", getCurrentDateTime());
        initialValues.put("ViewedType", 1);
        initialValues.put("CategoryID", 6);
        List<ContentValues> values = new ArrayList<ContentValues>();
        values.add(initialValues);
        sqlite.insertMultiData(values,
                "ViewedIdentify");
    }

    /*Insert Medication value*/
    private void addMedicationValue() {
        // Writes ViewedType 1 with CategoryID 53 for today. This is the row
        // changeStageMedicationContainer checks.
        ContentValues initialValues = new ContentValues();
        initialValues.put("CreatedDate", getCurrentDateTime());
        initialValues.put("ViewedType", 1);
        initialValues.put("CategoryID", 53);
        List<ContentValues> values = new ArrayList<ContentValues>();
        values.add(initialValues);
        sqlite.insertMultiData(values,
                "ViewedIdentify");
    }

    /*Insert sleep distrubance value*/
    private void sleepDistrbunceValue() {
        // Writes ViewedType 2 with CategoryID 2 for today, whichever answer the user gave in the
        // sleep dialog.
        ContentValues initialValues = new ContentValues();
        initialValues.put("CreatedDate", getCurrentDateTime());
        initialValues.put("ViewedType", 2);
        initialValues.put("CategoryID", 2);

        List<ContentValues> values = new ArrayList<ContentValues>();
        values.add(initialValues);
        sqlite.insertMultiData(values,
                "ViewedIdentify");
    }

    /*Insert vomitting value*/
    private void voimmiting() {
        // Writes ViewedType 1 with CategoryID 2 for today. These are the numbers
        // changeStageVommitContainer passes.
        ContentValues initialValues = new ContentValues();
        initialValues.put("CreatedDate", getCurrentDateTime());
        initialValues.put("ViewedType", 1);
        initialValues.put("CategoryID", 2);
        List<ContentValues> values = new ArrayList<ContentValues>();
        values.add(initialValues);
        sqlite.insertMultiData(values,
                "ViewedIdentify");
    }

    /*Aadd weight value*/
    private void addWeightValue() {
        // The weight is stored as the raw text of the field, without parsing. CreatedDate and
        // MeasurmentDate both get today's midnight key, RandomId gets a fresh UUID, and isSync is
        // set to 1.
        ContentValues initialValues = new ContentValues();
        initialValues.put("CreatedDate", getCurrentDateTime());
        initialValues.put("WeightValue", weightValEdt.getText().toString());
        initialValues.put("RandomId", generateString());
        initialValues.put("MeasurmentDate", getCurrentDateTime());
        initialValues.put("isSync", 1);
        List<ContentValues> values = new ArrayList<ContentValues>();
        values.add(initialValues);
        sqlite.insertMultiData(values,
                "HealthWeight");
        // Hiding the card here matches what changeStageWeightContainer will decide on the next
        // build, now that today's weight row exists.
        weightCardView.setVisibility(View.GONE);

        /*Save to server*/
        callAsynTask();
    }

    private String getCurrentDateTime() {
        // Formats today's date in the default time zone and appends a literal midnight time. Every
        // insert and lookup that uses this gets the same key all day.
        Calendar cCal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String cDate = dateFormat.format(cCal.getTime()) + " 00:00:00";
        Log.i("BudApp", "CurrentDateTime Format--" + cDate);
        return cDate;
    }

    private String getCurrentDate() {
        // Same date as getCurrentDateTime but without the time part.
        Calendar cCal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String cDate = dateFormat.format(cCal.getTime());
        Log.i("BudApp", "CurrentDate Format--" + cDate);
        return cDate;
    }

    /*Generate Unique id*/
    public static String generateString() {
        // A random type-4 UUID in its 36-character text form, used as the RandomId and randomid of
        // saved rows.
        return UUID.randomUUID().toString();
    }
    /*End*/


    private void callAsynTask() {
        // Syncs only when the connectivity helper returns 1 or 2. For any other value the rows
        // stay in the local database and a toast reports that there is no connection.
        if (DeviceNetworkConnection.getConnectivityStatus(mainContext) == 1 || DeviceNetworkConnection.getConnectivityStatus(mainContext) == 2) {
            // An AsyncTask runs only once, so each sync uses a new instance. The "" argument is
            // not read by doInBackground.
            AsyncTaskRunner calldata = new AsyncTaskRunner();
            calldata.execute("");
        } else {
            Toast.makeText(mainContext,
                    "No Internet Connection", Toast.LENGTH_LONG)
                    .show();
            Log.i("BudApp", "No Internet Connection");
        }
    }

    /*Feedback - display feedback form on Monday*/
    private void callFeedbackForm(View vLayout) {
        // The flag is reset to "no" on every day other than Monday, and on a Monday the dialog
        // shows only while the flag is "no". If the flag was never written, it reads as "yes", so
        // a first launch on a Monday shows no dialog until a later non-Monday resets it.
        boolean currentMonday = false;
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == Calendar.MONDAY) {
            currentMonday = true;
        } else {
            currentMonday = false;
        }
        SharedPreferences trasanctionLevelShared = mainContext.getSharedPreferences(MY_PREFS_NAME,
                Context.MODE_PRIVATE);
        int patientId = trasanctionLevelShared.getInt("patientId", 0);

        if (!currentMonday) {
            // apply() updates the in-memory preferences immediately, so the getString call below
            // already sees "no".
            editor.putString("feedback", "no");
            editor.apply();
        }

        String checkFeedBackPage = trasanctionLevelShared.getString("feedback", "yes");
        Log.i("BudApp", "Current Date Monday : " + currentMonday + "------------>" +
                checkFeedBackPage);

        // The dialog reappears on every Monday build until addFeedBack sets the flag to "yes".
        if (currentMonday && checkFeedBackPage.equals("no")) {
            showCustomDialog(vLayout);
        }
    }

    private void showCustomDialog(View v) {
        // The local vLayout here is the feedback dialog's own layout and shadows the fragment
        // field of the same name.
        LayoutInflater inflater = (LayoutInflater) mainContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vLayout = inflater.inflate(R.layout.layout_feedback, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(mainContext);
        builder.setView(vLayout);
        final LinearLayout liLayout = (LinearLayout) vLayout.findViewById(R.id.recommendValue);
        liLayout.setOrientation(LinearLayout.HORIZONTAL);
        liLayout.setWeightSum(10f);

        // lp1 is used only by the first cell. Every later cell shares the single lp2 object, so
        // all of them get the same negative left margin.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

        for (int i = 0; i < strRecoVal.length; i++) {
            final RelativeLayout layout = new RelativeLayout(mainContext);
            layout.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.shapeunfill));
            layout.setPadding(18, 18, 18, 18);
            if (i == 0)
                layout.setLayoutParams(lp1);
            else {
                // Converts 1 dp to pixels for the current screen density; at density 3.0 this
                // gives 3 px. The negative margin makes neighbouring cell borders overlap instead
                // of doubling.
                int pixles = ((int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        1,
                        mainContext.getResources().getDisplayMetrics()
                ));
                lp2.setMargins(-pixles, 0, 0, 0);
                layout.setLayoutParams(lp2);
            }

            final TextView tx = new TextView(mainContext);
            tx.setTextColor(Color.parseColor("#000000"));
            tx.setText(strRecoVal[i]);
            layout.addView(tx);
            // The number label is added to a RelativeLayout, so its layout params are
            // RelativeLayout.LayoutParams and can take the rule that centres it in the cell.
            RelativeLayout.LayoutParams lpTx = (RelativeLayout.LayoutParams) tx.getLayoutParams();
            lpTx.addRule(RelativeLayout.CENTER_IN_PARENT);
            tx.setLayoutParams(lpTx);

            // A tap clears every cell, fills the tapped one and turns its text white, then stores
            // the label as recommedVal and enables submit. recomSbt is assigned further down,
            // after show(), which still comes before any tap can happen.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearSelectdMeny(liLayout);
                    layout.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.shapefillout));
                    TextView targetTx = (TextView) layout.getChildAt(0);
                    targetTx.setTextColor(Color.parseColor("#ffffff"));
                    recommedVal = targetTx.getText().toString();
                    recomSbt.setAlpha(1f);
                    recomSbt.setEnabled(true);
                }
            });

            liLayout.addView(layout);
        }

        // The two scroll views are the two pages of the form. expBtn hides the first page and
        // shows the second.
        firstFedbck = (ScrollView) vLayout.findViewById(R.id.feedbackForm1);
        secondFedbck = (ScrollView) vLayout.findViewById(R.id.feedbackForm2);
        commentEdt = (EditText) vLayout.findViewById(R.id.commentEdt);
        commentEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The experience button is enabled only while the comment is not empty; otherwise
                // it is dimmed to 0.7 and disabled.
                if (!commentEdt.getText().toString().equals("")) {
                    expBtn.setAlpha(1f);
                    expBtn.setEnabled(true);
                } else {
                    expBtn.setAlpha(0.7f);
                    expBtn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        expBtn = (Button) vLayout.findViewById(R.id.experienceBtn);
        expBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstFedbck.setVisibility(View.GONE);
                secondFedbck.setVisibility(View.VISIBLE);
            }
        });
        // The dialog is shown before recomSbt is looked up through alertDialog rather than through
        // the inflated view.
        alertDialog=builder.create();
        alertDialog.show();
        ImageView closeImgBtn = (ImageView) vLayout.findViewById(R.id.clBtn1);
        closeImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing saves nothing and leaves the flag at "no", so the dialog opens again on
                // the next Monday build.
                alertDialog.dismiss();
            }
        });

        recomSbt= (Button) alertDialog.findViewById(R.id.recomSbt);
        recomSbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then saves the feedback and starts a sync, which opens its own
                // progress dialog.
                alertDialog.dismiss();
                addFeedBack();
            }
        });

        // resetFeedbackFace walks the children of this container to restore the unselected faces.
        final LinearLayout feedbkLayout = (LinearLayout) vLayout.findViewById(R.id.feedbackRatingContainer);


        ImageView baby1 = (ImageView) vLayout.findViewById(R.id.baby1);
        baby1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each face listener sets its own rating, resets every face to unselected, and
                // then shows the selected drawable on the tapped view only.
                selectedFBRating = 1;
                resetFeedbackFace(feedbkLayout);
                ImageView feedbackImg = (ImageView) view;
                feedbackImg.setImageDrawable(ContextCompat.getDrawable(mainContext,
                        selectFeedbckimg[0]));
            }
        });

        ImageView baby2 = (ImageView) vLayout.findViewById(R.id.baby2);
        baby2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFBRating = 2;
                resetFeedbackFace(feedbkLayout);
                ImageView feedbackImg = (ImageView) view;
                feedbackImg.setImageDrawable(ContextCompat.getDrawable(mainContext,
                        selectFeedbckimg[1]));
            }
        });

        ImageView baby3 = (ImageView) vLayout.findViewById(R.id.baby3);
        baby3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFBRating = 3;
                resetFeedbackFace(feedbkLayout);
                ImageView feedbackImg = (ImageView) view;
                feedbackImg.setImageDrawable(ContextCompat.getDrawable(mainContext,
                        selectFeedbckimg[2]));
            }
        });

        ImageView baby4 = (ImageView) vLayout.findViewById(R.id.baby4);
        baby4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFBRating = 4;
                resetFeedbackFace(feedbkLayout);
                ImageView feedbackImg = (ImageView) view;
                feedbackImg.setImageDrawable(ContextCompat.getDrawable(mainContext,
                        selectFeedbckimg[3]));
            }
        });

        ImageView baby5 = (ImageView) vLayout.findViewById(R.id.baby5);
        baby5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFBRating = 5;
                resetFeedbackFace(feedbkLayout);
                ImageView feedbackImg = (ImageView) view;
                feedbackImg.setImageDrawable(ContextCompat.getDrawable(mainContext,
                        selectFeedbckimg[4]));
            }
        });

    }

    private void resetFeedbackFace(LinearLayout feedbkLayout) {
        // Expects each child of the container to be a RelativeLayout with the face ImageView as
        // its first child. Position i also indexes unselectFeedbckimg, which has five entries.
        for (int i = 0; i < feedbkLayout.getChildCount(); i++) {
            RelativeLayout layout = (RelativeLayout) feedbkLayout.getChildAt(i);
            ImageView img = (ImageView) layout.getChildAt(0);
            img.setImageDrawable(ContextCompat.getDrawable(mainContext, unselectFeedbckimg[i]));
        }
    }


    private void addFeedBack() {

        Calendar cCal = Calendar.getInstance();
        // Builds the same "yyyy-MM-dd 00:00:00" key by hand. Calendar.MONTH starts at 0, hence the
        // +1; for example, month index 2 becomes "03", and day 7 becomes "07".
        int cYear = cCal.get(Calendar.YEAR);
        int cDay = cCal.get(Calendar.DAY_OF_MONTH);
        int monthVal = cCal.get(Calendar.MONTH);
        monthVal = monthVal + 1;

        String cMon = monthVal < 10 ? "0" + monthVal : String
                .valueOf(monthVal);
        String cDayStr = cDay < 10 ? "0" + cDay : String.valueOf(cDay);

        String cDate = cYear + "-" + cMon + "-" + cDayStr + " 00:00:00";
        ContentValues initialValues = new ContentValues();
        // Saves the face rating, comment text, recommendation label, sync value 1, the date key
        // and a fresh UUID as one row of the feedback table.
        initialValues.put("expvalue", selectedFBRating);
        initialValues.put("comment", commentEdt.getText().toString());
        initialValues.put("recommend", recommedVal);
        initialValues.put("sync", 1);
        initialValues.put("createdDate", cDate);
        initialValues.put("randomid", HomeFragment.generateString());
        List<ContentValues> values = new ArrayList<ContentValues>();
        values.add(initialValues);
        sqlite.insertMultiData(values, "feedback");

        // Setting the flag to "yes" stops the dialog for the rest of this Monday; the next
        // non-Monday build resets it to "no".
        editor.putString("feedback","yes");
        editor.apply();
        callAsynTask();
    }

    private void clearSelectdMeny(LinearLayout liLayout) {
        // Returns every recommendation cell to the unfilled background with black text before one
        // cell is highlighted.
        for (int i = 0; i < liLayout.getChildCount(); i++) {
            RelativeLayout layout = (RelativeLayout) liLayout.getChildAt(i);
            layout.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.shapeunfill));
            TextView tx = (TextView) layout.getChildAt(0);
            tx.setTextColor(Color.parseColor("#000000"));
        }
    }


    /*Async task is used to sent data to server*/
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        private String resp;

        /**
         * Created in onPreExecute on the UI thread and dismissed in onPostExecute, also on the UI
         * thread.
         */
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // This passes the text to onProgressUpdate, which is empty, so nothing visible
            // changes.
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            ResultSynToServer rsts = new ResultSynToServer();
            // The sync runs off the UI thread using the shared static context. "success" is
            // returned whenever this call ends without throwing, and onPostExecute does not read
            // the result.
            rsts.GenJSONFileForSyn(mainContext);
            resp = "success";
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {

            // Blocks the screen with a progress dialog on mainContext until onPostExecute
            // dismisses it.
            progressDialog = ProgressDialog.show(mainContext,
                    "Update in progress",
                    "Please wait while we update");
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }


    private void speachText(String speach) {
        // QUEUE_FLUSH drops any prompt still being spoken, so tapping a second card cuts off the
        // first prompt.
        textToSpeech.speak(speach, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onDestroyView() {
        // Stops any prompt still speaking and releases the engine that onCreateView bound. textToSpeech can
        // be null if the constructor threw.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroyView();
    }
}
