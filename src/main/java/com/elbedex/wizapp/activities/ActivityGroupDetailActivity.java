/*
 * Shows a group with its posts and lets the user compose a new post from text, a place and an
 * image. The group comes from the intent: as JSON when "from" is "grouplists", or fetched by id in
 * loadGroupDetail for any other value except "groupsinglefeed". Once groupDetail is set, a
 * GroupDetailAdapter is built around the shared feedList, and loadFeeds refills that list in
 * place. Composer actions arrive as EventBus ContentItem events and build up in feedMessage,
 * feedLocation and selectedImageFile. postGroupFeed then sends them as multipart parts and resets
 * them. Camera and gallery images pass through ImageResizeTask, whose onImageSaved callback stores
 * the file and previews it in the adapter.
 */
package com.elbedex.wizapp.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.PlacesHelper;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.GroupDetailAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.models.ApiDataResponse;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.FeedModel;
import com.elbedex.wizapp.models.GroupDetailResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.ImageResizeTask;
import com.elbedex.wizapp.utils.PermissionHelper;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityGroupDetailActivity extends AppCompatActivity implements ImageResizeTask.ImageSaveListener {

    private RecyclerView postRecycler;
    GroupDetailAdapter feedAdapter;
    private SwipyRefreshLayout swipyRefresh;
    private RelativeLayout loadingLayout;
    private TextView emptyFeedText;

    /**
     * The camera's output location. It is set just before the camera is launched and read back in
     * onActivityResult for request code 0.
     */
    private Uri imageUri;
    private String pendingImageName;

    /**
     * The one list object the adapter holds. loadFeeds clears and refills it rather than replacing
     * it, so the adapter's reference stays valid.
     */
    private List<FeedModel> feedList = new ArrayList<>();
    /**
     * Start as empty strings so the trim checks before posting and while building parts never meet
     * null.
     */
    private String feedId = "", feedLocation = "", feedMessage = "";

    private AppPreferences session;
    private ProgressDialog progressDialog;
    /**
     * Created with the activity as a field initializer, before onCreate runs.
     */
    private PermissionHelper permissionHelper = new PermissionHelper(this);

    /**
     * The resized image to attach to the next post. It is null when no image is chosen, and a null
     * value leaves the image part out.
     */
    private File selectedImageFile;

    int pickerMode = 0;
    /**
     * Null until it is parsed from the intent JSON or fetched. loadFeeds and postGroupFeed read
     * its group id, and the refresh listener checks it first.
     */
    private ActivityGroupDetailDataModel groupDetail;
    /**
     * Passed to each adapter built here. loadGroupDetail clears it after its adapter is built.
     */
    private String fromSource = "";

    /**
     * Offers camera or gallery in a dialog whose header uses the major app color. On API 23 and
     * above, a missing permission makes a choice request that permission instead of launching, and
     * the dialog closes either way.
     */
    private void showImagePickerDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_picture_options, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        TextView tvHead = (TextView) view.findViewById(R.id.tvHead);
        tvHead.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        dialog.setView(view);
        view.findViewById(R.id.tvcamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The camera path needs both storage and camera permission. When either one is
                    // missing, only CAMERA is requested here, and onRequestPermissionsResult then
                    // asks for storage if it is still lacking.
                    if (!(PermissionHelper.hasStoragePermission()) || !(PermissionHelper.hasCameraPermission())) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(ActivityGroupDetailActivity.this, Manifest.permission.CAMERA)) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, AppConstants.STATE_ACTIVE);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, AppConstants.STATE_ACTIVE);
                        }
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The URI is kept in a field because the camera returns no path;
                        // onActivityResult reads the photo from it.
                        imageUri = AppUtils.createImageUri();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, AppConstants.STATE_NONE);
                    }
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageUri = AppUtils.createImageUri();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, AppConstants.STATE_NONE);
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tvgallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionHelper.hasStoragePermission()) {
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Request code 1 marks a gallery pick in onActivityResult.
                        startActivityForResult(intent, 1);
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(ActivityGroupDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppConstants.STATE_PENDING);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppConstants.STATE_PENDING);
                        }
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker dialog's results: the camera's photo (in imageUri) or the gallery's pick is
        // resized for the post, and a picked place (code 5) becomes the post's location.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 5) feedLocation = PlacesHelper.getPlace(data).getName();
        else if (requestCode == 0 || requestCode == 1) {
            String path = requestCode == 0 ? imageUri.getPath() : AppUtils.getPathFromUri(data.getData(), this);
            // The resize task receives its arguments as strings, in order: source path, output
            // directory, a boolean flag and a number. The result comes back through onImageSaved.
            new ImageResizeTask(this).execute(path, AppConstants.PHOTOS_DIR, String.valueOf(true), String.valueOf(512));
        }
    }

    /**
     * Only hides the keyboard when an input method is currently accepting text.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // A fragment on the back stack is popped first, so back closes a shown fragment before it
        // leaves the group screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
            this.finish();
            overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);

        init();
        swipyRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Any pull reloads the newest posts when the group is known, and the indicator
                // stops once they arrive. Without a group it stops at once.
                if (groupDetail != null) loadFeeds();
                else swipyRefresh.setRefreshing(false);
            }
        });
        // The "from" extra must be present; its value picks one of the three loading branches
        // below.
        fromSource=getIntent().getExtras().getString("from");

        if(fromSource.equals("grouplists")){


            try {

                Gson gson = new Gson();

                String json = getIntent().getStringExtra("json");
                groupDetail = gson.fromJson(json, ActivityGroupDetailDataModel.class);
                // The adapter shows the group from groupDetail, then the posts of feedList once
                // loaded. A parse failure is swallowed, which leaves no adapter set.
                feedAdapter=new GroupDetailAdapter(feedList, this, session.getUserId(), groupDetail, fromSource, getSupportFragmentManager());
                postRecycler.setAdapter(feedAdapter);
                // Runs after groupDetail is assigned, because the request needs its group id.
                loadFeeds();
                if (!AppUtils.isNetworkAvailable(this)) {
                    AppUtils.showMessage(this, getString(R.string.networknotavail));
                }

            }catch (Exception e){}


        }else if(fromSource.equals("groupsinglefeed")){
            // This branch only stores the feed id; it loads neither a group nor its posts.
            feedId = getIntent().getExtras().getString("feedId");

            if (!AppUtils.isNetworkAvailable(this)) {
                AppUtils.showMessage(this, getString(R.string.networknotavail));
            }

        }else{
            if (AppUtils.isNetworkAvailable(this)) {
                loadGroupDetail();
            } else {
                AppUtils.showMessage(this, getString(R.string.networknotavail));
            }

        }




    }

    /**
     * Fetches the group by the id in the "groupId" extra, then builds the adapter and loads the
     * posts. A missing or non-numeric id leaves 0, and the method returns before any request is
     * made.
     */
    private void loadGroupDetail() {
        loadingLayout.setVisibility(View.VISIBLE);
        int groupId = 0;
        String tempString = getIntent().getExtras().getString("groupId");
        try {
            groupId = Integer.parseInt(tempString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (groupId == 0) return;

        ApiClient.getAuthenticatedApi().getSingleGroupDetail(groupId,session.getUserId()).enqueue(new Callback<GroupDetailResponse>() {
            @Override
            public void onResponse(Call<GroupDetailResponse> call, Response<GroupDetailResponse> response) {
                try {
                    loadingLayout.setVisibility(View.GONE);
                    int status = response.body().getStatus();
                    // The comparison uses the status field in the response body, not the HTTP
                    // status of the call.
                    if (AppConstants.HTTP_OK == status) {
                        groupDetail=response.body().getData();
                        feedAdapter = new GroupDetailAdapter(feedList, ActivityGroupDetailActivity.this, session.getUserId(),
                                groupDetail, fromSource, getSupportFragmentManager());
                        postRecycler.setAdapter(feedAdapter);
                        loadFeeds();
                        // Cleared only after the adapter has been built with the original value.
                        fromSource="";

                    } else {
                        AppUtils.showMessage(ActivityGroupDetailActivity.this, response.body().getMessage());
                    }

                } catch (Exception e) {
                    // Any exception in handling, such as a missing body, is reported as a
                    // connection timeout.
                    AppUtils.showMessage(ActivityGroupDetailActivity.this, getString(R.string.conn_timeout));
                }
            }

            @Override
            public void onFailure(Call<GroupDetailResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                AppUtils.showMessage(ActivityGroupDetailActivity.this, getString(R.string.conn_timeout));
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (!(PermissionHelper.hasStoragePermission())) {
                    AppUtils.showMessage(this, getString(R.string.allowexternalstorage));
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                }
                break;
            case 2:
                if (!(PermissionHelper.hasCameraPermission())) {
                    Toast.makeText(this, getString(R.string.allowcamera), Toast.LENGTH_SHORT).show();
                } else {
                    if ((PermissionHelper.hasStoragePermission())) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        imageUri = AppUtils.createImageUri();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, 0);
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                        }
                    }
                }
                break;
            case 3:
                if (!(PermissionHelper.hasStoragePermission())) {
                    Toast.makeText(this, getString(R.string.allowexternalstorage), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageUri = AppUtils.createImageUri();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check is needed because onStart runs each time the activity returns to view, while
        // unregistering happens only in onDestroy. EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Events are still received while the activity is stopped, until it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem contentItem) {
        switch (contentItem.name) {

            // The event's url field carries the updated group as JSON, which replaces the
            // adapter's group.
            case "updatelistofgroupsbyvalues":
                Gson gson=new Gson();
                feedAdapter.setGroupDetail(gson.fromJson(contentItem.url,ActivityGroupDetailDataModel.class));
                break;


            case "commentcountgroup":
                // end is the post's index and start the new count. For example, end 2 and start 5
                // set the third post's count to "5".
                feedList.get(contentItem.end).setComment_count(String.valueOf(contentItem.start));
                break;
            case "tvpostclicked":
                // A post needs at least a message, a location or an image. Whitespace-only text
                // counts as missing, as it is not sent as a part.
                if(TextUtils.isEmpty(feedMessage.trim()) && TextUtils.isEmpty(feedLocation.trim()) && selectedImageFile == null) {
                    Toast.makeText(this, getString(R.string.writesomepost), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (AppUtils.isNetworkAvailable(this))
                    postGroupFeed();
                else
                    Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                break;
            case "feedmsg":
                // Holds the latest composer text; the url field is reused to carry it.
                feedMessage = contentItem.url;
                break;
            case "rlphotosclicked":
                showImagePickerDialog();
                break;
            case "rlcheckinclicked":
                try {
                    // The place picker's result returns with request code 5, which
                    // onActivityResult turns into the post's location.
                    Intent intent = new PlacesHelper.AutocompleteBuilder().build(this);
                    startActivityForResult(intent, 5);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
                break;
            case "ibcrossclicked":
                // Drops the chosen image so the next post is sent without one.
                selectedImageFile = null;
                imageUri = null;
                pendingImageName = "";
                break;
            case "refreshFeedValue":

                break;
        }
    }

    /**
     * Builds the multipart request. The group id and user id are always sent. The message and
     * location are sent only when non-blank after trimming, and are passed through
     * AppUtils.encodeText. The image is sent only when one is selected.
     */
    private void postGroupFeed() {
        MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN").track("groupFeedPosted");
        progressDialog.show();
        Map<String, RequestBody> partMap = new HashMap<>();
        partMap.put("feed_group_id", ApiClient.toTextBody(String.valueOf(groupDetail.getGroupId())));
        if (!feedMessage.trim().equals("")) partMap.put("feed_message", ApiClient.toTextBody(AppUtils.encodeText(feedMessage.trim())));
        // the part key carries the file name of the uploaded image
        if (selectedImageFile != null) partMap.put("feed_image" + AppConstants.FILENAME_PARAM +AppUtils.getFileName(selectedImageFile.getAbsolutePath()),
                ApiClient.toImageBody(selectedImageFile));
        if (!feedLocation.trim().equals("")) partMap.put("feed_location", ApiClient.toTextBody(AppUtils.encodeText(feedLocation.trim())));
        partMap.put("feed_user_id", ApiClient.toTextBody(String.valueOf(session.getUserId())));
        // The multipart type string is sent as a text part named Content-Type.
        partMap.put("Content-Type", ApiClient.toTextBody(AppConstants.MULTIPART_TYPE));
        ApiClient.getAuthenticatedApi().createGroupFeeds(partMap).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    progressDialog.dismiss();
                    int status = response.body().getStatus();
                    if (AppConstants.HTTP_OK == status) {
                        // On success, the message and all image state are cleared, including the
                        // adapter's preview, so the composer starts empty.
                        feedMessage = "";
                        feedAdapter.setPickedImage(null, 0);
                        pendingImageName = "";
                        imageUri = null;
                        selectedImageFile = null;
                        // Reloads the posts so the new one appears without a manual refresh.
                        loadFeeds();

                        hideKeyboard();
                    } else {
                        AppUtils.showMessage(ActivityGroupDetailActivity.this, response.body().getMessage());
                    }
                } catch (Exception e) {
                    AppUtils.showMessage(ActivityGroupDetailActivity.this, getString(R.string.conn_timeout));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showMessage(ActivityGroupDetailActivity.this, getString(R.string.conn_timeout));
            }
        });
    }

    /** The group's newest posts (the first page), shown below the group. */
    private void loadFeeds() {
        // The indicator stops whether or not data came back. A null body or null data leaves the
        // current list unchanged.
        ApiClient.getAuthenticatedApi().getGroupFeeds(groupDetail.getGroupId(), session.getUserId()).enqueue(new Callback<ApiDataResponse>() {
            @Override
            public void onResponse(Call<ApiDataResponse> call, Response<ApiDataResponse> response) {
                swipyRefresh.setRefreshing(false);
                if (response.body() == null || response.body().getData() == null) return;
                // The list is cleared and refilled rather than replaced, because the adapter holds
                // this same list object.
                feedList.clear();
                feedList.addAll(response.body().getData());
                feedAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ApiDataResponse> call, Throwable t) {
                swipyRefresh.setRefreshing(false);
                AppUtils.showMessage(ActivityGroupDetailActivity.this, getString(R.string.conn_timeout));
            }
        });
    }

    @Override
    public void onImageSaved(File imageFile) {
        // A null file leaves any earlier selection and preview in place.
        if (imageFile != null) {
            selectedImageFile = imageFile;
            feedAdapter.setPickedImage(Uri.fromFile(selectedImageFile), 0);
        }
    }

    /**
     * Runs before onCreate picks a branch. The recycler gets feedAdapter while it is still null,
     * and a real adapter is set later once the group is known. The session is created here, before
     * any branch reads the user id.
     */
    void init() {
        loadingLayout = findViewById(R.id.rl_loading);

        emptyFeedText = findViewById(R.id.tvemptyfeed);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityGroupDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        postRecycler = findViewById(R.id.postrecycler);
        postRecycler.setItemAnimator(new DefaultItemAnimator());
        postRecycler.setNestedScrollingEnabled(true);
        postRecycler.setLayoutManager(layoutManager);
        postRecycler.setAdapter(feedAdapter);
        progressDialog = AppUtils.createProgressDialog(this);
        session = new AppPreferences(this);
        swipyRefresh = findViewById(R.id.swipyrefreshlayout);
        swipyRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.login_btn_color));

    }


}
