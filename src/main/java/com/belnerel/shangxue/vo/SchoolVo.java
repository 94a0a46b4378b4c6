/*
 * A school branch: its id, name and icon address, all null until set.
 */
package com.belnerel.shangxue.vo;

import java.io.Serializable;

/**
 * 分院
 */
public class SchoolVo implements Serializable {

    /**
     * Boxed Long, so compare ids with equals; == compares object identity and can fail for values
     * above 127.
     */
    private Long id;//分院id
    private String schoolName;//分院名称
    private String schoolIcon;//分院图标

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolIcon() {
        return schoolIcon;
    }

    public void setSchoolIcon(String schoolIcon) {
        this.schoolIcon = schoolIcon;
    }
}
