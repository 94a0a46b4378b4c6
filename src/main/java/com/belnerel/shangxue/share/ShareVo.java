/*
 * Plain holder for the texts, thumbnail and link used when sharing. Every field is a String and
 * stays null until set, so whoever builds one must fill each field the sharing code reads.
 */
package com.belnerel.shangxue.share;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareVo implements Serializable {

    private String title;//标题（微信好友）

    private String content;//描述（微信好友）

    /**
     * Kept apart from title and content so the timeline share can get wording of its own; it stays
     * null unless set separately.
     */
    private String wxShareContent;//微信朋友圈的标题

    /**
     * Nothing here adds a host or base path, so a relative path is passed on unchanged.
     */
    private String image;//缩略图地址（完整地址）

    private String targetUrl;//分享的链接（完整地址）

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWxShareContent() {
        return wxShareContent;
    }

    public void setWxShareContent(String wxShareContent) {
        this.wxShareContent = wxShareContent;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
