/*
 * Hides or shows the soft keyboard through InputMethodManager, which acts on a window token or on
 * a focused view.
 */
package com.seldetix.xgtools.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {

    public static void HideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Any view in the window supplies its token; the decor view covers the case where nothing
        // has focus.
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void openSoftKeyboard(Activity activity, EditText editText) {
        // Focus is taken first so the keyboard has this field to type into.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
