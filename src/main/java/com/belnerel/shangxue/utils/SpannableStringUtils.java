/*
 * Builds a clickable user-name SpannableString whose tap opens that user's UserInfoActivity.
 */
package com.belnerel.shangxue.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import com.belnerel.shangxue.ac.mine.UserInfoActivity;

import org.apache.commons.lang3.StringUtils;

public class SpannableStringUtils {


    public static SpannableString getUserNameStr(final Activity activity, String content, final Long userId) {
        // Null or whitespace-only names yield an empty span rather than null, so callers can set
        // it as text directly.
        if (content == null || StringUtils.isBlank(content.trim())) {
            return new SpannableString("");
        }
        SpannableString commentStr = null;
        commentStr = new SpannableString(content);
        // The span covers the whole name, from index 0 to its length, with exclusive bounds so
        // text later inserted at either edge is not clickable.
        commentStr.setSpan(new TouchableSpan(Color.parseColor("#FF4D7092"), Color.parseColor("#FF999999"), Color.parseColor("#00000000")) {
            @Override
            public void onClick(View widget) {
                UserInfoActivity.startthis(activity, userId);
            }
        }, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return commentStr;
    }

}
