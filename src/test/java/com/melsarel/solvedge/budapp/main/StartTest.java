/*
 * Robolectric tests of the app's start path. They cover splash routing from stored preferences and
 * today's appointments, login against the local server, the first full download into SQLite and
 * its handling of malformed records, the name prompt, the message screen, the audit sync and the
 * home screen's navigation. Tests share the app's preferences and database through AppSession, and
 * drive screens by opening activities and reading the intents they start. Several tests edit the
 * server's JSON files. The test that corrupts many of them restarts the server afterwards. Small
 * helpers build date strings, insert appointments, read and write JSON files and count rows.
 */
package com.melsarel.solvedge.budapp.main;

import static com.melsarel.solvedge.budapp.main.AppSession.text;
import static com.melsarel.solvedge.budapp.main.AppSession.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melsarel.solvedge.budapp.main.activityview.Acticity_CallName;
import com.melsarel.solvedge.budapp.main.activityview.ActivityAuditSyn;
import com.melsarel.solvedge.budapp.main.activityview.ActivityLoginSyn;
import com.melsarel.solvedge.budapp.main.activityview.ActivityShowMessage;
import com.melsarel.solvedge.budapp.main.fragmentview.*;
import com.melsarel.solvedge.budapp.main.home.Activity_home;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.message;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The start: splash routing, login, first-time download, name prompt, message screen, audit sync, home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** Each test class starts from the server stand-in's own data, not what earlier classes uploaded. */
    @BeforeClass
    public static void freshServer() throws Exception {
        // The server is restarted once per class, not before each test. Tests in this class see
        // each other's changes to the server's files.
        LocalServer.fresh();
    }

    /** Launches the splash screen, lets its 5 s delay pass and returns the screen it opens. */
    static Intent splash() {
        ActivitySplashScreen s = AppSession.open(ActivitySplashScreen.class);
        // The splash screen waits before routing, so nothing may have started yet.
        assertNull("nothing before the delay", shadowOf(s).getNextStartedActivity());
        // Advancing the looper clock by five seconds fires the delayed routing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(s.isFinishing());
        // The intent returned is the screen the splash chose. Callers compare its class name.
        return shadowOf(s).getNextStartedActivity();
    }

    static String cls(Intent i) {
        // Throws NullPointerException when nothing was started.
        return i.getComponent().getClassName();
    }



    static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plus);
        // The date is formatted in the default locale and the time is appended as fixed text. That
        // matches the app's stored dates as long as the locale uses ASCII digits.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 00:00:00";
    }

    /**
     * Inserts one appointment row with a fixed title and description, using the given id, time
     * text and date.
     */
    static void appointment(SqliteStorage db, int id, String time, String date) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("Title", "Check-up");
        v.put("Description", "Room 2");
        v.put("Time", time);
        v.put("AppointmentDate", date);
        v.put("AppointmentId", id);
        db.insertMultiData(new ArrayList<>(Arrays.asList(v)), "Appointmentlist");
    }

    @Test
    public void newUserIsSentToLogin() {
        // A stored patient id and name without a completed login still lead to login, and the
        // splash screen resets the id to 0.
        AppSession.prefs().edit().putInt("patientId", 1001).putString("callName", "Anna").commit();
        assertEquals(ActivityLogin.class.getName(), cls(splash()));
        assertEquals(0, AppSession.prefs().getInt("patientId", -1));
    }

    @Test
    public void splashLeftWithBackOrRotatedRoutesAtMostOnce() {
        ActivityController<ActivitySplashScreen> left = Robolectric.buildActivity(ActivitySplashScreen.class).setup();
        // Back is pressed and the activity destroyed before the delay has passed. The delayed
        // routing must then start nothing.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull("Back leaves the app", shadowOf(left.get()).getNextStartedActivity());

        ActivityController<ActivitySplashScreen> turned = Robolectric.buildActivity(ActivitySplashScreen.class).setup();
        // recreate replaces the activity. The new instance, returned by get(), must start login
        // exactly once. The second poll must find the queue empty.
        turned.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(ActivityLogin.class.getName(), cls(shadowOf(turned.get()).getNextStartedActivity()));
        assertNull("one next screen", shadowOf(turned.get()).getNextStartedActivity());
    }

    @Test
    public void splashRoutesAReturningUser() throws Exception {
        SqliteStorage db = AppSession.loggedInPatient();
        // her sample appointments lie on fixed days; the reminder cases below set their own
        db.openReadWriteDatabase().execSQL("delete from Appointmentlist");
        // With a name set, loading finished and no appointment today, the splash goes straight to
        // audit sync.
        assertEquals(ActivityAuditSyn.class.getName(), cls(splash()));

        AppSession.prefs().edit().putString("callName", "").commit();
        // An empty name sends the user to the name prompt. The prompt is told it came from the
        // splash screen.
        Intent name = splash();
        assertEquals(Acticity_CallName.class.getName(), cls(name));
        assertEquals("splash", name.getStringExtra("frompage"));

        AppSession.prefs().edit().putString("loadingstage", "start").commit();
        // A loading stage still at "start" means the download never finished, so the splash sends
        // the user to login again.
        assertEquals(ActivityLogin.class.getName(), cls(splash()));

        // an appointment today: the reminder once, then audit sync
        AppSession.prefs().edit().putString("loadingstage", "end").putString("callName", "Anna").commit();
        // An appointment today makes the splash show a reminder first. The navigation extra names
        // audit sync as the screen that follows.
        appointment(db, 901, "09:00 AM", day(0));
        Intent msg = splash();
        assertEquals(ActivityShowMessage.class.getName(), cls(msg));
        assertEquals("auditSync", msg.getStringExtra("navigation"));
        assertTrue(msg.getStringExtra("message"), msg.getStringExtra("message")
                .startsWith("Anna, we have an appointment with the doctor today at 09:00 AM"));
        // The reminder is recorded as viewed for today, which keeps it from being shown again.
        assertEquals(1, db.getCDateViewedCategoryStatus(day(0), 2, 51));
        ActivityShowMessage shown = AppSession.open(ActivityShowMessage.class, msg);
        assertEquals(msg.getStringExtra("message"), text(shown, R.id.descMessage));
        // On the message screen, the arrow opens the screen named by the navigation extra.
        shown.findViewById(R.id.mainArrow).performClick();
        assertEquals(ActivityAuditSyn.class.getName(), cls(shadowOf(shown).getNextStartedActivity()));

        // tomorrow's appointment is shown only from 18:00 on
        appointment(db, 902, "11:00 AM", day(1));
        // Whether tomorrow's appointment interrupts depends on the hour the test runs: from 18:00
        // the reminder is expected, before that audit sync.
        boolean evening = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 18;
        assertEquals((evening ? ActivityShowMessage.class : ActivityAuditSyn.class).getName(), cls(splash()));
    }

    @Test
    public void loginStoresTheKeysAndOpensTheDownload() throws Exception {
        // start() returns the work folder of the server already running in this JVM. It only
        // starts one if none has been recorded.
        LocalServer.start();
        ActivityLogin login = AppSession.typeLogin(AppSession.USER, AppSession.PASSWORD);
        assertEquals(ActivityLoginSyn.class.getName(), cls(AppSession.nextStarted(login)));
        assertEquals("R4f9c2a71", AppSession.prefs().getString("randomID", ""));
        assertEquals("DK83b1e6", AppSession.prefs().getString("deviceKey", ""));
        assertEquals(1001, AppSession.prefs().getInt("patientId", 0));
        assertEquals("secret1", AppSession.prefs().getString("keyvalue", ""));
        assertEquals("start", AppSession.prefs().getString("loadingstage", ""));
        // A successful login also leaves the app's database file in its data directory.
        assertTrue(new File(AppSession.app().getApplicationInfo().dataDir, "databases/iRippleCARE16.sqlite").exists());

        // a user name with a space and a password with "/", "%" and "?" reach the server as typed
        File users = new File(LocalServer.start(), "users.json");
        // The new user is placed first in the users array by rewriting the text of the opening
        // bracket. The rest of the file stays as it was.
        Files.write(users.toPath(), new String(Files.readAllBytes(users.toPath()), StandardCharsets.UTF_8).replaceFirst("\"users\"\\s*:\\s*\\[",
                "\"users\": [{\"username\": \"patient 2\", \"password\": \"a/b%20c?d\", \"patientId\": 1001, \"randomID\": \"R2\", \"deviceKey\": \"DK2\"},")
                .getBytes(StandardCharsets.UTF_8));
        // The login must encode the space, "/", "%" and "?", so that the server can match these
        // exact strings.
        ActivityLogin special = AppSession.typeLogin("patient 2", "a/b%20c?d");
        assertEquals(ActivityLoginSyn.class.getName(), cls(AppSession.nextStarted(special)));
        assertEquals("R2", AppSession.prefs().getString("randomID", ""));
    }

    @Test
    public void loginRefusesBadInput() throws Exception {
        LocalServer.start();
        ActivityLogin wrong = AppSession.typeLogin(AppSession.USER, "nope");
        // The server's answer arrives asynchronously, so the test waits for the error text.
        assertTrue(AppSession.waitFor(() -> text(wrong, R.id.errorTxt).equals("Invalid username or password")));
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertEquals("", AppSession.prefs().getString("randomID", ""));

        // The three cases are an empty user, an empty password and a whitespace-only user. All of
        // them are refused before any request is made.
        for (String[] in : new String[][]{{"", AppSession.PASSWORD}, {AppSession.USER, ""}, {"  ", "x"}}) {
            ActivityLogin empty = AppSession.typeLogin(in[0], in[1]);
            assertEquals("Enter user name and password", text(empty, R.id.errorTxt));
        }
        // offline() is expected to make the login screen report no connection before contacting
        // the server.
        offline();
        ActivityLogin off = AppSession.typeLogin(AppSession.USER, AppSession.PASSWORD);
        assertEquals("No Internet Connection", text(off, R.id.errorTxt));
        assertNull(shadowOf(off).getNextStartedActivity());
    }

    @Test
    public void firstDownloadFillsTheDatabaseAndAsksTheName() throws Exception {
        Intent name = AppSession.loginAndDownload();
        // The name prompt is told it came from login, which affects where it goes after the name
        // is stored.
        assertEquals("login", name.getStringExtra("frompage"));
        SqliteStorage db = new SqliteStorage(AppSession.app());
        assertEquals("Menon", db.getPatientDetails().getLasttName());
        assertEquals(1, db.checkAppoinment("2026-12-22 00:00:00"));
        assertEquals("end", AppSession.prefs().getString("loadingstage", ""));
        // The survey data is extracted into the app's files directory during the download.
        assertTrue(new File(AppSession.app().getFilesDir(), "ExtractLoc/surveydata/survey.json").exists());
        // a load left unfinished sends her to login again: the download starts from a fresh database
        AppSession.prefs().edit().putString("loadingstage", "start").commit();
        // Logging in again after an unfinished load must not duplicate rows. The appointment count
        // stays at 1.
        AppSession.loginAndDownload();
        assertEquals(1, new SqliteStorage(AppSession.app()).checkAppoinment("2026-12-22 00:00:00"));
    }

    static JSONObject read(File f) throws Exception {
        // Reads the whole file as UTF-8 JSON.
        return new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    static void write(File f, JSONObject json) throws Exception {
        Files.write(f.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Puts before a list's records a copy of its first one with a field set to value (null: the field left out). */
    static void badRecordFirst(File f, String list, String field, Object value) throws Exception {
        JSONObject json = read(f);
        JSONArray rows = json.getJSONArray(list);
        // Round-tripping through toString makes a deep copy, so editing the copy leaves the
        // original first record unchanged.
        JSONObject bad = new JSONObject(rows.getJSONObject(0).toString());
        // JSONObject.NULL stores an explicit JSON null, while a null value removes the field
        // entirely.
        if (value == null) bad.remove(field); else bad.put(field, value);
        JSONArray all = new JSONArray().put(bad);
        for (int i = 0; i < rows.length(); i++) all.put(rows.get(i));
        write(f, json.put(list, all));
    }

    /**
     * Returns the first column of the first row as an int. The query must return at least one row.
     */
    static int count(SqliteStorage db, String sql) {
        Cursor c = db.openReadDatabase().rawQuery(sql, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void firstDownloadKeepsTheRecordsAfterABadOne() throws Exception {
        // The patient's folder inside the running server's work folder. The edits below change
        // what the next download receives.
        File dir = new File(LocalServer.start(), "patients/1001");
        try {
            // Each list now starts with a record whose key field is null or missing. The download
            // must skip that one record and keep loading the rest.
            badRecordFirst(new File(dir, "resultdata/appointment.json"), "appointmentData", "appointmentId", JSONObject.NULL);
            badRecordFirst(new File(dir, "resultdata/user.json"), "userData", "userAccountId", JSONObject.NULL);
            badRecordFirst(new File(dir, "resultdata/patientStageWorkflow.json"), "patStgWorkflowData", "currentEpisodeId", JSONObject.NULL);
            badRecordFirst(new File(dir, "resultdata/message.json"), "messageData", "sentBy", JSONObject.NULL);
            badRecordFirst(new File(dir, "resultdata/patientMedication.json"), "MedicationMaster", "medicationMasterId", JSONObject.NULL);
            badRecordFirst(new File(dir, "resultdata/patientFormMapping.json"), "hspPatientFormMappingData", "patientFormMappingId", null);
            File form = new File(dir, "surveydata/form.json"), survey = new File(dir, "surveydata/survey.json"),
                    docs = new File(dir, "resultdata/patientDocument.json");
            JSONObject json = read(form);
            // The same damage is applied inside nested arrays: a form product id is removed from a
            // form, and the scorable flag from a survey question.
            json.getJSONArray("formData").getJSONObject(2).getJSONArray("formMaster").getJSONObject(0).remove("formProductId");
            write(form, json);
            json = read(survey);
            json.getJSONArray("surveyDetail").getJSONObject(11).getJSONArray("surveyData").getJSONObject(0).remove("isScorable");
            write(survey, json);
            // the doctor's review as a JSON boolean
            json = read(docs);
            json.getJSONArray("DocumentData").getJSONObject(0).getJSONArray("Documents").getJSONObject(1).put("isDocterReview", true);
            write(docs, json);

            AppSession.loginAndDownload();
            SqliteStorage db = new SqliteStorage(AppSession.app());
            // Both valid appointments survive the bad record placed before them. The other counts
            // check the same for each list.
            assertEquals(2, count(db, "select count(*) from Appointmentlist where AppointmentId in (701, 702)"));
            assertEquals(4, count(db, "select count(*) from UserAccount"));
            assertEquals(1, count(db, "select count(*) from PatientStageWorkflow where PatientSWFId = 61"));
            assertEquals(2, count(db, "select count(*) from Message"));
            assertEquals(3, count(db, "select count(*) from medicationmaster"));
            assertEquals(2, count(db, "select count(*) from HspPatientFormMapping"));
            assertEquals(1, count(db, "select count(*) from Form where FormId = 402"));
            assertEquals(1, count(db, "select count(*) from Survey where SurveyId = 'RIPPLE2'"));
            // A JSON true for the doctor's review is stored as 1.
            assertEquals(1, count(db, "select doctorreviewed from documents where documentId = 1102"));
            // a care partner's creator is not his edit status
            assertEquals(0, count(db, "select isEditStatus from UserAccount where userAccountId = 2002"));
            // Every log message written so far is scanned for the patient's social security
            // number.
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                assertFalse("the social security number is not logged", String.valueOf(item.msg).contains("000-00-1001"));
            }
        } finally {
            // The server is restarted so the damaged files don't reach later tests.
            LocalServer.fresh();
        }
    }

    @Test
    public void failedDownloadResetsThePreferences() throws Exception {
        LocalServer.start();
        // These preferences look like a finished login, but with a random id the server can't
        // match, so the download fails.
        AppSession.prefs().edit().putString("randomID", "bad").putString("deviceKey", "key").putInt("patientId", 1001)
                .putString("fittype", "fitbit").putString("loadingstage", "start").commit();
        ActivityLoginSyn syn = AppSession.open(ActivityLoginSyn.class);
        assertTrue(AppSession.waitFor(() -> "Init Data Load Failed".equals(ShadowToast.getTextOfLatestToast())));
        // The concatenation is empty only if all three strings were reset to empty. Any key still
        // missing would add "x".
        assertEquals("", AppSession.prefs().getString("randomID", "x") + AppSession.prefs().getString("deviceKey", "x")
                + AppSession.prefs().getString("fittype", "x"));
        assertEquals(0, AppSession.prefs().getInt("patientId", -1));
        // The loading stage stays at "start", so the next launch goes back to login.
        assertEquals("start", AppSession.prefs().getString("loadingstage", ""));
        assertNull(shadowOf(syn).getNextStartedActivity());
    }

    @Test
    public void namePromptStoresTheName() throws Exception {
        Intent intent = AppSession.loginAndDownload();
        Acticity_CallName prompt = AppSession.open(Acticity_CallName.class, intent);
        // The header shows the patient's full name followed by an opening parenthesis. The stage
        // line contains "Week".
        assertTrue(text(prompt, R.id.patientName).startsWith("Asha Menon ("));
        assertTrue(text(prompt, R.id.patientSatge).contains("Week"));
        prompt.findViewById(R.id.mainArrow).performClick();
        // An empty name shows a toast and starts nothing.
        assertEquals("Name field is empty", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(prompt).getNextStartedActivity());
        ((EditText) prompt.findViewById(R.id.callingNameEdt)).setText("Anna");
        prompt.findViewById(R.id.mainArrow).performClick();
        assertEquals("Anna", AppSession.prefs().getString("callName", ""));
        // Coming from login, the prompt opens home. Coming from the splash screen, it opens audit
        // sync.
        assertEquals(Activity_home.class.getName(), cls(shadowOf(prompt).getNextStartedActivity()));

        Acticity_CallName fromSplash = AppSession.open(Acticity_CallName.class,
                new Intent(AppSession.app(), Acticity_CallName.class).putExtra("frompage", "splash"));
        ((EditText) fromSplash.findViewById(R.id.callingNameEdt)).setText("Ash");
        fromSplash.findViewById(R.id.mainArrow).performClick();
        assertEquals(ActivityAuditSyn.class.getName(), cls(shadowOf(fromSplash).getNextStartedActivity()));
    }

    @Test
    public void messageScreenShowsTheMessageUnderTheHeader() throws Exception {
        AppSession.loggedInPatient();
        // An empty navigation extra makes the arrow just close the message screen.
        ActivityShowMessage m = AppSession.open(ActivityShowMessage.class, new Intent(AppSession.app(), ActivityShowMessage.class)
                .putExtra("message", "That's good to know").putExtra("navigation", ""));
        assertEquals("That's good to know", text(m, R.id.descMessage));
        assertTrue(text(m, R.id.patientName).startsWith("Asha Menon"));
        m.findViewById(R.id.mainArrow).performClick();
        assertTrue(m.isFinishing());
        assertNull(shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void auditSyncBringsServerChangesThenHome() throws Exception {
        SqliteStorage db = AppSession.loggedInPatient();
        File f = new File(AppSession.serverPatientDir(), "auditdata/message.json");
        JSONObject json = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        // The first audit message is copied with a new id, random id and text, so the sync brings
        // in a message that was not stored yet.
        JSONObject row = new JSONObject(json.getJSONArray("messageData").getJSONObject(0).toString());
        row.put("messageId", 9604).put("randomId", "m-start-9604").put("description", "Audit news");
        json.getJSONArray("messageData").put(row);
        Files.write(f.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        // a sync without the profile answers or appointments keeps those she has
        File answers = new File(AppSession.serverPatientDir(), "auditdata/biographanswers.json");
        File appointments = new File(AppSession.serverPatientDir(), "auditdata/appointment.json");
        // The bytes are kept so the files can be restored once the sync has run without them.
        byte[] answersKept = Files.readAllBytes(answers.toPath()), appointmentsKept = Files.readAllBytes(appointments.toPath());
        answers.delete();
        appointments.delete();

        ActivityAuditSyn syn = AppSession.open(ActivityAuditSyn.class);
        // nextStarted waits for home to open, which means the sync has finished reading the
        // server's files.
        assertEquals(Activity_home.class.getName(), cls(AppSession.nextStarted(syn)));
        Files.write(answers.toPath(), answersKept);
        Files.write(appointments.toPath(), appointmentsKept);
        assertTrue(syn.isFinishing());
        List<String> titles = new ArrayList<>();
        for (message m : db.getMessageData()) titles.add(m.getDescription());
        assertTrue(titles.toString(), titles.contains("Audit news"));
        // The answers and appointments from the login remain, because the sync had nothing to
        // replace them with.
        assertEquals("Reading and walking##My husband Ravi##Meeting our baby", db.getQuestionAnswer(2001).getAnswers());
        assertEquals(2, db.getAppoinmentList().size());

        offline();
        // When offline, the sync reports no connection and still opens home.
        ActivityAuditSyn off = AppSession.open(ActivityAuditSyn.class);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity_home.class.getName(), cls(shadowOf(off).getNextStartedActivity()));
    }

    static Fragment body(Activity_home home) {
        // Idles first, so any pending fragment transaction has been committed.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.fragmentBodyContainer);
    }

    /**
     * Checks the fragment's class and its "navtype" argument, and that it is resumed with a view.
     */
    static void shows(Activity_home home, Class<?> cls, String navtype) {
        Fragment f = body(home);
        assertEquals(cls, f.getClass());
        assertEquals(navtype, f.getArguments().getString("navtype"));
        assertTrue(cls.getSimpleName(), f.isResumed() && f.getView() != null);
    }

    @Test
    public void homeShowsTheHeaderAndEverySection() throws Exception {
        AppSession.loggedInPatient();
        Activity_home home = AppSession.open(Activity_home.class);
        assertEquals("Asha Menon", text(home, R.id.homePatientName));
        assertTrue(text(home, R.id.homePatientStage).contains("TRIMESTER - Week"));
        shows(home, HomeFragment.class, "dashboard");

        // The navigation calls and the two expected arrays are matched by index, so all three must
        // keep the same order and length.
        Runnable[] nav = {home::myDiaryNavigation, home::tipsNavigation, home::tipsNavigationContent,
                home::myDocumentNavigation, home::activityBoardNavigation, home::documentListNavigation,
                home::careFamilNavigation, home::foodNutritionNavigation};
        Class<?>[] navShows = {MyDiaryFragment.class, TipsFragment.class, TipsFragment.class, MyDocumentsFragment.class,
                DocumentlistFragment.class, DocumentlistFragment.class, CareFamilyFragment.class, FoodNutritionFragment.class};
        String[] navtype = {"dashboard", "dashboard", "content", "dashboard", "dashboard", "content", "dashboard", "dashboard"};
        for (int i = 0; i < nav.length; i++) {
            nav[i].run();
            shows(home, navShows[i], navtype[i]);
        }

        Class<?>[] menu = {HomeFragment.class, MyDiaryFragment.class, MyProfileFragment.class, MessageFragment.class,
                CommunityGroupFragment.class, SupportFragment.class, DashboardFragment.class,
                VideoConferenceFragment.class, FeedBackFragment.class};
        for (int i = 0; i < menu.length; i++) {
            // Menu item ids 1 to 9 open these fragments in order, each with navtype "dashboard".
            assertTrue(shadowOf(home).clickMenuItem(i + 1));
            shows(home, menu[i], "dashboard");
        }
        home.updateHeader();
        assertEquals("Asha Menon", text(home, R.id.homePatientName));
        // refreshProfile is called on an instance that was never started. The test only passes if
        // that call doesn't throw.
        new Activity_home().refreshProfile();
    }
}
