/*
 * Mutable node of a two-level name tree, which DataSelectWindow reads: name fills the wheels, and
 * children fills the second level.
 */
package com.seldetix.pikerview.area;

import java.util.List;

/**
 * One entry of a two-level picker (province and its cities, industry and its job titles), as the
 * backend sends it: {"name": ..., "children": [{"name": ...}, ...]}.
 */
public class DataBean {
    private String name;
    /**
     * May be null or empty; DataSelectWindow then offers the entry itself as its only second-level
     * choice.
     */
    private List<DataBean> children;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DataBean> getChildren() {
        return children;
    }

    public void setChildren(List<DataBean> children) {
        this.children = children;
    }
}
