/*
 * Lets the user create either a community post or a sponsor entry, chosen by the "from" intent
 * extra. The value "community" sends cs_type 1 and requires a location; any other value sends
 * cs_type 2 and hides the location field. A photo from the camera or gallery is resized by
 * ImageResizeTask and handed back through onImageSaved into imageFile. postCommunity then uploads
 * the fields and that file as one multipart request, and closes the screen on success. The
 * location field's adapter fills the shared predictions and suggestions fields from a places
 * lookup, and the item-click listener reads them back; the activity also listens on the default
 * EventBus between onStart and onDestroy.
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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.CommunityEventResponse;
import com.elbedex.wizapp.utils.ImageResizeTask;
import com.elbedex.wizapp.utils.PermissionHelper;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.PlacesAutocompleteClient;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.GeocodeHelper;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateCommunityActivity extends AppCompatActivity implements OnClickListener, ImageResizeTask.ImageSaveListener {

    private ImageButton backButton;
    private SimpleDraweeView groupImage;
    /**
     * Output location handed to the camera intent and read back by case 0 of onActivityResult. It
     * is saved and restored across recreation so a capture that returns to a rebuilt activity
     * still finds its file.
     */
    private Uri cameraImageUri;
    private EditText groupNameInput;
    private EditText descriptionInput;
    /**
     * Image to upload. It first holds the raw camera file and is replaced by the resized file in
     * onImageSaved; while it is null the post carries no image part.
     */
    private File imageFile;
    private Button postButton;
    private AppPreferences sessionManager;
    private ProgressDialog progressDialog;
    /**
     * Value sent as cs_type, set in onCreate: "1" for community, "2" otherwise.
     */
    private String postType;
    private TextView headText;
    private String imagePath;
    /**
     * Holds the "from" extra. Only the exact string "community" turns on location validation and
     * the cs_location part.
     */
    private String sourceType = "";
    /**
     * Raw prediction array from the latest filter run. The adapter's filter publishes it and the
     * item-click listener reads it, so both always refer to the same fetch.
     */
    private JSONArray predictions;
    /**
     * Written by LocationHandler with the geocoded address; stays empty until a geocode message
     * arrives.
     */
    private String address = "";
    private AutoCompleteTextView locationInput;
    private PermissionHelper permissionHelper = new PermissionHelper(CreateCommunityActivity.this);
    /**
     * Backing list for AutoCompleteAdapter. After a filter publishes it holds description strings
     * plus a trailing empty entry, but the item-click listener overwrites it with place_id values.
     */
    private ArrayList<String> suggestions;
    private String placeName = "";
    private String placeAddress = "";
    private String selectedLocation = "";
    private String selectedDescription = "";
    private String previousAddress = "";

    /**
     * Dispatches by view id. Back closes with the slide-down transition, the image opens the
     * picker, and post validates the fields before uploading.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibback:
                finish();
                overridePendingTransition(R.anim.exit, R.anim.slide_bottom);
                break;

            case R.id.sdvgroupimage:
                showImagePickerDialog();
                break;

            case R.id.btnpost:

                // Validation stops at the first empty field: a blank title and a blank description
                // show only the title error. Because input is trimmed, whitespace-only text counts
                // as empty.
                if (groupNameInput.getText().toString().trim().equals("")) {
                    groupNameInput.setError(getString(R.string.strentertile));
                    return;
                } else groupNameInput.setError(null);

                // Location is checked only for community posts, since the field is hidden for
                // sponsors.
                if (sourceType.equals("community")) {
                    if (locationInput.getText().toString().trim().equals("")) {
                        locationInput.setError(getString(R.string.strEnterlocation));
                        return;
                    } else locationInput.setError(null);
                }

                if (descriptionInput.getText().toString().trim().equals("")) {
                    descriptionInput.setError(getString(R.string.strenterDes));
                    return;
                }

                // The upload is sent only when the network check passes; otherwise a toast is
                // shown and nothing is sent.
                if (AppUtils.isNetworkAvailable(this))
                    postCommunity();
                else
                    Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                break;

        }

    }

    /**
     * Builds a map of text/plain parts keyed by server field name and enqueues it asynchronously.
     * The progress dialog shown first is dismissed in both callbacks.
     */
    private void postCommunity() {
        progressDialog.show();

        Map<String, RequestBody> params = new HashMap<>();

        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(sessionManager.getUserId()));
        RequestBody title = RequestBody.create(MediaType.parse("text/plain"), groupNameInput.getText().toString().trim());
        String desc = descriptionInput.getText().toString().trim();
        RequestBody description = RequestBody.create(MediaType.parse("text/plain"), desc);
        RequestBody sType = RequestBody.create(MediaType.parse("text/plain"), postType);

        params.put("user_id", userId);
        params.put("cs_title", title);

        // cs_location is added only for community posts, matching the validation in onClick.
        if (sourceType.equals("community")) {
            String location = locationInput.getText().toString().trim();
            RequestBody locationParam = RequestBody.create(MediaType.parse("text/plain"), location);
            params.put("cs_location", locationParam);
        }

        params.put("cs_description", description);
        params.put("cs_type", sType);
        // A Content-Type entry is also sent as an ordinary text part carrying
        // AppConstants.MULTIPART_TYPE.
        params.put("Content-Type", RequestBody.create(MediaType.parse("text/plain"), AppConstants.MULTIPART_TYPE));

        if (imageFile != null) {
            // the file name is carried in the part key of the multipart upload
            String imgPath = AppUtils.getFileName(imageFile.getAbsolutePath()) + "";
            RequestBody imgBody1 = RequestBody.create(MediaType.parse("image/*"), imageFile);
            // The key closes the name quote and appends a filename attribute. Retrofit's part
            // header therefore reads name="cs_image"; filename="photo.jpg" when
            // AppUtils.getFileName returns photo.jpg.
            params.put("cs_image\"; filename=\"" + imgPath, imgBody1);
        }

        ApiClient.getAuthenticatedApi().postCommunitySponsor(params).enqueue(new Callback<CommunityEventResponse>() {
            @Override
            public void onFailure(Call<CommunityEventResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<CommunityEventResponse> call, Response<CommunityEventResponse> response) {
                // Any exception while handling the reply, such as the null body Retrofit returns
                // for a non-2xx response, ends in the generic toast. The dialog is already
                // dismissed by then.
                try {
                    progressDialog.dismiss();
                    // Success is judged by the status field inside the body, not by the HTTP code.
                    // Only then does the screen close.
                    if (AppConstants.HTTP_OK == response.body().getStatus()) {
                        finish();
                        overridePendingTransition(R.anim.exit, R.anim.slide_bottom);
                    } else
                        Toast.makeText(CreateCommunityActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(CreateCommunityActivity.this, getString(R.string.strsomethingwentwrong), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows a two-option dialog. Each option either starts its capture or pick activity at once
     * or, on API 23+ without the needed permissions, requests them and leaves
     * onRequestPermissionsResult to continue. The dialog is dismissed in every branch.
     */
    void showImagePickerDialog() {
        View view = LayoutInflater.from(CreateCommunityActivity.this).inflate(R.layout.dialog_picture_options, null);
        ((TextView) view.findViewById(R.id.tvHead)).setBackgroundColor(Color.parseColor(sessionManager.getAppColors().getMajorColor()));
        AlertDialog dialog = new AlertDialog.Builder(CreateCommunityActivity.this).create();
        dialog.setView(view);
        view.findViewById(R.id.tvcamera).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // The camera path needs both camera and storage permission, but only CAMERA is
                    // requested from here.
                    if (!PermissionHelper.hasStoragePermission() || !PermissionHelper.hasCameraPermission()) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(CreateCommunityActivity.this, Manifest.permission.CAMERA)) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, AppConstants.STATE_ACTIVE);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, AppConstants.STATE_ACTIVE);
                        }

                    } else {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // A fresh output URI is created for each capture and kept in
                        // cameraImageUri so onActivityResult can find the photo.
                        cameraImageUri = AppUtils.createImageUri();
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                        startActivityForResult(cameraIntent, AppConstants.STATE_NONE);
                    }
                } else {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraImageUri = AppUtils.createImageUri();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    startActivityForResult(cameraIntent, AppConstants.STATE_NONE);
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tvgallery).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!PermissionHelper.hasStoragePermission()) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(CreateCommunityActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppConstants.STATE_PENDING);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppConstants.STATE_PENDING);
                        }
                    } else {
                        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Request code 1 routes the gallery result to case 1 of onActivityResult.
                        startActivityForResult(i, 1);
                    }
                } else {
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, 1);
                }

                dialog.dismiss();
            }

        });
        dialog.show();
    }

    /**
     * Binds views and listeners and creates the progress dialog and preferences. onCreate must
     * call it before anything else touches these fields; the header text takes the stored major
     * app color.
     */
    void init() {
        locationInput = findViewById(R.id.etlocation);
        // The adapter reads the activity's suggestions list, so filter results reach the dropdown
        // through shared fields.
        locationInput.setAdapter(new AutoCompleteAdapter(this, R.layout.autocomplete_list_item));
        groupImage = findViewById(R.id.sdvgroupimage);
        backButton = findViewById(R.id.ibback);
        backButton.setOnClickListener(this);
        groupNameInput = findViewById(R.id.etgroupname);
        descriptionInput = findViewById(R.id.etdescription);
        headText = findViewById(R.id.tvhead);
        postButton = findViewById(R.id.btnpost);
        postButton.setOnClickListener(this);
        groupImage.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.strloading));
        sessionManager = new AppPreferences(this);
        headText.setTextColor(Color.parseColor(sessionManager.getAppColors().getMajorColor()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled capture or pick leaves the current image
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera result: the photo at cameraImageUri is shown at once, then resized in the
                // background with a 512 size argument. onImageSaved later swaps in the resized
                // file.
                case 0:
                    groupImage.setImageURI(cameraImageUri);
                    imageFile = new File(cameraImageUri.getPath());
                    ImageResizeTask imageResizeTask = new ImageResizeTask(CreateCommunityActivity.this);
                    imageResizeTask.execute(imageFile.getAbsolutePath(), AppConstants.PHOTOS_DIR, String.valueOf(true), String.valueOf(512));
                    break;

                case 1:
                    try {
                        // Resolves the picked content URI to a file path through the MediaStore
                        // DATA column. Any failure, including a null intent or cursor, ends in the
                        // error toast.
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        CursorLoader cursorLoader = new CursorLoader(CreateCommunityActivity.this,
                                selectedImage, filePathColumn, null, null, null);
                        Cursor cursor = cursorLoader.loadInBackground();
                        try {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            imagePath = cursor.getString(column_index);
                        } finally {
                            // The cursor is closed even when reading the column throws.
                            cursor.close();
                        }
                        ImageResizeTask imageResizeTask1 = new ImageResizeTask(CreateCommunityActivity.this);
                        // Gallery images are resized with a 256 size argument. imageFile changes
                        // only when onImageSaved delivers the result.
                        imageResizeTask1.execute(imagePath, AppConstants.PHOTOS_DIR, String.valueOf(true), String.valueOf(256));
                    } catch (Exception e) {
                        Toast toast = Toast.makeText(CreateCommunityActivity.this, getString(R.string.strsomethingwentwrong), Toast.LENGTH_LONG);
                        toast.show();
                    }
                    break;

            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit, R.anim.slide_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_community);
        init();
        // Restores the pending camera URI before anything reads it.
        if (savedInstanceState != null)
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");

        Bundle bundle = getIntent().getExtras();
        // Callers must pass a "from" extra; without an extras bundle or that key this line throws.
        sourceType = bundle.getString("from");

        // Any value other than "community" is treated as a sponsor: cs_type 2, the Add button
        // text, the sponsor image and title, and no location field.
        if (sourceType.equals("community")) {
            postType = "1";
            groupImage.setImageURI(Uri.parse("res:/" + R.drawable.camera1));
        } else {
            postType = "2";
            postButton.setText(getString(R.string.stradd));
            groupImage.setImageURI(Uri.parse("res:/" + R.drawable.sponsor_camera));
            headText.setText(getString(R.string.straddsponsor));
            locationInput.setVisibility(View.GONE);
        }

        // When a suggestion is picked, it stores the chosen text, hides the keyboard and rebuilds
        // suggestions from the place_id values in predictions. It then starts a geocode whose
        // result LocationHandler writes into address.
        locationInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String str = (String) adapterView.getItemAtPosition(i);

                selectedLocation = str;

                RelativeLayout layout = findViewById(R.id.rlmain);

                // A null input service or window token is swallowed so the selection still goes
                // through.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(layout.getWindowToken(), 0);
                } catch (NullPointerException e) {

                }

                // Rows without a place_id are skipped with a stack trace, so suggestions can end
                // up shorter than predictions.
                suggestions = new ArrayList<String>(predictions.length());

                for (int j = 0; j < predictions.length(); j++) {
                    try {
                        suggestions.add(predictions.getJSONObject(j).getString("place_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                GeocodeHelper geocodeHelper = new GeocodeHelper();
                geocodeHelper.getAddressFromLocation(str, getApplicationContext(), new LocationHandler());
            }
        });

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera URI so a result that arrives after recreation still finds its file.
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    @Override
    public void onDestroy() {
        // Unregisters here, pairing with the registration in onStart.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. A ContentItem named "recreate" rebuilds the activity; other
     * names are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem item) {
        if (item.name.equals("recreate"))
            recreate();
    }

    /**
     * Resumes the action that asked for permission, keyed by request code. Code 1 resumes the
     * gallery pick and code 2 the camera after a camera grant, asking for storage with code 3 if
     * it is still missing. Code 3 starts the camera after a storage grant. Each branch checks the
     * current permission state rather than grantResults.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (!PermissionHelper.hasStoragePermission()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.allowexternalstorage), Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, 1);
                }
                break;
            case 2:
                if (!PermissionHelper.hasCameraPermission()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.allowcamera), Toast.LENGTH_SHORT).show();
                } else if (PermissionHelper.hasStoragePermission()) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraImageUri = AppUtils.createImageUri();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    startActivityForResult(cameraIntent, 0);
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(CreateCommunityActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    }
                }
                break;
            case 3:
                if (!PermissionHelper.hasStoragePermission()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.allowexternalstorage), Toast.LENGTH_SHORT).show();
                } else {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraImageUri = AppUtils.createImageUri();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    startActivityForResult(cameraIntent, 0);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check prevents a second registration, which EventBus rejects, when
        // onStart runs again before onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Callback from ImageResizeTask. A null file leaves the previous image and preview in place;
     * otherwise the resized file becomes the upload.
     */
    @Override
    public void onImageSaved(File savedfile) {
        if (savedfile != null) {
            imageFile = savedfile;
            groupImage.setImageURI(Uri.fromFile(savedfile));
        }
    }

    /**
     * Its data lives in the activity's suggestions field rather than in ArrayAdapter's own list.
     * Its filter fetches predictions for the typed text.
     */
    class AutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

        PlacesAutocompleteClient placesApi = new PlacesAutocompleteClient();

        int layoutResId;
        Context context;

        public AutoCompleteAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
            this.context = context;
            this.layoutResId = layoutResId;
        }

        /**
         * Reads suggestions directly, so a clicked item is the description string at that index.
         */
        @Override
        public String getItem(int i) {
            return suggestions.get(i);
        }

        @Override
        public int getCount() {
            return suggestions.size();
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null) {

                        JSONArray fetched = placesApi.fetchPredictions(constraint.toString());
                        ArrayList<String> results = new ArrayList<String>(fetched.length());

                        for (int i = 0; i < fetched.length(); i++) {
                            try {
                                // Entries without a description are skipped with a stack trace.
                                results.add(fetched.getJSONObject(i).getString("description"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // A trailing empty entry is always appended, so count is at least 1 for
                        // any non-null constraint. Three predictions give count 4, and getView
                        // leaves that last row without text.
                        results.add("");

                        // Assign the data to the FilterResults
                        filterResults.values = new Object[]{fetched, results};
                        filterResults.count = results.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    if (filterResults != null && filterResults.count > 0) {
                        Object[] values = (Object[]) filterResults.values;
                        predictions = (JSONArray) values[0];
                        suggestions = (ArrayList<String>) values[1];
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }

        /**
         * Inflates a fresh row for each position. The text is set on every row except the last,
         * which is the appended empty entry.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;

            if (position != suggestions.size() - 1) {
                view = inflater.inflate(R.layout.autocomplete_list_item, null);
            } else {
                view = inflater.inflate(R.layout.autocomplete_list_item, null);
            }

            if (position != suggestions.size() - 1) {
                TextView autoCompleteTextView = view
                        .findViewById(R.id.autocompleteText);
                autoCompleteTextView.setText(suggestions.get(position));
            }
            return view;
        }

    }

    /**
     * Receives the geocoder's message. what 1 carries an "address" string whose first two
     * newline-separated lines are joined with a comma, so "12 Main St\nSpringfield" becomes "12
     * Main St,Springfield". Any other what sets address to null.
     */
    private class LocationHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String address = null;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    address = bundle.getString("address");
                    String[] addressSplit = address.split("\n");
                    address = addressSplit[0] + "," + addressSplit[1];
                    break;
            }
            CreateCommunityActivity.this.address = address;
        }
    }
}
