/*
 * Identity returned after login or registration: the user id, the phone number and the token that
 * later requests carry.
 */
package com.belnerel.shangxue.rxvo;

import java.io.Serializable;

/**
 * 登录结果，登录或注册成功后发出
 */
public class RxUserLoginBaseInfoVo implements Serializable {

    /**
     * Boxed and null until set, so callers that unbox it must check it first.
     */
    private Long userId;
    private String phone;//手机号
    private String token;//登录凭证，每个请求放在 token 头里

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
