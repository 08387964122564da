/*
 * Shows a home dashboard greeting with the pregnancy age, and a three-tab list (Fill Out, Read,
 * Watch) of items read from local SQLite storage. Tapping an item opens a survey screen, an EPUB
 * chapter or a video. onCreateView inflates the layout, opens the database and reads the "type"
 * argument to pick the starting tab. It then wires the views, computes the age text and loads the
 * EPUB heading-to-page mapping from assets. Static fields (recyclerView, filloutData, selectedTab,
 * sqlite, mainContext, epubJSONStr) are shared with the static click listener, so a tab load must
 * set filloutData and selectedTab before taps index into them. A feedback dialog stores a row
 * locally and then starts a background sync when the device reports a connection.
 */
package com.melsarel.solvedge.budapp.main.fragmentview;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.folioreader.FolioReader;
import com.folioreader.model.locators.ReadLocator;
import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.activityview.ActivitySurvey;
import com.melsarel.solvedge.budapp.main.activityview.ActivityVideo;
import com.melsarel.solvedge.budapp.main.customadapter.CustomSpinnerAdapter;
import com.melsarel.solvedge.budapp.main.customadapter.DocumentAdapter;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomTextView;
import com.melsarel.solvedge.budapp.main.downloadzipfile.FileUtils;
import com.melsarel.solvedge.budapp.main.home.Activity_home;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.DocumentList;
import com.melsarel.solvedge.budapp.main.model.FillOutData;
import com.melsarel.solvedge.budapp.main.model.patientstageworkflow;
import com.melsarel.solvedge.budapp.main.networkconnection.DeviceNetworkConnection;
import com.melsarel.solvedge.budapp.main.syndata.ResultSynToServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.Weeks;
import org.json.JSONArray;
import org.json.JSONObject;

public class DocumentlistFragment extends Fragment {
    private static RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private static RecyclerView recyclerView;
    private static ArrayList<DocumentList> data;
    public static final String MY_PREFS_NAME = "BudAppShared";
    private static ArrayList<Integer> removedItems;
    /**
     * Rebuilt on every tab load; at tap time it reads the static recyclerView, selectedTab and
     * filloutData, so those must describe the list currently on screen.
     */
    public static View.OnClickListener myOnClickListener;
    public static Context mainContext;
    CustomTextView mummaText;
    ImageView imgBaby;
    TextView descTxt;
    View vLayout;
    RelativeLayout dashContainer, listContainer;
    /**
     * Chooses the branch in MyOnClickListener.onClick and must equal "Fill Out", "Read" or "Watch"
     * exactly; any other value makes taps do nothing.
     */
    public static String selectedTab = "Fill Out";
    /**
     * Holds the rows of whichever tab was loaded last (survey, read or watch items), indexed by
     * the tapped row's position.
     */
    public static List<FillOutData> filloutData;
    static SqliteStorage sqlite;
    LinearLayout tabContainer;
    TextView filloutTxt, readTxt, watchTxt;
    /**
     * Starts as "Fill Out" and is replaced by the "type" argument in onCreateView before
     * initTabView reads it.
     */
    String tabType = "Fill Out";
    /**
     * Spinner entries; only index 0 ("I Trimester") shows the list, all others show the no-data
     * panel.
     */
    String[] stageCategory = {"I Trimester", "II Trimester", "III Trimester", "Birth", "Follow up & Progress"};
    /**
     * JSON array text whose objects carry "heading" and "path"; stays "[]" until onCreateView
     * loads the asset, so getEpubPage returns its default page before then.
     */
    static String epubJSONStr = "[]";
    String pdfFilePath = "";
    String fileName = "", pdfFileName;
    Integer pageNumber = 0;

    File docFullFile = null;
    LinearLayout noDataFound;
    String encodedurl = "";
    TextView stageDesc;
    Button expBtn, recomSbt;
    ScrollView firstFedbck, secondFedbck;
    EditText commentEdt;
    AlertDialog alertDialog;
    SharedPreferences.Editor editor;

    /**
     * Recommendation score as the tapped box's label text ("1" to "10"); "0" until a box is
     * tapped.
     */
    String recommedVal = "0";
    /**
     * Each label becomes one tappable box in the recommendation row, so ten entries give ten boxes
     * in a weight-10 row.
     */
    String[] strRecoVal = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * Unselected face images, indexed by rating minus one; resetFeedbackFace indexes this by child
     * position, so the rating container must not have more than five children.
     */
    int[] unselectFeedbckimg = {R.drawable.babyface1, R.drawable.babyface2, R.drawable.babyface3,
            R.drawable.babyface4, R.drawable.babyface5};
    int[] selectFeedbckimg = {R.drawable.babyface1_selected, R.drawable.babyface2_selected, R.drawable.babyface3_selected,
            R.drawable.babyface4_selected, R.drawable.babyface5_selected};
    /**
     * 0 until a face is tapped, then 1 to 5; saved as "expvalue".
     */
    int selectedFBRating = 0;

    /**
     * Order matters here: recyclerView is found before initTabView loads the first tab into it,
     * and init assigns stageDesc before checkWeek writes to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        vLayout = inflater.inflate(R.layout.fragment_documentlist, parent, false);

        // Stored statically and used for every later context need, including the static click
        // listener that starts activities.
        DocumentlistFragment.mainContext = parent.getContext();
        sqlite = new SqliteStorage(DocumentlistFragment.mainContext);
        try {
            // Any failure is swallowed so the view still inflates; later queries then run against
            // whatever the storage holds.
            sqlite.createDataBase();
        } catch (Exception e) {

        }
        recyclerView = vLayout.findViewById(R.id.documentListView);
        editor = DocumentlistFragment.mainContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        imgBaby = vLayout.findViewById(R.id.babyImg);
        descTxt = vLayout.findViewById(R.id.desc);
        // getArguments() must be non-null here; a missing "type" key keeps the "Fill Out" default.
        tabType = getArguments().getString("type", tabType);
        initTabView(vLayout);
        init(vLayout);
        checkWeek();
        // Loaded last; it is only read when a Read item is tapped, which happens after this method
        // has returned.
        epubJSONStr = loadJSONFromAsset();
        return vLayout;
    }

    /**
     * Shows the feedback dialog on Mondays while the stored "feedback" flag is "no". On any other
     * day the flag is reset to "no". Trace: a Tuesday open writes "no"; the next Monday open sees
     * "no" and shows the dialog; submitting sets "yes", so later Monday opens skip it until a
     * non-Monday open resets the flag. With no stored key the read defaults to "yes", so nothing
     * is shown.
     */
    private void callFeedbackForm(View vLayout) {
        boolean mondayFlag = false;
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == Calendar.MONDAY) {
            mondayFlag = true;
        }
        SharedPreferences prefs = mainContext.getSharedPreferences("BudAppShared", Context.MODE_PRIVATE);
        prefs.getInt("patientId", 0);

        if (!mondayFlag) {
            editor.putString("feedback", "no");
            editor.apply();
        }
        // The editor writes to the same "BudAppShared" file, and apply() updates the in-memory
        // preferences at once, so this read sees a reset made just above.
        String feedbackFlag = prefs.getString("feedback", "yes");
        Log.i("BudApp", "Current Date Monday : " + mondayFlag + "------------>" + feedbackFlag);

        if (mondayFlag) {
            if (feedbackFlag.equals("no")) {
                showCustomDialog(vLayout);
            }
        }
    }

    /**
     * Builds a dialog with two scroll pages. The comment box enables expBtn, which hides the first
     * page and shows the second. The ten boxes set recommedVal and enable recomSbt. Tapping a face
     * sets selectedFBRating. Submitting dismisses the dialog and saves everything through
     * addFeedBack.
     */
    private void showCustomDialog(View view) {
        LayoutInflater inflater = (LayoutInflater) mainContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogLayout = inflater.inflate(R.layout.layout_feedback, null, false);

        AlertDialog.Builder alert = new AlertDialog.Builder(mainContext);
        alert.setView(dialogLayout);

        final LinearLayout liLayout = dialogLayout.findViewById(R.id.recommendValue);
        liLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Weight sum 10 with every box at weight 1 gives ten equal-width boxes across the row.
        liLayout.setWeightSum(10);

        // Only the first box uses these params; boxes two to ten share the single oneLineParams
        // instance below.
        LinearLayout.LayoutParams oneParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        LinearLayout.LayoutParams oneLineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        for (int i = 0; i < strRecoVal.length; i++) {
            RelativeLayout recoChild = new RelativeLayout(mainContext);
            recoChild.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.shapeunfill));
            recoChild.setPadding(18, 18, 18, 18);
            if (i == 0) {
                recoChild.setLayoutParams(oneParams);
            } else {
                // Converts 1dp to pixels for the current screen; at a density of 2.0 this gives 2,
                // so each later box shifts 2 px left.
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mainContext.getResources().getDisplayMetrics());// margin in pixels

                // overlap the borders of neighbouring boxes
                oneLineParams.setMargins(-margin, 0, 0, 0);
                recoChild.setLayoutParams(oneLineParams);
            }
            final TextView txtChild = new TextView(mainContext);
            txtChild.setTextColor(Color.parseColor("#000000"));
            txtChild.setText(strRecoVal[i]);
            recoChild.addView(txtChild);

            // The cast works because addView gave txtChild default RelativeLayout params; calling
            // this before addView would return null.
            final RelativeLayout.LayoutParams subParams = (RelativeLayout.LayoutParams) txtChild.getLayoutParams();
            subParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            txtChild.setLayoutParams(subParams);
            recoChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every box is reset first, so at most one box stays highlighted after a tap.
                    clearSelectdMeny(liLayout);
                    RelativeLayout viewCont = (RelativeLayout) v;

                    viewCont.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.shapefillout));
                    TextView recoView = (TextView) viewCont.getChildAt(0);
                    recoView.setTextColor(Color.parseColor("#ffffff"));
                    recommedVal = recoView.getText().toString();
                    // recomSbt is assigned after the dialog is shown, and box taps can only happen
                    // after that, so the field is set by the time this runs.
                    recomSbt.setAlpha(1f);
                    recomSbt.setEnabled(true);

                }
            });
            liLayout.addView(recoChild);
        }

        firstFedbck = dialogLayout.findViewById(R.id.feedbackForm1);
        secondFedbck = dialogLayout.findViewById(R.id.feedbackForm2);
        commentEdt = dialogLayout.findViewById(R.id.commentEdt);
        // expBtn is assigned further down; the watcher only fires when the user types, which
        // happens after the dialog is shown.
        commentEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty comment dims expBtn to 0.7 and disables it, so the second page cannot
                // be reached without text.
                if (!commentEdt.getText().toString().equals("")) {
                    expBtn.setAlpha(1f);
                    expBtn.setEnabled(true);
                } else {
                    expBtn.setAlpha(0.7f);
                    expBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        expBtn = dialogLayout.findViewById(R.id.experienceBtn);
        expBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstFedbck.setVisibility(View.GONE);
                secondFedbck.setVisibility(View.VISIBLE);
            }
        });
        // The dialog is created and shown before recomSbt is looked up through alertDialog,
        // because the dialog's content is only installed once it is created.
        alertDialog = alert.create();
        alertDialog.show();

        ImageView closeImgBtn = dialogLayout.findViewById(R.id.clBtn1);
        closeImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        recomSbt = alertDialog.findViewById(R.id.recomSbt);
        recomSbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addFeedBack still reads commentEdt after the dismiss, because the view reference
                // outlives the dialog window.
                alertDialog.dismiss();
                addFeedBack();
            }
        });

        // Each face listener records its rating, resets all faces to unselected, then swaps in the
        // selected image; resetting after the swap would undo the highlight.
        final LinearLayout feedbackRating = dialogLayout.findViewById(R.id.feedbackRatingContainer);
        final ImageView baby1 = dialogLayout.findViewById(R.id.baby1);
        baby1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFBRating = 1;
                resetFeedbackFace(feedbackRating);
                ImageView selectView = (ImageView) v;
                selectView.setImageDrawable(ContextCompat.getDrawable(mainContext, selectFeedbckimg[0]));
            }
        });
        ImageView baby2 = dialogLayout.findViewById(R.id.baby2);
        baby2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFBRating = 2;
                resetFeedbackFace(feedbackRating);
                ImageView selectView = (ImageView) v;
                selectView.setImageDrawable(ContextCompat.getDrawable(mainContext, selectFeedbckimg[1]));
            }
        });
        ImageView baby3 = dialogLayout.findViewById(R.id.baby3);
        baby3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFBRating = 3;
                resetFeedbackFace(feedbackRating);
                ImageView selectView = (ImageView) v;
                selectView.setImageDrawable(ContextCompat.getDrawable(mainContext, selectFeedbckimg[2]));
            }
        });
        ImageView baby4 = dialogLayout.findViewById(R.id.baby4);
        baby4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFBRating = 4;
                resetFeedbackFace(feedbackRating);
                ImageView selectView = (ImageView) v;
                selectView.setImageDrawable(ContextCompat.getDrawable(mainContext, selectFeedbckimg[3]));
            }
        });
        ImageView baby5 = dialogLayout.findViewById(R.id.baby5);
        baby5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFBRating = 5;
                resetFeedbackFace(feedbackRating);
                ImageView selectView = (ImageView) v;
                selectView.setImageDrawable(ContextCompat.getDrawable(mainContext, selectFeedbckimg[4]));
            }
        });
    }

    /**
     * Expects each child to be a RelativeLayout whose first child is the face ImageView; child i
     * gets unselectFeedbckimg[i].
     */
    private void resetFeedbackFace(LinearLayout feedbackRating) {
        for (int i = 0; i < feedbackRating.getChildCount(); i++) {
            RelativeLayout relativeLayout = (RelativeLayout) feedbackRating.getChildAt(i);
            ImageView imgView = (ImageView) relativeLayout.getChildAt(0);
            imgView.setImageDrawable(ContextCompat.getDrawable(mainContext, unselectFeedbckimg[i]));
        }
    }

    /**
     * Builds a zero-padded "yyyy-MM-dd 00:00:00" stamp by hand. Calendar.MONTH is zero-based, so
     * it adds one: MONTH 2 with day 9 becomes "-03-09". It then inserts one feedback row, sets the
     * flag to "yes" and tries a sync.
     */
    private void addFeedBack() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH) + 1;
        String date = year + "-" +
                (month < 10 ? "0" + month : month) + "-" +
                (day < 10 ? "0" + day : day);
        ContentValues feedBackContentValues = new ContentValues();
        feedBackContentValues.put("expvalue", selectedFBRating);
        feedBackContentValues.put("comment", commentEdt.getText().toString());
        feedBackContentValues.put("recommend", recommedVal);
        feedBackContentValues.put("sync", 1);
        feedBackContentValues.put("createdDate", date + " 00:00:00");
        // A random UUID string, 36 characters with hyphens, different for each saved feedback.
        feedBackContentValues.put("randomid", generateString());
        List<ContentValues> contentValues = new ArrayList<>();
        contentValues.add(feedBackContentValues);
        // Wrapped in a one-element list because insertMultiData takes a list of rows for the
        // "feedback" table.
        sqlite.insertMultiData(contentValues, "feedback");
        // Marking "yes" stops callFeedbackForm from showing the dialog again until a non-Monday
        // open resets it.
        editor.putString("feedback", "yes");
        editor.apply();
        // Sync runs after the local insert, so the row is kept even when there is no connection.
        callAsynTask();

    }

    /**
     * Starts the sync task only when getConnectivityStatus returns 1 or 2; any other status shows
     * a "No Internet Connection" toast and leaves the saved row for a later sync.
     */
    private void callAsynTask() {
        if ((DeviceNetworkConnection.getConnectivityStatus(mainContext) == 1)
                || (DeviceNetworkConnection.getConnectivityStatus(mainContext) == 2)) {
            new AsyncTaskRunner().execute("");
        } else {
            Toast.makeText(mainContext, "No Internet Connection", Toast.LENGTH_LONG).show();
            Log.i("BudApp", "No Internet Connection");
        }
    }

    /**
     * onPreExecute shows a progress dialog on the main thread. doInBackground runs
     * GenJSONFileForSyn off the main thread. onPostExecute dismisses the dialog. The progress text
     * published in doInBackground reaches an empty onProgressUpdate.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        private String resp;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            new ResultSynToServer().GenJSONFileForSyn(mainContext);


            resp = "success";
            return resp;
        }


        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();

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

    /**
     * Returns a fresh random UUID in its standard 36-character text form.
     */
    public static String generateString() {
        return UUID.randomUUID().toString();
    }

    /**
     * Restores every recommendation box to the unfilled background and black text before one is
     * highlighted.
     */
    private void clearSelectdMeny(LinearLayout liLayout) {
        for (int i = 0; i < liLayout.getChildCount(); i++) {
            RelativeLayout child = (RelativeLayout) liLayout.getChildAt(i);
            child.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.shapeunfill));
            TextView txtChild = (TextView) child.getChildAt(0);
            txtChild.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Reads the LMP timestamp ("yyyy-MM-dd HH:mm:ss") from the stored workflow row. Whole weeks up
     * to now come from Joda's weeksBetween, total days come from sqlite.differenceTwoDays, and the
     * leftover days are the difference. Example: 59 days and 8 weeks give 59 - 56 = 3, so the text
     * reads "8 weeks and 3 days". Any exception, such as a missing row or an unparsable date, is
     * swallowed and the text is left unchanged.
     */
    private void checkWeek() {
        try {
            patientstageworkflow patientWorkFlow = sqlite.getPatientStageWorkFlow();
            Log.i("BudApp", "LMP Date ---> " + patientWorkFlow.getLmp());
            String oldDate = patientWorkFlow.getLmp();

            Date d1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(oldDate);
            Date d2 = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateTime fromDate   = new DateTime(d1);
            DateTime toDate     = new DateTime(d2);

            Weeks difference = Weeks.weeksBetween(fromDate, toDate);
            int week = difference.getWeeks();
            int totalDays = (int) sqlite.differenceTwoDays(patientWorkFlow.getLmp());

            Log.i("BudApp", "Number of weeks --->" + week + "*********** Total Days ---->" + totalDays);
            // The days left over after the whole weeks.
            float dayPer = totalDays - week * 7;

            String dayStr = "days";
            // A leftover of exactly 1 uses the singular "day"; 0 and 2 to 6 use "days".
            if (Math.round(dayPer) == 1) {
                dayStr = "day";
            }
            String stageDescription = "I am " + week + " weeks and " + Math.round(dayPer) + " " + dayStr + " old, am at the size of a strawberry.";
            stageDesc.setText(stageDescription);

        } catch (Exception e) {

        }

    }

    /**
     * Maps tabType to a tab index (Fill Out 0, Read 1, Watch 2); any other value stays at 0. It
     * then highlights that tab, sets selectedTab and loads its rows. The three click listeners
     * repeat the same steps for a tapped tab. The container's children must be in that same order.
     */
    private void initTabView(View vLayout) {
        tabContainer = vLayout.findViewById(R.id.tabContainer);
        RelativeLayout filloutTab = vLayout.findViewById(R.id.filloutRLayout);
        RelativeLayout readTab = vLayout.findViewById(R.id.readRLayout);
        RelativeLayout watchTab = vLayout.findViewById(R.id.watchRLayout);
        filloutTxt = vLayout.findViewById(R.id.filloutTxt);
        readTxt = vLayout.findViewById(R.id.readTxt);
        watchTxt = vLayout.findViewById(R.id.watchTxt);

        /*Fill Out -0 Read -1 Watch -2*/
        int currentTabIndex = 0;
        // tabType is the "type" argument (the dashboard's tile), "Fill Out" when none is given.
        if (tabType.equals("Fill Out")) {
            currentTabIndex = 0;
        } else if (tabType.equals("Read")) {
            currentTabIndex = 1;
        } else if (tabType.equals("Watch")) {
            currentTabIndex = 2;
        }

        // getChildAt(currentTabIndex) needs at least currentTabIndex + 1 children; the check only
        // guards against an empty container.
        if (tabContainer.getChildCount() > 0) {
            clearBgView(tabContainer);
            tabContainer.getChildAt(currentTabIndex).setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlines));
            filloutTxt.setTextColor(Color.parseColor("#444445"));
            readTxt.setTextColor(Color.parseColor("#444445"));
            watchTxt.setTextColor(Color.parseColor("#444445"));
            if (currentTabIndex == 0) {
                selectedTab = "Fill Out";
                filloutTxt.setTextColor(Color.parseColor("#f15f6a"));
                callFillOutData();
            } else if (currentTabIndex == 1) {
                selectedTab = "Read";
                readTxt.setTextColor(Color.parseColor("#f15f6a"));
                callReadData();
            } else if (currentTabIndex == 2) {
                selectedTab = "Watch";
                watchTxt.setTextColor(Color.parseColor("#f15f6a"));
                callWatchData();
            }

        }

        // Each tab listener sets selectedTab before loading rows, so the click listener always
        // branches on the tab whose data filloutData now holds.
        filloutTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBgView(tabContainer);
                selectedTab = "Fill Out";
                v.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlines));
                filloutTxt.setTextColor(Color.parseColor("#f15f6a"));
                readTxt.setTextColor(Color.parseColor("#444445"));
                watchTxt.setTextColor(Color.parseColor("#444445"));

                callFillOutData();
            }
        });

        readTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBgView(tabContainer);
                selectedTab = "Read";
                v.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlines));
                readTxt.setTextColor(Color.parseColor("#f15f6a"));
                filloutTxt.setTextColor(Color.parseColor("#444445"));
                watchTxt.setTextColor(Color.parseColor("#444445"));

                callReadData();
            }
        });

        watchTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBgView(tabContainer);
                selectedTab = "Watch";
                v.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlines));
                watchTxt.setTextColor(Color.parseColor("#f15f6a"));
                filloutTxt.setTextColor(Color.parseColor("#444445"));
                readTxt.setTextColor(Color.parseColor("#444445"));
                callWatchData();
            }
        });
    }

    /**
     * Every child of the tab container must be a RelativeLayout for this cast; all get the
     * unselected underline background.
     */
    private void clearBgView(LinearLayout tabContainer) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            RelativeLayout tabRl = (RelativeLayout) tabContainer.getChildAt(i);
            tabRl.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlinesustab));
        }
    }


    /**
     * Sets the greeting from the "callName" preference ("Hi " alone when it is missing), fills the
     * trimester spinner and picks the visible panel from the "navtype" argument. It also wires the
     * arrows: one opens the list, and the other two hand navigation to the host activity.
     */
    private void init(View vLayout) {
        noDataFound = vLayout.findViewById(R.id.noDataFoundContainer);
        noDataFound.setVisibility(View.GONE);
        stageDesc = vLayout.findViewById(R.id.stageDesc);
        mummaText = vLayout.findViewById(R.id.mummaTxt);
        SharedPreferences prefs = DocumentlistFragment.mainContext.getSharedPreferences("BudAppShared", Context.MODE_PRIVATE);
        String uName = prefs.getString("callName", "");
        mummaText.setText("Hi " + uName);

        Spinner stageCate = vLayout.findViewById(R.id.stageCategory);
        CustomSpinnerAdapter customAdapter = new CustomSpinnerAdapter(mainContext, R.layout.layout_spinnerrows, stageCategory);
        customAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stageCate.setAdapter(customAdapter); // Set the custom adapter to the spinner
        stageCate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Only the first trimester has content to list
                if (stageCategory[position].equals("I Trimester")) {
                    noDataFound.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    noDataFound.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing here
            }
        });

        sqlite.getPatientDetails();

        dashContainer = vLayout.findViewById(R.id.dashContainer);
        listContainer = vLayout.findViewById(R.id.listContainer);
        // The "navtype" argument must be present, because equals is called on it without a null
        // check.
        String navtye = getArguments().getString("navtype");
        // "content" opens straight on the list; any other value shows the dashboard with the baby
        // image sliding up and the description sliding in from the left.
        if (navtye.equals("content")) {
            dashContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        } else {
            Animation animSlideUpView = AnimationUtils.loadAnimation(mainContext, R.anim.slideinbottom);
            imgBaby.setAnimation(animSlideUpView);
            Animation animHorizontalSlideView = AnimationUtils.loadAnimation(mainContext, R.anim.lefttorightanim);
            descTxt.setAnimation(animHorizontalSlideView);
            dashContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        }

        ImageView currentPage = vLayout.findViewById(R.id.mainArrow);
        currentPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashContainer.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);
            }
        });

        // The cast requires the hosting activity to be Activity_home; the same holds for the right
        // arrow below.
        ImageView leftPage = vLayout.findViewById(R.id.leftArrow);
        leftPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_home) getActivity()).myDocumentNavigation();
            }
        });

        ImageView rightPage = vLayout.findViewById(R.id.rightArrow);
        rightPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_home) getActivity()).careFamilNavigation();
            }
        });
    }

    /**
     * Any exception from the query is swallowed, so filloutData and the adapter keep the previous
     * tab's rows; the Read and Watch loaders below let exceptions propagate instead.
     */
    public void callFillOutData() {
        try {
            filloutData = sqlite.getFillOutData();
            setDataInRecyclerView("Fill Data");
        } catch (Exception e) {
        }

    }

    public void callReadData() {

        filloutData = sqlite.getReadData();
        setDataInRecyclerView("Read");
    }

    public void callWatchData() {

        filloutData = sqlite.getWatchData();
        setDataInRecyclerView("Watch");
    }

    /**
     * Creates a new listener, layout manager and adapter on each call. The adapter wraps the same
     * static filloutData list that MyOnClickListener indexes, which keeps tapped positions and
     * data in step.
     */
    public void setDataInRecyclerView(String selData) {
        myOnClickListener = new DocumentlistFragment.MyOnClickListener(DocumentlistFragment.mainContext);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(DocumentlistFragment.mainContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new DocumentAdapter(filloutData, DocumentlistFragment.mainContext, selData);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Static, so it reaches the fragment only through static fields. The tapped row's position in
     * recyclerView indexes filloutData. Each branch first stamps the current time ("dd/MM/yyyy
     * HH:mm:ss") into the matching table row keyed by getVideoId(), then opens the item.
     */
    private static class MyOnClickListener implements View.OnClickListener {

        private final Context context;

        private MyOnClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            int itemnum = recyclerView.getChildPosition(v);
            if (selectedTab.equals("Fill Out")) {
                FillOutData selFillData = filloutData.get(itemnum);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                Date resultdate = new Date();
                ContentValues surveyContValues = new ContentValues();
                surveyContValues.put("scoreMsgPattern", sdf.format(resultdate));
                // For survey rows getVideoId() holds the survey key: it selects the Survey row
                // here and is passed as "surveyPK" below, while getName() is passed as "surveyid".
                sqlite.updateData(surveyContValues, "Survey", "surveypk=?", new String[]{String.valueOf(selFillData.getVideoId())});
                Intent intent = new Intent(DocumentlistFragment.mainContext, ActivitySurvey.class);
                Log.i("BudApp", "surveyid -->" + selFillData.getName());
                intent.putExtra("surveyid", selFillData.getName());
                intent.putExtra("surveyPK", selFillData.getVideoId());
                DocumentlistFragment.mainContext.startActivity(intent);

            } else if (selectedTab.equals("Read")) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                Date resultdate = new Date();
                ContentValues readContValues = new ContentValues();
                readContValues.put("TimeToComplete", sdf.format(resultdate));
                sqlite.updateData(readContValues, "form", "FormId=?", new String[]{String.valueOf(filloutData.get(itemnum).getVideoId())});


                // Maps the row name to a chapter file; for example, a name matching a heading
                // whose path is "Chapter03.xhtml" yields the href "/OEBPS/Chapter03.xhtml" in the
                // locator JSON below.
                String epubPage = getEpubPage(filloutData.get(itemnum).getName());
                Log.i("Epub", "------>" + epubPage);
                ReadLocator readLocator = ReadLocator.fromJson("{\n" +
                        "                    \"bookId\": \"_simple_book\",\n" +
                        "                        \"href\": \"/OEBPS/" + epubPage + "\",\n" +
                        "                        \"created\": 1539934158390,\n" +
                        "                        \"locations\": {\n" +
                        "                    \"cfi\": \"epubcfi(/0!/4/4/8/1:0)\"\n" +
                        "                }\n" +
                        "                }");
                File epubFolderDir = FileUtils.getDataDir(DocumentlistFragment.mainContext, "ExtractLoc/surveydata/dam/epub");
                String epubFolderPath = epubFolderDir.getAbsolutePath();
                Log.d(" epubPath ", epubFolderPath + "/RecoveryCOACH.epub");
                Log.d(" epubPath ", epubFolderPath);

                FolioReader folioReader = FolioReader.get();
                // The locator is set before openBook so the book opens at the mapped chapter
                // instead of its start.
                folioReader.setReadLocator(readLocator);
                // Every Read item opens this same EPUB from the extracted data directory; only the
                // chapter href differs between items.
                folioReader.openBook(epubFolderPath + "/RecoveryCOACH.epub");
            } else if (selectedTab.equals("Watch")) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                Date resultdate = new Date();
                ContentValues videoContValues = new ContentValues();
                videoContValues.put("LastModifiedDate", sdf.format(resultdate));
                sqlite.updateData(videoContValues, "Video", "VideoId=?", new String[]{String.valueOf(filloutData.get(itemnum).getVideoId())});
                Intent intent = new Intent(DocumentlistFragment.mainContext, ActivityVideo.class);
                // The video screen receives only the row's file path; it is the only data the
                // Watch branch passes on.
                intent.putExtra("filepath", filloutData.get(itemnum).getFilePath());
                DocumentlistFragment.mainContext.startActivity(intent);
            }
        }
    }

    /**
     * Scans the mapping array in order and returns the "path" of the first object whose "heading"
     * equals name, ignoring case, so with duplicate headings the earlier entry wins. No match, a
     * malformed entry or unparsable (including null) mapping text falls back to "Chapter01.xhtml".
     */
    public static String getEpubPage(String name) {
        String pageName = "Chapter01.xhtml";
        try {
            JSONArray mappingArr = new JSONArray(epubJSONStr);
            for (int i = 0; i < mappingArr.length(); i++) {
                JSONObject jsonObj = mappingArr.getJSONObject(i);
                if (name.toString().equalsIgnoreCase(jsonObj.getString("heading")))
                    return jsonObj.getString("path");
            }
        } catch (Exception e) {

        }
        return pageName;
    }

    /**
     * Reads the whole "epubmapping.json" asset into a buffer sized from available() and decodes it
     * as UTF-8. On IOException it returns null, and getEpubPage then falls back to its default
     * page when parsing fails.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("epubmapping.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Looks for pdfFilePath under the "DocumentData" data directory. An existing file is handed to
     * displayFromAsset under its last path segment; otherwise the file is downloaded from the
     * documentURL string resource followed by pdfFilePath.
     */
    private void fileDownload() {
        File file = FileUtils.getDataDir(mainContext, "DocumentData");
        File pdfFile = new File(file.getAbsolutePath(), pdfFilePath);
        Log.i("BudApp", pdfFile.getAbsolutePath() + " Exist Or Not -- >" + pdfFile.exists());
        if (pdfFile.exists()) {
            int timeout = 1000;
            new Handler().postDelayed(new Runnable() {
                public void run() {

                }
            }, timeout);
            // Takes the text after the last '/', so ".../DocumentData/guides/a.pdf" gives "a.pdf".
            displayFromAsset(pdfFile.getAbsolutePath().substring(pdfFile.getAbsolutePath().lastIndexOf('/') + 1), pdfFile);
        } else {
            downloadDocFromServer(getResources().getString(R.string.documentURL) + pdfFilePath);
        }
    }

    /**
     * Downloads url into the local copy of pdfFilePath and returns the download id from start().
     * Trace: with pdfFilePath "/guides/a.pdf", fileName is "a.pdf", pdfPathWithoutName is
     * "/guides/" and the file lands in DocumentData/guides/a.pdf, which is also docFullFile.
     */
    private int downloadDocFromServer(String url) {
        fileName = url.substring(url.lastIndexOf('/') + 1);
        File file = FileUtils.getDataDir(mainContext, "DocumentData");
        docFullFile = new File(file.getAbsolutePath(), pdfFilePath);
        try {
            encodedurl = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // replace removes every occurrence of fileName, not only the trailing one, so a folder
        // containing the same text would be shortened too.
        String pdfPathWithoutName = pdfFilePath.replace(fileName, "");
        Log.i("BudApp", "pdfPathWithoutName -- > " + pdfPathWithoutName);
        File vidFile = new File(file.getAbsolutePath() + pdfPathWithoutName);
        // mkdirs creates every missing parent folder, so nested paths work on first download.
        if (!vidFile.exists()) {
            vidFile.mkdirs();
        }
        Log.i("BudApp", "File Name --->" + fileName + "  URL --->" + url + "localStorage Path -->" + vidFile.getAbsolutePath());
        // Spaces are turned into %20 before the request. On completion the stored fileName and
        // docFullFile are handed to displayFromAsset; a failure logs the connection and server
        // flags and shows a toast.
        return PRDownloader.download(url.replace(" ", "%20"), vidFile.getAbsolutePath(), fileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(com.downloader.Progress progress) {
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        displayFromAsset(fileName, docFullFile);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Log.i("BudApp", "Cooection Error ---> " + error.isConnectionError() + "  Server Error : " + error.isServerError());
                        Toast.makeText(mainContext, "Document Download Failure", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Records only the shown file name in pdfFileName.
     */
    private void displayFromAsset(String fileName, File filename) {
        pdfFileName = fileName;
    }


}
