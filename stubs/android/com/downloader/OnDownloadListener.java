// Stand-in for PRDownloader's OnDownloadListener (the library is not served here): called on the
// main thread when the download completes or fails.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
