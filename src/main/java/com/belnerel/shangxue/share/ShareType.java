/*
 * Maps each shareable kind to the byte code the server expects.
 */
package com.belnerel.shangxue.share;

/**
 * 分享类型，getType()为接口 getShareContent/getUrlShareContent 的 type 参数
 */
public enum ShareType {
    DYNAMIC((byte) 1),//动态，typeId为动态id
    SCH_INFO((byte) 2),//课程，typeId为课程id
    VIDEO((byte) 4),//微课，typeId为微课id
    URL((byte) 7);//网页链接

    /**
     * Autoboxed from the constructor's byte, so getType never returns null.
     */
    private final Byte type;

    ShareType(byte type) {
        this.type = type;
    }

    public Byte getType() {
        return type;
    }
}
