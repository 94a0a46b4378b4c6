/*
 * Event about one changed dynamic. A receiver checks isDelete first, then reads delId when it is
 * true and dynamicBean otherwise.
 */
package com.belnerel.shangxue.rxvo;

import com.belnerel.shangxue.vo.DynamicBean;

import java.io.Serializable;

/**
 * 通知动态改变（评论、点赞、删除）
 * 删除时只带delId，dynamicBean为null；其他情况带更新后的动态
 */
public class RxDynamicChange implements Serializable {

    /**
     * Defaults to false, so an event built only with setDynamicBean counts as an update.
     */
    private boolean delete = false;//是否是删除

    /**
     * Boxed Long: it stays null when the event is not a deletion, so check before unboxing.
     */
    private Long delId;//被删除的动态id

    private DynamicBean dynamicBean;//更新后的动态

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public Long getDelId() {
        return delId;
    }

    public void setDelId(Long delId) {
        this.delId = delId;
    }

    public DynamicBean getDynamicBean() {
        return dynamicBean;
    }

    public void setDynamicBean(DynamicBean dynamicBean) {
        this.dynamicBean = dynamicBean;
    }
}
