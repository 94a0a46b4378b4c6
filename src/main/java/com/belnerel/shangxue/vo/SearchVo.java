/*
 * One row of mixed search results. flag decides which group of fields is filled. Course rows use
 * title, beginTime, coverImage, displayStatusName, city and province. Micro-course rows use
 * classCover, classLength, classTitle and viewCount. User rows use name, company, avatar, type and
 * title. Rows with negative flags are built by the client as headers, "more" links or end markers.
 */
package com.belnerel.shangxue.vo;

import java.io.Serializable;

/**
 * 搜索结果。flag：2课程 4微课 8用户；客户端使用 -1标题 -2更多 -10没有更多数据
 */
public class SearchVo implements Serializable {

    /**
     * Integer, so switching on it unboxes, and a null flag throws a NullPointerException.
     */
    private Integer flag;//类型
    /**
     * Read only on a "more" row (flag -2), where it names the group to expand, for example 4 to
     * show more micro-courses.
     */
    private Integer moreFlag;//更多对应的类型（客户端使用）
    /**
     * Identifies the course, micro-course or user that flag names, so its meaning depends on the
     * row kind.
     */
    private Long id;
    /**
     * Shared by three row kinds, so read it together with flag.
     */
    private String title;//课程标题/用户职位/分组标题
    private String city;
    private String province;
    private Long beginTime;//课程开始时间
    private String coverImage;//课程封面
    private String displayStatusName;//课程状态
    private String classCover;//微课封面
    /**
     * Seconds; for example 125 shows as 2:05.
     */
    private Long classLength;//微课时长（秒）
    private String classTitle;//微课标题
    private Integer viewCount;//微课播放次数
    private String name;//用户名称
    private String company;//用户公司
    private String avatar;//用户头像
    /**
     * Boxed Long, unlike the Integer flag, so compare it with matching types.
     */
    private Long type;//用户类型

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public Integer getMoreFlag() {
        return moreFlag;
    }

    public void setMoreFlag(Integer moreFlag) {
        this.moreFlag = moreFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getDisplayStatusName() {
        return displayStatusName;
    }

    public void setDisplayStatusName(String displayStatusName) {
        this.displayStatusName = displayStatusName;
    }

    public String getClassCover() {
        return classCover;
    }

    public void setClassCover(String classCover) {
        this.classCover = classCover;
    }

    public Long getClassLength() {
        return classLength;
    }

    public void setClassLength(Long classLength) {
        this.classLength = classLength;
    }

    public String getClassTitle() {
        return classTitle;
    }

    public void setClassTitle(String classTitle) {
        this.classTitle = classTitle;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }
}
