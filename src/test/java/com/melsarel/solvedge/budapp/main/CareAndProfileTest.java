/*
 * Robolectric tests that drive a logged-in patient's home screen through the care team list, the
 * care partner forms, the profile and password edits, the about-me answers, messages, the
 * community group chat, support links and the video and feedback screens. Each test starts with
 * AppSession.loggedInPatient and only then opens Activity_home, because the screens read that
 * session when they load. Each test then checks three things: the views on screen, the SQLite rows
 * read through query, and the files under the LocalServer.start() directory read through
 * serverHas, which polls with waitFor because uploads finish after the click returns. The main
 * looper is paused, so every click is followed by idle to run the work the click posted.
 */
package com.melsarel.solvedge.budapp.main;

import static com.melsarel.solvedge.budapp.main.AppSession.text;
import static com.melsarel.solvedge.budapp.main.AppSession.offline;
import static com.melsarel.solvedge.budapp.main.AppSession.app;
import static com.melsarel.solvedge.budapp.main.AppSession.nextStarted;
import static com.melsarel.solvedge.budapp.main.AppSession.open;
import static com.melsarel.solvedge.budapp.main.AppSession.prefs;
import static com.melsarel.solvedge.budapp.main.AppSession.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.solvedge.budapp.main.activityview.ActivityAboutQuestion;
import com.melsarel.solvedge.budapp.main.activityview.ActivityAuditSyn;
import com.melsarel.solvedge.budapp.main.activityview.ActivityCommunityGroupChatbox;
import com.melsarel.solvedge.budapp.main.activityview.ActivityHomeActivityCard;
import com.melsarel.solvedge.budapp.main.activityview.AddCarePartner;
import com.melsarel.solvedge.budapp.main.downloadzipfile.FileUtils;
import com.melsarel.solvedge.budapp.main.fragmentview.FeedBackFragment;
import com.melsarel.solvedge.budapp.main.fragmentview.VideoConferenceFragment;
import com.melsarel.solvedge.budapp.main.home.Activity_home;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.message;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Runs on the JVM under Robolectric, so Android classes behave through their shadows and every
 * test gets a fresh application while the server files live on across the whole class.
 */
@RunWith(RobolectricTestRunner.class)
public class CareAndProfileTest {
    /** Each test class starts from the server stand-in's own data, not what earlier classes uploaded. */
    @BeforeClass
    public static void freshServer() throws Exception {
        // Being static and @BeforeClass, this reset runs once before the first test of the class,
        // not before each test, so tests in the class see each other's uploads.
        LocalServer.fresh();
    }

    /**
     * These values are passed to clickMenuItem as menu item ids, and the names say which screen
     * each test expects to reach; home(0) skips the click altogether.
     */
    static final int PROFILE = 3, MESSAGES = 4, COMMUNITY = 5, SUPPORT = 6, VIDEO = 8, FEEDBACK = 9;

    /**
     * Logs in, opens the home activity, optionally picks a menu item, and then idles so that
     * fragment transactions queued by the click have run before the caller looks for views.
     */
    static Activity_home home(int menu) throws Exception {
        AppSession.loggedInPatient();
        Activity_home home = open(Activity_home.class);
        if (menu > 0) shadowOf(home).clickMenuItem(menu);
        idle(0);
        return home;
    }

    /**
     * The LMP date is set after the activity opens but before careFamilNavigation, so the care
     * screen computes its stage from 101 days: 101 = 14 × 7 + 3, which gives the "14 weeks and 3
     * days" text the team test expects.
     */
    static Activity_home careFamily() throws Exception {
        Activity_home home = home(0);
        AppSession.lmpDaysAgo(101);
        home.careFamilNavigation();
        idle(0);
        return home;
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task due by then; idle(0) runs
     * only tasks that are due now, and leaves delayed ones queued.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Returns the raw visibility constant, so the assertions compare against 0 for VISIBLE and 8
     * for GONE.
     */
    static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }


    /**
     * performClick calls the listener synchronously, but anything the listener posts to the looper
     * only runs because of the idle that follows.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    /**
     * Flattens a view tree into "text|" pieces in child order, so a row holding a name and a role
     * reads "Name|Role|". A TextView (an EditText or a Button too) gives its text even when it is
     * hidden, but a ViewGroup adds its children only while it is VISIBLE, so collapsed sections
     * drop out.
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /**
     * Returns the first column of the first row as a string, so count(*) comes back as "0" or "1",
     * and it returns null when no row matches; try-with-resources closes the cursor on both paths.
     */
    static String query(String sql, String... args) {
        try (Cursor c = new SqliteStorage(app()).openReadDatabase().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Waits until the server stand-in's file (under its work dir) does or does not hold s. */
    static boolean serverHas(String file, String s, boolean want) {
        // A read that fails, for example because the file has not been written yet, counts as "not
        // yet" rather than failing the test, so waitFor keeps polling; with want false the call
        // waits for the text to disappear.
        return waitFor(() -> {
            try {
                return new String(Files.readAllBytes(new File(LocalServer.start(), file).toPath()), "UTF-8").contains(s) == want;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /**
     * Short form for patient 1001's folder, waiting for the text to be present.
     */
    static boolean serverHas(String file, String s) {
        return serverHas("patients/1001/" + file, s, true);
    }


    /** Taps the picture, picks gallery (0) or camera (1), and answers as the system would. */
    static void pickPicture(Activity a, int imageId, int item) throws Exception {
        click(a, imageId);
        // Item 0 of the chooser dialog leads to the gallery and item 1 to the camera; the test
        // asserts which intent each one started.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle(0);
        // Takes the pending start-for-result request so the reply below can be matched to it by
        // receiveResult.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A gallery pick answers with a content Uri, so PNG bytes are registered under that Uri
        // for the app's ContentResolver to read back; a camera capture answers with the bitmap
        // itself in the "data" extra.
        if (item == 0) {
            Uri uri = Uri.parse("content://media/external/images/media/7");
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            shadowOf(app().getContentResolver()).registerInputStream(uri, new java.io.ByteArrayInputStream(png.toByteArray()));
            result.setData(uri);
            assertEquals(Intent.ACTION_PICK, request.getAction());
        } else {
            result.putExtra("data", bitmap);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        }
        // Delivers RESULT_OK to the activity's onActivityResult with the prepared intent, and the
        // idle then runs any decoding or saving it posts.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
        idle(0);
    }

    /**
     * Setting each field runs the form's live checks, which is why the validation test reads the
     * error text straight after calling this without clicking anything; the last name and
     * relationship are always the same.
     */
    static void fillPartner(Activity a, String first, String email, String phone) {
        type(a, R.id.firstName, first);
        type(a, R.id.lastName, "Menon");
        type(a, R.id.relationShip, "Sister");
        type(a, R.id.emailId, email);
        type(a, R.id.phonenumber, phone);
    }

    /**
     * A stored image path is resolved under ExtractLoc/resultdata/ in the app data dir; the
     * picture counts as saved only when the path is non-null and the file is non-empty.
     */
    static boolean localImage(String path) {
        return path != null && new File(FileUtils.getDataDir(app(), "ExtractLoc/resultdata/") + path).length() > 0;
    }

    // Job 43
    @Test
    public void careTeamListsNamesRolesAndPictures() throws Exception {
        Activity_home home = careFamily();
        assertEquals("I am 14 weeks and 3 days old, am at the size of a strawberry.", text(home, R.id.stageDesc));
        // The team list starts collapsed (8, GONE) until mainArrow is tapped, and the extra 100 ms
        // of idle lets the delayed list fill in.
        assertEquals(8, vis(home, R.id.listContainer));
        click(home, R.id.mainArrow);
        idle(100);
        String list = texts(home.findViewById(R.id.careTeamRCycleView));
        // The flattened text is passed as the failure message so that a mismatch prints what the
        // list actually showed; each member appears as a name|role pair.
        assertTrue(list, list.contains("Maya Lee|RN|") && list.contains("Anil Rao|Treating Physician|")
                && list.contains("Ravi Menon|Husband|"));
        assertEquals("Hi Anna", text(home, R.id.mummaTxt));

        // A member whose gender is neither Male nor Female, bound into the row that showed Maya.
        new SqliteStorage(app()).openReadWriteDatabase().execSQL("update UserAccount set gender='' where userAccountId=3002");
        home.careFamilNavigation();
        idle(0);
        click(home, R.id.mainArrow);
        idle(100);
        RecyclerView team = home.findViewById(R.id.careTeamRCycleView);
        View maya = null;
        int anil = -1;
        // Finds the row view now showing the RN and the adapter position of the physician, so the
        // RN's holder can be rebound to a different member.
        for (int i = 0; i < team.getChildCount(); i++) {
            String name = ((TextView) team.getChildAt(i).findViewById(R.id.name)).getText().toString();
            if (name.equals("Maya Lee")) maya = team.getChildAt(i);
            if (name.equals("Anil Rao")) anil = team.getChildAdapterPosition(team.getChildAt(i));
        }
        ImageView picture = maya.findViewById(R.id.profileImg);
        Drawable mayas = picture.getDrawable();
        ((RecyclerView.Adapter) team.getAdapter()).bindViewHolder(team.getChildViewHolder(maya), anil);
        assertEquals("Anil Rao", ((TextView) maya.findViewById(R.id.name)).getText().toString());
        assertNotSame("Maya's picture is not kept", mayas, picture.getDrawable());
    }

    // Job 44: the fragment form
    @Test
    public void addCarePartnerSavesRowPictureAndUploads() throws Exception {
        Activity_home home = careFamily();
        click(home, R.id.allTipsTxt);
        // Tapping allTipsTxt reveals the add card (0, VISIBLE), and addCarePartnerBtn then opens
        // the form container.
        assertEquals(0, vis(home, R.id.addCFCardView));
        click(home, R.id.addCarePartnerBtn);
        assertEquals(0, vis(home, R.id.CFContainer));
        pickPicture(home, R.id.proImg, 0);
        fillPartner(home, "Priya", "priya@example.com", "5550123456");
        assertTrue(home.findViewById(R.id.saveBtn).isClickable());
        click(home, R.id.saveBtn);
        // The new partner is stored with userGroup 20 and linked to patient 1001 through
        // whoseCarePartner, and the group name "Care Partner" is what the row holds.
        assertEquals("Care Partner", query("select userGroupName from UserAccount where firstName='Priya' and userGroup=20 and whoseCarePartner=1001"));
        assertTrue(localImage(query("select imagePath from UserAccount where firstName='Priya'")));
        assertTrue(serverHas("resultdata/user.json", "priya@example.com"));
        idle(0);
        // After a successful save the form collapses again and is cleared, so a second partner
        // starts from empty fields.
        assertEquals(8, vis(home, R.id.CFContainer));
        assertEquals("", text(home, R.id.firstName));
        click(home, R.id.allTipsTxt);
        click(home, R.id.addCarePartnerBtn);
        fillPartner(home, "Meera", "meera@example.com", "5550123457");
        // Here the save is clicked with no idle, and the user leaves for the diary straight away,
        // so the upload has to complete and its dialog close even though the form's screen is
        // gone.
        home.findViewById(R.id.saveBtn).performClick();
        home.myDiaryNavigation(); // leaves the screen while the upload runs
        assertTrue(serverHas("resultdata/user.json", "meera@example.com"));
        assertTrue(waitFor(() -> !ShadowAlertDialog.getLatestDialog().isShowing()));
    }

    // Job 44: the live checks, cancel, and the activity form offline
    @Test
    public void carePartnerChecksCancelAndActivityForm() throws Exception {
        Activity_home home = careFamily();
        click(home, R.id.allTipsTxt);
        click(home, R.id.addCarePartnerBtn);
        View save = home.findViewById(R.id.saveBtn);
        // An empty first name alone is enough to show the missing-fields message and make the save
        // button unclickable.
        fillPartner(home, "", "a@b.com", "5550123456");
        assertEquals("Enter all the fields", text(home, R.id.errorValidationTxt));
        assertFalse(save.isClickable());
        // The checks are tried one at a time: a six-digit phone, then an email with no dot in its
        // domain.
        fillPartner(home, "Kim", "a@b.com", "555012");
        assertEquals("Mobile number should be 10 digit.", text(home, R.id.errorValidationTxt));
        fillPartner(home, "Kim", "a@b", "5550123456");
        assertEquals("Invalid email address", text(home, R.id.errorValidationTxt));
        assertFalse(save.isClickable());
        // A blocked save is also dimmed to half alpha, and not only made unclickable.
        assertEquals(0.5f, save.getAlpha(), 0.01);
        // An address with dots in its local part and digits, hyphens and several labels in its
        // domain must pass, which clears the error text.
        fillPartner(home, "Kim", "Kim.Lee@mail.clinic-2.example.com", "5550123456");
        assertEquals("", text(home, R.id.errorValidationTxt));
        assertTrue(save.isClickable());
        click(home, R.id.cancelBtn);
        assertEquals(8, vis(home, R.id.CFContainer));
        assertEquals(0, vis(home, R.id.careTeamContainer));

        AddCarePartner form = open(AddCarePartner.class);
        // The standalone activity form checks when save is pressed, not live, and it uses its own
        // empty-field message.
        click(form, R.id.saveBtn);
        assertEquals("Field is empty", text(form, R.id.errorValidationTxt));
        pickPicture(form, R.id.proImg, 1);
        fillPartner(form, "Nila", "nila@example.com", "5550199999");
        // With the network off, the save still stores the row locally with isSync=1 and the
        // picture file, then shows the no-connection toast and finishes.
        offline();
        click(form, R.id.saveBtn);
        assertTrue(form.isFinishing());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", query("select whoseCarePartner from UserAccount where firstName='Nila' and isSync=1"));
        assertTrue(localImage(query("select imagePath from UserAccount where firstName='Nila'")));
    }

    // Job 45
    @Test
    public void profileEditSavesUpdatesHeaderAndUploads() throws Exception {
        Activity_home home = home(PROFILE);
        assertEquals("Asha", text(home, R.id.fName));
        assertEquals("Patient Id: 1001", text(home, R.id.patId));
        // Clearing the phone is enough to block the save with the all-fields message.
        type(home, R.id.phone, "");
        click(home, R.id.saveBtn);
        assertEquals("All fields are required", text(home, R.id.errorTxt));
        pickPicture(home, R.id.pfilePci, 1);
        type(home, R.id.phone, "5550177");
        type(home, R.id.lName, "Menon-Rao");
        click(home, R.id.saveBtn);
        assertEquals("", text(home, R.id.errorTxt));
        // A profile save writes to two tables: the patient row and the matching UserAccount row,
        // which is also marked isEditStatus=1.
        assertEquals("Menon-Rao", query("select LastName from patient where PatientId=1001"));
        assertEquals("Menon-Rao", query("select lastName from UserAccount where userAccountId=2001 and isEditStatus=1"));
        assertTrue(localImage(query("select ImagePath from patient where PatientId=1001")));
        // The home header is rebuilt from the new last name, giving "first last" with a single
        // space.
        assertEquals("Asha Menon-Rao", text(home, R.id.homePatientName));
        assertTrue(waitFor(() -> "Successfully updated".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(serverHas("resultdata/patient.json", "Menon-Rao"));
        // the upload sends her stored obstetric score, not a fixed one
        assertTrue(serverHas("patients/1001/resultdata/patient.json", "G1P1", false));
    }

    // Job 46
    @Test
    public void changePasswordRefusesThenStoresAndUploads() throws Exception {
        Activity_home home = home(PROFILE);
        click(home, R.id.changepasswordTab);
        assertEquals(0, vis(home, R.id.changepasswordContainer));
        // The checks come in this order: empty fields, then a wrong old password, then a
        // mismatched confirmation; only when all three pass does the error text become empty.
        assertEquals("All fields are required", changePw(home, "", "", ""));
        assertEquals("Old password is incorrect", changePw(home, "wrong", "secret2", "secret2"));
        assertEquals("New and confirm password is mismatch", changePw(home, AppSession.PASSWORD, "secret2", "secret3"));
        assertEquals("", changePw(home, AppSession.PASSWORD, "secret2", "secret2"));
        // One accepted change is written to three places: the preference under "keyvalue",
        // UserAccount.userPwd and Patient.password.
        assertEquals("secret2", prefs().getString("keyvalue", ""));
        assertEquals("secret2", query("select userPwd from UserAccount where userAccountId=2001"));
        assertEquals("secret2", query("select password from Patient where PatientId=1001"));
        assertTrue(serverHas("users.json", "secret2", true));
        // issync falls to "0" only after the upload has gone through, so the test polls for it.
        assertTrue(waitFor(() -> "0".equals(query("select issync from Patient where PatientId=1001"))));
        // back to the first password, so the other tests can log in; then offline is refused
        changePw(home, "secret2", AppSession.PASSWORD, AppSession.PASSWORD);
        // Waiting for the old value to leave users.json proves the restoring change reached the
        // server before later classes log in.
        assertTrue(serverHas("users.json", "secret2", false));
        offline();
        assertEquals("No nternet Connection. Please try again later...", changePw(home, "a", "b", "b"));
    }

    /**
     * Fills the three fields, presses save, and returns whatever the error view then holds, where
     * an empty string means the change was accepted.
     */
    static String changePw(Activity a, String old, String pw, String confirm) {
        type(a, R.id.oldPassword, old);
        type(a, R.id.newPassword, pw);
        type(a, R.id.confirmPassword, confirm);
        click(a, R.id.saveBtnChangePassword);
        return text(a, R.id.ChangePassworderrorTxt);
    }

    // Job 47
    @Test
    public void aboutMeShowsAnswersAndEditSaves() throws Exception {
        Activity_home home = home(PROFILE);
        click(home, R.id.aboutTab);
        // Each question and its answer show as consecutive "question|answer|" pieces.
        String shown = texts(home.findViewById(R.id.qesAnsContainer));
        assertTrue(shown, shown.contains("Who supports you at home?|My husband Ravi|"));
        click(home, R.id.editButton);
        // The edit button starts ActivityAboutQuestion, and the intent it started is passed to
        // open so the screen gets the same extras.
        ActivityAboutQuestion about = open(ActivityAboutQuestion.class, nextStarted(home));
        ViewGroup fields = about.findViewById(R.id.mainContai);
        // There is one row per stored question, and in each row the answer EditText is the second
        // child.
        assertEquals(3, fields.getChildCount());
        EditText second = (EditText) ((ViewGroup) fields.getChildAt(1)).getChildAt(1);
        assertEquals("My husband Ravi", second.getText().toString());
        second.setText("");
        // The save button is enabled only while every answer is non-empty, and it re-enables as
        // soon as the field is filled again.
        assertFalse(about.findViewById(R.id.savebtn).isEnabled());
        second.setText("My sister Priya");
        assertTrue(about.findViewById(R.id.savebtn).isEnabled());
        click(about, R.id.savebtn);
        // Answers are stored as one string joined with "##" in question order, and the save
        // replaces the existing row rather than adding one, so the count stays at 1.
        assertEquals("Reading and walking##My sister Priya##Meeting our baby",
                query("select Answers from ProfileResultDetails where UserAccountId=2001"));
        assertEquals("1", query("select count(*) from ProfileResultDetails"));
        assertTrue(serverHas("resultdata/biographanswers.json", "My sister Priya"));
        assertTrue(waitFor(about::isFinishing));
        assertEquals("Successfully updated...", ShadowToast.getTextOfLatestToast());
        AppSession.comeBack(home);
        assertTrue(texts(home.findViewById(R.id.qesAnsContainer)).contains("My sister Priya"));
        // a question added after her answers were stored is shown without an answer
        new SqliteStorage(app()).openReadWriteDatabase().execSQL("insert into ProfileQuestions values (4, 'Which foods do you avoid?')");
        AppSession.comeBack(home);
        shown = texts(home.findViewById(R.id.qesAnsContainer));
        // An empty answer still adds its piece, so a new question with no stored answer reads
        // "question||".
        assertTrue(shown, shown.contains("Which foods do you avoid?||"));
    }

    // Job 48
    @Test
    public void messagesListRefuseEmptyAndSend() throws Exception {
        Activity_home home = home(MESSAGES);
        // The message list loads after a delay, so 600 ms of idle runs that load before any check.
        idle(600);
        View send = home.findViewById(R.id.enterIcon);
        assertFalse(send.isEnabled());
        // performClick calls the listener even on a disabled view, which is how the empty-message
        // toast is reached while the button is disabled.
        send.performClick();
        assertEquals("Message field is empty", ShadowToast.getTextOfLatestToast());
        assertEquals("0", query("select count(*) from message where isViewed=1"));
        type(home, R.id.enterTxt, "Is swimming safe?");
        assertTrue(send.isEnabled());
        click(home, R.id.enterIcon);
        idle(100);
        // A sent message is stored from account 2001 to 3001, appears in the list, empties the
        // input and is uploaded.
        assertEquals("3001", query("select ReceivedBy from message where Description='Is swimming safe?' and SentBy=2001"));
        assertTrue(texts(home.findViewById(R.id.messageList)).contains("Is swimming safe?|"));
        assertEquals("", text(home, R.id.enterTxt));
        assertTrue(serverHas("resultdata/message.json", "Is swimming safe?"));
        // the same list through getCommunityGroupData, which reads the same columns
        String listed = "";
        // getCommunityGroupData(3001) returns message objects, and their descriptions are joined
        // with "|" the same way texts does.
        for (message m : new SqliteStorage(app()).getCommunityGroupData(3001)) listed += m.getDescription() + "|";
        assertTrue(listed, listed.contains("Is swimming safe?|"));
    }

    /**
     * Used as the replacement text, so every added row is put right after the opening bracket of
     * the CommunityGroup array.
     */
    static final String GROUP = "\"CommunityGroup\": [";

    /**
     * Adds one message to the server's community group file, addressed to account 2001. The regex
     * accepts any whitespace around the colon, and the trailing comma joins the row onto the
     * entries already there. For id "1990" the row's RandomId is "g-1990", which the tests then
     * look up in SQLite.
     */
    static void addServerGroupMessage(String id, String text) throws Exception {
        File f = new File(AppSession.serverPatientDir(), "auditdata/communityGroup.json");
        String row = "{\"CGId\": " + id + ", \"PatientId\": 1002, \"RandomId\": \"g-" + id + "\", \"Decription\": \"" + text
                + "\", \"SentBy\": 2011, \"ReceivedBy\": 2001, \"SentDate\": \"2026-12-20 10:00:00\", \"PatSWFId\": 62},";
        String json = new String(Files.readAllBytes(f.toPath()), "UTF-8").replaceFirst("\"CommunityGroup\"\\s*:\\s*\\[", GROUP + row);
        Files.write(f.toPath(), json.getBytes("UTF-8"));
    }

    // Job 49
    @Test
    public void communityGroupChatSendsAndFetches() throws Exception {
        AppSession.loggedInPatient();
        // the start-up audit sync brings Sofia's new message, unread
        nextStarted(open(ActivityAuditSyn.class));
        Activity_home home = open(Activity_home.class);
        shadowOf(home).clickMenuItem(COMMUNITY);
        idle(100);
        ViewGroup rows = home.findViewById(R.id.patientList);
        String list = texts(rows);
        // Each row reads " Name |unread|", with the spaces kept, so a member with an unread
        // message shows "1" and one with none shows an empty count; the logged-in patient is not
        // listed.
        assertTrue(list, list.contains(" Lena Park ||") && list.contains(" Sofia Ruiz |1|") && !list.contains("Asha"));
        rows.getChildAt(0).performClick();
        // Built through a controller rather than open, so the test can later pause, stop, restart
        // and resume the same chat instance.
        ActivityController<ActivityCommunityGroupChatbox> screen =
                Robolectric.buildActivity(ActivityCommunityGroupChatbox.class, nextStarted(home)).setup();
        ActivityCommunityGroupChatbox chat = screen.get();
        idle(600);
        click(chat, R.id.enterIcon);
        assertEquals("Message field is empty", ShadowToast.getTextOfLatestToast());
        type(chat, R.id.enterTxt, "Hi Lena!");
        click(chat, R.id.enterIcon);
        // The sent text is stored in communitygroup addressed to the member of the first row,
        // account 2011.
        assertEquals("2011", query("select RecivedBy from communitygroup where Descriptiom='Hi Lena!' and SentBy=2001"));
        assertTrue(texts(chat.findViewById(R.id.communityMsgList)).contains("Hi Lena!|"));
        assertTrue(serverHas("auditdata/communityGroup.json", "Hi Lena!"));

        addServerGroupMessage("1990", "Welcome Asha");
        click(chat, R.id.reloadProcess);
        // Pressing reload fetches the new server row; the row is stored once, shown in the list,
        // and marked isSync 0 because it came from the server.
        assertTrue(waitFor(() -> "1".equals(query("select count(*) from communitygroup where RandomId='g-1990'"))));
        assertTrue(waitFor(() -> texts(chat.findViewById(R.id.communityMsgList)).contains("Welcome Asha|")));
        assertEquals("0", query("select isSync from communitygroup where RandomId='g-1990'"));
        addServerGroupMessage("1991", "See you at class");
        // Advancing a full minute lets the chat's periodic fetch run without pressing reload, and
        // the count check that follows shows the second fetch did not store the earlier message
        // again.
        idle(60_000);
        assertTrue(waitFor(() -> texts(chat.findViewById(R.id.communityMsgList)).contains("See you at class|")));
        assertEquals("1", query("select count(*) from communitygroup where RandomId='g-1990'"));
        // she leaves the chat for a while and comes back: the polling goes on
        screen.pause().stop();
        addServerGroupMessage("1992", "Back again");
        // The message was added while the chat was stopped; after restart and resume, one more
        // minute must still bring it in.
        screen.restart().resume();
        idle(60_000);
        assertTrue(waitFor(() -> texts(chat.findViewById(R.id.communityMsgList)).contains("Back again|")));

        offline();
        type(chat, R.id.enterTxt, "offline words");
        click(chat, R.id.enterIcon);
        // An offline send shows a toast and clears the input, but stores nothing.
        assertEquals("No internet connection...", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(chat, R.id.enterTxt));
        assertEquals("0", query("select count(*) from communitygroup where Descriptiom='offline words'"));
    }

    // Job 50
    @Test
    public void supportMailAndPhone() throws Exception {
        Activity_home home = home(SUPPORT);
        // Drains any activity started when the screen opened, so the next read returns the intent
        // started by the click.
        shadowOf(home).getNextStartedActivity();
        click(home, R.id.mailTxt);
        assertEquals("mailto:support@helpdesk.example", shadowOf(home).getNextStartedActivity().getDataString());
        click(home, R.id.webURL);
        assertEquals("mailto:askus@clinic.example", shadowOf(home).getNextStartedActivity().getDataString());
        click(home, R.id.phoneNumTxt);
        // While the CALL_PHONE permission is not granted, tapping the number starts nothing; once
        // it is granted, the same tap starts ACTION_CALL with a tel: Uri.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        shadowOf((android.app.Application) app()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(home, R.id.phoneNumTxt);
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());
    }

    /**
     * Returns the fragment currently shown in the home screen's body container.
     */
    static Fragment body(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragmentBodyContainer);
    }

    // Job 51
    @Test
    public void placeholderScreensOpenWithLayouts() throws Exception {
        Activity_home home = home(VIDEO);
        assertTrue(body(home) instanceof VideoConferenceFragment);
        assertTrue(texts(body(home).getView()).contains("Video conference"));
        shadowOf(home).clickMenuItem(FEEDBACK);
        idle(0);
        assertTrue(body(home) instanceof FeedBackFragment);
        assertNotNull(body(home).getView());
        // The feedback screen must have inflated its real form, checked through its comment field,
        // and the activity card screen must have some content view.
        assertNotNull("the feedback form", body(home).getView().findViewById(R.id.commentEdt));
        ActivityHomeActivityCard card = open(ActivityHomeActivityCard.class);
        assertNotNull(card.findViewById(android.R.id.content));
        assertTrue(((ViewGroup) card.findViewById(android.R.id.content)).getChildCount() > 0);
    }
}
