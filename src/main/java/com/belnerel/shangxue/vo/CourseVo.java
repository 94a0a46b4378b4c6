/*
 * One topic of a course: its teacher, time window, slide and note images, and image-text live
 * posts. teletextPo holds only the latest post, while teletexts holds the full list. seeStatus and
 * promptMsg decide whether the topic's detail may be shown to the user.
 */
package com.belnerel.shangxue.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 课程的课题
 */
public class CourseVo implements Serializable {

    private Long id;//课题id
    private String mainTitle;//课题标题
    private String teacherName;//老师名称
    private String teacherSmallHeader;//老师头像
    /**
     * Boxed Long, null until set; check both times before comparing them.
     */
    private Long beginTime;//开始时间
    private Long endTime;//结束时间
    /**
     * Open a replay only when this is non-null.
     */
    private Long micClassId;//回顾的微课id，为空表示没有回顾
    /**
     * Null and empty both mean no images, but only a null check prevents a NullPointerException
     * when iterating.
     */
    private List<String> explainImages;//课件图片
    private List<String> noteImages;//我的笔记图片
    /**
     * May be null while teletexts still holds entries, since the two are filled independently.
     */
    private TeletextVo teletextPo;//最新的图文直播
    private List<TeletextVo> teletexts;//图文直播列表
    /**
     * A primitive, so an instance built without setting it reads 0, the viewable case. Its codes
     * differ from MicClasssDetailVo.seeStatus: here 2 denies access, while there 2 means not
     * allowed and any other value is viewable.
     */
    private int seeStatus;//查看权限 0可以查看 1需要登录 其他不允许查看
    private String promptMsg;//没有权限时的提示

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherSmallHeader() {
        return teacherSmallHeader;
    }

    public void setTeacherSmallHeader(String teacherSmallHeader) {
        this.teacherSmallHeader = teacherSmallHeader;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getMicClassId() {
        return micClassId;
    }

    public void setMicClassId(Long micClassId) {
        this.micClassId = micClassId;
    }

    public List<String> getExplainImages() {
        return explainImages;
    }

    public void setExplainImages(List<String> explainImages) {
        this.explainImages = explainImages;
    }

    public List<String> getNoteImages() {
        return noteImages;
    }

    public void setNoteImages(List<String> noteImages) {
        this.noteImages = noteImages;
    }

    public TeletextVo getTeletextPo() {
        return teletextPo;
    }

    public void setTeletextPo(TeletextVo teletextPo) {
        this.teletextPo = teletextPo;
    }

    public List<TeletextVo> getTeletexts() {
        return teletexts;
    }

    public void setTeletexts(List<TeletextVo> teletexts) {
        this.teletexts = teletexts;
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
}
