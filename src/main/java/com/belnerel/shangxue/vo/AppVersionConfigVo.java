/*
 * Serializable holder for the Android update settings: version name and code, download URL, update
 * notes and a force-update flag, with only plain accessors.
 */
package com.belnerel.shangxue.vo;

import java.io.Serializable;

public class AppVersionConfigVo implements Serializable {

    /**
     * Declared explicitly so Java serialization does not compute an ID from the class shape, which
     * would change when fields change.
     */
    public static final long serialVersionUID = 1L;

    /**
     * All numeric fields are boxed Integers and may be null when unset, so code that unboxes
     * androidCode or androidIsForceUpdate needs a null check.
     */
    private Integer id;
    /**
     * 安卓版本号
     */
    private String androidVersion;
    /**
     * 安卓版本code
     */
    private Integer androidCode;

    /**
     * 安卓下载地址
     */
    private String androidDownloadUrl;

    /**
     * 安卓更新说明
     */
    private String androidUpdateContent;

    /**
     * 安卓强制更新标记
     */
    private Integer androidIsForceUpdate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public Integer getAndroidCode() {
        return androidCode;
    }

    public void setAndroidCode(Integer androidCode) {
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

    public Integer getAndroidIsForceUpdate() {
        return androidIsForceUpdate;
    }

    public void setAndroidIsForceUpdate(Integer androidIsForceUpdate) {
        this.androidIsForceUpdate = androidIsForceUpdate;
    }

}
