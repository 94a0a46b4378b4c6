/*
 * Serializable holder for one video's play address, cover path, length, name, id, optional local
 * file and a selection flag that the list adapters read and write.
 */
package com.tencent.video;

import java.io.Serializable;

public class VideoBean implements Serializable {

    private String playUrl;    //视频播放地址

    private String videoCover;   //视频封面图
    /**
     * Formatted by VideoAdapter through DateFormatTools.secondNum2Str.
     */
    private Long videoLength;

    private String videoName;   //视频名字
    /**
     * Key used by the adapters' getVideoItemForId lookups.
     */
    private Long videoId;    //视频ID
    /**
     * Set to 1 by setCurrentVideoItem on the current bean and back to 0 on the one it replaces;
     * bindData styles rows from it.
     */
    private int seleced=0;  //选中状态取值： 0 非选中  1 选中

    /**
     * Null unless a caller sets it.
     */
    private String localFile=null; //本地视频文件


    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public Long getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(Long videoLength) {
        this.videoLength = videoLength;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }



    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getSeleced() {
        return seleced;
    }

    public void setSeleced(int seleced) {
        this.seleced = seleced;
    }

    public Long getVideoId() {
        return videoId;
    }

    public void setVideoId(Long videoId) {
        this.videoId = videoId;
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }
}
