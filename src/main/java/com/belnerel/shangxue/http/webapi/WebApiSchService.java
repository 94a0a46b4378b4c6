/*
 * Declares Retrofit POST calls under businesscourse/ for listings, detail, seats, tickets, sign
 * and teletext entries. Each form-encodes its arguments and returns an Observable of RespBase.
 */
package com.belnerel.shangxue.http.webapi;

import com.belnerel.shangxue.http.RespBase;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WebApiSchService {

	@FormUrlEncoded
	@POST("businesscourse/bcUsers.do")
	Observable<RespBase> bcUsers(@Field("id") Long id, @Field("pageNo") Integer pageNo, @Field("pageSize") Integer pageSize);

	@FormUrlEncoded
	@POST("businesscourse/cancelSeat.do")
	Observable<RespBase> cancelSeat(@Field("bcId") Long bcId);

	/**
	 * Seat selection sends the course id with a row and col pair. cancelSeat takes only bcId, with
	 * no row or col.
	 */
	@FormUrlEncoded
	@POST("businesscourse/chooseSeat.do")
	Observable<RespBase> chooseSeat(@Field("bcId") Long bcId, @Field("row") Integer row, @Field("col") Integer col);

	@FormUrlEncoded
	@POST("businesscourse/chooseSeatBc.do")
	Observable<RespBase> chooseSeatBc(@Field("pageNo") Integer pageNo, @Field("pageSize") Integer pageSize);

	@FormUrlEncoded
	@POST("businesscourse/detail.do")
	Observable<RespBase> detail(@Field("id") Long id);

	@POST("businesscourse/homePageEMBA.do")
	Observable<RespBase> homePageEMBA();

	@POST("businesscourse/homePageFDBA.do")
	Observable<RespBase> homePageFDBA();

	@POST("businesscourse/homePagePE.do")
	Observable<RespBase> homePagePE();

	@FormUrlEncoded
	@POST("businesscourse/list.do")
	Observable<RespBase> list(@Field("typeId") Long typeId, @Field("keyWord") String keyWord, @Field("pageNo") Integer pageNo, @Field("pageSize") Integer pageSize);

	@FormUrlEncoded
	@POST("businesscourse/seatRecord.do")
	Observable<RespBase> seatRecord(@Field("id") Long id);

	@FormUrlEncoded
	@POST("businesscourse/sign.do")
	Observable<RespBase> sign(@Field("ticketToken") String ticketToken);

	@FormUrlEncoded
	@POST("businesscourse/teletext.do")
	Observable<RespBase> teletext(@Field("id") Long id);

	/**
	 * createTime is sent as a Long field, so the caller supplies that value itself. Any null
	 * argument here, such as images, is dropped from the form body.
	 */
	@FormUrlEncoded
	@POST("businesscourse/teletextAdd.do")
	Observable<RespBase> teletextAdd(@Field("bcId") Long bcId, @Field("couserId") Long couserId, @Field("title") String title, @Field("content") String content, @Field("images") String images, @Field("createTime") Long createTime);

	@FormUrlEncoded
	@POST("businesscourse/teletextDel.do")
	Observable<RespBase> teletextDel(@Field("id") Long id, @Field("bcId") Long bcId);

	/**
	 * Edit repeats the add fields except couserId and adds id. Like teletextDel, it sends both id
	 * and bcId.
	 */
	@FormUrlEncoded
	@POST("businesscourse/teletextEdit.do")
	Observable<RespBase> teletextEdit(@Field("id") Long id, @Field("bcId") Long bcId, @Field("title") String title, @Field("content") String content, @Field("images") String images, @Field("createTime") Long createTime);

	@FormUrlEncoded
	@POST("businesscourse/ticket.do")
	Observable<RespBase> ticket(@Field("id") Long id);

	@POST("businesscourse/tickets.do")
	Observable<RespBase> tickets();

	/**
	 * images travels as one String form value alongside the id, so several images must already be
	 * combined by the caller.
	 */
	@FormUrlEncoded
	@POST("businesscourse/uploadNote.do")
	Observable<RespBase> uploadNote(@Field("id") Long id, @Field("images") String images);
}
