/*
 * Declares form-encoded Retrofit POST calls under friend/, each returning an Observable of
 * RespBase. The two list calls take a userId plus pageNo and pageSize for paging, while attion and
 * unAttion take only the userId.
 */
package com.belnerel.shangxue.http.webapi;

import com.belnerel.shangxue.http.RespBase;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WebApiFriendService {

	@FormUrlEncoded
	@POST("friend/attion.do")
	Observable<RespBase> attion(@Field("userId") Long userId);

	@FormUrlEncoded
	@POST("friend/listAttion.do")
	Observable<RespBase> listAttion(@Field("userId") Long userId, @Field("pageNo") Integer pageNo, @Field("pageSize") Integer pageSize);

	@FormUrlEncoded
	@POST("friend/listFensi.do")
	Observable<RespBase> listFensi(@Field("userId") Long userId, @Field("pageNo") Integer pageNo, @Field("pageSize") Integer pageSize);

	@FormUrlEncoded
	@POST("friend/unAttion.do")
	Observable<RespBase> unAttion(@Field("userId") Long userId);
}
