/*
 * Plain data holder for one tag, with getters and setters only; nothing here checks or parses the
 * colour strings, which are stored as given.
 */
package com.solrirel.flowlayout.tipflow;

/**
 * One tag: its id, name, text colour, background colour and background colour when selected
 * (colour strings as Color.parseColor reads them, e.g. "#ffffff", "#8800aaee").
 */
public class TipBean {
    /**
     * Stays 0 until setId is called.
     */
    private long id;
    private String tagName;
    private String color;
    private String bgColor;
    private String selectColor;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(String selectColor) {
        this.selectColor = selectColor;
    }
}
