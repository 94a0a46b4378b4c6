/*
 * Serializable value for one on-screen text item: its text, a hex color string, start time,
 * lifetime (10000 by default), optional row index, zan count, and last drawn bounds.
 */
package com.tencent.video;

import android.graphics.Rect;

import java.io.Serializable;

public class DmBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private long aliveTime = 10000;
    private long startTime;
    private String text;
    private String textColor = "FFFFFF";
    /**
     * An Integer, so it stays null until setRowIndex assigns a row.
     */
    private Integer rowIndex;
    private int zan = 0;
    // Rect is not serializable; the bounds are set again on the next draw.
    private transient Rect currentRect = new Rect(0,0,0,0);
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public long getAliveTime() {
        return aliveTime;
    }

    public void setAliveTime(long aliveTime) {
        this.aliveTime = aliveTime;
    }

    public Integer getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(Integer rowIndex) {
        this.rowIndex = rowIndex;
    }

    public Rect getCurrentRect() {
        return currentRect;
    }

    public int getZan() {
        return zan;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

    /**
     * Updates the existing Rect in place, so a reference obtained from getCurrentRect sees the new
     * bounds.
     */
    public void setRectvalue(int left , int top , int right , int bottom){
        currentRect.set(left , top , right , bottom);
    }

    /**
     * Deserialization leaves the transient Rect null, because field initializers do not run. This
     * restores an empty Rect so getCurrentRect and setRectvalue keep working.
     */
    private Object readResolve() {
        currentRect = new Rect(0,0,0,0);
        return this;
    }
}
