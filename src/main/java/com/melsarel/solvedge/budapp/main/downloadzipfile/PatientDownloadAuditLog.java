/*
 * Drives the download of the audit archive. downloadAppData keeps the context and progress views
 * in fields. It asks FileDownloadService to fetch the archive into downloadZip under the files
 * folder, extract it into ExtractLoc and delete it, and mirrors percent updates onto the bar and
 * label. On completion, AsyncTaskRunner runs AditSynToLocalStorage.auditSyn in the background and
 * then calls openHome. The failure callback and the caught exceptions also end in openHome, so a
 * failed attempt leaves for home as well.
 */
package com.melsarel.solvedge.budapp.main.downloadzipfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import com.melsarel.solvedge.budapp.main.customcomponent.CustomTextView;
import com.melsarel.solvedge.budapp.main.home.Activity_home;
import com.melsarel.solvedge.budapp.main.syndata.AditSynToLocalStorage;

import java.io.File;

/**
 * Downloads the patient audit zip into downloadZip and extracts it to ExtractLoc, then runs the
 * audit sync into local storage and opens home. A failed download still opens home, with the
 * local data kept as it is.
 */
public class PatientDownloadAuditLog {

    Context _context;
    String unzipPath = "";
    String _downloadType = "";
    ProgressBar _prgBar;
    CustomTextView _textView;

    public PatientDownloadAuditLog() {
    }

    public void downloadAppData(Context context, String downloadURL, String downloadType, ProgressBar prgBar, CustomTextView textView) {

        this._context = context;
        this._downloadType = downloadType;
        this._textView = textView;
        this._prgBar = prgBar;
        try {
            // The one-argument getDataDir is the files folder itself, so downloadZip is created
            // here by hand. The two-argument form used for ExtractLoc creates its folder itself.
            String dir = FileUtils.getDataDir(context).getAbsolutePath();
            File localPath = new File(dir, "downloadZip");
            if (!localPath.exists()) {
                localPath.mkdirs();
            }
            String filePath = localPath.getAbsolutePath();
            // The audit zip carries its own auditdata folder, read later by AditSynToLocalStorage.
            unzipPath = FileUtils.getDataDir(context, "ExtractLoc").getAbsolutePath();
            Log.i("BudApp", filePath + "*************" + unzipPath);

            FileDownloadService.DownloadRequest downloadRequest = new FileDownloadService.DownloadRequest(downloadURL, filePath);
            downloadRequest.setRequiresUnzip(true);
            downloadRequest.setDeleteZipAfterExtract(true);
            downloadRequest.setUnzipAtFilePath(unzipPath);
            FileDownloadService.FileDownloader.getInstance(downloadRequest, new FileDownloadService.OnDownloadStatusListener() {
                @Override
                public void onDownloadStarted() {
                    Log.i("BudApp", "Audit Download Started");
                }

                @Override
                public void onDownloadProgress(int progress) {
                    // Called from AsyncTask's onProgressUpdate on the main thread, so the views
                    // can be updated directly here.
                    _prgBar.setProgress(progress);
                    _textView.setText(String.valueOf(progress) + "%");
                }

                @Override
                public void onDownloadCompleted() {
                    Log.i("BudApp", "Audit Download Completed");
                    _textView.setText("Please wait while we update");
                    // The sync gets its own task to keep the storage work off the main thread. The
                    // label keeps this text until home opens.
                    new AsyncTaskRunner().execute("");
                }

                @Override
                public void onDownloadFailed() {
                    // The user keeps the local data from the last sync.
                    Log.i("BudApp", "Audit Download Failed");
                    openHome();
                }
            }).download(_context);

        } catch (Exception e) {
            Log.i("BudApp", "Audit Download Error " + e.getMessage());
            openHome();
        }
    }

    /**
     * The caller is finished only when the context is an Activity. Otherwise home opens and the
     * caller stays in place.
     */
    private void openHome() {
        _context.startActivity(new Intent(_context, Activity_home.class));
        if (_context instanceof Activity) {
            ((Activity) _context).finish();
        }
    }

    /**
     * Runs the audit sync off the main thread, then opens home.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                AditSynToLocalStorage aditSyn = new AditSynToLocalStorage();
                // Any exception from the sync is only logged, and home still opens afterwards with
                // whatever the sync had written.
                aditSyn.auditSyn(_context);
            } catch (Exception e) {
                Log.i("BudApp", "Audit Syn Error " + e.getMessage());
            }
            // The result is fixed, and onPostExecute ignores it and opens home in every case.
            return "success";
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("BudApp", "Audit Syn Process Completed");
            openHome();
        }
    }
}
