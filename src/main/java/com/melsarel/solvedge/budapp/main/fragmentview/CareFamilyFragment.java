/*
 * Shows a care family screen: a list of care team members read from local SQLite storage, a form
 * for adding a care partner, and a greeting card that states the pregnancy age worked out from the
 * stored LMP date. onCreateView wires the views in a fixed order and then fills in the age text,
 * and two tab labels switch between the list and the form. Saving the form first writes any chosen
 * photo as a JPEG under the app data directory, then inserts one UserAccount row that holds its
 * relative path. It then either runs a background sync and resets the form or, with no connection,
 * resets the form at once. Both reset paths rebuild the list adapter so the new row shows.
 */
package com.melsarel.solvedge.budapp.main.fragmentview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customadapter.CareTeamAdapter;
import com.melsarel.solvedge.budapp.main.customadapter.CustomSpinnerAdapter;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomTextView;
import com.melsarel.solvedge.budapp.main.downloadzipfile.FileUtils;
import com.melsarel.solvedge.budapp.main.home.Activity_home;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.CareFamilyMember;
import com.melsarel.solvedge.budapp.main.model.patientstageworkflow;
import com.melsarel.solvedge.budapp.main.model.useraccount;
import com.melsarel.solvedge.budapp.main.networkconnection.DeviceNetworkConnection;
import com.melsarel.solvedge.budapp.main.syndata.ResultSynToServer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.Weeks;

public class CareFamilyFragment extends Fragment {
    /**
     * Name of the SharedPreferences file this fragment reads patientId and callName from.
     */
    public static final String MY_PREFS_NAME = "BudAppShared";
    View v = null;
    Context mainContext;
    TextView carefamily, carepartner, stageDesc, descTxt;
    LinearLayout careTeamContainer, cfContainer;
    ScrollView carePartnerContainer;
    ImageView imgBaby;

    /**
     * Filled only by generateData; the list on screen is built from SqliteStorage instead.
     */
    List<CareFamilyMember> CFMember = new ArrayList<CareFamilyMember>();

    /**
     * Static, so one adapter and RecyclerView are shared by every instance of this fragment;
     * loadCareFamily replaces both references each time it runs.
     */
    private static RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private static RecyclerView recyclerView;
    RelativeLayout dashContainer, listContainer;
    CardView addCFView;
    CustomTextView mummaText;

    TextView errorTxt;
    EditText emailid, phoenumber, firstName, lastName, relationship;
    Spinner gender;
    /**
     * Starts at "Male" so it matches spinner position 0 before the user picks anything;
     * onItemSelected overwrites it with genderValue[position].
     */
    String genValue = "Male";
    /**
     * Only a starting value; initViewAddPartner replaces it with the code from SqliteStorage, and
     * saveImage uses it in both the folder path and imgLocPath.
     */
    String hospitalCode = "JNH";
    CircleImageView imgView;
    String[] genderValue = {"Male", "Female"};

    /**
     * The regex text of Android's built-in email address pattern, used with String.matches so the
     * whole trimmed input must match.
     */
    String emailPattern = android.util.Patterns.EMAIL_ADDRESS.pattern();

    Button saveCarePartner;
    private final static String IMAGE_DIRECTORY = "/scanimages";

    /**
     * Request codes passed to startActivityForResult; onActivityResult compares against them to
     * tell a gallery pick from a camera capture.
     */
    private int GALLERY = 1, CAMERA = 2;

    SqliteStorage sTorage;
    int patientId;

    /**
     * File name only, such as "1234.jpg" from the millisecond clock, while imgLocPath holds the
     * path relative to the data directory that is stored in the database.
     */
    String imgPath = "";
    /**
     * The last image picked or captured; null means no photo, and saveImage then leaves imgLocPath
     * empty.
     */
    Bitmap selectedBitmap = null;
    private String imgLocPath = "";


    /**
     * The order of calls matters: imgBaby and descTxt must be found before initView animates them,
     * initView creates sqlitestorage and stageDesc through loadCareFamily before checkWeek uses
     * them, and the tab listeners in initTabView call clearValue, which needs the form fields from
     * initViewAddPartner.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The container's context is kept for all later dialogs, toasts, drawables and storage;
        // this assumes the fragment is always attached to a parent view.
        mainContext = container.getContext();
        v = inflater.inflate(R.layout.fragment_carefamily, container, false);
        imgBaby = (ImageView) v.findViewById(R.id.babyImg);
        descTxt = (TextView) v.findViewById(R.id.desc);
        initView(v);
        initViewAddPartner(v);
        initTabView(v);

        checkWeek();
        return v;
    }

    /**
     * Created in loadCareFamily, not here, so checkWeek can only run after loadCareFamily has run.
     */
    SqliteStorage sqlitestorage;

    private void checkWeek(){
        try{

            patientstageworkflow patientStageworkflow = sqlitestorage.getPatientStageWorkFlow();
            Log.i("BudApp", "LMP Date ---> " + patientStageworkflow.getLmp());

            String givenDateString = patientStageworkflow.getLmp();

            // The stored LMP must use exactly this layout, for example "2020-01-31 00:00:00"; any
            // other shape makes parse throw and the method stop silently.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date mDate = sdf.parse(givenDateString);
            Date todayDate = new Date();
            SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            DateTime lmpDay = new DateTime(mDate);
            DateTime toDay = new DateTime(todayDate);

            int weeks = Weeks.weeksBetween(lmpDay, toDay).getWeeks();

            Log.i("BudApp", "Number of weeks --->" + weeks);

            int totaldays = (int) sqlitestorage.differenceTwoDays(patientStageworkflow.getLmp());


            // The days left over after the whole weeks.
            float dayInfNum = totaldays - weeks * 7;

            String lableday = "";
            String stageTxt = "";
            // Only a rounded value of exactly 1 takes the singular "day", so 0 prints "0 days".
            if(Math.round(dayInfNum) == 1){
                lableday = "day";
            }else{
                lableday = "days";
            }

            stageTxt = "I am " + weeks + " weeks and " + Math.round(dayInfNum) + " " + lableday + " old, am at the size of a strawberry.";

            stageDesc.setText(stageTxt);

        }catch (Exception e){

        }
    }

    /**
     * Sets up the two tab labels. Each click first empties the form, then shows one container and
     * hides the other, swaps the underline drawable and text color so the chosen tab is
     * highlighted, and hides the keyboard.
     */
    private void initTabView(View v) {
        carefamily = (TextView) v.findViewById(R.id.todayTipsTxt);
        carepartner = (TextView) v.findViewById(R.id.allTipsTxt);
        carefamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearValue();
                careTeamContainer.setVisibility(View.VISIBLE);
                carePartnerContainer.setVisibility(View.GONE);
                cfContainer.setVisibility(View.GONE);
                addCFView.setVisibility(View.GONE);

                carefamily.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlines));
                carefamily.setTextColor(Color.parseColor("#f15f6a"));

                carepartner.setTextColor(Color.parseColor("#444445"));
                carepartner.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlinesus));
                hideSoftKeyboard(getActivity());
            }
        });
        carepartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearValue();
                // On the partner tab, the add card is shown while the entry form (cfContainer)
                // stays hidden until addCarePartnerBtn is tapped.
                addCFView.setVisibility(View.VISIBLE);
                careTeamContainer.setVisibility(View.GONE);
                carePartnerContainer.setVisibility(View.VISIBLE);
                cfContainer.setVisibility(View.GONE);


                carefamily.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlinesus));
                carepartner.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlines));

                carepartner.setTextColor(Color.parseColor("#f15f6a"));

                carefamily.setTextColor(Color.parseColor("#444445"));
                hideSoftKeyboard(getActivity());
            }
        });
    }

    private void clearBgView(LinearLayout linearLayout) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            RelativeLayout ll = (RelativeLayout) linearLayout.getChildAt(i);
            ll.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.shapeunfill));
        }
    }

    /**
     * Finds the containers, fills the list, and picks the first panel to show from the "navtype"
     * argument. It also wires the arrow buttons and sets the greeting from the stored call name.
     */
    private void initView(View v) {
        careTeamContainer = (LinearLayout) v.findViewById(R.id.careTeamContainer);
        carePartnerContainer = (ScrollView) v.findViewById(R.id.carePartnerContainer);
        cfContainer = (LinearLayout) v.findViewById(R.id.CFContainer);
        stageDesc = (TextView)v.findViewById(R.id.stageDesc);
        addCFView = (CardView) v.findViewById(R.id.addCFCardView);

        carePartnerContainer.setVisibility(View.GONE);


        recyclerView = (RecyclerView) v.findViewById(R.id.careTeamRCycleView);
        loadCareFamily();

        LinearLayout addCarePartnerBtn = (LinearLayout) v.findViewById(R.id.addCarePartnerBtn);
        // Opens the entry form in place of the add card.
        addCarePartnerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cfContainer.setVisibility(View.VISIBLE);
                addCFView.setVisibility(View.GONE);
                hideSoftKeyboard(getActivity());
            }
        });

        dashContainer = (RelativeLayout) v.findViewById(R.id.dashContainer);
        listContainer = (RelativeLayout) v.findViewById(R.id.listContainer);

        // The fragment must be created with an arguments Bundle that holds "navtype"; a missing
        // Bundle or key makes this line or the equals call below throw.
        String navtype = getArguments().getString("navtype");

        // "content" opens straight onto the list; any other value shows the dashboard card with
        // the baby image and text animated in, and mainArrow later switches to the list.
        if(navtype.equals("content")){
            dashContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        }else {
            Animation lefttoright = AnimationUtils.loadAnimation(mainContext, R.anim.lefttorightanim);
            imgBaby.setAnimation(lefttoright);

            Animation bottomslide = AnimationUtils.loadAnimation(mainContext, R.anim.slideinbottom);
            descTxt.setAnimation(bottomslide);
            dashContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        }
        ImageView mainArrow = (ImageView) v.findViewById(R.id.mainArrow);
        mainArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashContainer.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);
            }
        });

        ImageView leftImgArrow = (ImageView) v.findViewById(R.id.leftArrow);
        leftImgArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the host activity to be Activity_home; any other host throws
                // ClassCastException when an arrow is tapped.
                Activity_home obj = (Activity_home) getActivity();
                obj.activityBoardNavigation();
            }
        });

        ImageView rightArrow = (ImageView) v.findViewById(R.id.rightArrow);
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_home obj = (Activity_home) getActivity();
                obj.myDiaryNavigation();
            }
        });

        mummaText = (CustomTextView) v.findViewById(R.id.mummaTxt);
        // With no stored callName the default is the empty string, so the greeting reads just "Hi
        // ".
        String CallName = mainContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).getString("callName", "");
        String hiText = "Hi " + CallName;
        mummaText.setText(hiText);
    }

    /**
     * Opens a new SqliteStorage, keeps it in sqlitestorage for checkWeek, and binds a fresh
     * CareTeamAdapter over the current care family rows. It runs again after each save, so a newly
     * inserted partner appears without reusing the old adapter.
     */
    private void loadCareFamily() {
        sqlitestorage = new SqliteStorage(mainContext);

        List<useraccount> uList = sqlitestorage.getCareFamilyMember();
        // this is data for recycler view

        recyclerView.setHasFixedSize(true);


        // use a linear layout manager
        layoutManager = new LinearLayoutManager(mainContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // specify an adapter
        adapter = new CareTeamAdapter(uList, mainContext);
        recyclerView.setAdapter(adapter);
    }

    private void generateData() {

        CareFamilyMember m1 = new CareFamilyMember();
        m1.setName("Mira Dalton");
        m1.setDesignation("Care Navigator");
        CFMember.add(m1);
        CareFamilyMember m2 = new CareFamilyMember();
        m2.setName("Owen Pratt");
        m2.setDesignation("Surgeon");
        CFMember.add(m2);
        CareFamilyMember m3 = new CareFamilyMember();
        m3.setName("Lena Pratt");
        m3.setDesignation("RN");
        CFMember.add(m3);
    }

    /**
     * patientId defaults to 0 when the preference is missing, and that value then goes into
     * userAccountKey and whoseCarePartner of every saved row.
     */
    private void initViewAddPartner(View v) {
        patientId = mainContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).getInt("patientId", 0);
        sTorage = new SqliteStorage(mainContext);
        hospitalCode = sTorage.getHospitalDetails().getCode();
        Log.i("BudApp", "Code Here--->" + hospitalCode);
        imgView = (CircleImageView) v.findViewById(R.id.proImg);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureDialog();
            }
        });
        gender = (Spinner) v.findViewById(R.id.gender);
        CustomSpinnerAdapter labelAdapter = new CustomSpinnerAdapter(mainContext, R.layout.layout_spinnerrows, genderValue);
        labelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gender.setAdapter(labelAdapter);
        gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes genderValue directly, so the spinner adapter must list the same
                // two values in the same order.
                genValue = genderValue[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing, just another required interface callback
            }
        });

        firstName = (EditText) v.findViewById(R.id.firstName);
        lastName = (EditText) v.findViewById(R.id.lastName);
        relationship = (EditText) v.findViewById(R.id.relationShip);
        emailid = (EditText) v.findViewById(R.id.emailId);
        phoenumber = (EditText) v.findViewById(R.id.phonenumber);

        errorTxt = (TextView) v.findViewById(R.id.errorValidationTxt);

        saveCarePartner = (Button) v.findViewById(R.id.saveBtn);
        saveCarePartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving relies on the button's clickable state, which the text watchers set;
                // formValidation is not run again here.
                updateinLocalStorage();


            }
        });

        Button cancelPartner = (Button) v.findViewById(R.id.cancelBtn);
        cancelPartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns to the care family tab without clearing the typed values, unlike
                // the tab click handlers, which call clearValue.
                careTeamContainer.setVisibility(View.VISIBLE);
                carePartnerContainer.setVisibility(View.GONE);
                cfContainer.setVisibility(View.GONE);
                addCFView.setVisibility(View.GONE);

                carefamily.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlines));
                carefamily.setTextColor(Color.parseColor("#f15f6a"));

                carepartner.setTextColor(Color.parseColor("#444445"));
                carepartner.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlinesus));
            }
        });

        textChangeValidation();
    }


    /**
     * Adds the same watcher logic to all five fields: after any change the whole form is validated
     * again, and the save button is made clickable at full opacity or unclickable at half opacity.
     */
    private void textChangeValidation() {

        firstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (formValidation()) {
                    saveCarePartner.setClickable(true);
                    saveCarePartner.setAlpha(1f);

                } else {
                    saveCarePartner.setClickable(false);
                    saveCarePartner.setAlpha(0.5f);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        lastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (formValidation()) {
                    saveCarePartner.setClickable(true);
                    saveCarePartner.setAlpha(1f);

                } else {
                    saveCarePartner.setClickable(false);
                    saveCarePartner.setAlpha(0.5f);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        relationship.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (formValidation()) {
                    saveCarePartner.setClickable(true);
                    saveCarePartner.setAlpha(1f);

                } else {
                    saveCarePartner.setClickable(false);
                    saveCarePartner.setAlpha(0.5f);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        emailid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (formValidation()) {
                    saveCarePartner.setClickable(true);
                    saveCarePartner.setAlpha(1f);

                } else {
                    saveCarePartner.setClickable(false);
                    saveCarePartner.setAlpha(0.5f);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        phoenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (formValidation()) {
                    saveCarePartner.setClickable(true);
                    saveCarePartner.setAlpha(1f);

                } else {
                    saveCarePartner.setClickable(false);
                    saveCarePartner.setAlpha(0.5f);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Checks in a fixed order and reports only the first failure through errorTxt as a side
     * effect. The order is: any empty field, then a phone shorter than 10 characters, then an
     * email that does not match the pattern. For example, phone "98765" with a valid email gives
     * "Mobile number should be 10 digit."; a phone of 10 or more characters passes, whatever its
     * characters are.
     */
    private boolean formValidation() {
        boolean value = true;
        // The empty check does not trim, so an email of only spaces passes here and then fails the
        // pattern test below as "Invalid email address".
        if (firstName.getText().toString().equals("") || lastName.getText().toString().equals("") || relationship.getText().toString().equals("")
                || emailid.getText().toString().equals("") || phoenumber.getText().toString().equals("")) {
            errorTxt.setText("Enter all the fields");
            value = false;
        } else if (phoenumber.getText().toString().length() < 10) {
            errorTxt.setText("Mobile number should be 10 digit.");
            value = false;
        } else if (!emailid.getText().toString().trim().matches(emailPattern)) {

            errorTxt.setText("Invalid email address");
            value = false;
        } else {
            errorTxt.setText("");
        }
        return value;
    }

    /**
     * Each setText fires the text watchers, which run formValidation and write "Enter all the
     * fields"; errorTxt is therefore cleared last so the empty form shows no message.
     */
    private void clearValue() {
        firstName.setText("");
        lastName.setText("");
        relationship.setText("");
        emailid.setText("");
        phoenumber.setText("");
        errorTxt.setText("");
    }

    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(mainContext);
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery",
                "Capture photo from camera"};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 and 1 follow the order of pictureDialogItems.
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

        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with requestCode GALLERY.
        startActivityForResult(galleryIntent, GALLERY);
    }

    private void takePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No output URI is given, so the camera app returns only a small bitmap in the "data"
        // extra, which onActivityResult reads.
        startActivityForResult(intent, CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture returns at once and keeps any image chosen earlier.
        if (resultCode == this.getActivity().RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    // Loads the full image from the content URI; on IOException the old
                    // selectedBitmap and preview stay in place and "Failed!" is shown.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(mainContext.getContentResolver(), contentURI);
                    Toast.makeText(mainContext, "Image Saved!", Toast.LENGTH_SHORT).show();
                    imgView.setImageBitmap(bitmap);
                    selectedBitmap = bitmap;
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(mainContext, "Failed!", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (requestCode == CAMERA) {
            // The captured image is only held in memory here; nothing is written to disk until
            // saveImage runs on save.
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            imgView.setImageBitmap(thumbnail);
            selectedBitmap = thumbnail;
            Toast.makeText(mainContext, "Image Saved!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Compresses selectedBitmap to JPEG at quality 90 in memory, then writes it to
     * <dataDir>/ExtractLoc/resultdata/dam/client/<hospitalCode>/patient/<millis>.jpg. The path
     * stored in imgLocPath leaves out the data directory prefix, so a clock value of 1234 gives
     * "/dam/client/<hospitalCode>/patient/1234.jpg". With no bitmap, or when the write throws,
     * imgLocPath ends up empty.
     */
    public void saveImage() {
        if (selectedBitmap != null) {

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

            File wallpaperDirectory = FileUtils.getDataDir(mainContext);
            // java.io.File joins the two parts with a single separator, so the leading slash in
            // the child part does not start a new absolute path.
            wallpaperDirectory = new File(wallpaperDirectory.getAbsolutePath() + "/ExtractLoc/resultdata", "/dam/client/" + hospitalCode + "/patient");
            // have the object build the directory structure, if needed.
            Log.i("BudApp", "Wiriting Image path ----->" + wallpaperDirectory.getAbsolutePath());
            if (!wallpaperDirectory.exists()) {

                wallpaperDirectory.mkdirs();
            }

            try {
                imgPath = Calendar.getInstance().getTimeInMillis() + ".jpg";

                // imgLocPath is set before the file is created; a failed write below clears it.
                imgLocPath = "/dam/client/" + hospitalCode + "/patient/" + imgPath;

                File mediaFile =new File(wallpaperDirectory.getAbsolutePath(),imgPath);
                mediaFile.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(mediaFile);
                outputStream.write(bytes.toByteArray());
                // The scan request is sent for the file path with a JPEG MIME type and no
                // completion callback.
                MediaScannerConnection.scanFile(mainContext,
                        new String[]{mediaFile.getPath()},
                        new String[]{"image/jpeg"}, null);
                outputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
                imgLocPath = "";
            }
        } else {
            imgLocPath = "";
        }

    }

    /**
     * saveImage must run first because it sets imgLocPath, which becomes imagePath in the row. One
     * row is then inserted into UserAccount with userAccountId -1 and the patient id as both
     * userAccountKey and whoseCarePartner. It also gets a fresh UUID in randomId. The row is
     * stored locally whether or not the sync that follows can run.
     */
    private void updateinLocalStorage() {
        saveImage();
        SqliteStorage sTorage = new SqliteStorage(mainContext);
        ContentValues cValue = null;
        List<ContentValues> mList = new ArrayList<>();
        cValue = new ContentValues();
        cValue.put("userAccountId", -1);
        cValue.put("userAccountKey", patientId);
        cValue.put("firstName", firstName.getText().toString());
        cValue.put("lastName", lastName.getText().toString());
        cValue.put("userName", emailid.getText().toString());
        cValue.put("userGroup", 20);
        cValue.put("userGroupName", "Care Partner");
        cValue.put("userGroupCategory", "P");
        cValue.put("imagePath", imgLocPath);
        cValue.put("email", emailid.getText().toString());
        cValue.put("phone", phoenumber.getText().toString());
        cValue.put("description", "Care Partner");
        cValue.put("title", relationship.getText().toString());
        cValue.put("gender", genValue);
        cValue.put("whoseCarePartner", patientId);
        // The row is inserted with isSync 1 and isEditStatus 0; insertMultiData takes a list even
        // though only this one row is built.
        cValue.put("isSync", 1);
        cValue.put("isEditStatus", 0);
        cValue.put("active", 1);
        cValue.put("CreatedBy",sTorage.userAccountID());
        cValue.put("TeleCountryCode", "");
        cValue.put("randomId",generateString());
        cValue.put("TeleCode", "");
        mList.add(cValue);

        sTorage.insertMultiData(mList, "UserAccount");
        hideSoftKeyboard(getActivity());

        callAsynTask();
    }

    /**
     * Returns a new random UUID in its 36-character string form, so each saved row gets its own
     * randomId.
     */
    public static String generateString() {
        return UUID.randomUUID().toString();
    }

    /**
     * Runs the background sync only when the connectivity status is 1 or 2. Otherwise it resets
     * the form, photo and tabs straight away, reloads the list and shows "No Internet Connection";
     * in both cases the row inserted just before stays in local storage.
     */
    private void callAsynTask() {
        int type = DeviceNetworkConnection.getConnectivityStatus(mainContext);
        if (type == 1 || type == 2) {
            AsyncTaskRunner obj = new AsyncTaskRunner();
            obj.execute("");
        } else {
            firstName.setText("");
            lastName.setText("");
            relationship.setText("");
            emailid.setText("");
            phoenumber.setText("");

            // Clearing selectedBitmap and imgLocPath here keeps the next save from writing the
            // previous partner's photo again.
            selectedBitmap = null;
            imgLocPath = "";

            imgView.setImageDrawable(getResources().getDrawable(R.drawable.default_user1));

            carefamily.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlines));
            carefamily.setTextColor(Color.parseColor("#f15f6a"));

            carepartner.setTextColor(Color.parseColor("#444445"));
            carepartner.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlinesus));

            careTeamContainer.setVisibility(View.VISIBLE);
            carePartnerContainer.setVisibility(View.GONE);
            cfContainer.setVisibility(View.GONE);
            addCFView.setVisibility(View.GONE);

            loadCareFamily();
            Toast.makeText(mainContext, "No Internet Connection", Toast.LENGTH_LONG).show();
            Log.i("BudApp", "No Internet Connection");
        }
    }


    /**
     * Shows a progress dialog on the UI thread, builds the sync file on a worker thread, and then
     * resets the form and reloads the list back on the UI thread. Its callbacks use this
     * fragment's fields, so the fragment's views must still exist when onPostExecute runs.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // publishProgress reaches onProgressUpdate, which does nothing, so the dialog text
            // stays as set in onPreExecute.
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            ResultSynToServer rObj = new ResultSynToServer();
            rObj.GenJSONFileForSyn(mainContext);
            // The result is always "success"; onPostExecute ignores it and resets the screen the
            // same way as the offline path.
            resp = "success";
            return resp;
        }


        @Override
        protected void onPostExecute(String result) {
            // The dialog from onPreExecute is dismissed before the form is reset, and the same
            // fields are cleared as in callAsynTask's offline branch.
            progressDialog.dismiss();
            firstName.setText("");
            lastName.setText("");
            relationship.setText("");
            emailid.setText("");
            phoenumber.setText("");

            selectedBitmap = null;
            imgLocPath = "";

            imgView.setImageDrawable(mainContext.getResources().getDrawable(R.drawable.default_user1));
            carefamily.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlines));
            carefamily.setTextColor(Color.parseColor("#f15f6a"));

            carepartner.setTextColor(Color.parseColor("#444445"));
            carepartner.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlinesus));

            careTeamContainer.setVisibility(View.VISIBLE);
            carePartnerContainer.setVisibility(View.GONE);
            cfContainer.setVisibility(View.GONE);
            addCFView.setVisibility(View.GONE);
            loadCareFamily();

        }


        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(mainContext, "Update in progress", "Please wait while we update");
        }


        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

     /**
      * Hides the keyboard only when some view in the activity has focus. A null activity, which
      * getActivity returns once the fragment is detached, throws inside the try and is only
      * printed.
      */
     public static void hideSoftKeyboard(Activity activity) {
        try{
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
