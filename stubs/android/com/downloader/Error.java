// Stand-in for PRDownloader's Error (the library is not served here): why a download failed,
// either a connection error (an IOException) or a server error (HTTP status 400 or above).
package com.downloader;

public class Error {

    private final boolean connectionError;
    private final boolean serverError;

    Error(boolean connectionError, boolean serverError) {
        this.connectionError = connectionError;
        this.serverError = serverError;
    }

    public boolean isConnectionError() {
        return connectionError;
    }

    public boolean isServerError() {
        return serverError;
    }
}
