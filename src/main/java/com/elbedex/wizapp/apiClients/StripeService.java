/*
 * Declares the server call that returns a raw ephemeral key body for an email as an RxJava
 * Observable.
 */
package com.elbedex.wizapp.apiClients;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StripeService {

    @GET("stripe_int/genrate_token")
    rx.Observable<ResponseBody> createEphemeralKey (@Query("email") String email);
}
