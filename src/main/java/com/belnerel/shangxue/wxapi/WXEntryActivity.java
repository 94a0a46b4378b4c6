/*
 * Subclass of the Umeng WeChat callback activity whose only override passes activity results
 * unchanged to the superclass.
 */
package com.belnerel.shangxue.wxapi;

import android.content.Intent;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
