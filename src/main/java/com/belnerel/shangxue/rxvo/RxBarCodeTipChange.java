/*
 * Wraps one tip text as an event; the no-argument constructor leaves msg null until setMsg is
 * called.
 */
package com.belnerel.shangxue.rxvo;

import java.io.Serializable;

/**
 * 扫码页面的提示信息（通过RxBus发送，由扫码页面以Toast显示）
 */
public class RxBarCodeTipChange implements Serializable {

    private String msg;//提示内容

    public RxBarCodeTipChange() {
    }

    public RxBarCodeTipChange(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
