/*
 * Shows chat messages as rows in which the same text, time and profile picture go into two
 * layouts, one for the current user and one for the other party, and only one layout is made
 * visible. The sent time goes through two conversions: formatDate reorders it into day-first
 * 24-hour text, and onBindViewHolder reparses that into a 12-hour form with AM/PM. The profile
 * picture is looked up in the resultdata folder first and the auditdata folder second.
 */
package com.melsarel.solvedge.budapp.main.customadapter;

import android.annotation.SuppressLint;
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
import com.melsarel.solvedge.budapp.main.model.message;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {
    private  List<message> dataSet;
    Context _mainContext;

    /**
     * inSDF reads stored sent dates in 24-hour form and outSDF writes them day first; the
     * formatter in onBindViewHolder must match outSDF exactly to reparse that text.
     */
    private static SimpleDateFormat inSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat outSDF = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    public MessageAdapter(List<message> data,Context context) {
        this.dataSet = data;
        this._mainContext=context;
    }

    /**
     * Static, because this holder attaches no listeners and needs no adapter fields.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layoutContainer,layoutContainer1;
        TextView msgTxt,msgTxt1,sentDate,sentDate1;
        ImageView profileimg,profileimg1;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.layoutContainer=(RelativeLayout)itemView.findViewById(R.id.currentuserContainer);
            this.layoutContainer1=(RelativeLayout)itemView.findViewById(R.id.OtheruserContainer);

            this.msgTxt = (TextView) itemView.findViewById(R.id.msgTxt);
            this.msgTxt1 = (TextView) itemView.findViewById(R.id.msgTxt1);
            this.sentDate = (TextView) itemView.findViewById(R.id.sentDate);
            this.sentDate1 = (TextView) itemView.findViewById(R.id.sentDate1);
            this.profileimg = (ImageView) itemView.findViewById(R.id.profilePic);
            this.profileimg1 = (ImageView) itemView.findViewById(R.id.profilePic1);
        }
    }
    @Override
    public MessageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_message, parent, false);

        return new MessageAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MessageAdapter.MyViewHolder holder, final int listPosition) {
        TextView msgTxt=holder.msgTxt;
        TextView msgTxt1=holder.msgTxt1;
        // Both text views get the same text, since only one container is shown per row.
        msgTxt.setText(dataSet.get(listPosition).getDescription());
        msgTxt1.setText(dataSet.get(listPosition).getDescription());

        String sdate=formatDate(dataSet.get(listPosition).getSentDate());
        String sdate1="";
        try {
            @SuppressLint("SimpleDateFormat") DateFormat formatter = new SimpleDateFormat(
                    "dd-MM-yyyy HH:mm:ss");

            @SuppressLint("SimpleDateFormat") DateFormat targetFormat = new SimpleDateFormat(
                    "dd-MM-yyyy hh:mm aa");
            Log.i("BudApp", "send Date -->" + sdate);
            // Example: a stored time of 14:05:00 leaves formatDate as "... 14:05:00" and ends here
            // as "... 02:05 PM" in an English locale. When formatDate returns "", parse throws,
            // the exception is swallowed and both date views get an empty string.
            Date date = formatter.parse(sdate);

            sdate1 = targetFormat.format(date);


        }catch (Exception ex){

        }

        holder.sentDate.setText(sdate1);
        holder.sentDate1.setText(sdate1);


        ImageView pimg=holder.profileimg;
        ImageView pimg1=holder.profileimg1;

        String auditdir = FileUtils.getDataDir(_mainContext, "ExtractLoc/auditdata/").getAbsolutePath() + "/";
        String filename=dataSet.get(listPosition).getImagePath();
        filename= auditdir +filename;

        String resultdir = FileUtils.getDataDir(_mainContext, "ExtractLoc/resultdata/").getAbsolutePath() + "/";
        String filename1=dataSet.get(listPosition).getImagePath();

        filename1=resultdir +filename1;

        // The resultdata file wins when the name exists in both folders; if neither exists,
        // finalfile stays empty and Glide is given a File for an empty path.
        String finalfile="";
        File file = new File(filename);
        File file1 = new File(filename1);
        if(file1.exists()) {
            finalfile = filename1;
        }else if(file.exists()){
            finalfile = filename;
        }

        Log.i("BudApp", "Profile Img Path ---> "+finalfile);
        // Only the exact string "Male" picks the male placeholder; any other value picks the
        // female one, and getGender must not return null.
        if(dataSet.get(listPosition).getGender().equals("Male")){
            Glide. with(_mainContext)
                    .load(new File(finalfile)).centerCrop().placeholder(R.drawable.default_patientmale)
                    .into(holder.profileimg);

            Glide. with(_mainContext)
                    .load(new File(finalfile)).centerCrop().placeholder(R.drawable.default_patientmale)
                    .into(holder.profileimg1);
        }else{
            Glide. with(_mainContext)
                    .load(new File(finalfile)).centerCrop().placeholder(R.drawable.default_patientfemale)
                    .into(holder.profileimg);

            Glide. with(_mainContext)
                    .load(new File(finalfile)).centerCrop().placeholder(R.drawable.default_patientfemale)
                    .into(holder.profileimg1);
        }

         // When the viewing account id equals the sender, the current-user container shows,
         // otherwise the other-user container does. Each branch sets both containers, which a
         // reused holder needs.
         if(dataSet.get(listPosition).getcUseruseraccountId()==dataSet.get(listPosition).getSentBy()){
             holder.layoutContainer.setVisibility(View.VISIBLE);
             holder.layoutContainer1.setVisibility(View.GONE);
         }else{
             holder.layoutContainer.setVisibility(View.GONE);
             holder.layoutContainer1.setVisibility(View.VISIBLE);
         }
    }



    /**
     * Returns "" for null or unparsable input, which then makes the reparse in onBindViewHolder
     * fail and leaves the time empty.
     */
    public String formatDate(String dateStr) {
        if(dateStr != null) {
            try {

                Date date = inSDF.parse(dateStr);
                return outSDF.format(date);

            } catch (ParseException e) {

            }
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

}
