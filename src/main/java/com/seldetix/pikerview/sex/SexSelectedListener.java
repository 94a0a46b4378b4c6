/*
 * Receives the SexEnum picked in SexSelectWindow with the window's extra data.
 */
package com.seldetix.pikerview.sex;

public interface SexSelectedListener {
    void onSexSelected(SexEnum sexEnum, Object extraData);
}
