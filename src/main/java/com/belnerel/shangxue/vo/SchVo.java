/*
 * Serializable holder for one sch entry. It holds title, teacherName and teacherSmallHeader, an
 * address with province, city and coordinates, begin and end times, selseat begin and end times,
 * maxCount and currCount, and a cover image. It also holds displayStatusName, servantPhone,
 * attending users, a course list and a rich HTML id. Alongside this data it carries the flags
 * seated, noMoreData and edit. Every member apart from the fields is a plain getter or setter.
 */
package com.belnerel.shangxue.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SchVo implements Serializable {

    private Long id;

    /**
     * Like every time field here, a boxed Long that is null when unset, so unboxing it for a
     * comparison needs a null check first.
     */
    private Long nowDate;
    private String address;
    private String teacherName;
    private String city;
    private String teacherSmallHeader;
    private String title;
    /**
     * Boxed counters; both can be null, so arithmetic on them must check for null first.
     */
    private Integer maxCount;
    private Integer currCount;
    private String province;
    /**
     * Paired with selseatBeginTime to bound the selseat period.
     */
    private Long selseatEndTime;
    private String coverImage;
    private Long beginTime;
    private Long endTime;
    private Long selseatBeginTime;
    /**
     * Boxed coordinates; either may be null when the entry has no location.
     */
    private Double lat;
    private Double lon;
    /**
     * 旅行家id
     */
    private Long travelRaidersId;

    private String displayStatusName;

    private String servantPhone;

    /**
     * Primitive, so it reads false until setSeated is called.
     */
    private boolean seated;

    /**
     * Defaults to false; only items given setNoMoreData(true) carry it.
     */
    private boolean noMoreData = false;

    /**
     * Both lists start empty so their getters are non-null for a new object; a setter passing null
     * undoes that.
     */
    private List<UserInfoVo> users = new ArrayList<>(0);

    private List<CourseVo> course = new ArrayList<>(0);

    /**
     * 富文本id
     */

    private Long richHtmlId;


    /**
     * Stays false until setEdit(true) is called.
     */
    private boolean edit = false;

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }


    public List<CourseVo> getCourse() {
        return course;
    }

    public void setCourse(List<CourseVo> course) {
        this.course = course;
    }

    public boolean isSeated() {
        return seated;
    }

    /**
     * 已经选过座位的学生
     */

    public void setSeated(boolean seated) {
        this.seated = seated;
    }

    public String getServantPhone() {
        return servantPhone;
    }

    public void setServantPhone(String servantPhone) {
        this.servantPhone = servantPhone;
    }

    public String getDisplayStatusName() {
        return displayStatusName;
    }

    public void setDisplayStatusName(String displayStatusName) {
        this.displayStatusName = displayStatusName;
    }

    public Long getTravelRaidersId() {
        return travelRaidersId;
    }

    public void setTravelRaidersId(Long travelRaidersId) {
        this.travelRaidersId = travelRaidersId;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    /**
     * Getters for the remaining fields follow, then their setters, each a direct field access.
     */
    public Long getId() {
        return id;
    }

    public Long getNowDate() {
        return nowDate;
    }

    public String getAddress() {
        return address;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getCity() {
        return city;
    }

    public String getTeacherSmallHeader() {
        return teacherSmallHeader;
    }

    public String getTitle() {
        return title;
    }

    public Integer getMaxCount() {
        return maxCount;
    }

    public Integer getCurrCount() {
        return currCount;
    }

    public String getProvince() {
        return province;
    }

    public Long getSelseatEndTime() {
        return selseatEndTime;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getSelseatBeginTime() {
        return selseatBeginTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNowDate(Long nowDate) {
        this.nowDate = nowDate;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTeacherSmallHeader(String teacherSmallHeader) {
        this.teacherSmallHeader = teacherSmallHeader;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMaxCount(Integer maxCount) {
        this.maxCount = maxCount;
    }

    public void setCurrCount(Integer currCount) {
        this.currCount = currCount;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSelseatEndTime(Long selseatEndTime) {
        this.selseatEndTime = selseatEndTime;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setSelseatBeginTime(Long selseatBeginTime) {
        this.selseatBeginTime = selseatBeginTime;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public List<UserInfoVo> getUsers() {
        return users;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to it show here.
     */
    public void setUsers(List<UserInfoVo> users) {
        this.users = users;
    }

    /**
     * Boxed, so null when no rich HTML id is set.
     */
    public Long getRichHtmlId() {
        return richHtmlId;
    }

    public void setRichHtmlId(Long richHtmlId) {
        this.richHtmlId = richHtmlId;
    }


}
