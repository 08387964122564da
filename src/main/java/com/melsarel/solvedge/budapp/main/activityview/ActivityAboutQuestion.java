/*
 * Lets the user answer the stored profile questions and saves the answers for the current user.
 * Each question gets a block with a label and an editable answer, prefilled from storage. Every
 * edit re-checks that no answer is empty and enables or disables Save to match. Save joins all
 * answers and their 1-based positions with "##" and inserts or updates the user's
 * ProfileResultDetails row. If the device is connected, a background sync runs behind a progress
 * dialog before the screen closes; otherwise the screen closes at once.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomEditText;
import com.melsarel.solvedge.budapp.main.home.Activity_home;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.profileAnswerData;
import com.melsarel.solvedge.budapp.main.model.profileQuestion;
import com.melsarel.solvedge.budapp.main.networkconnection.DeviceNetworkConnection;
import com.melsarel.solvedge.budapp.main.syndata.ResultSynToServer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ActivityAboutQuestion extends AppCompatActivity {
    /**
     * Created in onCreate and used for every read and write on this screen: questions, the user
     * id, the saved answer row and the insert or update.
     */
    SqliteStorage sStorage;
    /**
     * Holds one block per question in question order. validationBio and saveBiography read answers
     * back by position, so each child must be a LinearLayout whose second child is the
     * CustomEditText.
     */
    LinearLayout mainLayout;
    Button saveBtn;
    TextView errorTxt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_aboutquestion);
        sStorage = new SqliteStorage(this);
        initview();
    }

    private void initview() {
        ImageView backButton = (ImageView) findViewById(R.id.backImg);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideSoftKeyboard(ActivityAboutQuestion.this);
                finish();
            }
        });
        TextView bkTxt = (TextView) findViewById(R.id.bkTxt);
        bkTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideSoftKeyboard(ActivityAboutQuestion.this);
                finish();
            }
        });
        mainLayout = (LinearLayout) findViewById(R.id.mainContai);
        // This runs before saveBtn and errorTxt are looked up, so nothing it triggers may reach
        // them yet.
        loadQuestion();
        Button cancelBtn = (Button)findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();
            }
        });
        saveBtn = (Button)findViewById(R.id.savebtn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveBiography();
            }
        });
        errorTxt = (TextView) findViewById(R.id.errorTxt);
    }

    private void disableBtn() {
        // Half alpha is the only visible sign that the button is disabled.
        saveBtn.setAlpha(0.5f);
        saveBtn.setEnabled(false);
    }

    private void enableBtn() {
        saveBtn.setAlpha(1f);
        saveBtn.setEnabled(true);
    }

    private void loadQuestion() {
        // The order of this list sets both the screen order and the ids 1..n that saveBiography
        // writes.
        List<profileQuestion> profileQuestions = sStorage.getProfileQuestion();
        Log.i("BudApp","Question Size ---->"+profileQuestions.size());
        for(int i=0;i<profileQuestions.size();i++) {
            profileQuestion questionObj = profileQuestions.get(i);
            LinearLayout parent = new LinearLayout(this);
            parent.setPadding(0,20,0,0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parent.setOrientation(LinearLayout.VERTICAL);
            parent.setLayoutParams(params);
            TextView txtQuestion = new TextView(this);
            txtQuestion.setPadding(0,20,0,0);
            txtQuestion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            txtQuestion.setLayoutParams(params);
            Log.i("BudApp","Question Name ---->"+questionObj.getQuestionName());
            txtQuestion.setText(questionObj.getQuestionName());
            parent.addView(txtQuestion);
            // Child 0 of the block is the label and child 1 is this editor; the lookups in
            // validationBio and saveBiography depend on that index.
            CustomEditText editText = new CustomEditText(this);
            editText.setText(questionObj.getAnswers());
            editText.setLayoutParams(params);
            parent.addView(editText);

            // The listener is added after setText, so the prefill does not call validationBio
            // while saveBtn is still unassigned.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    validationBio();
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            mainLayout.addView(parent);
        }
    }

    /**
     * Stops at the first empty answer. With no questions the loop never runs and the button is
     * enabled.
     */
    private void validationBio() {
        for(int i=0;i<mainLayout.getChildCount();i++) {
            LinearLayout layout = new LinearLayout(this);
            layout = (LinearLayout)mainLayout.getChildAt(i);
            CustomEditText editText = (CustomEditText)layout.getChildAt(1);
            // Only exactly empty text counts as missing; whitespace counts as an answer.
            if(editText.getText().toString().equals("")) {
                disableBtn();
                return;
            }

        }
        enableBtn();
    }

    private void saveBiography() {
        errorTxt.setText("");
        String sQuestionIds = "";
        String sAnswers = "";
        int userAccountID = sStorage.userAccountID();
        // Loaded before the loop. Whether its stored answers are empty decides between insert and
        // update below.
        profileAnswerData profileAObj = sStorage.getQuestionAnswer(userAccountID);

        for(int i=0;i<mainLayout.getChildCount();i++) {
            LinearLayout layout = new LinearLayout(this);
            layout = (LinearLayout)mainLayout.getChildAt(i);
            CustomEditText editText = (CustomEditText)layout.getChildAt(1);
            // An empty answer ends the save with nothing written and errorTxt left blank; the
            // disabled button normally stops this case from being reached.
            if(editText.getText().toString().equals("")) {
                return;
            } else {
                // The last answer gets no separator, so answers "a", "b", "c" join to "a##b##c".
                if(i == mainLayout.getChildCount() - 1) {
                    sAnswers += editText.getText().toString();
                } else {
                    sAnswers += editText.getText().toString()+"##";
                }

            }
            if(i == mainLayout.getChildCount() - 1) {
                // Ids are list positions plus one, not values from the question objects: three
                // questions give "1##2##3".
                sQuestionIds += (i+1);
            } else {
                sQuestionIds += (i+1) + "##";
            }
            Log.i("BudApp","Biography --->"+sAnswers+"*************"+sQuestionIds);
        }
        // Empty stored answers mean no saved row, so a new row carrying the user id is inserted.
        // Otherwise the existing row is matched by UserAccountId and updated.
        if(profileAObj.getAnswers().equals("")){
            Log.i("BudApp","Biography ---> New");
            ContentValues profileAnswer = new ContentValues();
            profileAnswer.put("QuestionIds", sQuestionIds);
            profileAnswer.put("Answers",sAnswers);
            profileAnswer.put("UserAccountId",userAccountID);
            profileAnswer.put("RandomId",generateString());
            profileAnswer.put("issync",1);
            List<ContentValues> insertMultiDataList = new ArrayList<ContentValues>();
            insertMultiDataList.add(profileAnswer);
            sStorage.insertMultiData(insertMultiDataList, "ProfileResultDetails");
        } else {
            Log.i("BudApp","Biography ---> Update");
            ContentValues profileAnswer = new ContentValues();
            profileAnswer.put("QuestionIds", sQuestionIds);
            profileAnswer.put("Answers",sAnswers);
            profileAnswer.put("issync",1);
            // A fresh random id is written on updates as well as inserts.
            profileAnswer.put("RandomId",generateString());
            sStorage.updateData(profileAnswer, "ProfileResultDetails", "UserAccountId=?", new String[]{String.valueOf(userAccountID)});
        }
        hideSoftKeyboard(ActivityAboutQuestion.this);
        // 1 and 2 are the connected (wifi / mobile) states
        if (DeviceNetworkConnection.getConnectivityStatus(ActivityAboutQuestion.this) == 1
                || DeviceNetworkConnection.getConnectivityStatus(ActivityAboutQuestion.this) == 2) {
            new AsyncTaskRunner().execute("");
        } else {
            // Offline, the saved row stays only in local storage and the screen closes without any
            // message.
            finish();
            Log.i("BudApp","No Internet Connection");
        }
    }

    public static String generateString() {
        // Returns a new random UUID as a 36-character hyphenated string on each call.
        return UUID.randomUUID().toString();
    }

    private void refreshProfile() {
        Activity_home ahome = new Activity_home();
        ahome.refreshProfile();
    }

    /**
     * Runs the sync off the main thread. onPreExecute shows the dialog, doInBackground syncs, and
     * onPostExecute dismisses the dialog, shows a toast and closes the screen.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            ResultSynToServer rSynServer = new ResultSynToServer();
            // The outcome of the sync is not checked; the task always reports "success".
            rSynServer.GenJSONFileForSyn(ActivityAboutQuestion.this);
            resp = "success";
            return resp;
        }


        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground and dismisses the dialog that
            // onPreExecute created.
            progressDialog.dismiss();
            Toast.makeText(ActivityAboutQuestion.this,"Successfully updated...",Toast.LENGTH_LONG).show();
            finish();
        }


        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ActivityAboutQuestion.this,
                    "Update in progress",
                    "Please wait while we update");
        }


        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        try {
            View view = activity.getCurrentFocus();
            // With no focused view there is no window token to hide the keyboard from, so nothing
            // is done.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            // Failures are only printed, so closing the screen still goes ahead.
            e.printStackTrace();
        }
    }

}
