// Stand-in for the Polyv video SDK's PolyvDownloadProgressListener: a download's progress and end.
package com.easefun.polyvsdk;

public interface PolyvDownloadProgressListener {
    void onDownload(long current, long total);

    void onDownloadSuccess();

    void onDownloadFail(PolyvDownloaderErrorReason errorReason);
}
