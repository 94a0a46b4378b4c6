/*
 * Envelope for every server reply: a status code, a success flag, a message and the payload. The
 * payload is kept as raw JSON text, so each caller parses it into its own type.
 */
package com.belnerel.shangxue.http;

import java.io.Serializable;

/**
 * 接口返回的数据
 */
public class RespBase implements Serializable {

    private int code;//9999: 需要重新登录; -1: 网络错误
    private boolean success;
    private String msg;
    /**
     * Kept as text so one envelope class serves every endpoint.
     */
    private String data;//JSON 文本
    /**
     * Stays 0 unless set, which is also what a non-paged reply shows.
     */
    private long count;//分页列表的总条数

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
