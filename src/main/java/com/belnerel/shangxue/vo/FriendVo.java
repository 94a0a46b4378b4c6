/*
 * UserInfoVo subtype for friend lists, adding a no-data placeholder flag, a fensi flag and its own
 * userId and userName fields.
 */
package com.belnerel.shangxue.vo;

public class FriendVo extends UserInfoVo {
    /**
     * 是否没有数据
     */
    private boolean nodata = false;

    /**
     * 是否是粉丝
     */
    private boolean fensi = false;

    /**
     * The accessors in this class read and write these two fields.
     */
    private Long userId;
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isFensi() {
        return fensi;
    }

    public void setFensi(boolean fensi) {
        this.fensi = fensi;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Defaults to false, so an ordinary friend row needs no setter call.
     */
    public boolean isNodata() {
        return nodata;
    }

    public void setNodata(boolean nodata) {
        this.nodata = nodata;
    }


}
