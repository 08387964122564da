/*
 * Robolectric tests for the diary screens: the dashboard, calendar, medication, allergies, food
 * diary, weight and blood pressure. Before each test a patient is logged in, and the SqliteStorage
 * that login returns is kept in the static db. The static helpers use that db to seed, clear and
 * query local tables. Other helpers find views by id in an activity or a view, run the main looper
 * so that posted work takes effect, and poll either the local sync flags or the server's
 * per-patient result JSON files until an upload shows up. Each test drives a screen the way a user
 * would, then checks the views, toasts, dialogs and started intents, and finally the rows stored
 * on the device and on the server.
 */
package com.melsarel.solvedge.budapp.main;

import static com.melsarel.solvedge.budapp.main.AppSession.*;
import static com.melsarel.solvedge.budapp.main.R.id.*;
import static org.junit.Assert.*;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.solvedge.budapp.main.activityview.*;
import com.melsarel.solvedge.budapp.main.fragmentview.*;
import com.melsarel.solvedge.budapp.main.home.Activity_home;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;

import org.joda.time.*;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.BooleanSupplier;


/**
 * Under Robolectric, activities, dialogs, toasts and the main looper are shadows inside the JVM.
 * Anything the app posts to the looper only runs when a helper idles it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDiaryTest {
    /** Each test class starts from the server stand-in's own data, not what earlier classes uploaded. */
    @BeforeClass
    public static void freshServer() throws Exception {
        // LocalServer.fresh stops any server process started earlier in this JVM and waits until
        // port 8765 is closed. It then starts a new process with a new temporary work folder and
        // waits up to about 30 seconds for the port to answer.
        LocalServer.fresh();
    }

    /**
     * This field is shared by the test methods and the static helpers. It is replaced before every
     * test, and again inside the weight test after a second login, so the helpers always use the
     * latest storage.
     */
    static SqliteStorage db;

    @Before
    public void login() throws Exception {
        // This runs before each test, so every test starts logged in, whatever the previous test
        // did to the preferences.
        db = loggedInPatient();
    }

    /**
     * Returns the local midnight of today plus offset days, in the shape the app's date columns
     * hold. Calendar.add rolls over month and year ends, so day(-1) on the first of a month gives
     * the last day of the month before.
     */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        // Locale.ENGLISH keeps the digits and separators the same whatever the default locale is.
        return new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.ENGLISH).format(c.getTime());
    }

    /**
     * Runs every main-looper task that is due now. Adapter updates, fragment transactions and
     * listeners the app posts are only seen after this.
     */
    static void idle() { Shadows.shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * The cast is unchecked: the caller's target type decides it, and a wrong type fails with
     * ClassCastException at the call. Anything other than an Activity must be a View. An id that
     * is not found gives null, and the helpers that use the result then throw
     * NullPointerException.
     */
    static <T extends View> T v(Object w, int id) {
        return (T) (w instanceof Activity ? ((Activity) w).findViewById(id) : ((View) w).findViewById(id));
    }

    static boolean shown(Object w, int id) { return v(w, id).getVisibility() == View.VISIBLE; }
    static boolean on(Object w, int id) { return v(w, id).isEnabled(); }

    /**
     * Pops the next started intent from the shadow's queue, so each call consumes one intent. If
     * nothing was started, the comparison is against null and the assertion fails, showing the
     * expected class name.
     */
    static void opened(Activity from, Class<?> screen) {
        Intent i = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i == null ? null : i.getComponent().getClassName());
    }

    /**
     * Reads the chart's data through reflection: its "data" field, then that object's "dataSets"
     * list, the set at the given index, and finally that set's "entries" list. The field names
     * must match the chart classes' internal fields.
     */
    static List<?> points(View chart, int set) {
        List<?> sets = ReflectionHelpers.getField(ReflectionHelpers.getField(chart, "data"), "dataSets");
        return ReflectionHelpers.getField(sets.get(set), "entries");
    }

    /**
     * The generic return of ReflectionHelpers is unboxed to float, so the point's "y" field must
     * hold a Float.
     */
    static float y(Object point) { return ReflectionHelpers.getField(point, "y"); }
    static void click(Object w, int id) { v(w, id).performClick(); }
    /**
     * setChecked and setText fire the checked-change listeners and text watchers just as user
     * input does, which is how the screens' validation gets triggered.
     */
    static void check(Object w, int id, boolean on) { ((CompoundButton) v(w, id)).setChecked(on); }
    static void type(Object w, int id, String t) { ((EditText) v(w, id)).setText(t); }

    static void select(Object w, int id, int pos) {
        ((Spinner) v(w, id)).setSelection(pos);
        // Idling after setSelection lets any selection work queued on the main looper run before
        // the caller asserts anything.
        idle();
    }

    /** The drawable resource a row's background was made from, 0 for none. */
    static int background(View row) {
        // Robolectric's drawable shadow records the resource id a drawable was inflated from, so a
        // row's background can be compared with R.drawable constants.
        android.graphics.drawable.Drawable d = v(row, bgContainer).getBackground();
        return d == null ? 0 : Shadows.shadowOf(d).getCreatedFromResId();
    }

    static String text(Object w, int id) { return ((TextView) v(w, id)).getText().toString(); }
    /**
     * Navigation replaces the fragment in this container, but the change is only visible after
     * idle().
     */
    static Fragment body(Activity_home h) { return h.getSupportFragmentManager().findFragmentById(fragmentBodyContainer); }

    static View row(RecyclerView rv, int i) {
        // Idling first lets a pending RecyclerView layout run. findViewByPosition returns null for
        // positions that have not been laid out.
        idle();
        return rv.getLayoutManager().findViewByPosition(i);
    }

    static void uploaded(String table, String flag) {
        // A row whose flag is 1 is still waiting to be uploaded, as the refused-upload case in the
        // weight test shows. one() returns the count as a string, hence the comparison with "0".
        // The table and flag names go into the SQL text as written, so they must be plain
        // identifiers.
        BooleanSupplier done = () -> "0".equals(one("select count(*) from " + table + " where " + flag + "=1"));
        // Chaining three waitFor calls triples the time allowed before the assertion fails.
        assertTrue(table + " uploaded", waitFor(done) || waitFor(done) || waitFor(done));
    }

    /**
     * Deletes every row of the table directly in the writable database, bypassing the app's own
     * delete methods.
     */
    static void clear(String table) { db.openReadWriteDatabase().execSQL("delete from " + table); }

    /**
     * Opens the screen's date dialog by clicking the icon, then calls the dialog's date-set
     * listener directly with today plus offset days. When dayOfMonth is positive, only the day of
     * that month is replaced. For example, pick(icon, 10, 0) gives ten days ahead, and pick(icon,
     * 0, 5) gives the 5th of the current month.
     */
    static void pick(View icon, int offset, int dayOfMonth) {
        icon.performClick();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        if (dayOfMonth > 0) c.set(Calendar.DATE, dayOfMonth);
        // The latest dialog must be a DatePickerDialog, otherwise the cast throws.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, which is what onDateSet expects, so no adjustment is
        // needed.
        Shadows.shadowOf(d).getOnDateSetListenerCallback().onDateSet(d.getDatePicker(), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
    }

    /**
     * Clicks every tab whose first child's text equals the label exactly. Each child of the tab
     * bar must be a ViewGroup whose first child is a TextView.
     */
    static void tap(ViewGroup tabs, String label) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ViewGroup t = (ViewGroup) tabs.getChildAt(i);
            if (((TextView) t.getChildAt(0)).getText().toString().equals(label)) t.performClick();
        }
    }

    static JSONObject serverRow(String file, String list, String key, String value) throws Exception {
        File f = new File(serverPatientDir(), "resultdata/" + file);
        // A one-slot array lets the lambda store its match. The loop keeps the last matching
        // object, and a match found on an earlier poll is kept.
        JSONObject[] found = new JSONObject[1];
        BooleanSupplier has = () -> {
            try {
                JSONArray a = new JSONObject(new String(Files.readAllBytes(f.toPath()), "UTF-8")).getJSONArray(list);
                for (int i = 0; i < a.length(); i++)
                    if (value.equals(String.valueOf(a.getJSONObject(i).opt(key)))) found[0] = a.getJSONObject(i);
            } catch (Exception ignored) {
            }
            return found[0] != null;
        };
        assertTrue("server holds " + key + "=" + value, waitFor(has) || waitFor(has) || waitFor(has));
        return found[0];
    }

    /**
     * Returns the first column of the first row as a string, or null when there are no rows. The
     * args bind the ? placeholders in order, and try-with-resources closes the cursor.
     */
    static String one(String sql, String... args) {
        try (Cursor c = db.openReadWriteDatabase().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * The arguments alternate between a column name and a value. An odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    static void insert(String table, Object... kv) {
        ContentValues cv = new ContentValues();
        // Every value is stored as String.valueOf(value), so numbers arrive as text and SQLite's
        // column affinity converts them.
        for (int i = 0; i < kv.length; i += 2) cv.put((String) kv[i], String.valueOf(kv[i + 1]));
        db.insertMultiData(Collections.singletonList(cv), table);
    }

    @Test
    public void diaryDashboardShowsWeekGreetingTilesAndArrows() throws Exception {
        // 101 days is 14 full weeks (98 days) plus 3 days, which is where the expected "14 weeks
        // and 3 days" comes from.
        lmpDaysAgo(101);
        Activity_home h = open(Activity_home.class);
        h.myDiaryNavigation();
        idle();
        View f = body(h).getView();
        assertEquals("I am 14 weeks and 3 days old, am at the size of a strawberry.", text(f, stageDesc));
        assertEquals("Hi Anna", text(f, mummaTxt));
        assertTrue(shown(f, dashContainer));
        // The main arrow swaps the dashboard panel for the list of tiles.
        click(f, mainArrow);
        assertTrue(shown(f, listContainer));
        int[] tiles = {calenderContainer, medicationContainer, weightContainer, BpContainer};
        Class<?>[] screens = {ActivityCalendar.class, ActivityMedication.class, ActivityWeightTracker.class, ActivityBloodPressure.class};
        for (int i = 0; i < tiles.length; i++) {
            // Each tile starts an activity. opened() consumes that intent, so the next round only
            // sees its own.
            v(f, tiles[i]).performClick();
            opened(h, screens[i]);
        }
        int[] arrows = {foodContainer, leftArrow, rightArrow};
        Class<?>[] next = {FoodNutritionFragment.class, CareFamilyFragment.class, TipsFragment.class};
        for (int i = 0; i < 3; i++) {
            // Each arrow replaces the diary fragment, so the test navigates back to the diary
            // before trying the next arrow.
            h.myDiaryNavigation();
            idle();
            click(body(h).getView(), arrows[i]);
            idle();
            assertEquals(next[i], body(h).getClass());
        }
    }

    @Test
    public void calendarListsAppointmentsOrNoData() throws Exception {
        ActivityCalendar cal = open(ActivityCalendar.class);
        RecyclerView rv = v(cal, appoinmentList);
        // The two rows come from the appointments the login loaded for this patient.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Anatomy scan", text(row(rv, 0), appoinmentTitle));
        assertFalse(shown(cal, noDataFoundContainer));
        TimeZone zone = TimeZone.getDefault();
        try {
            // A zone where it is now 06:xx: an appointment at 12:30 PM today is still ahead.
            long hour = System.currentTimeMillis() / 3600000 % 24;
            // The current UTC hour is the milliseconds since the epoch divided by 3600000, modulo
            // 24. An offset of 6 minus that hour puts local time at 06:xx. For example, at UTC 14
            // the zone becomes "GMT-08:00". %+03d always prints a sign and two digits.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ENGLISH, "GMT%+03d:00", 6 - hour)));
            clear("Appointmentlist");
            // Yesterday's 10:30 AM is already past. Today's 12:30 PM is still ahead at 06:xx, but
            // only if PM is read as noon.
            insert("Appointmentlist", "Title", "Anatomy scan", "Time", "10:30 AM", "AppointmentDate", day(-1), "AppointmentId", 801);
            insert("Appointmentlist", "Title", "Glucose test", "Time", "12:30 PM", "AppointmentDate", day(0), "AppointmentId", 802);
            rv = v(open(ActivityCalendar.class), appoinmentList);
            assertEquals(R.drawable.finishedappoinment, background(row(rv, 0)));
            assertEquals("12:30 PM is noon, not midnight", 0, background(row(rv, 1)));
            View finished = row(rv, 0);
            ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(rv.getChildViewHolder(finished), 1); // the row recycled
            assertEquals("Glucose test", text(finished, appoinmentTitle));
            assertEquals(0, background(finished));
        } finally {
            // The zone is restored even when an assertion fails, so later tests and classes don't
            // run in the shifted zone.
            TimeZone.setDefault(zone);
        }
        db.deleteAppoinmentData();
        // With no appointments left, a newly opened calendar shows the no-data container.
        cal = open(ActivityCalendar.class);
        assertTrue(shown(cal, noDataFoundContainer));
    }

    @Test
    public void medicationListsTodaysMedicinesAndAsksIfTakenRegularly() throws Exception {
        clear("medication");
        insert("medication", "medicId", 9001, "medName", "Test current", "startDate", day(-1), "endDate", day(1), "randomId", "m-test-1", "medValueType", "mg");
        // This row ended yesterday, so only the row whose start-to-end span covers today is
        // listed.
        insert("medication", "medicId", 9002, "medName", "Test ended", "startDate", day(-9), "endDate", day(-1));
        ActivityMedication med = open(ActivityMedication.class);
        RecyclerView rv = v(med, medicationList);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Test current", text(row(rv, 0), medName));
        click(row(rv, 0), takeRegulary);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("0", one("select takemediregular from medication where medicId=9001"));
        assertEquals("0", String.valueOf(serverRow("patientMedication.json", "MedicationData", "randomid", "m-test-1").opt("regularly")));
        // After the upload, the medication rows must no longer be flagged for sync.
        uploaded("medication", "issync");
        click(med, addMedicationBtn);
        opened(med, ActivityAddMedication.class);
        click(med, allergiesBtn);
        opened(med, ActivityAllergiesList.class);
    }

    @Test
    public void addMedicineValidatesAndSavesAndUploads() throws Exception {
        // The new row's expected medicId is derived from this count.
        int before = db.getRowCount("medication");
        ActivityAddMedication add = open(ActivityAddMedication.class);
        Button save = v(add, addMedicine);
        // Spinner position 2 shows the free-text name field. The assertions below show that save
        // stays disabled until that name is typed.
        select(add, medicineList, 2);
        assertTrue(shown(add, medNameConatianer));
        type(add, dosageValueEdt, "5");
        tap(v(add, dosageTaken), "Morning");
        tap(v(add, dosageTaken), "Night");
        tap(v(add, dosageTiming), "After Food");
        pick(v(add, startDatecalnderImg), 0, 0);
        pick(v(add, endDatecalnderImg), 10, 0);
        assertFalse("no name for Others", save.isEnabled());
        type(add, medOtherName, "Vitamin D");
        assertTrue(save.isEnabled());
        // An end date before the start date disables save again and shows the toast checked below.
        pick(v(add, endDatecalnderImg), -1, 0);
        assertFalse(save.isEnabled());
        assertEquals("Please choose End Date is after Start Date", ShadowToast.getTextOfLatestToast());
        pick(v(add, endDatecalnderImg), 10, 0);
        check(add, checkbox1, true);
        check(add, checkbox3, true);
        save.performClick();
        assertEquals("Successfully Updated", ShadowToast.getTextOfLatestToast());
        // The expected medicId is minus the number of rows before, so with 3 rows it is -3. The
        // next group concatenates morning, afternoon, night, after food and before food. With
        // Morning, Night and After Food tapped, that gives 1,0,1,1,0, which is "10110". The two
        // checked boxes are stored as "Heart#Liver", followed by the dose 5 and today's start
        // date.
        assertEquals(-before + " 10110 Heart#Liver 5 " + day(0), one("select medicId||' '||morning||afternoon||night||afterfood||beforefood||' '||condition||' '||medvalue||' '||startDate from medication where medName='Vitamin D'"));
        JSONObject up = serverRow("patientMedication.json", "MedicationData", "medicationName", "Vitamin D");
        String sent = "";
        // The same five choices as read back from the server must arrive as JSON booleans, in the
        // same order as the local columns.
        for (String k : new String[]{"morning", "afternoon", "night", "afterFood", "beforeFood"}) sent += up.opt(k) + " ";
        assertEquals("true false true true false ", sent);
        // A successful save closes the screen.
        assertTrue(waitFor(add::isFinishing));
        uploaded("medication", "issync");
    }

    @Test
    public void allergiesListOpensZoomOrShowsNoData() throws Exception {
        ActivityAllergiesList all = open(ActivityAllergiesList.class);
        RecyclerView rv = v(all, allergiesMedicine);
        // Penicillin is the first allergy row from the data the login loaded.
        assertEquals("Penicillin", text(row(rv, 0), scanname));
        click(row(rv, 0), scanImage);
        Intent zoom = Shadows.shadowOf(all).getNextStartedActivity();
        assertEquals(ActivityImageZoom.class.getName(), zoom.getComponent().getClassName());
        // The zoom screen receives the image path as the "imagepath" extra.
        assertTrue(zoom.getStringExtra("imagepath").endsWith("penicillin.png"));
        // A second list opened over this one: a tap here still opens this list's own row.
        clear("Allergiesmedication");
        insert("Allergiesmedication", "mediname", "Latex", "imgpath", "latex.png", "createdDate", day(0));
        ActivityAllergiesList second = open(ActivityAllergiesList.class);
        assertEquals("Latex", text(row(v(second, allergiesMedicine), 0), scanname));
        // This row belongs to the first list, so its click must still use the first list's data,
        // not the data of the list created after it.
        click(row(rv, 0), scanImage);
        zoom = Shadows.shadowOf(all).getNextStartedActivity();
        assertTrue(zoom.getStringExtra("imagepath").endsWith("penicillin.png"));
        clear("Allergiesmedication");
        all = open(ActivityAllergiesList.class);
        // An empty table makes a newly opened list show its no-data container.
        assertTrue(shown(all, noDataFoundContainer));
    }

    /**
     * Returns the food checkbox in row i of the given list. row() idles first, so the row has been
     * laid out.
     */
    static CheckBox foodBox(View screen, int list, int i) { return v(row(v(screen, list), i), foodChecked); }

    @Test
    public void foodDiaryValidatesAndReplacesTheMealsRowsInBothForms() throws Exception {
        clear("Foodnutrition");
        Activity_home h = open(Activity_home.class);
        h.foodNutritionNavigation();
        idle();
        View f = body(h).getView();
        // Unchecking the switch selects the non-vegetarian list. The label and the first food
        // shown change with it.
        check(f, vegNonVeg, false);
        assertEquals("Non Veg", text(f, foodTypeTxt));
        assertEquals("Egg omelette", text(row(v(f, foodNutritionView), 0), foodName));
        check(f, vegNonVeg, true);
        // With vegetarian selected, Lunch lists different foods. Breakfast is then chosen for the
        // rest of the test.
        click(f, lunch);
        assertEquals("Rice and dal", text(row(v(f, foodNutritionView), 0), foodName));
        click(f, breakfast);
        // Submitting with nothing checked shows the first error. Checking Other without typing a
        // food shows the second.
        click(f, uploadBtm);
        assertEquals("Please select one food item...", text(f, errorText));
        check(f, OtherCheckBox, true);
        click(f, uploadBtm);
        assertEquals("Please type your other food...", text(f, errorText));
        type(f, otherFood, "Poha");
        foodBox(f, foodNutritionView, 0).setChecked(true);
        foodBox(f, recommendedFoodView, 0).setChecked(true);
        // The same selection is submitted twice. The counts below show that the second submit
        // replaces that day's breakfast rows instead of adding to them.
        for (int round = 0; round < 2; round++) {
            click(f, uploadBtm);
            AlertDialog q = (AlertDialog) ShadowDialog.getLatestDialog();
            View dlg = q.findViewById(foodQuantityContainer);
            // The quantity starts at 1, and decrease doesn't go below it. So decrease then
            // increase gives 2, not 1.
            click(dlg, decreaseImg);
            click(dlg, increaseImg);
            assertEquals("2", text(dlg, fdqedt));
            // The typed 4 overrides the value the buttons set. It is expected as the stored
            // quantity.
            type(dlg, fdqedt, "4"); // typed over the +/- result
            q.findViewById(submitBtn).performClick();
            uploaded("Foodnutrition", "isSync");
        }
        // There are three rows, one each for the two list items and the typed food, after two
        // rounds. foodtype 1 is the breakfast meal chosen above.
        assertEquals("3", one("select count(*) from Foodnutrition where measurmentdate=? and foodtype=1", day(0)));
        assertEquals("4", one("select quantity from Foodnutrition where name='Idli' and measurmentdate=?", day(0)));
        // A typed food has no master food id, so it is stored with fdMId 0.
        assertEquals("0", one("select fdMId from Foodnutrition where name='Poha'"));
        assertEquals(3, ((ViewGroup) v(f, todayFoodContainer)).getChildCount());
        assertFalse(shown(f, nodatafound));
        assertEquals("4", String.valueOf(serverRow("foodDairy.json", "foodList", "FoodName", "Idli").opt("Quantity")));
        click(f, uploadBtm); // again, the shown 1 left untouched
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(submitBtn).performClick();
        uploaded("Foodnutrition", "isSync");
        // Submitting again with the dialog's default of 1 replaces the earlier quantity of 4.
        assertEquals("1", one("select quantity from Foodnutrition where name='Idli' and measurmentdate=?", day(0)));
        clear("Foodnutrition"); // the activity form of the same screen
        ActivityFoodNutrition a = open(ActivityFoodNutrition.class);
        click(a, uploadBtm);
        assertEquals("Please select one food item", text(a, errorTxt));
        // foodBox takes a View, so the activity's lists are searched from its window's decor view.
        foodBox(a.getWindow().getDecorView(), foodNutritionView, 1).setChecked(true);
        click(a, uploadBtm);
        AlertDialog q = (AlertDialog) ShadowDialog.getLatestDialog();
        // A single increase from the starting 1 gives the 2 checked next.
        q.findViewById(increaseImg).performClick();
        assertEquals("2", text(q.findViewById(foodQuantityContainer), fdqedt));
        type(q.findViewById(foodQuantityContainer), fdqedt, "3"); // typed over the + result
        q.findViewById(submitBtn).performClick();
        uploaded("Foodnutrition", "isSync");
        assertEquals("3", one("select quantity from Foodnutrition where name='Oats porridge' and measurmentdate=?", day(0)));
        // Only one item was submitted, so today's list shows a single entry.
        assertEquals(1, ((ViewGroup) v(a, todayFoodContainer)).getChildCount());
    }

    @Test
    public void weightChartShowsTheMonthsReadingsOrNoData() throws Exception {
        clear("HealthWeight");
        // Both readings are in a fixed month with no reading for today. The screen's default view
        // therefore starts with the no-data container.
        insert("HealthWeight", "WeightValue", 64, "RandomId", "w-1", "MeasurmentDate", "2026-12-03 00:00:00");
        insert("HealthWeight", "WeightValue", 65.5, "RandomId", "w-2", "MeasurmentDate", "2026-12-10 00:00:00");
        ActivityWeightTracker w = open(ActivityWeightTracker.class);
        assertTrue(shown(w, noDataFoundContainer));
        // After spinner position 5 is selected, the chart holds exactly the two seeded readings.
        // This test depends on that position showing their month.
        select(w, stageCategory, 5);
        assertTrue(shown(w, chart));
        List<?> bars = points(v(w, chart), 0);
        assertEquals(2, bars.size());
        assertEquals(65.5f, y(bars.get(1)), 0.01);
        // The start is the first reading, 64.0. The change is 65.5 minus 64.0, which is 1.5.
        // Today's value is 0.0 because there is no reading for today.
        assertEquals("64.0 1.5 0.0", text(w, startWeightValue) + " " + text(w, changeWeightValue) + " " + text(w, todayWeightValue));
        click(w, addWeightBtn);
        opened(w, ActivityAddWeight.class);
        insert("HealthWeight", "WeightValue", 64.4, "RandomId", "w-3", "MeasurmentDate", "2026-12-05 00:00:00");
        insert("HealthWeight", "WeightValue", 66.4, "RandomId", "w-4", "MeasurmentDate", day(0));
        // Returning to the screen has to reload the chart and the summary from the table.
        comeBack(w); // back from adding them
        assertEquals(db.getHealthWeightByMonth("12 2026").size(), points(v(w, chart), 0).size());
        // The change is now 66.4 minus 64.0, which is 2.4. It follows the latest reading, today's,
        // not the last day of the seeded month.
        assertEquals("64.0 2.4 66.4", text(w, startWeightValue) + " " + text(w, changeWeightValue) + " " + text(w, todayWeightValue));
    }

    @Test
    public void addWeightNeedsDateAndValueThenSavesAndUploads() throws Exception {
        clear("HealthWeight");
        ActivityAddWeight a = open(ActivityAddWeight.class);
        type(a, weightValue, "66.5");
        // A value alone keeps save disabled. Picking a date enables it.
        assertFalse(on(a, saveBtn));
        pick(v(a, calnderImg), 0, 0);
        assertTrue(on(a, saveBtn));
        click(a, saveBtn);
        assertEquals("Successfully added", ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(a::isFinishing));
        uploaded("HealthWeight", "isSync");
        // Today's date finds the new row, and its RandomId is then looked up on the server.
        String rid = one("select RandomId from HealthWeight where MeasurmentDate=?", day(0));
        serverRow("healthWeight.json", "weightList", "RandomId", rid);
        assertEquals("66.5", text(open(ActivityWeightTracker.class), todayWeightValue));
        // a day before the 10th is stored zero-padded, so the month's chart finds it
        a = open(ActivityAddWeight.class);
        // Picks the 5th of the current month, a single-digit day.
        pick(v(a, calnderImg), 0, 5);
        type(a, weightValue, "60");
        click(a, saveBtn);
        assertTrue(waitFor(a::isFinishing));
        uploaded("HealthWeight", "isSync");
        // "MM yyyy" gives a two-digit month, a space and the year, which is the month key
        // getHealthWeightByMonth takes. Both saved readings must be found under the current month.
        assertEquals(2, db.getHealthWeightByMonth(new SimpleDateFormat("MM yyyy", Locale.ENGLISH).format(new Date())).size());
        // an upload the server refuses keeps the reading for the next upload
        String key = prefs().getString("deviceKey", "");
        // Replacing the stored device key makes the server refuse the next upload.
        prefs().edit().putString("deviceKey", "revoked").commit();
        // Only log entries added after this count are searched, so earlier uploads in this test
        // don't satisfy the wait.
        int logs = ShadowLog.getLogsForTag("BudApp").size();
        a = open(ActivityAddWeight.class);
        pick(v(a, calnderImg), 0, 0);
        type(a, weightValue, "61.5");
        click(a, saveBtn);
        assertTrue(waitFor(() -> ShadowLog.getLogsForTag("BudApp").subList(logs, ShadowLog.getLogsForTag("BudApp").size())
                .stream().anyMatch(l -> l.msg.startsWith("Upload "))));
        // A refused upload leaves the reading flagged 1, so it is sent again later.
        assertEquals("1", one("select isSync from HealthWeight where WeightValue=61.5"));
        prefs().edit().putString("deviceKey", key).commit();
        // With the key restored, the next save uploads both the new reading and the one that was
        // refused.
        a = open(ActivityAddWeight.class);
        pick(v(a, calnderImg), 0, 0);
        type(a, weightValue, "62");
        click(a, saveBtn);
        uploaded("HealthWeight", "isSync");
        serverRow("healthWeight.json", "weightList", "RandomId", one("select RandomId from HealthWeight where WeightValue=61.5"));
        db = loggedInPatient(); // the next login's download keeps the fraction
        // The earlier 66.5 must come back from the server unchanged, not rounded.
        assertEquals("66.5", one("select WeightValue from HealthWeight where RandomId=?", rid));
    }

    @Test
    public void bloodPressureByDayNavigatesAndOpensChart() throws Exception {
        clear("bloodpressures");
        // This reading is for yesterday only, so today's view is empty until the previous day is
        // shown.
        insert("bloodpressures", "bptakendate", day(-1), "systolicpressure", "110", "diastolicpressure", "70", "randomid", "b-test-1", "heartrate", 80);
        ActivityBloodPressure bp = open(ActivityBloodPressure.class);
        RecyclerView rv = v(bp, bpList);
        assertTrue(shown(bp, noDataFoundContainer));
        click(bp, prevBtn);
        assertFalse(shown(bp, noDataFoundContainer));
        assertEquals("110/70", text(row(rv, 0), sysdia));
        assertEquals("Heart Rate: 80", text(row(rv, 0), heartRate));
        // Moving forward returns to today, which has no readings.
        click(bp, nextBtn);
        assertEquals(0, rv.getAdapter().getItemCount());
        // Picking yesterday in the calendar gives the same result as the previous-day button.
        pick(v(bp, calIconBtn), -1, 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        // Tapping a reading opens the chart screen.
        row(rv, 0).performClick();
        opened(bp, ActivityBloodPressureChart.class);
        click(bp, addBP);
        opened(bp, ActivityAddBloodPressure.class);
    }

    @Test
    public void addBloodPressureNeedsFourValuesAndTimeOfDay() throws Exception {
        clear("bloodpressures");
        ActivityAddBloodPressure a = open(ActivityAddBloodPressure.class);
        pick(v(a, calnderImg), 0, 0);
        type(a, systolicpressure, "125");
        type(a, diastolicpressure, "82");
        // With heart rate still empty, the button stays disabled even though the other readings
        // are typed.
        assertFalse(on(a, uploadBP));
        type(a, heartRate, "77");
        assertFalse("no time of day yet", on(a, uploadBP));
        tap(v(a, dosageTaken), "After Noon");
        assertTrue(on(a, uploadBP));
        // Spinner position 1 is stored as the posture "Lying down", as the stored row below shows.
        select(a, stageCategory, 1);
        // the reading can't be stored (a storage error): she is told, and the screen keeps it
        db.openReadWriteDatabase().execSQL("alter table bloodpressures rename to bloodpressures_off");
        click(a, uploadBP);
        // The rename is undone right after the click, so only that one save attempt finds the
        // table missing.
        db.openReadWriteDatabase().execSQL("alter table bloodpressures_off rename to bloodpressures");
        idle();
        assertEquals("Blood Pressure Save Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The typed values stay on the screen, so the retry sends the same reading.
        assertEquals("125", text(a, systolicpressure));
        click(a, uploadBP);
        assertTrue(waitFor(a::isFinishing));
        uploaded("bloodpressures", "issync");
        // The time of day, posture and heart rate are stored as entered.
        assertEquals("After Noon Lying down 77", one("select timeofday||' '||posture||' '||heartrate from bloodpressures where bptakendate=?", day(0)));
        String rid = one("select randomid from bloodpressures where bptakendate=?", day(0));
        assertEquals("125", String.valueOf(serverRow("patientBp.json", "BloodPressure", "randomId", rid).opt("systolicPressure_mmHg")));
        ActivityBloodPressure bp = open(ActivityBloodPressure.class);
        assertEquals(1, ((RecyclerView) v(bp, bpList)).getAdapter().getItemCount());
    }

    @Test
    public void bloodPressureChartShowsTheMonthsReadings() throws Exception {
        clear("bloodpressures");
        // Two readings in a fixed month. The spinner selection below is what brings that month's
        // data into view.
        insert("bloodpressures", "bptakendate", "2026-12-05 00:00:00", "systolicpressure", "118", "diastolicpressure", "76", "randomid", "b-test-3", "heartrate", 70);
        insert("bloodpressures", "bptakendate", "2026-12-10 00:00:00", "systolicpressure", "124", "diastolicpressure", "81", "randomid", "b-test-2", "heartrate", 88);
        ActivityBloodPressureChart ch = open(ActivityBloodPressureChart.class);
        assertTrue(shown(ch, noDataFoundContainer));
        select(ch, stageCategory, 5);
        assertTrue(shown(ch, chart));
        assertEquals(2, points(v(ch, chart), 0).size());
        float[] last = {124f, 81f, 88f}; // systolic, diastolic, heart rate of the later reading
        // Data sets 0, 1 and 2 are systolic, diastolic and heart rate. Entry 1 in each set is the
        // later reading.
        for (int s = 0; s < 3; s++) assertEquals(last[s], y(points(v(ch, chart), s).get(1)), 0.01f);
    }
}
