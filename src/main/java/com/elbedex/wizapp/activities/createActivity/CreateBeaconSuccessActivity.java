/*
 * Confirms a newly created linkup activity. onCreate reads the parcelled details, fills in the
 * name, creator and picture, and posts the linkup id on the default EventBus. The view button
 * fetches the full activity from the server by that id, passes the first entry to
 * ActivityDetailsActivity and closes this screen. The done button, or having no details at all,
 * only closes it.
 */
package com.elbedex.wizapp.activities.createActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.ActivityDetailsActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.PojoLinkupActivityResponse;
import com.elbedex.wizapp.models.activity.ActivityListResponse2;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.events.LinkupIdHolder;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shown once a new linkup activity has been created (step 2 of CreateActivityMainScreen). The
 * lists holding the user's activities are told to reload, and the new activity can be opened.
 */
public class CreateBeaconSuccessActivity extends AppCompatActivity implements View.OnClickListener {
    private PojoLinkupActivityResponse details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_beacon_success);
        details = getIntent().getParcelableExtra("linkup_activity_details");

        TextView tvActivityName = findViewById(R.id.tv_activity_name);
        TextView tvCreator = findViewById(R.id.tv_creator);
        if (details != null) {
            tvActivityName.setText(AppUtils.decodeText(details.getActivityName()));
            tvCreator.setText(AppUtils.decodeText(AppUtils.joinNonEmpty(details.getFirstName(), details.getLastName())));
            // getActivityPic is called without a null check, so the details must carry a picture
            // string. An empty string leaves the image the layout already shows.
            if (!details.getActivityPic().isEmpty()) {
                Glide.with(this).load(AppUtils.buildImageUri(details.getActivityPic()))
                        .placeholder(R.drawable.placeholder2).into((android.widget.ImageView) findViewById(R.id.iv_activity_pic));
            }
            // Posted once per onCreate, with the id of the new linkup inside a LinkupIdHolder;
            // subscribers elsewhere read it from there.
            EventBus.getDefault().post(new LinkupIdHolder(details.getLinkupId()));
        }
        findViewById(R.id.btn_view_activity).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Without details there is no linkup id to fetch, so every button only closes the screen.
        if (view.getId() == R.id.btn_done || details == null) {
            finish();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("linkup_id", String.valueOf(details.getLinkupId()));
        params.put("timezone", AppUtils.getTimeZone());
        // The progress shown here is hidden first thing in both callbacks, before the result is
        // checked.
        AppUtils.showProgress(this);
        ApiClient.getAuthenticatedApi().getActivityDetails(params).enqueue(new Callback<ActivityListResponse2>() {
            @Override
            public void onResponse(Call<ActivityListResponse2> call, Response<ActivityListResponse2> response) {
                AppUtils.hideProgress();
                // A non-200 code, a missing body or an empty data list all show the generic error
                // and keep this screen open, so the user can tap view again.
                if (response.code() != AppConstants.HTTP_OK || response.body() == null || response.body().getData().isEmpty()) {
                    AppUtils.showErrorMessage(CreateBeaconSuccessActivity.this);
                    return;
                }
                Intent intent = new Intent(CreateBeaconSuccessActivity.this, ActivityDetailsActivity.class);
                intent.putExtra("from", "view");
                // Only the first entry of data is used, and it opens with "from" set to view.
                intent.putExtra("details", response.body().getData().get(0));
                startActivity(intent);
                // Finishing after startActivity puts the details screen on top without this
                // confirmation left behind it.
                finish();
            }

            @Override
            public void onFailure(Call<ActivityListResponse2> call, Throwable t) {
                AppUtils.hideProgress();
                AppUtils.showErrorMessage(CreateBeaconSuccessActivity.this);
            }
        });
    }
}
