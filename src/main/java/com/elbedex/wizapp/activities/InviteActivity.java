/*
 * Shows how often the user has shared the app and opens the share sheet. invite() first starts
 * recordShare(), then the chooser. When the server's response arrives, it stores the new count in
 * AppPreferences, posts "checksharecount" on EventBus and redraws the count text. The number on
 * screen is always read from the session.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ShareResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Invite friends to the app: the app link goes out through the system share sheet, and each share
 * is counted on the server (the count feeds the sharing achievements).
 */
public class InviteActivity extends AppCompatActivity {
    private AppPreferences session;
    private TextView shareCountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        session = new AppPreferences(this);
        shareCountText = findViewById(R.id.tv_share_count);
        showShareCount();
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_invite).setOnClickListener(this::invite);
    }

    private void showShareCount() {
        // Reads the stored count, so before any response arrives it shows the last saved value.
        shareCountText.setText(getString(R.string.invites_sent, session.getTotalShareByUser()));
    }

    private void invite(View view) {
        // The share is counted when the chooser opens, whether or not the user finishes sharing.
        // The call is asynchronous, so the chooser does not wait for it.
        recordShare();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.strappsharetext));
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.strappsharetext) + " " + AppConstants.STORE_LINKS);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.strselectaction)));
    }

    private void recordShare() {
        // Sends the device's time zone id, for example "Europe/Berlin", with the user id.
        ApiClient.getAuthenticatedApi().appShareByUser(session.getUserId(), TimeZone.getDefault().getID())
                .enqueue(new Callback<ShareResponse>() {
                    @Override
                    public void onResponse(Call<ShareResponse> call, Response<ShareResponse> response) {
                        // A null body or non-OK status is dropped silently and the shown count
                        // stays as it was.
                        if (response.body() == null || response.body().getStatus() != AppConstants.HTTP_OK) return;
                        session.setTotalShareByUser(response.body().getShare_count());
                        EventBus.getDefault().post(new ContentItem("checksharecount"));
                        showShareCount();
                    }

                    @Override
                    public void onFailure(Call<ShareResponse> call, Throwable t) {
                        // Only transport failures give the user an error message.
                        AppUtils.showErrorMessage(InviteActivity.this);
                    }
                });
    }
}
