/*
 * RecyclerView adapter that lays each appointment out as a card: the day number and month
 * abbreviation from the date, the title, a "dd-MM-yyyy time" line, and a background chosen by
 * title. checkCompletedAppoinment joins the date and the 12-hour time into one timestamp and
 * compares it with now, and a past appointment gets the finished background whatever its title.
 * Parse failures never throw; they leave texts empty or count the appointment as not finished.
 */
package com.melsarel.solvedge.budapp.main.customadapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.model.Appointment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppoinmentAdapter extends RecyclerView.Adapter<AppoinmentAdapter.MyViewHolder> {

    /**
     * Indexed by Calendar.MONTH, which runs 0 to 11, so index 0 is "Jan".
     */
    public static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
    private List<Appointment> dataSet;
    /**
     * Shared by all instances because it is static; formatDate needs the stored date to include a
     * time part in this pattern, or it returns "".
     */
    private static SimpleDateFormat inSDF = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    private static SimpleDateFormat outSDF = new SimpleDateFormat("dd-MM-yyyy");
    public Context _context;

    public AppoinmentAdapter(List<Appointment> data, Context context) {
        this.dataSet = data;
        _context=context;

    }

    @Override
    public AppoinmentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_appointment, parent, false);

        return new AppoinmentAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppoinmentAdapter.MyViewHolder holder, int position) {

        TextView dateStr = holder.dateStr;
        TextView monthStr = holder.monthStr;
        TextView scanTitle = holder.scanTitle;
        TextView fullDate = holder.fullDate;
        String dateStrTxt ="";
        String monthStrTxt = "";
        // Both the day and month texts stay empty when the date is empty or fails to parse; parse
        // reads only the leading yyyy-MM-dd, so a trailing time part is ignored.
        if(!dataSet.get(position).getAppoinmentDate().equals("")) {
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dataSet.get(position).getAppoinmentDate());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                dateStrTxt=String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                try{


                    monthStrTxt = MONTHS[calendar.get(Calendar.MONTH)];
                    System.out.println(calendar.get(Calendar.MONTH)
                            + calendar.get(Calendar.DAY_OF_MONTH)
                            + calendar.get(Calendar.YEAR));
                } catch (Exception e) {

                }
            }catch (Exception pe){

            }
        }
        // Titles must match exactly, case included; any other title clears the background so a
        // recycled card keeps no old shape.
        if(dataSet.get(position).getTitle().equals("Doctor Visit")){
            holder.liLayout.setBackground(ContextCompat.getDrawable(_context, R.drawable.doctorappoinment));
        }else if(dataSet.get(position).getTitle().equals("Prenatal Class")) {
            holder.liLayout.setBackground(ContextCompat.getDrawable(_context, R.drawable.classshape));
        }else {
            holder.liLayout.setBackground(null);
        }
        // Checked after the title branch so that a past appointment's finished background
        // overwrites the title's.
        if(checkCompletedAppoinment(dataSet.get(position).getAppoinmentDate(),dataSet.get(position).getAppoinmentTime())){
            holder.liLayout.setBackground(ContextCompat.getDrawable(_context, R.drawable.finishedappoinment));
        }
        dateStr.setText(dateStrTxt);
        monthStr.setText(monthStrTxt);
        scanTitle.setText(dataSet.get(position).getTitle());
        fullDate.setText(formatDate(dataSet.get(position).getAppoinmentDate())+" "+dataSet.get(position).getAppoinmentTime());

    }

    /**
     * A null or unparseable value yields "", so the date line then shows just a space and the
     * time.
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

        TextView dateStr;
        TextView monthStr;
        TextView scanTitle;
        TextView fullDate;
        ImageView imageViewIcon;
        LinearLayout liLayout;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.dateStr = (TextView) itemView.findViewById(R.id.dateStr);
            this.monthStr = (TextView) itemView.findViewById(R.id.monthStr);
            this.scanTitle = (TextView) itemView.findViewById(R.id.appoinmentTitle);
            this.fullDate = (TextView) itemView.findViewById(R.id.appoinmentDate);
            this.liLayout = (LinearLayout) itemView.findViewById(R.id.bgContainer);

        }
    }

    /**
     * For example, timeVal "02:30 PM" is parsed with "hh:mm a" and reformatted as "14:30", and a
     * date "yyyy-MM-dd 00:00:00" loses its midnight suffix and becomes "yyyy-MM-dd 14:30:00". The
     * result is true only when that moment is strictly before the current time; a null or badly
     * formatted input is caught and gives false.
     */
    public boolean checkCompletedAppoinment(String surveydate, String timeVal){
        try {
            SimpleDateFormat inTF = new SimpleDateFormat("HH:mm");
            SimpleDateFormat outTF = new SimpleDateFormat("hh:mm a");
            Date time = outTF.parse(timeVal);
            String timeStr = inTF.format(time);
            surveydate = surveydate.replace(" 00:00:00", "");
            surveydate = surveydate + " " + timeStr + ":00";
            System.out.println(outTF.format(time) + " = "
                    + inTF.format(time));
            Date strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(surveydate);
            Date curdate = Calendar.getInstance().getTime();
            Log.i("BudApp", "Appointment Date --->" + surveydate+"*******"+timeVal);
            if(strDate.getTime() < curdate.getTime()) {
                Log.i("BudApp", "Appointment Date is After currentdate --->" + surveydate+"*************"+timeVal);
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

}
