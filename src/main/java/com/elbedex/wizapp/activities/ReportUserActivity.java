/*
 * Lets the user report another user for one of six reasons, each confirmed in a dialog before it
 * is sent. init reads the target user and report type from the extras and routes the reason rows
 * to onClick. onClick passes each reason's localized text through confirmReport to reportUser. On
 * success the screen switches to a thank-you view, posts a "removeFriend" item and an analytics
 * event, and closes after three seconds with result code 1. The ClosePreviousActivity extra tells
 * the caller whether to close as well.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.events.AnalyticsEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportUserActivity extends AppCompatActivity implements View.OnClickListener {

    ImageButton backButton;
    ProgressBar loadingBar;
    int userId;
    String userName;

    private int reportType;

    /**
     * Set to true only when a report succeeds with reportType 2. The delayed close reads it to
     * decide which extras to return.
     */
    boolean closePreviousActivity = false;

    private TextView titleView;

    private void confirmReport(final String reason) {
        // The dialog has an empty title. The report is sent only if the user confirms.
        AppUtils.showConfirmDialog(this, "",
                getString(R.string.report_confirm),
                () -> onReportConfirmed(reason));
    }

    private void postReportedEvent() {
        EventBus.getDefault().post(new AnalyticsEvent("profile_reported", userId));
    }

    private void onReportConfirmed(final String reason) {
        reportUser(reason);
    }

    public void reportUser(String reason) {
        loadingBar.setVisibility(View.VISIBLE);
        // The loading bar is shown before the request. userId, the reason text and reportType are
        // sent together.
        final Call<ApiResponse> call=ApiClient.getAuthenticatedApi().reportUser(userId,reason,reportType);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                loadingBar.setVisibility(View.GONE);
                Toast.makeText(ReportUserActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    ApiResponse apiResponse = response.body();
                    // A null body throws here, and the catch hides the loading bar and shows the
                    // timeout toast.
                    int status = apiResponse.getStatus();

                    if (AppConstants.HTTP_OK == status) {
                        // Report type 2 makes the result ask the caller to close too and adds the
                        // reported user's id as blockUserId.
                        if(reportType==2)
                            closePreviousActivity=true;
                        loadingBar.setVisibility(View.VISIBLE);
                        findViewById(R.id.content_screen).setVisibility(View.GONE);
                        findViewById(R.id.thank_you_screen).setVisibility(View.VISIBLE);
                        loadingBar.setVisibility(View.GONE);
                        ContentItem contentItem = new ContentItem("removeFriend");
                        // The reported user's id travels in the item's columns field, so listeners
                        // of "removeFriend" know which user to drop.
                        contentItem.columns = userId;
                        EventBus.getDefault().post(contentItem);
                        postReportedEvent();
                        // The three-second delay keeps the thank-you screen visible before the
                        // result is set and the screen finishes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                if(closePreviousActivity){
                                    intent.putExtra("ClosePreviousActivity", true);
                                    intent.putExtra("blockUserId", userId);

                                }else {
                                    intent.putExtra("ClosePreviousActivity", false);
                                }

                                // Success uses result code 1 with a boolean ClosePreviousActivity
                                // extra. The back path uses the same code.
                                setResult(1, intent);

                                finish();
                            }
                        }, 3000);

                    } else {
                        Toast.makeText(ReportUserActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(ReportUserActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    void init() {
        Bundle extras = getIntent().getExtras();
        // A missing "user_id" or "reportType" key gives 0. The extras bundle itself must not be
        // null, or init throws into the catch in onCreate.
        userId = extras.getInt("user_id");
        userName = extras.getString("name");
        reportType = extras.getInt("reportType");

        backButton = (ImageButton) findViewById(R.id.ibback);
        loadingBar = (ProgressBar) findViewById(R.id.rl_loading);
        backButton.setOnClickListener(this);
        findViewById(R.id.rl_not_like).setOnClickListener(this);
        findViewById(R.id.rl_pronography).setOnClickListener(this);
        findViewById(R.id.rl_hate_speech).setOnClickListener(this);
        findViewById(R.id.violence).setOnClickListener(this);
        findViewById(R.id.sale_promotion).setOnClickListener(this);
        findViewById(R.id.rl_harassment).setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.report_profile_reason));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Here ClosePreviousActivity is stored as the int 100, not as a boolean as on the success
        // path.
        intent.putExtra("ClosePreviousActivity", 100);
        // The result is set before super.onBackPressed finishes the screen, so the caller receives
        // it.
        setResult(1, intent);
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.block_user_activity);
        try {
            // Any exception from init, such as missing extras, is only printed, and the screen
            // stays open.
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ibback:
            case R.id.ibback_thank_you:
                onBackPressed();
                break;
            // Each reason row sends its own localized string as the report reason, so the text
            // sent depends on the device language.
            case R.id.rl_not_like:
                confirmReport(getResources().getString(R.string.not_like));
                break;

            case R.id.rl_hate_speech:
                confirmReport(getResources().getString(R.string.hate_speech));
                break;
            case R.id.sale_promotion:
                confirmReport(getResources().getString(R.string.sale_drug));
                break;

            case R.id.rl_pronography:
                confirmReport(getResources().getString(R.string.nudity));
                break;
            case R.id.rl_harassment:
                confirmReport(getResources().getString(R.string.harassment));
                break;
            case R.id.violence:
                confirmReport(getResources().getString(R.string.violence));
                break;
        }
    }
}
