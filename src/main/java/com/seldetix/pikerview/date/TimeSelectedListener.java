/*
 * Receives TimeSelectWindow's picked time and the extra data passed to show.
 */
package com.seldetix.pikerview.date;

public interface TimeSelectedListener {
    /**
     * @param number the chosen time, epoch milliseconds
     */
    void onNumberSelected(long number, Object tag);
}
