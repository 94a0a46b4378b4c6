/*
 * Serializable value object for one video: an id, name, cover, creation time, a platform id
 * string, three URL fields and a length, each with a plain getter and setter and no validation.
 * Every field is a reference type, so after the no-argument constructor any of them, the numeric
 * ones included, can be null.
 */
package com.belnerel.shangxue.vo;

import java.io.Serializable;

public class VideoVo implements Serializable {
    private Long id;
    private String videoName;
    private String videoCover;
    /**
     * Boxed Long, so callers that unbox it into a primitive get a NullPointerException if it was
     * never set.
     */
    private Long createTime;
    private String videoTencentId;
    private String videoHighUrl;
    private String videoMiddleUrl;
    private String videoLowUrl;
    /**
     * Kept as Long, unlike the Integer play length in the history object, so copying one into the
     * other needs an explicit conversion.
     */
    private Long videoLength;

    public VideoVo() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getVideoTencentId() {
        return videoTencentId;
    }

    public void setVideoTencentId(String videoTencentId) {
        this.videoTencentId = videoTencentId;
    }

    public String getVideoHighUrl() {
        return videoHighUrl;
    }

    public void setVideoHighUrl(String videoHighUrl) {
        this.videoHighUrl = videoHighUrl;
    }

    public String getVideoMiddleUrl() {
        return videoMiddleUrl;
    }

    public void setVideoMiddleUrl(String videoMiddleUrl) {
        this.videoMiddleUrl = videoMiddleUrl;
    }

    public String getVideoLowUrl() {
        return videoLowUrl;
    }

    public void setVideoLowUrl(String videoLowUrl) {
        this.videoLowUrl = videoLowUrl;
    }

    public Long getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(Long videoLength) {
        this.videoLength = videoLength;
    }
}
