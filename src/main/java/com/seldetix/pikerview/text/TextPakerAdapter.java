/*
 * Serves a fixed string array to a PikerView by index; getItem returns null and getValue returns
 * an empty string for any index outside 0 to length minus one, and getMaximumLength always reports
 * 0.
 */
package com.seldetix.pikerview.text;

import com.seldetix.pikerview.PikerViewAdapter;

public class TextPakerAdapter implements PikerViewAdapter {
    private String[] allStrings;

    public TextPakerAdapter(String[] allStrings) {
        this.allStrings = allStrings;
    }

    @Override
    public int getItemsCount() {
        return allStrings.length;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < allStrings.length) {
            return allStrings[index];
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        return 0;
    }

    public String getValue(int postion){
        if (postion >= 0 && postion < allStrings.length) {
            return allStrings[postion];
        }
        return "";
    }
}
