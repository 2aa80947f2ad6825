/*
 * Supplies Stripe ephemeral keys by asking the app's server for one tied to the stored user's
 * email. createEphemeralKey calls StripeService through the shared RxJava Retrofit, runs the
 * request on the io scheduler and delivers on the main thread. A success hands the raw body string
 * both to Stripe's update listener and to the app's KeyListener. An error hands only the error
 * message to the KeyListener.
 */
package com.elbedex.wizapp.apiClients;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

import com.elbedex.wizapp.utils.AppPreferences;
import com.stripe.android.EphemeralKeyProvider;
import com.stripe.android.EphemeralKeyUpdateListener;

import java.io.IOException;

import okhttp3.ResponseBody;

public class StripeKeyProvider implements EphemeralKeyProvider {

    public interface KeyListener {
        void onKeyResult(String key);
    }

    @NonNull
    private KeyListener listener;

    @NonNull
    private StripeService service = RetrofitProvider
            .getRetrofit().create(StripeService.class);

    @NonNull
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    Context context;
    AppPreferences prefs;

    public StripeKeyProvider(@NonNull KeyListener listener, Context context) {
        this.listener = listener;
        this.context = context;

        prefs = new AppPreferences(context);
    }

    @Override
    public void createEphemeralKey(@NonNull @Size(min = 4) String apiVersion,
                                   @NonNull final EphemeralKeyUpdateListener updateListener) {

        // The apiVersion argument is not sent; the email is read from the stored user details map
        // and cast to String.
        subscriptions.add(service.createEphemeralKey(
                (String) prefs.getUserDetailsMap().get("email"))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody body) {
                        // If reading the body fails, the exception is swallowed and neither
                        // listener hears anything.
                        try {
                            final String result = body.string();

                            updateListener.onKeyUpdate(result);
                            listener.onKeyResult(result);

                        } catch (IOException ignore) {  }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.onKeyResult(throwable.getMessage());
                    }
                }));
    }
}
