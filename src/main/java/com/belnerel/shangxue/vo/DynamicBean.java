/*
 * Serializable item of a dynamic feed list, where viewType tells a real dynamic apart from
 * placeholder rows such as the no-login, no-data and no-more-data rows. A real dynamic carries its
 * text, image URIs, author fields, like and reply counts, like status, and the dynamicType and
 * dynamicTypeId pair. DynamicOpUtils.linkTypeCLick uses that pair to open the linked detail
 * screen. DynamicOpUtils parses updated instances from server responses and posts them on RxBus
 * inside RxDynamicChange. The accessors are plain, with no validation.
 */
package com.belnerel.shangxue.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicBean implements Serializable {


    /**
     * Values for viewType; each must differ from the others and from view_type_dynamic for rows to
     * be told apart.
     */
    public final static int view_type_user_no_login = 0;

    public final static int view_type_atton_user_nodyamic = 2;

    public final static int view_type_intersting_user = 3;

    public final static int view_type_simple_dynamic_nodata = 4;
    //暂无数据
    public final static int view_type_datamic_nodata = 5;
    //没有更多数据
    public final static int view_type_datamic_no_more_data = 6;

    /**
     * 表示是动态
     */
    public final static int view_type_dynamic = -1;

    /**
     * New instances start as a real dynamic row; placeholder rows must set viewType explicitly.
     */
    private int viewType = view_type_dynamic;

    private String dynamicContent;
    //图片集合
    private List<String> dynamicImageUris;

    /**
     * Boxed, so a bean with no id returns null; DynamicOpUtils.comment and dynamicLike take the id
     * as a Long.
     */
    private Long id;

    private String userName;

    //用户等级标签
    private long userType;

    /**
     * 用户的标题描述信息
     */
    private String userTitle;

    /**
     * Primitive, so an unset author id reads as 0.
     */
    private long userId;

    private String userAvatar;
    //动态类型
    private short dynamicType;

    //动态点赞了几次
    private int dynamicLikeCount;

    //动态回复了几次
    private int dynamicReplyCount;

    //动态是否点赞过
    private int likeStatus;

    //动态类别名
    private String dynamicTypeName;

    //动态类别id
    private long dynamicTypeId;

    private Long dynamicCreateTime;

    private Long schoolId;

    public Long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public int getDynamicReplyCount() {
        return dynamicReplyCount;
    }

    public void setDynamicReplyCount(int dynamicReplyCount) {
        this.dynamicReplyCount = dynamicReplyCount;
    }

    public List<String> getDynamicImageUris() {
        return dynamicImageUris;
    }

    public void setDynamicImageUris(List<String> dynamicImageUris) {
        this.dynamicImageUris = dynamicImageUris;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Returns 0 when unset, which differs from the null that JiaobiaoUtils.setVipTag treats as no
     * badge.
     */
    public long getUserType() {
        return userType;
    }

    public void setUserType(long userType) {
        this.userType = userType;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }


    /**
     * Passed unchanged by linkTypeCLick to MicClassVideoDetailActivity or SchDetailActivity,
     * depending on dynamicType.
     */
    public long getDynamicTypeId() {
        return dynamicTypeId;
    }

    public void setDynamicTypeId(long dynamicTypeId) {
        this.dynamicTypeId = dynamicTypeId;
    }

    //内容最大行数
    private int conentMaxLine = 4;

    /**
     * The three lists start empty so their getters return a usable list for a new bean; a setter
     * given null replaces that.
     */
    private List<UserInfoVo> likes = new ArrayList<>(0);

    //评论列表
    private List<CommentVo> comments = new ArrayList<>(0);

    //猜你喜欢的用户
    private List<UserInfoVo> userInfoVos = new ArrayList<>(0);


    public String getDynamicTypeName() {
        return dynamicTypeName;
    }

    public void setDynamicTypeName(String dynamicTypeName) {
        this.dynamicTypeName = dynamicTypeName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDynamicLikeCount() {
        return dynamicLikeCount;
    }

    public void setDynamicLikeCount(int dynamicLikeCount) {
        this.dynamicLikeCount = dynamicLikeCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * linkTypeCLick widens this short to int before comparing it with the SendDynamicActivity type
     * constants.
     */
    public short getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(short dynamicType) {
        this.dynamicType = dynamicType;
    }

    /**
     * Boxed, so null when unset.
     */
    public Long getDynamicCreateTime() {
        return dynamicCreateTime;
    }

    public void setDynamicCreateTime(Long dynamicCreateTime) {
        this.dynamicCreateTime = dynamicCreateTime;
    }


    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Starts at 4; each bean keeps its own limit.
     */
    public int getConentMaxLine() {
        return conentMaxLine;
    }

    public void setConentMaxLine(int conentMaxLine) {
        this.conentMaxLine = conentMaxLine;
    }

    public List<UserInfoVo> getLikes() {
        return likes;
    }

    public void setLikes(List<UserInfoVo> likes) {
        this.likes = likes;
    }

    public List<CommentVo> getComments() {
        return comments;
    }

    /**
     * Stores the given list itself, so later changes to it show through this bean.
     */
    public void setComments(List<CommentVo> comments) {
        this.comments = comments;
    }

    public List<UserInfoVo> getUserInfoVos() {
        return userInfoVos;
    }

    public void setUserInfoVos(List<UserInfoVo> userInfoVos) {
        this.userInfoVos = userInfoVos;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getDynamicContent() {
        return dynamicContent;
    }

    public void setDynamicContent(String dynamicContent) {
        this.dynamicContent = dynamicContent;
    }

    /**
     * Reads userCompany, whose field is declared after the accessors.
     */
    public String getUserCompany() {
        return userCompany;
    }

    public void setUserCompany(String userCompany) {
        this.userCompany = userCompany;
    }

    private String userCompany;


}
