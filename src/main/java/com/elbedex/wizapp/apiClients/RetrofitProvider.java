/*
 * Lazily builds one shared Retrofit for services that return RxJava Observables, such as
 * StripeService. Its client carries an AuthInterceptor with errors shown and a logging interceptor
 * set to NONE with credential headers redacted. Gson is lenient, and the base URL comes from
 * AppUtils without ApiClient's API_PATH.
 */
package com.elbedex.wizapp.apiClients;

import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

    private static Retrofit retrofit;

    public static Retrofit getRetrofit() {

        // The first call fixes the base URL; later calls return that same instance.
        if (retrofit == null) {

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            loggingInterceptor.redactHeader("Authorization");
            loggingInterceptor.redactHeader("ss_token");
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.addInterceptor(new AuthInterceptor("YOUR_API_USER",
                    "YOUR_API_PASSWORD"));
            httpClient.addInterceptor(loggingInterceptor);

            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(AppUtils.getBaseUrl(MyApplication.getAppContext()))
                    .client(httpClient.build())
                    .build();
        }
        return retrofit;
    }
}
