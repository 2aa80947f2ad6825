package com.elbedex.wizapp.activities;

import android.app.Activity;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.Res;

import static com.elbedex.wizapp.CoachTestSupport.*;

/** A donation by card, from a donation's "donate now": the Stripe stand-in declines the card. */
@RunWith(RobolectricTestRunner.class)
public class LauncherStripeActivityTest {

    @Test
    public void theCardIsDeclined() {
        Map<String, Object> me = signIn("Dana");
        String donation = new com.google.gson.Gson().toJson(Res.of("donation_id", 1, "donation_user_id", 99,
                "donation_title", "New nets", "donation_description", "For the club", "donation_fund_needed", "300", "donation_image", ""));
        AddDonationsActivity detail = open(AddDonationsActivity.class, new Intent().putExtra("data", donation).putExtra("from", "view")
                .putExtra("userId", 99));
        click(detail.getWindow().getDecorView(), R.id.btndonatenow);
        Activity pay = follow(detail);
        android.view.View screen = pay.getWindow().getDecorView();
        type(screen, R.id.etAmount, "20");
        type(screen, R.id.etCardNumber, "4242424242424242");
        type(screen, R.id.etExpiry, "12/30");
        type(screen, R.id.etCvv, "123");
        click(screen, R.id.btnPay);
        awaitShown(pay, "Your card was declined.");
    }
}
