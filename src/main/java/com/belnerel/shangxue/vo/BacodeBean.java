/*
 * Parsed form of a QR code payload: an integer type, compared against the constants below, and a
 * token.
 */
package com.belnerel.shangxue.vo;

import java.io.Serializable;

/**
 * 二维码内容（JSON）：type 二维码类型，token 内容
 */
public class BacodeBean implements Serializable {

    public static final int TYPE_GROUP = 1;//圈层二维码（已不支持）
    public static final int TYPE_USER = 2;//个人二维码（已不支持）
    public static final int TICKET = 3;//门票二维码

    /**
     * Reads 0 after the no-argument constructor, which matches none of the constants, so an
     * unparsed or unknown code falls through every type check.
     */
    private int type;//二维码类型
    private String token;//门票token等

    public BacodeBean() {
    }

    public BacodeBean(int type, String token) {
        this.type = type;
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
