// Stand-in for the Stripe Android SDK (payments service): token creation. The payment service answers unpaid: every
// card, bank account and account token request is declined.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.AccountParams;
import com.stripe.android.model.BankAccount;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

public class Stripe {

    private static final String DECLINED = "Your card was declined.";

    public Stripe(Context context, String publishableKey) {
    }

    public void createToken(Card card, TokenCallback callback) {
        decline(callback);
    }

    public void createBankAccountToken(BankAccount bankAccount, TokenCallback callback) {
        decline(callback);
    }

    public Token createAccountTokenSynchronous(AccountParams accountParams, String publishableKey) throws Exception {
        throw new Exception(DECLINED);
    }

    private static void decline(TokenCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(new Exception(DECLINED)));
    }
}
