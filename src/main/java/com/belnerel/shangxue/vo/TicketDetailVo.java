/*
 * A ticket for one course session: the course, the time, the venue, the holder's details and seat,
 * and ticketToken. The token is the content of a BacodeBean of type TICKET.
 */
package com.belnerel.shangxue.vo;

import java.io.Serializable;

/**
 * 门票
 */
public class TicketDetailVo implements Serializable {

    /**
     * Course id, the same meaning that PublishImageVo gives typeId when type is 2.
     */
    private Long typeId;//课程id
    private String title;//课程标题
    /**
     * Boxed and null until set; check it before formatting.
     */
    private Long beginTime;//开始时间
    /**
     * The venue is split into province, city and address, and any part may be null when they are
     * joined for display.
     */
    private String province;
    private String city;
    private String address;
    private String userName;//姓名
    private String userCompany;//公司
    private String userTitle;//职位
    /**
     * Free text, not a number, so show it unchanged.
     */
    private String seatRecord;//座位
    /**
     * Null until set; a ticket without it cannot produce its QR code.
     */
    private String ticketToken;//门票二维码token

    public Long getTypeId() {
        return typeId;
    }

    public void setTypeId(Long typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCompany() {
        return userCompany;
    }

    public void setUserCompany(String userCompany) {
        this.userCompany = userCompany;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public String getSeatRecord() {
        return seatRecord;
    }

    public void setSeatRecord(String seatRecord) {
        this.seatRecord = seatRecord;
    }

    public String getTicketToken() {
        return ticketToken;
    }

    public void setTicketToken(String ticketToken) {
        this.ticketToken = ticketToken;
    }
}
