/*
 * One user profile that several endpoints fill, so any field may be unset in a given reply. The
 * user type arrives in either type or userType, depending on the endpoint. morebutton marks a
 * client-made "more" row, whose other fields stay null.
 */
package com.belnerel.shangxue.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息。type 和 userType 都是用户类型，不同接口填其中之一。
 */
public class UserInfoVo implements Serializable {

    private Long id;
    private String name;//姓名
    private String avatar;//头像
    /**
     * Integer, so null (not given) stays distinct from 0 (other).
     */
    private Integer gender;//性别(男 : 1, 女 : 2, 其他 : 0)
    private String company;//公司
    private String title;//职位
    private String industry;//行业
    private String province;//省
    private String city;//市
    /**
     * Read type first and fall back to userType when it is null; for example type null and
     * userType 3 gives 3.
     */
    private Long type;//用户类型
    private Long userType;//用户类型
    /**
     * Null unless the endpoint sends identities; each entry carries its own selected flag.
     */
    private List<UserTypeVo> userTypes;//学员身份
    /**
     * Boxed counts, null when the reply omits them, so show them with a null check.
     */
    private Integer attoinNum;//关注数
    private Integer fensiNum;//粉丝数
    /**
     * Primitive, so it reads 0 when unset; the meaning of each value is not defined here.
     */
    private int relation;//与当前用户的关系
    /**
     * Has three states: null means unknown. Using it directly in an if unboxes it and throws on
     * null.
     */
    private Boolean existWxUnionId;//是否已绑定微信
    /**
     * Primitive, false unless set, so parsed server items never count as "more" rows.
     */
    private boolean morebutton;//是否是“更多”按钮项

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public Long getUserType() {
        return userType;
    }

    public void setUserType(Long userType) {
        this.userType = userType;
    }

    public List<UserTypeVo> getUserTypes() {
        return userTypes;
    }

    public void setUserTypes(List<UserTypeVo> userTypes) {
        this.userTypes = userTypes;
    }

    public Integer getAttoinNum() {
        return attoinNum;
    }

    public void setAttoinNum(Integer attoinNum) {
        this.attoinNum = attoinNum;
    }

    public Integer getFensiNum() {
        return fensiNum;
    }

    public void setFensiNum(Integer fensiNum) {
        this.fensiNum = fensiNum;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public Boolean getExistWxUnionId() {
        return existWxUnionId;
    }

    public void setExistWxUnionId(Boolean existWxUnionId) {
        this.existWxUnionId = existWxUnionId;
    }

    public boolean isMorebutton() {
        return morebutton;
    }

    public void setMorebutton(boolean morebutton) {
        this.morebutton = morebutton;
    }
}
