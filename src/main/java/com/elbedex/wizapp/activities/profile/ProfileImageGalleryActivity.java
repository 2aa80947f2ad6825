/*
 * A ContentItem named open_dialog_for_profile from the event bus records the cell and opens a
 * camera-or-gallery dialog. The picked image's path goes to ImageResizeTask, whose onImageSaved
 * callback uploads the result. A successful upload calls loadImages, which fetches the profile,
 * stores the pictures in AppPreferences and gives them to the adapter. selectedPosition and
 * cameraImageUri carry the state across the external camera or gallery screen, so they are saved
 * in onSaveInstanceState and restored in onCreate.
 */
package com.elbedex.wizapp.activities.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.profile.ProfileGalleryAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ImageUploadResponse;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.ImageResizeTask;
import com.elbedex.wizapp.utils.PermissionHelper;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.io.File;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's photo gallery: six cells in two columns. Tapping a cell picks a picture
 * from the camera or the gallery, which is resized and uploaded for that cell's position; the
 * gallery then reloads from the profile.
 */
public class ProfileImageGalleryActivity extends AppCompatActivity implements View.OnClickListener, ImageResizeTask.ImageSaveListener {

    /**
     * Passed to the adapter as its cell count.
     */
    private static final int GALLERY_CELLS = 6;
    /**
     * Request codes that onActivityResult uses to tell camera and gallery results apart.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_GALLERY = 1;

    private AppPreferences session;
    private ProgressDialog progressDialog;
    private ProfileGalleryAdapter adapter;
    /**
     * The cell the picture is for; it is sent as the photo's position.
     */
    private int selectedPosition = 0;
    /**
     * Set just before the camera starts; a camera result takes its image path from it.
     */
    private Uri cameraImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_image_gallery);
        // Restores what onSaveInstanceState wrote, so a recreated activity still knows the camera
        // file and the target cell when the result arrives.
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
            selectedPosition = savedInstanceState.getInt("selectedPosition");
        }
        session = new AppPreferences(this);
        progressDialog = AppUtils.createProgressDialog(this);
        findViewById(R.id.ibBack).setOnClickListener(this);

        // Square cells: half the screen width each.
        int cellSize = getResources().getDisplayMetrics().widthPixels / 2;
        // Example: a screen 1080 pixels wide gives cells 540 pixels tall; integer division drops
        // an odd pixel, so 1081 also gives 540.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, cellSize);
        RecyclerView recyclerView = findViewById(R.id.rvGallery);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The 2 matches the grid's column count; the pictures from preferences fill the grid
        // before loadImages returns.
        adapter = new ProfileGalleryAdapter(2, GALLERY_CELLS, this, session.getUserMultiplePics(), imageParams);
        recyclerView.setAdapter(adapter);

        // Fresh pictures are fetched on every creation, including recreation.
        loadImages();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved because the camera and gallery screens run in between, and this activity may be
        // recreated before their result comes back.
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImageUri", cameraImageUri);
        outState.putInt("selectedPosition", selectedPosition);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            // Guards against EventBus's exception for a second registration, since onStart can run
            // many times but unregistering happens only in onDestroy.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering only here means cell taps still arrive while the activity is stopped.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The override runs after super.onBackPressed has started finishing, giving the exit and
        // slide-out-right transition.
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBack) {
            onBackPressed();
        }
    }

    /**
     * A cell was tapped: level is its position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        if ("open_dialog_for_profile".equals(event.name)) {
            // Kept so the later upload sends this cell as its position.
            selectedPosition = event.level;
            showPictureOptionsDialog();
        }
    }

    private void showPictureOptionsDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_picture_options, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        ((TextView) view.findViewById(R.id.tvHead)).setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        dialog.setView(view);
        // The camera choice asks for the camera permission first; the gallery choice below asks
        // for none here.
        view.findViewById(R.id.tvcamera).setOnClickListener(v -> {
            dialog.dismiss();
            PermissionHelper.requestCameraPermission(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes to this file; onActivityResult reads it back.
                    cameraImageUri = AppUtils.createImageUri();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    startActivityForResult(intent, REQUEST_CAMERA);
                }

                @Override
                public void onDenied() {
                    PermissionHelper.handlePermissionDenied(ProfileImageGalleryActivity.this);
                }

                @Override
                public void onPermanentlyDenied() {
                    PermissionHelper.handlePermissionDenied(ProfileImageGalleryActivity.this);
                }

                // Errors from the permission request leave the screen as it is.
                @Override
                public void onError() {
                }
            });
        });
        view.findViewById(R.id.tvgallery).setOnClickListener(v -> {
            dialog.dismiss();
            // ACTION_PICK on the external image store returns the chosen image's URI in the result
            // intent.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
        });
        dialog.show();
    }

    /**
     * The chosen picture goes to the resize task, which hands the file to onImageSaved. Cancelled
     * picks change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK end here.
        if (resultCode != Activity.RESULT_OK) return;
        String path = null;
        // A camera result uses the saved URI's path, because the camera wrote to that file.
        if (requestCode == REQUEST_CAMERA && cameraImageUri != null) {
            path = cameraImageUri.getPath();
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            // A gallery result is turned from its URI into a file path; a null path skips the
            // resize.
            path = AppUtils.getPathFromUri(data.getData(), this);
        }
        if (path != null) {
            // The task gets four strings: the source path, the photos directory, "true" and "512";
            // it reports back through onImageSaved.
            new ImageResizeTask(this).execute(path, AppConstants.PHOTOS_DIR, String.valueOf(true), String.valueOf(512));
        }
    }

    @Override
    public void onImageSaved(File file) {
        // A null file means the resize produced nothing.
        if (file == null) {
            AppUtils.showErrorMessage(this);
        } else if (AppUtils.isNetworkAvailable(this)) {
            uploadImage(file);
        } else {
            AppUtils.showNetworkError(this);
        }
    }

    /**
     * Sends user_id, the cell's position and the picture, whose file name travels inside the
     * multipart key after FILENAME_PARAM.
     */
    private void uploadImage(File imageFile) {
        progressDialog.show();
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("user_id", ApiClient.toTextBody(String.valueOf(session.getUserId())));
        // Example: after tapping cell 3, position is sent as the text 3.
        map.put("position", ApiClient.toTextBody(String.valueOf(selectedPosition)));
        map.put("user_multiple_pics" + AppConstants.FILENAME_PARAM + AppUtils.getFileName(imageFile.getAbsolutePath()),
                ApiClient.toImageBody(imageFile));
        ApiClient.getAuthenticatedApi().uploadUserImage(map).enqueue(new Callback<ImageUploadResponse>() {
            @Override
            public void onResponse(Call<ImageUploadResponse> call, Response<ImageUploadResponse> response) {
                progressDialog.dismiss();
                // Any exception while reading the response, such as the null body Retrofit gives
                // for an HTTP error status, shows the generic error message.
                try {
                    if (AppConstants.HTTP_OK == response.body().getStatus()) {
                        // Success reloads the whole gallery from the server rather than adding the
                        // file locally.
                        loadImages();
                    } else {
                        AppUtils.showMessage(ProfileImageGalleryActivity.this, response.body().getMessage());
                    }
                } catch (Exception e) {
                    AppUtils.showErrorMessage(ProfileImageGalleryActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ImageUploadResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showMessage(ProfileImageGalleryActivity.this, getString(R.string.conn_timeout));
            }
        });
    }

    /**
     * Reloads the user's photos from the profile and keeps them in preferences for the profile's
     * own photo pager.
     */
    private void loadImages() {
        ApiClient.getAuthenticatedApi().getMyProfile(new HashMap<>()).enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                try {
                    // A null body here also throws and is caught below.
                    if (AppConstants.HTTP_OK == response.body().getStatus()) {
                        // Stored before the adapter update, so preferences and the grid hold the
                        // same list.
                        session.setUserMultiplePics(response.body().getData().getUser_multiple_pics());
                        adapter.setImages(response.body().getData().getUser_multiple_pics());
                    } else {
                        AppUtils.showMessage(ProfileImageGalleryActivity.this, response.body().getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showErrorMessage(ProfileImageGalleryActivity.this);
                }
            }

            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                // A failed reload leaves the grid with its earlier pictures.
                AppUtils.showMessage(ProfileImageGalleryActivity.this, getString(R.string.conn_timeout));
            }
        });
    }
}
