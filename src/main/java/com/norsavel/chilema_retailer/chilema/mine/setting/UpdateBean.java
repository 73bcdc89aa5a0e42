/*
 * Two String fields whose getters substitute "" for null. versioncode is a String, so comparing it
 * with an installed version number needs a numeric parse, and a missing value reads "".
 */
package com.norsavel.chilema_retailer.chilema.mine.setting;

/**
 * The latest version from Public/version_name: download url and version code.
 */
public class UpdateBean {

    private String url;
    private String versioncode;

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersioncode() {
        return versioncode == null ? "" : versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }
}
