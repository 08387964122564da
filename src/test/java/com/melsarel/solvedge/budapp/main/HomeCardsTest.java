/*
 * Drives the home screen's daily cards through clicks and dialog answers under Robolectric. The
 * cards are weight, nausea survey, sleep disturbance, medication, feel-today, tips, and bed and
 * wake-up time. Each test then checks which screen was started, which cards stay visible, the rows
 * in the local SQLite store and the JSON files the server side received. Helpers open the home
 * activity with a logged-in patient, read one column from the database, read an uploaded file and
 * answer a card's dialog. Upload is proven by polling until the server file holds the row's
 * RandomId and the local sync flag reads "0". Expected date keys and due labels are computed from
 * the clock at run time, so results can differ by hour and weekday.
 */
package com.melsarel.solvedge.budapp.main;

import static com.melsarel.solvedge.budapp.main.AppSession.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.melsarel.solvedge.budapp.main.activityview.ActivityAddSleep;
import com.melsarel.solvedge.budapp.main.activityview.ActivityMedication;
import com.melsarel.solvedge.budapp.main.activityview.ActivityShowMessage;
import com.melsarel.solvedge.budapp.main.activityview.ActivitySurvey;
import com.melsarel.solvedge.budapp.main.activityview.Activity_SleepTime;
import com.melsarel.solvedge.budapp.main.fragmentview.DocumentlistFragment;
import com.melsarel.solvedge.budapp.main.fragmentview.HomeFragment;
import com.melsarel.solvedge.budapp.main.fragmentview.TipsFragment;
import com.melsarel.solvedge.budapp.main.home.Activity_home;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * JUnit builds a new instance of this class for each test, so db starts null in every test and the
 * first home() call logs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {
    /** Each test class starts from the server stand-in's own data, not what earlier classes uploaded. */
    @BeforeClass
    public static void freshServer() throws Exception {
        LocalServer.fresh();
    }

    /**
     * Local store of the logged-in patient; it is set only by home(), so one() and the direct db
     * checks must run after a test's first home() call.
     */
    private SqliteStorage db;

    /**
     * Logs in at most once per test but opens a new home activity on every call; calling it a
     * second time rebuilds the cards from stored state, which is how the tests check that a card
     * stays hidden for the rest of the day.
     */
    private Activity_home home() throws Exception {
        if (db == null) {
            db = AppSession.loggedInPatient();
        }
        Activity_home home = AppSession.open(Activity_home.class);
        AppSession.waitFor(() -> true);
        return home;
    }

    /**
     * Builds the midnight key the app's tables are queried with, shifted by plusDays; Calendar.add
     * carries into month and year, so adding 1 on a month's last day yields the first of the next
     * month followed by " 00:00:00".
     */
    private static String dayKey(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plusDays);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 00:00:00";
    }

    /**
     * Card clicks and menu items replace the fragment in the body container, so tests call this
     * after each such action to see which fragment is now there.
     */
    private static Fragment body(Activity_home home) {
        AppSession.waitFor(() -> true);
        return home.getSupportFragmentManager().findFragmentById(R.id.fragmentBodyContainer);
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both read as hidden; the id must exist
     * in the current layout, or findViewById returns null and the call throws.
     */
    private static boolean shown(Activity_home home, int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns column 0 of the first matching row, or null when nothing matches; further rows are
     * ignored, and the cursor is closed in finally even when getString throws.
     */
    private String one(String sql, String... args) {
        Cursor c = db.openReadDatabase().rawQuery(sql, args);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * A missing file reads as an empty string, so the polling conditions built on contains simply
     * stay false until the upload has written the file.
     */
    private static String serverFile(String name) throws Exception {
        File f = new File(AppSession.serverPatientDir(), "resultdata/" + name);
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
    }


    /**
     * The click on the container must raise an AlertDialog; if none was shown,
     * getLatestAlertDialog gives null and getButton throws. The dialog is returned so callers
     * could inspect it after the button press.
     */
    private static AlertDialog answer(Activity_home home, int container, int button) {
        home.findViewById(container).performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(button).performClick();
        return d;
    }

    @Test
    public void savedWeightHidesCardAndIsUploaded() throws Exception {
        Activity_home home = home();
        assertTrue(shown(home, R.id.weightCardView));
        View save = home.findViewById(R.id.saveBtn);
        EditText weight = home.findViewById(R.id.weightValEdt);
        // The button starts disabled and must follow every edit: enabled for "63.4", disabled
        // again for "", so only a non-empty value can be saved.
        assertFalse("no value, no save", save.isEnabled());
        weight.setText("63.4");
        assertTrue(save.isEnabled());
        weight.setText("");
        assertFalse(save.isEnabled());
        weight.setText("63.4");
        save.performClick();
        assertFalse(shown(home, R.id.weightCardView));
        // The row is found by value and today's key; its RandomId is the identifier that is then
        // looked for in the uploaded JSON.
        String rid = one("select RandomId from HealthWeight where WeightValue='63.4' and MeasurmentDate=?", dayKey(0));
        assertNotNull(rid);
        // Read errors are turned into false so that a file that is absent or being written just
        // makes waitFor try again.
        assertTrue("weight reaches the server", AppSession.waitFor(() -> {
            try {
                String f = serverFile("healthWeight.json");
                return f.contains(rid) && f.contains("63.4");
            } catch (Exception e) {
                return false;
            }
        }));
        // isSync reads "0" only after upload; offlineSavesStayLocal shows it staying "1" when the
        // network is down.
        assertTrue("sync flag cleared", AppSession.waitFor(() ->
                "0".equals(one("select isSync from HealthWeight where RandomId=?", rid))));
        // A freshly opened home reads the saved weight for today and must keep the card hidden.
        assertFalse("card stays hidden today", shown(home(), R.id.weightCardView));
    }

    @Test
    public void nauseaAndSleepDisturbanceCheckIns() throws Exception {
        Activity_home home = home();
        assertTrue(shown(home, R.id.surveyCardView));
        // A positive answer on the nausea card must start ActivitySurvey carrying survey id
        // RIPPLE1 and key 325, and hide the card.
        answer(home, R.id.surveyContainer, DialogInterface.BUTTON_POSITIVE);
        Intent survey = AppSession.nextStarted(home);
        assertEquals(ActivitySurvey.class.getName(), survey.getComponent().getClassName());
        assertEquals("RIPPLE1", survey.getStringExtra("surveyid"));
        assertEquals(325, survey.getIntExtra("surveyPK", 0));
        assertFalse(shown(home, R.id.surveyCardView));

        assertTrue(shown(home, R.id.sleepDistrubanceCardView));
        // A negative answer starts the message screen with the user's name in the text and hides
        // the card.
        answer(home, R.id.sleepDisContainer, DialogInterface.BUTTON_NEGATIVE);
        Intent msg = AppSession.nextStarted(home);
        assertEquals(ActivityShowMessage.class.getName(), msg.getComponent().getClassName());
        assertEquals("That’s good to know, Anna. Hope your day is awesome too!", msg.getStringExtra("message"));
        assertFalse(shown(home, R.id.sleepDistrubanceCardView));
        // performClick still works on the now-hidden container, so the positive branch is reached
        // as well and must start the second survey, RIPPLE2 with key 326.
        answer(home, R.id.sleepDisContainer, DialogInterface.BUTTON_POSITIVE);
        survey = AppSession.nextStarted(home);
        assertEquals("RIPPLE2", survey.getStringExtra("surveyid"));
        assertEquals(326, survey.getIntExtra("surveyPK", 0));

        // On reopening, both answered cards stay hidden, while medication and feel-today,
        // untouched here, are still offered.
        Activity_home again = home();
        assertFalse("seen today", shown(again, R.id.surveyCardView));
        assertFalse(shown(again, R.id.sleepDistrubanceCardView));
        assertTrue(shown(again, R.id.medicationCardView));
        assertTrue("feel-today not answered", shown(again, R.id.ActivityCardView));
    }

    @Test
    public void medicationFeelTodayAndTipCardsOpenTheirScreens() throws Exception {
        Activity_home home = home();
        home.findViewById(R.id.medicationContainer).performClick();
        // Robolectric records started activities instead of launching them, so nextStarted only
        // reveals which screen the card asked for.
        assertEquals(ActivityMedication.class.getName(), AppSession.nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.tipsContainer).performClick();
        assertTrue(body(home) instanceof TipsFragment);

        // Menu item 1 must bring back HomeFragment, which rebuilds the cards and so reflects what
        // was just viewed.
        shadowOf(home).clickMenuItem(1);
        assertTrue(body(home) instanceof HomeFragment);
        assertFalse("medication seen", shown(home, R.id.medicationCardView));
        assertFalse("tip seen", shown(home, R.id.tipsCardView));
        assertTrue(shown(home, R.id.ActivityCardView));
        home.findViewById(R.id.ActivityContainer).performClick();
        assertTrue(body(home) instanceof DocumentlistFragment);
        // Opening feel-today must leave a viewed entry for today's key; the count for that key
        // with argument 2 has to be positive.
        assertTrue(db.getCDateViewedStatus(dayKey(0), 2) > 0);
        shadowOf(home).clickMenuItem(1);
        assertTrue(body(home) instanceof HomeFragment);
        assertFalse("feel-today seen", shown(home, R.id.ActivityCardView));
        // Viewing other cards must not hide the nausea card, which is only hidden by answering it.
        assertTrue("nausea not answered", shown(home, R.id.surveyCardView));
    }

    @Test
    public void bedAndWakeUpTimesAreRecordedAndUploaded() throws Exception {
        Activity_home home = home();
        // From 18:00 on, the bed card applies to the next day's key. For example, at 19:00 evening
        // is true and bedKey is dayKey(1); at 09:00 it is today's key.
        boolean evening = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 18;
        String bedKey = dayKey(evening ? 1 : 0);
        assertEquals(0, db.getGoSleepStatus(bedKey));
        home.findViewById(R.id.goBedContainer).performClick();
        Intent bed = AppSession.nextStarted(home);
        assertEquals(ActivityAddSleep.class.getName(), bed.getComponent().getClassName());
        assertEquals("gosleep", bed.getStringExtra("sleeptype"));
        // The recorded intent is opened explicitly so the sleep screen really runs with the
        // "gosleep" extra.
        ActivityAddSleep addSleep = AppSession.open(ActivityAddSleep.class, bed);
        TimePicker picker = addSleep.findViewById(R.id.sleepTimePicker);
        // 22:30 is set here so the stored startTime can be checked to end with " 22:30:00" below.
        picker.setHour(22);
        picker.setMinute(30);
        addSleep.findViewById(R.id.saveBtn).performClick();
        assertTrue(AppSession.waitFor(addSleep::isFinishing));
        assertEquals(1, db.getGoSleepStatus(bedKey));
        // Saving bed time alone must leave the wake-up status for the same key at 0.
        assertEquals(0, db.getWakeupStatus(bedKey));
        String rid = one("select randomid from sleep where createddate=?", bedKey);
        assertTrue("uploaded", AppSession.waitFor(() -> {
            try {
                return serverFile("patientSleep.json").contains(rid);
            } catch (Exception e) {
                return false;
            }
        }));
        assertTrue(AppSession.waitFor(() -> "0".equals(one("select issync from sleep where randomid=?", rid))));

        home.findViewById(R.id.walkUpContainer).performClick();
        Intent wake = AppSession.nextStarted(home);
        assertEquals("walkup", wake.getStringExtra("sleeptype"));
        ActivityAddSleep addWake = AppSession.open(ActivityAddSleep.class, wake);
        ((TimePicker) addWake.findViewById(R.id.sleepTimePicker)).setHour(6);
        addWake.findViewById(R.id.saveBtn).performClick();
        assertTrue(AppSession.waitFor(addWake::isFinishing));
        // Wake-up is checked against today's key, and checkSleep must count exactly one row there,
        // so the wake time must not add a second row for the night.
        assertEquals(1, db.getWakeupStatus(dayKey(0)));
        assertEquals("one row per night", 1, db.checkSleep(dayKey(0)));
        assertTrue(one("select startTime from sleep where createddate=?", bedKey).endsWith(" 22:30:00"));

        Activity_home again = home();
        assertFalse(shown(again, R.id.walkUpCardView));
        assertFalse(shown(again, R.id.goBedCardView));
    }

    @Test
    public void mondayFeedbackDialog() throws Exception {
        // On a Monday, with the "feedback" preference set to "no", home shows the feedback dialog
        // on its own. On other days no dialog may appear on opening, so the private
        // showCustomDialog is called through reflection to test the same dialog.
        boolean monday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
        if (monday) {
            AppSession.prefs().edit().putString("feedback", "no").commit();
        }
        Activity_home home = home();
        AlertDialog shownByRule = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (!monday) {
            assertNull("only on Mondays", shownByRule);
            assertEquals("no", AppSession.prefs().getString("feedback", ""));
            // getDeclaredMethod reaches the private method, and setAccessible is required before
            // invoke or the call is refused.
            Method show = HomeFragment.class.getDeclaredMethod("showCustomDialog", View.class);
            show.setAccessible(true);
            show.invoke(body(home), home.findViewById(R.id.fragmentBodyContainer));
        }
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        View next = d.findViewById(R.id.experienceBtn);
        EditText comment = d.findViewById(R.id.commentEdt);
        // Next stays disabled until the comment is non-empty and turns off again when it is
        // cleared.
        assertFalse(next.isEnabled());
        comment.setText("Lovely app");
        assertTrue(next.isEnabled());
        comment.setText("");
        assertFalse("comment needed", next.isEnabled());
        comment.setText("Lovely app");
        // Choosing baby4 sets the experience value that appears as 4 in the saved row.
        d.findViewById(R.id.baby4).performClick();
        next.performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.feedbackForm2).getVisibility());
        View submit = d.findViewById(R.id.recomSbt);
        assertFalse("score needed", submit.isEnabled());
        ((ViewGroup) d.findViewById(R.id.recommendValue)).getChildAt(8).performClick();
        submit.performClick();
        assertFalse(d.isShowing());
        // SQLite's || joins the three columns into one string, so a single one() call checks
        // experience, comment and score together.
        assertEquals("4|Lovely app|9", one("select expvalue||'|'||comment||'|'||recommend from feedback where comment='Lovely app'"));
        // Submitting flips the preference to "yes", which stops the Monday rule from showing the
        // dialog again.
        assertEquals("yes", AppSession.prefs().getString("feedback", ""));
        assertTrue("uploaded", AppSession.waitFor(() -> "0".equals(one("select sync from feedback where comment='Lovely app'"))));
    }

    @Test
    public void dueLabelsGreetingAndStage() throws Exception {
        Activity_home home = home();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The labels depend on the clock. At 20:00, weight and tips read "Overdue" and bed reads
        // "Due"; medication switches only at 22:00, so it still reads "Due".
        String day = hour < 18 ? "Due" : "Overdue";
        assertEquals(day, ((TextView) home.findViewById(R.id.weightDue)).getText().toString());
        assertEquals(day, ((TextView) home.findViewById(R.id.tipstDue)).getText().toString());
        assertEquals("bed card reversed", hour < 18 ? "Overdue" : "Due",
                ((TextView) home.findViewById(R.id.goBedDue)).getText().toString());
        assertEquals(hour < 22 ? "Due" : "Overdue", ((TextView) home.findViewById(R.id.mediDue)).getText().toString());
        assertEquals("Hi Anna", ((TextView) home.findViewById(R.id.mummaTxt)).getText().toString());
        // The day count comes from the same db method applied to the stored LMP and must be
        // positive, since it is embedded in the stage text.
        long days = db.differenceTwoDays(db.getPatientStageWorkFlow().getLmp());
        assertTrue(days > 0);
        assertEquals("I am " + days + " days old, am at the size of a strawberry.",
                ((TextView) home.findViewById(R.id.stageDesc)).getText().toString());

        Activity_SleepTime sleepTime = AppSession.open(Activity_SleepTime.class);
        assertNotNull(sleepTime.findViewById(android.R.id.content));
        // The sleep-time screen must open with exactly one child view under the content root.
        assertEquals(1, ((ViewGroup) sleepTime.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void offlineSavesStayLocal() throws Exception {
        Activity_home home = home();
        // offline() is called after home has opened, so the saves below run while the network is
        // down.
        offline();
        ((EditText) home.findViewById(R.id.weightValEdt)).setText("70");
        home.findViewById(R.id.saveBtn).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // An unsent weight keeps isSync at "1", the opposite of the synced state checked above.
        assertEquals("1", one("select isSync from HealthWeight where WeightValue='70'"));

        // The wake-up screen is opened from a hand-built intent with only the sleep type, not from
        // the card click.
        Intent wake = new Intent(AppSession.app(), ActivityAddSleep.class).putExtra("sleeptype", "walkup");
        ActivityAddSleep addWake = AppSession.open(ActivityAddSleep.class, wake);
        addWake.findViewById(R.id.saveBtn).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(addWake.isFinishing());
        // endTime != '' picks today's row that the wake-up save wrote; it must stay unsynced while
        // the activity still finishes.
        assertEquals("1", one("select issync from sleep where createddate=? and endTime!=''", dayKey(0)));
    }
}
