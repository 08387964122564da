/*
 * Lists the patients read from the local SQLite store in a vertical RecyclerView and opens
 * ActivityCommunityGroupChatbox for a tapped row. onCreateView builds the SqliteStorage from the
 * container's context and inflates the layout. initView then finds the list, and
 * setDataInRecyclerView loads the patients and wires the adapter. The loaded list stays in
 * allPatient so the click listener can map a clicked row's position back to the same patient
 * object and send it on under the key "patObj".
 */
package com.melsarel.solvedge.budapp.main.fragmentview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.activityview.ActivityCommunityGroupChatbox;
import com.melsarel.solvedge.budapp.main.customadapter.AllPatientAdapter;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.AllPatient;

import java.util.List;

public class CommunityGroupFragment extends Fragment {
    Context mainContext;
    RecyclerView recyclerView;
    SqliteStorage sqlite;
    List<AllPatient> allPatient;
    /************** RecyclerView Reference *********************/
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Static, so this adapter and the listener below are shared by every instance of this fragment
     * and hold whatever the most recently built view created.
     */
    private static RecyclerView.Adapter adapter;
    public static View.OnClickListener myOnClickListener;
    public CommunityGroupFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainContext = container.getContext();
        sqlite = new SqliteStorage(mainContext);
        // Inflate the layout for this fragment
        View vLayout = inflater.inflate(R.layout.fragment_community_group, container, false);
        initView(vLayout);
        return vLayout;
    }
    private void initView(View vLayout){
        recyclerView = (RecyclerView) vLayout.findViewById(R.id.patientList);
        setDataInRecyclerView();
    }
    public void setDataInRecyclerView()
    {
        // The patients are read once here; the adapter and the click listener both use this same
        // list, so a row's position always indexes the patient it shows.
        allPatient = sqlite.getAllPatient();
        myOnClickListener = new MyOnClickListener(mainContext);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(mainContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AllPatientAdapter(allPatient,mainContext);
        recyclerView.setAdapter(adapter);

    }
    private class MyOnClickListener implements View.OnClickListener {

        private final Context context;

        private MyOnClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {

            // Converts the clicked row view to its adapter position, e.g. tapping the third row
            // gives 2, which then indexes allPatient.
            int selectedItemPosition = recyclerView.getChildPosition(v);
            Log.i("BudApp","Patient Name -->"+selectedItemPosition);
            Intent intent = new Intent(mainContext, ActivityCommunityGroupChatbox.class);
            Bundle bundle = new Bundle();
            // putSerializable needs AllPatient to be Serializable; the patient goes to the chat
            // activity inside the intent extras under "patObj".
            bundle.putSerializable("patObj", allPatient.get(selectedItemPosition));
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }
}
