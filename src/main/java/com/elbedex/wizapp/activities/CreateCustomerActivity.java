/*
 * Links the user to a Stripe Express account through OAuth in a WebView and saves the resulting
 * account id to the user's profile. onCreate loads the authorize page; when the WebView is about
 * to navigate to the redirect address, the code query parameter is cut from that URL.
 * requestStripeToken exchanges the code through a separate Retrofit client pointed at Stripe's
 * Connect host. On success, saveStripeAccount sends the returned stripe user id with the user id
 * to the profile-edit endpoint and closes the screen when the server reports HTTP_OK.
 * requestStripeToken shows one progress dialog, which is dismissed on each failure path or after
 * the profile save.
 */
package com.elbedex.wizapp.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiInterface;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.models.StripeAccessToken;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CreateCustomerActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressDialog progressDialog;
    private AppPreferences sessionManager;
    /**
     * Authorization code parsed from the redirect URL; empty until the redirect is seen.
     */
    private String stripeAuthCode = "";

    /**
     * Builds a standalone Retrofit client separate from ApiClient's authenticated one and sends
     * the code with the authorization_code grant type.
     */
    void requestStripeToken() {
        progressDialog.show();

        Retrofit stripeApiService = new Retrofit.Builder()
                .baseUrl("https://connect.stripe.com")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface stripeApi = stripeApiService.create(ApiInterface.class);

        Call<StripeAccessToken> sendReviewCall = stripeApi.sendReview("YOUR_STRIPE_SECRET_KEY", "authorization_code", stripeAuthCode);
        sendReviewCall.enqueue(new Callback<StripeAccessToken>() {
            @Override
            public void onFailure(Call<StripeAccessToken> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(CreateCustomerActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<StripeAccessToken> call, Response<StripeAccessToken> response) {
                try {
                    // Only a successful HTTP response proceeds. The network is rechecked before
                    // the second request, and the progress dialog stays up into saveStripeAccount.
                    if (response.isSuccessful()) {
                        String stripeAccId = response.body().getStripeUserId();
                        if (AppUtils.isNetworkAvailable(CreateCustomerActivity.this)) {
                            saveStripeAccount(stripeAccId);
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(CreateCustomerActivity.this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                        }
                        Log.e("StripeId", stripeAccId);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(CreateCustomerActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    progressDialog.dismiss();
                    Toast.makeText(CreateCustomerActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Sends only user_id and user_stripe_act as text parts to the profile-edit endpoint. The
     * dialog opened by requestStripeToken is dismissed in each callback.
     */
    void saveStripeAccount(String stripeAccId) {
        HashMap<String, RequestBody> params = new HashMap<>();

        params.put("user_id",
                RequestBody.create(MediaType.parse("text/plain"), String.valueOf(sessionManager.getUserId())));

        params.put("user_stripe_act",
                RequestBody.create(MediaType.parse("text/plain"), stripeAccId));

        ApiClient.getAuthenticatedApi().editProfile(params).enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(CreateCustomerActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                try {
                    progressDialog.dismiss();
                    // Success is read from the body's status. A null body throws into the catch
                    // and shows the timeout toast.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        Toast.makeText(CreateCustomerActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else
                        Toast.makeText(CreateCustomerActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(CreateCustomerActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_customer);
        sessionManager = new AppPreferences(this);
        progressDialog = AppUtils.createProgressDialog(this);
        webView = findViewById(R.id.webview);
        // Script and script-opened windows are enabled for the authorize page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String responseUrl = url;
                // the OAuth redirect carries the authorization code as a query parameter
                if (responseUrl.startsWith("http://redirect.example")) {
                    stripeAuthCode = StringUtils.substringAfter(responseUrl, "code=");
                    stripeAuthCode = StringUtils.substringBefore(stripeAuthCode, "&");
                    webView.stopLoading();
                    if (AppUtils.isNetworkAvailable(CreateCustomerActivity.this)) {
                        requestStripeToken();
                        Toast.makeText(CreateCustomerActivity.this, "Message detected", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(CreateCustomerActivity.this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            // One dialog per page load: it is created on the first progress callback and shows the
            // percent. At 100 it is dismissed and cleared, so the next load gets a new dialog.
            private ProgressDialog loadingDialog;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(loadingDialog == null){
                    loadingDialog = new ProgressDialog(CreateCustomerActivity.this);
                    loadingDialog.show();
                }
                loadingDialog.setMessage(getString(R.string.strloading)+" "+newProgress+"%");
                if(newProgress == 100){
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }

            @Override
            public void onReceivedTouchIconUrl(WebView webView, String url, boolean arg1) {
            }
        });
        // Starts the flow. The redirect_uri given here must match the prefix checked in
        // shouldOverrideUrlLoading.
        webView.loadUrl("https://connect.stripe.com/express/oauth/authorize?redirect_uri=http://redirect.example&client_id=YOUR_STRIPE_CLIENT_ID&state=1");
    }
}
