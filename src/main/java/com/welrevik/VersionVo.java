/*
 * Mutable bean describing the latest Android release as one object: version code, download
 * address, release notes and a force-update flag. Each has a plain getter and setter with no
 * checks. Being Serializable, it can go into an Intent or Bundle as a Serializable extra.
 */
package com.welrevik;

import java.io.Serializable;

/**
 * 最新版本信息
 */
public class VersionVo implements Serializable {

    private int androidCode;//安卓版本code
    private String androidDownloadUrl;//安卓下载地址
    private String androidUpdateContent;//安卓更新说明
    /**
     * Until a setter runs, this stays false and androidCode stays 0.
     */
    private boolean androidIsForceUpdate;//安卓强制更新标记

    public int getAndroidCode() {
        return androidCode;
    }

    public void setAndroidCode(int androidCode) {
        this.androidCode = androidCode;
    }

    public String getAndroidDownloadUrl() {
        return androidDownloadUrl;
    }

    public void setAndroidDownloadUrl(String androidDownloadUrl) {
        this.androidDownloadUrl = androidDownloadUrl;
    }

    public String getAndroidUpdateContent() {
        return androidUpdateContent;
    }

    public void setAndroidUpdateContent(String androidUpdateContent) {
        this.androidUpdateContent = androidUpdateContent;
    }

    public boolean isAndroidIsForceUpdate() {
        return androidIsForceUpdate;
    }

    public void setAndroidIsForceUpdate(boolean androidIsForceUpdate) {
        this.androidIsForceUpdate = androidIsForceUpdate;
    }
}
