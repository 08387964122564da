/*
 * Shows the patient's locally stored message thread and lets the user append a message to it.
 * onCreateView reads patientId from the shared preferences, builds the views and marks stored
 * messages through readAllMessage. The list itself is filled half a second later by loadMessage.
 * Sending writes one row into the local message table, rebuilds the list from storage and, when
 * the connectivity check reports 1 or 2, starts a background task that runs the ResultSynToServer
 * step. Both SqliteStorage fields are created in initView, so every later method depends on
 * initView having run first.
 */
package com.melsarel.solvedge.budapp.main.fragmentview;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customadapter.MessageAdapter;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.patientstageworkflow;
import com.melsarel.solvedge.budapp.main.model.useraccount;
import com.melsarel.solvedge.budapp.main.networkconnection.DeviceNetworkConnection;
import com.melsarel.solvedge.budapp.main.syndata.ResultSynToServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class MessageFragment extends Fragment {

    /**
     * Static, so one adapter reference is shared by every instance of this fragment; loadMessage
     * replaces it with a new adapter on each call.
     */
    private static RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    public static View.OnClickListener myOnClickListener;
    Context mainContext;
    public static final String MY_PREFS_NAME = "BudAppShared";
    /**
     * Stays 0 when the preferences hold no patientId entry, and that value is then written as
     * PatientId on new messages.
     */
    int patientId = 0;
    SqliteStorage sqliteStr;
    EditText enterTxt;
    ImageView enterIcon;
    SqliteStorage sqlite;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Taken from the container; storage, preferences, inflation and toasts in this class all
        // use this context.
        mainContext = container.getContext();
        View rootView = inflater.inflate(
                R.layout.fragment_message, container, false);
        SharedPreferences reader = mainContext
                .getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        patientId = reader.getInt("patientId", 0);
        initView(rootView);
        // Must come after initView, because it uses the sqlite field created there.
        readAllMessage();
        return rootView;

    }

    private void readAllMessage() {
        ContentValues values = new ContentValues();
        values.put("isViewed", 0);
        // A single update that changes every message row whose isViewed is 1 to isViewed 0.
        sqlite.updateData(values, "message", "isViewed=?", new String[]{"1"});
        Log.i("BudApp", "Message all are updated to read status");
    }

    /**
     * Initial view
     */
    private void initView(View rootView) {
        sqlite = new SqliteStorage(mainContext);
        enterIcon = rootView.findViewById(R.id.enterIcon);
        sqliteStr = new SqliteStorage(mainContext);
        recyclerView = (RecyclerView) rootView
                .findViewById(R.id.messageList);
        enterTxt = rootView.findViewById(R.id.enterTxt);
        // The send icon starts disabled and dimmed to 20% opacity; only the text watcher below
        // enables it.
        enterIcon.setClickable(false);
        enterIcon.setAlpha(.2f);
        enterIcon.setEnabled(false);
        enterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertMessage();

            }
        });
        enterTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the whole field rather than the changed range, so deleting the last
                // character of a one-character message disables the icon again. Whitespace-only
                // text counts as non-empty.
                if (enterTxt.getText().toString().equals("")) {
                    enterIcon.setClickable(false);
                    enterIcon.setAlpha(.2f);
                    enterIcon.setEnabled(false);
                } else {
                    enterIcon.setClickable(true);
                    enterIcon.setAlpha(1f);
                    enterIcon.setEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The Handler is tied to the current thread's looper, so loadMessage runs on the UI thread
        // 500 ms after the view is built.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            public void run() {
                loadMessage();
            }
        }, 500);
    }

    /**
     * LOad Message into View
     */
    private void loadMessage() {
        // Reads the full thread from storage on each call; nothing is updated incrementally.
        List messages = sqliteStr.getMessageData();
        Log.i("BudApp","Message Count -->"+messages.size());
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mainContext);
        ((LinearLayoutManager) layoutManager).scrollToPosition(messages.size()-1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MessageAdapter(messages, mainContext);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Insert Message into SQLITE
     */
    private void insertMessage() {
        // Repeats the empty check at send time; on empty input only a short toast is shown and
        // nothing is stored.
        if (!enterTxt.getText().toString().equals("")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            Date currentLocalTime = new Date(System.currentTimeMillis());
            // The new id is the negated row count, e.g. 7 stored messages give messageId -7.
            int messageId = sqlite.getCountMessage();
            // The receiver, episode and workflow ids come from the stored workflow row, and SentBy
            // comes from the stored user; both rows must exist, or the getters below are called on
            // null.
            patientstageworkflow data = sqlite.getPatientStageWorkFlow();
            useraccount user = sqlite.getUser();
            ContentValues value = new ContentValues();
            value.put("messageId", (messageId * -1));
            value.put("Title", "Patient");
            value.put("Description", enterTxt.getText().toString());
            value.put("SentBy", user.getUserAccountId());
            value.put("PatientId", patientId);
            // SentDate and CreatedDate share one timestamp, formatted with two spaces between the
            // date and the time.
            value.put("SentDate", dateFormat.format(currentLocalTime));
            value.put("CreatedDate", dateFormat.format(currentLocalTime));
            value.put("RandomId", generateString());
            value.put("ReceivedBy", data.getHSP_CC_ID());
            value.put("EpisodeId", data.getCurrentEpisodeId());
            value.put("issync", 1);
            value.put("patientSWFId", data.getPatientSWFId());
            Log.i("BudApp", "Calling Meesgae Enter" + messageId + "****" + value.toString());
            List<ContentValues> contentValues = new ArrayList<>();
            contentValues.add(value);
            // Wrapped in a one-item list because the storage call takes a batch of rows.
            sqlite.insertMultiData(contentValues, "message");
            enterTxt.setText("");
            // The field is cleared and the list is reloaded before the connectivity check, so the
            // row stays stored and shown even when no sync starts.
            loadMessage();
            // Only status values 1 and 2 start the sync; any other value leaves the message stored
            // locally and shows a long toast.
            if (DeviceNetworkConnection.getConnectivityStatus(mainContext) == 1 || DeviceNetworkConnection.getConnectivityStatus(mainContext) == 2)
                new AsyncTaskRunner().execute("");
            else {
                Toast.makeText(mainContext, "No Internet Connection", Toast.LENGTH_LONG).show();
                Log.i("BudApp", "No Internet Connection");
            }
        } else
            Toast.makeText(mainContext, "Message field is empty", Toast.LENGTH_SHORT).show();
    }

    /**
     * Generating Random UUIID code
     */
    public static String generateString() {
        // Each call returns a new random UUID string, which is stored as RandomId alongside
        // messageId.
        return UUID.randomUUID().toString();
    }

    /**
     * Sync the locally store messages to server
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        /**
         * Only ever set to "success".
         */
        private String resp;

        @Override
        protected String doInBackground(String... params) {
            // onProgressUpdate ignores this message.
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            ResultSynToServer resultSynToServer = new ResultSynToServer();
            // Runs the sync step with the fragment's context off the UI thread; unless it throws,
            // the task returns "success" whatever the step did.
            resultSynToServer.GenJSONFileForSyn(mainContext);
            resp = "success";
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }
}
