/*
 * Mirrors the page's title and load progress into a title TextView and a ProgressBar supplied by
 * the host screen. Either one may be null, and then that part is skipped. JavaScript alert and
 * confirm dialogs keep WebChromeClient's default handling.
 */
package com.belnerel.shangxue.utils;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BossAppWebChromeClient extends WebChromeClient {
	private TextView titleView;
	private ProgressBar titleProgressBar;

	public BossAppWebChromeClient(TextView titleView,ProgressBar titleProgressBar) {
		this.titleView = titleView;
		this.titleProgressBar = titleProgressBar;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		return super.onJsConfirm(view, url, message, result);
	}

	/*
	 * 这里可以获取到网页的标题，获取之后显示到标题控件
	 */
	@Override
	public void onReceivedTitle(WebView webView, String title) {
		super.onReceivedTitle(webView, title);
		if (titleView != null) {
			// Replaces the "loading..." text that BossAppWebViewClient sets at page start whenever
			// both clients are given the same TextView.
			titleView.setText(title);
		}
	}

	/*
	 * 这里加载进度条，通过 ProgressBar 改变进度大小来显示 WebView 加载的进度情况。在进度改变时 ，检查 ProgressBar
	 * 是否隐藏，如果已经到达100，说明已经加载完成，就需要隐藏它
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (titleProgressBar != null && view != null) {
			// At 100 the bar is hidden; any lower value makes it visible again, so a new
			// navigation that reports progress below 100 brings the bar back.
			if (newProgress == 100) {
				// 网页加载完成
				titleProgressBar.setVisibility(View.GONE);
			} else if (titleProgressBar != null) {
				// 加载中
				if (View.VISIBLE != titleProgressBar.getVisibility()) {
					titleProgressBar.setVisibility(View.VISIBLE);
				}
				titleProgressBar.setProgress(newProgress);
			}
		}
		super.onProgressChanged(view, newProgress);
	}

}
