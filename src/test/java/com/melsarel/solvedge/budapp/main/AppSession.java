package com.melsarel.solvedge.budapp.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.melsarel.solvedge.budapp.main.activityview.Acticity_CallName;
import com.melsarel.solvedge.budapp.main.activityview.ActivityLoginSyn;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.LocalDate;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

/** Drives the app as a user would, for the tests: log in, wait for background work, follow started screens. */
public final class AppSession {
    public static final String USER = "patient1";
    public static final String PASSWORD = "secret1";

    private AppSession() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return app().getSharedPreferences("BudAppShared", Context.MODE_PRIVATE);
    }

    /** Lets the main looper run, and background work post to it, until the condition holds (at most 30 s). */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1500; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The activity that `from` starts next, waiting for it; null if none. */
    public static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static final Map<Activity, ActivityController<?>> shown = new WeakHashMap<>();

    /** Builds and shows the activity an intent names, as the system would. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        shown.put(screen.get(), screen);
        return screen.get();
    }

    /** An opened screen comes back to the front, as when the screen it started finishes. */
    public static void comeBack(Activity a) {
        shown.get(a).pause().resume();
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(app(), cls));
    }

    /** The text a screen shows in one of its views. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Switches the network off, as DeviceNetworkConnection reads it. */
    public static void offline() {
        Shadows.shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Types into the login screen and presses the button; returns the screen. */
    public static ActivityLogin typeLogin(String user, String password) {
        ActivityLogin login = open(ActivityLogin.class);
        ((EditText) login.findViewById(R.id.userNameEdt)).setText(user);
        ((EditText) login.findViewById(R.id.passwordEdt)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }

    /**
     * A new user logs in as the sample patient and the first-time download runs to its end:
     * returns the name prompt it opens (Acticity_CallName, frompage "login").
     */
    public static Intent loginAndDownload() throws Exception {
        LocalServer.start();
        ActivityLogin login = typeLogin(USER, PASSWORD);
        Intent syn = nextStarted(login);
        assertNotNull("login opens the first-time download", syn);
        ActivityLoginSyn loginSyn = open(ActivityLoginSyn.class, syn);
        Intent callName = nextStarted(loginSyn);
        assertNotNull("the download opens the name prompt", callName);
        assertTrue(callName.getComponent().getClassName().equals(Acticity_CallName.class.getName()));
        return callName;
    }

    /** A patient who has logged in, downloaded her data and given her call name. */
    public static SqliteStorage loggedInPatient() throws Exception {
        loginAndDownload();
        prefs().edit().putString("callName", "Anna").commit();
        return new SqliteStorage(app());
    }

    /** Moves the patient's LMP (stored as "dos") to the given number of days before today. */
    public static void lmpDaysAgo(int days) {
        ContentValues cv = new ContentValues();
        cv.put("dos", LocalDate.now().minusDays(days) + " 00:00:00");
        new SqliteStorage(app()).updateData(cv, "PatientStageWorkflow", null, null);
    }

    /** The server stand-in's copy of the sample patient's data. */
    public static File serverPatientDir() throws Exception {
        return new File(LocalServer.start(), "patients/" + prefs().getInt("patientId", 0));
    }
}
