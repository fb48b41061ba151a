package com.welvobex.handwriting.request;

import android.os.Handler;
import android.os.Looper;

import com.welvobex.handwriting.MyApp;
import com.welvobex.handwriting.R;
import com.welvobex.handwriting.utils.SPUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app's backend, whose address is the string resource base_url.
 * Every request carries the stored login token (header "token") once the user has logged in,
 * and callbacks run on the main thread.
 */
public class ApiManager {

    private static ApiManager instance;
    private final Retrofit retrofit;

    private ApiManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    String token = SPUtils.getInstance().getString("USER_TOKEN");
                    Request request = chain.request();
                    if (!token.isEmpty()) {
                        request = request.newBuilder().header("token", token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(MyApp.getInstance().getString(R.string.base_url))
                .client(client)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
