/*
 * Shows or hides a user-type badge on an ImageView, loading the badge URL table once from the
 * cached baseConfig JSON and sharing it across all later calls.
 */
package com.belnerel.shangxue.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldetix.xgtools.tools.ACache;
import com.seldetix.xgtools.tools.image.ImageDisplay;

import org.apache.commons.lang3.StringUtils;

public class JiaobiaoUtils {

    /**
     * Stays null while the parsed config or its userTypes object is null, so each call retries the
     * load until one succeeds.
     */
    private static JSONObject userTypeJiaobiaos;

    private static final Object syncLock = new Object();


    /**
     * 显示控制 类型2不显示 其他有角标的显示
     *
     * @param mContext     上下文
     * @param jiaobiaoImg 角标图片
     * @param userType    用户类型
     */
    public static void setVipTag(Context mContext, ImageView jiaobiaoImg, Long userType) {
        if (userTypeJiaobiaos == null) {
            synchronized(syncLock) {
                // Checked again inside the lock so threads that waited on it do not parse the
                // config a second time.
                if (userTypeJiaobiaos == null) {
                    JSONObject jsonObject = JSON.parseObject(ACache.get(mContext).getAsString("baseConfig"));
                    userTypeJiaobiaos = jsonObject == null ? null : jsonObject.getJSONObject("userTypes");
                }
            }
        }
        if (null == userTypeJiaobiaos) {
            jiaobiaoImg.setVisibility(View.GONE);
            return;
        }
        if (null == userType) {
            jiaobiaoImg.setVisibility(View.GONE);
        } else {
            // Type 2 is hidden before any lookup, whatever the table holds.
            if (2l == userType) {
                jiaobiaoImg.setVisibility(View.GONE);
            } else {
                // Keys are built from the type, e.g. userType 5 reads "type_5"; a missing or blank
                // URL hides the badge.
                String typejiaobiaoUrl = userTypeJiaobiaos.getString("type_"+userType);
                if (StringUtils.isNotBlank(typejiaobiaoUrl)) {
                    jiaobiaoImg.setVisibility(View.VISIBLE);
                    ImageDisplay.displayImage(typejiaobiaoUrl, jiaobiaoImg);
                } else {
                    jiaobiaoImg.setVisibility(View.GONE);
                }

            }
        }

    }
}
