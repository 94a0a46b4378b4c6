/*
 * Declares Retrofit POST calls under public/ for configuration, lookup lists, share content,
 * search and SMS codes, each returning an Observable of RespBase.
 */
package com.belnerel.shangxue.http.webapi;

import com.belnerel.shangxue.http.RespBase;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WebApiPublicService {

	@POST("public/androidLastVersion.do")
	Observable<RespBase> androidLastVersion();

	@POST("public/baseConfig.do")
	Observable<RespBase> baseConfig();

	@POST("public/branchColleges.do")
	Observable<RespBase> branchColleges();

	@POST("public/citys.do")
	Observable<RespBase> citys();

	/**
	 * type is a Byte, which Retrofit turns into its decimal string form in the request body next
	 * to typeId.
	 */
	@FormUrlEncoded
	@POST("public/getShareContent.do")
	Observable<RespBase> getShareContent(@Field("type") Byte type, @Field("typeId") Long typeId);

	@FormUrlEncoded
	@POST("public/getUrlShareContent.do")
	Observable<RespBase> getUrlShareContent(@Field("type") Byte type, @Field("url") String url);

	@POST("public/homeBottomImage.do")
	Observable<RespBase> homeBottomImage();

	@POST("public/industry.do")
	Observable<RespBase> industry();

	@POST("public/keyword.do")
	Observable<RespBase> keyword();

	@POST("public/publishImages.do")
	Observable<RespBase> publishImages();

	@FormUrlEncoded
	@POST("public/search.do")
	Observable<RespBase> search(@Field("keyWord") String keyWord);

	@FormUrlEncoded
	@POST("public/sendSmsCode.do")
	Observable<RespBase> sendSmsCode(@Field("phone") String phone);

}
