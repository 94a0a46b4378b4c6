/*
 * A comment under a dynamic: the author fields describe the writer, and the toUser fields are used
 * only for replies. A client-only flag turns an instance into a "see more" row.
 */
package com.belnerel.shangxue.vo;

import java.io.Serializable;

/**
 * 动态的评论。toUserId和toUserName都有值时是回复。moreButton为true时是“查看更多”行
 */
public class CommentVo implements Serializable {

    /**
     * Null on a "see more" row unless set, so click handling should check moreButton before using
     * it.
     */
    private Long id;//评论id
    private String content;//评论内容
    /**
     * Boxed and null until set; check it before formatting a time.
     */
    private Long createTime;//评论时间
    private Long userId;//评论人id
    private String userName;//评论人名称
    private String userAvatar;//评论人头像
    /**
     * Boxed Long, null when not filled; unboxing it unchecked throws.
     */
    private Long userType;//评论人用户类型
    /**
     * Null for a top-level comment; test both toUserId and toUserName before showing the text as a
     * reply.
     */
    private Long toUserId;//被回复人id
    private String toUserName;//被回复人名称
    /**
     * The other fields stay null on this row unless set, so the list must branch on this flag
     * first.
     */
    private boolean moreButton = false;//是否是查看更多按钮（客户端使用）

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public Long getUserType() {
        return userType;
    }

    public void setUserType(Long userType) {
        this.userType = userType;
    }

    public Long getToUserId() {
        return toUserId;
    }

    public void setToUserId(Long toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public boolean isMoreButton() {
        return moreButton;
    }

    public void setMoreButton(boolean moreButton) {
        this.moreButton = moreButton;
    }
}
