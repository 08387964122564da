/*
 * Spinner adapter over a String array. It renders each entry unchanged in a layout_spinnerrows
 * label, and both the selected view and the drop-down list use the same layout. No row is reused,
 * because every call inflates a new one.
 */
package com.melsarel.solvedge.budapp.main.customadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melsarel.solvedge.budapp.main.R;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {
    LayoutInflater inflater;
    Context _mainContext;
    String[] tempValues = null;

    public CustomSpinnerAdapter(Context mainContext, int textViewResourceId, String[] objects) {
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
        // Indexes the array kept at construction; a position past its end throws
        // ArrayIndexOutOfBoundsException.
        String data = tempValues[position];

        TextView label = (TextView) row.findViewById(R.id.stageLabel);
        label.setText(data);

        return row;
    }
}
