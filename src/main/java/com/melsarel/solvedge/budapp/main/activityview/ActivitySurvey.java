/*
 * Runs a survey one question at a time from JSON stored in the local SQLite database, collects
 * each answer into an in-memory JSON result list, and, once the last question is answered, writes
 * one result row plus one detail row per answer before uploading and leaving. nextQuestion and
 * previousQuestion move an index through the question array and call loadAnswerChoice, which
 * builds radio, checkbox or slider views into one container. Each builder writes the pending
 * answer into shared fields (question id, choice id, value, type). captureResult turns those
 * fields into an entry, replacing any earlier entry for the same question, and the builders read
 * those entries back to restore a revisited answer. Only Next or a radio pick captures an answer;
 * going back does not. After the final insert, sendResutlToServer either syncs on a background
 * task or skips the sync, and both paths run pageNavigation and finish.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.fragmentview.DocumentlistFragment;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.psw;
import com.melsarel.solvedge.budapp.main.model.servicelinedetails;
import com.melsarel.solvedge.budapp.main.networkconnection.DeviceNetworkConnection;
import com.melsarel.solvedge.budapp.main.syndata.ResultSynToServer;
import com.warkiz.tickseekbar.OnSeekChangeListener;
import com.warkiz.tickseekbar.SeekParams;
import com.warkiz.tickseekbar.TickSeekBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the survey position and the pending answer of the shown question in plain fields, which
 * the view listeners, captureResult and the insert methods all share on the UI thread.
 */
public class ActivitySurvey extends AppCompatActivity {

    TextView questionTxtView, surveyNameTxtView, questionStagetxtView;

    Button nextSurveyBtn, backSurveyBtn;


    RelativeLayout anserChoiceContainer;

    /**
     * Name of the private preferences file from which init reads patientId and callName.
     */
    public static final String MY_PREFS_NAME = "BudAppShared";


    /**
     * surveyTotalData is the whole stored survey JSON array; surveyData is the sQuestion array of
     * its first element, indexed by surveyInDecrement.
     */
    JSONArray surveyTotalData, surveyData;

    /**
     * Survey key from the intent extra surveyPK, 0 when absent; it is stored as survey_fk and,
     * together with surveyID, picks the pageNavigation branch.
     */
    int surveyPk = 0;

    String selectedType = "Fill Out";

    /**
     * Read from preferences in init, 0 when missing, and written as patient_fk of the result row.
     */
    private int patientId;

    /**
     * Name put into the check-in message built by pageNavigation; empty when not stored.
     */
    String callName = "";
    /**
     * Pending answer text and question type of the shown question; the builders set the value,
     * navigation sets the type, and captureResult copies both into an entry.
     */
    String resultAnswerValue, resultAnswerType;
    int movingType;

    //Initialize Result Details
    JSONArray jArrResult = new JSONArray();


    /**
     * Survey id from the intent; it selects the stored JSON, the patient survey mapping used in
     * InsertResult, and the pageNavigation branch.
     */
    String surveyID = "";


    //Result Details

    JSONObject resultSurvey;

    /**
     * Id of the question on screen, parsed from its questionId text on every move; captureResult
     * and the restore lookups key on it.
     */
    int resultQuestionId = 0;
    /**
     * Choice id of the pending answer: the tag of the picked radio button, of the first ticked
     * checkbox, or of the slider's single choice.
     */
    String resultChoicetypeId = "";
    /**
     * Never assigned in this class, so every captured entry carries 0 as resultAnswerId.
     */
    int resultAnswerId = 0;


    /**
     * Index of the shown question in surveyData; it starts at -1 so the first nextQuestion call
     * shows index 0.
     */
    int surveyInDecrement = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the window title and the support action bar are hidden before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_survey);

        //Get the intent data


        surveyID = getIntent().getStringExtra("surveyid");
        // Defaults to 0 when the extra is missing, which matches none of the pageNavigation survey
        // checks.
        surveyPk = getIntent().getIntExtra("surveyPK", 0);
        Log.i("BudApp", "SurveyID--" + surveyID + "******* surveyPk--" + surveyPk);

        // init needs surveyID and surveyPk already set, because it loads the survey JSON by
        // surveyID.
        init();


    }


    /**
     * Binds the views, loads the survey, wires the buttons, reads preferences and shows the first
     * question; nextQuestion runs last because it needs surveyData, both buttons and resultSurvey
     * to exist.
     */
    private void init() {


        questionTxtView = (TextView) findViewById(R.id.questionTxtView);
        surveyNameTxtView = (TextView) findViewById(R.id.surveynameTxtView);
        questionStagetxtView = (TextView) findViewById(R.id.questionStagetxtView);
        anserChoiceContainer = (RelativeLayout) findViewById(R.id.anserChoiceContainer);


        try {
            // The answers list is registered under "result"; every later lookup and the detail
            // insert read it back through this key, while captureResult appends to jArrResult.
            resultSurvey = new JSONObject();
            resultSurvey.put("result", jArrResult);
        } catch (Exception e) {

        }


        ImageView backImg = (ImageView) findViewById(R.id.backImg);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String surveyJsonObj;
        try {
            surveyJsonObj = loadSurveyJSON();

            surveyTotalData = new JSONArray(surveyJsonObj);

            // Only the first element of the stored array is used; its survey object supplies the
            // title and the sQuestion list. Any parse failure here is swallowed.
            JSONObject dataObject = surveyTotalData.getJSONObject(0);
            JSONObject surveyObject = dataObject.getJSONObject("survey");
            surveyData = surveyObject.getJSONArray("sQuestion");

            setSurveyName(surveyObject.getString("name"));

        } catch (Exception e) {

        }


        nextSurveyBtn = (Button) findViewById(R.id.nextSurveyBtn);
        backSurveyBtn = (Button) findViewById(R.id.backSurveyBtn);

        nextSurveyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                movingType = 0;

                // The pending answer is recorded before advancing, because nextQuestion replaces
                // resultQuestionId and, on the last question, inserts all results.
                captureResult();

                nextQuestion();


            }
        });

        backSurveyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                movingType = 1;
                // No captureResult call here, so a changed but unconfirmed answer on the current
                // question is not kept.
                previousQuestion();

            }
        });


        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        patientId = prefs.getInt("patientId", 0);
        callName = prefs.getString("callName", "");


        // With surveyInDecrement at -1 this shows question 0; with an empty question list the
        // check in nextQuestion passes at once and goes straight to InsertResult.
        nextQuestion();

    }

    /**
     * Returns the JSON text that SqliteStorage.getSurveyJSON holds for surveyID; init parses it as
     * a JSON array.
     */
    public String loadSurveyJSON() {


        SqliteStorage storage = new SqliteStorage(this);

        String json = storage.getSurveyJSON(surveyID);

        Log.i("BudApp", "Survey ---> " + json + "---->" + surveyID);

        return json;
    }

    /**
     * Advances one question or, when the last one (index length-1) is showing, saves everything
     * instead; with 5 questions, Next on index 4 calls InsertResult.
     */
    private void nextQuestion() {


        if (surveyInDecrement >= surveyData.length() - 1) {
            InsertResult(this);
        } else {

            surveyInDecrement = surveyInDecrement + 1;

            // Updates the "n of m" label and the Back button's enabled state for the new index.
            setQuestionStage(surveyData.length(), surveyInDecrement);

            try {
                setQuestion(surveyData.getJSONObject(surveyInDecrement).getString("question"));

                // questionId is stored as text and parsed here; any exception in this block skips
                // loadAnswerChoice.
                resultQuestionId = Integer.valueOf(surveyData.getJSONObject(surveyInDecrement).getString("questionId"));
                resultAnswerType = surveyData.getJSONObject(surveyInDecrement).getString("questiontype");

                loadAnswerChoice(surveyInDecrement);
            } catch (Exception e) {

            }
        }
    }


    /**
     * Steps back one question and rebuilds its choices, which restore any stored answer; on the
     * first question (index 0) it does nothing.
     */
    private void previousQuestion() {

        if (surveyInDecrement > 0) {
            surveyInDecrement = surveyInDecrement - 1;

            setQuestionStage(surveyData.length(), surveyInDecrement);
            try {
                setQuestion(surveyData.getJSONObject(surveyInDecrement).getString("question"));
                resultQuestionId = Integer.valueOf(surveyData.getJSONObject(surveyInDecrement).getString("questionId"));
                resultAnswerType = surveyData.getJSONObject(surveyInDecrement).getString("questiontype");

                loadAnswerChoice(surveyInDecrement);
            } catch (Exception e) {
            }
        }


    }

    //Answer Choice Details
    private void loadAnswerChoice(int incrementValue) {
        try {

            // The question type picks the builder; any type other than Single, Multi or Slider
            // matches no branch, so the container and the Next button keep their previous state.
            String choiceType = surveyData.getJSONObject(incrementValue).getString("questiontype");
            JSONArray answerChoice = surveyData.getJSONObject(incrementValue).getJSONArray("sAnswer");


            if (choiceType.equals("Single")) {
                // Next is hidden for single choice because picking a radio button advances by
                // itself; loadRadioType shows it again only when a stored choice is restored.
                nextSurveyBtn.setVisibility(View.GONE);
                loadRadioType(answerChoice);
            }

            if (choiceType.equals("Multi")) {
                nextSurveyBtn.setVisibility(View.VISIBLE);
                loadCheckBox(answerChoice);
            }

            if (choiceType.equals("Slider")) {
                nextSurveyBtn.setVisibility(View.VISIBLE);
                loadSlider(answerChoice);
            }


            System.out.print(answerChoice);

            Log.i("answerChoice**", String.valueOf(answerChoice));
        } catch (Exception e) {

        }


    }


    /**
     * Rebuilds the container as one RadioGroup with a button per answer, each tagged with its
     * ansChoicetypeId, and checks the button that matches a stored entry for this question.
     */
    private void loadRadioType(JSONArray answerChoice) {

        anserChoiceContainer.removeAllViews();

        RadioGroup radioGroup = new RadioGroup(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        RadioGroup.LayoutParams setMargin = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);

        setMargin.setMargins(10, 10, 10, 10);

        radioGroup.setLayoutParams(params);


        for (int i = 0; i < answerChoice.length(); i++) {
            try {

                RadioButton nbutton = new RadioButton(this);
                nbutton.setPadding(20, 15, 20, 15);
                nbutton.setTextColor(Color.parseColor("#000000"));
                // An empty StateListDrawable removes the radio circle, so the selector background
                // alone shows which button is checked.
                nbutton.setButtonDrawable(new StateListDrawable());
                nbutton.setBackground(ContextCompat.getDrawable(this, R.drawable.radioselector));


                String tagValue = answerChoice.getJSONObject(i).getString("ansChoicetypeId");


                nbutton.setTag(tagValue);

                // True only when an entry exists with both this choice id and the current question
                // id.
                Boolean prevSelected = preselection(tagValue, resultQuestionId);

                Log.i("BudApp", "Pre Selection" + prevSelected);

                if (prevSelected) {
                    // The restored choice is the current answer again, so Next re-records it.
                    resultChoicetypeId = tagValue;
                    resultAnswerValue = answerChoice.getJSONObject(i).getString("choicetype");
                    nbutton.setChecked(true);
                    nbutton.setTextColor(Color.parseColor("#ffffff"));
                    nextSurveyBtn.setVisibility(View.VISIBLE);

                }

                params.setMargins(0, 30, 0, 0);
                nbutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                nbutton.setLayoutParams(setMargin);

                nbutton.setText(answerChoice.getJSONObject(i).getString("choicetype"));

                radioGroup.addView(nbutton);
            } catch (Exception e) {
            }
        }

        // The listener is attached after the loop, so a button restored as checked while the
        // buttons are added does not trigger an automatic advance.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                movingType = 0;


                // RadioGroup gives each added button a generated id, which is how the activity
                // finds the checked button by checkedId.
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                resultAnswerValue = radioButton.getText().toString();
                resultChoicetypeId = radioButton.getTag().toString();


                // Short delay so the selection is visible before moving on
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // captureResult must run before nextQuestion, which replaces
                        // resultQuestionId with the next question's id.
                        captureResult();

                        nextQuestion();

                    }
                }, 100);
            }
        });

        anserChoiceContainer.addView(radioGroup);

    }


    /**
     * Rebuilds the container as a vertical list of checkboxes, one per answer, tagged with
     * ansChoicetypeId; the pending answer is derived from all ticked boxes on every change.
     */
    private void loadCheckBox(JSONArray answerChoice) {

        anserChoiceContainer.removeAllViews();
        // Cleared first so that, with nothing ticked, Next records an empty choice id and value
        // rather than leftovers from another question.
        resultChoicetypeId = "";
        resultAnswerValue = "";
        // Comma-joined texts of the previously ticked choices, or null if this question has no
        // entry yet.
        String stored = storedAnswer(resultQuestionId);
        final LinearLayout rl = new LinearLayout(this);
        rl.setOrientation(LinearLayout.VERTICAL);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        LinearLayout.LayoutParams setMargin = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);


        rl.setLayoutParams(params);

        for (int i = 0; i < answerChoice.length(); i++) {
            try {
                CheckBox ncheckBox = new CheckBox(this);

                setMargin.setMargins(0, 30, 0, 0);
                ncheckBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                ncheckBox.setLayoutParams(setMargin);

                ncheckBox.setText(answerChoice.getJSONObject(i).getString("choicetype"));
                ncheckBox.setTag(answerChoice.getJSONObject(i).getString("ansChoicetypeId"));
                // The answer is the first ticked choice's id and the ticked texts joined by ",".
                ncheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        resultChoicetypeId = "";
                        resultAnswerValue = "";
                        for (int j = 0; j < rl.getChildCount(); j++) {
                            CheckBox box = (CheckBox) rl.getChildAt(j);
                            if (box.isChecked()) {
                                // With boxes A, B, C and B and C ticked, the choice id becomes B's
                                // tag and the value "B,C".
                                resultChoicetypeId = resultChoicetypeId.equals("") ? box.getTag().toString() : resultChoicetypeId;
                                resultAnswerValue = resultAnswerValue.equals("") ? box.getText().toString() : resultAnswerValue + "," + box.getText();
                            }
                        }
                    }
                });


                // setChecked below runs after addView and after the listener is set, so each
                // restored tick rebuilds resultChoicetypeId and resultAnswerValue through the
                // listener.
                rl.addView(ncheckBox);
                // A revisited question shows its stored ticks again, so Next keeps that answer.
                ncheckBox.setChecked(stored != null && Arrays.asList(stored.split(",")).contains(ncheckBox.getText().toString()));
            } catch (Exception e) {
            }
        }


        anserChoiceContainer.addView(rl);

    }

    /**
     * Rebuilds the container with a single TickSeekBar whose range and choice id come from the
     * first answer entry, and sets the pending value from its starting position.
     */
    private void loadSlider(JSONArray answerChoice) {

        anserChoiceContainer.removeAllViews();


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );


        TickSeekBar seekBar = null;
        // Previously recorded progress for this question, or null; it replaces the default start
        // of 33.
        String stored = storedAnswer(resultQuestionId);

        if (answerChoice.length() > 0) {
            // Only the first answer entry is read. Its choicetype holds the range, so "1,10" gives
            // min 1 and max 10. Its id becomes the chosen choice as soon as the slider is built,
            // and the value it shows is the answer until the user moves it. A revisited question
            // starts at its stored value.
            for (int i = 0; i < 1; i++) {
                try {

                    String choice = answerChoice.getJSONObject(i).getString("choicetype");
                    resultChoicetypeId = answerChoice.getJSONObject(i).getString("ansChoicetypeId");

                    // Choice text holds "min,max"
                    String[] values = choice.split(",");


                    // For a first choice "0,100" and no stored answer, the bar starts at 33 with
                    // six ticks, and pressing Next without touching it records "33".
                    seekBar = TickSeekBar.with(this)
                            .max(Integer.valueOf(values[1]))
                            .min(Integer.valueOf(values[0]))
                            .progressValueFloat(true)
                            .progress(stored != null ? Float.valueOf(stored) : 33)
                            .tickCount(6)
                            .showTickMarksType(1)
                            .tickMarksColor(getResources().getColor(R.color.appColor))
                            .tickMarksSize(10)
                            .tickTextsSize(18)
                            .showTickTextsPosition(2)
                            .tickTextsColorStateList(getResources().getColorStateList(R.color.appColor))
                            .thumbColor(Color.parseColor("#ff0000"))
                            .thumbSize(18)
                            .trackProgressColor(getResources().getColor(R.color.appColor))
                            .trackProgressSize(8)
                            .trackBackgroundColor(getResources().getColor(R.color.lightGrey))
                            .trackBackgroundSize(8)
                            .build();
                    params.setMargins(0, 40, 0, 0);
                    seekBar.setLayoutParams(params);
                    // The starting position becomes the answer at once, so a slider question
                    // always has a value even if the thumb is never moved.
                    resultAnswerValue = String.valueOf(seekBar.getProgress());

                    seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
                        @Override
                        public void onSeeking(SeekParams seekParams) {

                        }

                        @Override
                        public void onStartTrackingTouch(TickSeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(TickSeekBar seekBar) {

                            // A moved thumb's value is recorded when the user releases it.
                            resultAnswerValue = String.valueOf(seekBar.getProgress());

                        }
                    });

                } catch (Exception e) {
                }
            }
        }


        anserChoiceContainer.addView(seekBar);

    }


    /**
     * Builds an entry from the pending fields; if the question already has one, that entry is
     * rewritten instead and the new object is dropped.
     */
    private void captureResult() {

        try {
            JSONObject result = new JSONObject();
            result.put("resultQuestionId", resultQuestionId);
            result.put("resultChoicetypeId", resultChoicetypeId);
            // oldResultChange rewrites an existing entry for this question in place and reports
            // it, so each question keeps at most one entry; answering question 12 with Yes, going
            // back and choosing No leaves one entry holding No.
            boolean oldQuestion = oldResultChange(resultChoicetypeId, resultAnswerValue, resultQuestionId);
            result.put("resultAnswerId", resultAnswerId);
            result.put("resultAnswerType", resultAnswerType);
            result.put("resultAnswerValue", resultAnswerValue);
            // No score is computed; every entry carries an empty score value.
            result.put("resultScoreValue", "");

            if (!oldQuestion) {
                jArrResult.put(result);
            }

        } catch (Exception e) {

        }


        Log.i("BudApp", "Captured Result --->" + resultSurvey.toString());

    }


    /**
     * Scans all entries for one with the given choice id and question id; any JSON error returns
     * false.
     */
    private boolean preselection(String resultChoiceID, int questionID) {
        try {
            JSONArray jArray = resultSurvey.getJSONArray("result");


            Log.i("BudApp", "Length ---->" + jArray.length());
            for (int rececnt = 0; rececnt < jArray.length(); rececnt++) {

                JSONObject object = jArray.getJSONObject(rececnt);

                if (object.getString("resultChoicetypeId").equals(resultChoiceID)) {
                    if (object.getInt("resultQuestionId") == questionID) {
                        return true;
                    }
                }


            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * The answer value stored for the question, or null when it has none yet.
     */
    private String storedAnswer(int questionID) {
        // Returns the first entry whose question id matches; since captureResult keeps one entry
        // per question there is at most one. A JSON error also yields null.
        try {
            JSONArray jArray = resultSurvey.getJSONArray("result");
            for (int rececnt = 0; rececnt < jArray.length(); rececnt++) {
                JSONObject object = jArray.getJSONObject(rececnt);
                if (object.getInt("resultQuestionId") == questionID) {
                    return object.getString("resultAnswerValue");
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    //Check the old result update
    private boolean oldResultChange(String cnewchoiceTypeID, String cnewanswerValue, int cnewquestionID) {

        // Only the value and choice id of the first matching entry are replaced; its answer type
        // and answer id stay as first captured.
        try {
            JSONArray jArray = resultSurvey.getJSONArray("result");


            Log.i("BudApp", "Length ---->" + jArray.length());
            for (int rececnt = 0; rececnt < jArray.length(); rececnt++) {

                JSONObject object = jArray.getJSONObject(rececnt);


                if (object.getInt("resultQuestionId") == cnewquestionID) {

                    object.put("resultAnswerValue", cnewanswerValue);
                    object.put("resultChoicetypeId", cnewchoiceTypeID);
                    Log.i("BudApp", "OldQuestion True");
                    return true;
                }


            }
        } catch (Exception e) {

        }


        return false;

    }


    //Set the question values
    private void setQuestion(String questionStr) {
        questionTxtView.setText(questionStr);
    }

    private void setSurveyName(String surveyNamestr) {
        surveyNameTxtView.setText(surveyNamestr);
    }

    /**
     * Index 2 of 10 questions shows "3 of 10"; Back is disabled only on the first question.
     */
    private void setQuestionStage(int questionLength, int currentIncrement) {
        questionStagetxtView.setText((currentIncrement + 1) + " of " + questionLength + "");

        if (currentIncrement + 1 == 1) {
            backSurveyBtn.setEnabled(false);
        } else {
            backSurveyBtn.setEnabled(true);
        }

        if (currentIncrement == surveyData.length()) {


            InsertResult(this);
        }


    }


    /**
     * Chooses where to go after saving: two survey id and key pairs get answer-based routing, and
     * every other survey calls callFillOutData on a new DocumentlistFragment.
     */
    private void pageNavigation() {
        if (surveyID.equals("RIPPLE1") && surveyPk == 325) {
            try {
                JSONArray jArray = resultSurvey.getJSONArray("result");

                boolean screenOut = false;
                for (int rececnt = 0; rececnt < jArray.length(); rececnt++) {

                    JSONObject object = jArray.getJSONObject(rececnt);

                    Log.i("BudApp", "Question Here--->" + object.getInt("resultQuestionId") + "********" + object.getString("resultAnswerValue"));

                    // Only the presence of an entry for question 1209, 1210 or 1211 counts here;
                    // its answer value is not examined.
                    if (object.getInt("resultQuestionId") == 1209 || object.getInt("resultQuestionId") == 1210 || object.getInt("resultQuestionId") == 1211) {
                        screenOut = true;
                    }
                }

                if (screenOut) {

                    // With such an entry, the document list fill-out runs; without one, the
                    // check-in message with callName is shown.
                    DocumentlistFragment docObj = new DocumentlistFragment();
                    docObj.callFillOutData();
                } else {

                    Intent intent = new Intent(ActivitySurvey.this, ActivityShowMessage.class);
                    intent.putExtra("navigation", "");
                    intent.putExtra("message", "That’s good to know, " + callName + ". Hope your day is awesome too!");
                    startActivity(intent);
                }


            } catch (Exception e) {
            }
        } else if (surveyID.equals("RIPPLE2") && surveyPk == 326) {

            try {
                JSONArray jArray = resultSurvey.getJSONArray("result");

                boolean screenOut = false;
                for (int rececnt = 0; rececnt < jArray.length(); rececnt++) {

                    JSONObject object = jArray.getJSONObject(rececnt);

                    Log.i("BudApp", "Question Here--->" + object.getInt("resultQuestionId") + "********" + object.getString("resultAnswerValue"));


                    if (object.getInt("resultQuestionId") == 1212) {
                        // An answer of "80" shows the check-in message, while "79" goes to
                        // callFillOutData; a value that is not an integer throws, and the catch
                        // leaves the activity without either.
                        if (Integer.valueOf(object.getString("resultAnswerValue")) > 79) {
                            screenOut = true;
                        }
                    }


                }

                if (screenOut) {

                    Intent intent = new Intent(ActivitySurvey.this, ActivityShowMessage.class);
                    intent.putExtra("navigation", "");
                    intent.putExtra("message", "That’s good to know, " + callName + ". Hope your day is awesome too!");
                    startActivity(intent);
                } else {

                    DocumentlistFragment docObj = new DocumentlistFragment();
                    docObj.callFillOutData();
                }


            } catch (Exception e) {
            }


        } else {
            // Surveys outside the two checked pairs always go to callFillOutData.
            DocumentlistFragment docObj = new DocumentlistFragment();
            docObj.callFillOutData();
        }

    }


    // Insert the survey result row into the local database
    private void InsertResult(Context ccontext) {


        // Writes one s_result row for this survey and then hands off to InsertResultsDetails with
        // the same row count, so the detail rows can point at it.
        SqliteStorage syncobjectInsert = new SqliteStorage(ccontext);
        ContentValues surveyresult = new ContentValues();
        // The new result id is the negative of the current row count; with 4 rows it is -4, and
        // InsertResultsDetails stores the same -4 as result_fk.
        int countresultTable = syncobjectInsert.getCountsresult();
        // Fixed value written as psg_fk.
        int createdBy = 2;
        // Date Manipulation and conversion
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatted with the pattern above in the device's default time zone and stored as
        // surveytime.
        Date currentTime = new Date(System.currentTimeMillis());

        // Get episodeId,patSwfId details
        psw pswObj = new psw();
        pswObj = syncobjectInsert.getPSWDetails();

        psw psgdateObj = new psw();
        psgdateObj = syncobjectInsert.getPatientSurveyMappingId1(surveyID);

        Log.i("BudApp", "Survey Result --->" + psgdateObj.getPatientSurveyMappingId());

        servicelinedetails serviceobj = syncobjectInsert.getSpecialityId();

        // Insert the date values for result table

        surveyresult.put("resultId", countresultTable * -1);
        surveyresult.put("sug_fk", syncobjectInsert.userAccountKey());
        surveyresult.put("patient_fk", patientId);
        surveyresult.put("survey_fk", surveyPk);
        surveyresult.put("surveytime", sdf.format(currentTime));
        surveyresult.put("score", 0);
        surveyresult.put("serviceline_fk", serviceobj.getServicelineId());
        surveyresult.put("servicelinespeciality_fk", serviceobj.getSpecialityId());
        surveyresult.put("psg_fk", createdBy);
        surveyresult.put("PatSurveyMapId", psgdateObj.getPatientSurveyMappingId());
        surveyresult.put("elapsedtime", "");
        // Both the result row and its detail rows are stored with issync 1.
        surveyresult.put("issync", 1);
        surveyresult.put("RandomId", generateString());
        surveyresult.put("altScore", "");
        surveyresult.put("episodeId", pswObj.getCurrentEpisode());
        surveyresult.put("patSwfId", pswObj.getpSWDID());
        surveyresult.put("petId", 0);

        List<ContentValues> surveyresultdetail = new ArrayList<ContentValues>();
        surveyresultdetail.add(surveyresult);

        syncobjectInsert.insertMultiData(surveyresultdetail, "s_result");
        // Passes the count itself, not the negated id, because InsertResultsDetails negates it
        // again.
        InsertResultsDetails(ccontext, countresultTable);


    }


    //Insert the result details into the local database, then sync

    private void InsertResultsDetails(Context ccontext, int resultIDDetails) {
        // Builds one s_result_detail row per captured entry, numbering ids downward from the
        // current detail count, then inserts them and starts the upload.
        SqliteStorage sqliteStorageAddresultDetails = new SqliteStorage(ccontext);
        ContentValues values = null;
        int detailCount = sqliteStorageAddresultDetails.getCountsresultdetails();
        List<ContentValues> surveyresultdetail = null;
        try {
            surveyresultdetail = new ArrayList<ContentValues>();
            JSONArray jArray = resultSurvey.getJSONArray("result");

            for (int rececnt = 0; rececnt < jArray.length(); rececnt++) {
                JSONObject object = jArray.getJSONObject(rececnt);

                values = new ContentValues();
                // Incremented before use, so with 7 existing detail rows and 3 answers the ids are
                // -8, -9 and -10.
                detailCount = detailCount + 1;


                values.put("resultdetailId", detailCount * -1);
                // Negating the count passed in gives the same id the result row received.
                values.put("result_fk", resultIDDetails * -1);
                values.put("question_fk", object.getInt("resultQuestionId"));
                values.put("choicetype_fk", object.getString("resultChoicetypeId"));
                values.put("choice_value", object.getString("resultAnswerValue"));
                values.put("randomId", generateString());
                values.put("issync", 1);

                surveyresultdetail.add(values);
            }

        } catch (Exception e) {

        }


        // Runs even if the loop above failed partway, inserting whatever rows were built before
        // the failure.
        sqliteStorageAddresultDetails.insertMultiData(surveyresultdetail, "s_result_detail");
        sendResutlToServer();
    }

    /**
     * Called only at the end of InsertResultsDetails, so both local inserts have finished before
     * any upload starts.
     */
    private void sendResutlToServer() {
        // Any connectivity status other than 1 or 2 skips the upload. The rows stay saved locally,
        // and pageNavigation (check-in message or list refresh) runs before the activity closes.
        if (DeviceNetworkConnection.getConnectivityStatus(this) == 1 || DeviceNetworkConnection.getConnectivityStatus(this) == 2) {
            // When online, the task's onPostExecute does the navigation and finish instead of this
            // method.
            new AsyncTaskRunner().execute("");
        } else {

            pageNavigation();
            finish();

            Log.i("BudApp", "No Internet Connection");

        }
    }

    /**
     * Generates a random UUID string
     **/
    public static String generateString() {
        // Each call gives a new random UUID, so every result and detail row gets its own random
        // id.
        return UUID.randomUUID().toString();
    }


    /**
     * Shows a progress dialog, runs GenJSONFileForSyn off the UI thread, then navigates and
     * closes; doInBackground always returns "success", and onPostExecute does not read it.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {


        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()

            ResultSynToServer resultSynToServer = new ResultSynToServer();
            // Runs on the background thread. The dialog shown in onPreExecute is dismissed in
            // onPostExecute on the UI thread; pageNavigation then runs and the activity closes.
            resultSynToServer.GenJSONFileForSyn(ActivitySurvey.this);

            resp = "success";
            return resp;
        }


        @Override
        protected void onPostExecute(String result) {


            progressDialog.dismiss();

            pageNavigation();

            finish();
        }


        @Override
        protected void onPreExecute() {

            // onPreExecute runs on the UI thread before doInBackground, so the dialog exists by
            // the time onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(ActivitySurvey.this,
                    "Update in progress",
                    "Please wait while we update");

        }


        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

}
