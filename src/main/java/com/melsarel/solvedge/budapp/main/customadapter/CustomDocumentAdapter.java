/*
 * Spinner adapter that shows each document's name in a row inflated from layout_spinnerrows, for
 * both the closed spinner and its drop-down list. Each call inflates a fresh row and ignores
 * convertView. The resource id passed to the constructor only reaches the superclass, because both
 * view methods are overridden.
 */
package com.melsarel.solvedge.budapp.main.customadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.model.mydocuments;

import java.util.List;

public class CustomDocumentAdapter extends ArrayAdapter<mydocuments> {
    LayoutInflater inflater;
    Context _mainContext;
    List<mydocuments> tempValues = null;
    public CustomDocumentAdapter(Context mainContext, int textViewResourceId,List<mydocuments> objects) {
        super(mainContext, textViewResourceId, objects);
        _mainContext = mainContext;
        tempValues = objects;
        inflater = (LayoutInflater) _mainContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
    /**
     * Reads the document from the list stored at construction, so position must be within that
     * list or get throws.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.layout_spinnerrows, parent, false);
        mydocuments data = tempValues.get(position);
        TextView label = (TextView) row.findViewById(R.id.stageLabel);
        label.setText(data.getDocName());
        return row;
    }
}
