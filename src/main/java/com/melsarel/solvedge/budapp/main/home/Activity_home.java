/*
 * Hosts the patient header above a single fragment slot. onCreate opens local storage, fills the
 * header, and shows HomeFragment on a fresh start. Every section change goes through showFragment,
 * whether it comes from the options menu or from a fragment calling one of the public navigation
 * methods. showFragment replaces whatever fragment is in the slot and passes it a navtype
 * argument. updateHeader derives the stage label from the whole weeks since the stored LMP date
 * and loads the profile image from the extracted data folders through Glide.
 */
package com.melsarel.solvedge.budapp.main.home;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.downloadzipfile.FileUtils;
import com.melsarel.solvedge.budapp.main.fragmentview.CareFamilyFragment;
import com.melsarel.solvedge.budapp.main.fragmentview.CommunityGroupFragment;
import com.melsarel.solvedge.budapp.main.fragmentview.DashboardFragment;
import com.melsarel.solvedge.budapp.main.fragmentview.DocumentlistFragment;
import com.melsarel.solvedge.budapp.main.fragmentview.FeedBackFragment;
import com.melsarel.solvedge.budapp.main.fragmentview.FoodNutritionFragment;
import com.melsarel.solvedge.budapp.main.fragmentview.HomeFragment;
import com.melsarel.solvedge.budapp.main.fragmentview.MessageFragment;
import com.melsarel.solvedge.budapp.main.fragmentview.MyDiaryFragment;
import com.melsarel.solvedge.budapp.main.fragmentview.MyDocumentsFragment;
import com.melsarel.solvedge.budapp.main.fragmentview.MyProfileFragment;
import com.melsarel.solvedge.budapp.main.fragmentview.SupportFragment;
import com.melsarel.solvedge.budapp.main.fragmentview.TipsFragment;
import com.melsarel.solvedge.budapp.main.fragmentview.VideoConferenceFragment;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.PatientDetails;
import com.melsarel.solvedge.budapp.main.model.patientstageworkflow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Weeks;

/**
 * Main screen: a patient header above the fragment body. The action bar menu opens each section;
 * the fragments move between themselves through the public navigation methods.
 */
public class Activity_home extends AppCompatActivity {

    /**
     * Item ids for the options menu. onOptionsItemSelected switches on them, so each value must
     * stay distinct.
     */
    private static final int MENU_HOME = 1;
    private static final int MENU_MYDIARY = 2;
    private static final int MENU_PROFILE = 3;
    private static final int MENU_MESSAGES = 4;
    private static final int MENU_COMMUNITY = 5;
    private static final int MENU_SUPPORT = 6;
    private static final int MENU_ACTIVITYBOARD = 7;
    private static final int MENU_VIDEO = 8;
    private static final int MENU_FEEDBACK = 9;

    SqliteStorage sqlite;
    // True once onCreate has run, so refreshProfile does nothing on an instance never started.
    boolean created = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        sqlite = new SqliteStorage(this);
        // Set before anything else runs, so a later refreshProfile call knows the views exist.
        created = true;
        updateHeader();
        // After a recreation such as rotation, the fragment manager restores the previous fragment
        // itself. Adding HomeFragment again would replace the section the user was on.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment(), "dashboard");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each item's order argument equals its id, so the items appear in id order.
        menu.add(Menu.NONE, MENU_HOME, 1, "Home");
        menu.add(Menu.NONE, MENU_MYDIARY, 2, "My Diary");
        menu.add(Menu.NONE, MENU_PROFILE, 3, "Profile");
        menu.add(Menu.NONE, MENU_MESSAGES, 4, "Messages");
        menu.add(Menu.NONE, MENU_COMMUNITY, 5, "Community group");
        menu.add(Menu.NONE, MENU_SUPPORT, 6, "Support");
        menu.add(Menu.NONE, MENU_ACTIVITYBOARD, 7, "Activity board");
        menu.add(Menu.NONE, MENU_VIDEO, 8, "Video conference");
        menu.add(Menu.NONE, MENU_FEEDBACK, 9, "Feedback");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_HOME:
                showFragment(new HomeFragment(), "dashboard");
                return true;
            case MENU_MYDIARY:
                myDiaryNavigation();
                return true;
            case MENU_PROFILE:
                showFragment(new MyProfileFragment(), "dashboard");
                return true;
            case MENU_MESSAGES:
                showFragment(new MessageFragment(), "dashboard");
                return true;
            case MENU_COMMUNITY:
                showFragment(new CommunityGroupFragment(), "dashboard");
                return true;
            case MENU_SUPPORT:
                showFragment(new SupportFragment(), "dashboard");
                return true;
            case MENU_ACTIVITYBOARD:
                showFragment(new DashboardFragment(), "dashboard");
                return true;
            case MENU_VIDEO:
                showFragment(new VideoConferenceFragment(), "dashboard");
                return true;
            case MENU_FEEDBACK:
                showFragment(new FeedBackFragment(), "dashboard");
                return true;
        }
        // Ids not handled above, such as the system's own items, go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the body with the fragment, giving it the "navtype" argument the fragments read.
     */
    private void showFragment(Fragment fragment, String navtype) {
        // Every caller passes a newly created fragment, so its arguments are set before it is ever
        // attached.
        Bundle extras = new Bundle();
        extras.putString("navtype", navtype);
        fragment.setArguments(extras);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace drops the current fragment. With no addToBackStack call, Back leaves the
        // activity rather than returning to the previous section.
        ft.replace(R.id.fragmentBodyContainer, fragment);
        // commit runs the transaction later on the main thread. Committing after the state has
        // been saved throws IllegalStateException.
        ft.commit();
    }

    /**
     * Shows the same fragment class as documentListNavigation, with navtype dashboard instead of
     * content.
     */
    public void activityBoardNavigation() {
        showFragment(new DocumentlistFragment(), "dashboard");
    }

    public void careFamilNavigation() {
        showFragment(new CareFamilyFragment(), "dashboard");
    }

    public void documentListNavigation() {
        showFragment(new DocumentlistFragment(), "content");
    }

    public void foodNutritionNavigation() {
        showFragment(new FoodNutritionFragment(), "dashboard");
    }

    public void myDiaryNavigation() {
        showFragment(new MyDiaryFragment(), "dashboard");
    }

    public void myDocumentNavigation() {
        showFragment(new MyDocumentsFragment(), "dashboard");
    }

    public void tipsNavigation() {
        showFragment(new TipsFragment(), "dashboard");
    }

    public void tipsNavigationContent() {
        showFragment(new TipsFragment(), "content");
    }

    /**
     * Refreshes the header when this screen is up; an instance that was never started (e.g.
     * made with new) has no window and does nothing.
     */
    public void refreshProfile() {
        if (created && !isFinishing()) {
            updateHeader();
        }
    }

    /**
     * Shows "First Last", the stage from the LMP week and the profile image (auditdata copy
     * first, then resultdata), as the call-name screen does.
     */
    public void updateHeader() {
        PatientDetails patientDetails = sqlite.getPatientDetails();
        TextView patientName = (TextView) findViewById(R.id.homePatientName);
        TextView patientStage = (TextView) findViewById(R.id.homePatientStage);
        patientName.setText(patientDetails.getFirstName() + " " + patientDetails.getLasttName());
        // checkWeek returns 0 when the LMP cannot be read, which shows 1st TRIMESTER - Week 0.
        int weekCount = checkWeek();
        // Example: week 20 falls in 12 to 23 and shows 2nd TRIMESTER - Week 20. The ranges are
        // contiguous, so every week from 0 up gets exactly one label. A negative count, from an
        // LMP after today, matches none and leaves the text already in the view.
        if (weekCount >= 0 && weekCount < 12)
            patientStage.setText("1st TRIMESTER" + " - " + "Week" + " " + weekCount);
        if (weekCount >= 12 && weekCount < 24)
            patientStage.setText("2nd TRIMESTER" + " - " + "Week" + " " + weekCount);
        if (weekCount >= 24 && weekCount < 36)
            patientStage.setText("3rd TRIMESTER" + " - " + "Week" + " " + weekCount);
        if (weekCount >= 36 && weekCount < 38)
            patientStage.setText("Birth" + " - " + "Week" + weekCount);
        if (weekCount >= 38)
            patientStage.setText("Follow up & Progress " + " - " + "Week" + " " + weekCount);

        // getDataDir creates the folder when missing and returns a File whose text has no trailing
        // separator. The stored image path is appended directly, so it must begin with a separator
        // to land inside the folder.
        String fileName = FileUtils.getDataDir(this, "ExtractLoc/auditdata/") + patientDetails.getImagePath();
        // The audit copy is tried first; the resultdata copy is used only when no audit file
        // exists at that path.
        if (!new File(fileName).exists())
            fileName = FileUtils.getDataDir(this, "ExtractLoc/resultdata/") + patientDetails.getImagePath();
        Log.i("BudApp", "Profile Image --->" + fileName);
        ImageView profileImage = (ImageView) findViewById(R.id.homeProfileImg);
        // Glide loads the file off the main thread and shows the placeholder while loading.
        // centerCrop fills the view, cutting the overflow.
        Glide.with(this)
                .load(new File(fileName))
                .centerCrop()
                .placeholder(R.drawable.default_patientfemale)
                .into(profileImage);
    }

    /* *************check week********* */
    private int checkWeek() {
        int weekCount = 0;
        try {
            patientstageworkflow stageworkFlow = sqlite.getPatientStageWorkFlow();
            // The LMP must be text in the form yyyy-MM-dd HH:mm:ss. A parse failure, or any other
            // exception in this block, leaves the count at 0.
            Date lmpDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(stageworkFlow.getLmp());
            // Joda's weeksBetween counts whole weeks and drops the remainder: 20 days after the
            // LMP gives 2, and 6 days gives 0.
            Weeks w = Weeks.weeksBetween(new DateTime(lmpDate), new DateTime(new Date()));
            weekCount = w.getWeeks();
        } catch (Exception e) {

        }
        // Returns 0 both for the first week and for any failure, and the header cannot tell these
        // apart.
        return weekCount;
    }
}
