/*
 * Binds a list of TipsData to RecyclerView rows inflated from layout_tips. Each row shows the tip
 * message and its date string. When that string splits on "/" into at least two parts, the row
 * also shows the first part as the day and the second part as a three-letter month name. The list
 * is held by reference, and its size sets the row count.
 */
package com.melsarel.solvedge.budapp.main.customadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.model.TipsData;

import java.util.List;

public class TipsAdapter extends RecyclerView.Adapter<TipsAdapter.MyViewHolder> {

    /**
     * Held by reference and not copied, so changes to the caller's list show only after the
     * adapter is notified.
     */
    private List<TipsData> dataSet;
    Context _mcontext;

    public static class MyViewHolder extends RecyclerView.ViewHolder {


        TextView tipName;
        TextView tipDate;
        TextView tipHeading;
        TextView dayTxt;
        TextView tipMonth;
        ImageView imageViewIcon;

        /**
         * Finds each row's views once, when the row is inflated, so binding does not search the
         * view tree again.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tipName = (TextView) itemView.findViewById(R.id.tipName);
            tipDate = (TextView) itemView.findViewById(R.id.tipDate);
            tipHeading = (TextView) itemView.findViewById(R.id.tipHeading);
            tipMonth = (TextView) itemView.findViewById(R.id.monthName);
            dayTxt = (TextView) itemView.findViewById(R.id.dayTxt);
        }
    }

    public TipsAdapter(List<TipsData> data, Context c) {
        this.dataSet = data;
        _mcontext = c;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tips, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        TextView tipName = holder.tipName;
        TextView tipDate = holder.tipDate;

        tipName.setText(dataSet.get(listPosition).getMessage());
        tipDate.setText(dataSet.get(listPosition).getTipOfTheDay());

        // The date is read as day/month: "07/03" splits into ["07","03"], which gives day "07" and
        // month "Mar".
        String tipDateTxt = dataSet.get(listPosition).getTipOfTheDay();
        String[] dateSplit = tipDateTxt.split("/");

        // With fewer than two parts, neither the day view nor the month view is set in this bind.
        if (dateSplit.length >= 2) {

            String monthTxt = "";

            // Only the exact two-digit codes "01" to "12" match. A value such as "3" or "13"
            // leaves monthTxt empty, so the month view is blanked while the day still shows.
            monthTxt = (dateSplit[1].equals("01")) ? "Jan" : monthTxt;
            monthTxt = (dateSplit[1].equals("02")) ? "Feb" : monthTxt;
            monthTxt = (dateSplit[1].equals("03")) ? "Mar" : monthTxt;
            monthTxt = (dateSplit[1].equals("04")) ? "Apr" : monthTxt;
            monthTxt = (dateSplit[1].equals("05")) ? "May" : monthTxt;
            monthTxt = (dateSplit[1].equals("06")) ? "Jun" : monthTxt;
            monthTxt = (dateSplit[1].equals("07")) ? "Jul" : monthTxt;
            monthTxt = (dateSplit[1].equals("08")) ? "Aug" : monthTxt;
            monthTxt = (dateSplit[1].equals("09")) ? "Sep" : monthTxt;
            monthTxt = (dateSplit[1].equals("10")) ? "Oct" : monthTxt;
            monthTxt = (dateSplit[1].equals("11")) ? "Nov" : monthTxt;
            monthTxt = (dateSplit[1].equals("12")) ? "Dec" : monthTxt;


            holder.dayTxt.setText(dateSplit[0]);
            holder.tipMonth.setText(monthTxt);
        }

        // The heading is hidden on every bind, whatever the data.
        holder.tipHeading.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
