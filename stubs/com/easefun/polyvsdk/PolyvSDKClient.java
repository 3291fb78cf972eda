// Stand-in for the Polyv video SDK's PolyvSDKClient: the SDK's singleton, which keeps the folder
// that downloads are written to.
package com.easefun.polyvsdk;

import android.os.Environment;

import java.io.File;

public class PolyvSDKClient {
    private static final PolyvSDKClient INSTANCE = new PolyvSDKClient();
    private File downloadDir = new File(Environment.getExternalStorageDirectory(), "polyvdownload");

    public static PolyvSDKClient getInstance() {
        return INSTANCE;
    }

    public File getDownloadDir() {
        return downloadDir;
    }

    public void setDownloadDir(File dir) {
        downloadDir = dir;
    }
}
