/*
 * Shows group messages in RecyclerView rows whose layout holds two variants, one for the current
 * user and one for others. Each bind shows only one variant. Both variants get the same message
 * text, the same reformatted send time and the same profile picture, which Glide loads from a
 * server URL. The send date goes through formatDate first and is then parsed a second time into a
 * 12-hour display form.
 */
package com.melsarel.solvedge.budapp.main.customadapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.downloadzipfile.FileUtils;
import com.melsarel.solvedge.budapp.main.model.CommunityGroupMessage;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * This class knows is mainly used to show Community Group Data
 */

public class CommunityGroupAdapter extends RecyclerView.Adapter<CommunityGroupAdapter.MyViewHolder> {
    private List<CommunityGroupMessage> dataSet;
    Context _mainContext = null;
    /**
     * Shared static patterns. inSDF matches the stored send date, and outSDF produces the form
     * that the second parse in onBindViewHolder expects.
     */
    private static SimpleDateFormat inSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat outSDF = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    public CommunityGroupAdapter(List<CommunityGroupMessage> data, Context mainContext) {
        this.dataSet = data;
        _mainContext = mainContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_message, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        TextView msgTxt = holder.msgTxt;
        TextView msgTxt1 = holder.msgTxt1;


        msgTxt.setText(dataSet.get(listPosition).getDescription());
        msgTxt1.setText(dataSet.get(listPosition).getDescription());
        //formatting date

        String date = formatDate(dataSet.get(listPosition).getSendDate());

        String formatted_date = "";
        // If formatDate returned "" or text that does not match, parse throws. The empty catch
        // then leaves formatted_date as "", so both date labels are cleared instead of keeping
        // text from a recycled row.
        try {

            String formattedDate = date;
            Log.i("BudApp", "send Date -->" + date);

            SimpleDateFormat sourceFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            // hh is the 12-hour clock and aa the AM/PM marker.
            String strDate = "dd-MM-yyyy hh:mm aa";

            DateFormat dateFormat = new SimpleDateFormat(strDate);
            Date date1 = sourceFormat.parse(formattedDate);
            formatted_date = dateFormat.format(date1);
        } catch (Exception e) {

        }
        holder.sentDate.setText(formatted_date);
        holder.sentDate1.setText(formatted_date);

        ImageView profileimg = holder.profileimg;
        ImageView profileimg1 = holder.profileimg1;

        String filePath = FileUtils.getDataDir(_mainContext, "ExtractLoc/surveydata/") + dataSet.get(listPosition).getImagePath();
        String filePath1 = FileUtils.getDataDir(_mainContext, "ExtractLoc/resultdata/") + dataSet.get(listPosition).getImagePath();
        File file = new File(filePath);
        File file1 = new File(filePath1);
        file.exists();
        file1.exists();
        String _profilepath = "";
        // The picture URL is the imageServerPath string resource followed by the message's image
        // path, and the same URL is loaded into both picture views.
        _profilepath = _mainContext.getResources().getString(R.string.imageServerPath) + dataSet.get(listPosition).getImagePath();
        Log.i("BudApp", "Community Group -->" + _profilepath);
        Glide.with(_mainContext).load(_profilepath).centerCrop().placeholder(R.drawable.default_patientfemale).into(holder.profileimg);

        Glide.with(_mainContext).load(_profilepath).centerCrop().placeholder(R.drawable.default_patientfemale).into(holder.profileimg1);

        // If the message's account id equals its sender id, the current-user container is shown
        // and the other is hidden; otherwise it is the reverse. Both visibilities are set on every
        // bind because recycled rows keep their last state.
        if (dataSet.get(listPosition).getUserUserAccountId() == dataSet.get(listPosition).getSentBy()) {
            holder.layoutContainer.setVisibility(View.VISIBLE);
            holder.layoutContainer1.setVisibility(View.GONE);
        } else {
            holder.layoutContainer.setVisibility(View.GONE);
            holder.layoutContainer1.setVisibility(View.VISIBLE);

        }
    }

    // convert 2014-11-02 00:00:00  -->  02-11-2014 00:00:00
    public String formatDate(String input) {
        String formattedDate = "";
        if (input != null) {
            try {
                Date parsedDate = inSDF.parse(input);
                formattedDate = outSDF.format(parsedDate);
            } catch (ParseException pe) {
                formattedDate = "";
            }
        }
        return formattedDate;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Holds two copies of the text, date and picture views plus the two containers. The bind fills
     * both copies the same way, and the containers' visibility decides which copy is seen.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView msgTxt;
        TextView msgTxt1;

        ImageView profileimg;
        ImageView profileimg1;

        TextView sentDate;
        TextView sentDate1;

        RelativeLayout layoutContainer;
        RelativeLayout layoutContainer1;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.layoutContainer = (RelativeLayout) itemView.findViewById(R.id.currentuserContainer);
            this.layoutContainer1 = (RelativeLayout) itemView.findViewById(R.id.OtheruserContainer);
            this.msgTxt = (TextView) itemView.findViewById(R.id.msgTxt);
            this.msgTxt1 = (TextView) itemView.findViewById(R.id.msgTxt1);
            this.sentDate = (TextView) itemView.findViewById(R.id.sentDate);
            this.sentDate1 = (TextView) itemView.findViewById(R.id.sentDate1);
            this.profileimg = (ImageView) itemView.findViewById(R.id.profilePic);
            this.profileimg1 = (ImageView) itemView.findViewById(R.id.profilePic1);
        }
    }
}
