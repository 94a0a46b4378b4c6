package com.belnerel.shangxue.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belnerel.shangxue.BaseActivity;

import org.apache.commons.lang3.StringUtils;

public class BossAppWebViewClient extends WebViewClient {
	private BaseActivity baseActivity;
	private TextView titleView;


	public BossAppWebViewClient(BaseActivity baseActivity,TextView titleView) {
		this.baseActivity = baseActivity;
		this.titleView = titleView;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// titleView is used without a null check, so the constructor must receive a non-null view.
		titleView.setText("loading...");
	}

	/**
	 * 在此处拦截url进行自定义操作
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A blank URL is left to the WebView's default handling.
		if (StringUtils.isBlank(url)) {
			return false;
		}

		// 处理自定义协议的url
		if (url.startsWith("app://links.example")) {
			Uri uri = Uri.parse(url);
			String path = uri.getPath();
			if (path.equals("/neican")) {
				StringUtils.isNotBlank(uri.getQueryParameter("id"));
			} else if (path.equals("/becomevip") || path.equals("/vip")) {

			} else if (path.equals("/iwanttop")) {

			}
			return true;
		}

		// 否则就链接进行跳转
		if (view.getHitTestResult() == null) {
			view.loadUrl(url);
			return true;
		}
		return false;
	}

}
