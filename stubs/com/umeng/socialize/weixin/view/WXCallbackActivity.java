// Stand-in for Umeng's WXCallbackActivity (com.umeng.socialize.weixin.view): the base of the app's WXEntryActivity,
// which WeChat would open with its answers; here a plain Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
