/*
 * Detail for one micro-course: its teacher, videos, view count, resume point, access status and
 * favorite flag. The resume point is the pair lastVideoId and playLength: find the entry in videos
 * with that id and start playLength seconds into it.
 */
package com.belnerel.shangxue.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 微课详情
 */
public class MicClasssDetailVo implements Serializable {

    private Long id;//微课id
    private String classTitle;//微课标题
    private String teacherName;//老师名称
    private String teacherDes;//老师介绍
    /**
     * Integer, null unless set, so format it with a null check.
     */
    private Integer viewCount;//播放次数
    private List<VideoVo> videos;//视频列表
    /**
     * Null unless set, and it only makes sense together with playLength.
     */
    private Long lastVideoId;//看到哪儿了视频ID
    /**
     * Seconds, for example 90 means 1:30 into the video; null unless set.
     */
    private Integer playLength;//看到的位置（秒）
    /**
     * Only 1 and 2 are special. Default 0, or any other value, allows viewing. CourseVo uses
     * different codes, so the two fields must not be compared as if they meant the same.
     */
    private int seeStatus;//当前课程的状态 1需要登录 2不允许查看 其他可以查看
    private String promptMsg;//没有权限时的提示
    /**
     * Primitive, false unless set, so a reply that omits it shows the course as not saved.
     */
    private boolean collectStatus;//是否收藏

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClassTitle() {
        return classTitle;
    }

    public void setClassTitle(String classTitle) {
        this.classTitle = classTitle;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherDes() {
        return teacherDes;
    }

    public void setTeacherDes(String teacherDes) {
        this.teacherDes = teacherDes;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public List<VideoVo> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoVo> videos) {
        this.videos = videos;
    }

    public Long getLastVideoId() {
        return lastVideoId;
    }

    public void setLastVideoId(Long lastVideoId) {
        this.lastVideoId = lastVideoId;
    }

    public Integer getPlayLength() {
        return playLength;
    }

    public void setPlayLength(Integer playLength) {
        this.playLength = playLength;
    }

    public int getSeeStatus() {
        return seeStatus;
    }

    public void setSeeStatus(int seeStatus) {
        this.seeStatus = seeStatus;
    }

    public String getPromptMsg() {
        return promptMsg;
    }

    public void setPromptMsg(String promptMsg) {
        this.promptMsg = promptMsg;
    }

    public boolean isCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(boolean collectStatus) {
        this.collectStatus = collectStatus;
    }
}
