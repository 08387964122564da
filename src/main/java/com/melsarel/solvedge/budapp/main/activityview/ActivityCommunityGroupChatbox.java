/*
 * Runs a chat screen between the signed-in user and the patient passed in the intent, backed by a
 * local SQLite table named communitygroup. Sending writes the message to that table, redraws the
 * list from it and starts a background upload. Receiving polls the server every minute, and on the
 * reload icon, merges the returned records into the same table by RandomId and redraws again. The
 * list is therefore rebuilt only from storage, not from the network reply. The poll loop is a
 * self-reposting Runnable whose stop flag and queued callback are managed by onStop and onRestart.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customadapter.CommunityGroupAdapter;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.AllPatient;
import com.melsarel.solvedge.budapp.main.model.communityGroup;
import com.melsarel.solvedge.budapp.main.model.useraccount;
import com.melsarel.solvedge.budapp.main.networkconnection.DeviceNetworkConnection;
import com.melsarel.solvedge.budapp.main.retrofithttpclient.APIClient;
import com.melsarel.solvedge.budapp.main.retrofithttpclient.APIInterface;
import com.melsarel.solvedge.budapp.main.syndata.ResultSynToServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityCommunityGroupChatbox extends AppCompatActivity {

    EditText enterTxt;
    ImageView enterIcon;
    /**
     * Same preference file name as the device-choice screen; GenerateHandsakeKey reads the stored
     * randomID and deviceKey from it.
     */
    public static final String MY_PREFS_NAME = "BudAppShared";

    SqliteStorage sqlite;
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    public static View.OnClickListener myOnClickListener;
    private RecyclerView.Adapter adapter;
    APIInterface apiInterface;
    AllPatient patientObj;
    ImageView relooadProcess;
    int patientId=0;

    /**
     * Set by onStop and onDestroy so that a poll run does not schedule the next one; onRestart
     * clears it.
     */
    boolean stop=false;
    Handler handlerSendCGMsg = new Handler();
    Runnable runnable;
    /**
     * Poll interval in milliseconds: 60 * 1000 = 60000, one minute, used for the first poll and
     * for each repeat.
     */
    int delay = 60*1000; 
    /**
     * Filled by GenerateHandsakeKey at the end of onCreate and sent with each poll request.
     */
    String handshakeKey="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_communitygroupchatbox);
        sqlite=new SqliteStorage(this);
        // Required extra: it is dereferenced on the log lines just below, so starting this screen
        // without a patObj AllPatient throws here.
        patientObj=(AllPatient) getIntent().getSerializableExtra("patObj");


        Log.i("BudApp","Patient Name -->"+patientObj.getFirstName()+" "+patientObj.getLastName());
        Log.i("BudApp","Patient Id -->"+patientObj.getUserAccountId());
        initView();
        // Runs after initView, but the key is still ready in time because the list load and the
        // first poll are only posted with delays and run after onCreate returns.
        GenerateHandsakeKey();
    }

    private void initView(){
        ImageView backImg =findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(ActivityCommunityGroupChatbox.this);

                ActivityCommunityGroupChatbox.this.finish();
            }
        });
            TextView backTxt=findViewById(R.id.bkTxt);
            backTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftKeyboard(ActivityCommunityGroupChatbox.this);
                    finish();
                }
            });
        enterTxt=findViewById(R.id.enterTxt);
        enterIcon=findViewById(R.id.enterIcon);
        enterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A status of 1 or 2 from DeviceNetworkConnection counts as online here and in the
                // later checks; otherwise the typed text is discarded.
                if(DeviceNetworkConnection.getConnectivityStatus(ActivityCommunityGroupChatbox.this) == 1 || DeviceNetworkConnection.getConnectivityStatus(ActivityCommunityGroupChatbox.this) ==2){
                    insertMessage();
                }else {
                    Toast.makeText(ActivityCommunityGroupChatbox.this, "No internet connection...", Toast.LENGTH_LONG).show();
                    enterTxt.setText("");
                }

            }
        });
        recyclerView=(RecyclerView)findViewById(R.id.communityMsgList);

        // The first list load runs 500 ms later on the main thread and reads local storage only.
        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMessage();
            }
        },500);

        // Poll the server for community group messages while the activity is started
        handlerSendCGMsg.postDelayed(runnable = new Runnable() {
            // Each run fetches once and reposts itself unless stop was set; assigning the field
            // inside the postDelayed call is what lets the Runnable repost itself and lets onStop
            // remove it.
            public void run() {
                Log.i("BudApp", "-------> Calling Community Group Msg");
                getCommuityGroupList();
                if (!stop)
                    handlerSendCGMsg.postDelayed(runnable, delay);
            }
        }, delay);
        // Manual sync uses the same fetch as the poll and leaves the poll schedule unchanged.
        relooadProcess=(ImageView) findViewById(R.id.reloadProcess);
        relooadProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCommuityGroupList();
                Toast.makeText(ActivityCommunityGroupChatbox.this,"Syncing data...", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        stop=true;
        handlerSendCGMsg.removeCallbacks(runnable);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Back on screen: polling starts again, as onCreate started it.
        stop=false;
        handlerSendCGMsg.postDelayed(runnable, delay);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the flag is set here; onStop, which comes before onDestroy in the normal lifecycle,
        // has already removed the queued run.
        stop=true;
    }

    private void loadMessage(){
       int patientId=patientObj.getUserAccountId();
        // Messages are selected for the pair of the stored user id and this patient's account id.
        int userId=sqlite.userAccountId();
        final List data = sqlite.getCommunityGroupMessage(userId,patientId);

        Log.i("BudApp","ComGroup Message Count -->"+data.size());


        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        // Positions the new layout manager at the last row, so after each reload the latest
        // message is shown; with 5 messages that is index 4.
        layoutManager.scrollToPosition(data.size() - 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A new adapter is built on every call and replaces the old one rather than updating it.
        adapter = new CommunityGroupAdapter(data,this);
        recyclerView.setAdapter(adapter);

        ContentValues values=new ContentValues();
        values.put("isViewed",0);
        // Afterwards, rows sent by this patient that have isViewed 1 are set to isViewed 0.
        sqlite.updateData(values,"communitygroup","isViewed=? and SentBy=?",new String[]{"1",String.valueOf(patientObj.getUserAccountId())});

    }

    private void insertMessage(){
        // Empty text only shows a toast; whitespace-only text is not equal to the empty string and
        // is sent.
        if (!enterTxt.getText().toString().equals("")) {
            if (DeviceNetworkConnection.getConnectivityStatus(this)==1 || DeviceNetworkConnection.getConnectivityStatus(this)==2) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss.SSS");
            Date resultdate = new Date(System.currentTimeMillis());

            sqlite.getCountCommunityGroup();
            useraccount userObj=sqlite.getUser();

                Log.i("BudApp","UserAccount Id--->"+userObj.getUserAccountId()+"*********"+patientObj.getUserAccountId());


            ContentValues values=new ContentValues();
            values.put("Descriptiom",enterTxt.getText().toString());
            values.put("SentBy",userObj.getUserAccountId());
            values.put("RecivedBy",patientObj.getUserAccountId());
            // serverId is one more than the value getCommunitGroupServerId returns, e.g. 41 gives
            // 42.
            values.put("serverId",sqlite.getCommunitGroupServerId()+1);
            values.put("SendDate",sdf.format(resultdate));
            // A fresh UUID; communityGroupInsertToLocal matches server records on RandomId, so a
            // record that comes back with this same id updates this row instead of adding another.
            values.put("RandomId",generateString());
            values.put("isViewed",0);
            // Local sends are stored with isSync 1, while rows inserted from the server get 0.
            values.put("isSync",1);

            List<ContentValues> cgData = new ArrayList<>();
            cgData.add(values);
            sqlite.insertMultiData(cgData,"communitygroup");

            enterTxt.setText("");
                Log.i("BudApp","loadMessage");
            // The reload reads the table, so the new row appears before any upload starts.
            loadMessage();
                // The upload starts only after the row is stored locally and runs on a background
                // thread through AsyncTaskRunner.
                sendResutlToServer();
            } else {
                Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
                Log.i("BudApp", "No Internet Connection");
            }

        }else{
            Toast.makeText(this, "Message field is empty", Toast.LENGTH_SHORT).show();
        }
    }
    public static String generateString() {
        return UUID.randomUUID().toString();
    }
    /**
     * Does nothing when no view has focus; any exception is printed and ignored.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            View focusedView = activity.getCurrentFocus();
            if (focusedView != null) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private void sendResutlToServer() {
        if (DeviceNetworkConnection.getConnectivityStatus(this)==1 || DeviceNetworkConnection.getConnectivityStatus(this)==2) {
            // The empty-string argument is ignored by doInBackground.
            new ActivityCommunityGroupChatbox.AsyncTaskRunner().execute("");
        } else {
            // Being offline here closes the screen, unlike insertMessage, which only shows a
            // toast.
            finish();
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
            Log.i("BudApp", "No Internet Connection");
        }
    }

    /**
     * Only doInBackground does work: it builds the sync file off the main thread and returns
     * "success" once GenJSONFileForSyn returns; the other hooks are empty.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        private String resp;
        @Override
        protected String doInBackground(String... params) {

            ResultSynToServer resultSynToServer=new ResultSynToServer();
            resultSynToServer.GenJSONFileForSyn(ActivityCommunityGroupChatbox.this);
            resp = "success";
            return resp;

        }
        @Override
        protected void onPreExecute(){
        }
        @Override
        protected void onProgressUpdate(String... text){

        }
        @Override
        protected void onPostExecute(String result){
        }
    }




    private void GenerateHandsakeKey(){
        SharedPreferences prefs = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String ranKey=prefs.getString("randomID", "");
        String deviceKey=prefs.getString("deviceKey", "");
        // The key is the randomID value followed by the deviceKey value; a missing entry adds
        // nothing to it.
        handshakeKey=ranKey+deviceKey;

    }


    /**
     * Retrofit on Android delivers these callbacks on the main thread, but on a plain JVM on
     * OkHttp's thread, so the local writes and the list reload are handed to the main thread.
     */
    private void getCommuityGroupList() {
        // The Retrofit interface is created anew on each poll or reload.
        apiInterface = APIClient.getClient().create(APIInterface.class);

        Call<communityGroup> call = apiInterface.getCommunitGroup(handshakeKey);
        call.enqueue(new Callback<communityGroup>() {
            @Override
            public void onResponse(Call<communityGroup> call, Response<communityGroup> response) {
                try {
                    communityGroup data = response.body();
                    // A null body or null list makes this line throw, and the empty catch then
                    // drops the response with no local change.
                    Log.i("BudApp", "Community Group Msg---->" + data.communityData.size());
                    // Hands the merge to the main thread, where it writes SQLite and redraws the
                    // RecyclerView.
                    runOnUiThread(() -> communityGroupInsertToLocal(data));
                }
                catch (Exception ex){}

            }

            @Override
            public void onFailure(Call<communityGroup> call, Throwable t) {
                // Failures are not retried here; the next poll or reload tries again.
                call.cancel();
            }
        });
    }


    /**
     * For each server record, counts rows with the same RandomId: if any exist they take the
     * server's text, sender, receiver and date while keeping their isSync and isViewed; otherwise
     * a new row is inserted with isSync 0 and isViewed 0. For example, a reply of three records,
     * one of them already stored, gives one update and two inserts. Ends by reloading the list.
     */
    public void communityGroupInsertToLocal(final communityGroup data) {
        try {
            for (int i = 0; i < data.communityData.size(); i++) {

                int count=sqlite.getCountForAudit("communitygroup","RandomId",data.communityData.get(i).RandomId);


                if (count>0){
                    ContentValues values=new ContentValues();
                    values.put("Descriptiom",data.communityData.get(i).Decription);
                    values.put("SentBy",data.communityData.get(i).SentBy);
                    values.put("RecivedBy",data.communityData.get(i).ReceivedBy);
                    values.put("SendDate",data.communityData.get(i).SentDate);

                    if (count>0){
                        sqlite.updateData(values,"communitygroup","RandomId=?",new String[]{data.communityData.get(i).RandomId});
                    }
                }
                else{
                    // Inserted rows carry no serverId, unlike local sends.
                    List<ContentValues> cgData = new ArrayList<>();
                    ContentValues values=new ContentValues();
                    values.put("Descriptiom",data.communityData.get(i).Decription);
                    values.put("SentBy",data.communityData.get(i).SentBy);
                    values.put("RecivedBy",data.communityData.get(i).ReceivedBy);
                    values.put("SendDate",data.communityData.get(i).SentDate);
                    values.put("RandomId",data.communityData.get(i).RandomId);
                    values.put("isSync",0);
                    values.put("isViewed",0);

                    cgData.add(values);
                    sqlite.insertMultiData(cgData,"communitygroup");
                }



            }

        } catch (Exception ex) {
            // An exception ends the loop, so later records in the reply wait for the next fetch;
            // the list still reloads below.
            Log.i("BudApp", "CommunityGroup Sync Problem Here");
            ex.printStackTrace();
        }
        Log.i("BudApp", "Call list from server");
        loadMessage();
    }
}
