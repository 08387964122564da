/*
 * Shows a week-count dashboard and a list of the user's stored documents, grouped into tabs built
 * from the document types in local SQLite storage. onCreateView wires the views in initView, fills
 * the age text in checkWeek and then builds the tabs in documentTypeMenu. That order matters,
 * because checkWeek writes to stageDesc, which initView looks up. The selected tab's id is kept in
 * docMasterId, and each reload through loadDataToList queries the documents for it. The document
 * list and the recycler view live in static fields, so the static nested listener can map a tapped
 * row back to its document.
 */
package com.melsarel.solvedge.budapp.main.fragmentview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.activityview.ActivityAddDocument;
import com.melsarel.solvedge.budapp.main.activityview.ActivityMyDocUploadScan;
import com.melsarel.solvedge.budapp.main.customadapter.CustomSpinnerAdapter;
import com.melsarel.solvedge.budapp.main.customadapter.MyDocumentAdapter;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomTextView;
import com.melsarel.solvedge.budapp.main.home.Activity_home;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.mydocuments;
import com.melsarel.solvedge.budapp.main.model.patientstageworkflow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Weeks;

public class MyDocumentsFragment extends Fragment {
    public static final String MY_PREFS_NAME = "BudAppShared";
    Spinner spin;
    /**
     * Assigned from the container in every onCreateView; being static, it is shared by all
     * instances and by the nested listener, so the most recent assignment wins.
     */
    public static Context mainContext;
    /**
     * Rebuilt on every loadDataToList; public and static, so it is reachable without a reference
     * to this fragment.
     */
    public static View.OnClickListener myOnClickListener;
    TextView stageDesc;
    LinearLayout noDataFound;
    private static RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private static RecyclerView.Adapter adapter;

    /**
     * Spinner labels; the selection handler compares by text, so only the entry exactly equal to
     * "I Trimester" shows the list.
     */
    String[] stageCategory = {"I Trimester", "II Trimester", "III Trimester", "Birth", "Follow up & Progress"};

    /**
     * Documents of the current tab, shared with MyOnClickListener, which indexes into it by row
     * position, so it must stay in the same order as the adapter's data.
     */
    static List<mydocuments> mydocuments;
    RelativeLayout listContainer, dashContainer;
    ImageView imgBaby;
    TextView descTxt;
    LinearLayout liLayout;
    CustomTextView mummaText;
    /**
     * Document type id of the selected tab: -1 until documentTypeMenu selects the first tab, and
     * used both for the document query and for the add-document screen.
     */
    int docMasterId = -1;
    /**
     * Label of the last clicked tab, handed to the adapter; stays empty until a tab is clicked.
     */
    String tabType = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reads the context from the container, so the container must be non-null.
        mainContext = container.getContext();
        View v = inflater.inflate(R.layout.fragment_mydocuments, container, false);
        imgBaby = (ImageView) v.findViewById(R.id.babyImg);
        descTxt = (TextView) v.findViewById(R.id.desc);
        // initView must run first: it finds stageDesc, which checkWeek writes, and noDataFound and
        // recyclerView, which loadDataToList uses.
        initView(v);
        checkWeek();
        documentTypeMenu(v);
        return v;
    }

    private void checkWeek() {
        try {
            SqliteStorage sqlStorage = new SqliteStorage(mainContext);
            patientstageworkflow stagelist = sqlStorage.getPatientStageWorkFlow();
            Log.i("BudApp", "LMP Date ---> " + stagelist.getLmp());
            String strDate = stagelist.getLmp();
            // The stored LMP must match this pattern exactly, otherwise parse throws and the catch
            // leaves the text unchanged.
            Date oldDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strDate);

            Date currDate = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            DateTime dtFromDB = new DateTime(oldDate);
            DateTime dtFromCurrent = new DateTime(currDate);

            Weeks weeks = Weeks.weeksBetween(dtFromDB, dtFromCurrent);

            int week = weeks.getWeeks();
            Log.i("BudApp", "Number of weeks --->" + week);
            int days = (int) sqlStorage.differenceTwoDays(stagelist.getLmp());
            float daysFromWeeks = days - week * 7;
            String day = "days";
            if (Math.round(daysFromWeeks) == 1) {
                day = "day";
            }
            String smallFruit = "I am " + week + " weeks and " + Math.round(daysFromWeeks) + " " + day + " old, am at the size of a strawberry.";
            stageDesc.setText(smallFruit);
        } catch (Exception e) {

        }
    }

    /**
     * Adds one tab per document type. The weight sum equals the count and each tab has weight 1,
     * so they share the width evenly: four types give each tab a quarter.
     */
    private void documentTypeMenu(View v) {
        SqliteStorage sqliteStorage = new SqliteStorage(mainContext);
        List<mydocuments> menuList = sqliteStorage.getDocumentType();
        liLayout = (LinearLayout) v.findViewById(R.id.tabContainer);
        liLayout.setWeightSum(menuList.size());

        for (int i = 0; i < menuList.size(); i++) {
            mydocuments dlists = menuList.get(i);
            LayoutInflater inflater = (LayoutInflater) mainContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.layout_menu, null);

            rowView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            CustomTextView menuText = (CustomTextView) rowView.findViewById(R.id.menuText);
            menuText.setTypeface(menuText.getTypeface(), Typeface.BOLD);
            menuText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            menuText.setText(dlists.getDocName());
            // The view id carries the document type id, so the click handler reads it back with
            // getId(); ids must be distinct among the tabs for this to pick the right type.
            rowView.setId(dlists.getDocMasterID());
            // The first tab starts selected and sets docMasterId. The load in initView has already
            // run with -1, and onResume, which follows onCreateView, reloads with this id.
            if (i == 0) {
                docMasterId = dlists.getDocMasterID();
                menuText.setTextColor(Color.parseColor("#f15f6a"));
                rowView.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlines));

            } else {
                menuText.setTextColor(Color.parseColor("#444445"));
                rowView.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlinesustab));
            }

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Resets every tab before highlighting the clicked one, so exactly one tab
                    // shows the selected style.
                    unfillAllView(liLayout);
                    docMasterId = view.getId();
                    view.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlines));
                    TextView textv1 = (TextView) view.findViewById(R.id.menuText);
                    textv1.setTextColor(Color.parseColor("#f15f6a"));
                    tabType = textv1.getText().toString();
                    Log.i("BudApp", "Selected Menu---->" + tabType + "*********" + docMasterId);
                    loadDataToList();

                }
            });
            liLayout.addView(rowView);
        }
    }

    /**
     * Returns every tab to the unselected background and text colour. Each child must contain a
     * menuText view, or findViewById returns null and setTextColor throws.
     */
    private void unfillAllView(LinearLayout tabLayout) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {


            View v = tabLayout.getChildAt(i);
            v.setBackground(ContextCompat.getDrawable(mainContext, R.drawable.textlinesustab));
            TextView textv = (TextView) v.findViewById(R.id.menuText);
            textv.setTextColor(Color.parseColor("#444445"));

        }

    }

    private void initView(View v) {
        stageDesc = (TextView) v.findViewById(R.id.stageDesc);
        noDataFound = (LinearLayout) v.findViewById(R.id.noDataFoundContainer);
        noDataFound.setVisibility(View.GONE);
        spin = (Spinner) v.findViewById(R.id.stageCategory);
        recyclerView = (RecyclerView) v.findViewById(R.id.myDocumentRCView);
        dashContainer = (RelativeLayout) v.findViewById(R.id.dashContainer);
        listContainer = (RelativeLayout) v.findViewById(R.id.listContainer);
        // getArguments must be non-null and carry "navtype". "content" opens straight on the list;
        // any other value shows the animated dashboard, and the arrow below then switches to the
        // list.
        String type = getArguments().getString("navtype");
        if (type.equals("content")) {
            dashContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        } else {
            Animation topToBottom = AnimationUtils.loadAnimation(mainContext, R.anim.slideinbottom);
            imgBaby.setAnimation(topToBottom);
            Animation rightToLeft = AnimationUtils.loadAnimation(mainContext, R.anim.lefttorightanim);
            descTxt.setAnimation(rightToLeft);
            dashContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        }

        ImageView btnarow = (ImageView) v.findViewById(R.id.mainArrow);
        btnarow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dashContainer.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);
            }
        });
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the first stage shows documents. Every other stage shows the empty-state
                // panel and hides the list, whatever the data.
                if (stageCategory[i].equals("I Trimester")) {
                    noDataFound.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    loadDataToList();
                } else {
                    noDataFound.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        ImageView add = (ImageView) v.findViewById(R.id.addDoc);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentMyIncidents = new Intent(mainContext, ActivityAddDocument.class);
                // The add screen receives the selected document type id, or -1 if no tab has been
                // selected yet.
                intentMyIncidents.putExtra("ScanType", docMasterId);
                mainContext.startActivity(intentMyIncidents);
            }
        });
        CustomSpinnerAdapter spinnerArrayAdapter = new CustomSpinnerAdapter(mainContext, R.layout.layout_spinnerrows, stageCategory);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(spinnerArrayAdapter);
        ImageView leftArr = (ImageView) v.findViewById(R.id.leftArrow);
        leftArr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host must be Activity_home, or this cast throws ClassCastException; the same
                // holds for the right arrow.
                Activity_home act = (Activity_home) getActivity();
                act.tipsNavigation();
            }
        });
        ImageView rightArr = (ImageView) v.findViewById(R.id.rightArrow);
        rightArr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_home act = (Activity_home) getActivity();
                act.activityBoardNavigation();

            }
        });
        mummaText = (CustomTextView) v.findViewById(R.id.mummaTxt);
        SharedPreferences prefs = mainContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // With no stored call name the greeting reads "Hi " with nothing after it.
        String Callname = prefs.getString("callName", "");
        String username = "Hi " + Callname;
        mummaText.setText(username);

        loadDataToList();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDataToList();
    }

    /**
     * On each call it creates a new listener, queries the documents of docMasterId and toggles the
     * empty-state panel by list size. It then attaches a fresh layout manager and adapter, so
     * repeated calls never show stale rows. It does not touch the recycler's visibility, so a
     * hidden list set by the spinner stays hidden.
     */
    private void loadDataToList() {
        myOnClickListener = new MyOnClickListener(mainContext);
        SqliteStorage sqlite = new SqliteStorage(mainContext);
        mydocuments = sqlite.getMyDocument(docMasterId);
        if (mydocuments.size() == 0) {
            noDataFound.setVisibility(View.VISIBLE);
        } else {
            noDataFound.setVisibility(View.GONE);
        }
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mainContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MyDocumentAdapter(mydocuments, mainContext, tabType);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Opens the upload/scan screen for a tapped row, reading the static recyclerView and document
     * list, so it always refers to the most recent load.
     */
    private static class MyOnClickListener implements View.OnClickListener {

        private final Context context;

        private MyOnClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // The row position indexes the static list, which holds the same items in the same
            // order as the adapter built from it in loadDataToList.
            int selectedItemPosition = recyclerView.getChildPosition(v);
            mydocuments dlist = mydocuments.get(selectedItemPosition);
            // Passes the document's id, name and image path to the scan screen, started from the
            // shared mainContext.
            Intent intentMyIncidents = new Intent(mainContext, ActivityMyDocUploadScan.class);
            intentMyIncidents.putExtra("scanid", dlist.getDocumentId());
            intentMyIncidents.putExtra("scanname", dlist.getDocName());
            intentMyIncidents.putExtra("scanimage", dlist.getImagepath());
            mainContext.startActivity(intentMyIncidents);
        }
    }
}
