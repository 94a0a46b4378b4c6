/*
 * One banner or ad image with its tap target. type selects the target: 2 and 4 open a detail page
 * by typeId, and 7 opens href. These match ShareType's SCH_INFO, VIDEO and URL codes.
 */
package com.belnerel.shangxue.vo;

import java.io.Serializable;

/**
 * 首页轮播图和底部广告图
 */
public class PublishImageVo implements Serializable {

    private Long id;
    private String image;//图片
    /**
     * Reads 0 unless set, which selects none of the three targets.
     */
    private int type;//类型 2课程详情 4微课详情 7网页
    private Long typeId;//课程或微课id
    private String href;//网页地址

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getTypeId() {
        return typeId;
    }

    public void setTypeId(Long typeId) {
        this.typeId = typeId;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
