/*
 * The key is the Java keyword package, so @SerializedName maps it onto the field packageX.
 */
package com.valrira.ptolympiad.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The package shown on the package tab.
 */
public class HostPackageDetailBean {
    @SerializedName("package")
    private PackageDetailBean packageX;

    public PackageDetailBean getPackageX() {
        return packageX;
    }
}
