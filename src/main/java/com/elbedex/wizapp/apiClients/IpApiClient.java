/*
 * Provides one ApiInterface aimed at the public ip-api service, built in the static initializer
 * when the class is first used and returned as is by getApi. Its client uses the same
 * AuthInterceptor with errors shown, 20 second timeouts and Gson's default converter.
 */
package com.elbedex.wizapp.apiClients;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IpApiClient {

    private static ApiInterface api;

    static {
        initApi();
    }

    public static ApiInterface getApi() {
        return api;
    }

    private static void initApi() {

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor("YOUR_API_USER",
                        "YOUR_API_PASSWORD"))
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        Retrofit restApi = new Retrofit.Builder()
                .baseUrl("http://ip-api.com")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        api = restApi.create(ApiInterface.class);
    }
}
