/*
 * Collects the optional community settings and creates the community in one or two server calls.
 * With a picked cover it first uploads the file and passes the first returned image name to the
 * create call; without one it creates at once with no image. The create button stays disabled and
 * a progress dialog stays up for the whole chain. Every failure path goes through onCreateFailed,
 * which undoes both. A Mixpanel timer started in onCreate is closed by tracking "Group Created" on
 * success.
 */
package com.elbedex.wizapp.activities.group;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.models.ImageList;
import com.elbedex.wizapp.utils.FileUtils;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.File;
import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Step 2 of CreateGroupActivity: the optional details of the new community (description, cover,
 * joining, location visibility, size), then creates it. The result goes back to
 * CreateGroupActivity as "group_details" and "group_invitation_link".
 */
public class CreateGroupOptionalActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int PICK_COVER_REQUEST_CODE = 1;
    /**
     * The seek bar counts from zero, so the member count is always MIN_MEMBERS plus its progress:
     * progress 0 gives 5 and progress 20 gives 25. The label, its listener and the value sent in
     * createGroup all use this sum.
     */
    private static final int MIN_MEMBERS = 5;

    private AppCompatEditText descriptionEdit;
    private AppCompatImageView coverImage;
    private SwitchCompat automaticSwitch, locationSwitch;
    private AppCompatSeekBar membersSeekBar;
    private AppCompatTextView membersCountText;
    private AppCompatButton createButton;
    private File coverFile;
    private MixpanelAPI mixpanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_optional);
        mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
        // timeEvent starts a Mixpanel timer for "Group Created", so the event tracked after a
        // successful create carries the time since this screen opened.
        mixpanel.timeEvent("Group Created");

        descriptionEdit = findViewById(R.id.et_description);
        coverImage = findViewById(R.id.iv_cover);
        automaticSwitch = findViewById(R.id.switch_automatically);
        locationSwitch = findViewById(R.id.switch_location);
        membersSeekBar = findViewById(R.id.seek_members);
        membersCountText = findViewById(R.id.tv_members_count);
        createButton = findViewById(R.id.btn_create);

        ((AppCompatTextView) findViewById(R.id.tv_group_name)).setText(getIntent().getStringExtra("group_name"));
        membersCountText.setText(AppUtils.formatCount(this, MIN_MEMBERS + membersSeekBar.getProgress()));
        membersSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                membersCountText.setText(AppUtils.formatCount(CreateGroupOptionalActivity.this, MIN_MEMBERS + progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_cover).setOnClickListener(this);
        createButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.rl_cover) {
            // The gallery picker answers in onActivityResult under PICK_COVER_REQUEST_CODE.
            startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_COVER_REQUEST_CODE);
        } else if (id == R.id.btn_create) {
            if (!AppUtils.isNetworkAvailable(this)) {
                AppUtils.showMessage(this, getString(R.string.networknotavail));
                return;
            }
            // Disabling the button before the first request keeps a second tap from creating the
            // community twice. onCreateFailed enables it again, and success finishes the screen.
            createButton.setEnabled(false);
            AppUtils.showProgress(this);
            // A picked cover needs an upload first. With no cover, the empty image name makes
            // createGroup leave the group_image field out.
            if (coverFile != null) uploadCoverThenCreate();
            else createGroup("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a Uri, keeps any earlier cover and preview.
        if (requestCode == PICK_COVER_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The preview uses the Uri directly, while the upload uses coverFile. If
            // FileUtils.getFile yields null, the preview still shows but create goes ahead without
            // uploading a cover.
            coverFile = FileUtils.getFile(this, uri);
            coverImage.setImageURI(uri);
        }
    }

    private void uploadCoverThenCreate() {
        HashMap<String, RequestBody> params = new HashMap<>();
        // The map key is the field name, then the AppConstants.FILENAME_PARAM separator, then the
        // file's own name, so one entry carries both the part name and the file name.
        params.put("group_image" + AppConstants.FILENAME_PARAM + AppUtils.getFileName(coverFile.getAbsolutePath()), ApiClient.toImageBody(coverFile));
        ApiClient.getAuthenticatedApi().uploadActivityImage(params).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                if (response.code() != AppConstants.HTTP_OK || response.body() == null) {
                    onCreateFailed();
                    return;
                }
                // Only the first uploaded image name is used. An empty list still creates the
                // community, just without a cover.
                ImageList images = response.body().toResponseModel(ImageList.class);
                // The progress stays up across this step; it is hidden only once createGroup gets
                // its answer.
                createGroup(images.getImages().isEmpty() ? "" : images.getImages().get(0));
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                onCreateFailed();
            }
        });
    }

    /**
     * The fields of step 1 come as extras under the names CreateGroupActivity gives them; they go
     * out under the group's field names (as EditGroupActivity sends them).
     */
    private void createGroup(String image) {
        Intent intent = getIntent();
        HashMap<String, String> params = new HashMap<>();
        // Missing ids fall back to 0 and are sent as "0".
        params.put("group_activity_id", String.valueOf(intent.getIntExtra("activity_id", 0)));
        params.put("major_category_id", String.valueOf(intent.getIntExtra("major_category_id", 0)));
        // Name and description are encoded with AppUtils.encodeText here. The success and detail
        // screens decode them with decodeText when showing them.
        params.put("group_name", AppUtils.encodeText(intent.getStringExtra("group_name")));
        params.put("group_description", AppUtils.encodeText(descriptionEdit.getText().toString().trim()));
        params.put("timezone", AppUtils.getTimeZone());
        // The location, online and repeat extras are optional: an absent extra leaves its field
        // out of the request.
        putIfPresent(params, "group_lat", intent.getStringExtra("latitude"));
        putIfPresent(params, "group_long", intent.getStringExtra("longitude"));
        putIfPresent(params, "group_location", intent.getStringExtra("location"));
        putIfPresent(params, "group_country", intent.getStringExtra("country"));
        putIfPresent(params, "group_country_code", intent.getStringExtra("country_code"));
        putIfPresent(params, "group_location_later", intent.getStringExtra("location_later"));
        putIfPresent(params, "group_online_type", intent.getStringExtra("online_type"));
        putIfPresent(params, "group_online_link", intent.getStringExtra("online_link"));
        putIfPresent(params, "group_repeat_type", intent.getStringExtra("repeat_type"));
        putIfPresent(params, "group_repeat_activity", intent.getStringExtra("repeat_values"));
        // Each switch is sent as "1" when on and "0" when off.
        params.put("group_join_type", automaticSwitch.isChecked() ? "1" : "0");
        params.put("group_show_location", locationSwitch.isChecked() ? "1" : "0");
        params.put("group_members_count", String.valueOf(MIN_MEMBERS + membersSeekBar.getProgress()));
        if (!image.isEmpty()) params.put("group_image", image);

        ApiClient.getAuthenticatedApi().createGroupActivity(params).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                if (response.code() != AppConstants.HTTP_OK || response.body() == null) {
                    onCreateFailed();
                    return;
                }
                // Progress is hidden only after the status check, because on the other path
                // onCreateFailed hides it itself.
                AppUtils.hideProgress();
                ActivityGroupDetailDataModel group = response.body().toResponseModel(ActivityGroupDetailDataModel.class);
                // The same body is read a second time as a plain JsonObject, to take
                // group_invitation_link straight from the response data.
                JsonElement link = response.body().toResponseModel(JsonObject.class).get("group_invitation_link");
                try {
                    // A Mixpanel failure is printed and does not stop the result from going back.
                    mixpanel.track("Group Created");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent result = new Intent();
                result.putExtra("group_details", group);
                // A missing or JSON-null link becomes an empty string, so the extra is never null;
                // CreateGroupSuccessActivity treats an empty link as no link and hides its share
                // button.
                result.putExtra("group_invitation_link", link == null || link.isJsonNull() ? "" : link.getAsString());
                setResult(RESULT_OK, result);
                finish();
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                onCreateFailed();
            }
        });
    }

    private static void putIfPresent(HashMap<String, String> params, String key, String value) {
        // A null value is skipped, so the field is not sent at all rather than sent empty.
        if (value != null) params.put(key, value);
    }

    /**
     * The single exit for every failure of the upload or the create. It hides the progress,
     * enables the button again and shows the generic error, and leaves the entered values in place
     * for another try.
     */
    private void onCreateFailed() {
        AppUtils.hideProgress();
        createButton.setEnabled(true);
        AppUtils.showErrorMessage(this);
    }
}
