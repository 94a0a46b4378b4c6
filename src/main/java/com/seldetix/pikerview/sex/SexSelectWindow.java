/*
 * One-wheel picker whose rows are the SexEnum texts in declaration order, so a row index and an
 * ordinal are interchangeable in both show and onOk.
 */
package com.seldetix.pikerview.sex;

import android.app.Activity;

import com.seldetix.pikerview.BaseSelectWindow;
import com.seldetix.pikerview.text.TextPakerAdapter;

/**
 * 性别选择：男、女、其他。
 */
public class SexSelectWindow extends BaseSelectWindow {

    private final SexSelectedListener listener;

    public SexSelectWindow(Activity activity, SexSelectedListener listener) {
        super(activity);
        this.listener = listener;
        String[] texts = new String[SexEnum.values().length];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = SexEnum.values()[i].getSex();
        }
        number_pikerview.setAdapter(new TextPakerAdapter(texts));
    }

    /** Opens with selected chosen (the first one when null). */
    public void show(Object extraData, SexEnum selected) {
        // Uses the ordinal, not the numeric code: FEMALE sits on row 1 although its code is 2.
        number_pikerview.setCurrentItem(selected == null ? 0 : selected.ordinal());
        showWindow(extraData);
    }

    @Override
    protected void onOk() {
        if (listener != null) {
            // Turns the row index back into a constant through the same values() order the texts
            // were built from.
            listener.onSexSelected(SexEnum.values()[number_pikerview.getCurrentItem()], extraData);
        }
    }
}
