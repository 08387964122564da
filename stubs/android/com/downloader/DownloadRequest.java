// Stand-in for PRDownloader's DownloadRequest (the library is not served here): a working
// replacement. start() downloads the URL with HttpURLConnection on a background thread into
// dirPath/fileName (creating the folder, writing to a ".temp" file that is renamed when complete,
// so a partial download never looks like a finished file) and reports start, progress, completion
// or errors on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every callback is handed to post(), so listeners run on the main looper in the order they were
 * queued: the start callback, then progress reports, then exactly one completion or one error. The
 * pause and cancel listeners are stored but never called, unlike PRDownloader, which can pause,
 * resume and cancel a download by its id.
 */
public class DownloadRequest {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private int downloadId;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /** Kept only: this replacement has no pause. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    /** Kept only: this replacement has no cancel. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Starts the download in the background and returns its id. */
    public int start(final OnDownloadListener listener) {
        // The id comes from a counter shared by all requests, so starting the same URL, folder and
        // file twice gives two ids; PRDownloader instead derives the id from those three values.
        downloadId = NEXT_ID.getAndIncrement();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        }, "PRDownloader-" + downloadId);
        worker.start();
        return downloadId;
    }

    private void download(final OnDownloadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (onStartOrResumeListener != null) {
                    onStartOrResumeListener.onStartOrResume();
                }
            }
        });
        HttpURLConnection connection = null;
        File temp = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            int status = connection.getResponseCode();
            if (status >= 400) {
                fail(listener, new Error(false, true));
                return;
            }
            final long total = connection.getContentLengthLong();
            File dir = new File(dirPath);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            File target = new File(dir, fileName);
            temp = new File(dir, fileName + ".temp");
            long done = 0;
            long lastReportedPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Progress is reported when the total is known, once per whole percent.
                    if (total > 0) {
                        long percent = done * 100 / total;
                        if (percent != lastReportedPercent) {
                            lastReportedPercent = percent;
                            reportProgress(done, total);
                        }
                    }
                }
            }
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("Cannot move " + temp + " to " + target);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadComplete();
                }
            });
        } catch (IOException e) {
            if (temp != null) {
                temp.delete();
            }
            fail(listener, new Error(true, false));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void reportProgress(final long current, final long total) {
        post(new Runnable() {
            @Override
            public void run() {
                if (onProgressListener != null) {
                    onProgressListener.onProgress(new Progress(current, total));
                }
            }
        });
    }

    private void fail(final OnDownloadListener listener, final Error error) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
