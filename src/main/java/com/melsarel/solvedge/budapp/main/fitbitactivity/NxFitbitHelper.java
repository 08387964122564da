package com.melsarel.solvedge.budapp.main.fitbitactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fitbit OAuth 2 (authorization code) and Web API helper, over HttpURLConnection. The requests run
 * on a worker thread and are waited for, hence the InterruptedException / ExecutionException.
 * Endpoints (the local server stand-in plays Fitbit):
 * authorize  GET  {BASE}oauth2/authorize?response_type=code&client_id=..&redirect_uri=budapp://fitbit/callback&scope=..
 * token      POST {BASE}oauth2/token  (form: grant_type=authorization_code, code, client_id, redirect_uri) → {"access_token":..}
 * data       GET  {BASE}1/<path>  with "Authorization: Bearer <token>", e.g. 1/user/-/profile.json
 */
public class NxFitbitHelper {
    private static final String TAG = "BudApp";
    static final String BASE_URL = "http://127.0.0.1:8765/fitbit/";
    static final String CLIENT_ID = "budapp";
    static final String REDIRECT_URI = "budapp://fitbit/callback";
    static final String SCOPE = "activity heartrate sleep profile";

    // Kept across instances: the token is obtained once per redirect.
    private static String accessToken = "";
    private JSONObject profile;

    public NxFitbitHelper() {
    }

    /**
     * Opens the authorisation page; it redirects back to RedirectActivity with ?code=...
     */
    public static void sendUserToAuthorisation(Context context) {
        String url = BASE_URL + "oauth2/authorize?response_type=code&client_id=" + CLIENT_ID
                + "&redirect_uri=" + encode(REDIRECT_URI) + "&scope=" + encode(SCOPE);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Trades the code in the redirect URI for an access token. Failures are logged and leave no token,
     * so the API requests that follow fail.
     */
    public void requestAccessTokenFromIntent(Uri uri) {
        // A failed exchange must not leave an earlier redirect's token in use.
        accessToken = "";
        final String code = uri.getQueryParameter("code");
        if (code == null) {
            Log.i(TAG, "Fitbit redirect without code: " + uri);
            return;
        }
        try {
            String body = run(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    String form = "grant_type=authorization_code&client_id=" + CLIENT_ID
                            + "&redirect_uri=" + encode(REDIRECT_URI) + "&code=" + encode(code);
                    HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + "oauth2/token").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(form.getBytes("UTF-8"));
                    out.close();
                    return readBody(connection);
                }
            });
            accessToken = new JSONObject(body).getString("access_token");
            Log.i(TAG, "Fitbit access token received");
        } catch (Exception e) {
            Log.i(TAG, "Fitbit token request failed " + e.getMessage());
        }
    }

    public JSONObject getUserProfile() throws IOException, InterruptedException, ExecutionException, JSONException {
        profile = makeApiRequest("user/-/profile.json");
        return profile;
    }

    /**
     * A field of the profile's "user" object, "" when unknown or not fetched yet.
     */
    public String getFieldFromProfile(String fieldName) {
        if (profile == null) {
            return "";
        }
        JSONObject user = profile.optJSONObject("user");
        return user == null ? "" : user.optString(fieldName, "");
    }

    /**
     * A field of a fetched section; only "Profile" is kept.
     */
    public String getFieldFrom(String section, String fieldName) {
        if (section.equals("Profile")) {
            return getFieldFromProfile(fieldName);
        }
        return "";
    }

    /**
     * GET {BASE}1/<path> with the bearer token, e.g. "user/-/sleep/date/2024-01-01/2024-01-31.json".
     */
    public JSONObject makeApiRequest(final String path) throws IOException, InterruptedException, ExecutionException, JSONException {
        String body = run(new Callable<String>() {
            @Override
            public String call() throws Exception {
                HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + "1/" + path).openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Authorization", "Bearer " + accessToken);
                return readBody(connection);
            }
        });
        return new JSONObject(body);
    }

    private static String run(Callable<String> task) throws InterruptedException, ExecutionException {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(task).get();
        } finally {
            executor.shutdown();
        }
    }

    private static String readBody(HttpURLConnection connection) throws IOException {
        try {
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status + " for " + connection.getURL());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            return value;
        }
    }
}
