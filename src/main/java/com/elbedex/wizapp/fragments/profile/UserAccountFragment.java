/*
 * Shows the account options menu and drives the profile photo flow. The menu holds basic info,
 * photos and, only for users not logged in through social media, change password. Each entry
 * carries its own position code, and taps are dispatched by that code. Choosing photos opens the
 * gallery screen when the user already has pictures, otherwise a camera-or-gallery dialog that
 * asks for runtime permissions on Android M and later. A picked or captured image is resized by
 * ImageResizeTask, whose onImageSaved callback keeps the file and opens a confirm dialog;
 * confirming uploads it through editProfile and writes the returned user data into AppPreferences.
 */
package com.elbedex.wizapp.fragments.profile;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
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
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.profile.ProfileImageGalleryActivity;
import com.elbedex.wizapp.adapters.profile.EditProfileAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.OptionItem;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ImageResizeTask;
import com.elbedex.wizapp.utils.PermissionHelper;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserAccountFragment extends Fragment implements View.OnClickListener, ImageResizeTask.ImageSaveListener {
    private EditProfileAdapter optionsAdapter;
    private RecyclerView recyclerView;
    private AppPreferences session;
    /**
     * Menu entries; the list object lives as long as the fragment, so setupViews clears it before
     * refilling.
     */
    private List<OptionItem> options = new ArrayList<>();
    private PermissionHelper permissionHelper;
    private ProgressDialog progressDialog;
    /**
     * Output location handed to the camera app; the camera result is read from it, so it is also
     * kept in the saved instance state.
     */
    private Uri cameraImageUri;
    private String imagePath;
    /**
     * Resized image produced by ImageResizeTask and sent by uploadProfile; it stays null until a
     * resize finishes.
     */
    private File imageFile;

    /**
     * Restores the camera output URI before inflating, so a camera result delivered after the
     * fragment was recreated can still locate the photo.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (savedInstanceState != null)
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        return inflater.inflate(R.layout.fragment_user_account, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera URI; it is null when no capture was started.
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    private void setupViews(View view) {
        permissionHelper = new PermissionHelper(getActivity());
        session = new AppPreferences(getActivity());
        recyclerView = view.findViewById(R.id.rcvOptions);
        progressDialog = AppUtils.createProgressDialog(getActivity());
        // Clearing first prevents duplicate entries when the view is created again for the same
        // fragment instance.
        options.clear();
        OptionItem item = new OptionItem();
        item.setPosition(0);
        item.setName(getString(R.string.basic_info));
        options.add(item);
        OptionItem item1 = new OptionItem();
        item1.setPosition(1);
        item1.setName(getString(R.string.photos));
        options.add(item1);

        // Password change is offered only to accounts that did not log in through social media, so
        // the list has two or three entries.
        if (!session.isSocialMediaLogin()) {
            OptionItem item2 = new OptionItem();
            item2.setPosition(2);
            item2.setName(getString(R.string.change_password));
            options.add(item2);
        }
        optionsAdapter = new EditProfileAdapter(getActivity(), options);
        recyclerView.setAdapter(optionsAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Dispatch uses each entry's stored position code, so a tap maps to its action by
                // that code rather than by its index in the list.
                switch (options.get(position).getPosition()) {
                    case 0:
                        AppUtils.replaceFragment(getFragmentManager(), new EditProfileFragment(), "",
                                R.id.rlmainlayout, false, true, 1).commit();
                        break;

                    case 1:
                        // With existing pictures the gallery screen opens; with none, or a null
                        // list, the user goes straight to choosing a new photo.
                        if (session.getUserMultiplePics() != null && session.getUserMultiplePics().size() != 0) {
                            Intent imagesIntent = new Intent(getActivity(),
                                    ProfileImageGalleryActivity.class);
                            startActivity(imagesIntent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                        } else {
                            showPictureOptionsDialog();
                        }
                        break;

                    case 2:
                        AppUtils.replaceFragment(getFragmentManager(), new ChangePasswordFragment(), "",
                                R.id.rlmainlayout, false, true, 1).commit();
                        break;
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        view.findViewById(R.id.ibBack).setOnClickListener(this);
    }

    private void showPictureOptionsDialog() {
        if (getActivity() != null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_picture_options, null);
            final AlertDialog pictureOptionsDialog = new AlertDialog.Builder(getActivity()).create();
            ((TextView) view.findViewById(R.id.tvHead)).setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
            pictureOptionsDialog.setView(view);
            view.findViewById(R.id.tvcamera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On Android M and later, capture starts only if both storage and camera
                    // permissions are held; otherwise only the camera permission is requested, and
                    // the result continues in onRequestPermissionsResult. Both rationale branches
                    // make the same request.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasStoragePermission() && PermissionHelper.hasCameraPermission()) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The URI is kept in the field so onActivityResult can build the file
                            // path after the camera returns.
                            cameraImageUri = AppUtils.createImageUri();
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                            startActivityForResult(intent, AppConstants.STATE_NONE);
                        } else {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                    Manifest.permission.CAMERA)) {
                                requestPermissions(new String[]{Manifest.permission.CAMERA},
                                        AppConstants.STATE_ACTIVE);
                            } else {
                                requestPermissions(new String[]{Manifest.permission.CAMERA},
                                        AppConstants.STATE_ACTIVE);
                            }
                        }
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraImageUri = AppUtils.createImageUri();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                        startActivityForResult(intent, AppConstants.STATE_NONE);
                    }
                    // The dialog closes whichever branch ran, including when a permission request
                    // was issued.
                    pictureOptionsDialog.dismiss();
                }
            });

            view.findViewById(R.id.tvgallery).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Gallery picking needs only the storage permission; request code 1 is the
                        // one handled by the gallery case in onActivityResult.
                        if (PermissionHelper.hasStoragePermission()) {
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(photoPickerIntent, 1);
                        } else {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        AppConstants.STATE_PENDING);
                            } else {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        AppConstants.STATE_PENDING);
                            }
                        }
                    } else {
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, 1);
                    }
                    pictureOptionsDialog.dismiss();
                }
            });

            pictureOptionsDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both sources.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    try {
                        Uri selectedImage = data.getData();
                        // The picked content URI is resolved to a file path by querying the DATA
                        // column of the media store.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        CursorLoader loader = new CursorLoader(getActivity(),
                                selectedImage, filePathColumn, null, null, null);
                        Cursor cursor = loader.loadInBackground();
                        try {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            // Only the first row is read; one row is expected for a single picked
                            // image.
                            cursor.moveToFirst();
                            imagePath = cursor.getString(column_index);
                        } finally {
                            // The cursor is closed even when the column lookup throws; that
                            // exception still reaches the outer catch, which ignores it.
                            cursor.close();
                        }
                        // Arguments travel as strings: source path, output directory, a boolean
                        // flag and the number 512. The task reports back through onImageSaved.
                        new ImageResizeTask(this).execute(new String[]{imagePath,
                                AppConstants.PHOTOS_DIR, String.valueOf(true), String.valueOf(512)});
                    } catch (Exception e) {

                    }
                    break;

                case 0:
                    // The camera writes to the URI chosen before capture, so its path is turned
                    // straight into the file to resize.
                    imageFile = new File(cameraImageUri.getPath());
                    new ImageResizeTask(this).execute(new String[]{imageFile.getAbsolutePath(),
                            AppConstants.PHOTOS_DIR, String.valueOf(true), String.valueOf(512)});
                    break;
            }
        }
    }

    /**
     * Asks the user to confirm the resized image. Upload needs a network; "select other" reopens
     * the picker, and cancel just closes.
     */
    private void showUpdateImageDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update_image, null);
        updateDialog = new AlertDialog.Builder(getActivity()).create();
        updateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        ((TextView) view.findViewById(R.id.tvheading)).setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        updateDialog.setView(view);
        // Not cancellable, so it closes only through its own buttons or a successful upload.
        updateDialog.setCancelable(false);

        TextView tvUpdate = view.findViewById(R.id.tvupdate);
        tvUpdate.setText(getString(R.string.upload));
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    uploadProfile();
                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
            }
        });

        view.findViewById(R.id.tvselectother).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPictureOptionsDialog();
                updateDialog.dismiss();
            }
        });

        view.findViewById(R.id.tvcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
            }
        });

        updateDialog.show();
    }

    /**
     * Shared between showUpdateImageDialog and uploadProfile so a successful upload can close the
     * dialog.
     */
    AlertDialog updateDialog;

    /**
     * Sends a multipart edit-profile request containing the user id and, when one exists, the
     * resized image. The progress dialog is shown first and closed by the response or failure
     * callback.
     */
    private void uploadProfile() {
        progressDialog.show();
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("user_id", ApiClient.toTextBody(String.valueOf(session.getUserId())));
        if (imageFile != null) {
            // The part name embeds the file name after FILENAME_PARAM; without an image file only
            // the user id is sent.
            map.put("user_pic" + AppConstants.FILENAME_PARAM + AppUtils.getFileName(imageFile.getAbsolutePath()),
                    ApiClient.toImageBody(imageFile));
        }

        ApiClient.getAuthenticatedApi().editProfile(map).enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                try {
                    progressDialog.dismiss();
                    // A body status other than HTTP_OK shows the server message; a missing body
                    // throws and shows the timeout snackbar instead.
                    int statuscode = response.body().getStatus();
                    if (AppConstants.HTTP_OK == statuscode) {
                        updateDialog.dismiss();

                        SingleDataResponse detailResponse = response.body();
                        User user = response.body().getData();

                        String email = detailResponse.getData().getEmail();
                        String gender = detailResponse.getData().getGender();
                        String firstName = detailResponse.getData().getFirst_name();
                        String lastName = detailResponse.getData().getLast_name();
                        int userId = detailResponse.getData().getUser_id();
                        String password = detailResponse.getData().getPassword();
                        String reset_password = detailResponse.getData().getReset_password();
                        String userLat = detailResponse.getData().getUser_lat();
                        String userLong = detailResponse.getData().getUser_long();

                        String user_dob = detailResponse.getData().getDob();

                        // The picture stays empty when the server sends none. A value containing
                        // "http" is used as is; any other value is appended to a fixed storage
                        // base address, so "a.jpg" becomes that base followed by "a.jpg".
                        String userImage = "";
                        if (detailResponse.getData().getUser_pic() != null && !detailResponse.getData().getUser_pic().equals("")) {
                            if (detailResponse.getData().getUser_pic().contains("http")) {
                                userImage = detailResponse.getData().getUser_pic();
                            } else {
                                userImage = "https://storage.example/images/"
                                        + detailResponse.getData().getUser_pic();
                            }
                        }


                        // The full name is first and last name joined with no separator, so "Ann"
                        // and "Lee" give "AnnLee". Several positional arguments are passed as
                        // empty strings, so the argument order must match saveUserLoginDetails
                        // exactly.
                        session.saveUserLoginDetails(firstName + lastName, firstName, lastName, email, userId,
                                userImage, "", "", password, reset_password, "", "",
                                "", gender, userLat, userLong, user.getType(),
                                user.getZipcode(),
                                user_dob, response.body().getData().getUser_org_paid()
                                , response.body().getData().getLevel(), response.body().getData().getToken(),
                                response.body().getData().getUser_created_on(),
                                response.body().getData().getFavourite_fans(),
                                response.body().getData().getFavourite_team_id(),
                                response.body().getData().getIs_coach(),
                                response.body().getData().getPackage_bought(),
                                response.body().getData().getUser_multiple_pics());


                        //update preference
                        session.setStoredUserLoginDetail(response.body().getData());

                        //update privacy settings
                        session.setUserFindMeStatus(response.body().getData().getUser_find_me());
                    } else {
                        // Server error messages are shown only while the fragment is attached.
                        if (getActivity() != null) {
                            AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                        }
                    }
                } catch (Exception e) {
                    if (getActivity() != null) {
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    }
                }
            }

            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                if (getActivity() != null) {
                    // The progress dialog is dismissed only while attached; a detached fragment
                    // skips both the dismissal and the message.
                    progressDialog.dismiss();
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBack:
                AppUtils.hideKeyboard(getActivity());
                getFragmentManager().popBackStack();
                break;
        }
    }

    /**
     * Decisions re-read the actual permission state rather than grantResults. Case 1 resumes
     * gallery picking. Case 2 follows a camera grant: it captures when storage is also held,
     * otherwise it asks for storage under code 3. Case 3 starts the capture once storage is
     * granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (!PermissionHelper.hasStoragePermission()) {
                    Toast.makeText(getActivity(), getString(R.string.allowexternalstorage),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, 1);
                }
                break;

            case 2:
                if (!PermissionHelper.hasCameraPermission()) {
                    Toast.makeText(getActivity(), getString(R.string.allowcamera), Toast.LENGTH_SHORT).show();
                } else {
                    if (PermissionHelper.hasStoragePermission()) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraImageUri = AppUtils.createImageUri();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                        // The capture result is handled by the camera case in onActivityResult
                        // under request code 0.
                        startActivityForResult(intent, 0);
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Both rationale branches issue the same storage request, continuing
                            // under code 3.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    3);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    3);
                        }
                    }
                }
                break;

            case 3:
                if (!PermissionHelper.hasStoragePermission()) {
                    Toast.makeText(getActivity(), getString(R.string.allowexternalstorage),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraImageUri = AppUtils.createImageUri();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    @Override
    public void onImageSaved(File file) {
        if (file != null) {
            showUpdateImageDialog();
            imageFile = file;
        }
    }
}
