/*
 * Collects a new merchandise item's details and photos and posts them as one multipart request.
 * onCreate restores any pending camera URI, builds the views in init and picks a size list for the
 * type passed in the "typename" extra. A "calladdmerchandize" EventBus event names the image slot
 * to fill and opens a camera/gallery dialog. That dialog works through runtime permissions, and
 * both the camera and gallery paths end by placing a MediaAttachment into the shared images list
 * that the thumbnail adapter shows. The post button validates the form, and submitMerchandizeItem
 * sends the fields, the stored size selection and every image, then announces success on the
 * EventBus and closes.
 */
package com.elbedex.wizapp.activities;

import android.Manifest;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.adapters.MerchandizeAdapter;
import com.elbedex.wizapp.adapters.PantSizeAdapter2;
import com.elbedex.wizapp.adapters.ReducedPantSizeAdapter;
import com.elbedex.wizapp.adapters.PantSizeAdapter3;
import com.elbedex.wizapp.models.ApiStatusResponse;
import com.elbedex.wizapp.models.MediaAttachment;
import com.elbedex.wizapp.utils.ImageResizeTask;
import com.elbedex.wizapp.utils.PermissionHelper;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ImageSaveListener so the gallery path, which resizes the picked file first, gets its
 * result back through onImageSaved rather than onActivityResult.
 */
public class AddMerchandizeItemActivity extends AppCompatActivity implements View.OnClickListener, ImageResizeTask.ImageSaveListener {


    ImageButton backButton;
    RecyclerView merchandizeRecycler;
    RecyclerView sizeRecycler;
    MerchandizeAdapter imageAdapter;
    PantSizeAdapter2 pantSizeAdapter;
    LinearLayoutManager merchandizeLayoutManager;
    LinearLayoutManager sizeLayoutManager;
    private ProgressDialog progressDialog;
    private RelativeLayout headerLayout;
    /**
     * Filled from the "typename" extra in init. setupSizeAdapter and openSizeChart compare it
     * lower-cased, and submitMerchandizeItem sends it unchanged as size_type.
     */
    private String typeName = "";
    private EditText nameEdit;
    private EditText serialNumberEdit;
    private EditText shippingWeightEdit;
    private EditText descriptionEdit;
    private EditText priceEdit;
    private EditText quantityEdit;
    /**
     * Slot index taken from the last "calladdmerchandize" event. Both result paths read it: 0
     * replaces the first image or adds one to an empty list, 7 appends, and any other value
     * overwrites that position.
     */
    private int selectedImageIndex = 0;
    /**
     * Target the camera writes into. It is saved in onSaveInstanceState and restored in onCreate,
     * so a recreated activity can still find the captured file when the result arrives.
     */
    private Uri photoUri;
    private MediaAttachment currentImage = new MediaAttachment();
    /**
     * The same list instance is handed to MerchandizeAdapter in init. Both result paths edit it
     * and then pass it to setItems, and submitMerchandizeItem uploads every entry.
     */
    private List<MediaAttachment> images = new ArrayList<>();
    private AppPreferences sessionManager;
    private PermissionHelper permissionUtils;

    public AddMerchandizeItemActivity() {
        super();
        permissionUtils = new PermissionHelper(this);
    }

    /**
     * Picks the size adapter by lower-cased type: hat, shirt and track suit share the reduced
     * adapter, while pant and shoe each get their own. Any other type leaves the size list with no
     * adapter. It must run after init, which sets typeName and finds sizeRecycler.
     */
    private void setupSizeAdapter() {
        switch (typeName.toLowerCase()) {
            case "hat":
            case "shirt":
            case "track suit": {
                ReducedPantSizeAdapter reducedPantSizeAdapter = new ReducedPantSizeAdapter(null, this);
                sizeRecycler.setAdapter(reducedPantSizeAdapter);
                break;
            }
            case "pant": {
                pantSizeAdapter = new PantSizeAdapter2(null, this);
                sizeRecycler.setAdapter(pantSizeAdapter);
                break;
            }
            case "shoe": {
                PantSizeAdapter3 shoeSizeAdapter = new PantSizeAdapter3(null, this);
                sizeRecycler.setAdapter(shoeSizeAdapter);
                break;
            }
            default:
                break;
        }

    }

    /**
     * Opens the chart screen with the image file name for this type in the "image" extra. For
     * example, "Track Suit" lower-cases to "track suit" and opens tracksuitsizechart.png. A type
     * with no case does nothing.
     */
    void openSizeChart() {
        switch (typeName.toLowerCase()) {
            case "pant": {
                Intent intent = new Intent(AddMerchandizeItemActivity.this, UserSizeChartActivity.class);
                intent.putExtra("image", "pant.jpg");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;
            }
            case "shirt": {
                Intent intent = new Intent(AddMerchandizeItemActivity.this, UserSizeChartActivity.class);
                intent.putExtra("image", "shirt.jpg");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;
            }
            case "shoe": {
                Intent intent = new Intent(AddMerchandizeItemActivity.this, UserSizeChartActivity.class);
                intent.putExtra("image", "shoes.jpg");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;
            }
            case "hat": {
                Intent intent = new Intent(AddMerchandizeItemActivity.this, UserSizeChartActivity.class);
                intent.putExtra("image", "hat.png");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;
            }
            case "track suit": {
                Intent intent = new Intent(AddMerchandizeItemActivity.this, UserSizeChartActivity.class);
                intent.putExtra("image", "tracksuitsizechart.png");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;
            }
            default:
                break;
        }

    }

    void submitMerchandizeItem() {
        // The dialog stays up for the whole asynchronous request; each callback branch dismisses
        // it.
        progressDialog.show();

        List<Integer> listSelected = new ArrayList<>();
        // Sizes are read from AppPreferences, not from the size adapters. onClick has already
        // rejected a null list before this runs.
        listSelected = sessionManager.getSelectedSizeList();

        String wearSize = "";
        // Joins the sizes with commas and no spaces; for example, [30, 32, 34] becomes "30,32,34".
        // An empty list yields an empty string.
        for (int i = 0; i < listSelected.size(); i++) {
            if (i == 0) {
                wearSize = wearSize + listSelected.get(i);
            } else {
                wearSize = wearSize + "," + listSelected.get(i);
            }
        }

        Map<String, RequestBody> options = new HashMap<>();

        String name=nameEdit.getText().toString().trim();
        String description=descriptionEdit.getText().toString().trim();

        // Every field goes as a text part keyed by its form name. Name and description are trimmed
        // here, and the other inputs are read through AppUtils.getText.
        options.put("user_id", ApiClient.toTextBody(String.valueOf(sessionManager.getUserId())));
        options.put("name", ApiClient.toTextBody(name));
        options.put("price", ApiClient.toTextBody(AppUtils.getText(priceEdit)));
        options.put("description", ApiClient.toTextBody(description));
        options.put("serial_number", ApiClient.toTextBody(AppUtils.getText(serialNumberEdit)));
        options.put("size_type", ApiClient.toTextBody(typeName));
        options.put("shipping_weight", ApiClient.toTextBody(AppUtils.getText(shippingWeightEdit)));
        options.put("wear_size", ApiClient.toTextBody(wearSize));
        options.put("quantity", ApiClient.toTextBody(AppUtils.getText(quantityEdit)));

        if (images != null && images.size() != 0) {
            for (int i = 0; i < images.size(); i++) {
                String name2 = AppUtils.getFileName(images.get(i).getFile().getAbsolutePath());

                // Each image is its own part keyed by "images", FILENAME_PARAM and the file name
                // joined. Two files with the same name produce one key, so the later one replaces
                // the earlier in the map.
                options.put("images" + AppConstants.FILENAME_PARAM + name2, ApiClient.toImageBody(images.get(i).getFile()));
            }

        }

        // enqueue returns at once. Retrofit on Android delivers these callbacks on the main
        // thread, which is why they can touch the dialog and show toasts directly.
        ApiClient.getAuthenticatedApi().postMerchandizeItem(options).enqueue(new Callback<ApiStatusResponse>() {
            @Override
            public void onFailure(Call<ApiStatusResponse> call, Throwable t) {
                progressDialog.dismiss();
                // Any transport failure, not only a timeout, is reported with the
                // connection-timeout message.
                Toast.makeText(AddMerchandizeItemActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApiStatusResponse> call, Response<ApiStatusResponse> response) {
                // The dialog is dismissed before the body is read, so it still closes if reading
                // the body throws. Any exception in this block, including one from a null body, is
                // caught and reported with a toast.
                try {
                    progressDialog.dismiss();
                    ApiStatusResponse serverResponse = response.body();
                    // Success is judged by the status inside the body compared with HTTP_OK, not
                    // by the HTTP response code. Any other status shows the body's own message.
                    if (serverResponse.getStatus() == AppConstants.HTTP_OK) {
                        // Subscribers elsewhere receive "newmerchandiseadded" before this screen
                        // finishes.
                        EventBus.getDefault().post(new ContentItem("newmerchandiseadded"));
                        Toast.makeText(AddMerchandizeItemActivity.this, getString(R.string.strsuccess), Toast.LENGTH_SHORT).show();
                        finish();
                        // The keyboard is hidden only when one is accepting text and a view has
                        // focus, because the window token comes from the focused view.
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager.isAcceptingText() && AddMerchandizeItemActivity.this.getCurrentFocus() != null) {
                            inputManager.hideSoftInputFromWindow(AddMerchandizeItemActivity.this.getCurrentFocus().getWindowToken(), 0);
                        }
                        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);

                    } else {
                        Toast.makeText(AddMerchandizeItemActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    Toast.makeText(AddMerchandizeItemActivity.this, getString(R.string.strsomethingwentwrong), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Binds views and reads the type. getExtras() is not null-checked, so the launching intent
     * must carry a bundle with "typename".
     */
    void init() {
        progressDialog = AppUtils.createProgressDialog(this);
        headerLayout = findViewById(R.id.rltop);
        typeName = getIntent().getExtras().getString("typename");
        nameEdit = findViewById(R.id.etitemname);
        serialNumberEdit = findViewById(R.id.etserialnumber);
        shippingWeightEdit = findViewById(R.id.etshippingweight);
        descriptionEdit = findViewById(R.id.etdescription);
        priceEdit = findViewById(R.id.etprice);
        TextView sizetextView = findViewById(R.id.tvsize);
        TextView sizeChartTextView = findViewById(R.id.tvchart);
        quantityEdit = findViewById(R.id.etquantity);


        sizeChartTextView.setOnClickListener(this);

        findViewById(R.id.btnpost).setOnClickListener(this);
        // The label is the raw type name followed by the size string resource.
        sizetextView.setText(typeName + getString(R.string.strsize));


        merchandizeRecycler = (RecyclerView) findViewById(R.id.merchandizehorizontalrecycler);
        sizeRecycler = (RecyclerView) findViewById(R.id.recyclersize);
        merchandizeLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        sizeLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        merchandizeRecycler.setItemAnimator(new DefaultItemAnimator());
        merchandizeRecycler.setLayoutManager(merchandizeLayoutManager);
        // The adapter gets the images list itself rather than a copy, so later edits show once
        // setItems is called.
        imageAdapter = new MerchandizeAdapter(images, this);
        merchandizeRecycler.setAdapter(imageAdapter);

        sizeRecycler.setItemAnimator(new DefaultItemAnimator());
        sizeRecycler.setLayoutManager(sizeLayoutManager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                // photoUri is null only if no capture URI was created or restored; in that case
                // the result is ignored.
                if (photoUri != null) {
                    // The file location is taken from the URI's path.
                    File file = new File(photoUri.getPath());
                    currentImage = new MediaAttachment();
                    currentImage.setFile(file);
                    currentImage.setUri(photoUri);
                    // Same placement rule as onImageSaved. For example, index 2 with three images
                    // already present replaces the third image.
                    if (selectedImageIndex == 0) {
                        if (images != null && images.size() != 0) {
                            images.set(selectedImageIndex, currentImage);
                        } else {
                            images.add(currentImage);
                        }
                    } else if (selectedImageIndex == 7) {
                        images.add(currentImage);
                    } else {
                        images.set(selectedImageIndex, currentImage);
                    }
                    imageAdapter.setItems(images);
                }
                break;
            case 1:
                try {
                    // The picked content URI is resolved to a file path through the MediaStore
                    // DATA column. loadInBackground is called directly, so the query runs on the
                    // main thread.
                    Uri selectedImage = data.getData();

                    String[] filePath = {MediaStore.Images.Media.DATA};
                    CursorLoader cursorLoader = new CursorLoader(this, selectedImage, filePath, null, null, null);
                    Cursor cursor = cursorLoader.loadInBackground();


                    String picturePath;
                    try {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        picturePath = cursor.getString(column_index);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    // Passes the path, the photos directory, the string "true" and 512 to
                    // ImageResizeTask. The finished file comes back through onImageSaved, not
                    // here.
                    new ImageResizeTask(this).execute(
                            picturePath,
                            AppConstants.PHOTOS_DIR,
                            String.valueOf(true),
                            String.valueOf(512)
                    );

                } catch (Exception exception) {
                    // A null data intent or an empty cursor throws inside the try and ends here
                    // with a generic toast.
                    Toast.makeText(this, getString(R.string.strsomethingwentwrong), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same exit animation pair as the back button and a successful post.
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);

    }

    @Override
    public void onClick(View v) {
        InputMethodManager inputManager;
        switch (v.getId()) {
            case R.id.ibback:
                finish();
                inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager.isAcceptingText()) {
                    inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
                }
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
                break;
            case R.id.tvchart:
                openSizeChart();
                break;


            // Checks run in order and stop at the first failure: name, price, stored size
            // selection, at least one image, then quantity. The item is submitted only when a
            // network is available.
            case R.id.btnpost:
                if (nameEdit.getText().toString().trim().equals("")) {
                    nameEdit.setError(getString(R.string.strenteritemname));
                    return;
                }
                nameEdit.setError(null);

                if (priceEdit.getText().toString().trim().equals("")) {
                    priceEdit.setError(getString(R.string.strenterprice));
                    return;
                }
                priceEdit.setError(null);

                // Only a null list blocks posting. An empty list passes and is sent as an empty
                // wear_size.
                if (sessionManager.getSelectedSizeList() == null) {
                    Toast.makeText(this, getString(R.string.straddavailsize), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (images == null || images.size() == 0) {
                    Toast.makeText(this, getString(R.string.straddsomeImage), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (quantityEdit.getText().toString().trim().equals("")) {
                    quantityEdit.setError(getString(R.string.strquantity));
                    return;
                }
                quantityEdit.setError(null);

                if (AppUtils.isNetworkAvailable(this)) {
                    submitMerchandizeItem();
                } else {
                    Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                }



                break;

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the camera URI is saved. The images list starts empty again after the activity is
        // recreated.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_merchandize_item);
        // Restoring photoUri before anything else lets a camera result delivered after recreation
        // still locate its file.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        sessionManager = new AppPreferences(this);
        backButton = findViewById(R.id.ibback);
        backButton.setOnClickListener(this);
        // init must run before the header colour and setupSizeAdapter, because it finds the header
        // and size views and reads typeName.
        init();
        headerLayout.setBackgroundColor(Color.parseColor(sessionManager.getAppColors().getMajorColor()));
        setupSizeAdapter();
    }

    @Override
    public void onDestroy() {
        // Balances the registration made in onStart.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Runs on the main thread. "calladdmerchandize" carries the target slot in kind and opens the
     * picture dialog. "recreate" rebuilds the activity, which keeps only photoUri.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem contentItem) {
        String eventName = contentItem.name;

        if (eventName.equals("calladdmerchandize")) {
            selectedImageIndex = contentItem.kind;
            showPictureOptions();
        } else if (eventName.equals("recreate")) {
            recreate();
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Resumes the flow after a permission dialog, re-checking through PermissionHelper rather
        // than grantResults. Code 1 opens the gallery, code 2 checks the camera and asks for
        // storage under code 3 if it is still missing, and code 3 starts the capture.
        switch (requestCode) {
            case 1:
                if (PermissionHelper.hasStoragePermission()) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.allowexternalstorage), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (PermissionHelper.hasCameraPermission()) {
                    if (PermissionHelper.hasStoragePermission()) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        photoUri = AppUtils.createImageUri();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(intent, 0);
                    } else {
                        // Both branches make the same request, so the rationale answer does not
                        // change what happens.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(AddMerchandizeItemActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.allowcamera), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                if (PermissionHelper.hasStoragePermission()) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A fresh capture URI is stored before launching, so onActivityResult reads
                    // this capture's file.
                    photoUri = AppUtils.createImageUri();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(intent, 0);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.allowexternalstorage), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();


        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onImageSaved(File file) {
        // Called by ImageResizeTask with the resized gallery image; a null file is ignored. For
        // example, index 3 with five images present overwrites the fourth image.
        if (file != null) {
            Uri imageUri = Uri.fromFile(file);
            currentImage = new MediaAttachment();
            currentImage.setFile(file);
            currentImage.setUri(imageUri);
            if (selectedImageIndex == 0) {
                if (images != null && images.size() != 0) {
                    images.set(selectedImageIndex, currentImage);
                } else {
                    images.add(currentImage);
                }
            } else if (selectedImageIndex == 7) {
                images.add(currentImage);
            } else {
                images.set(selectedImageIndex, currentImage);
            }
            imageAdapter.setItems(images);
        }
    }

    /**
     * Shows picture options
     */
    void showPictureOptions() {
        // Each choice dismisses the dialog right after starting either the activity or a
        // permission request.
        final View deleteLayout = LayoutInflater.from(this).inflate(R.layout.dialog_picture_options, null);
        final TextView dialogHead = deleteLayout.findViewById(R.id.tvHead);
        dialogHead.setBackgroundColor(Color.parseColor(sessionManager.getAppColors().getMajorColor()));
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(deleteLayout);

        deleteLayout.findViewById(R.id.tvcamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android 6, permissions are granted at install, so the camera launches
                // without asking.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Capture needs both storage and camera. If either is missing, the camera
                    // permission is requested first, and onRequestPermissionsResult chains the
                    // storage request after it.
                    if (PermissionHelper.hasStoragePermission() && PermissionHelper.hasCameraPermission()) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // A new URI is made for each capture and kept in photoUri for the result
                        // handler.
                        photoUri = AppUtils.createImageUri();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(intent, AppConstants.STATE_NONE);
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(AddMerchandizeItemActivity.this, Manifest.permission.CAMERA)) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, AppConstants.STATE_ACTIVE);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, AppConstants.STATE_ACTIVE);
                        }
                    }
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    photoUri = AppUtils.createImageUri();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(intent, AppConstants.STATE_NONE);
                }
                dialog.dismiss();
            }
        });
        deleteLayout.findViewById(R.id.tvgallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // A missing storage permission is requested with code 1, which
                    // onRequestPermissionsResult turns back into the same gallery pick.
                    if (PermissionHelper.hasStoragePermission()) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 1);
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(AddMerchandizeItemActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
