// Stand-in for PRDownloader's OnCancelListener (the library is not served here): called on the main thread when the download is cancelled.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
