// Stand-in for the Polyv video SDK's PolyvDevMountInfo: where the device's storage is mounted
// (shared internal storage, and a removable SD card under /storage when one is present) and how
// large it is.
package com.easefun.polyvsdk;

import android.os.Environment;

import java.io.File;

public class PolyvDevMountInfo {
    private static final PolyvDevMountInfo INSTANCE = new PolyvDevMountInfo();

    public static PolyvDevMountInfo getInstance() {
        return INSTANCE;
    }

    /** Path of a removable SD card, or "" when none is mounted. */
    public String getExternalSDCardPath() {
        File[] volumes = new File("/storage").listFiles();
        if (volumes != null) {
            for (File v : volumes) {
                if (!v.getName().equals("emulated") && !v.getName().equals("self") && v.canWrite()) {
                    return v.getPath();
                }
            }
        }
        return "";
    }

    public long getSDCardTotalSpace() {
        return new File(getExternalSDCardPath()).getTotalSpace();
    }

    public long getSDCardAvailSpace() {
        return new File(getExternalSDCardPath()).getUsableSpace();
    }

    public String getInternalSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static long getTotalInternalMemorySize() {
        return new File(INSTANCE.getInternalSDCardPath()).getTotalSpace();
    }

    public static long getAvailableInternalMemorySize() {
        return new File(INSTANCE.getInternalSDCardPath()).getUsableSpace();
    }
}
