/*
 * Declares Retrofit POST endpoints under the dynamic/ path. Each method form-encodes its @Field
 * arguments into the request body and returns an RxJava Observable of the shared RespBase wrapper.
 */
package com.belnerel.shangxue.http.webapi;

import com.belnerel.shangxue.http.RespBase;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WebApiDynamicService {

	@FormUrlEncoded
	@POST("dynamic/add.do")
	Observable<RespBase> add(@Field("type") Integer type, @Field("typeId") Long typeId, @Field("content") String content, @Field("images") String images, @Field("typeName") String typeName);

	@FormUrlEncoded
	@POST("dynamic/comment.do")
	Observable<RespBase> comment(@Field("dynamicId") Long dynamicId, @Field("content") String content, @Field("type") Short type, @Field("commentId") Long commentId);

	@FormUrlEncoded
	@POST("dynamic/delete.do")
	Observable<RespBase> delete(@Field("id") Long id);

	@FormUrlEncoded
	@POST("dynamic/deleteComment.do")
	Observable<RespBase> deleteComment(@Field("commentId") Long commentId);

	@FormUrlEncoded
	@POST("dynamic/detail.do")
	Observable<RespBase> detail(@Field("id") Long id);

	@FormUrlEncoded
	@POST("dynamic/like.do")
	Observable<RespBase> like(@Field("dynamicId") Long dynamicId);

	@FormUrlEncoded
	@POST("dynamic/list.do")
	Observable<RespBase> list(@Field("type") Integer type, @Field("typeId") Long typeId, @Field("userId") Long userId, @Field("all") String all, @Field("friend") String friend, @Field("pageNo") Integer pageNo, @Field("pageSize") Integer pageSize);
}
