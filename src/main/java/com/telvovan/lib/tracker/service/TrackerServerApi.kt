/*
 * Retrofit service that posts tracker logs as form fields to a URL given by the caller, and
 * returns the HTTP response through an RxJava Observable.
 */
package com.telvovan.lib.tracker.service

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface TrackerServerApi{

    @FormUrlEncoded
    @POST
    fun report(@Url url : String,@Field("vid") vid : String, @Field("branch") branch: String, @Field(value = "logs") logs:String): Observable<Response<String>>

}
