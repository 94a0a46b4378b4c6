/*
 * Declares Retrofit POST calls under user/ for logins by code, password or wxUnionId,
 * registration, profile update, lookups and wxUnionId binding. Each call form-encodes its
 * arguments and returns an Observable of RespBase.
 */
package com.belnerel.shangxue.http.webapi;

import com.belnerel.shangxue.http.RespBase;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WebApiUserService {


	@FormUrlEncoded
	@POST("user/bindWxUnionId.do")
	Observable<RespBase> bindWxUnionId(@Field("wxUnionId") String wxUnionId);

	@FormUrlEncoded
	@POST("user/codeLogin.do")
	Observable<RespBase> codeLogin(@Field("phone") String phone, @Field("code") String code);

	@FormUrlEncoded
	@POST("user/interest.do")
	Observable<RespBase> interest(@Field("pageNo") Integer pageNo, @Field("pageSize") Integer pageSize);

	@FormUrlEncoded
	@POST("user/pwdLogin.do")
	Observable<RespBase> pwdLogin(@Field("phone") String phone, @Field("pwd") String pwd);

	/**
	 * gender is a Short here but an Integer in updateUser; both reach the body as decimal strings.
	 * Null arguments, such as an absent wxUnionId or wxHeaderImage, are left out of the form.
	 */
	@FormUrlEncoded
	@POST("user/register.do")
	Observable<RespBase> register(@Field("phone") String phone, @Field("code") String code, @Field("nickName") String nickName, @Field("wxHeaderImage") String wxHeaderImage, @Field("wxUnionId") String wxUnionId, @Field("gender") Short gender);

	@FormUrlEncoded
	@POST("user/search.do")
	Observable<RespBase> search(@Field("keyWord") String keyWord, @Field("pageNo") Integer pageNo, @Field("pageSize") Integer pageSize);

	@POST("user/unBindWxUnionId.do")
	Observable<RespBase> unBindWxUnionId();

	/**
	 * The image is sent inline as the string field imageBase64Data inside the form body, so its
	 * length adds directly to the request size. Profile fields passed as null are omitted from the
	 * form.
	 */
	@FormUrlEncoded
	@POST("user/updateUser.do")
	Observable<RespBase> updateUser(@Field("name") String name, @Field("imageBase64Data") String imageBase64Data, @Field("companyName") String companyName, @Field("companyDesc") String companyDesc, @Field("industry") String industry, @Field("title") String title, @Field("province") String province, @Field("city") String city, @Field("gender") Integer gender);

	@FormUrlEncoded
	@POST("user/userInfo.do")
	Observable<RespBase> userInfo(@Field("userId") Long userId);

	@FormUrlEncoded
	@POST("user/userSetPwd.do")
	Observable<RespBase> userSetPwd(@Field("phone") String phone, @Field("pwd") String pwd, @Field("code") String code);

	@FormUrlEncoded
	@POST("user/wxUnionIdLogin.do")
	Observable<RespBase> wxUnionIdLogin(@Field("wxUnionId") String wxUnionId);
}
