/*
 * Paging parameters with defaults of page 1 and 10 per page. Nothing here advances the page or
 * checks bounds, so the setters accept 0 or negative values.
 */
package com.belnerel.shangxue.vo;

import java.io.Serializable;

/**
 * 分页请求参数（客户端使用），从第1页开始，每页10条
 */
public class ReqPageVo implements Serializable {

    private int pageNo = 1;//页码
    private int pageSize = 10;//每页条数

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
