/*
 * Robolectric tests that drive the patient diary's vitals, charts, sleep diary and Fitbit import
 * screens through the real activities, the app's SQLite store and a local HTTP server. Each test
 * calls AppSession.loggedInPatient first, then sets the "fittype" preference, then opens screens.
 * Background work is held back by pointing ShadowPausedAsyncTask at a list, so a test can check
 * the screen before the work runs and then run it by hand. The helpers share the paused main
 * looper, the shown-dialog list and the started-activity queue, so the order of clicks, idle calls
 * and assertions matters.
 */
package com.melsarel.solvedge.budapp.main;

import static com.melsarel.solvedge.budapp.main.AppSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Value;
import com.google.android.gms.fitness.result.DataReadResult;
import com.melsarel.solvedge.budapp.main.activityview.ActivityBloodPressureChart;
import com.melsarel.solvedge.budapp.main.activityview.ActivityConfirmFitDevice;
import com.melsarel.solvedge.budapp.main.activityview.ActivityHeartRateChart;
import com.melsarel.solvedge.budapp.main.activityview.ActivitySleepDiary;
import com.melsarel.solvedge.budapp.main.activityview.ActivityVitals;
import com.melsarel.solvedge.budapp.main.activityview.ActivityVitalschart;
import com.melsarel.solvedge.budapp.main.fitbitactivity.ActivityFitbitSleepDiary;
import com.melsarel.solvedge.budapp.main.fitbitactivity.ActivityFitbitVitals;
import com.melsarel.solvedge.budapp.main.fitbitactivity.ActivityFitbitmain;
import com.melsarel.solvedge.budapp.main.fitbitactivity.RedirectActivity;
import com.melsarel.solvedge.budapp.main.globaldata.GloabalData;
import com.melsarel.solvedge.budapp.main.home.Activity_home;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VitalsTest {
    /** Each test class starts from the server stand-in's own data, not what earlier classes uploaded. */
    @BeforeClass
    public static void freshServer() throws Exception {
        LocalServer.fresh();
    }

    /**
     * Runs every task queued on the paused main looper; clicks, dialog results and spinner
     * selections post their work there, so assertions made after them need this call first.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }


    /** The next screen started (the home screen's permission request is skipped). */
    private static Intent next(Activity a) {
        // Started intents are a queue that each read consumes, so the loop drops permission
        // requests and returns the first other intent, or null once the queue is empty.
        Intent i;
        do {
            i = Shadows.shadowOf(a).getNextStartedActivity();
        } while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
        return i;
    }

    /** Waits for the next screen a started, as the Fitbit sync opens it from the background. */
    private static Intent nextScreen(Activity a) {
        // A one-element array lets the lambda hand the found intent back, because a lambda can
        // only capture effectively final locals; storing it inside the condition keeps the intent
        // that ended the wait from being consumed and lost.
        Intent[] i = new Intent[1];
        AppSession.waitFor(() -> (i[0] = next(a)) != null);
        return i[0];
    }

    /**
     * Gives null when nothing was started; like next, it consumes the intent, so a second call
     * sees the screen started after it.
     */
    private static String started(Activity a) {
        Intent i = next(a);
        return i == null ? null : i.getComponent().getClassName();
    }

    /** My Diary as the home screen shows it. */
    private static Activity_home diary() {
        // The tiles the tests click belong to the diary section, so it is opened and its posted
        // work run before the home screen is returned.
        Activity_home home = AppSession.open(Activity_home.class);
        home.myDiaryNavigation();
        idle();
        return home;
    }

    /** Picks a day in the date picker the view opens and confirms it. */
    private static void pickDate(View opener, int y, int m, int d) {
        // The month is zero-based like Calendar's, so 11 picks the twelfth month. updateDate alone
        // changes nothing on screen; the positive button delivers the date to the screen's
        // listener, and the idle runs what that listener posts.
        opener.performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(y, m, d);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Waits for the screen's progress dialogs (Google Fit backfill, upload) to close. */
    private static void waitForDialogs(int count) {
        // Counts every dialog shown so far, so waiting for two passes only after the second one
        // has opened and the latest one has closed. waitFor gives false on timeout, which fails
        // the assertion.
        assertTrue(AppSession.waitFor(() -> ShadowDialog.getShownDialogs().size() >= count
                && !ShadowDialog.getLatestDialog().isShowing()));
    }

    /**
     * getDeclaredField sees only the class that declares the field, so the search climbs the
     * superclasses; the first match from the subclass upward wins, and NoSuchFieldException is
     * thrown when no class declares the name.
     */
    private static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The y values the chart (stand-in) was given. */
    private static List<Float> chartValues(View chart) throws Exception {
        // Reads the chart's data, then its first data set only, then each entry's y, keeping the
        // entries in the order the screen added them.
        Object set = ((List<?>) field(field(chart, "data"), "dataSets")).get(0);
        List<Float> out = new ArrayList<>();
        for (Object e : (List<?>) field(set, "entries")) {
            out.add((Float) field(e, "y"));
        }
        return out;
    }

    /**
     * The spinner lists months by position, and its selection callback runs on the looper, so the
     * idle is needed before the chart is read.
     */
    private static void selectMonth(Activity a, int pos) {
        ((Spinner) a.findViewById(R.id.stageCategory)).setSelection(pos);
        idle();
    }

    /**
     * Expects a query with one numeric column and one row, such as count(*), and reads column 0 of
     * the first row.
     */
    private static int count(SqliteStorage db, String sql) {
        android.database.Cursor c = db.openReadDatabase().rawQuery(sql, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /**
     * A negative answer leaves "fittype" unset and starts nothing; a positive one stores "fitbit",
     * opens ActivityFitbitmain and finishes the confirm screen. After that both tiles route by the
     * stored value.
     */
    @Test
    public void choosingABandStoresItAndTheTilesRouteByIt() throws Exception {
        AppSession.loggedInPatient();
        Activity_home home = diary();
        home.findViewById(R.id.vitalsContainer).performClick();
        assertEquals(ActivityConfirmFitDevice.class.getName(), started(home));

        ActivityConfirmFitDevice confirm = AppSession.open(ActivityConfirmFitDevice.class);
        confirm.findViewById(R.id.honorDevice).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The default "" stands for an absent key as well as an empty one, so this checks that
        // nothing usable was stored.
        assertEquals("", AppSession.prefs().getString("fittype", ""));
        assertNull(started(confirm));
        confirm.findViewById(R.id.fitbitDevice).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("fitbit", AppSession.prefs().getString("fittype", ""));
        assertEquals(ActivityFitbitmain.class.getName(), started(confirm));
        assertTrue(confirm.isFinishing());

        home.findViewById(R.id.sleepDiaryContainer).performClick();
        assertEquals(ActivityFitbitmain.class.getName(), started(home));
        // The sleep tile records "sleep" as the navigation name in the application object, which
        // the Fitbit screen can read after authorisation.
        assertEquals("sleep", ((GloabalData) home.getApplicationContext()).getNavigationName());

        // commit writes synchronously, so the next tile click already reads "honor".
        AppSession.prefs().edit().putString("fittype", "honor").commit();
        home.findViewById(R.id.vitalsContainer).performClick();
        assertEquals(ActivityVitals.class.getName(), started(home));
        assertEquals("vitals", ((GloabalData) home.getApplicationContext()).getNavigationName());
        home.findViewById(R.id.sleepDiaryContainer).performClick();
        assertEquals(ActivitySleepDiary.class.getName(), started(home));
    }

    @Test
    public void todaysVitalsShowTheDayAndOpenTheCharts() throws Exception {
        AppSession.loggedInPatient();
        AppSession.prefs().edit().putString("fittype", "honor").commit();
        List<Runnable> fetch = new ArrayList<>();
        // Queuing the task instead of running it lets the screen open with nothing loaded, which
        // is why "-" shows.
        ShadowPausedAsyncTask.overrideExecutor(fetch::add); // the Google Fit fetch waits
        ActivityVitals vitals = AppSession.open(ActivityVitals.class);
        assertEquals("-", text(vitals, R.id.cBurntTxt)); // nothing recorded today
        // The row goes in before the queued fetch runs, so the reads that follow the fetch find
        // it.
        ContentValues today = new ContentValues(); // today's row as the fetch writes it (the Fit stand-in reads none)
        today.put("createddate", ActivityVitals.getDate(Calendar.getInstance()) + " 00:00:00");
        today.put("caloriesburnt", 1420);
        today.put("stepscount", 3300);
        new SqliteStorage(vitals).insertMultiData(Collections.singletonList(today), "calories");
        // The executor is restored before the queued task runs, so the tasks it starts, such as
        // the upload, run normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
        assertEquals(1, fetch.size());
        fetch.get(0).run();
        waitForDialogs(2); // Google Fit backfill, then the upload
        assertEquals("1420", text(vitals, R.id.cBurntTxt));
        assertEquals("3300", text(vitals, R.id.stepTxt));
        assertEquals("-", text(vitals, R.id.heartRateValue));

        // The values expected for the picked day come from what the logged-in patient's store
        // already holds for it.
        pickDate(vitals.findViewById(R.id.calIconBtn), 2026, 11, 15);
        assertEquals("15 Dec, 2026", text(vitals, R.id.dateStr));
        assertEquals("1950", text(vitals, R.id.cBurntTxt));
        assertEquals("6100", text(vitals, R.id.stepTxt));
        assertEquals("77", text(vitals, R.id.heartRateValue));
        assertEquals("121/79", text(vitals, R.id.bloodpressureValue));
        // Back one day; "-" means no blood pressure reading is stored for that day.
        vitals.findViewById(R.id.prevBtn).performClick();
        assertEquals("14 Dec, 2026", text(vitals, R.id.dateStr));
        assertEquals("1890", text(vitals, R.id.cBurntTxt));
        assertEquals("-", text(vitals, R.id.bloodpressureValue));
        assertEquals("74", text(vitals, R.id.heartRateValue));
        vitals.findViewById(R.id.nextBtn).performClick();
        assertEquals("6100", text(vitals, R.id.stepTxt));
        // Stored keys are zero-padded, so a picked day below ten must build the same padded key to
        // find this reading.
        ContentValues hr = new ContentValues();
        hr.put("hrvalue", 88);
        hr.put("hrtakendate", "2026-12-06 00:00:00");
        new SqliteStorage(vitals).insertMultiData(Collections.singletonList(hr), "HealthHeartrate");
        pickDate(vitals.findViewById(R.id.calIconBtn), 2026, 11, 6); // a day below 10
        assertEquals("88", text(vitals, R.id.heartRateValue));
        hr.put("hrvalue", 69);
        hr.put("hrtakendate", "2026-08-05 00:00:00");
        new SqliteStorage(vitals).insertMultiData(Collections.singletonList(hr), "HealthHeartrate");
        // Position 7 is the eighth month, so both month and day need padding here.
        pickDate(vitals.findViewById(R.id.calIconBtn), 2026, 7, 5); // month and day below 10
        assertEquals("69", text(vitals, R.id.heartRateValue));

        vitals.findViewById(R.id.calBurntContainer).performClick();
        Intent chart = next(vitals);
        assertEquals(ActivityVitalschart.class.getName(), chart.getComponent().getClassName());
        // The "vitaltype" extra picks which series the single chart screen draws; heart rate and
        // blood pressure open screens of their own.
        assertEquals("CALORIES BURN", chart.getStringExtra("vitaltype"));
        vitals.findViewById(R.id.stepsContainer).performClick();
        assertEquals("STEPS", next(vitals).getStringExtra("vitaltype"));
        vitals.findViewById(R.id.heartRateContainer).performClick();
        assertEquals(ActivityHeartRateChart.class.getName(), started(vitals));
        vitals.findViewById(R.id.bloodpressContainer).performClick();
        assertEquals(ActivityBloodPressureChart.class.getName(), started(vitals));
    }

    @Test
    public void stepsAndCaloriesChartShowTheChosenMonth() throws Exception {
        AppSession.loggedInPatient();
        Intent i = new Intent(AppSession.app(), ActivityVitalschart.class).putExtra("vitaltype", "STEPS");
        ActivityVitalschart steps = AppSession.open(ActivityVitalschart.class, i);
        assertEquals("STEPS", text(steps, R.id.hedTitle));
        // The spinner's first position has no data; position 5 is the month the patient's steps
        // are stored for.
        assertEquals(11, ((Spinner) steps.findViewById(R.id.stageCategory)).getCount()); // LMP month + 10
        idle();
        assertEquals(View.VISIBLE, steps.findViewById(R.id.noDataFoundContainer).getVisibility()); // Jul: none
        selectMonth(steps, 5); // Dec 2026
        assertEquals(View.GONE, steps.findViewById(R.id.noDataFoundContainer).getVisibility());
        // Entries follow the order of the days in the month, so the earlier day's 5200 comes
        // first.
        assertEquals(List.of(5200f, 6100f), chartValues(steps.findViewById(R.id.chart)));

        i.putExtra("vitaltype", "CALORIES BURN");
        ActivityVitalschart calories = AppSession.open(ActivityVitalschart.class, i);
        selectMonth(calories, 5);
        assertEquals(List.of(1890f, 1950f), chartValues(calories.findViewById(R.id.chart)));

        // On a device whose zone is plain GMT the spinner still names the months.
        TimeZone zone = TimeZone.getDefault();
        // The default zone is process-wide, so it is put back in finally; otherwise later tests
        // would run in GMT.
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
            Spinner months = AppSession.open(ActivityVitalschart.class, i).findViewById(R.id.stageCategory);
            // A null convertView makes the adapter inflate a fresh row, so the label is built
            // under the GMT default.
            View month = months.getAdapter().getView(5, null, months);
            assertEquals("Dec 2026", ((TextView) month.findViewById(R.id.stageLabel)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void heartRateChartTakesANewReadingAndUploadsIt() throws Exception {
        // loggedInPatient returns the store the screens write to, so the test can query it
        // directly.
        SqliteStorage db = AppSession.loggedInPatient();
        ActivityHeartRateChart hr = AppSession.open(ActivityHeartRateChart.class);
        selectMonth(hr, 5);
        assertEquals(List.of(74f, 77f), chartValues(hr.findViewById(R.id.chart)));

        hr.findViewById(R.id.addHearRateBtn).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        View save = add.findViewById(R.id.experienceBtn);
        EditText value = add.findViewById(R.id.heartRateValue);
        value.setText("81");
        // Save stays disabled until both a value and a date are present, and the check runs again
        // on each text change, as clearing the value shows.
        assertFalse("no date yet", save.isEnabled());
        pickDate(add.findViewById(R.id.calnderImg), 2026, 11, 16);
        // The date is shown as day-month-year here but stored as year-month-day with a midnight
        // time, as the query below expects.
        assertEquals("16-12-2026", ((EditText) add.findViewById(R.id.takenDate)).getText().toString());
        assertTrue(save.isEnabled());
        value.setText("");
        assertFalse("no value", save.isEnabled());
        value.setText("81");
        save.performClick();
        idle();

        assertEquals(1, count(db, "select count(*) from HealthHeartrate where hrvalue=81 and hrtakendate='2026-12-16 00:00:00'"));
        assertEquals(List.of(74f, 77f, 81f), chartValues(hr.findViewById(R.id.chart)));
        // The upload runs in the background, so the test polls the served file for the new row's
        // randomid; reading the file throws until it exists, and the catch turns that into "not
        // yet".
        String id = db.getHeartRateValue("2026-12-16 00:00:00", "").getRandomid();
        File served = new File(AppSession.serverPatientDir(), "resultdata/healthheartrate.json");
        assertTrue(AppSession.waitFor(() -> {
            try {
                return new String(Files.readAllBytes(served.toPath())).contains(id);
            } catch (Exception e) {
                return false;
            }
        }));
    }

    /**
     * One day as Google Fit sums it up (activity summaries bucketed by day): a point per activity
     * that spans the whole day, with the time spent in it, e.g. 109 (light sleep) for 2 hours.
     */
    private static DataReadResult fitDay(Calendar day, int... activityAndMillis) {
        // The point spans from the day's start to 23 hours 59 minutes later: 1439 × 60,000 =
        // 86,340,000 ms added to the start.
        DataType type = DataType.AGGREGATE_ACTIVITY_SUMMARY;
        List<com.google.android.gms.fitness.data.Field> fields = type.getFields(); // activity, duration, segments
        long start = day.getTimeInMillis();
        long end = start + (23 * 60 + 59) * 60_000L;
        List<DataPoint> points = new ArrayList<>();
        // The arguments are read in activity and duration pairs; an odd count makes
        // activityAndMillis[i + 1] throw. Each point gets a segment count of 1.
        for (int i = 0; i < activityAndMillis.length; i += 2) {
            Map<Object, Value> values = new HashMap<>();
            values.put(fields.get(0), value(activityAndMillis[i]));
            values.put(fields.get(1), value(activityAndMillis[i + 1]));
            values.put(fields.get(2), value(1));
            // The DataPoint, DataSource, DataSet and Bucket constructors used here are reached
            // through reflection rather than called directly.
            points.add(ReflectionHelpers.callConstructor(DataPoint.class, ClassParameter.from(DataType.class, type),
                    ClassParameter.from(long.class, start), ClassParameter.from(long.class, end),
                    ClassParameter.from(DataSource.class, ReflectionHelpers.callConstructor(DataSource.class,
                            ClassParameter.from(String.class, "com.google.android.apps.fitness"))),
                    ClassParameter.from(Map.class, values)));
        }
        DataSet set = ReflectionHelpers.callConstructor(DataSet.class, ClassParameter.from(DataType.class, type),
                ClassParameter.from(List.class, points));
        // One bucket holding the one data set, the shape a by-day read returns for a single day.
        DataReadResult result = new DataReadResult();
        result.getBuckets().add(ReflectionHelpers.callConstructor(Bucket.class,
                ClassParameter.from(List.class, Collections.singletonList(set))));
        return result;
    }

    private static Value value(int v) {
        return ReflectionHelpers.callConstructor(Value.class, ClassParameter.from(int.class, v));
    }

    @Test
    public void sleepDiaryShowsTheWeekAndTheDay() throws Exception {
        SqliteStorage db = AppSession.loggedInPatient();
        AppSession.prefs().edit().putString("fittype", "honor").commit();
        List<Runnable> backfill = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(backfill::add);
        // setup runs the screen through create, start and resume; with the executor overridden the
        // backfill stays queued, so its progress dialog is still up.
        ActivityController<ActivitySleepDiary> screen = Robolectric.buildActivity(ActivitySleepDiary.class).setup();
        Dialog updating = ShadowDialog.getLatestDialog();
        assertTrue(updating.isShowing());
        // turned while the Google Fit backfill runs: its dialog goes with the old window
        screen.recreate();
        assertFalse(updating.isShowing());
        ActivitySleepDiary sleep = screen.get();
        assertEquals(View.VISIBLE, sleep.findViewById(R.id.noTrackTxt).getVisibility());
        // a night for today is stored while the backfill runs (here Google Fit's stand-in has none
        // to give): the chart shows it once the backfill ends
        ContentValues night = new ContentValues();
        // The row is keyed to today in the default zone, the day the screen shows on opening.
        night.put("createddate", new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(new Date()));
        night.put("startTime", "2026-12-01 00:00:00");
        night.put("endTime", "2026-12-01 02:00:00");
        night.put("sleepType", "Light sleep");
        night.put("deviceType", "honor");
        night.put("randomid", "s-backfill");
        db.insertMultiData(Collections.singletonList(night), "sleep");
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The queued backfill runs only after the executor is restored, so any task it starts runs
        // at once.
        backfill.forEach(Runnable::run);
        waitForDialogs(2);
        assertEquals(View.GONE, sleep.findViewById(R.id.noTrackTxt).getVisibility());
        // Two hours of light sleep is shown with two decimals as 2.00.
        assertEquals("Light:2.00", text(sleep, R.id.trackTxt2));
        // The row is removed so it cannot show up on the days checked below.
        db.openReadWriteDatabase().execSQL("delete from sleep where randomid='s-backfill'");

        // A night early in a month as Google Fit sums the day up: each stage with its own time.
        Calendar fifth = Calendar.getInstance();
        // Clearing the milliseconds makes the start exactly midnight, so the point covers the
        // whole day.
        fifth.set(2026, Calendar.DECEMBER, 5, 0, 0, 0);
        fifth.set(Calendar.MILLISECOND, 0);
        // 2 × 3,600,000 ms is 2 hours of activity 109, shown as Light:2.00; 5,400,000 ms is 1.5
        // hours of activity 110, shown as Deep:1.50.
        sleep.printData(fitDay(fifth, 109, 2 * 3_600_000, 110, 5_400_000),
                ActivitySleepDiary.getDate(fifth) + " 00:00:00", ActivitySleepDiary.getDate(fifth) + " 23:59:00", "");
        // printData stores the day and the time without zero padding, so the row is matched as a
        // day of "5" and a time of "2:0:0".
        assertEquals(1, count(db, "select count(*) from sleep where createddate='2026-12-5 00:00:00' and sleepType='Light sleep' and sleepingTime='2:0:0'"));
        pickDate(sleep.findViewById(R.id.calIconBtn), 2026, 11, 5);
        assertEquals(View.GONE, sleep.findViewById(R.id.noTrackTxt).getVisibility());
        assertEquals("Light:2.00", text(sleep, R.id.trackTxt2));
        assertEquals("Deep:1.50", text(sleep, R.id.trackTxt1));

        pickDate(sleep.findViewById(R.id.calIconBtn), 2026, 11, 15);
        assertEquals(View.GONE, sleep.findViewById(R.id.noTrackTxt).getVisibility());
        assertEquals("Light:7.50", text(sleep, R.id.trackTxt2));
        assertEquals("Deep:0.00", text(sleep, R.id.trackTxt1));
        assertEquals("7.50", text(sleep, R.id.id1));
        // 93.75% is 7.5 of 8 hours: 7.5 / 8 = 0.9375.
        assertEquals("93.75%", text(sleep, R.id.id3));
        // Seven bars, one per day of the week; only the first two days hold a night, of 7.5 hours
        // each.
        assertEquals(List.of(7.5f, 7.5f, 0f, 0f, 0f, 0f, 0f), chartValues(sleep.findViewById(R.id.barchart)));
        sleep.findViewById(R.id.prevBtn).performClick();
        assertEquals("14 Dec, 2026", text(sleep, R.id.dateStr));
        assertEquals("Deep:7.50", text(sleep, R.id.trackTxt1));
        sleep.findViewById(R.id.nextBtn).performClick();
        assertEquals("Light:7.50", text(sleep, R.id.trackTxt2));
    }

    /** Follows the authorisation address ActivityFitbitmain opens, as the browser would: the redirect. */
    private static Intent authorise(Activity_home home, int tile) throws Exception {
        home.findViewById(tile).performClick();
        ActivityFitbitmain fitbit = AppSession.open(ActivityFitbitmain.class, next(home));
        Intent browser = next(fitbit);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Redirects are not followed, so the 302 and its Location header can be read; the Location
        // is the app's callback address carrying the code.
        HttpURLConnection c = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        String location = c.getHeaderField("Location");
        assertTrue(location, location.startsWith("budapp://fitbit/callback?code="));
        // Returns the intent the browser would deliver for that Location, ready to open
        // RedirectActivity with.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(location));
    }

    @Test
    public void fitbitImportOpensTheFitbitScreens() throws Exception {
        SqliteStorage db = AppSession.loggedInPatient();
        AppSession.prefs().edit().putString("fittype", "fitbit").commit();
        Activity_home home = diary();

        Intent back = authorise(home, R.id.vitalsContainer);
        // The sync runs in the background: the page is up until it ends.
        List<Runnable> sync = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(sync::add);
        // Opening the redirect page queues the sync instead of running it.
        RedirectActivity redirect = AppSession.open(RedirectActivity.class, back);
        ShadowPausedAsyncTask.overrideExecutor(null);
        assertEquals(1, sync.size());
        // While the sync waits, no screen starts and no calories row exists for the day it
        // imports.
        assertNull(next(redirect));
        assertEquals(0, count(db, "select count(*) from calories where createddate='2026-12-16 00:00:00'"));
        sync.get(0).run();
        // The sync starts the next screen from the background, so the test polls for it.
        Intent next = nextScreen(redirect);
        assertEquals(ActivityFitbitVitals.class.getName(), next.getComponent().getClassName());
        // One import writes calories, steps, heart rate and a sleep night, each checked by its
        // stored values.
        assertEquals(1, count(db, "select count(*) from calories where createddate='2026-12-16 00:00:00' and caloriesburnt=2010 and stepscount=7350"));
        assertEquals(6100, db.getCaloriesValue("2026-12-15 00:00:00", "").getStepCount());
        assertEquals(76, db.getHeartRateValue("2026-12-16 00:00:00", "").getHrvalue());
        assertEquals(1, count(db, "select count(*) from sleep where createddate='2026-12-16 00:00:00' and startTime='2026-12-15 22:50:00' and endTime='2026-12-16 06:20:00'"));

        ActivityFitbitVitals vitals = AppSession.open(ActivityFitbitVitals.class, next);
        idle();
        // Opening ActivityFitbitVitals shows no dialog at all, unlike ActivityVitals, whose
        // opening starts the Google Fit backfill.
        assertNull("no Google Fit backfill", ShadowDialog.getLatestDialog());
        pickDate(vitals.findViewById(R.id.calIconBtn), 2026, 11, 16);
        assertEquals("2010", text(vitals, R.id.cBurntTxt));
        assertEquals("7350", text(vitals, R.id.stepTxt));
        assertEquals("76", text(vitals, R.id.heartRateValue));

        // The sleep tile: a second import adds no copy of the night, then the Fitbit sleep diary.
        Intent again = authorise(home, R.id.sleepDiaryContainer);
        next = nextScreen(AppSession.open(RedirectActivity.class, again));
        assertEquals(ActivityFitbitSleepDiary.class.getName(), next.getComponent().getClassName());
        assertEquals(1, count(db, "select count(*) from sleep where createddate='2026-12-16 00:00:00'"));
        ActivityFitbitSleepDiary sleep = AppSession.open(ActivityFitbitSleepDiary.class, next);
        pickDate(sleep.findViewById(R.id.calIconBtn), 2026, 11, 16);
        assertEquals("Deep:7.50", text(sleep, R.id.trackTxt1));
        assertEquals("93.75%", text(sleep, R.id.id3));

        // A code the server has already traded gets no token: nothing is imported, and the Fitbit
        // screen opens on what is stored. So does a refused authorisation.
        int rows = db.getRowCount("calories");
        // Reopening with the same intent sends the already traded code again; the page still opens
        // the sleep diary, named by the "sleep" stored earlier, and finishes itself.
        RedirectActivity replay = AppSession.open(RedirectActivity.class, again);
        assertEquals(ActivityFitbitSleepDiary.class.getName(), nextScreen(replay).getComponent().getClassName());
        assertTrue(AppSession.waitFor(replay::isFinishing));
        assertEquals(rows, db.getRowCount("calories"));
        // The callback carries an error and no code, and leads to the same screen.
        RedirectActivity refused = AppSession.open(RedirectActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("budapp://fitbit/callback?error=access_denied")));
        assertEquals(ActivityFitbitSleepDiary.class.getName(), nextScreen(refused).getComponent().getClassName());
        assertEquals(rows, db.getRowCount("calories"));

        // The page opened without a redirect address stays, and its Back closes it.
        RedirectActivity bare = AppSession.open(RedirectActivity.class);
        idle();
        assertFalse(bare.isFinishing());
        bare.findViewById(R.id.backImg).performClick();
        assertTrue(bare.isFinishing());
    }
}
