/*
 * Serializable record of one image for the viewer: its url, plus the thumbnail's screen x and y
 * and its width and height in px. NineBoxImageView fills it and PictureViewerNewActivity reads it
 * for the zoom-in. Being Serializable lets the list travel in an Intent extra.
 */
package com.seldetix.pictureviewer;

import java.io.Serializable;

/**
 * 一张要查看的图片：地址，以及它在屏幕上的缩略图位置和大小（查看器从那里放大打开）。
 */
public class ImageLoactionBean implements Serializable {
    private String url;
    private int x;
    private int y;
    private int w;
    private int h;

    public ImageLoactionBean() {
    }

    public ImageLoactionBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
