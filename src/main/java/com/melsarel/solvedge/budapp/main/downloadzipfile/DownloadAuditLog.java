/*
 * Downloads a zip of app data, unpacks it into a local extract folder and chains a second stage. A
 * call with type "patient" starts a fresh instance that downloads the patient survey zip with type
 * "survey". When that finishes, a background task loads the extracted survey data into local
 * storage. Progress goes to the given bar and text view as a step count out of two. On a failed
 * download or a thrown exception, the stored device key, random ID, fit type and patient ID are
 * cleared, and the loading stage is reset to "start".
 */
package com.melsarel.solvedge.budapp.main.downloadzipfile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomTextView;
import com.melsarel.solvedge.budapp.main.syndata.SurveySynDataToLocalStorage;

import java.io.File;
import java.util.regex.PatternSyntaxException;

public class DownloadAuditLog  {

    Context _context ;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String unzipPath = "";
    String _downloadType = "";
    /**
     * Name of the shared preferences file that holds the session keys read and cleared here.
     */
    public static final String MY_PREFS_NAME = "BudAppShared";
    ProgressBar _prgBar;
    CustomTextView _textView;

    /**
     * Step label shown in the progress text: "1" for the first download and "2" for the chained
     * one.
     */
    String _fileDownload = "1";


    public void  downloadAppData(Context context,String downloadURL,String downloadType,ProgressBar prgBar, CustomTextView textView, String fileDownload){

        this._context = context;
        this._downloadType = downloadType;
        this._textView = textView;
        this._prgBar = prgBar;
        this._fileDownload = fileDownload;
        prefs = _context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        editor = _context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        try {

            String dir = FileUtils.getDataDir(context).getAbsolutePath();
            // Zips land in downloadZip under the data directory, which is created if it is
            // missing.
            File localPath = new File(dir, "downloadZip");
            if(!localPath.exists()) {
                localPath.mkdirs();
            }
            Log.i("BudApp",String.valueOf(localPath.exists()));
            String filePath = localPath.getAbsolutePath();
            // Kept in a field because AsyncTaskRunner later reads the survey data from this path.
            unzipPath = FileUtils.getDataDir(context,"ExtractLoc").getAbsolutePath();
            System.out.print("localPath **** "+filePath+"******UnZipPath ***"+unzipPath);
            Log.i("BudApp",filePath+"*************"+unzipPath);

                FileDownloadService.DownloadRequest downloadRequest = new FileDownloadService.DownloadRequest(downloadURL, filePath);
                // The request asks for extraction into unzipPath and for the zip to be deleted
                // afterwards.
                downloadRequest.setRequiresUnzip(true);
                downloadRequest.setDeleteZipAfterExtract(true);
                downloadRequest.setUnzipAtFilePath(unzipPath);
                FileDownloadService.FileDownloader.getInstance(downloadRequest, new FileDownloadService.OnDownloadStatusListener() {
                    @Override
                    public void onDownloadStarted() {
                        Log.i("BudApp","Download Started");
                    }
                    @Override
                    public void onDownloadProgress(int progress) {
                        _prgBar.setProgress(progress);
                        // For progress 45 in the first stage, the text reads "45% (1/2)".
                        _textView.setText(String.valueOf(progress) + "% (" + _fileDownload + "/2)");
                    }
                    @Override
                    public void onDownloadCompleted() {
                        Log.i("BudApp", "Download Completed");

                        if(_downloadType.equals("patient")) {
                            // The second URL is serverURL + "patsurveydatasync/" + randomID +
                            // deviceKey + "/1". The two preference values are joined with no
                            // separator, and each defaults to empty.
                            String patSynParmStr = prefs.getString("randomID", "");
                            String deviceKey = prefs.getString("deviceKey", "");

                            Log.i("BudAPP", "Download patsurveydatasync --->");

                            String serverURL = _context.getResources().getString(R.string.serverURL);

                            // A new instance runs the second stage with its own fields, reusing
                            // the same bar and text view with step "2".
                            DownloadAuditLog obj = new DownloadAuditLog();

                            String patsurveyURL = serverURL + "patsurveydatasync/" + patSynParmStr + deviceKey + "/1";

                            Log.i("BudAPP", "Download patsurveydatasync --->" + serverURL + "patsurveydatasync/");
                            obj.downloadAppData(_context, patsurveyURL, "survey",_prgBar,_textView,"2");
                        }

                        if(_downloadType.equals("survey")) {
                            _textView.setText("Please wait while we update");
                            // Loading runs in doInBackground, off the main thread. The text set
                            // just before stays until something else changes it.
                            new AsyncTaskRunner().execute("");
                        }

                    }
                    @Override
                    public void onDownloadFailed() {
                        // Clears the session keys and commits synchronously, returning setup to
                        // its start stage. The catch block below runs the same reset but shows no
                        // toast.
                        editor.putString("deviceKey", "");
                        editor.putString("randomID", "");
                        editor.putString("fittype", "");
                        editor.putInt("patientId", 0);
                        editor.putString("loadingstage", "start");
                        editor.commit();
                        Toast.makeText(_context, "Init Data Load Failed", Toast.LENGTH_LONG).show();
                    }
                }).download(_context);

        }catch (Exception e){
            editor.putString("deviceKey", "");
            editor.putString("randomID", "");
            editor.putString("fittype", "");
            editor.putString("loadingstage", "start");
            editor.putInt("patientId", 0);
            editor.commit();
        }


    }


    /**
     * Reads the extracted files from the surveydata folder inside unzipPath. The returned
     * "success" is not used: onPostExecute only logs a fixed message, and progress updates do
     * nothing.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private String resp;
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            // do sync process
            SurveySynDataToLocalStorage surveySynDataToLocal = new SurveySynDataToLocalStorage();
            surveySynDataToLocal.startReloadProcess(_context,unzipPath+"/surveydata",unzipPath);

            resp = "success";
            return resp;
        }
        @Override
        protected void onPostExecute(String result) {
            Log.i("BudApp","Init Syn Process Completed");
        }
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected void onProgressUpdate(String... text) {
        }
    }



    /**
     * Logs each entry name in the sample_download data folder, or a message if the folder is
     * missing or empty. It uses _context, which only downloadAppData sets, so downloadAppData must
     * run on this instance first.
     */
    public void getFileNames() throws PatternSyntaxException {
        String path = FileUtils.getDataDir(_context,"sample_download").getAbsolutePath()  ;

        File directory = new File(path);
        // get all the files from a directory
        if (!directory.exists() || !directory.isDirectory()) {
            Log.i("BudApp","File Dir Not Exist");
            return;
        }
        String[] fList = directory.list();
        if (fList.length == 0) {
            Log.i("BudApp","FileN Not Available");
        }
        for (int i = 0; i < fList.length; i++) {
            Log.i("BudApp",fList[i]);
        }
    }


}
