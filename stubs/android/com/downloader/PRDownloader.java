// Stand-in for PRDownloader's entry point (the library is not served here): a working
// replacement that downloads a URL over HTTP into a folder and file name (see DownloadRequest).
package com.downloader;

public final class PRDownloader {

    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
