/*
 * Pays for an organisation account. Card fields are checked on the device, Stripe turns the card
 * into a token, and sendPayment posts the token with the "from" extra to the server. The progress
 * dialog spans both asynchronous steps. On success the paid flag is stored and the app restarts
 * into DashboardActivity in a fresh task.
 */
package com.elbedex.wizapp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.DetailResponse3;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardNumberEditText;
import com.stripe.android.view.ExpiryDateEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Payment of an organisation account that is not paid yet ("from" = "orgPay"). The card goes to
 * Stripe for a token and the token to the server, which charges it; only a charged payment marks
 * the organisation paid and opens the dashboard.
 */
public class PayActivity extends AppCompatActivity {

    private EditText cvvInput;
    private CardNumberEditText cardNumberInput;
    private ExpiryDateEditText expiryInput;
    private ProgressDialog progressDialog;
    private AppPreferences session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        session = new AppPreferences(this);
        progressDialog = AppUtils.createProgressDialog(this);
        cardNumberInput = findViewById(R.id.etCardNumber);
        expiryInput = findViewById(R.id.etExpiry);
        cvvInput = findViewById(R.id.etCvv);
        findViewById(R.id.ibBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btnPay).setOnClickListener(v -> pay());
    }

    private void pay() {
        // Checks run in a fixed order and stop at the first failure. There is no separate
        // empty-expiry check; isDateValid alone guards the split below.
        if (AppUtils.getText(cardNumberInput).equals("")) {
            cardNumberInput.setError(getString(R.string.pentercardnumber));
        } else if (!expiryInput.isDateValid()) {
            expiryInput.setError(getString(R.string.pentervalidexpirydate));
        } else if (AppUtils.getText(cvvInput).equals("")) {
            cvvInput.setError(getString(R.string.pentercvv));
        } else {
            // The "MM/YY" text is split on "/", so "08/27" gives month 8 and year 27.
            String[] parts = AppUtils.getText(expiryInput).split("/");
            Card card = new Card(AppUtils.getText(cardNumberInput), Integer.parseInt(parts[0]),
                    Integer.parseInt(parts[1]), AppUtils.getText(cvvInput));
            // validateCard covers number, expiry and CVC together, but the error always goes on
            // the card number field.
            if (!card.validateCard()) {
                cardNumberInput.setError(getString(R.string.pentervalidcardnumber));
            } else if (!AppUtils.isNetworkAvailable(this)) {
                AppUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.networknotavail), true);
            } else {
                // The dialog is not dismissed on token success; the sendPayment callbacks close
                // it.
                progressDialog.show();
                new Stripe(this, getString(R.string.stripe_public_key)).createToken(card, new TokenCallback() {
                    @Override
                    public void onSuccess(Token token) {
                        sendPayment(token.getId());
                    }

                    @Override
                    public void onError(Exception error) {
                        progressDialog.dismiss();
                        AppUtils.showSnackbar(findViewById(android.R.id.content), error.getLocalizedMessage(), true);
                    }
                });
            }
        }
    }

    private void sendPayment(String tokenId) {
        // No amount is sent, and the "from" extra ("orgPay") takes the place that
        // LauncherStripeActivity fills with its "donate" label.
        ApiClient.getAuthenticatedApi().postStripePayment(session.getUserId(), null, tokenId, null,
                getIntent().getStringExtra("from")).enqueue(new Callback<DetailResponse3>() {
            @Override
            public void onResponse(Call<DetailResponse3> call, Response<DetailResponse3> response) {
                progressDialog.dismiss();
                // Both a body and an OK status are needed before the account is treated as paid.
                if (response.body() != null && response.body().getStatus() == AppConstants.HTTP_OK) {
                    // The paid flag is stored as the string "1".
                    session.setUserOrgPaid("1");
                    Intent intent = new Intent(PayActivity.this, DashboardActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back on the
                    // dashboard cannot return to this payment screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // A null body gets the connection-timeout message; otherwise the server's
                    // message is shown.
                    AppUtils.showSnackbar(findViewById(android.R.id.content), response.body() != null
                            ? response.body().getMessage() : getString(R.string.conn_timeout), true);
                }
            }

            @Override
            public void onFailure(Call<DetailResponse3> call, Throwable t) {
                progressDialog.dismiss();
                // A transport failure leaves the form filled so the user can retry.
                AppUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.conn_timeout), true);
            }
        });
    }
}
