/*
 * Mutable cell model for ImageSelView; the grid tells the "+" cell apart by object identity, not
 * by these values.
 */
package com.seldetix.selectimagelayout;

/**
 * One cell of the image picking grid: a picked image (a local file path, or an image url already
 * uploaded) and its place. The "+" cell that adds images has no url and sort Integer.MAX_VALUE.
 */
public class ImageSelBean {
    private String url;
    /**
     * Zero-based position among the picked images, renumbered by ImageSelView after a removal.
     */
    private int sort;

    public ImageSelBean() {
    }

    public ImageSelBean(String url, int sort) {
        this.url = url;
        this.sort = sort;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
