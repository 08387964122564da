/*
 * Shows and edits the signed-in patient's profile in three tabs (Profile, Password, About),
 * reading every value from SqliteStorage. Saving writes the edited fields to both the patient and
 * UserAccount tables with their sync flags set to 1. It then runs ResultSynToServer in the
 * background when the device is online. A photo picked from the gallery or camera is held in
 * selectedBitmap until the next save, when saveImage writes it as a JPEG and hands its relative
 * path to storeInLocal. The current tab is kept in selectedType so that returning from
 * ActivityAboutQuestion reloads the About answers. A password change is checked against the copy
 * kept under "keyvalue" in the "BudAppShared" preferences.
 */
package com.melsarel.solvedge.budapp.main.fragmentview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.activityview.ActivityAboutQuestion;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomEditText;
import com.melsarel.solvedge.budapp.main.downloadzipfile.FileUtils;
import com.melsarel.solvedge.budapp.main.home.Activity_home;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.PatientDetails;
import com.melsarel.solvedge.budapp.main.model.patientstageworkflow;
import com.melsarel.solvedge.budapp.main.model.profileQuestion;
import com.melsarel.solvedge.budapp.main.model.useraccount;
import com.melsarel.solvedge.budapp.main.networkconnection.DeviceNetworkConnection;
import com.melsarel.solvedge.budapp.main.syndata.ResultSynToServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Weeks;

/**
 * The view fields are bound once in initView and shared by every listener, so any method that
 * touches them must run after onCreateView has called initView.
 */
public class MyProfileFragment extends Fragment {
    Context mainContext;
    Spinner allergies;
    ImageView profileImg;
    EditText fname, lname, dob, phone, email, confirmPassword;
    TextView nameTxt;
    TextView patId;
    TextView dobTxt;
    TextView stageLevel;
    CustomEditText mrd;
    CustomEditText adharno;
    /**
     * day, month and year seed the DatePickerDialog. They start at today in initView and are
     * overwritten by datePickerListener, so the dialog reopens on the last picked date. month is
     * 0-based, as Calendar and DatePicker use it.
     */
    int day;
    int month;
    int year;
    Drawable img, img1;
    LinearLayout tabContainer, changepasswordContainer, aboutContainer, mainQuesAnsContainer, profileContainer;
    EditText oldPasswor, newpassword;
    PatientDetails patDetails;
    SqliteStorage sqliteStorage;
    Button saveBtn, cancelBtn;
    Button saveBtnPassword;
    public static final String[] MONTHS = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    SharedPreferences prefs = null;
    String[] msg = {"No", "Yes"};
    ImageView newPasseyeIconImg, confirmPasseyeIconImg, oldPasseyeIconImg;
    /**
     * Each flag is true while its password field shows plain text and false while it is masked.
     * All three start masked.
     */
    Boolean oldPasseyeClosed = false, newPasseyeClosed = false, confirmPasseyeClosed = false;
    TextView errorTxt, ChangePassworderrorTxt;
    /**
     * Holds the trimester label built by getStageNameandWeek from the week count.
     */
    String stageName = "";
    /**
     * Holds one of "Profile", "Password" or "About", set by the tab listeners. onResume uses it to
     * decide whether the About answers need reloading.
     */
    String selectedType = "Profile";
    public static final String MY_PREFS_NAME = "BudAppShared";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container must be non-null here, since the context is taken from it and not from the
        // host activity.
        mainContext = container.getContext();
        View root = inflater.inflate(R.layout.fragment_myprofile, container, false);
        prefs = mainContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // This local prefs shadows the field, but both open the same "BudAppShared" file because
        // MY_PREFS_NAME holds that name. patientId falls back to 0 when no id was stored.
        SharedPreferences prefs = this.mainContext.getSharedPreferences("BudAppShared", Context.MODE_PRIVATE);
        patientId = prefs.getInt("patientId", 0);
        // The editor is kept in a field so that changePassword can store the new password into
        // this same preferences file.
        editor = prefs.edit();
        // initView must run first, because getStageNameandWeek writes to stageLevel and
        // changepasswordEyeIcon attaches listeners to views that initView looks up. In the other
        // order both would hit null fields.
        initView(root);
        getStageNameandWeek();
        changepasswordEyeIcon();
        return root;
    }

    /**
     * Reloads the About answers, which ActivityAboutQuestion may have changed while it was on top.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (selectedType.equals("About")) {
            loadQuestion();
        }
    }

    /**
     * Each eye icon flips its own flag, swaps its icon, and switches its field between visible and
     * masked input.
     */
    private void changepasswordEyeIcon() {
        img = mainContext.getResources().getDrawable(R.drawable.eyeopen);
        img1 = mainContext.getResources().getDrawable(R.drawable.eyeclosed);
        oldPasseyeIconImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!oldPasseyeClosed) {
                    oldPasseyeClosed = true;
                    Drawable img = getResources().getDrawable(R.drawable.eyeopen);
                    oldPasseyeIconImg.setImageDrawable(img);
                    // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD shows the characters. Changing the
                    // input type resets the field's typeface, which is why the Poppins font is
                    // applied again right after.
                    oldPasswor.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Typeface font = Typeface.createFromAsset(mainContext.getAssets(), "fonts/Poppins-Regular.ttf");
                    oldPasswor.setTypeface(font);
                } else if (oldPasseyeClosed) {
                    oldPasseyeClosed = false;
                    Drawable img = getResources().getDrawable(R.drawable.eyeclosed);
                    oldPasseyeIconImg.setImageDrawable(img);
                    // The masked state needs the variation and TYPE_CLASS_TEXT together. The
                    // visible branch above sets only the variation.
                    oldPasswor.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    Typeface font = Typeface.createFromAsset(mainContext.getAssets(), "fonts/Poppins-Regular.ttf");
                    oldPasswor.setTypeface(font);
                }
            }
        });
        newPasseyeIconImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!newPasseyeClosed) {
                    newPasseyeClosed = true;
                    Drawable img = getResources().getDrawable(R.drawable.eyeopen);
                    newPasseyeIconImg.setImageDrawable(img);
                    newpassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Typeface font = Typeface.createFromAsset(mainContext.getAssets(), "fonts/Poppins-Regular.ttf");
                    newpassword.setTypeface(font);
                } else if (newPasseyeClosed) {
                    newPasseyeClosed = false;
                    Drawable img = getResources().getDrawable(R.drawable.eyeclosed);
                    newPasseyeIconImg.setImageDrawable(img);
                    newpassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    Typeface font = Typeface.createFromAsset(mainContext.getAssets(), "fonts/Poppins-Regular.ttf");
                    newpassword.setTypeface(font);
                }
            }
        });
        confirmPasseyeIconImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!confirmPasseyeClosed) {
                    confirmPasseyeClosed = true;
                    Drawable img = getResources().getDrawable(R.drawable.eyeopen);
                    confirmPasseyeIconImg.setImageDrawable(img);
                    confirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Typeface font = Typeface.createFromAsset(mainContext.getAssets(), "fonts/Poppins-Regular.ttf");
                    confirmPassword.setTypeface(font);
                } else if (confirmPasseyeClosed) {
                    confirmPasseyeClosed = false;
                    Drawable img = getResources().getDrawable(R.drawable.eyeclosed);
                    confirmPasseyeIconImg.setImageDrawable(img);
                    confirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    Typeface font = Typeface.createFromAsset(mainContext.getAssets(), "fonts/Poppins-Regular.ttf");
                    confirmPassword.setTypeface(font);
                }
            }
        });
    }

    /**
     * Maps the week count to a stage label: weeks 0–11, 12–23, 24–35, 36–37, then 38 and up. For
     * example, week 13 gives "2nd TRIMESTER - Week 13", week 37 gives "Birth - Week 37" and week
     * 40 gives "Follow up & Progress  - Week 40". A negative week matches no range, so stageName
     * keeps its previous value, which starts as "".
     */
    private void getStageNameandWeek() {
        int week = checkWeek();
        if (0 <= week && week < 12) {
            stageName = "1st TRIMESTER - Week " + week;
        }
        if (12 <= week && week < 24) {
            stageName = "2nd TRIMESTER - Week " + week;
        }
        if (24 <= week && week < 36) {
            stageName = "3rd TRIMESTER - Week " + week;
        }
        if (36 <= week && week < 38) {
            stageName = "Birth - Week " + week;
        }
        if (38 <= week) {
            stageName = "Follow up & Progress  - Week " + week;
        }
        stageLevel.setText(stageName);
    }

    /**
     * Parses the stored LMP text as "yyyy-MM-dd HH:mm:ss" and counts whole weeks from it to now
     * with Joda's Weeks.weeksBetween, which truncates. An LMP 20 days ago gives 2. Any exception,
     * such as a missing workflow row or unparsable text, leaves the result at 0, which shows as
     * the first trimester, week 0.
     */
    private int checkWeek() {
        int week = 0;
        try {
            SqliteStorage sec = new SqliteStorage(mainContext);
            patientstageworkflow details = sec.getPatientStageWorkFlow();
            Log.i("BudApp", "LMP Date ---> " + details.getLmp());
            String stringDate = details.getLmp();
            DateFormat formatter;
            Date startDate;
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            startDate = formatter.parse(stringDate);
            Date endDate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Weeks Week = Weeks.weeksBetween(new DateTime(startDate), new DateTime(endDate));
            week = Week.getWeeks();
        } catch (Exception e) {

        }
        return week;
    }

    /**
     * Binds every view, wires the tabs and buttons, and shows the Profile tab first. It ends by
     * filling the fields from the database.
     */
    private void initView(View v) {
        // Today's date is only the starting point for the date picker. The stored DOB is not used
        // to seed it.
        Calendar calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        oldPasseyeIconImg = v.findViewById(R.id.oldPasseyeIconImg);
        newPasseyeIconImg = v.findViewById(R.id.newPasseyeIconImg);
        confirmPasseyeIconImg = v.findViewById(R.id.confirmPasseyeIconImg);
        // sqliteStorage must exist before loadProfileDetail runs at the end of this method and
        // before any tab or save listener fires.
        sqliteStorage = new SqliteStorage(mainContext);
        changepasswordContainer = v.findViewById(R.id.changepasswordContainer);
        aboutContainer = v.findViewById(R.id.aboutContainer);
        profileContainer = v.findViewById(R.id.profileContainer);
        profileImg = v.findViewById(R.id.pfilePci);
        profileImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureDialog();
            }
        });
        fname = v.findViewById(R.id.fName);
        lname = v.findViewById(R.id.lName);
        dob = v.findViewById(R.id.dob);
        phone = v.findViewById(R.id.phone);
        email = v.findViewById(R.id.email);
        nameTxt = v.findViewById(R.id.fNameTxt);
        patId = v.findViewById(R.id.patId);
        dobTxt = v.findViewById(R.id.dobTxt);
        stageLevel = v.findViewById(R.id.stageLevel);
        mrd = v.findViewById(R.id.mrdno);
        adharno = v.findViewById(R.id.adharnumber);
        saveBtn = v.findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
        saveBtnPassword = v.findViewById(R.id.saveBtnChangePassword);
        saveBtnPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
        changepasswordContainer.setVisibility(View.GONE);
        aboutContainer.setVisibility(View.GONE);
        profileContainer.setVisibility(View.VISIBLE);
        tabContainer = v.findViewById(R.id.TabContainer);
        // Each tab is a RelativeLayout whose second child is the coloured underline. All
        // underlines are whitened, then child 0 is highlighted to match the profile container made
        // visible above.
        clearAllTabs(tabContainer);
        RelativeLayout relativeLayout = (RelativeLayout) tabContainer.getChildAt(0);
        relativeLayout.getChildAt(1).setBackgroundColor(Color.parseColor("#f15f6a"));
        RelativeLayout profileTab = v.findViewById(R.id.profileTab);
        profileTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = "Profile";
                clearAllTabs(tabContainer);
                // Reloading from the database drops any unsaved edits in the profile fields when
                // the user comes back to this tab.
                loadProfileDetail();
                RelativeLayout relativeLayout = (RelativeLayout) v;
                relativeLayout.getChildAt(1).setBackgroundColor(Color.parseColor("#f15f6a"));
                changepasswordContainer.setVisibility(View.GONE);
                aboutContainer.setVisibility(View.GONE);
                profileContainer.setVisibility(View.VISIBLE);
                hideSoftKeyboard(getActivity());
            }
        });
        RelativeLayout changeTab = v.findViewById(R.id.changepasswordTab);
        changeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = "Password";
                clearAllTabs(tabContainer);
                RelativeLayout relativeLayout = (RelativeLayout) v;
                relativeLayout.getChildAt(1).setBackgroundColor(Color.parseColor("#f15f6a"));
                changepasswordContainer.setVisibility(View.VISIBLE);
                aboutContainer.setVisibility(View.GONE);
                profileContainer.setVisibility(View.GONE);
                hideSoftKeyboard(getActivity());
            }
        });
        RelativeLayout aboutTab = v.findViewById(R.id.aboutTab);
        aboutTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = "About";
                clearAllTabs(tabContainer);
                // The answers are rebuilt every time the tab opens, so edits stored elsewhere show
                // without re-creating the fragment.
                loadQuestion();
                RelativeLayout relativeLayout = (RelativeLayout) v;
                relativeLayout.getChildAt(1).setBackgroundColor(Color.parseColor("#f15f6a"));
                changepasswordContainer.setVisibility(View.GONE);
                aboutContainer.setVisibility(View.VISIBLE);
                profileContainer.setVisibility(View.GONE);
                hideSoftKeyboard(getActivity());
            }
        });
        oldPasswor = v.findViewById(R.id.oldPassword);
        newpassword = v.findViewById(R.id.newPassword);
        confirmPassword = v.findViewById(R.id.confirmPassword);
        // The transformation method masks the text regardless of input type. The eye toggles then
        // change the input type on top of it.
        oldPasswor.setTransformationMethod(PasswordTransformationMethod.getInstance());
        newpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        errorTxt = v.findViewById(R.id.errorTxt);
        ChangePassworderrorTxt = v.findViewById(R.id.ChangePassworderrorTxt);
        ImageView editImg = v.findViewById(R.id.editButton);
        editImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user returns from ActivityAboutQuestion, onResume reloads the answers,
                // but only if selectedType is still "About".
                Intent k = new Intent(mainContext, ActivityAboutQuestion.class);
                startActivity(k);
            }
        });
        mainQuesAnsContainer = v.findViewById(R.id.qesAnsContainer);
        ImageView calnderImg = v.findViewById(R.id.calnderImg);
        calnderImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(getActivity());
                // The dialog opens on the fields day, month and year; month is 0-based, as
                // DatePickerDialog expects.
                new DatePickerDialog(mainContext, datePickerListener, year, month, day).show();
            }
        });
        loadProfileDetail();
    }

    /**
     * Rebuilds the About list from the profile questions. Each entry is a vertical LinearLayout
     * holding a grey question TextView above a black answer TextView, all sized at 17sp. An empty
     * list leaves the container empty.
     */
    private void loadQuestion() {
        List<profileQuestion> questionList = sqliteStorage.getProfileQuestion();
        Log.i("BudApp", "Question Size ---->" + questionList.size());
        // Clearing first keeps repeated calls from onResume and the tab listener from stacking
        // duplicate rows.
        if (mainQuesAnsContainer.getChildCount() > 0) {
            mainQuesAnsContainer.removeAllViews();
        }
        for (int i = 0; i < questionList.size(); i++) {
            profileQuestion item = questionList.get(i);
            LinearLayout linearParentLayout = new LinearLayout(mainContext);
            linearParentLayout.setPadding(0, 20, 0, 0);
            LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParentLayout.setOrientation(LinearLayout.VERTICAL);
            linearParentLayout.setLayoutParams(parentParams);
            TextView question = new TextView(mainContext);
            question.setTextColor(Color.parseColor("#C8C8C8"));
            question.setPadding(0, 20, 0, 0);
            question.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            question.setLayoutParams(parentParams);
            Log.i("BudApp", "Question Name ---->" + item.getQuestionName());
            question.setText(item.getQuestionName());
            linearParentLayout.addView(question);
            TextView answer = new TextView(mainContext);
            answer.setText(item.getAnswers());
            answer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            answer.setTextColor(Color.parseColor("#000000"));
            answer.setLayoutParams(parentParams);
            linearParentLayout.addView(answer);
            mainQuesAnsContainer.addView(linearParentLayout);
        }
    }

    /**
     * Paints every tab's underline white. Each child of the container must be a RelativeLayout
     * with at least two children, or the cast or getChildAt(1) fails.
     */
    private void clearAllTabs(LinearLayout tabContainer) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            RelativeLayout relativeLayout = (RelativeLayout) tabContainer.getChildAt(i);
            relativeLayout.getChildAt(1).setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Fills the form and header from the patient row. It keeps the raw stored DOB in dateOrginaStr
     * so that a save without a picked date writes the same value back. The photo path prefers a
     * file under ExtractLoc/auditdata and falls back to ExtractLoc/resultdata with the same
     * relative image path. Glide shows the placeholder while the image loads.
     */
    private void loadProfileDetail() {
        patDetails = sqliteStorage.getPatientDetails();
        fname.setText(patDetails.getFirstName());
        lname.setText(patDetails.getLasttName());
        // dateOrginaStr is the database-format date that storeInLocal writes to the patient table.
        // The dob field only shows the dd-MM-yyyy form.
        dateOrginaStr = patDetails.getDOB();
        String dobstr = formatDate(patDetails.getDOB());
        dob.setText(dobstr);
        phone.setText(patDetails.getPhone());
        email.setText(patDetails.getEmailAddress());
        nameTxt.setText(patDetails.getFirstName() + " " + patDetails.getLasttName());
        patId.setText("Patient Id: " + String.valueOf(patDetails.getPatientId()));
        mrd.setText(patDetails.getMrd());
        adharno.setText(patDetails.getAdharCardNo());
        String dobtstr = formatDate(patDetails.getDOB());
        dobTxt.setText("DOB: " + dobtstr);
        File force = FileUtils.getDataDir(mainContext);
        String audit = FileUtils.getDataDir(mainContext, "ExtractLoc/auditdata/").getAbsolutePath() + "/";
        String auditPath = audit + patDetails.getImagePath();
        File auditFile = new File(auditPath);
        // The auditdata copy is used only if the file exists. Otherwise the resultdata path is
        // used whether or not that file exists.
        if (!auditFile.exists()) {
            String orginalPath = FileUtils.getDataDir(mainContext, "ExtractLoc/resultdata/").getAbsolutePath() + "/";
            imgLocPath = orginalPath + patDetails.getImagePath();
        } else {
            String orginalPath = FileUtils.getDataDir(mainContext, "ExtractLoc/auditdata/").getAbsolutePath() + "/";
            imgLocPath = orginalPath + patDetails.getImagePath();
        }
        // imgLocPath now holds a full absolute path, which makes it non-empty for the check in
        // saveProfile.
        Log.i("BudApp", "Init ProFIle Img ---->" + imgLocPath);
        Glide.with(mainContext)
                .load(new File(imgLocPath))
                .centerCrop()
                .placeholder(R.drawable.default_patientfemale)
                .into(profileImg);
    }

    /**
     * inSDF reads the stored timestamp and outSDF writes day-month-year. For example, "1990-04-15
     * 10:30:00" becomes "15-04-1990".
     */
    private static SimpleDateFormat inSDF = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    private static SimpleDateFormat outSDF = new SimpleDateFormat("dd-MM-yyyy");

    /**
     * Returns "" for null and for text that fails to parse. A date with no time part, such as
     * "1990-04-15", is too short for the pattern and also yields "".
     */
    public String formatDate(String inDate) {
        if (inDate != null) {
            try {
                Date date = inSDF.parse(inDate);
                return outSDF.format(date);
            } catch (ParseException pe) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Only the first name, last name, date of birth and phone are required. Text made only of
     * spaces counts as filled. Email, MRD and Aadhaar values are neither checked nor saved here.
     */
    private void saveProfile() {
        if (!fname.getText().toString().equals("") &&
                !lname.getText().toString().equals("") &&
                !dob.getText().toString().equals("") &&
                !phone.getText().toString().equals("")) {
            errorTxt.setText("");
            Log.i("BudApp", "Image Path -->" + imgLocPath);
            // loadProfileDetail leaves imgLocPath holding a full path, so this branch is the usual
            // one. saveImage writes a file only when selectedBitmap is set; otherwise it clears
            // imgLocPath so that storeInLocal leaves ImagePath unchanged. Both cases end in
            // storeInLocal.
            if (!imgLocPath.equals("")) {
                saveImage();
                Log.i("BudApp", "Image Path --> Inner");
            } else {
                storeInLocal();
                loadProfileDetail();
            }
        } else {
            errorTxt.setText("All fields are required");
        }
    }

    /**
     * Holds the DOB in database form, either the value read by loadProfileDetail or "yyyy-M-d
     * 00:00:00" built by datePickerListener.
     */
    String dateOrginaStr = "";

    /**
     * Makes two updates. The patient row is matched on patientId, and the UserAccount row is
     * matched on userAccountKey equal to the patient id plus the current userAccountId. Each
     * update sets its sync flag to 1. The method then refreshes the host header, reloads the form
     * and starts the sync.
     */
    private void storeInLocal() {
        Log.i("BudApp", "Successfully Updated Profile Top");
        ContentValues values_pat = new ContentValues();
        values_pat.put("FirstName", fname.getText().toString());
        values_pat.put("LastName", lname.getText().toString());
        // The patient table gets the database-format date. The UserAccount row below gets the text
        // as shown in the dob field.
        values_pat.put("DOB", dateOrginaStr);
        values_pat.put("Phone", phone.getText().toString());
        // ImagePath is written only when saveImage produced a new relative path. An empty
        // imgLocPath keeps the stored photo.
        if (!imgLocPath.equals("")) {
            values_pat.put("ImagePath", imgLocPath);
        }
        values_pat.put("issync", 1);
        sqliteStorage.updateData(values_pat, "patient", "patientId=?", new String[]{String.valueOf(patDetails.getPatientId())});
        Log.i("BudApp", "Successfully Updated Profile Middle");
        ContentValues values_user = new ContentValues();
        values_user.put("FirstName", fname.getText().toString());
        values_user.put("LastName", lname.getText().toString());
        values_user.put("isEditStatus", 1);
        values_user.put("DOB", dob.getText().toString());
        values_user.put("Phone", phone.getText().toString());
        if (!imgLocPath.equals("")) {
            values_user.put("imagePath", imgLocPath);
        }
        values_user.put("isSync", 1);
        values_user.put("isEditStatus", 1);
        int user_id = sqliteStorage.userAccountId();
        sqliteStorage.updateData(values_user, "UserAccount", "userAccountKey=? and userAccountId =?", new String[]{String.valueOf(patDetails.getPatientId()), String.valueOf(user_id)});
        Log.i("BudApp", "Successfully Updated Profile Bottom");
        ((Activity_home) getActivity()).updateHeader();
        // Cleared before the reload, which sets it again to the resolved photo path.
        imgLocPath = "";
        loadProfileDetail();
        sendResutlToServer();
    }

    /**
     * When online, the sync runs on AsyncTaskRunner behind a progress dialog and ends with a
     * toast. When offline, only the toast is shown and nothing is sent, though the rows keep the
     * sync flag set by the caller.
     */
    private void sendResutlToServer() {
        // 1 and 2 are the connected states (Wi-Fi / mobile)
        if (DeviceNetworkConnection.getConnectivityStatus(mainContext) == 1 ||
                DeviceNetworkConnection.getConnectivityStatus(mainContext) == 2) {
            MyProfileFragment.AsyncTaskRunner runner = new MyProfileFragment.AsyncTaskRunner();
            runner.execute("");
        } else {
            Toast.makeText(mainContext, "Successfully updated", Toast.LENGTH_SHORT).show();
            Log.i("BudApp", "No Internet Connection");
        }
    }

    /**
     * Created in onCreateView from the "BudAppShared" preferences.
     */
    SharedPreferences.Editor editor;
    /**
     * Read from preferences in onCreateView. changePassword uses it to pick the Patient row, while
     * storeInLocal uses the id from the loaded patient details.
     */
    int patientId;

    /**
     * Requires a connection before any field is checked. It then requires all three fields to be
     * filled, the old password to equal the stored "keyvalue", and the new password to equal the
     * confirmation. Only then does it write the new password to the UserAccount row (by user
     * account id) and the Patient row (by the stored patientId), store it in preferences, clear
     * the fields and start the sync. Each failed check shows its own message.
     */
    private void changePassword() {
        if (DeviceNetworkConnection.getConnectivityStatus(mainContext) == 1 ||
                DeviceNetworkConnection.getConnectivityStatus(mainContext) == 2) {
            // A missing entry gives "", which a non-empty old password can never match, so the
            // change is refused.
            String savedPassword = prefs.getString("keyvalue", "");
            Log.i("BudApp", "Old Password loaded");
            if (!oldPasswor.getText().toString().equals("") && !newpassword.getText().toString().equals("")
                    && !confirmPassword.getText().toString().equals("")) {
                if (oldPasswor.getText().toString().equals(savedPassword)) {
                    if (!newpassword.getText().toString().equals("") && !confirmPassword.getText().toString().equals("")) {
                        if (newpassword.getText().toString().equals(confirmPassword.getText().toString())) {
                            useraccount user = sqliteStorage.getUser();
                            ContentValues values_user = new ContentValues();
                            values_user.put("userPwd", newpassword.getText().toString());
                            values_user.put("isSync", 1);
                            values_user.put("isEditStatus", 1);
                            sqliteStorage.updateData(values_user, "UserAccount", "userAccountId = ?", new String[]{String.valueOf(user.getUserAccountId())});
                            Log.i("BudApp", "Change Password useraccount updated");
                            ContentValues values_pat = new ContentValues();
                            values_pat.put("issync", 1);
                            values_user.put("isEditStatus", 1);
                            values_pat.put("password", newpassword.getText().toString());
                            sqliteStorage.updateData(values_pat, "Patient", "PatientId = ?", new String[]{String.valueOf(patientId)});
                            // commit writes synchronously, so the next change compares against the
                            // new value at once.
                            editor.putString("keyvalue", newpassword.getText().toString());
                            editor.commit();
                            oldPasswor.setText("");
                            newpassword.setText("");
                            confirmPassword.setText("");
                            Log.i("BudApp", "Change Password Patient updated");
                            sendResutlToServer();
                            ChangePassworderrorTxt.setText("");
                        } else {
                            ChangePassworderrorTxt.setText("New and confirm password is mismatch");
                        }
                    } else {
                        ChangePassworderrorTxt.setText("New and confirm password fields are required");
                    }
                } else {
                    ChangePassworderrorTxt.setText("Old password is incorrect");
                }
            } else {
                ChangePassworderrorTxt.setText("All fields are required");
            }
        } else {
            ChangePassworderrorTxt.setText("No nternet Connection. Please try again later...");
        }
    }

    /**
     * monthOfYear is 0-based, hence the +1 in both strings. Picking 5 March 1992 gives monthOfYear
     * 2, so dob shows "5-3-1992" and dateOrginaStr becomes "1992-3-5 00:00:00". Neither string is
     * zero-padded.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            day = dayOfMonth;
            month = monthOfYear;
            // Qualified because the parameter year shadows the field.
            MyProfileFragment.this.year = year;

            dob.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            dateOrginaStr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " 00:00:00";
        }
    };

    // Image Upload Section

    private int GALLERY = 1, CAMERA = 2;
    /**
     * File name, without directory, of the last JPEG written by saveImage.
     */
    String imgPath = "";
    /**
     * The picked or captured photo, held until saveImage compresses it.
     */
    Bitmap selectedBitmap = null;
    /**
     * Takes one of four forms: "" for no new image, the marker "choosed" right after a pick, a
     * full path set by loadProfileDetail, or the relative "/dam/client/<code>/patient/<name>.jpg"
     * path set by saveImage, which storeInLocal stores.
     */
    private String imgLocPath = "";

    /**
     * The item index picks the source: 0 opens the gallery and 1 opens the camera.
     */
    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(mainContext);
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery",
                "Capture photo from camera"};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                choosePhotoFromGallary();
                                break;
                            case 1:
                                takePhotoFromCamera();
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The result comes back to this fragment's onActivityResult, tagged with the GALLERY
        // request code.
        startActivityForResult(galleryIntent, GALLERY);
    }

    private void takePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no output URI given, ACTION_IMAGE_CAPTURE returns only a small thumbnail bitmap in
        // the "data" extra, which is what onActivityResult reads.
        startActivityForResult(intent, CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    // Decodes the full-size image from the returned content URI. On IOException a
                    // toast is shown and the previous selection and imgLocPath stay as they were.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(mainContext.getContentResolver(), contentURI);
                    selectedBitmap = bitmap;
                    // The marker only makes imgLocPath non-empty. saveImage replaces it with the
                    // real relative path.
                    imgLocPath = "choosed";
                    Glide.with(mainContext)
                            .load(bitmap)
                            .centerCrop()
                            .placeholder(R.drawable.default_patientmale)
                            .into(profileImg);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(mainContext, "Failed!", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == CAMERA) {
            // The thumbnail is read from the extras bundle under "data".
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            imgLocPath = "choosed";
            selectedBitmap = thumbnail;
            Glide.with(mainContext)
                    .load(thumbnail)
                    .centerCrop()
                    .placeholder(R.drawable.default_patientmale)
                    .into(profileImg);
            Toast.makeText(mainContext, "Image Saved!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used as a directory segment in the saved image path. saveImage replaces it with the code
     * from the hospital details before each write.
     */
    String hospitalCode = "JNH";

    /**
     * Compresses selectedBitmap to JPEG at quality 90 in memory, then writes it under
     * <dataDir>/ExtractLoc/resultdata/dam/client/<hospitalCode>/patient. The file is named by the
     * current time in milliseconds, for example 123456789.jpg. imgLocPath then becomes
     * "/dam/client/<hospitalCode>/patient/123456789.jpg", which loadProfileDetail later prefixes
     * with the resultdata directory.
     */
    public void saveImage() {
        hospitalCode = sqliteStorage.getHospitalDetails().getCode();
        if (selectedBitmap != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            File datapath = FileUtils.getDataDir(mainContext);
            String wallpaperDirectory = "/ExtractLoc/resultdata";
            File returnPath = new File(datapath.getAbsolutePath() + wallpaperDirectory, "/dam/client/" + hospitalCode + "/patient");
            // mkdirs creates any missing parent directories in one call.
            if (!returnPath.exists()) {
                returnPath.mkdirs();
            }
            try {
                imgPath = "" + Calendar.getInstance().getTimeInMillis() + ".jpg";
                imgLocPath = "/dam/client/" + hospitalCode + "/patient/" + imgPath;
                Log.i("BudApp", "Wiriting Image path ----->" + imgLocPath);
                File f = new File(returnPath.getAbsolutePath(),
                        imgPath);
                f.createNewFile();
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                // Asks the media scanner to index the new file as image/jpeg.
                MediaScannerConnection.scanFile(mainContext,
                        new String[]{f.getPath()},
                        new String[]{"image/jpeg"}, null);
                fo.close();
            } catch (IOException e1) {
                e1.printStackTrace();
                // Clearing the path on a write failure keeps storeInLocal from pointing ImagePath
                // at a missing file.
                imgLocPath = "";
            }
            storeInLocal();
        } else {
            imgLocPath = "";
            storeInLocal();
        }
    }


    /**
     * onPreExecute shows the progress dialog on the UI thread, doInBackground runs the sync on a
     * worker thread, and onPostExecute dismisses the dialog and shows the toast. The returned
     * value is always "success".
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // onProgressUpdate is empty, so this publish has no visible effect.
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            // Runs ResultSynToServer.GenJSONFileForSyn with the fragment's context off the UI
            // thread.
            new ResultSynToServer().GenJSONFileForSyn(mainContext);
            resp = "success";
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            Toast.makeText(mainContext, "Successfully updated", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(mainContext,
                    "Update in progress",
                    "Please wait while we update");
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

    //Hiding keyboard
    public static void hideSoftKeyboard(Activity activity) {
        // The keyboard is hidden only when some view has focus. A null activity, such as when the
        // fragment is detached, raises a NullPointerException that the catch prints.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View currentFocusedView = activity.getCurrentFocus();
            if (currentFocusedView != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
