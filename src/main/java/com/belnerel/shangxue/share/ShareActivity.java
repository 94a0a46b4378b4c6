/*
 * Shows a share sheet over a blurred, darkened snapshot of the screen that opened it, and posts a
 * web link to WeChat friends or WeChat Moments through the Umeng share SDK. startThis must run
 * first: it captures the caller's window into the static windowImageDrawable and passes the share
 * data as a JSON extra. onCreate reads that extra back and uses the snapshot as the page
 * background. A successful share closes the screen with a toast, while failures and cancels only
 * show a toast; onDestroy clears the static snapshot.
 */
package com.belnerel.shangxue.share;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.belnerel.shangxue.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.seldetix.xgtools.XqBaseActivity;
import com.seldetix.xgtools.tools.ViewTools;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.ToastUtils;

import net.qiujuer.genius.blur.StackBlur;

import org.apache.commons.lang3.StringUtils;

public class ShareActivity extends XqBaseActivity{

	private ShareVo shareVo;
	/**
	 * Static so that startThis, running in the calling activity, can hand the bitmap to the new
	 * instance without putting it in the Intent. It is null before any startThis and after
	 * onDestroy.
	 */
	private static BitmapDrawable windowImageDrawable;
	
	public static void startThis(Activity context,ShareVo vo){
		Bitmap screenShot = getWindowImage(context.getWindow());
		// The darkening is drawn straight into the scaled, blurred copy returned by
		// getWindowImage. Alpha 153 out of 255 gives a black layer at 60% opacity.
		Canvas canvas = new Canvas(screenShot);
		// 叠加半透明黑色遮罩
		canvas.drawColor(Color.argb(153, 0, 0, 0));
		windowImageDrawable = new BitmapDrawable(Resources.getSystem(), screenShot);
		Intent intent = new Intent(context,ShareActivity.class);
		intent.putExtra("vo", Json.obj2Str(vo));
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.share_ac_show, R.anim.share_ac_dismis);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_pop_share);
		String voJson = getIntent().getStringExtra("vo");
		// If the extra is missing or blank, or the JSON does not parse into a ShareVo, the screen
		// closes at once, so later code can count on shareVo being set.
		if(StringUtils.isBlank(voJson)){
			finish();
			return;
		}
		shareVo = Json.str2Obj(voJson, ShareVo.class);
		if(null == shareVo){
			finish();
			return;
		}
		findViewById(R.id.root_click_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.root_view).setBackground(windowImageDrawable);
		//分享到微信好友
		findViewById(R.id.share_wx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startShare(SHARE_MEDIA.WEIXIN);
			}
		});
		//分享到微信朋友圈
		findViewById(R.id.share_wxc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			}
		});

		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to UMShareAPI so the SDK can report the share outcome to
		// umShareListener once the WeChat client returns.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	public void startShare(SHARE_MEDIA shareMedia){
		// Both content and wxShareContent must be non-blank for either platform, even though each
		// platform uses only one of them; otherwise the tap does nothing.
		if(shareVo==null||StringUtils.isBlank(shareVo.getContent())||StringUtils.isBlank(shareVo.getWxShareContent())){
			return;
		}
		UMImage image = new UMImage(this, shareVo.getImage());//网络图片
		UMWeb  web = new UMWeb(shareVo.getTargetUrl());
		web.setThumb(image);  //缩略图
		// Moments gets only a title, taken from wxShareContent. Friend shares get the title, with
		// the content as the description.
		if(shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE){
			web.setTitle(shareVo.getWxShareContent());//标题
		}else{
			web.setTitle(shareVo.getTitle());//标题
			web.setDescription(shareVo.getContent());//描述
		}
		new ShareAction(this)
		.setPlatform(shareMedia)
		.withMedia(web)
		.setCallback(umShareListener).share();
	}
	
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			
		}
		
		@Override
		public void onResult(SHARE_MEDIA platform) {
			String tips = "已成功分享";
			if(platform == SHARE_MEDIA.QQ){
				tips = "已成功分享到QQ";
			}else if(platform == SHARE_MEDIA.WEIXIN){
				tips = "已成功分享到微信好友";
			}else if(platform == SHARE_MEDIA.WEIXIN_CIRCLE){
				tips = "已成功分享到微信朋友圈";
			}
			ToastUtils.show(ShareActivity.this, tips);
			finish();
		}
		
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			String tips = "分享失败啦";
			ToastUtils.show(ShareActivity.this, tips);
		}
		
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			String tips = "您取消了分享";
			ToastUtils.show(ShareActivity.this, tips);
		}
	};
	
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.share_ac_show, R.anim.share_ac_dismis);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Drops the static reference so the snapshot bitmap is not kept alive after this screen is
		// gone.
		windowImageDrawable = null;
	}

	@Override
	protected boolean enableSwipeBack() {
		super.enableSwipeBack();
		return false;
	}

	@Override
	protected void afterSetContentView() {
		super.afterSetContentView();
	}

	@Override
	protected boolean showTitleBar() {
		super.showTitleBar();
		return false;
	}
	
	private static Bitmap getWindowImage(Window w){
		View decorView = w.getDecorView();
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache();
		Bitmap screenShot = decorView.getDrawingCache();
		Matrix matrix = new Matrix();
		matrix.postScale(0.2f, 0.2f);// 缩小到原来的20%
		
		// The bottom bar height from ViewTools.getBottomStatusHeight is cut off, then the image is
		// scaled to 0.2. For example, a 1080x1920 window with a 144 px bar becomes about 216x355
		// before the radius-20 blur. The scaling matrix makes a separate bitmap from the cache,
		// which is why the drawing cache can be destroyed before returning.
		screenShot = Bitmap.createBitmap(screenShot, 0, 0, screenShot.getWidth(), screenShot.getHeight()-ViewTools.getBottomStatusHeight(decorView.getContext()), matrix, true);
		StackBlur.blurNatively(screenShot, 20, true);
		// 最后清除不需要的图片
		decorView.destroyDrawingCache();
		decorView.setWillNotCacheDrawing(false);
		return screenShot;
	}
}
