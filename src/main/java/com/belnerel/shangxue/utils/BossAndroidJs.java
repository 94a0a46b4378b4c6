/*
 * Bridge object whose @JavascriptInterface methods let a page in the WebView open native screens
 * and ask for the logged-in user. The constructor adds an app suffix to the WebView's User-Agent
 * and turns JavaScript on. Each open method checks its argument, parses numeric ids and starts the
 * matching activity, showing a toast when the argument is blank or not a number. syncLoginUserInfo
 * answers by calling the page's setLoginUserInfo function with the user as JSON.
 */
package com.belnerel.shangxue.utils;

import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.BossShangXueApp;
import com.belnerel.shangxue.ac.LoadUrlActivity;
import com.belnerel.shangxue.ac.UserLoginActivity;
import com.belnerel.shangxue.ac.dynamic.DynamicDetailActivity;
import com.belnerel.shangxue.ac.micclass.MicClassVideoDetailActivity;
import com.belnerel.shangxue.ac.mine.UserInfoActivity;
import com.belnerel.shangxue.ac.sch.SchDetailActivity;
import com.belnerel.shangxue.rxvo.RxUserLoginBaseInfoVo;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.ToastUtils;

import org.apache.commons.lang3.StringUtils;

public class BossAndroidJs {
	private WebView webView;
	private BaseActivity baseActivity;

	public BossAndroidJs(BaseActivity baseActivity, WebView webView) {
		this.baseActivity = baseActivity;
		this.webView = webView;
		WebSettings webSettings = webView.getSettings();
		// 追加User-Agent信息
		String oldUa = webSettings.getUserAgentString();
		// The suffix is appended to the existing agent, so pages can detect the app while the
		// default browser tokens are kept.
		String newUa = oldUa + ";BossShangeXue-Android-5.2.2";
		webSettings.setUserAgentString(newUa);
		webSettings.setJavaScriptEnabled(true);
	}

	@JavascriptInterface
	public void syncLoginUserInfo() {
		evalucateJsSetUserInfo();
	}

	public void evalucateJsSetUserInfo() {
		// Bridge methods run on a WebView background thread, but evaluateJavascript must be called
		// on the UI thread, which is why the work is posted to the view.
		webView.post(new Runnable() {
			@Override
			public void run() {
				try {
					RxUserLoginBaseInfoVo userInfoVo = BossShangXueApp
							.getUserLoginBaseInfo();
					StringBuilder jsSb = new StringBuilder();
					jsSb.append("javascript:setLoginUserInfo(");
					// Backslashes are escaped before quotes; in the reverse order, the backslash
					// added before each quote would itself be doubled. For example, a'b\c becomes
					// a\'b\\c, and the page reads it back as a'b\c.
					if (userInfoVo != null) {
						// 转义后放入单引号字符串，避免内容破坏脚本
						String userJson = Json.obj2Str(userInfoVo)
								.replace("\\", "\\\\").replace("'", "\\'");
						jsSb.append("'" + userJson + "'");
					} else {
						// With no logged-in user the page still gets a call, with the JSON text
						// {}.
						jsSb.append("'{}'");
					}
					jsSb.append(")");
					// The script's return value is ignored and any exception is caught silently,
					// so on failure the page simply receives no call.
					webView.evaluateJavascript(jsSb.toString(),
							new ValueCallback<String>() {
								@Override
								public void onReceiveValue(String value) {

								}
							});
				} catch (Exception e) {

				}

			}
		});

	}

	@JavascriptInterface
	public void bsxOpenUrl(String url) {
		if (StringUtils.isNotBlank(url)) {
			LoadUrlActivity.startthis(baseActivity, url);
		} else {
			ToastUtils.show(baseActivity, "地址不能为空");
		}
	}

	@JavascriptInterface
	public void bsxOpenRichHtml(String richHtmlId) {
		if (StringUtils.isNotBlank(richHtmlId)) {
			try {
				// The parsed number is discarded; the parse only checks that the id is numeric
				// before it is added to the URL. An id like "12a", or " 12" with spaces, passes
				// the blank check but fails here and shows the digits-only toast.
				Long.valueOf(richHtmlId);
				String url = "https://web.example/#/richhtml/"
						+ richHtmlId;
				LoadUrlActivity.startthis(baseActivity, url);
			} catch (Exception e) {
				ToastUtils.show(baseActivity, "富文本编号只能为数字");
			}
		} else {
			ToastUtils.show(baseActivity, "富文本编号不能为空");
		}
	}

	@JavascriptInterface
	public void bsxOpenSch(String schId) {
		if (StringUtils.isNotBlank(schId)) {
			try {
				// Long.valueOf accepts an optional sign, so "-5" is passed on, while "5.0" or a
				// value beyond the long range shows the digits-only toast.
				Long targetId = Long.valueOf(schId);
				SchDetailActivity.startthis(baseActivity, targetId);
			} catch (Exception e) {
				ToastUtils.show(baseActivity, "课程编号只能为数字");
			}
		} else {
			ToastUtils.show(baseActivity, "课程编号不能为空");
		}
	}

	@JavascriptInterface
	public void bsxOpenMic(String micId) {
		if (StringUtils.isNotBlank(micId)) {
			try {
				Long targetId = Long.valueOf(micId);
				MicClassVideoDetailActivity.startThis(baseActivity, targetId);
			} catch (Exception e) {
				ToastUtils.show(baseActivity, "微课编号只能为数字");
			}
		} else {
			ToastUtils.show(baseActivity, "微课编号不能为空");
		}
	}

	@JavascriptInterface
	public void bsxOpenUserInfo(String userId) {
		if (StringUtils.isNotBlank(userId)) {
			try {
				Long targetId = Long.valueOf(userId);
				UserInfoActivity.startthis(baseActivity, targetId);
			} catch (Exception e) {
				ToastUtils.show(baseActivity, "用户编号只能为数字");
			}
		} else {
			ToastUtils.show(baseActivity, "用户编号不能为空");
		}
	}

	@JavascriptInterface
	public void bsxOpenDynamciDetail(String dynamicId) {
		if (StringUtils.isNotBlank(dynamicId)) {
			try {
				Long targetId = Long.valueOf(dynamicId);
				DynamicDetailActivity.startthis(baseActivity, targetId);
			} catch (Exception e) {
				ToastUtils.show(baseActivity, "动态编号只能为数字");
			}
		} else {
			ToastUtils.show(baseActivity, "动态编号不能为空");
		}
	}

	@JavascriptInterface
	public void startLoginPage() {
		// Takes no argument and makes no login check; it always opens the login screen.
		UserLoginActivity.startthis(baseActivity);
	}
}
