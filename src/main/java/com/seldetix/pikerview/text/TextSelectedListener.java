/*
 * Callback that receives one picked text together with an accompanying object.
 */
package com.seldetix.pikerview.text;

public interface TextSelectedListener {
    void onTextSelected(String text, Object requestObj);
}
