/*
 * Shows a form for creating a donation or, when the "from" extra is "view", for showing an
 * existing donation passed as JSON in the "data" extra and updating it. init wires the views. In
 * view mode it fills the form through loadDonation, and it locks the fields when the signed-in
 * user id differs from the "userId" extra. A picture comes from the camera or the gallery through
 * a dialog: permission results return to onRequestPermissionsResult, picked images return to
 * onActivityResult, and the chosen file ends up in imageFile. Tapping the add view checks the
 * three text fields, then submitDonation sends them as a multipart map and closes the screen after
 * posting an event on success.
 */
package com.elbedex.wizapp.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.Donation;
import com.elbedex.wizapp.models.ApiStatusResponse;
import com.elbedex.wizapp.utils.ImageResizeTask;
import com.elbedex.wizapp.utils.PermissionHelper;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the donate button, image, add and cancel views, and as the
 * ImageSaveListener that receives the resized gallery image from ImageResizeTask.
 */
public class AddDonationsActivity extends AppCompatActivity implements View.OnClickListener, ImageResizeTask.ImageSaveListener {


    EditText titleInput,fundInput,descriptionInput;
    TextView addView,cancelView,titleView;
    /**
     * Output target handed to the camera; it is saved in onSaveInstanceState so case 0 of
     * onActivityResult can still read it if the activity is recreated while the camera is open.
     */
    private Uri imageUri;
    /**
     * Stays null until a picture is chosen; only a non-null file adds an image part, so an update
     * without a new picture sends text parts only.
     */
    private File imageFile;
    SimpleDraweeView imageView;
    Button donateButton;
    private AppPreferences session;
    private ProgressDialog progressDialog;
    /**
     * Set only by loadDonation in view mode; submitDonation reads its id when updating.
     */
    Donation donation;
    Call<ApiStatusResponse> call;
    /**
     * Taken from the "from" extra; "view" switches the form to show/edit mode and makes the add
     * view send an update instead of a create.
     */
    private String origin = "";
    /**
     * Compared with the session user id in init to decide whether the viewer may edit.
     */
    int userId =0;
    private PermissionHelper permissions = new PermissionHelper(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_donations);
        // Only the camera URI is restored here; it must be in place before the camera result is
        // delivered.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        // init calls findViewById, so it has to run after setContentView.
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Called only from init in view mode, after the views are found; the "data" extra must hold
     * JSON that Gson can map onto Donation.
     */
    void loadDonation(){
        Gson gson = new Gson();
        String donationData = getIntent().getStringExtra("data");
        donation = gson.fromJson(donationData, Donation.class);
        // The image address is built by appending the stored image name and a fixed suffix to a
        // base path.
        imageView.setImageURI(Uri.parse("https://media.example/uploads/" + donation.getDonation_image() + "&w=100&h=100"));
        titleInput.setText(donation.getDonation_title());
        fundInput.setText(donation.getDonation_fund_needed());
        descriptionInput.setText(donation.getDonation_description());
        titleView.setText(donation.getDonation_title());
    }

    // type 1 creates a new donation, any other value updates the loaded one
    void submitDonation(int type){
        // With no network a toast is shown and nothing is sent or displayed as loading.
        if (AppUtils.isNetworkAvailable(this)) {
            progressDialog.show();
            // Keys are multipart part names and values are request bodies built by ApiClient.
            HashMap map = new HashMap<>();
            // A create sends the session user as owner; an update sends the loaded donation's id,
            // so any type other than 1 needs loadDonation to have run.
            if(type ==1) {
                map.put("donation_user_id", ApiClient.toTextBody(session.getUserId() + ""));
            }
            else {
                map.put("donation_id", ApiClient.toTextBody(donation.getDonation_id() + ""));
            }
          // Each field is trimmed, passed through AppUtils.encodeText, and the description is
          // trimmed again after encoding.
          String desc =  AppUtils.encodeText(descriptionInput.getText().toString().trim()).trim();
            map.put("donation_title", ApiClient.toTextBody(AppUtils.encodeText(titleInput.getText().toString().trim())));
            map.put("donation_description", ApiClient.toTextBody(desc));
            map.put("donation_fund_needed", ApiClient.toTextBody(AppUtils.encodeText(fundInput.getText().toString().trim())));
            map.put("Content-Type", ApiClient.toTextBody(AppConstants.MULTIPART_TYPE));
            if (imageFile != null) {
                // The image key joins the part name, AppConstants.FILENAME_PARAM and the file name
                // returned by AppUtils.getFileName.
                map.put("donation_image" + AppConstants.FILENAME_PARAM + AppUtils.getFileName(imageFile.getAbsolutePath()), ApiClient.toImageBody(imageFile));
            }
            // The call is kept in a field; which endpoint is used follows the same type test as
            // the id part above.
            if(type == 1)
            call = ApiClient.getAuthenticatedApi().postCreateDonation(map);
            else
                call = ApiClient.getAuthenticatedApi().postUpdateDonation(map);
            // Runs asynchronously; Retrofit on Android delivers these callbacks on the main
            // thread, so views and toasts can be touched directly.
            call.enqueue(new Callback<ApiStatusResponse>() {
                @Override
                public void onResponse(Call<ApiStatusResponse> call, Response<ApiStatusResponse> response) {
                    try {
                        // Dismissed first so the loading dialog closes for every response,
                        // including one without a body.
                        progressDialog.dismiss();
                        // Retrofit leaves the body null for non-2xx replies or an empty body,
                        // which gets the generic error message.
                        if (response.body() == null) {
                            Toast.makeText(getApplicationContext(), getString(R.string.strsomethingwentwrong), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int status = response.body().getStatus();
                        // Success is judged by the status field inside the body, not by the HTTP
                        // code; any other status shows the server's message.
                        if (AppConstants.HTTP_OK == status) {
                            // Subscribers listening for this item can refresh their donation list;
                            // it is posted before the screen closes.
                            EventBus.getDefault().post(new ContentItem("updatedonationlist"));
                            finish();
                            // Hides the soft keyboard if it is showing, using the window token of
                            // the focused view.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.isAcceptingText()) {
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                            }
                            overridePendingTransition(R.anim.exit, R.anim.slide_bottom);
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ignored) {

                    }


                }

                @Override
                public void onFailure(Call<ApiStatusResponse> call, Throwable e) {
                   // Any transport failure ends up here and is reported with the connection
                   // timeout text.
                   progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            Toast.makeText(this,getString(R.string.networknotavail),Toast.LENGTH_SHORT).show();
        }
    }

    void init(){
        session = new AppPreferences(this);
        // The launching intent must carry extras; origin is compared with equals below, so "from"
        // must be present.
        userId = getIntent().getExtras().getInt("userId");
        origin = getIntent().getExtras().getString("from");
        titleView = findViewById(R.id.tvtitle);
        imageView = findViewById(R.id.sdvimage);
        donateButton = findViewById(R.id.btndonatenow);
        donateButton.setOnClickListener(this);
        titleInput = findViewById(R.id.ettitle);
        fundInput = findViewById(R.id.etfundneeded);
        descriptionInput = findViewById(R.id.etdescription);
        addView = findViewById(R.id.tvadd);
        cancelView = findViewById(R.id.tvcancel);
        addView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        imageView.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a request is in flight.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.strloading));
        // Owners keep editable fields and see a done label; other users lose the add view and get
        // fields that cannot be focused, clicked or show a cursor, and the image no longer opens
        // the picture dialog.
        if(origin.equals("view")){
            cancelView.setText(getString(R.string.strback));
            if(session.getUserId() == userId){
                addView.setText(getString(R.string.btndone));
            }

            else {
                addView.setVisibility(View.GONE);
                imageView.setClickable(false);
                titleInput.setClickable(false);
                titleInput.setFocusable(false);
                fundInput.setFocusable(false);
                descriptionInput.setFocusable(false);

                titleInput.setCursorVisible(false);
                fundInput.setCursorVisible(false);
                descriptionInput.setCursorVisible(false);

                fundInput.setClickable(false);
                descriptionInput.setClickable(false);

            }

            // Runs for owners and other viewers alike, filling the form from the passed donation.
            loadDonation();
        }



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled camera or gallery leaves the previous
        // image in place.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                // Camera result: the photo was written to imageUri, and the file is built from
                // that URI's path and used without resizing.
                case 0:
                    imageView.setImageURI(imageUri);
                    imageFile = new File(imageUri.getPath());
                    break;
                // Gallery result: the picked content URI is resolved to a file path through the
                // DATA column, and the path is handed to ImageResizeTask, which reports back
                // through onImageSaved.
                case 1:
                    try {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // This local shadows the field, so the camera URI held in the field is
                        // left unchanged.
                        Uri imageUri = data.getData();
                        CursorLoader cursorLoader = new CursorLoader(this, imageUri, filePathColumn, null, null, null);
                        // Called directly, loadInBackground runs the query on the calling thread.
                        Cursor cursor = cursorLoader.loadInBackground();
                        try {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        new ImageResizeTask(this).execute(cursor.getString(column_index), AppConstants.PHOTOS_DIR, "true", String.valueOf(256));
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                    } catch (Exception e) {
                        Toast.makeText(this, getString(R.string.strsomethingwentwrong), Toast.LENGTH_LONG).show();
                    }
                    break;

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen with the same exit animation as the cancel view.
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_bottom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens LauncherStripeActivity on top of this screen without finishing it.
            case R.id.btndonatenow:
                Intent intent = new Intent(this, LauncherStripeActivity.class);
               startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;
            case R.id.sdvimage:
                showPictureOptions();
            break;
            // Fields are checked in the order title, fund, description; the first empty one gets
            // an error and the method returns, so only one error shows at a time, and
            // whitespace-only text counts as empty.
            case R.id.tvadd:
                if(titleInput.getText().toString().trim().equals("")){
                    titleInput.setError(getString(R.string.strenterprojecttitle));
                    return;
                }
                 if(fundInput.getText().toString().trim().equals("")){
                    fundInput.setError(getString(R.string.strenterfundsneeded));
                    return;
                }
                if(descriptionInput.getText().toString().trim().equals("")){
                    descriptionInput.setError(getString(R.string.strenterDes));
                    return;
                }
                // View mode sends an update (type 2); any other origin creates a new donation.
                if(origin.equals("view")){
                    submitDonation(2);
                }
                else {
                    submitDonation(1);
                }



                break;
            case R.id.tvcancel:
                // finish does not destroy the activity at once, so the focused view's window token
                // is still available for hiding the keyboard.
                finish();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
               overridePendingTransition(R.anim.exit, R.anim.slide_bottom);
                break;
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are matched by request code alone; grantResults is not read, and the
        // PermissionHelper checks are queried again instead.
        switch (requestCode) {
            // Camera follow-up: with camera granted but storage missing, a storage request is
            // chained under code 3, and its result opens the camera.
            case 2:
                if (!PermissionHelper.hasCameraPermission()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.allowcamera), Toast.LENGTH_SHORT).show();
                } else {
                    if (PermissionHelper.hasStoragePermission()) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        imageUri = AppUtils.createImageUri();
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(cameraIntent, 0);
                    } else {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                        } else {

                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                        }
                    }

                }
                break;
            // Gallery follow-up: opens the picker once storage permission is held.
            case 1:
                if (!PermissionHelper.hasStoragePermission()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.allowexternalstorage), Toast.LENGTH_SHORT).show();
                } else {
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK,   MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galleryIntent, 1);
                }
                break;
            case 3:
                if (!PermissionHelper.hasStoragePermission()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.allowexternalstorage), Toast.LENGTH_SHORT).show();
                } else {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageUri = AppUtils.createImageUri();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(cameraIntent, 0);
                }

                break;
        }

    }

    @Override
    public void onImageSaved(File file) {
        // A null file from the resize task is ignored, keeping any earlier image.
        if (file != null) {
            imageFile = file;
            imageView.setImageURI(Uri.fromFile(file));
        }
    }
    void showPictureOptions(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_picture_options, null);
        TextView tvHead = (TextView) view.findViewById(R.id.tvHead);
        // The header colour comes from the session's app colours; Color.parseColor throws on a
        // string it cannot parse.
        tvHead.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The builder is only used to create the dialog, and the custom view is set on the dialog
        // itself.
        final AlertDialog dialog = builder.create();
        dialog.setView(view);
        view.findViewById(R.id.tvcamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android M permissions are granted at install time, so the camera opens
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The camera path needs both storage and camera; otherwise only CAMERA is
                    // requested here, and storage is requested after its result comes back.
                    if (PermissionHelper.hasStoragePermission() && PermissionHelper.hasCameraPermission()) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        imageUri = AppUtils.createImageUri();
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(cameraIntent, 0);
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(AddDonationsActivity.this, Manifest.permission.CAMERA)) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, AppConstants.STATE_ACTIVE);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, AppConstants.STATE_ACTIVE);
                        }
                    }
                } else {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageUri = AppUtils.createImageUri();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(cameraIntent, 0);
                }
                // The option dialog is dismissed whichever branch ran, including when only a
                // permission request was made.
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tvgallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The gallery path needs storage permission only, requested with
                    // AppConstants.STATE_PENDING as the request code.
                    if (PermissionHelper.hasStoragePermission()) {
                        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(galleryIntent, 1);
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(AddDonationsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppConstants.STATE_PENDING);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppConstants.STATE_PENDING);
                        }
                    }
                } else {
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galleryIntent, 1);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
