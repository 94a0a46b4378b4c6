/*
 * One image-text live post with its title, content, time and images. CourseVo uses it both for the
 * latest post and for the list of posts.
 */
package com.belnerel.shangxue.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 图文直播
 */
public class TeletextVo implements Serializable {

    private Long id;
    private String title;//标题
    private String content;//内容
    /**
     * Boxed and null until set; check it before formatting.
     */
    private Long createTime;//时间
    /**
     * Null or empty when the post has no images; check before indexing.
     */
    private List<String> images;//图片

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
