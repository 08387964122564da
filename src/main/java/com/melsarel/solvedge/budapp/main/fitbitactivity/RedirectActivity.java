/*
 * Takes the data URI this activity was started with and, on a background task, passes it to
 * NxFitbitHelper for tokens, logs profile fields, then runs a fixed chain: calories, steps, heart
 * rate, sleep, and finally reDirectToPage. Every step calls the next both after success and in its
 * catches for JSON, interrupt, execution and IO errors, so one failing endpoint does not stop the
 * later ones. The steps share the sqlite field set in onCreate. Most steps fetch from the
 * patient's LMP when their table is empty, or else from a stored date, up to today, and write one
 * row per day.
 */
package com.melsarel.solvedge.budapp.main.fitbitactivity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.globaldata.GloabalData;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedirectActivity extends AppCompatActivity {
    private static final String TAG="BudApp";
    SqliteStorage sqlite;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both title-hiding calls come before setContentView, because requestWindowFeature throws
        // once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        getSupportActionBar().hide();
        setContentView(R.layout.activity_fitbitmain);
        // Needs the layout already set, since it looks up the back views by id.
        initView();

        // Created before the task starts; every Get step reads and writes through this one
        // instance.
        sqlite=new SqliteStorage(this);

        // Null when the activity is started without data, as opposed to being reached through a
        // redirect.
        Uri redirectUri = getIntent().getData();
        if (redirectUri != null) {
            // The token request and the sync make network requests, so they run off the UI thread;
            // the sync ends by opening the next screen.
            new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... params) {
                    // Parse the returned uri and retrieve tokens, etc.
                    NxFitbitHelper fitbit = new NxFitbitHelper();
                    // Tokens are requested before any API call; all later requests run after it,
                    // one by one on this same thread.
                    fitbit.requestAccessTokenFromIntent(redirectUri);

                    // Get the user profile
                    try {
                        // The profile is only logged; a failure here is caught and the sync still
                        // goes ahead.
                        JSONObject profile = fitbit.getUserProfile();
                        Log.d(TAG, "From JSON encodedId: " + profile.getJSONObject("user").getString("encodedId"));
                        Log.d(TAG, "From JSON fullName: " + profile.getJSONObject("user").getString("fullName"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Reads the same fields again through helper accessors, for logging only.
                    Log.d(TAG, "From class encodedId: " + fitbit.getFieldFromProfile("encodedId"));
                    Log.d(TAG, "From class fullName: " + fitbit.getFieldFromProfile("fullName"));

                    Log.d(TAG, "From helper class encodedId: " + fitbit.getFieldFrom("Profile", "encodedId"));
                    Log.d(TAG, "From helper class fullName: " + fitbit.getFieldFrom("Profile", "fullName"));
                    Log.d(TAG, "From helper class weight: " + fitbit.getFieldFrom("Profile", "weight"));


                    try {
                        // Checked errors are caught inside each step, but a runtime exception from
                        // any step lands in this catch, which ends the chain at that point.
                        GetCaloriesBurnSteps(fitbit);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    return "success";
                }
            }.execute("");
        }else{
            // Nothing syncs and no next screen opens; the back image and text set up in initView
            // still close the activity.
            Log.d(TAG, "Something is wrong with the return value from Fitbit. getIntent().getData() is NULL?");
        }
    }
    /**
     * Works out a date range, fetches daily calories for it, and inserts or updates one calories
     * row per day, then hands over to GetSteps.
     */
    private void GetCaloriesBurnSteps(NxFitbitHelper fitbit)
    {
        String startDate="";
        String endDate="";
        // If the stored value ends in " 00:00:00", only the date part remains for the request
        // path.
        startDate=sqlite.getPatientStageWorkFlow().getLmp();
        int dataCount=sqlite.getRowCount("calories");
        // An empty table starts from the LMP. Otherwise it starts from the createddate returned by
        // lastCreatedDate, so that day is fetched again and goes through the update branch below.
        if(dataCount==0){
            startDate=startDate.replace(" 00:00:00", "");
            Calendar calendar = Calendar.getInstance();
            // Adding zero days leaves the calendar on today, so endDate is today's date.
            calendar.add(Calendar.DAY_OF_MONTH, 0);
            endDate=getDate(calendar);
        }else{
            startDate=sqlite.lastCreatedDate("calories","cId").getCreateddate();
            startDate=startDate.replace(" 00:00:00", "");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 0);
            endDate=getDate(calendar);
        }
        try {
            Log.i(TAG,"Count:"+dataCount+"Calories Start Date is--->"+startDate+" End Date is--->"+endDate);
            // "-" in the path means the signed-in user; the range is start date to end date
            // inclusive.
            JSONObject json = fitbit.makeApiRequest("user/-/activities/calories/date/"+ startDate + "/" + endDate + ".json");
            Log.d(TAG, "Calorious Out: " + json.getJSONArray("activities-calories"));

            JSONArray jsonArray= json.getJSONArray("activities-calories");
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);

                ContentValues cVal=new ContentValues();
                // Each day's row is keyed by its date plus " 00:00:00"; startdate and enddate span
                // that day up to 23:59:00.
                cVal.put("createddate", jsonObj.getString("dateTime")+" 00:00:00");
                // Left blank here and filled in by GetSteps, whose start date comes from
                // lastEmptySteps on this column.
                cVal.put("stepscount","");
                cVal.put("caloriesburnt",jsonObj.getString("value"));
                cVal.put("issync",1);
                cVal.put("startdate",jsonObj.getString("dateTime")+" 00:00:00");
                cVal.put("enddate",jsonObj.getString("dateTime")+" 23:59:00");
                // A result of zero or less means no row holds this day yet, so the row is inserted
                // with fresh ids. Otherwise the existing row is updated in place.
                if(sqlite.checkCreatedDate(jsonObj.getString("dateTime")+" 00:00:00")<=0){
                    cVal.put("randomid",generateString());
                    // The count is read again for each row, so rows inserted in one run get
                    // distinct ids. With 12 rows, the next are -12, then -13.
                    cVal.put("caloriesid",sqlite.getRowCount("calories")*-1);
                    List<ContentValues> cv=new ArrayList<>();
                    cv.add(cVal);
                    // A day whose value is the string "1576" is not written in either branch.
                    if(!jsonObj.getString("value").equals("1576")){
                        sqlite.insertMultiData(cv,"calories");
                    }

                }else{
                    if(!jsonObj.getString("value").equals("1576")){
                        // The update keeps the row's randomid and caloriesid, but it resets
                        // stepscount to blank, so GetSteps fetches steps for that day again.
                        sqlite.updateData(cVal,"calories","createddate=?",new String[]{jsonObj.getString("dateTime")+" 00:00:00"});
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Steps run whether calories succeeded or failed, so one failing endpoint does not stop
        // the rest of the chain.
        GetSteps(fitbit);
    }
    /**
     * A new random UUID on each call, used as a row's randomid.
     */
    public static String generateString() {
        return java.util.UUID.randomUUID().toString();
    }

    /**
     * Zero-pads month and day. Calendar.MONTH counts from 0, so month index 10 with day 9 gives
     * yyyy-11-09.
     */
    public static String getDate(Calendar c)
    {

        String getMonth=(c.get(Calendar.MONTH) + 1<10)?"0":"";
        String getDay=(c.get(Calendar.DAY_OF_MONTH)<10)?"0":"";
        return c.get(Calendar.YEAR)+"-"+getMonth+(c.get(Calendar.MONTH) + 1)+"-"+getDay+c.get(Calendar.DAY_OF_MONTH);
    }
    /**
     * Starts from the date of the row lastEmptySteps returns, fetches daily steps up to today, and
     * writes them into the matching calories rows.
     */
    private void GetSteps(NxFitbitHelper fitbit)
    {


        String startDate="";
        String endDate="";

        startDate=sqlite.lastEmptySteps("calories","stepscount").getCreateddate();
        // No row waits for its steps (e.g. the calories step failed): go on with heart rate.
        if(startDate==null){
            GetHearRate(fitbit);
            return;
        }
        startDate=startDate.replace(" 00:00:00", "");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        endDate=getDate(calendar);


        Log.i(TAG,"Steps Start Date is--->"+startDate+" End Date is--->"+endDate);

        try {
            JSONObject json = fitbit.makeApiRequest("user/-/activities/steps/date/"+ startDate + "/" + endDate + ".json");
            Log.d(TAG, "steps: " + json.getJSONArray("activities-steps"));

            JSONArray jsonArray= json.getJSONArray("activities-steps");
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                ContentValues cVal=new ContentValues();
                cVal.put("stepscount",jsonObj.getString("value"));
                // Only updates rows. A day that has no calories row with this createddate matches
                // nothing, so its steps are dropped.
                sqlite.updateData(cVal,"calories","createddate=?",new String[]{jsonObj.getString("dateTime")+" 00:00:00"});
            }
            // The chain goes on to heart rate here and in each catch below.
            GetHearRate(fitbit);

        } catch (JSONException e) {
            e.printStackTrace();
            GetHearRate(fitbit);
        } catch (InterruptedException e) {
            e.printStackTrace();
            GetHearRate(fitbit);
        } catch (ExecutionException e) {
            e.printStackTrace();
            GetHearRate(fitbit);
        } catch (IOException e) {
            e.printStackTrace();
            GetHearRate(fitbit);
        }
    }

    /**
     * Same date-range rule as calories, but on the HealthHeartrate table. It stores each day's
     * resting heart rate and then moves on to GetSleep.
     */
    private void GetHearRate(NxFitbitHelper fitbit)
    {


        String startDate="";
        String endDate="";

        startDate=sqlite.getPatientStageWorkFlow().getLmp();
        // Zero rows means a first sync, so the range starts from the LMP. Otherwise it starts from
        // the date lastCreatedDate gives for hrid.
        int dataCount=sqlite.getRowCount("HealthHeartrate");
        if(dataCount==0){
            startDate=startDate.replace(" 00:00:00", "");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 0);
            endDate=getDate(calendar);
        }else{
            startDate=sqlite.lastCreatedDate("HealthHeartrate","hrid").getCreateddate();
            startDate=startDate.replace(" 00:00:00", "");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 0);
            endDate=getDate(calendar);
        }

        Log.i(TAG,"Heart Rate Start Date is--->"+startDate+" End Date is--->"+endDate);

        try {


            JSONObject json2 = fitbit.makeApiRequest("user/-/activities/heart/date/"+ startDate + "/" + endDate + ".json");
            Log.d(TAG, "Heart Rate: " + json2.toString());
            Log.d(TAG, "Heart Rate: " + json2.getJSONArray("activities-heart"));

            JSONArray jsonArray2= json2.getJSONArray("activities-heart");
            for(int i = 0; i < jsonArray2.length(); i++) {
                JSONObject jsonObj = jsonArray2.getJSONObject(i);

                // Days whose value object has no restingHeartRate are skipped and write no row.
                if(jsonObj.getJSONObject("value").has("restingHeartRate")){
                    Log.i(TAG,"Heart Rate Value is -->"+jsonObj.toString());
                    ContentValues cVal=new ContentValues();
                    cVal.put("createddate", jsonObj.getString("dateTime")+" 00:00:00");
                    cVal.put("hrvalue", jsonObj.getJSONObject("value").getString("restingHeartRate"));
                    cVal.put("issync",1);
                    cVal.put("hrtakendate",jsonObj.getString("dateTime")+" 00:00:00");
                    // Inserts when checkHRCreatedDate gives zero or less. Otherwise it updates the
                    // row whose hrtakendate matches, which is set to the same value as
                    // createddate.
                    if(sqlite.checkHRCreatedDate(jsonObj.getString("dateTime")+" 00:00:00") <= 0)
                    {
                        //If Data Not Present
                        cVal.put("randomid", generateString());
                        List<ContentValues> cv=new ArrayList<>();
                        cv.add(cVal);
                        sqlite.insertMultiData(cv,"HealthHeartrate");
                    }
                    else{
                        //If Data Already Present
                        sqlite.updateData(cVal,"HealthHeartrate","hrtakendate=?",new String[]{jsonObj.getString("dateTime")+" 00:00:00"});
                    }

                }





            }
            // Goes on to sleep here and in each catch below.
            GetSleep(fitbit);

        } catch (JSONException e) {
            e.printStackTrace();
            GetSleep(fitbit);
        } catch (InterruptedException e) {
            e.printStackTrace();
            GetSleep(fitbit);
        } catch (ExecutionException e) {
            e.printStackTrace();
            GetSleep(fitbit);
        } catch (IOException e) {
            e.printStackTrace();
            GetSleep(fitbit);
        }
    }

    /**
     * Fetches sleep entries from the LMP, or from lastCreatedSleeDate once the table has rows, up
     * to today. It inserts each night not yet stored and then calls reDirectToPage.
     */
    private void GetSleep(NxFitbitHelper fitbit)
    {


        String startDate="";
        String endDate="";

        startDate=sqlite.getPatientStageWorkFlow().getLmp();
        int dataCount=sqlite.getRowCount("sleep");
        if(dataCount==0){
            startDate=startDate.replace(" 00:00:00", "");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 0);
            endDate=getDate(calendar);
        }else{
            startDate=sqlite.lastCreatedSleeDate("sleep","sid").getCreateddate();
            startDate=startDate.replace(" 00:00:00", "");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 0);
            endDate=getDate(calendar);
        }

        Log.i(TAG,"Sleep Start Date is--->"+startDate+" End Date is--->"+endDate);

        try {

            // Each element of the "sleep" array is one sleep entry; a day can hold more than one.
            JSONObject json2 = fitbit.makeApiRequest("user/-/sleep/date/"+ startDate + "/" + endDate + ".json");

            JSONArray jsonArray2= json2.getJSONArray("sleep");
            for(int i = 0; i < jsonArray2.length(); i++) {
                JSONObject jsonObj = jsonArray2.getJSONObject(i);
                // Logging the first and last minuteData items means an empty minuteData throws a
                // JSONException. The rest of the entries are then skipped, and the catch goes
                // straight to reDirectToPage.
                int loopSize=jsonObj.getJSONArray("minuteData").length();
                JSONArray sleeping = jsonObj.getJSONArray("minuteData");

                Log.i(TAG,"Sleep Value is -->"+sleeping.getJSONObject(0)+"************"+sleeping.getJSONObject(loopSize-1));

                // The entry's startTime and endTime give the sleep start and end as "yyyy-MM-dd HH:mm:ss",
                // like the other sleep rows (minuteData holds the time of day only)
                String startTime=jsonObj.getString("startTime").replace("T"," ").substring(0,19);
                // The first 19 characters drop any fraction of a second. A shorter string throws
                // StringIndexOutOfBoundsException, which only the catch in doInBackground handles.
                String endTime=jsonObj.getString("endTime").replace("T"," ").substring(0,19);

                ContentValues cVal=new ContentValues();
                // Counted again for each entry, so ids stay distinct: with 7 rows the next inserts
                // get -7, then -8.
                int count=sqlite.getRowCount("sleep");
                cVal.put("createddate", jsonObj.getString("dateOfSleep")+" 00:00:00");
                cVal.put("startTime", startTime);
                cVal.put("endTime",endTime);
                cVal.put("sleepingTime","");
                // Every entry is stored as "Deep sleep" with a blank sleepingTime, whatever its
                // minuteData holds.
                cVal.put("sleepType","Deep sleep");
                cVal.put("issync",1);
                cVal.put("sleepId",count*-1);
                // A randomid is generated even when the duplicate check below rejects the row.
                cVal.put("randomid",generateString());

                // Inserts only when no row of this night holds these start and end times.
                if(sqlite.checkSleepTime(jsonObj.getString("dateOfSleep")+" 00:00:00",startTime,endTime) <= 0)
                {
                    //If Data Not Present
                    List<ContentValues> cv=new ArrayList<>();
                    cv.add(cVal);
                    Log.i(TAG,"Inserting Sleep Data");
                    // There is no update branch, so a night already stored with the same start and
                    // end times is left as it is.
                    sqlite.insertMultiData(cv,"sleep");
                }
            }
            // Runs after the loop and in each catch, so the next screen still opens after a
            // checked error.
            reDirectToPage();
        } catch (JSONException e) {
            e.printStackTrace();
            reDirectToPage();
        } catch (InterruptedException e) {
            e.printStackTrace();
            reDirectToPage();
        } catch (ExecutionException e) {
            e.printStackTrace();
            reDirectToPage();
        } catch (IOException e) {
            e.printStackTrace();
            reDirectToPage();
        }
    }
    /**
     * Casts the application context to GloabalData, which holds only when that is the app's
     * Application class. It opens the screen matching the stored navigation name.
     */
    private void reDirectToPage()
    {
        GloabalData glData=(GloabalData)getApplicationContext();
        String naviationName=glData.getNavigationName();
        Log.i(TAG,"Navigation Root---->"+naviationName);
        // A name other than "vitals" or "sleep" opens nothing, but the activity still finishes.
        if(naviationName.equals("vitals")){
            Intent i=new Intent(this,ActivityFitbitVitals.class);
            startActivity(i);
        }

        if(naviationName.equals("sleep")){
            Intent i=new Intent(this,ActivityFitbitSleepDiary.class);
            startActivity(i);
        }

        // Finishing after startActivity takes this screen off the back stack, so Back does not
        // land on it.
        finish();
    }
    /**
     * The back image and the back text both just close this activity.
     */
    private void initView()
    {
        ImageView backImg=(ImageView) findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView bkTxt=(TextView)findViewById(R.id.bkTxt);
        bkTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
