/*
 * Serializable event whose single int code tells subscribers whether the user logged in or out or
 * edited their info; it defaults to the login/logout code.
 */
package com.belnerel.shangxue.rxvo;

import java.io.Serializable;

/**
 * 通知用户个人信息改变
 */
public class RxUserInfoChangeVo implements Serializable{
	
	public static final int CHANGE_LOGING_IN_OR_OUT = 0;//登录或者注销通知
	public static final int CHANGE_INFO_UPDATE = 1;//信息修改

	
	public int change = CHANGE_LOGING_IN_OR_OUT;

	public int getChange() {
		return change;
	}

	public void setChange(int change) {
		this.change = change;
	}
}
