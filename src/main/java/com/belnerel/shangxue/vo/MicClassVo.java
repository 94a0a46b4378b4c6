/*
 * Serializable list item for a mic class video: title, length, view count, tag, cover, type,
 * collect and new markers, plus a noData flag for placeholder rows. It has only plain accessors.
 */
package com.belnerel.shangxue.vo;

import java.io.Serializable;

public class MicClassVo implements Serializable {


    private Long id;

    private String classTitle;

    /**
     * Boxed like id and viewCount, so it reads null when unset; callers doing arithmetic must
     * check for null first.
     */
    private Long classLength;

    private Integer viewCount;

    private String tagName;

    private String classCover;

    /**
     * 是否收藏
     */
    private boolean collectStatus;

    /**
     * 是否没有数据
     */
    private boolean noData = false;

    /**
     * 课堂类型
     */
    private Integer classType;

    /**
     * A Boolean rather than a boolean, so it can be null when unset; getNew and setNew are its
     * accessors.
     */
    private Boolean isNew;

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

    public Long getClassLength() {
        return classLength;
    }

    public void setClassLength(Long classLength) {
        this.classLength = classLength;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getClassCover() {
        return classCover;
    }

    public void setClassCover(String classCover) {
        this.classCover = classCover;
    }

    public Integer getClassType() {
        return classType;
    }

    public void setClassType(Integer classType) {
        this.classType = classType;
    }

    /**
     * Returns the boxed value; using it directly in a condition throws NullPointerException when
     * it is null.
     */
    public Boolean getNew() {
        return isNew;
    }

    public void setNew(Boolean aNew) {
        isNew = aNew;
    }

    /**
     * Primitive, so an unset collect status reads false.
     */
    public boolean isCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(boolean collectStatus) {
        this.collectStatus = collectStatus;
    }

    public boolean isNoData() {
        return noData;
    }

    public void setNoData(boolean noData) {
        this.noData = noData;
    }
}
