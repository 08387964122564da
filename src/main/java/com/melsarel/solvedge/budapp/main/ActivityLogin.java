/*
 * Signs the patient in from the user name and password fields. login() checks the input and the
 * network, then sends the credentials, the device model, its ANDROID_ID and the app version to the
 * server through Retrofit. The reply comes back asynchronously, and its callbacks update the views
 * on the main thread. On a "success" status, loginSuccess() commits the patient's identity to the
 * BudAppShared preferences, rebuilds the local database, publishes its handles on the application
 * object and hands over to ActivityLoginSyn.
 */
package com.melsarel.solvedge.budapp.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melsarel.solvedge.budapp.main.activityview.ActivityLoginSyn;
import com.melsarel.solvedge.budapp.main.globaldata.GloabalData;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.patCheckStatus;
import com.melsarel.solvedge.budapp.main.networkconnection.DeviceNetworkConnection;
import com.melsarel.solvedge.budapp.main.retrofithttpclient.APIClient;
import com.melsarel.solvedge.budapp.main.retrofithttpclient.APIInterface;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checks the user name and password with the server. On success it stores the patient's identity
 * in BudAppShared, opens the local database and starts the first-time download.
 */
public class ActivityLogin extends AppCompatActivity {
    /**
     * ActivityAddDocument opens the same preferences file name, so the patientId committed here is
     * the one it reads.
     */
    public static final String MY_PREFS_NAME = "BudAppShared";
    EditText userNameEdt;
    EditText passwordEdt;
    TextView errorTxt;
    Button loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView adds content, so this call
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_login);
        userNameEdt = (EditText) findViewById(R.id.userNameEdt);
        passwordEdt = (EditText) findViewById(R.id.passwordEdt);
        errorTxt = (TextView) findViewById(R.id.errorTxt);
        loginBtn = (Button) findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Only the user name is trimmed, so leading or trailing spaces in the password are sent as
        // typed.
        final String userName = userNameEdt.getText().toString().trim();
        final String password = passwordEdt.getText().toString();
        if (userName.equals("") || password.equals("")) {
            errorTxt.setText("Enter user name and password");
            return;
        }
        // Connectivity states 1 and 2 are the connected ones; any other value stops the login
        // before a request is made.
        if (!(DeviceNetworkConnection.getConnectivityStatus(ActivityLogin.this) == 1 || DeviceNetworkConnection.getConnectivityStatus(ActivityLogin.this) == 2)) {
            errorTxt.setText("No Internet Connection");
            return;
        }
        errorTxt.setText("");
        // The button stays disabled while the request is in flight so a second tap cannot send a
        // second login, and both callbacks enable it again.
        loginBtn.setEnabled(false);

        // ANDROID_ID is sent as the device serial, with "unknown" standing in when it is missing
        // so the path segment is never empty.
        String serialNo = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (serialNo == null || serialNo.equals("")) {
            serialNo = "unknown";
        }
        // "1" is kept when the package has no versionName or the lookup throws.
        String version = "1";
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (versionName != null && !versionName.equals("")) {
                version = versionName;
            }
        } catch (Exception e) {
            Log.i("BudApp", "Version Name Not Found");
        }

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // Every path value passes through encode(), so a model name such as "Pixel 4a" goes out as
        // "Pixel%204a".
        Call<patCheckStatus> call = apiInterface.patCheckStatus(encode(userName), encode(password), encode(Build.MODEL), encode(serialNo), encode(version));
        call.enqueue(new Callback<patCheckStatus>() {
            @Override
            public void onResponse(Call<patCheckStatus> call, final Response<patCheckStatus> response) {
                // Retrofit may call back off the main thread (e.g. on the JVM), so the views are
                // touched on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginBtn.setEnabled(true);
                        // Retrofit gives a null body for a non-2xx reply or an empty one, and both
                        // cases show the generic failure text.
                        patCheckStatus status = response.body();
                        if (status == null) {
                            errorTxt.setText("Login Failed");
                            return;
                        }
                        Log.i("BudApp", "Login Status --->" + status.getStatus());
                        // The constant is written first so that a null status falls into the else
                        // branch instead of throwing.
                        if ("success".equals(status.getStatus())) {
                            loginSuccess(status, password);
                        } else {
                            errorTxt.setText(status.getMessage() == null || status.getMessage().equals("") ? "Login Failed" : status.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<patCheckStatus> call, final Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("BudApp", "Login Failed --->" + t.getMessage());
                        loginBtn.setEnabled(true);
                        errorTxt.setText("Unable to reach the server. Please try again.");
                    }
                });
            }
        });
    }

    /**
     * The preferences are committed first, then the database is rebuilt, and only then is the sync
     * screen started, because that screen and SqliteStorage rely on both.
     */
    private void loginSuccess(patCheckStatus status, String password) {
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString("randomID", status.getRandomID());
        editor.putString("deviceKey", status.getDeviceKey());
        editor.putInt("patientId", status.getPatientId());
        editor.putString("keyvalue", password);
        // "start" until the first-time download ends, so an interrupted download returns here.
        editor.putString("loadingstage", "start");
        // commit, because SqliteStorage reads patientId once when it is built.
        editor.commit();

        try {
            SqliteStorage sqliteStorage = new SqliteStorage(this);
            // A login starts the first-time download from scratch: a database left by an earlier,
            // unfinished load is dropped, or the importers would add its rows a second time.
            sqliteStorage.dropDataBase();
            sqliteStorage.createDataBase();
            // The cast requires the application class to be GloabalData, which keeps the open read
            // and read-write handles for the rest of the app.
            GloabalData globalVariable = (GloabalData) getApplicationContext();
            globalVariable.setSqLiteReadDatabase(SqliteStorage.openReadDatabaseGlobal());
            globalVariable.setSqLiteReadWriteDatabase(SqliteStorage.openReadWriteDatabaseGlobal());
        } catch (IOException e) {
            Log.i("BudApp", "Database Creation Failed " + e.getMessage());
        }

        startActivity(new Intent(ActivityLogin.this, ActivityLoginSyn.class));
        // Finishing removes the login screen from the back stack, so Back from the sync screen
        // does not return here.
        finish();
    }

    /**
     * The path parameters are sent encoded (spaces and other characters in device names).
     */
    private static String encode(String value) {
        try {
            // URLEncoder turns a space into "+", which a path does not read as a space, so it is
            // replaced with %20. A literal "+" was already encoded as %2B and is not affected.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback returns the raw value only
            // in theory.
            return value;
        }
    }
}
