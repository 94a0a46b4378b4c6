/*
 * Serializable holder for one watch-history entry: a class id, its title and cover, a video name
 * and a play length, each read and written through a getter and setter with no checks. The
 * no-argument constructor leaves every reference field null, and only nodata starts with a value.
 */
package com.belnerel.shangxue.vo;

import java.io.Serializable;

public class VideoHistoryVo implements Serializable{
    private Long micClassId;
    private String classTitle;
    private String classCover;
    private String videoName;
    private Integer playLength;//播放时长
    /**
     * Defaults to false, so a new instance counts as real data until setNodata(true) marks it as
     * an empty placeholder.
     */
    private boolean nodata = false;//是否空数据

    public VideoHistoryVo() {
    }

    public Integer getPlayLength() {
        return playLength;
    }

    public void setPlayLength(Integer playLength) {
        this.playLength = playLength;
    }

    public Long getMicClassId() {
        return micClassId;
    }

    public void setMicClassId(Long micClassId) {
        this.micClassId = micClassId;
    }

    public String getClassTitle() {
        return classTitle;
    }

    public void setClassTitle(String classTitle) {
        this.classTitle = classTitle;
    }

    public String getClassCover() {
        return classCover;
    }

    public void setClassCover(String classCover) {
        this.classCover = classCover;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public boolean isNodata() {
        return nodata;
    }

    public void setNodata(boolean nodata) {
        this.nodata = nodata;
    }
}
