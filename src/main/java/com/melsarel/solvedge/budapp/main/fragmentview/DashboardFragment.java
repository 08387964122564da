/*
 * Shows the dashboard: the fill-out, read and watch counts, the patient description and the tip of
 * the day, all read from SqliteStorage, plus three tappable containers that open the matching
 * list. onCreateView must call initView before getDocumentCountDetails. initView creates the
 * storage, runs createDataBase and looks up the TextViews that the count method writes into.
 * Tapping a container sets tabType and swaps a DocumentlistFragment into fragmentBodyContainer.
 */
package com.melsarel.solvedge.budapp.main.fragmentview;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.PatientDetails;

public class DashboardFragment extends Fragment implements View.OnClickListener{

    FragmentTransaction ft;
    TextView categoryFillOutCount;
    TextView categoryReadOutCount;
    TextView categoryWatchOutCount;
    SqliteStorage sqlite;
    TextView tipofdayMsg;
    Context mainContext;
    TextView description;
    public DashboardFragment() {
        // Required empty public constructor
    }

    /**
     * Defaults to "Fill Out". onClick overwrites it before every redirect, and it is sent to
     * DocumentlistFragment as the "type" argument (the tab it opens), with navtype "content".
     */
    String tabType = "Fill Out";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainContext = container.getContext();
        View vLayout = inflater.inflate(R.layout.fragment_dashboard, container, false);
        initView(vLayout);
        getDocumentCountDetails();

        return vLayout;
    }

    private void getDocumentCountDetails() {
        int fillOutCount = sqlite.getAllFillOutCount();
        int readOutCount = sqlite.getAllReadCount();
        int watchOutCount = sqlite.getAllWatch();
        // String.valueOf is needed because setText with a bare int would treat the number as a
        // string resource id rather than text.
        categoryFillOutCount.setText(String.valueOf(fillOutCount));
        categoryReadOutCount.setText(String.valueOf(readOutCount));
        categoryWatchOutCount.setText(String.valueOf(watchOutCount));
        PatientDetails patientDetails = sqlite.getPatientDetails();
        description.setText(patientDetails.getDescription());

        String getTipOfDay = sqlite.TipofTheDay();
        // An empty tip string falls back to the fixed "No Tip for Today" text; any other value is
        // shown as returned.
        if (!getTipOfDay.equals("")){
            tipofdayMsg.setText(getTipOfDay);
        }
        else{

            tipofdayMsg.setText("No Tip for Today");

        }
    }


    private void initView(View vLayout)
    {
        sqlite = new SqliteStorage(mainContext);
        // createDataBase runs before any query, and any exception it throws is caught and ignored,
        // so the lookups and later queries still run.
        try {
            sqlite.createDataBase();
        } catch (Exception e){}
        tipofdayMsg = (TextView)vLayout.findViewById(R.id.tipMessageView);

        RelativeLayout fillOutContainer = (RelativeLayout) vLayout.findViewById(R.id.filloutContainer);
        RelativeLayout readOutContainer = (RelativeLayout) vLayout.findViewById(R.id.readContainer);
        RelativeLayout watchOutContainer = (RelativeLayout) vLayout.findViewById(R.id.watchContainer);

        categoryFillOutCount = (TextView)vLayout.findViewById(R.id.categoryFillOutCount);
        categoryReadOutCount = (TextView)vLayout.findViewById(R.id.categoryReadOutCount);
        categoryWatchOutCount = (TextView)vLayout.findViewById(R.id.categoryWatchOutCount);
        description = (TextView)vLayout.findViewById(R.id.desc);
        // All three containers share this fragment as their listener; onClick tells them apart by
        // view id.
        fillOutContainer.setOnClickListener(this);
        readOutContainer.setOnClickListener(this);
        watchOutContainer.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Any view id other than the three containers falls through and does nothing.
        switch (view.getId()){
            case R.id.filloutContainer:
                tabType = "Fill Out";
                redirectToListPage();
                break;
            case R.id.readContainer:
                tabType="Read";
                redirectToListPage();
                break;
            case R.id.watchContainer:
                tabType = "Watch";
                redirectToListPage();
                break;
        }
    }

    private void redirectToListPage() {

        ft = getFragmentManager().beginTransaction();
        DocumentlistFragment listFrag = new DocumentlistFragment();
        Bundle extras = new Bundle();
        // The tab name and the fixed navtype "content" reach DocumentlistFragment only through
        // these arguments.
        extras.putString("type",tabType);
        extras.putString("navtype", "content");
        listFrag.setArguments(extras);
        ft.replace(R.id.fragmentBodyContainer, listFrag);
        // Adding the replace to the back stack lets Back pop the list and show the dashboard again
        // instead of leaving it.
        ft.addToBackStack(null);
        ft.commit();

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
