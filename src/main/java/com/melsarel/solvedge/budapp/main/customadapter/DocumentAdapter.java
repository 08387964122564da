/*
 * Shows document cards in a RecyclerView, each with a short title, a viewed date and a thumbnail
 * read from the survey-data folder. The type string given at construction is fixed for the adapter
 * and chooses the placeholder icon. Clicks on every card go to a static listener owned by
 * DocumentlistFragment. That listener is attached once, when each card view is created.
 */
package com.melsarel.solvedge.budapp.main.customadapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.downloadzipfile.FileUtils;
import com.melsarel.solvedge.budapp.main.fragmentview.DocumentlistFragment;
import com.melsarel.solvedge.budapp.main.model.FillOutData;

import java.io.File;
import java.util.List;

/**
 * This class knows is mainly used to show Document Data
 */
public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.MyViewHolder>  {

    private List<FillOutData> dataSet;
    Context _mainContext=null;
    String _type="";

    public DocumentAdapter(List<FillOutData> data, Context mainContext , String ftype) {
        this.dataSet = data;
        _mainContext=mainContext;
        _type=ftype;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_documentcardview, parent, false);

        // The static field is read when the card is created. Cards created while it is null get no
        // click handler, and replacing it later does not reach cards that already exist.
        view.setOnClickListener(DocumentlistFragment.myOnClickListener);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        TextView textViewName = holder.textViewName;
        TextView lastVisDate = holder.lastVisDate;
        ImageView imageViewIcon = holder.imageViewIcon;

        textViewName.setText(dataSet.get(listPosition).getShortTitle());
        // The viewed date is shown exactly as the model returns it, with no reformatting.
        lastVisDate.setText(dataSet.get(listPosition).getViewedDate());

        // The thumbnail path is the survey-data folder plus the item's image path; the log line
        // prints the full path and the stored part.
        String filePath = FileUtils.getDataDir(_mainContext, "ExtractLoc/surveydata/") + dataSet.get(listPosition).getImagePath();
        Log.i("BudApp", "Thumb Image -->" + filePath + "Sotre Imaghe -->" + dataSet.get(listPosition).getImagePath());
        // Only "Read", "Watch" and "Fill Data" start a load, with the form, video and survey
        // placeholders. Any other type skips the load, so the image view keeps whatever it last
        // showed. A null type throws here.
        if (this._type.equals("Read")) {
            Glide.with(this._mainContext).load(new File(filePath)).centerCrop().placeholder(R.drawable.form).into(holder.imageViewIcon);
        } else if (this._type.equals("Watch")) {
            Glide.with(this._mainContext).load(new File(filePath)).centerCrop().placeholder(R.drawable.video).into(holder.imageViewIcon);
        } else if (this._type.equals("Fill Data")) {
            Glide.with(this._mainContext).load(new File(filePath)).centerCrop().placeholder(R.drawable.survey).into(holder.imageViewIcon);
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Finds the title, date and image views once when the card is created, so binds only read
     * these fields.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textViewName;
        TextView lastVisDate;
        ImageView imageViewIcon;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.textViewName = (TextView) itemView.findViewById(R.id.textViewName);
            this.lastVisDate = (TextView) itemView.findViewById(R.id.lastVisDate);
            this.imageViewIcon = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }

}
