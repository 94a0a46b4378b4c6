// Stand-in for the image selector's RxBus answer (me.nereo.multi_image_selector, the app's variant): the chosen file
// paths and the request id that MultiImageSelector.start was given.
package me.nereo.multi_image_selector;

import java.util.List;

public class RxSelImageResultBean {

    private final String rxRequestUUID;
    private final List<String> resultList;

    public RxSelImageResultBean(String rxRequestUUID, List<String> resultList) {
        this.rxRequestUUID = rxRequestUUID;
        this.resultList = resultList;
    }

    public String getRxRequestUUID() {
        return rxRequestUUID;
    }

    /** Absolute paths of the chosen image files, in the order they were chosen. */
    public List<String> getResultList() {
        return resultList;
    }
}
