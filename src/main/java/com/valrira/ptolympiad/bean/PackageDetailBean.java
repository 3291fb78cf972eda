/*
 * Read-only; HostPackageDetailBean maps its "package" key onto this type.
 */
package com.valrira.ptolympiad.bean;

/**
 * A course package: its id and the page that presents it.
 */
public class PackageDetailBean {
    private String id;
    private String url;
    private String title;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
