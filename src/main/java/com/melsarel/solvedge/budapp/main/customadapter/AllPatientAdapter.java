/*
 * RecyclerView adapter that shows one row per patient: the padded full name, a badge with the
 * unviewed count that is hidden when the count is zero, and a photo loaded from the image server.
 * Taps on every row go to the shared static listener from CommunityGroupFragment, which has to
 * tell rows apart on its own.
 */
package com.melsarel.solvedge.budapp.main.customadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.downloadzipfile.FileUtils;
import com.melsarel.solvedge.budapp.main.fragmentview.CommunityGroupFragment;
import com.melsarel.solvedge.budapp.main.model.AllPatient;

import java.util.List;

public class AllPatientAdapter extends RecyclerView.Adapter<AllPatientAdapter.MyViewHolder> {

    private List<AllPatient> dataSet;
    Context _mainContext;
    public AllPatientAdapter(List<AllPatient> data,Context context) {
        this.dataSet = data;
        _mainContext =context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_allpatient, parent, false);

        // The listener is attached once per created view, not per bind, so it works on recycled
        // rows only because it is shared and static.
        view.setOnClickListener(CommunityGroupFragment.myOnClickListener);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        TextView textViewName = holder.textViewName;
        TextView viewedCount = holder.viewedCount;
        ImageView patImg = holder.imageViewIcon;
        textViewName.setText(" "+dataSet.get(position).getFirstName()+" "+dataSet.get(position).getLastName()+" ");
        // A count of 0 hides the badge with GONE, so it takes no space; the text is cleared too,
        // so a recycled row never shows an old number.
        if(dataSet.get(position).getIsUnViewed()!=0){
            viewedCount.setVisibility(View.VISIBLE);
            viewedCount.setText(String.valueOf(dataSet.get(position).getIsUnViewed()));
        }else{
            viewedCount.setVisibility(View.GONE);
            viewedCount.setText("");
        }
        String path =FileUtils.getDataDir(_mainContext,"ExtractLoc/surveydata/")+dataSet.get(position).getImagePath();
       // The URL is the imageServerPath string resource followed by the stored imagePath; Glide
       // crops it to fill the view and shows the default drawable while loading.
       String imgUrl =_mainContext.getResources().getString(R.string.imageServerPath)+ dataSet.get(position).getImagePath();
        Glide.with(_mainContext).load(imgUrl).centerCrop().placeholder(R.drawable.default_patientfemale).into(patImg);

    }


    @Override
    public int getItemCount() {
        return dataSet.size();
    }
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textViewName;
        TextView viewedCount;
        ImageView imageViewIcon;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.textViewName = (TextView) itemView.findViewById(R.id.pName);
            this.viewedCount = (TextView) itemView.findViewById(R.id.unViewed);
            this.imageViewIcon = (ImageView) itemView.findViewById(R.id.pImage);

        }
    }
}
