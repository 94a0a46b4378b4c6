/*
 * Immutable event holding one chat message string, set once in the constructor and only read
 * afterward.
 */
package com.tencent.video;

import java.io.Serializable;

/**
 * 类描述：直播聊天消息（全屏输入框发送，经 RxBus 发出）
 */
public class RxLiveMsgSend implements Serializable {
    private String msg;

    public RxLiveMsgSend(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
