package com.welvobex.handwriting.request;

import com.welvobex.handwriting.model.XResult;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The backend's calls. Each takes a JSON body and answers an XResult.
 */
public interface AuthApi {

    /** App base info: the latest version and its update text. */
    @POST("standard/common/base")
    Call<XResult> commonBase(@Body RequestBody body);

    /** One-key login: the sign-in service's token for an account id and a user token. */
    @POST("standard/account/quickLogin")
    Call<XResult> quickLogin(@Body RequestBody body);

    /** Has the server send a log-in code to mobile. */
    @POST("standard/account/sendCode")
    Call<XResult> sendCode(@Body RequestBody body);

    /** Log in with mobile and the code sent to it: an account id and a user token. */
    @POST("standard/account/login")
    Call<XResult> login(@Body RequestBody body);

    /** Membership state of accountId. */
    @POST("standard/account/info")
    Call<XResult> getAccountInfo(@Body RequestBody body);

    /** Profile and more-services list; the body's "vs" and the deviceInfo header are AES text. */
    @POST("standard/account/personInfo")
    Call<XResult> getPersonInfo(@Body RequestBody body, @Header("appName") String appName, @Header("deviceInfo") String deviceInfo);

    @POST("standard/product/list")
    Call<XResult> getProduct(@Body RequestBody body);

    @POST("standard/pay/payType")
    Call<XResult> payType(@Body RequestBody body);

    /** Creates an order for productId; the result is the order id. */
    @POST("standard/order/create")
    Call<XResult> createOrder(@Body RequestBody body);

    /** Submits orderId with a pay channel; the result holds the channel's pay info. */
    @POST("standard/order/submit")
    Call<XResult> submitOrder(@Body RequestBody body);

    @POST("standard/feedback/add")
    Call<XResult> feedback(@Body RequestBody body);

    /** Account cancellation: state of the request, apply for it, withdraw it. */
    @POST("standard/account/cancelInfo")
    Call<XResult> getCancleInfo(@Body RequestBody body);

    @POST("standard/account/applyCancel")
    Call<XResult> applyUserCancle(@Body RequestBody body);

    @POST("standard/account/revokeCancel")
    Call<XResult> cancleUserCancle(@Body RequestBody body);
}
