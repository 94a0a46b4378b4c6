/*
 * One student identity of a user: the type, the school and class, the end of validity, a lifelong
 * flag, and a client-side selected flag that picks which icon is shown.
 */
package com.belnerel.shangxue.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户的学员身份
 */
public class UserTypeVo implements Serializable {

    /**
     * Boxed Long, so compare ids with equals, not ==.
     */
    private Long typeId;
    private Long userId;
    private String typeName;//身份名称
    private String typeIcon;
    /**
     * Shown instead of typeIcon while selected is true.
     */
    private String typeIconLight;//选中时的图标
    private String schoolName;//学院
    private String banjiName;//班级
    /**
     * A java.util.Date, unlike the Long times in the other classes, so the parser must map the
     * server value into a Date; it is null unless set.
     */
    private Date endTime;//有效期至
    /**
     * An Integer rather than a boolean; it is null unless set, so check it before unboxing.
     */
    private Integer lifeLongStudy;//是否终身学习
    /**
     * Primitive, false by default, so a freshly parsed list starts with nothing selected.
     */
    private boolean selected;//是否选中

    public Long getTypeId() {
        return typeId;
    }

    public void setTypeId(Long typeId) {
        this.typeId = typeId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    public String getTypeIconLight() {
        return typeIconLight;
    }

    public void setTypeIconLight(String typeIconLight) {
        this.typeIconLight = typeIconLight;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getBanjiName() {
        return banjiName;
    }

    public void setBanjiName(String banjiName) {
        this.banjiName = banjiName;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Integer getLifeLongStudy() {
        return lifeLongStudy;
    }

    public void setLifeLongStudy(Integer lifeLongStudy) {
        this.lifeLongStudy = lifeLongStudy;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
