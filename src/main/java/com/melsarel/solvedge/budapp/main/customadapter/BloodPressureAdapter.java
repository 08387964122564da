/*
 * RecyclerView adapter that shows one row per blood-pressure reading: posture, the date
 * reformatted to dd-MM-yyyy with the time of day in brackets, systolic/diastolic, and the heart
 * rate. Row taps go to the static listener from ActivityBloodPressure. The list and context are
 * static, so each new adapter replaces them for every instance.
 */
package com.melsarel.solvedge.budapp.main.customadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.activityview.ActivityBloodPressure;
import com.melsarel.solvedge.budapp.main.model.bloodpressure;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BloodPressureAdapter extends RecyclerView.Adapter<BloodPressureAdapter.MyViewHolder> {

    /**
     * Static: constructing a second adapter swaps the list under any adapter still attached to a
     * view.
     */
    private static List<bloodpressure> dataSet;
    static Context _mainContext;
    private static SimpleDateFormat inSDF = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat outSDF = new SimpleDateFormat("dd-MM-yyyy");

    public BloodPressureAdapter(List<bloodpressure> data, Context context) {
        this.dataSet = data;
        _mainContext=context;
    }

    @Override
    public BloodPressureAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_bp, parent, false);

        view.setOnClickListener(ActivityBloodPressure.myOnClickListener);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BloodPressureAdapter.MyViewHolder holder, int position) {

        TextView posture = holder.posture;
        TextView takendate = holder.takendate;
        TextView sysdia = holder.sysdia;
        TextView heartRate = holder.heartRate;

        bloodpressure bp = dataSet.get(position);
        posture.setText(bp.getPosture());
        String date =formatDate( bp.getBptakendate());
        String heartRateTxt="-";
        // A heart rate that prints as "0" or as empty is shown as "-", so 0 gives "Heart Rate: -"
        // and 72 gives "Heart Rate: 72".
        if(String.valueOf(bp.getHeartRate()).equals("0")||(String.valueOf(bp.getHeartRate()).equals(""))) {
            heartRateTxt = "-";
        }else{
            heartRateTxt=String.valueOf(bp.getHeartRate());
        }
        heartRate.setText("Heart Rate: "+heartRateTxt);
        // The text reads "<dd-MM-yyyy> (<time of day>)"; a date that fails to parse leaves only "
        // (<time of day>)".
        takendate.setText(date+" ("+bp.getTimeofday()+")");
        // Shows the two pressures joined by a slash, such as "120/80", with no unit.
        sysdia.setText(bp.getSystolicpressure()+"/"+bp.getDiastolicpressure());
    }
    /**
     * Turns yyyy-MM-dd into dd-MM-yyyy; null or unparseable input gives "" and never throws.
     */
    public String formatDate(String dateVal){
        String newDateStr = "";
        if(dateVal!=null){

            try {
                Date d = inSDF.parse(dateVal);
                newDateStr = outSDF.format(d);
            }catch (ParseException e){

            }
        }
        return newDateStr;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView posture;
        TextView takendate;
        TextView sysdia;
        TextView heartRate;
        public MyViewHolder(View itemView) {
            super(itemView);

            this.posture = (TextView) itemView.findViewById(R.id.posture);
            this.takendate = (TextView) itemView.findViewById(R.id.takendate);
            this.sysdia = (TextView) itemView.findViewById(R.id.sysdia);
            this.heartRate =(TextView)itemView.findViewById(R.id.heartRate);
        }
    }
}
