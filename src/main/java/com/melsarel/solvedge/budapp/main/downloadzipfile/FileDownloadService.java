/*
 * Fetches a file by HTTP GET on an AsyncTask and saves it under a local folder. When the request
 * asks for it, it then extracts the archive into another folder and removes the download. A caller
 * fills a DownloadRequest and pairs it with a listener through FileDownloader.getInstance. Calling
 * download then starts the task. The listener hears onDownloadStarted before the background work,
 * percent updates during it, and then completed or failed, all delivered on the main thread by
 * AsyncTask's callbacks. zipFileName picks the saved name from the URL, and unzip writes each
 * entry below the target folder.
 */
package com.melsarel.solvedge.budapp.main.downloadzipfile;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a zip over HTTP into a local folder, optionally extracts it (keeping its folder
 * structure) and deletes it, and reports start, progress, completion and failure on the main
 * thread.
 */
public class FileDownloadService {

    public interface OnDownloadStatusListener {
        void onDownloadStarted();

        void onDownloadProgress(int percent);

        void onDownloadCompleted();

        void onDownloadFailed();
    }

    /**
     * Read only by DownloadTask. unzipAtFilePath is needed only when requiresUnzip is true.
     * deleteZipAfterExtract is acted on only after unzip returns without an exception.
     */
    public static class DownloadRequest {
        String url;
        String localDirPath;
        boolean requiresUnzip = false;
        boolean deleteZipAfterExtract = false;
        String unzipAtFilePath;

        public DownloadRequest(String url, String localDirPath) {
            this.url = url;
            this.localDirPath = localDirPath;
        }

        public void setRequiresUnzip(boolean requiresUnzip) {
            this.requiresUnzip = requiresUnzip;
        }

        public void setDeleteZipAfterExtract(boolean deleteZipAfterExtract) {
            this.deleteZipAfterExtract = deleteZipAfterExtract;
        }

        public void setUnzipAtFilePath(String unzipAtFilePath) {
            this.unzipAtFilePath = unzipAtFilePath;
        }
    }

    /**
     * Holds one request and its listener. Each download call starts a new task over that same
     * request and listener.
     */
    public static class FileDownloader {
        DownloadRequest _request;
        OnDownloadStatusListener _listener;

        private FileDownloader(DownloadRequest request, OnDownloadStatusListener listener) {
            this._request = request;
            this._listener = listener;
        }

        public static FileDownloader getInstance(DownloadRequest request, OnDownloadStatusListener listener) {
            return new FileDownloader(request, listener);
        }

        public void download(Context context) {
            new DownloadTask().execute(_request.url);
        }

        /**
         * Progress values are percentages; onPostExecute gets "success" or "failed".
         */
        private class DownloadTask extends AsyncTask<String, Integer, String> {

            @Override
            protected void onPreExecute() {
                _listener.onDownloadStarted();
            }

            @Override
            protected String doInBackground(String... params) {
                HttpURLConnection connection = null;
                try {
                    File localDir = new File(_request.localDirPath);
                    if (!localDir.exists()) {
                        // mkdirs also creates missing parent folders. Its result is not checked,
                        // so a folder that cannot be made shows up as an IOException when the
                        // output file is opened.
                        localDir.mkdirs();
                    }
                    // The name depends only on the URL, so downloading the same URL again
                    // overwrites the earlier file in this folder.
                    File zipFile = new File(localDir, zipFileName(_request.url));

                    connection = (HttpURLConnection) new URL(_request.url).openConnection();
                    connection.setRequestMethod("GET");
                    int status = connection.getResponseCode();
                    Log.i("BudApp", "Download status " + status + " for " + _request.url);
                    // Any 4xx or 5xx response ends the task as a failure before the output file is
                    // opened, so nothing is written.
                    if (status >= 400) {
                        return "failed";
                    }
                    // getContentLength returns -1 when the server sends no length. With total at
                    // or below zero, the loop publishes no per-chunk progress.
                    long total = connection.getContentLength();
                    InputStream in = new BufferedInputStream(connection.getInputStream());
                    OutputStream out = new FileOutputStream(zipFile);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        done += count;
                        if (total > 0) {
                            // Example: total 200000 and a first read of 8192 bytes gives
                            // 8192*100/200000 = 4. Multiplying before dividing keeps small
                            // fractions from rounding to zero, and the long arithmetic avoids
                            // overflow on large files.
                            int percent = (int) (done * 100 / total);
                            // Publishing only on a change sends about one update per percent,
                            // however many chunks arrive.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                publishProgress(percent);
                            }
                        }
                    }
                    out.close();
                    in.close();
                    // Without a known length, the listener gets no progress during the transfer
                    // and gets this single 100 at the end.
                    if (total <= 0) {
                        publishProgress(100);
                    }

                    // If unzip throws, the IOException handler returns failed and the delete is
                    // skipped, so the downloaded archive stays on disk.
                    if (_request.requiresUnzip) {
                        unzip(zipFile, _request.unzipAtFilePath);
                        if (_request.deleteZipAfterExtract) {
                            zipFile.delete();
                        }
                    }
                    return "success";
                } catch (IOException e) {
                    Log.i("BudApp", "Download failed " + e.getMessage());
                    return "failed";
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                _listener.onDownloadProgress(values[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                // The two strings returned by doInBackground decide which of the two final
                // listener callbacks runs.
                if (result.equals("success")) {
                    _listener.onDownloadCompleted();
                } else {
                    _listener.onDownloadFailed();
                }
            }
        }
    }

    /**
     * File name from the URL's last segments, e.g. ".../patientauditsync/abcd/1" gives
     * "patientauditsync_abcd_1.zip"; "download.zip" when the URL has no path.
     */
    static String zipFileName(String url) {
        // The path is taken after the first slash following the scheme. For a path a/b/c/d only
        // the last three segments are kept, giving b_c_d.zip. Empty segments from doubled or
        // trailing slashes are skipped. Any character other than a letter, digit, dot or dash
        // becomes an underscore.
        String path = url;
        int scheme = path.indexOf("://");
        if (scheme >= 0) {
            path = path.substring(scheme + 3);
        }
        int slash = path.indexOf('/');
        path = slash >= 0 ? path.substring(slash + 1) : "";
        String[] segments = path.split("/");
        StringBuilder name = new StringBuilder();
        // The loop start is clamped at 0, so paths with fewer than three segments use all of them.
        for (int i = Math.max(0, segments.length - 3); i < segments.length; i++) {
            if (segments[i].equals("")) continue;
            if (name.length() > 0) name.append("_");
            name.append(segments[i].replaceAll("[^A-Za-z0-9.-]", "_"));
        }
        if (name.length() == 0) {
            // Reached when there is no path after the host, or every kept segment is empty.
            return "download.zip";
        }
        if (!name.toString().endsWith(".zip")) {
            name.append(".zip");
        }
        return name.toString();
    }

    /**
     * Extracts every entry of the zip under unzipPath, keeping its folders.
     */
    static void unzip(File zipFile, String unzipPath) throws IOException {
        // The target folder and its parents are created before the first entry is written.
        File target = new File(unzipPath);
        if (!target.exists()) {
            target.mkdirs();
        }
        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new java.io.FileInputStream(zipFile)));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                // Entry names are resolved relative to target, so nested names recreate their
                // folders below it.
                File outFile = new File(target, entry.getName());
                if (entry.isDirectory()) {
                    outFile.mkdirs();
                } else {
                    // Parent folders are made even when the archive has no directory entries for
                    // them.
                    outFile.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(outFile);
                    int count;
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so this loop copies exactly one entry.
                    while ((count = zin.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    out.close();
                }
                // Closing the entry before getNextEntry moves the stream past any unread data of
                // this entry.
                zin.closeEntry();
            }
        } finally {
            zin.close();
        }
        Log.i("BudApp", "Extracted " + zipFile.getName() + " to " + unzipPath);
    }
}
