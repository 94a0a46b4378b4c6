/*
 * Serializable bean that carries what a course seat-selection view needs: the course and where it
 * meets, the seat grid's size and configuration string, a tip message, the current user's id and
 * booking flag, and the seat records. It holds no logic; every property is a plain getter/setter
 * pair over a field.
 */
package com.belnerel.shangxue.pop;

import com.qfdqc.views.seattable.SeatInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择座位业务模型
 */
public class SchSeatConfigInfoVo implements Serializable {
	
	private String businessCourseAddress;//地址
	private Long businessCourseBeginTime;//课程开始时间
	private Long businessCourseId;//课程id
	private String businessCourseTitle;//课程名称
	/**
	 * Rows and columns are boxed, so both are null until set, and unboxing them for grid
	 * arithmetic throws NullPointerException in that state.
	 */
	private Integer businessCourseSeatRows;//行数
	private Integer businessCourseSeatCols;//列数
	private String businessCourseSeatConfig;//座位配置
	private String businessCourseSeatTipInfo;//提示消息.
	private Long myUserId;//我的用户id
	/**
	 * Boxed Boolean, so null means not yet known, which is distinct from false; unboxing it as a
	 * condition throws when it is null.
	 */
	private Boolean seated;//个人(用户)已预约
	
	/**
	 * Starts as an empty list, so getSeatRecords never returns null unless setSeatRecords is given
	 * null. Java serialization of this object also requires every stored SeatInfo to be
	 * serializable.
	 */
	private List<SeatInfo> seatRecords = new ArrayList<>(0);
	
	public Long getBusinessCourseId() {
		return businessCourseId;
	}
	public void setBusinessCourseId(Long businessCourseId) {
		this.businessCourseId = businessCourseId;
	}
	public String getBusinessCourseTitle() {
		return businessCourseTitle;
	}
	public void setBusinessCourseTitle(String businessCourseTitle) {
		this.businessCourseTitle = businessCourseTitle;
	}
	public Long getBusinessCourseBeginTime() {
		return businessCourseBeginTime;
	}
	public void setBusinessCourseBeginTime(Long businessCourseBeginTime) {
		this.businessCourseBeginTime = businessCourseBeginTime;
	}
	public String getBusinessCourseAddress() {
		return businessCourseAddress;
	}
	public void setBusinessCourseAddress(String businessCourseAddress) {
		this.businessCourseAddress = businessCourseAddress;
	}
	public Integer getBusinessCourseSeatRows() {
		return businessCourseSeatRows;
	}
	public void setBusinessCourseSeatRows(Integer businessCourseSeatRows) {
		this.businessCourseSeatRows = businessCourseSeatRows;
	}
	public Integer getBusinessCourseSeatCols() {
		return businessCourseSeatCols;
	}
	public void setBusinessCourseSeatCols(Integer businessCourseSeatCols) {
		this.businessCourseSeatCols = businessCourseSeatCols;
	}
	public String getBusinessCourseSeatConfig() {
		return businessCourseSeatConfig;
	}
	public void setBusinessCourseSeatConfig(String businessCourseSeatConfig) {
		this.businessCourseSeatConfig = businessCourseSeatConfig;
	}
	public Long getMyUserId() {
		return myUserId;
	}
	public void setMyUserId(Long myUserId) {
		this.myUserId = myUserId;
	}
	public Boolean getSeated() {
		return seated;
	}
	public void setSeated(Boolean seated) {
		this.seated = seated;
	}
	public List<SeatInfo> getSeatRecords() {
		return seatRecords;
	}
	/**
	 * Stores the caller's list itself, so later changes the caller makes to that list show through
	 * getSeatRecords.
	 */
	public void setSeatRecords(List<SeatInfo> seatRecords) {
		this.seatRecords = seatRecords;
	}
	public String getBusinessCourseSeatTipInfo() {
		return businessCourseSeatTipInfo;
	}
	public void setBusinessCourseSeatTipInfo(String businessCourseSeatTipInfo) {
		this.businessCourseSeatTipInfo = businessCourseSeatTipInfo;
	}
}
