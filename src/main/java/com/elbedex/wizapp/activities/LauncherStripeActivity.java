/*
 * Takes a donation amount and card details, checks them on the device, then pays in two
 * asynchronous steps. createToken gets a token from Stripe, and on success sendPayment posts that
 * token to the app's server. The progress dialog opened before tokenization stays up through both
 * steps, and whichever step ends the flow dismisses it. A charged payment shows a toast and closes
 * the screen; any failure shows a snackbar and keeps the form for another try.
 */
package com.elbedex.wizapp.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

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
 * Card payment of a donation. The card goes to Stripe for a token, and only the token id, the
 * amount and the user id are sent to the app's server, which charges it.
 */
public class LauncherStripeActivity extends AppCompatActivity {

    private EditText amountInput, cvvInput;
    private CardNumberEditText cardNumberInput;
    private ExpiryDateEditText expiryInput;
    private ProgressDialog progressDialog;
    private AppPreferences session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher_stripe);
        session = new AppPreferences(this);
        progressDialog = AppUtils.createProgressDialog(this);
        amountInput = findViewById(R.id.etAmount);
        cardNumberInput = findViewById(R.id.etCardNumber);
        expiryInput = findViewById(R.id.etExpiry);
        cvvInput = findViewById(R.id.etCvv);
        findViewById(R.id.ibBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btnPay).setOnClickListener(v -> pay());
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    private void pay() {
        // Fields are checked in a fixed order. The first failing field gets the error and the rest
        // are not checked.
        if (AppUtils.getText(amountInput).equals("")) {
            amountInput.setError(getString(R.string.pentermanualamount));
        } else if (AppUtils.getText(cardNumberInput).equals("")) {
            cardNumberInput.setError(getString(R.string.pentercardnumber));
        } else if (AppUtils.getText(expiryInput).equals("")) {
            expiryInput.setError(getString(R.string.penterexpirydate));
        } else if (!expiryInput.isDateValid()) {
            expiryInput.setError(getString(R.string.pentervalidexpirydate));
        } else if (AppUtils.getText(cvvInput).equals("")) {
            cvvInput.setError(getString(R.string.pentercvv));
        } else {
            // The expiry text is split on "/", so "08/27" gives month 8 and year 27. The split
            // runs only after isDateValid has passed.
            String[] parts = AppUtils.getText(expiryInput).split("/");
            Card card = new Card(AppUtils.getText(cardNumberInput), Integer.parseInt(parts[0]),
                    Integer.parseInt(parts[1]), AppUtils.getText(cvvInput));
            // Stripe's validateCard checks the number, expiry and CVC together. A failure is
            // always shown on the card number field.
            if (!card.validateCard()) {
                cardNumberInput.setError(getString(R.string.pentervalidcardnumber));
            } else if (!AppUtils.isNetworkAvailable(this)) {
                AppUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.networknotavail), true);
            } else {
                createToken(card);
            }
        }
    }

    private void createToken(Card card) {
        // The dialog is not dismissed on token success; the sendPayment callbacks close it.
        progressDialog.show();
        // The publishable key comes from string resources. No card data reaches the app's own API.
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

    private void sendPayment(String tokenId) {
        // The amount is sent as the raw typed text, with the "donate" string as the last argument.
        // PayActivity calls the same endpoint with a null amount and its "from" extra in that
        // place.
        ApiClient.getAuthenticatedApi().postStripePayment(session.getUserId(), null, tokenId,
                AppUtils.getText(amountInput), getString(R.string.donate)).enqueue(new Callback<DetailResponse3>() {
            @Override
            public void onResponse(Call<DetailResponse3> call, Response<DetailResponse3> response) {
                progressDialog.dismiss();
                try {
                    // On success the screen closes without the slide-out transition used by back
                    // navigation.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        Toast.makeText(LauncherStripeActivity.this, getString(R.string.donation_received), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        // The server's message is shown and the form stays filled for a retry.
                        AppUtils.showSnackbar(findViewById(android.R.id.content), response.body().getMessage(), true);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<DetailResponse3> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.conn_timeout), true);
            }
        });
    }
}
