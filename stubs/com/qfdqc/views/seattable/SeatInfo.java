// Stand-in for the seat-table library's SeatInfo (com.qfdqc.views.seattable), written from SelectSeatActivity and
// SchSeatConfigInfoVo: one cell of the plan, parsed from the backend's JSON (keys = property names).
package com.qfdqc.views.seattable;

import java.io.Serializable;

public class SeatInfo implements Serializable {

    private int row;
    private int col;
    /** Config cells: 0 no seat, 2 grey aisle, any other a seat that can't be chosen. */
    private int type;
    private Long userId;
    /** A cell is a seat unless told otherwise, so a seat made on a tap draws as one. */
    private boolean aviable = true;
    private boolean notAllowSelect;
    private boolean greyArea;
    private boolean checked;
    private boolean used;

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public boolean isAviable() {
        return aviable;
    }

    public void setAviable(boolean aviable) {
        this.aviable = aviable;
    }

    public boolean isNotAllowSelect() {
        return notAllowSelect;
    }

    public void setNotAllowSelect(boolean notAllowSelect) {
        this.notAllowSelect = notAllowSelect;
    }

    public boolean isGreyArea() {
        return greyArea;
    }

    public void setGreyArea(boolean greyArea) {
        this.greyArea = greyArea;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
