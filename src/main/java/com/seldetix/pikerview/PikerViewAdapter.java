/*
 * Supplies a picker wheel with its row count, the text of each row, and a width hint.
 */
package com.seldetix.pikerview;

/**
 * The texts a PikerView rolls through.
 */
public interface PikerViewAdapter {
    int getItemsCount();

    String getItem(int index);

    /**
     * Longest text length, or 0 when the view should not care.
     */
    int getMaximumLength();
}
