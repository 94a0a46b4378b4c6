// Stand-in for the seat-table library's TipInfo (com.qfdqc.views.seattable): one legend entry above the plan,
// parsed from the backend's tip JSON, e.g. [{"type":1,"text":"可选"},{"type":2,"text":"已有人"}].
package com.qfdqc.views.seattable;

import java.io.Serializable;

public class TipInfo implements Serializable {

    /** The cell code (as SeatChecker.type returns it) whose colour the entry shows. */
    private int type;
    private String text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
