/*
 * Lists the user's documents with name, upload date, title and a thumbnail from the extracted
 * resultdata folder, for the tab type given to the constructor. Tapping a thumbnail opens
 * ActivityImageZoom on that file. Tapping the confirmation text asks whether a doctor reviewed the
 * report, writes the answer to the local documents table and calls callAsynTask, which starts
 * AsyncTaskRunner only on connectivity status 1 or 2. Taps on the row itself go to a listener held
 * by MyDocumentsFragment.
 */
package com.melsarel.solvedge.budapp.main.customadapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.melsarel.solvedge.budapp.main.fragmentview.MyDocumentsFragment;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.mydocuments;
import com.melsarel.solvedge.budapp.main.networkconnection.DeviceNetworkConnection;
import com.melsarel.solvedge.budapp.main.syndata.ResultSynToServer;

import java.io.File;
import java.util.List;

public class MyDocumentAdapter extends RecyclerView.Adapter<MyDocumentAdapter.MyViewHolder> {
    /**
     * Each adapter keeps its own list, context and tab type, which its holders and callAsynTask
     * read.
     */
    private List<mydocuments> dataSet;
    public Context _context;
    /**
     * Set per adapter; the holder constructor compares it with "Prescriptions" to decide whether
     * the confirmation text is shown.
     */
    public String _tabType="";
    public MyDocumentAdapter(List<mydocuments> data, Context c, String tabType) {
        this.dataSet = data;
        this._context=c;
        this._tabType = tabType;
    }

    /**
     * An inner class, so its handlers can read dataSet, _context and _tabType and call
     * callAsynTask.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {

        TextView textViewScanName;
        TextView textViewScanDate;
        TextView textViewScanType,reportConfirmation;
        ImageView imageViewIcon;


        public MyViewHolder(View itemView) {
            super(itemView);

            this.textViewScanName = (TextView) itemView.findViewById(R.id.scanname);
            this.textViewScanDate = (TextView) itemView.findViewById(R.id.scandate);
            this.textViewScanType = (TextView) itemView.findViewById(R.id.scantype);
            this.imageViewIcon = (ImageView) itemView.findViewById(R.id.scanImage);
            this.reportConfirmation=(TextView) itemView.findViewById(R.id.reportConfirmation);

            // Checked once per holder at creation, not at bind, so every row a holder later shows
            // keeps the visibility set here.
            if(_tabType.equals("Prescriptions")){
                this.reportConfirmation.setVisibility(View.GONE);
            }

            imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at tap time; the path is the stored image name under the
                    // resultdata folder, the same file the thumbnail loads, passed to
                    // ActivityImageZoom as imagepath.
                    int listPosition =getAdapterPosition();

                    String resultdir = FileUtils.getDataDir(_context, "ExtractLoc/resultdata/").getAbsolutePath() + "/";
                    String filename = dataSet.get(listPosition).getImagepath();
                    filename = resultdir+filename;
                    Intent intent = new Intent(_context, ActivityImageZoom.class);
                    intent.putExtra("imagepath", filename);
                    _context.startActivity(intent);
                }
            });

            this.reportConfirmation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // pos is captured when the dialog opens, and both answers use it to pick the
                    // document row.
                    final  int pos=getAdapterPosition();
                    AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                    builder.setMessage("Has your doctor reviewed your Scan/Lab report?");
                    builder.setPositiveButton("yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    SqliteStorage sqliteStorage = new SqliteStorage(_context);

                                    ContentValues cv = new ContentValues();
                                    // Yes writes 1 and No writes 0 in doctorreviewed, and the
                                    // row is flagged for the upload. The row is updated locally
                                    // before any sync is tried.
                                    cv.put("doctorreviewed", 1);
                                    cv.put("issync", 1);


                                    // Updates only the row whose documentId matches the tapped
                                    // item.
                                    sqliteStorage.updateData (cv,"documents", "documentId=?", new String[]{
                                            String.valueOf(dataSet.get(pos).getDocumentId())
                                    });

                                    callAsynTask();

                                }
                            });
                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    SqliteStorage sqliteStorage = new SqliteStorage(_context);
                                    ContentValues cv = new ContentValues();
                                    cv.put("doctorreviewed", 0);
                                    cv.put("issync", 1);


                                    sqliteStorage.updateData (cv,"documents", "documentId=?", new String[]{
                                            String.valueOf(dataSet.get(pos).getDocumentId())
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
    public MyDocumentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_mydocument, parent, false);

        // Every row's root view shares MyDocumentsFragment's static listener; the holder adds its
        // own listeners to the image and confirmation views.
        itemView.setOnClickListener(MyDocumentsFragment.myOnClickListener);

        return new MyDocumentAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyDocumentAdapter.MyViewHolder holder, final int listPosition) {
        TextView textViewScanName=holder.textViewScanName;
        TextView textViewScanDate=holder.textViewScanDate;
        TextView textViewScanType=holder.textViewScanType;

        textViewScanName.setText(dataSet.get(listPosition).getDocName());
        // The upload date is shown as stored, with no reformatting.
        textViewScanDate.setText(dataSet.get(listPosition).getImageuploadDate());
        textViewScanType.setText(dataSet.get(listPosition).getTitle());

        String resultdir = FileUtils.getDataDir(_context, "ExtractLoc/resultdata/").getAbsolutePath() + "/";
        String filename=dataSet.get(listPosition).getImagepath();
        filename= resultdir +filename;
        File file = new File(filename);

        // Glide shows the scan placeholder while the thumbnail file loads.
        Glide. with(_context)
                .load(file).centerCrop() .placeholder(R.drawable.scan)
                .into(holder.imageViewIcon);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    /**
     * Status 1 or 2 each start a new AsyncTaskRunner; any other value only logs, and the document
     * row stays updated locally with issync at 1.
     */
    private void  callAsynTask(){

        if (DeviceNetworkConnection.getConnectivityStatus(_context) == 0x01) {
            MyDocumentAdapter.AsyncTaskRunner runner = new MyDocumentAdapter.AsyncTaskRunner();
            runner.execute("");

        } else if (DeviceNetworkConnection.getConnectivityStatus(_context) == 0x02) {
            MyDocumentAdapter.AsyncTaskRunner runner = new MyDocumentAdapter.AsyncTaskRunner();
            runner.execute("");
        } else {
            Log.i("BudApp", "No Internet Connection");
        }
    }
    /**
     * One sync pass: onPreExecute opens the dialog on the UI thread, doInBackground builds the
     * sync file, and onPostExecute dismisses the dialog. An AsyncTask runs only once, so each
     * answer gets a new runner.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            ResultSynToServer rsTos = new ResultSynToServer();
            rsTos.GenJSONFileForSyn(_context);
            // Always "success"; onPostExecute does not read it.
            resp = "success";
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // Set in onPreExecute, which runs first, so the dialog exists by now.
            progressDialog.dismiss();
        }


        @Override
        protected void onPreExecute() {

            Context context;
            context = MyDocumentAdapter.this._context;
            // The dialog uses this adapter's context.
            progressDialog = ProgressDialog.show(context,
                    "Update in progress",
                    "Please wait while we update");
        }


        /**
         * Empty, so the published "Sleeping..." text never reaches the screen.
         */
        @Override
        protected void onProgressUpdate(String... text) {

        }
    }
}
