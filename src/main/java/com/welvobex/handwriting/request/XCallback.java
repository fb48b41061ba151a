package com.welvobex.handwriting.request;

import android.util.Log;

import com.welvobex.handwriting.model.XResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A request's outcome in two cases: onLoadSuccess for a result the server marked successful,
 * onLoadError with a message for everything else (no connection, HTTP error, success=false).
 */
public abstract class XCallback<T> implements Callback<T> {

    public abstract void onLoadSuccess(Call<T> call, T t);

    public abstract void onLoadError(String message);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (body == null) {
            onLoadError("服务器异常（" + response.code() + "）");
        } else if (body instanceof XResult && !((XResult) body).success) {
            String errorMsg = ((XResult) body).errorMsg;
            onLoadError(errorMsg == null ? "请求失败" : errorMsg);
        } else {
            onLoadSuccess(call, body);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e("XCallback", "request failed: " + call.request().url(), t);
        onLoadError("网络连接失败，请稍后重试");
    }
}
