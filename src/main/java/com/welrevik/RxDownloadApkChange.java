/*
 * Event for one state of an APK download. type should be one of the four constants below, though
 * the constructor does not check it. The three byte counts are boxed Longs, so any of them may be
 * null. Every field is set once by the constructor and only read afterward.
 */
package com.welrevik;

/**
 * 安装包下载进度通知
 */
public class RxDownloadApkChange {

    public static final int LOADING = 0;
    public static final int FINISHED = 1;
    public static final int CANCEL = 2;
    public static final int FAILED = 3;

    private Long progress;//已下载的字节数
    private Long lastProgress;//上次通知时已下载的字节数
    private int type;
    private Long contentLength;//总字节数

    public RxDownloadApkChange(Long progress, Long lastProgress, int type, Long contentLength) {
        this.progress = progress;
        this.lastProgress = lastProgress;
        this.type = type;
        this.contentLength = contentLength;
    }

    public Long getProgress() {
        return progress;
    }

    public Long getLastProgress() {
        return lastProgress;
    }

    public int getType() {
        return type;
    }

    public Long getContentLength() {
        return contentLength;
    }
}
