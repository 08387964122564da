/*
 * Shows each medication as a list row with its name, start date plus meal timing, and icons for
 * dose times and unit, and asks the user whether the medicine was taken regularly. Tapping the
 * row's text opens a yes/no dialog, which writes the answer into the local medication table with
 * the row flagged for sync and then calls callAsynTask. callAsynTask checks connectivity and, on
 * status 1 or 2, runs AsyncTaskRunner, which shows a progress dialog, builds the sync file in the
 * background and dismisses the dialog when done. Binding, the click handlers and the sync task all
 * read the list and context given to the constructor.
 */
package com.melsarel.solvedge.budapp.main.customadapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.medication;
import com.melsarel.solvedge.budapp.main.networkconnection.DeviceNetworkConnection;
import com.melsarel.solvedge.budapp.main.syndata.ResultSynToServer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MedicationAdapter extends RecyclerView.Adapter<MedicationAdapter.MyViewHolder> {
    /**
     * Each adapter keeps its own list and context, which its holders and callAsynTask read.
     */
    private List<medication> dataSet;
    Context _mainContext;
    /**
     * Holds the item of the row bound last; onBindViewHolder overwrites it on every bind, so
     * outside that method it names no fixed row.
     */
    medication medObj = null;

    /**
     * Parses stored start dates, with hh as the hour field; both formats are static, so every
     * adapter instance shares them.
     */
    private static SimpleDateFormat inSDF = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    /**
     * Output is date only, so the time part that inSDF reads is dropped from the row text.
     */
    private static SimpleDateFormat outSDF = new SimpleDateFormat("dd-MM-yyyy");

    public MedicationAdapter(List<medication> data, Context context) {
        this.dataSet = data;
        this._mainContext = context;
    }


    /**
     * An inner, non-static class, so the click handlers can reach the adapter's dataSet,
     * _mainContext and callAsynTask.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {

        TextView medName;
        TextView medDate;
        TextView medTime;
        ImageView morImg,aftImg,nitImg,mlImg,mgImg;
        TextView takeMedicine;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.medName = (TextView) itemView.findViewById(R.id.medName);
            this.medDate = (TextView) itemView.findViewById(R.id.medDate);
            this.medTime = (TextView) itemView.findViewById(R.id.medTime);
            this.morImg = (ImageView) itemView.findViewById(R.id.morImg);
            this.aftImg = (ImageView) itemView.findViewById(R.id.afterImg);
            this.nitImg = (ImageView) itemView.findViewById(R.id.nightImg);
            this.mlImg = (ImageView) itemView.findViewById(R.id.mlImg);
            this.mgImg = (ImageView) itemView.findViewById(R.id.mgImg);
            this.takeMedicine = (TextView) itemView.findViewById(R.id.takeRegulary);

            this.takeMedicine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Position is read when the tap happens, not when the holder was built, so it
                    // follows whatever row the reused holder shows now; both dialog answers use
                    // this captured value.
                    final int pos =getAdapterPosition();
                    AlertDialog.Builder builder = new AlertDialog.Builder(_mainContext);
                    builder.setMessage("Have you taken your medicine regularly?");
                    builder.setPositiveButton("yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Yes stores 1 in takemediregular; both answers also set
                                    // issync to 1 and update only the row whose medicId matches
                                    // the tapped item.
                                    SqliteStorage sqliteStorage = new SqliteStorage(_mainContext);

                                    ContentValues cv = new ContentValues();
                                    cv.put("takemediregular", 1);
                                    cv.put("issync", 1);
                                    Log.i("BudApp", "Medi Regularly---->" + dataSet.get(pos).getMedicId());
                                    sqliteStorage.updateData (cv,"medication", "medicId=?", new String[]{
                                            String.valueOf(dataSet.get(pos).getMedicId())
                                    });

                                    // The row is written before callAsynTask runs, so with no
                                    // connection the answer still stays in the local table with
                                    // issync at 1.
                                    callAsynTask();

                                }
                            });
                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // No stores 0 in takemediregular; the rest matches the yes
                                    // branch.
                                    SqliteStorage sqliteStorage = new SqliteStorage(_mainContext);
                                    ContentValues cv = new ContentValues();
                                    cv.put("takemediregular", 0);
                                    cv.put("issync", 1);

                                    Log.i("BudApp", "Medi Regularly---->" + dataSet.get(pos).getMedicId());
                                    sqliteStorage.updateData (cv,"medication", "medicId=?", new String[]{
                                            String.valueOf(dataSet.get(pos).getMedicId())
                                    });

                                    callAsynTask();
                                }
                            });

                    AlertDialog alert11 = builder.create();
                    alert11.show();
                }
            });

        }
    }
    @Override
    public MedicationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_medication, parent, false);

        return new MedicationAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MedicationAdapter.MyViewHolder holder, final int listPosition) {
        TextView medName=holder.medName;
        TextView medDate=holder.medDate;
        // Stores the item in the shared medObj field, which the rest of this method reads.
        medObj = dataSet.get(listPosition);

        medName.setText(medObj.getMedName());

        String mealTime = "";

        // After Food wins when both flags are 1; when neither flag is 1, mealTime stays empty and
        // the text ends in " ()".
        if(medObj.getAfterFood() ==1){
            mealTime="After Food";
        }else if(medObj.getBeforeFood() ==1){
            mealTime="Before Food";
        }else{
            mealTime="";
        }

        try {
            // Builds text such as "dd-MM-yyyy (After Food)"; formatDate gives an empty date part
            // for a null or unparsable start date, and any other exception is swallowed, leaving
            // medDate's earlier text.
            medDate.setText(formatDate(medObj.getStartDate())+" ("+mealTime+")");
        }catch (Exception ex){

        }
        // All five icons are hidden first because holders are reused; without this reset a row
        // would keep the icons of the row it showed before.
        holder.morImg.setVisibility(View.GONE);
        holder.aftImg.setVisibility(View.GONE);
        holder.nitImg.setVisibility(View.GONE);
        holder.mlImg.setVisibility(View.GONE);
        holder.mgImg.setVisibility(View.GONE);
        if(medObj.getMorning()==1){
            holder.morImg.setVisibility(View.VISIBLE);
        }
        if(medObj.getAfternoon()==1){
            holder.aftImg.setVisibility(View.VISIBLE);
        }
        if(medObj.getNight()==1){
            holder.nitImg.setVisibility(View.VISIBLE);
        }
        // Exactly one unit icon shows: ml only for the exact string "ml", mg for any other value;
        // getMedValueType must not return null here.
        if(medObj.getMedValueType().equals("ml")){
            holder.mlImg.setVisibility(View.VISIBLE);
        }else{
            holder.mgImg.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns the date in outSDF form, or an empty string when dateStr is null or inSDF cannot
     * parse it.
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

    /**
     * Reads the connectivity status up to twice; status 1 or 2 each start a new AsyncTaskRunner,
     * and any other value only logs, so no dialog appears and no sync file is built.
     */
    private void  callAsynTask(){

        if (DeviceNetworkConnection.getConnectivityStatus(_mainContext) == 0x01) {
            AsyncTaskRunner runner = new AsyncTaskRunner();
            runner.execute("");

        } else if (DeviceNetworkConnection.getConnectivityStatus(_mainContext) == 0x02) {
            AsyncTaskRunner runner = new AsyncTaskRunner();
            runner.execute("");
        } else {
            Log.i("BudApp", "No Internet Connection");
        }
    }
    /**
     * Runs one sync pass: onPreExecute opens the progress dialog on the UI thread, doInBackground
     * builds the sync file off it, and onPostExecute dismisses the dialog. An AsyncTask can
     * execute only once, which is why callAsynTask makes a new one for each answer.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            ResultSynToServer rsTos = new ResultSynToServer();
            rsTos.GenJSONFileForSyn(_mainContext);
            // The result is always "success"; onPostExecute ignores it.
            resp = "success";
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // progressDialog was set in onPreExecute, which runs before doInBackground, so it
            // already exists here.
            progressDialog.dismiss();
        }


        @Override
        protected void onPreExecute() {

            Context context;
            context = MedicationAdapter.this._mainContext;
            // The dialog attaches to this adapter's context.
            progressDialog = ProgressDialog.show(context,
                    "Update in progress",
                    "Please wait while we update");
        }


        /**
         * Left empty, so the "Sleeping..." progress published above changes nothing on screen.
         */
        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

}
