/*
 * Lists medicine allergy records, each with its created date, medicine name and a thumbnail loaded
 * from the extracted resultdata folder. onBindViewHolder fills the row, and the holder's image
 * click opens ActivityImageZoom on the same file path when the record has one.
 */
package com.melsarel.solvedge.budapp.main.customadapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.activityview.ActivityImageZoom;
import com.melsarel.solvedge.budapp.main.downloadzipfile.FileUtils;
import com.melsarel.solvedge.budapp.main.model.MedicationAllergies;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MedicineAllergiesAdapter extends RecyclerView.Adapter<MedicineAllergiesAdapter.MyViewHolder> {
    /**
     * Each adapter keeps its own list and context, which its holders read.
     */
    private List<MedicationAllergies> dataSet;
    Context _mcontext;

    /**
     * Created dates are read as date only and shown day first through formatDate.
     */
    private static SimpleDateFormat inSDF = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat outSDF = new SimpleDateFormat("dd-MM-yyyy");

    public MedicineAllergiesAdapter(List<MedicationAllergies> data, Context context) {
        this.dataSet = data;
        this._mcontext = context;
    }



    public class MyViewHolder extends RecyclerView.ViewHolder  {

        TextView tipDate;
        TextView tipHeading;
        ImageView imageViewIcon;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.tipDate = (TextView) itemView.findViewById(R.id.scandate);
            this.tipHeading = (TextView) itemView.findViewById(R.id.scanname);
            this.imageViewIcon = (ImageView) itemView.findViewById(R.id.scanImage);

            this.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is taken at click time, so the handler set once in the constructor
                    // follows the row the holder shows now.
                    int listPosition=getAdapterPosition();
                    Log.i("BudApp","Image Path--->"+dataSet.get(listPosition).getImgPath());
                    // An empty image path opens nothing; otherwise the stored name is appended to
                    // the resultdata folder, the same path onBindViewHolder loads, and is passed
                    // as the imagepath extra. getImgPath must not return null here.
                    if(!dataSet.get(listPosition).getImgPath().equals("")) {
                        String imagedir = FileUtils.getDataDir(_mcontext, "ExtractLoc/resultdata/").getAbsolutePath() + "/";
                        String filename = dataSet.get(listPosition).getImgPath();
                        filename = imagedir + filename;

                        Intent intent = new Intent(_mcontext, ActivityImageZoom.class);
                        intent.putExtra("imagepath", filename);
                        _mcontext.startActivity(intent);
                    }
                }
            });
        }
    }
    @Override
    public MedicineAllergiesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_medicineallergies, parent, false);

        return new MedicineAllergiesAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MedicineAllergiesAdapter.MyViewHolder holder, final int listPosition) {
        TextView tipDate=holder.tipDate;
        TextView tipHeading=holder.tipHeading;

        tipDate.setText(formatDate(dataSet.get(listPosition).getCreatedDate()));
        tipHeading.setText(dataSet.get(listPosition).getMediname());

        // Builds the thumbnail path the same way as the click handler; Glide shows the desulttips
        // placeholder while the file loads.
        String imagedir = FileUtils.getDataDir(_mcontext, "ExtractLoc/resultdata/").getAbsolutePath() + "/";
        String filename=dataSet.get(listPosition).getImgPath();
        filename=imagedir+filename;
        File file = new File(filename);

        Glide.with(_mcontext)
                .load(file).centerCrop() .placeholder(R.drawable.desulttips)
                .into(holder.imageViewIcon);
    }


    /**
     * Returns "" for a null or unparsable date, so the row then shows an empty date.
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
