/*
 * Binds care-team accounts into RecyclerView rows that show a full name, a title and a profile
 * picture. The constructor stores the list and also a context in a static field, which
 * onBindViewHolder reads for file paths and Glide, so each new adapter replaces that context for
 * every instance. Each bind reads one account and relabels a "Surgeon" title. It then looks for
 * the picture under the audit-data folder, falls back to the result-data folder, and picks a
 * placeholder by gender.
 */
package com.melsarel.solvedge.budapp.main.customadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.downloadzipfile.FileUtils;
import com.melsarel.solvedge.budapp.main.model.useraccount;

import java.io.File;
import java.util.List;

/**
 * This class knows is mainly used to show CareTeam Detail
 */
public class CareTeamAdapter
        extends RecyclerView.Adapter<CareTeamAdapter.MyViewHolder> {
    /**
     * Static, so it is shared by all instances and holds the context from the most recent
     * constructor call; the bind code reads it through the class name.
     */
    public static Context mainContext = null;
    private List<useraccount> dataSet;

    public CareTeamAdapter(List<useraccount> data, Context mainContext1) {
        this.dataSet = data;
        mainContext = mainContext1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_careteam, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        TextView textViewName = holder.textViewName;
        TextView textViewDestination = holder.textViewDestination;
        ImageView imageViewIcon = holder.imageViewIcon;
        // First and last name are joined with a single space; a null part prints as the text
        // "null".
        textViewName.setText(dataSet.get(listPosition).getFirstName() + " " + dataSet.get(listPosition).getLastName());
        // Only the exact title "Surgeon" is shown as "Treating Physician"; any other title is
        // shown unchanged, and a null title throws.
        textViewDestination.setText(dataSet.get(listPosition).getTitle().equals("Surgeon") ? "Treating Physician" : dataSet.get(listPosition).getTitle());
        String filePath = FileUtils.getDataDir(CareTeamAdapter.mainContext, "ExtractLoc/auditdata/") + dataSet.get(listPosition).getImagePath();

        // The audit-data copy is used when it exists; otherwise the path switches to result-data
        // without checking whether that second file exists.
        if (!(new File(filePath).exists())) {
            filePath = FileUtils.getDataDir(CareTeamAdapter.mainContext, "ExtractLoc/resultdata/") + dataSet.get(listPosition).getImagePath();
        } else {
            filePath = FileUtils.getDataDir(CareTeamAdapter.mainContext, "ExtractLoc/auditdata/") + dataSet.get(listPosition).getImagePath();
        }
        // An exact "Male" or "Female" picks that placeholder; any other value gets the plain user
        // placeholder. A null gender throws.
        if (dataSet.get(listPosition).getGender().equals("Male")) {
            Glide.with(CareTeamAdapter.mainContext).load(new File(filePath)).centerCrop().placeholder(R.drawable.default_patientmale).into(holder.imageViewIcon);
        } else if (dataSet.get(listPosition).getGender().equals("Female")) {
            Glide.with(CareTeamAdapter.mainContext).load(new File(filePath)).centerCrop().placeholder(R.drawable.default_patientfemale).into(holder.imageViewIcon);
        } else {
            Glide.with(CareTeamAdapter.mainContext).load(new File(filePath)).centerCrop().placeholder(R.drawable.default_user1).into(holder.imageViewIcon);
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Finds the three row views once when the row is created, so each bind only reads these fields
     * instead of searching the layout again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewName;
        TextView textViewDestination;
        ImageView imageViewIcon;


        public MyViewHolder(View itemView) {
            super(itemView);

            this.textViewName = (TextView) itemView.findViewById(R.id.name);
            this.textViewDestination = (TextView) itemView.findViewById(R.id.designation);
            this.imageViewIcon = (ImageView) itemView.findViewById(R.id.profileImg);

        }
    }
}
