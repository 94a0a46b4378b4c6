/*
 * Declares a callback that receives two DataBean values and an extra object.
 */
package com.seldetix.pikerview.area;

public interface DataSelectedListener {
    void onAreaSelected(DataBean first, DataBean second, Object extraData);
}
