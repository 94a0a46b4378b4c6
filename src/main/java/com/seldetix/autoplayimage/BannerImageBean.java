/*
 * Plain holder for one banner picture: BannerFramLayout loads getPicUrl into a page and passes the
 * whole bean back on a tap, while name and dataObj are not read by the banner.
 */
package com.seldetix.autoplayimage;

/**
 * One picture of the banner: its name, the image url, and any object the caller keeps with it.
 */
public class BannerImageBean {
    private String name;
    private String picUrl;
    private Object dataObj;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Object getDataObj() {
        return dataObj;
    }

    public void setDataObj(Object dataObj) {
        this.dataObj = dataObj;
    }
}
