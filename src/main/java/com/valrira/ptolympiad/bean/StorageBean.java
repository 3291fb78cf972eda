/*
 * Every field has a setter, so a StorageBean can be filled in code rather than read from a
 * response.
 */
package com.valrira.ptolympiad.bean;

/**
 * A place downloads can go: its name, path and sizes in bytes.
 */
public class StorageBean {
    private String storageName;
    private String storagePath;
    /**
     * Sizes are longs because byte counts pass the int range; for example 8 GiB is 8589934592,
     * above 2147483647.
     */
    private long totalSize;
    private long avaSize;

    public String getStorageName() {
        return storageName;
    }

    public String getStoragePath() {
        return storagePath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getAvaSize() {
        return avaSize;
    }

    public void setStorageName(String storageName) {
        this.storageName = storageName;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setAvaSize(long avaSize) {
        this.avaSize = avaSize;
    }
}
