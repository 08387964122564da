/*
 * Robolectric tests for the content reached from the home screen: daily tips, the documents tabs
 * and stages, adding and re-uploading document pictures, image zoom, the doctor-review answer,
 * dashboard counts, the activity board lists, surveys with single, multiple and slider answers,
 * opening an epub chapter and downloading a video. Each test calls home() first, which logs in,
 * sets the LMP to 170 days ago, opens Activity_home and assigns db, on which one() depends.
 * Results are checked on screen, in SQLite through one(), and in the patient's server files
 * through serverHas and serverDocument, which poll through until until an upload lands. row() lays
 * a RecyclerView out at a fixed size so that its children exist to be read or clicked.
 */
package com.melsarel.solvedge.budapp.main;

import static com.melsarel.solvedge.budapp.main.AppSession.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.folioreader.FolioReader;
import com.melsarel.solvedge.budapp.main.activityview.*;
import com.melsarel.solvedge.budapp.main.downloadzipfile.FileUtils;
import com.melsarel.solvedge.budapp.main.fragmentview.*;
import com.melsarel.solvedge.budapp.main.home.Activity_home;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.Callable;

/** Tips, my documents, the activity board, surveys, reading and videos, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    /** Each test class starts from the server stand-in's own data, not what earlier classes uploaded. */
    @BeforeClass
    public static void freshServer() throws Exception {
        // Static and @BeforeClass, so this runs once for the class rather than before each test.
        LocalServer.fresh();
    }

    /**
     * This is null until home() runs, so one() throws in any test that has not called home()
     * first.
     */
    private SqliteStorage db;

    /** A logged-in patient 170 days after her LMP (the sample has a tip for each day 1..280), on the home screen. */
    private Activity_home home() throws Exception {
        db = AppSession.loggedInPatient();
        // The LMP is set before the activity opens, so every screen computes day 170, which is 24
        // × 7 + 2 and gives the "24 weeks and 2 days" stage text below.
        AppSession.lmpDaysAgo(170);
        return AppSession.open(Activity_home.class);
    }

    private static final String DAY_170 = "I am 24 weeks and 2 days old, am at the size of a strawberry.";

    /**
     * Returns the first column of the first row, or null when no row matches; the finally block
     * closes the cursor even if reading the value throws.
     */
    private String one(String sql, String... args) {
        Cursor c = db.openReadDatabase().rawQuery(sql, args);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private static String server(String path) throws Exception {
        File f = new File(AppSession.serverPatientDir(), path);
        // A file that does not exist yet reads as an empty string, so text checks fail quietly and
        // polling goes on instead of throwing.
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
    }

    private static JSONObject serverDocument(int id) throws Exception {
        // Searches only the Documents array of the first DocumentData entry; when no document has
        // the id it returns null, and the NullPointerException this causes in the callers is
        // caught by until and counted as "not yet".
        JSONArray docs = new JSONObject(server("resultdata/patientDocument.json")).getJSONArray("DocumentData")
                .getJSONObject(0).getJSONArray("Documents");
        for (int i = 0; i < docs.length(); i++) {
            if (docs.getJSONObject(i).getInt("documentId") == id) {
                return docs.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Turns any exception from the condition into false, so JSON that is missing or half-written
     * keeps waitFor polling instead of failing.
     */
    private static boolean until(Callable<Boolean> c) {
        return AppSession.waitFor(() -> {
            try {
                return c.call();
            } catch (Exception e) {
                return false;
            }
        });
    }

    private static boolean serverHas(String path, String text) {
        // All whitespace is stripped from the file before the search, so the text looked for must
        // not contain spaces; random ids and image paths meet that.
        return until(() -> server(path).replaceAll("\\s", "").contains(text));
    }

    private static Fragment body(Activity_home home) {
        // waitFor is called with a condition that is always true and its result is dropped, so
        // only what it does before returning matters here.
        AppSession.waitFor(() -> true);
        return home.getSupportFragmentManager().findFragmentById(R.id.fragmentBodyContainer);
    }

    private static boolean shown(Activity a, int id) { return a.findViewById(id).getVisibility() == View.VISIBLE; }


    /** The list's row i, laid out as on screen. */
    private static View row(Activity a, int listId, int i) {
        // A RecyclerView creates child views only during layout, so the list is measured and laid
        // out at exactly 1080 by 4000 px before getChildAt; only the rows that fit inside that
        // height can be returned.
        RecyclerView rv = a.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.getChildAt(i);
    }

    /**
     * Reads the adapter's item count, which does not need a layout and counts rows off screen too.
     */
    private static int rows(Activity a, int listId) { return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount(); }

    private static String rowText(Activity a, int listId, int i, int id) {
        return ((TextView) row(a, listId, i).findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() { return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog(); }

    /**
     * Clicks a button of the latest alert dialog, using one of the DialogInterface BUTTON_
     * constants.
     */
    private static void press(int button) {
        dialog().getButton(button).performClick();
        AppSession.waitFor(() -> true);
    }

    /** Picks "Select photo from gallery" (0) or "Capture photo from camera" (1) and answers as the system would. */
    private static void pickPicture(Activity a, int item) throws Exception {
        // Every screen tested here opens the picture chooser from a view with the scanImage id.
        a.findViewById(R.id.scanImage).performClick();
        shadowOf(dialog()).clickOnItem(item);
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        Intent answer = new Intent();
        // A gallery pick answers with a Uri whose registered stream holds the bitmap as JPEG; a
        // camera capture answers with the bitmap in the "data" extra. The blue 40 by 30 bitmap
        // just makes sure there are pixels to encode.
        if (item == 0) {
            assertEquals(Intent.ACTION_PICK, request.getAction());
            ByteArrayOutputStream jpg = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, jpg);
            Uri uri = Uri.parse("content://media/external/images/media/77");
            shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpg.toByteArray()));
            answer.setData(uri);
        } else {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
            answer.putExtra("data", bmp);
        }
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, answer);
    }

    /**
     * The path is appended straight after "ExtractLoc/resultdata" with no separator, so it must
     * begin with "/"; a stored "/dam/client/document/123.jpg" resolves to
     * …/ExtractLoc/resultdata/dam/client/document/123.jpg.
     */
    private static File resultFile(String path) { return new File(FileUtils.getDataDir(AppSession.app()), "ExtractLoc/resultdata" + path); }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses, and
        // setAccessible lets the test read private reader state.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void tipsOfTodayAndAllOrNoData() throws Exception {
        Activity_home home = home();
        home.tipsNavigationContent();
        body(home);
        assertEquals(DAY_170, text(home, R.id.stageDesc));
        assertTrue(shown(home, R.id.listContainer));
        // The sample has exactly one tip for day 170, and the assertion message names that rule.
        assertEquals("day 170 has one tip", 1, rows(home, R.id.myDocumentRCView));
        assertEquals("Sleep on your side with a pillow between your knees.", rowText(home, R.id.myDocumentRCView, 0, R.id.tipName));
        home.findViewById(R.id.allTipsTxt).performClick();
        assertEquals(280, rows(home, R.id.myDocumentRCView));
        // With the LMP 170 days ago, day 1 falls on today minus 169, and tips are dated LMP plus
        // their day, so the first of all 280 rows is dated today minus 169 in dd/MM/yyyy.
        assertEquals("all tips are dated LMP + their day", LocalDate.now().minusDays(169).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                rowText(home, R.id.myDocumentRCView, 0, R.id.tipDate));
        // Moving the LMP to 300 days ago before "today" is tapped again goes past the last tip
        // day, 280, so the list is hidden and the no-data view is shown.
        AppSession.lmpDaysAgo(300);
        home.findViewById(R.id.todayTipsTxt).performClick();
        assertTrue("no tip after day 280", shown(home, R.id.noDataFoundContainer));
        assertFalse(shown(home, R.id.myDocumentRCView));
    }

    @Test
    public void myDocumentsTabsStagesAndList() throws Exception {
        Activity_home home = home();
        // Deleting every document with docMasterId 2 before the screen loads leaves one category
        // empty for the no-data check below.
        db.openReadWriteDatabase().execSQL("delete from documents where docMasterId=2");
        home.myDocumentNavigation();
        body(home);
        assertEquals(DAY_170, text(home, R.id.stageDesc));
        // Like the care list, the documents list is collapsed until mainArrow is tapped.
        assertFalse(shown(home, R.id.listContainer));
        home.findViewById(R.id.mainArrow).performClick();
        assertTrue(shown(home, R.id.listContainer));
        ViewGroup tabs = home.findViewById(R.id.tabContainer);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Scan report", ((TextView) tabs.getChildAt(0).findViewById(R.id.menuText)).getText().toString());
        assertEquals(1, rows(home, R.id.myDocumentRCView));
        assertEquals("Dating scan", rowText(home, R.id.myDocumentRCView, 0, R.id.scantype));
        assertEquals("2026-11-02 11:00:00", rowText(home, R.id.myDocumentRCView, 0, R.id.scandate));
        // Scan rows show the doctor-review question, but the prescription tab's row hides it
        // (GONE).
        assertEquals(View.VISIBLE, row(home, R.id.myDocumentRCView, 0).findViewById(R.id.reportConfirmation).getVisibility());
        tabs.getChildAt(2).performClick();
        assertEquals("Iron and folic acid", rowText(home, R.id.myDocumentRCView, 0, R.id.scantype));
        assertEquals("no review question on a prescription", View.GONE,
                row(home, R.id.myDocumentRCView, 0).findViewById(R.id.reportConfirmation).getVisibility());
        tabs.getChildAt(1).performClick();
        assertEquals(0, rows(home, R.id.myDocumentRCView));
        assertTrue(shown(home, R.id.noDataFoundContainer));
        tabs.getChildAt(0).performClick();
        assertFalse(shown(home, R.id.noDataFoundContainer));
        ((Spinner) home.findViewById(R.id.stageCategory)).setSelection(1);
        AppSession.waitFor(() -> true);
        assertTrue("only I Trimester lists", shown(home, R.id.noDataFoundContainer));
        assertFalse(shown(home, R.id.myDocumentRCView));
    }

    @Test
    public void addDocumentStoresAndUploadsIt() throws Exception {
        Activity_home home = home();
        home.myDocumentNavigation();
        body(home);
        // Clicks the view whose id is 2, so the add screen opens with ScanType 2, which the intent
        // check then confirms.
        home.findViewById(2).performClick();
        home.findViewById(R.id.addDoc).performClick();
        Intent add = AppSession.nextStarted(home);
        assertEquals(2, add.getIntExtra("ScanType", 0));
        ActivityAddDocument screen = AppSession.open(ActivityAddDocument.class, add);
        // Saving checks the name first, then the picture, and each failure shows its own toast.
        screen.findViewById(R.id.saveBtn).performClick();
        assertEquals("Please enter the document name", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.docName)).setText("Blood test");
        screen.findViewById(R.id.saveBtn).performClick();
        assertEquals("Please select the document picture", ShadowToast.getTextOfLatestToast());
        pickPicture(screen, 1);
        screen.findViewById(R.id.saveBtn).performClick();
        // The locally added row is found by its negative documentId, and its randomId is then the
        // key for every later check and for the server search.
        String rid = one("select randomId from documents where title='Blood test' and docMasterId=2 and documentId<0");
        assertNotNull(rid);
        String img = one("select imagepath from documents where randomId=?", rid);
        // The saved picture gets a numeric .jpg name under /dam/client/document, the file exists
        // locally, and the upload date begins with today's ISO date.
        assertTrue(img.matches("/dam/client/document/\\d+\\.jpg"));
        assertTrue(resultFile(img).length() > 0);
        assertTrue(one("select imageuploadDate from documents where randomId=?", rid).startsWith(LocalDate.now().toString()));
        assertTrue("reaches the server", serverHas("resultdata/patientDocument.json", rid));
        // issync drops to "0" only once the upload has been acknowledged, so the test polls for
        // it.
        assertTrue(AppSession.waitFor(() -> "0".equals(one("select issync from documents where randomId=?", rid))));
    }

    @Test
    public void uploadReplacesTheScanPicture() throws Exception {
        Activity_home home = home();
        home.myDocumentNavigation();
        body(home);
        row(home, R.id.myDocumentRCView, 0).performClick();
        Intent open = AppSession.nextStarted(home);
        // Tapping the first scan row opens the upload screen for document 1101.
        assertEquals(1101, open.getIntExtra("scanid", 0));
        ActivityMyDocUploadScan screen = AppSession.open(ActivityMyDocUploadScan.class, open);
        assertEquals("Scan report", text(screen, R.id.scanUploadName));
        pickPicture(screen, 0);
        // The upload waits for a yes on the confirmation dialog before it stores the new path and
        // sends it.
        screen.findViewById(R.id.uploadBtm).performClick();
        assertEquals("Are you sure, wanted to upload scan?", shadowOf(dialog()).getMessage().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        String img = one("select imagepath from documents where documentId=1101");
        assertTrue(img.matches("/dam/client/document/\\d+\\.jpg"));
        assertTrue(resultFile(img).length() > 0);
        assertTrue(serverHas("resultdata/patientDocument.json", img));
        assertTrue(AppSession.waitFor(screen::isFinishing));
        // The same intent is opened again for a second picture; the stored path must change and
        // the server must receive the new one.
        screen = AppSession.open(ActivityMyDocUploadScan.class, open); // a second picture, after the first upload
        pickPicture(screen, 1);
        screen.findViewById(R.id.uploadBtm).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        String again = one("select imagepath from documents where documentId=1101");
        assertNotEquals(img, again);
        assertTrue(serverHas("resultdata/patientDocument.json", again));
    }

    @Test
    public void zoomShowsThePictureOrNoData() throws Exception {
        Activity_home home = home();
        home.myDocumentNavigation();
        body(home);
        row(home, R.id.myDocumentRCView, 0).findViewById(R.id.scanImage).performClick();
        Intent zoom = AppSession.nextStarted(home);
        assertEquals(ActivityImageZoom.class.getName(), zoom.getComponent().getClassName());
        // The zoom intent carries the absolute path of the row's stored image, which ends with
        // resultdata plus the relative path in the documents table.
        assertTrue(zoom.getStringExtra("imagepath").endsWith("resultdata/" + one("select imagepath from documents where documentId=1101")));
        ActivityImageZoom screen = AppSession.open(ActivityImageZoom.class, zoom);
        assertFalse(shown(screen, R.id.noDataFoundContainer));
        assertNotNull(((ImageView) screen.findViewById(R.id.zooomImage)).getDrawable());
        // Appending ".gone" points the intent at a file that does not exist, so the screen shows
        // its no-data view instead of an image.
        zoom.putExtra("imagepath", zoom.getStringExtra("imagepath") + ".gone");
        assertTrue(shown(AppSession.open(ActivityImageZoom.class, zoom), R.id.noDataFoundContainer));
    }

    @Test
    public void doctorReviewAnswerIsStoredAndUploaded() throws Exception {
        Activity_home home = home();
        home.myDocumentNavigation();
        body(home);
        // Document 1101 starts out as reviewed, so answering "No" must visibly change it.
        assertEquals("1", one("select doctorreviewed from documents where documentId=1101"));
        row(home, R.id.myDocumentRCView, 0).findViewById(R.id.reportConfirmation).performClick();
        assertEquals("Has your doctor reviewed your Scan/Lab report?", shadowOf(dialog()).getMessage().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("0", one("select doctorreviewed from documents where documentId=1101"));
        // The server copy uses the key isDocterReview, and it follows each answer: 0 after "No",
        // and 1 after "Yes".
        assertTrue(until(() -> serverDocument(1101).getInt("isDocterReview") == 0));
        row(home, R.id.myDocumentRCView, 0).findViewById(R.id.reportConfirmation).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue("after the first upload", until(() -> serverDocument(1101).getInt("isDocterReview") == 1));
        // A second documents screen on its Prescriptions tab leaves this list's answers on its own document.
        Activity_home other = AppSession.open(Activity_home.class);
        other.myDocumentNavigation();
        body(other);
        ((ViewGroup) other.findViewById(R.id.tabContainer)).getChildAt(2).performClick();
        assertEquals("Iron and folic acid", rowText(other, R.id.myDocumentRCView, 0, R.id.scantype));
        // The first screen's row still points at document 1101 even after a second screen has
        // loaded a different tab.
        row(home, R.id.myDocumentRCView, 0).findViewById(R.id.reportConfirmation).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("0", one("select doctorreviewed from documents where documentId=1101"));
    }

    @Test
    public void dashboardCountsTipAndTilesOpenTheirTab() throws Exception {
        Activity_home home = home();
        // Menu id 7 is the one the test expects to show the dashboard fragment.
        shadowOf(home).clickMenuItem(7);
        assertTrue(body(home) instanceof DashboardFragment);
        // Each category tile shows its item count, "2" in the sample, and the tip box shows the
        // same day-170 tip as the tips screen.
        assertEquals("2", text(home, R.id.categoryFillOutCount));
        assertEquals("2", text(home, R.id.categoryReadOutCount));
        assertEquals("2", text(home, R.id.categoryWatchOutCount));
        assertEquals("Sleep on your side with a pillow between your knees.", text(home, R.id.tipMessageView));
        home.findViewById(R.id.watchContainer).performClick();
        assertTrue(body(home) instanceof DocumentlistFragment);
        assertTrue("opens as the list", shown(home, R.id.listContainer));
        // selectedTab is a static field, so the tab a tile opened can be read without reaching
        // into the fragment instance.
        assertEquals("Watch", DocumentlistFragment.selectedTab);
        assertEquals("Breathing", rowText(home, R.id.documentListView, 0, R.id.textViewName));
        // Popping the back stack returns to the dashboard, which shows the list was pushed onto
        // it, not swapped in.
        home.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(body(home) instanceof DashboardFragment);
        home.findViewById(R.id.readContainer).performClick();
        body(home);
        assertEquals("Read", DocumentlistFragment.selectedTab);
        // Past day 280 the dashboard shows its no-tip text once the menu item is chosen again.
        AppSession.lmpDaysAgo(300);
        shadowOf(home).clickMenuItem(7);
        body(home);
        assertEquals("No Tip for Today", text(home, R.id.tipMessageView));
    }

    @Test
    public void activityListTabsAndStages() throws Exception {
        Activity_home home = home();
        home.activityBoardNavigation();
        body(home);
        assertEquals(DAY_170, text(home, R.id.stageDesc));
        assertFalse(shown(home, R.id.listContainer));
        home.findViewById(R.id.mainArrow).performClick();
        assertTrue(shown(home, R.id.listContainer));
        // The list opens on the Fill Out tab; Read and Watch are then reached through their
        // layouts.
        assertEquals("Fill Out", DocumentlistFragment.selectedTab);
        assertEquals(2, rows(home, R.id.documentListView));
        home.findViewById(R.id.readRLayout).performClick();
        assertEquals(2, rows(home, R.id.documentListView));
        assertEquals("Nutrition", rowText(home, R.id.documentListView, 0, R.id.textViewName));
        home.findViewById(R.id.watchRLayout).performClick();
        assertEquals("Yoga", rowText(home, R.id.documentListView, 1, R.id.textViewName));
        ((Spinner) home.findViewById(R.id.stageCategory)).setSelection(2);
        AppSession.waitFor(() -> true);
        assertTrue(shown(home, R.id.noDataFoundContainer));
        assertFalse(shown(home, R.id.documentListView));
    }

    /**
     * The first child of the answer container holds the choice buttons, radio buttons or check
     * boxes, and every one whose label matches exactly is clicked. The 200 ms of idle runs the
     * screen's delayed reaction, which can move on to the next question or save the survey.
     */
    private static void choose(ActivitySurvey s, String answer) {
        ViewGroup group = (ViewGroup) ((ViewGroup) s.findViewById(R.id.anserChoiceContainer)).getChildAt(0);
        for (int i = 0; i < group.getChildCount(); i++) {
            CompoundButton b = (CompoundButton) group.getChildAt(i);
            if (b.getText().toString().equals(answer)) {
                b.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void fillOutSurveySavesAndUploadsAnswers() throws Exception {
        Activity_home home = home();
        home.documentListNavigation();
        body(home);
        row(home, R.id.documentListView, 0).performClick();
        Intent open = AppSession.nextStarted(home);
        // The first Fill Out row opens survey RIPPLE1, whose row 325 must have a non-empty score
        // message pattern.
        assertEquals("RIPPLE1", open.getStringExtra("surveyid"));
        assertNotNull(one("select scoreMsgPattern from Survey where surveypk=325 and scoreMsgPattern<>''"));
        ActivitySurvey s = AppSession.open(ActivitySurvey.class, open);
        assertEquals("1 of 3", text(s, R.id.questionStagetxtView));
        // On the first question Back is disabled, and for a single-choice question Next stays
        // hidden until an answer is picked; picking one moves straight to the next question.
        assertFalse(s.findViewById(R.id.backSurveyBtn).isEnabled());
        assertFalse("single: Next hidden until chosen", shown(s, R.id.nextSurveyBtn));
        choose(s, "Yes");
        assertEquals("2 of 3", text(s, R.id.questionStagetxtView));
        choose(s, "Nausea");
        choose(s, "Headache");
        s.findViewById(R.id.backSurveyBtn).performClick();
        assertEquals("1 of 3", text(s, R.id.questionStagetxtView));
        // Going back to an answered single-choice question restores its answer, which shows Next
        // again.
        assertTrue("the earlier answer is restored", shown(s, R.id.nextSurveyBtn));
        s.findViewById(R.id.nextSurveyBtn).performClick();
        choose(s, "Vomiting");
        s.findViewById(R.id.nextSurveyBtn).performClick();
        assertEquals("3 of 3", text(s, R.id.questionStagetxtView));
        // Choosing an answer on the last question saves the survey without any Next press; the
        // saved s_result row is found through its RandomId.
        choose(s, "Sometimes");
        String rid = one("select RandomId from s_result where survey_fk=325 and patient_fk=1001 and issync is not null");
        assertNotNull(rid);
        String result = one("select resultId from s_result where RandomId=?", rid);
        // Details are read in question order as choicetype:value pairs, so three answers give
        // "1:Yes|4:Vomiting|8:Sometimes".
        assertEquals("1:Yes|4:Vomiting|8:Sometimes", one("select group_concat(choicetype_fk || ':' || choice_value, '|') from "
                + "(select * from s_result_detail where result_fk=? order by question_fk)", result));
        assertTrue("reaches the server", serverHas("received/surveyResult.json", rid));
        assertTrue(AppSession.waitFor(s::isFinishing));

        Intent checkIn = new Intent(AppSession.app(), ActivitySurvey.class).putExtra("surveyid", "RIPPLE2").putExtra("surveyPK", 326);
        ActivitySurvey s2 = AppSession.open(ActivitySurvey.class, checkIn);
        assertTrue("slider: Next shown", shown(s2, R.id.nextSurveyBtn));
        // Next is pressed without moving the slider, so its starting value, 33, is stored for
        // question 1212.
        s2.findViewById(R.id.nextSurveyBtn).performClick(); // the slider left where it stands
        choose(s2, "Yes");
        assertEquals("33|Yes", one("select group_concat(choice_value, '|') from s_result_detail where question_fk in (1212, 1213)"));
        s2 = AppSession.open(ActivitySurvey.class, checkIn);
        assertEquals("1 of 2", text(s2, R.id.questionStagetxtView));
        SeekBar slider = (SeekBar) ((ViewGroup) s2.findViewById(R.id.anserChoiceContainer)).getChildAt(0);
        assertEquals(100, slider.getMax());
        slider.setProgress(85);
        // setProgress does not call onStopTrackingTouch, so the test calls the listener directly,
        // as a finished drag would.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        s2.findViewById(R.id.nextSurveyBtn).performClick();
        s2.findViewById(R.id.backSurveyBtn).performClick(); // back to the slider and on, without moving it
        s2.findViewById(R.id.nextSurveyBtn).performClick();
        choose(s2, "No");
        // The newest row for question 1212 must hold 85 even after going back and on without
        // moving the slider again.
        assertEquals("85", one("select choice_value from s_result_detail where question_fk=1212 order by rowid desc"));
        Intent msg;
        // Intents without a component, such as a permission request, are skipped until an activity
        // intent, or null, is reached.
        do { // the upload asks for storage permission first
            msg = AppSession.nextStarted(s2);
        } while (msg != null && msg.getComponent() == null);
        // Finishing with 85 of 100 must start ActivityShowMessage, and the intent is printed on
        // failure.
        assertEquals("a good night (85 of 100) gets the good-to-know message " + msg, ActivityShowMessage.class.getName(), msg.getComponent() == null ? null : msg.getComponent().getClassName());
    }

    @Test
    public void multiChoiceKeepsEveryTickedAnswer() throws Exception {
        home();
        ActivitySurvey s = AppSession.open(ActivitySurvey.class,
                new Intent(AppSession.app(), ActivitySurvey.class).putExtra("surveyid", "RIPPLE1").putExtra("surveyPK", 325));
        // Choosing "No" on the first question moves on to the multiple-choice question, where Next
        // stays visible.
        choose(s, "No");
        assertTrue("multi: Next shown", shown(s, R.id.nextSurveyBtn));
        ViewGroup answers = s.findViewById(R.id.anserChoiceContainer);
        assertEquals("the radio group is gone", 1, answers.getChildCount());
        ViewGroup boxes = (ViewGroup) answers.getChildAt(0);
        assertTrue(boxes.getChildAt(0) instanceof CheckBox);
        choose(s, "Vomiting");
        choose(s, "Headache");
        s.findViewById(R.id.nextSurveyBtn).performClick();
        s.findViewById(R.id.backSurveyBtn).performClick(); // back to it and on, without ticking again
        // After going back, the earlier ticks are shown again on the boxes, so going on without
        // ticking anything keeps them.
        assertTrue("the ticks are shown again", ((CheckBox) ((ViewGroup) answers.getChildAt(0)).getChildAt(1)).isChecked());
        s.findViewById(R.id.nextSurveyBtn).performClick();
        choose(s, "Never");
        // Several ticks on one question are stored as a single comma-joined value under choicetype
        // 4.
        assertEquals("4:Vomiting,Headache", one("select choicetype_fk || ':' || choice_value from s_result_detail where question_fk=1209"));
        assertEquals("2:No", one("select choicetype_fk || ':' || choice_value from s_result_detail where question_fk=1208"));
    }

    @Test
    public void readOpensTheSyncedEpubAtItsChapter() throws Exception {
        Activity_home home = home();
        home.documentListNavigation();
        body(home);
        home.findViewById(R.id.readRLayout).performClick();
        row(home, R.id.documentListView, 1).performClick();
        // Opening a Read item stamps TimeToComplete on its form row; each "_" in the LIKE pattern
        // matches one character of a dd/mm/yyyy-style date followed by a space.
        assertNotNull(one("select TimeToComplete from form where FormId=402 and TimeToComplete like '__/__/____ %'"));
        FolioReader reader = FolioReader.get();
        // Reflection reads the FolioReader's private book path and locator, because the reader
        // offers no getter for them.
        String book = (String) field(reader, "bookPath");
        assertTrue(book.endsWith("ExtractLoc/surveydata/dam/epub/RecoveryCOACH.epub"));
        assertTrue("the sync brought the book", new File(book).exists());
        JSONObject locator = (JSONObject) field(field(reader, "readLocator"), "json");
        // The locator must name the chapter mapped to this item, and the synced book file must
        // contain that entry.
        assertEquals("Staying Active opens its own chapter", "/OEBPS/Chapter02.xhtml", locator.getString("href"));
        assertTrue("the book holds that chapter", new java.util.zip.ZipFile(book).getEntry("OEBPS/Chapter02.xhtml") != null);
        // A mixed-case heading and a heading with no mapping both resolve to Chapter01.xhtml.
        assertEquals("Chapter01.xhtml", DocumentlistFragment.getEpubPage("pregnancy NUTRITION guide"));
        assertEquals("Chapter01.xhtml", DocumentlistFragment.getEpubPage("Unmapped heading"));
        AppSession.open(ActivityEPub.class);
        // Opening ActivityEPub must log nothing under the epublib tag.
        assertTrue("the asset epub opens", ShadowLog.getLogsForTag("epublib").isEmpty());
        AppSession.open(Activity_FolioReader.class);
    }

    @Test
    public void watchDownloadsCachesAndPlaysTheVideo() throws Exception {
        Activity_home home = home();
        home.documentListNavigation();
        body(home);
        home.findViewById(R.id.watchRLayout).performClick();
        row(home, R.id.documentListView, 1).performClick();
        Intent open = AppSession.nextStarted(home);
        // The intent carries the video's server-side path, and opening the item stamps
        // LastModifiedDate on its Video row.
        assertEquals("/dam/video/prenatal yoga.mp4", open.getStringExtra("filepath"));
        assertNotNull(one("select LastModifiedDate from Video where VideoId=502 and LastModifiedDate like '__/__/____ %'"));
        ActivityVideo v = AppSession.open(ActivityVideo.class, open);
        // The download is cached under the VideoData data dir with the same relative path, and the
        // player is pointed at that cached file.
        File cached = new File(FileUtils.getDataDir(AppSession.app(), "VideoData"), "dam/video/prenatal yoga.mp4");
        VideoView player = v.findViewById(R.id.videoDocument);
        assertTrue(AppSession.waitFor(() -> shadowOf(player).getVideoURIString() != null));
        assertEquals(cached.getAbsolutePath(), shadowOf(player).getVideoURIString());
        // The cached copy must match the server file byte for byte in length, and the progress
        // label must reach "100%".
        assertEquals(new File(LocalServer.start(), "documents/dam/video/prenatal yoga.mp4").length(), cached.length());
        assertEquals("100%", text(v, R.id.percentageValue));
        // A second open finds the cached file and sets the player's Uri at once, with no waiting.
        ActivityVideo again = AppSession.open(ActivityVideo.class, open);
        assertEquals("cached copy plays at once", cached.getAbsolutePath(),
                shadowOf((VideoView) again.findViewById(R.id.videoDocument)).getVideoURIString());
        // A path the server does not have ends with the failure toast and hides the progress bar.
        ActivityVideo missing = AppSession.open(ActivityVideo.class, new Intent(open).putExtra("filepath", "/dam/video/none.mp4"));
        assertTrue(AppSession.waitFor(() -> "Document Download Failure".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(shown(missing, R.id.progressBar1));
    }
}
