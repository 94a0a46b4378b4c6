/*
 * Fetches share content from the server and, when the request succeeds, opens ShareActivity with
 * it. URL shares send the type code and the url's string form; every other ShareType sends the
 * type code and targetId. The request runs on the io scheduler and its results arrive on the main
 * thread, so the toast and the activity start happen on the UI thread.
 */
package com.belnerel.shangxue.share;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiPublicService;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ShareUtils {
	
	public static void startShare(BaseActivity baseActivity,ShareType type,long targetId,Object url){
		Observable<RespBase> observable = null;
		
		if (type == ShareType.URL) {
			observable = XqHttpUtils.getInterface(WebApiPublicService.class)
			.getUrlShareContent(type.getType(), url.toString());
		}else {
			observable = XqHttpUtils.getInterface(WebApiPublicService.class)
			.getShareContent(type.getType(), Long.valueOf(targetId));
		}
		
		
		observable.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber(baseActivity) {
			
			@Override
			public void onNetReqResult(RespBase data) {
				if (!data.isSuccess()){
					ToastUtils.show(baseActivity, data.getMsg());
				}
			}
			
			@Override
			public void onNetReqFinshed(boolean hasError, Throwable error,
					RespBase data) {
				super.onNetReqFinshed(hasError, error, data);
				// Only a successful, error-free response opens the share sheet; a server-side
				// failure is reported by the toast in onNetReqResult instead.
				if (!hasError&&data.isSuccess()) {
					ShareVo shareVo = Json.str2Obj(data.getData(), ShareVo.class);
					ShareActivity.startThis(baseActivity, shareVo);
				}
			}
		});
	}
}
