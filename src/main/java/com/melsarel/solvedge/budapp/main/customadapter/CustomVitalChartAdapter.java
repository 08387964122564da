/*
 * Spinner adapter over date strings that shows each one as an English month and year. The closed
 * view and the drop-down entries both come from getCustomView, which inflates a fresh
 * layout_spinnerrows row on each call. If a string does not match the expected pattern, its row is
 * left with the layout's own label text.
 */
package com.melsarel.solvedge.budapp.main.customadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melsarel.solvedge.budapp.main.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CustomVitalChartAdapter extends ArrayAdapter<String> {
    LayoutInflater inflater;
    Context _mainContext;
    List<String> tempValues = null;

    public CustomVitalChartAdapter(Context mainContext, int textViewResourceId, List<String> objects) {
        super(mainContext, textViewResourceId, objects);
        _mainContext = mainContext;
        tempValues = objects;
        inflater = (LayoutInflater) _mainContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {


        // This is used if you want to have a custom row layout per spinner row.
        View row = inflater.inflate(R.layout.layout_spinnerrows, parent, false);
        String data = tempValues.get(position);

        TextView label = (TextView) row.findViewById(R.id.stageLabel);
        try {
            String inputString = data;
            String outputString = "";


            // The input must match this pattern: English day and month abbreviations, the time,
            // the literal GMT followed by a zone, then the year. The output keeps only the month
            // abbreviation and the year, for example "Mar" followed by a space and the year.
            SimpleDateFormat inputFormat = new SimpleDateFormat("E MMM dd HH:mm:ss 'GMT'z yyyy", Locale.ENGLISH);
            Date date = inputFormat.parse(inputString);
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
            outputString = outputFormat.format(date);
            label.setText(outputString);
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return row;
    }
}
