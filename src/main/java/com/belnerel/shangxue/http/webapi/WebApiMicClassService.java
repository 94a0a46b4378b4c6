/*
 * Declares Retrofit POST calls under micclass/ that return Observables of RespBase, covering play
 * records, collections, video detail and listing. The list-style calls page with pageNo and
 * pageSize.
 */
package com.belnerel.shangxue.http.webapi;

import com.belnerel.shangxue.http.RespBase;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WebApiMicClassService {

	@FormUrlEncoded
	@POST("micclass/addPlayerRecord.do")
	Observable<RespBase> addPlayerRecord(@Field("videoId") Long videoId, @Field("playLength") Integer playLength, @Field("micClassId") Long micClassId);

	@POST("micclass/clearPlayerRecord.do")
	Observable<RespBase> clearPlayerRecord();

	@FormUrlEncoded
	@POST("micclass/collect.do")
	Observable<RespBase> collect(@Field("id") Long id);

	@FormUrlEncoded
	@POST("micclass/collects.do")
	Observable<RespBase> collects(@Field("pageNo") Integer pageNo, @Field("pageSize") Integer pageSize);

	/**
	 * ids is a single String field, so any set of ids reaches the server as one form value that
	 * the caller builds.
	 */
	@FormUrlEncoded
	@POST("micclass/delcollect.do")
	Observable<RespBase> delcollect(@Field("ids") String ids);

	@FormUrlEncoded
	@POST("micclass/detailVideo.do")
	Observable<RespBase> detailVideo(@Field("id") Long id);

	@POST("micclass/homeMicClass.do")
	Observable<RespBase> homeMicClass();

	@FormUrlEncoded
	@POST("micclass/list.do")
	Observable<RespBase> list(@Field("keyWord") String keyWord, @Field("pageNo") Integer pageNo, @Field("pageSize") Integer pageSize);

	@FormUrlEncoded
	@POST("micclass/playerRecords.do")
	Observable<RespBase> playerRecords(@Field("pageNo") Integer pageNo, @Field("pageSize") Integer pageSize);
}
