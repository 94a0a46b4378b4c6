/*
 * One row of the favorites list. The client can mark an otherwise empty instance with noData to
 * show a placeholder row.
 */
package com.belnerel.shangxue.vo;

import java.io.Serializable;

/**
 * 收藏的微课。noData为true时是“暂无数据”的占位行
 */
public class CollctionVo implements Serializable {

    private Long id;//微课id
    private String classTitle;//微课标题
    private String classCover;//封面图片
    /**
     * False by default, so every parsed server item counts as real data. On a placeholder, id,
     * title and cover stay null, so check noData before reading them.
     */
    private boolean noData = false;//是否没有数据（客户端使用）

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

    public String getClassCover() {
        return classCover;
    }

    public void setClassCover(String classCover) {
        this.classCover = classCover;
    }

    public boolean isNoData() {
        return noData;
    }

    public void setNoData(boolean noData) {
        this.noData = noData;
    }
}
