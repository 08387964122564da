// Stand-in for PRDownloader's Progress (the library is not served here): bytes written so far and
// the total announced by the server.
package com.downloader;

public class Progress {

    public long currentBytes;
    public long totalBytes;

    Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
