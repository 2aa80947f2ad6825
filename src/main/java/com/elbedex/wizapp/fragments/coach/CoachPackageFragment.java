/*
 * Lets a coach list, create, edit, enable and delete training packages, and attach photos and
 * videos to each one, all on a single screen. initViews reads the fragment arguments, shows the
 * list, opens a blank form, or loads the first page with loadPackages. From then on, clicks,
 * EventBus events and Retrofit callbacks move the screen between the list and the detail form.
 * Saving runs in a fixed order: validation in onClick, then a batch image upload, then one-by-one
 * video uploads through uploadNextVideo and uploadMedia, then submitPackage. Every step shares the
 * fields mediaItems, uploadedMediaNames, videoCount, videoIndex, uploadedVideoCount and
 * editingPackageId, and resetForm or loadPackageForEdit reset them.
 */
package com.elbedex.wizapp.fragments.coach;

import android.Manifest;
import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.CoachMainScreenActivity;
import com.elbedex.wizapp.activities.SelectActivitiesActivity;
import com.elbedex.wizapp.adapters.DiscountAdapter;
import com.elbedex.wizapp.adapters.PackageAdapter;
import com.elbedex.wizapp.adapters.PackageImagesAdapter;
import com.elbedex.wizapp.models.PackageResponse;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.apiClients.ProgressRequestBody;
import com.elbedex.wizapp.models.ApiStatusResponse;
import com.elbedex.wizapp.models.CoachPackage;
import com.elbedex.wizapp.models.PackageListResponse;
import com.elbedex.wizapp.models.UploadFile;
import com.elbedex.wizapp.models.CoachProfile;
import com.elbedex.wizapp.models.ItemListResponse;
import com.elbedex.wizapp.models.ImageUploadResponse;
import com.elbedex.wizapp.utils.AnimationConstants;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.FileUtils;
import com.elbedex.wizapp.utils.ImageResizeTask;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tubb.smrv.SwipeMenuRecyclerView;
import com.vincent.videocompressor.VideoCompress;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Displays all the training packages
 */
public class CoachPackageFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks, ImageResizeTask.ImageSaveListener,
        ProgressRequestBody.ProgressListener {

    /**
     * Inflated once in onCreateView. initViews, the popups and the callbacks all find their views
     * through this root rather than through getView().
     */
    private View rootView;
    private RelativeLayout packageDetailLayout;
    private ImageView lessonsIcon, hourlyIcon;
    private RelativeLayout uploadLayout, lessonCountLayout, memberCountLayout;
    private ProgressDialog progressDialog, compressDialog, uploadDialog;
    private AppPreferences prefs;
    private SimpleDraweeView imagePreview;
    private TextInputLayout nameLayout, priceLayout, minMembersLayout,
            discountPriceLayout;
    private EditText additionalDetailInput,discountPriceInput;
    private EditText nameInput, priceInput, minMembersInput, trainingPeriodInput;
    private Button beginnerButton, intermediateButton, advancedButton, groupButton, individualButton;
    private EditText activityInput;
    private ImageButton nextButton, closeDetailButton, doneButton, addButton;
    /**
     * trainingLevel is 1, 2 or 3 and is set by the level buttons. packageType is 1 for individual
     * and 2 for group. activityId stays -1 until an activity is chosen through the
     * "newselectedactivity" event. userId comes from the arguments and is the user whose packages
     * loadPackages fetches.
     */
    private int trainingLevel = 2, packageType = 1, defaultPackageType = 2,
            activityId = -1,
            userId = 0;
    /**
     * Set by openMediaPicker to the file the camera should write. onActivityResult falls back to
     * this path when the camera returns no data Intent.
     */
    private String capturePath = "";
    private CoachPackage selectedPackage;
    private NestedScrollView contentScrollView;
    private TextInputLayout trainingPeriodLayout;
    private AppCompatRadioButton hourlyRadio, lessonRadio;
    /**
     * The list the adapter shows. updatePackageList replaces or extends it, a successful submit
     * updates it, and the positions carried by EventBus events index into it.
     */
    private List<CoachPackage> packages = new ArrayList<>();
    private PackageAdapter packageAdapter;
    private SwipyRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView packageList;
    private TextView emptyView, skipView;
    /**
     * 0 means the form creates a new package. A nonzero id makes submitPackage call the update
     * endpoint and send package_id.
     */
    int editingPackageId = 0;
    private RecyclerView imageList, discountList;
    /**
     * False while the detail form is open and before the first list load, true once the form is
     * closed or a list has been applied. updatePackageList reads it to decide whether to animate
     * the add button and hide the form.
     */
    boolean listLoaded = false;
    private PackageImagesAdapter mediaAdapter;
    private DiscountAdapter discountAdapter;
    private Uri captureUri, pendingImageUri;
    /**
     * The form's attachments. Local files picked or compressed here have filePath set. Existing
     * server media added by loadPackageForEdit carry only a name and a URI, so only the local ones
     * are uploaded or deleted from disk.
     */
    private List<UploadFile> mediaItems = new ArrayList<>();
    /**
     * Server-side names returned by the upload endpoint, in upload order. submitPackage sends them
     * as a JSON array under package_media.
     */
    private List<String> uploadedMediaNames = new ArrayList<>();
    private Call<PackageListResponse> packagesCall;
    private Call<ImageUploadResponse> uploadCall;
    private Call<PackageResponse> submitCall;
    private String origin = "", videoSourcePath, compressedVideoPath, pendingTitle;
    private boolean fromPayment = false;
    private PopupWindow durationPopup;
    /**
     * videoCount is the number of local videos found when Done is pressed. videoIndex is the
     * mediaItems position of the video being uploaded. uploadedVideoCount is the 1-based number of
     * that video, shown as "n of m". scrollPosition is the last list index before a page is
     * appended. discountPercent is 5, 10, 15, 20 or 25.
     */
    private int permissionAttempts = 0, videoCount = 0, videoIndex = 0, uploadedVideoCount = 0,
            scrollPosition = 0, discountPercent = 10;
    private Vibrator vibrator;

    /**
     * Only inflates the layout. All wiring waits for onViewCreated, because initViews looks
     * everything up through rootView.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_coach_package, container, false);
        return rootView;
    }

    /**
     * Enables CHANGING transitions so size changes animate when form sections are shown or hidden.
     * rlMain must have a LayoutTransition set in the layout, or getLayoutTransition returns null
     * and this line throws.
     */
    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {

        ((ViewGroup) view.findViewById(R.id.rlMain)).getLayoutTransition()
                .enableTransitionType(LayoutTransition.CHANGING);

        initViews();

        // The activity field works as a button. Gaining focus opens SelectActivitiesActivity and
        // passes the current activityId under "selectedactivity". onMessageEvent's
        // "newselectedactivity" branch writes the chosen id and name back into the form.
        activityInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    Intent mIntent = new Intent(getActivity(), SelectActivitiesActivity.class);
                    mIntent.putExtra("selectedactivity", activityId);
                    mIntent.putExtra("fromPackage", true);
                    mIntent.putExtra("from", "CoachExperienceFragment");
                    startActivity(mIntent);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.exit);
                    // Dropping focus lets the next tap focus the field again and reopen the
                    // chooser. Without it the field keeps focus and later taps fire no focus
                    // change.
                    activityInput.clearFocus();
                }
            }
        });
    }

    /**
     * onStart runs each time the fragment becomes visible, but unregistering happens only in
     * onDestroy. The guard stops a second register call, which EventBus rejects with an exception.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Request code 4 is a picked video and 1 is a photo from the camera or gallery. resultCode is
     * not checked. In the video branch, a cancelled pick with a null Intent throws inside the try
     * and is ignored, so nothing is added.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4) {
            try {
                Uri uri = data.getData();
                File fileSize = FileUtils.getFile(getActivity(), data.getData());
                long fileSizeInBytes = fileSize.length();
                long fileSizeInKB = fileSizeInBytes / 1024;
                // Size is measured in whole kilobytes and must lie strictly between 1 and 70000.
                // For example, 5,242,880 bytes is 5120 KB and is compressed, while a file under
                // 1024 bytes is 0 KB and gets the "too small" message.
                if (fileSizeInKB > 1 && fileSizeInKB < 70000) {

                    String path = uri.getPath();
                    videoSourcePath = AppUtils.getPathFromUri(uri, getActivity());
                    if (videoSourcePath != null) {
                        // The compressed copy goes to the external storage root under a fixed
                        // prefix plus the current millis and ".mp4". loadPackageForEdit treats
                        // server media names that contain this same prefix as videos.
                        String localPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        String timeStamp = System.currentTimeMillis() + ".mp4";
                        compressedVideoPath = localPath + "/SWIFTSPAR_VIDEO_" + timeStamp;
                        compressVideo(videoSourcePath, compressedVideoPath);
                    }
                } else if (fileSizeInKB < 1) {
                    AppUtils.showSnackbar(getView(),
                            getString(R.string.videoistoosmall), true);
                } else {
                    AppUtils.showSnackbar(getView(),
                            getString(R.string.unabletouploadvideo), true);
                }
            } catch (Exception e) {

            }
        } else if (requestCode == 1) {
            try {
                File mFile;
                // A null Intent means the camera wrote straight into captureUri's file, so
                // capturePath is used. Otherwise the gallery URI is resolved to a File through
                // FileUtils.
                if (data == null) {
                    mFile = new File(capturePath);
                } else {
                    mFile = FileUtils.getFile(getActivity(), data.getData());
                }

                // Resizing runs in ImageResizeTask. Its result comes back through onImageSaved,
                // which appends the file to mediaItems.
                new ImageResizeTask(this).execute(mFile.getAbsolutePath(),
                        AppConstants.PHOTOS_DIR, String.valueOf(true), String.valueOf(512));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compression is asynchronous and its callbacks drive compressDialog. Only onSuccess adds
     * anything to mediaItems. A failure just closes the dialog and leaves the form unchanged.
     */
    public void compressVideo(final String srcPath, final String desPath) {
        VideoCompress.compressVideoLow(srcPath, desPath, new VideoCompress.CompressListener() {
            @Override
            public void onFail() {
                compressDialog.dismiss();
            }

            @Override
            public void onProgress(float percent) {
                // The float percent is cut down to an int for the dialog. The dialog's max is left
                // at ProgressDialog's default of 100.
                compressDialog.setProgress((int) percent);
            }

            @Override
            public void onStart() {
                compressDialog.show();
            }

            @Override
            public void onSuccess() {
                // The compressed file is registered with type "video" and a local filePath. Done's
                // loop counts it and uploadNextVideo sends it. The file is deleted after a
                // successful submit, when it is tapped out of the list, or in onDestroy.
                compressDialog.dismiss();
                File mMediaFile = new File(desPath);
                Uri imageUri = Uri.fromFile(mMediaFile);
                UploadFile mUploadFile = new UploadFile();
                mUploadFile.setFilePath(mMediaFile);
                mUploadFile.setImageUri(imageUri);
                mUploadFile.setFileType("video");
                mediaItems.add(mUploadFile);
                mediaAdapter.setItems(mediaItems);

                /**
                 * Scroll RecyclerView
                 */
                if (mediaItems != null && mediaItems.size() != 0) {
                    imageList.scrollToPosition(mediaItems.size() - 1);
                }
            }

        });
    }

    @Override
    public void onClick(View view) {

        // A single click dispatcher for every button that initViews registers with this fragment,
        // chosen by view id.
        switch (view.getId()) {

            case R.id.ibAddExperience:
                // When the "known_skip" preference is set, a blank form opens at once. Otherwise
                // checkServingCities asks the server first and may send the coach to add serving
                // cities instead.
                if (prefs.getBooleanFlag("known_skip")) {
                    emptyView.setVisibility(View.GONE);
                    // Setting listLoaded to false marks the form as open, so a list load arriving
                    // later hides the form again and animates the add button.
                    listLoaded = false;
                    addButton.setVisibility(View.GONE);
                    doneButton.setVisibility(View.VISIBLE);
                    packageDetailLayout.setVisibility(View.VISIBLE);
                    resetForm();
                } else {
                    checkServingCities();
                }
                break;

            case R.id.ibDone:
                // Checks run in order: name, activity, level, lesson count, type, price, then
                // minimum members for groups. The first failure shows its error and returns, so
                // nothing is uploaded or submitted.
                if (AppUtils.getText(nameInput).equals("")) {
                    nameLayout
                            .setError(getString(R.string.penterpackage));
                    return;
                }
                if (activityId == -1) {
                    AppUtils.showSnackbar(getView(),
                            getString(R.string.pselectactivity), true);
                    return;
                }
                if (trainingLevel == 0) {
                    AppUtils.showSnackbar(getView(),
                            getString(R.string.pselecttraininglevel), true);
                    return;
                }
                // Lesson-based packages need a lesson count no greater than 30: "12" passes and
                // "31" is refused. Hourly packages have "28" forced into the field, which
                // submitPackage then sends as package_training_period.
                if (lessonRadio.isChecked()) {
                    if (AppUtils.getText(trainingPeriodInput).equals("")) {
                        AppUtils.showSnackbar(getView(),
                                getString(R.string.paddtotallessons), true);
                        return;
                    } else {
                        if (Integer.parseInt(AppUtils.getText(trainingPeriodInput)) > 30) {
                            AppUtils.showSnackbar(getView(),
                                    getString(R.string.maximumlessoninmonth), true);
                            return;
                        }
                    }
                } else {
                    trainingPeriodInput.setText("28");
                }
                if (packageType == 0) {
                    AppUtils.showSnackbar(getView(),
                            getString(R.string.pselectpackagetype), true);
                    return;
                }
                // The price error wording follows the package type: a per-member message for group
                // packages (2), a plain one otherwise.
                if (AppUtils.getText(priceInput).equals("")) {
                    if (packageType == 2) {
                        priceLayout
                                .setError(getString(R.string.strenterpricepercommunitymember));
                    } else {
                        priceLayout.setError(getString(R.string.strenterprice));
                    }

                    return;
                }
                // Only group packages need a minimum member count. resetForm prefills it with "2".
                if (packageType == 2) {
                    if (AppUtils.getText(minMembersInput).equals("")) {
                        minMembersLayout
                                .setError(getString(R.string.enterminimummembers));
                        return;
                    }
                }
                /**
                 * Content Validated
                 */

                if (mediaItems != null && mediaItems.size() != 0) {
                    // Only items with a local filePath are collected, so existing server media
                    // loaded for editing is skipped. Images go into one map for a single batch
                    // request. Videos are only counted here and are sent later, one at a time. For
                    // example, [image, video, image, video] gives two map entries, videoIndex 1
                    // and videoCount 2.
                    boolean hasImages = false;
                    videoCount = 0;
                    HashMap<String, RequestBody> map = new HashMap<>();
                    for (int itr = 0; itr < mediaItems.size(); itr++) {
                        if (mediaItems.get(itr).getFileType().equals("image") && mediaItems.get(itr).getFilePath() != null) {
                            hasImages = true;
                            // Each key joins the part name, AppConstants.FILENAME_PARAM and the
                            // file's name. Two images with the same file name produce one key, so
                            // only the last of them is sent.
                            map.put("package_media" + AppConstants.FILENAME_PARAM + AppUtils.getFileName(mediaItems.get(itr).getFilePath().getAbsolutePath()), ApiClient.toImageBody(mediaItems.get(itr).getFilePath()));
                        } else if (mediaItems.get(itr).getFileType().equals("video") && mediaItems.get(itr).getFilePath() != null) {
                            // videoIndex remembers the first video so uploadNextVideo starts
                            // there. videoCount is counted afresh on each press of done.
                            if (videoCount == 0) {
                                videoIndex = itr;
                            }
                            // Starts the 1-based counter for the first video. uploadMedia raises
                            // it after each video and stops the chain once it passes videoCount.
                            uploadedVideoCount = 1;
                            videoCount++;
                        }
                    }
                    // Images always go first. uploadMedia's callback then continues with the
                    // videos or calls submitPackage. With no images, the chain starts at the first
                    // video or submits straight away.
                    if (hasImages) {
                        progressDialog.show();
                        uploadMedia(map, false, null);
                    } else {
                        if (videoCount > 0) {
                            uploadNextVideo();
                        } else {
                            submitPackage(true);
                        }
                    }

                } else {

                    // With no attachments at all, the package is submitted directly and
                    // package_media is left out of the request.
                    submitPackage(true);
                }

                break;

            case R.id.ibCrossDetail:

                // Closing the form sets listLoaded to true and swaps Done for the add button with
                // the same animation used after a submit. The empty view comes back only when
                // there are no packages.
                listLoaded = true;
                doneButton.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                Animation anim = new TranslateAnimation(AnimationConstants.minOffset,
                        0, AnimationConstants.maxDelay, 0);
                anim.setDuration(AnimationConstants.maxWidth);
                addButton.setAnimation(anim);
                addButton.animate()
                        .rotation(AnimationConstants.rotationDegrees).setDuration(AnimationConstants.maxWidth)
                        .start();
                packageDetailLayout.setVisibility(View.GONE);
                if (packages != null && packages.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else if (packages == null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
            // Replaces the content of rlmainlayout with BankDetailFragment and passes "from" as
            // "other".
            case R.id.ibNext:
                Fragment mBankDetailFragment = new BankDetailFragment();
                Bundle mFragArgs = new Bundle();
                mFragArgs.putString("from", "other");
                mBankDetailFragment.setArguments(mFragArgs);
                AppUtils.replaceFragment(getFragmentManager(),
                        mBankDetailFragment, "", R.id.rlmainlayout, false,
                        true, 1).commit();
                break;

            case R.id.btnIndividual:
                // Each choice button gives a 20 ms vibration as feedback before it changes state
                // and styling.
                vibrator.vibrate(20);
                // Individual packages hide the member count and use the plain price hint.
                packageType = 1;
                groupButton.setBackgroundResource(R.drawable.rounded_training_levels);
                individualButton.setBackgroundResource(R.drawable.rounded_view_all);
                groupButton.setTextColor(getResources().getColor(R.color.coach_title_text));
                individualButton.setTextColor(getResources().getColor(R.color.white));
                memberCountLayout.setVisibility(View.GONE);
                priceLayout.setHint(getString(R.string.strprice) + " (" + getString(R.string.in) + " USD)");
                break;

            case R.id.btnGroup:
                vibrator.vibrate(20);
                // Group packages show the minimum-member field, which Done then requires, and ask
                // for a price per community member.
                packageType = 2;
                groupButton.setBackgroundResource(R.drawable.rounded_view_all);
                individualButton.setBackgroundResource(R.drawable.rounded_training_levels);
                groupButton.setTextColor(getResources().getColor(R.color.white));
                individualButton.setTextColor(getResources().getColor(R.color.coach_title_text));
                memberCountLayout.setVisibility(View.VISIBLE);
                priceLayout.setHint(getString(R.string.price_community_member) + " (" + getString(R.string.in) + " USD)");
                break;

            case R.id.btnBegginer:
                vibrator.vibrate(20);
                // Levels 1, 2 and 3 are sent as package_training_level. loadPackageForEdit clicks
                // the matching button to restore both the value and the styling.
                trainingLevel = 1;
                beginnerButton.setBackgroundResource(R.drawable.rounded_view_all);
                intermediateButton.setBackgroundResource(R.drawable.rounded_training_levels);
                advancedButton.setBackgroundResource(R.drawable.rounded_training_levels);
                beginnerButton.setTextColor(getResources().getColor(R.color.white));
                intermediateButton.setTextColor(getResources().getColor(R.color.coach_title_text));
                advancedButton.setTextColor(getResources().getColor(R.color.coach_title_text));
                break;

            case R.id.btnIntermediate:
                vibrator.vibrate(20);
                trainingLevel = 2;
                beginnerButton.setBackgroundResource(R.drawable.rounded_training_levels);
                intermediateButton.setBackgroundResource(R.drawable.rounded_view_all);
                advancedButton.setBackgroundResource(R.drawable.rounded_training_levels);
                beginnerButton.setTextColor(getResources().getColor(R.color.coach_title_text));
                intermediateButton.setTextColor(getResources().getColor(R.color.white));
                advancedButton.setTextColor(getResources().getColor(R.color.coach_title_text));
                break;

            case R.id.btnAdvanced:
                vibrator.vibrate(20);
                trainingLevel = 3;
                beginnerButton.setBackgroundResource(R.drawable.rounded_training_levels);
                intermediateButton.setBackgroundResource(R.drawable.rounded_training_levels);
                advancedButton.setBackgroundResource(R.drawable.rounded_view_all);
                beginnerButton.setTextColor(getResources().getColor(R.color.coach_title_text));
                intermediateButton.setTextColor(getResources().getColor(R.color.coach_title_text));
                advancedButton.setTextColor(getResources().getColor(R.color.white));
                break;

            case R.id.rlUpload:
                // Picking is refused only when more than 4 items are already attached, remote
                // items included. With 4 items the picker opens, so up to 5 can be held; with 5
                // the snackbar appears. An empty list takes the same path as one with 1 to 4
                // items.
                if (mediaItems != null && mediaItems.size() != 0) {
                    if (mediaItems.size() > 4) {
                        AppUtils.showSnackbar(getView(),
                                getString(R.string.onlyfourfilesallowed), true);
                    } else {
                        // From Android M on, camera and storage access is a runtime permission, so
                        // requestPermissions checks or asks first. Earlier versions grant these at
                        // install time, so the picker opens directly.
                        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            requestPermissions();
                        } else {
                            openMediaPicker(1);
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        requestPermissions();
                    } else {
                        openMediaPicker(1);
                    }
                }
                break;

            case R.id.ivHourly:
                AppUtils.hideKeyboard(getActivity());
                try {
                    // Type 1 builds the hourly explanation popup and shows it anchored under the
                    // hourly icon. Any exception while building or showing it is dropped, so a
                    // failure simply shows nothing.
                    durationPopup = createDurationPopup(1);
                    durationPopup.setAnimationStyle(R.style.PopupAnimation);
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                durationPopup
                                        .showAsDropDown(
                                                rootView.findViewById(R.id.ivHourly), 0,
                                                0);
                            } catch (Exception e) {

                            }
                        }
                    });
                    durationPopup.setFocusable(true);
                } catch (Exception e) {

                }
                break;

            case R.id.ivLessons:
                AppUtils.hideKeyboard(getActivity());
                try {
                    // Type 2 builds the lessons explanation popup and shows it under the lessons
                    // icon, with the same silent handling of exceptions.
                    durationPopup = createDurationPopup(2);
                    durationPopup.setAnimationStyle(R.style.PopupAnimation);
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                durationPopup
                                        .showAsDropDown(
                                                rootView.findViewById(R.id.ivLessons), 0,
                                                0);
                            } catch (Exception e) {

                            }
                        }
                    });
                    durationPopup.setFocusable(true);
                } catch (Exception e) {

                }
                break;

            // Leaves this screen for the coach main screen, as the back button does when
            // fromPayment is set.
            case R.id.tvSkip:
                finishToCoachMain();
                break;
            default:
                break;
        }
    }

    /**
     * Initiate all views and elements in this method
     */
    void initViews() {
        // Finds the views, creates the dialogs and adapters, reads the arguments and picks the
        // starting state: a given list, a blank form, or a server load. prefs, mediaAdapter and
        // discountAdapter are created before the argument branch near the end, because that branch
        // can call resetForm and loadPackages, which use them.
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        skipView = rootView
                .findViewById(R.id.tvSkip);
        discountPriceLayout = rootView
                .findViewById(R.id.tilDiscountPrice);
        emptyView = rootView
                .findViewById(R.id.tvEmpty);
        discountPriceInput = rootView
                .findViewById(R.id.tvDiscountPrice);
        discountPriceLayout.setHint(getString(R.string.activeprice) + " (" + getString(R.string.in) + " USD)");
        refreshLayout = rootView
                .findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.level4);
        prefs = new AppPreferences(getActivity());
        // A horizontal, non-cancelable dialog, so the user cannot close it while compression runs.
        // compressVideo's listener alone shows it, updates it and dismisses it.
        compressDialog = new ProgressDialog(getActivity());
        compressDialog.setMessage(getString(R.string.compressing));
        compressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        compressDialog.setCancelable(false);
        // The upload dialog shows byte progress for video uploads through onProgress2 and an "n of
        // m" message from uploadNextVideo.
        uploadDialog = AppUtils.createUploadDialog(getActivity());
        imageList = rootView.findViewById(R.id.rcvImages);
        memberCountLayout = rootView
                .findViewById(R.id.rlMemberCount);
        // A horizontal strip of attachments. The adapter starts with the current mediaItems list.
        // Later code replaces mediaItems with new lists and hands them over through setItems.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        imageList.setLayoutManager(mLayoutManager);

        imageList.setItemAnimator(new DefaultItemAnimator());
        mediaAdapter = new PackageImagesAdapter(mediaItems, getContext());
        imageList.setAdapter(mediaAdapter);

        packageDetailLayout = rootView
                .findViewById(R.id.rlPackageDetail);
        addButton = rootView
                .findViewById(R.id.ibAddExperience);
        // Starting state: empty message shown, form hidden, add button visible. The argument
        // checks below adjust this.
        emptyView.setVisibility(View.VISIBLE);
        packageDetailLayout.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(this);
        nameLayout = rootView
                .findViewById(R.id.tilname);
        nameInput = rootView
                .findViewById(R.id.etname);
        closeDetailButton = rootView
                .findViewById(R.id.ibCrossDetail);
        closeDetailButton.setOnClickListener(this);
        priceLayout = rootView
                .findViewById(R.id.tilpricegroup);
        priceInput = rootView
                .findViewById(R.id.etpriceagegroup);
        // Limits the price to two decimal places by dropping the last character whenever more than
        // two digits follow the point. For example, typing "12.345" becomes "12.34".
        priceInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = s.toString();
                if (value.contains(".")) {
                    String subVal = value.substring(value.indexOf(".") + 1);
                    if (subVal.length() > 2) {
                        // setText fires this watcher again with the shorter text, so a pasted
                        // "1.2345" is trimmed to "1.234" and then to "1.23", where the check
                        // stops. The cursor is moved to the end because setText resets it.
                        priceInput.setText(value.substring(0, value.length() - 1));
                        priceInput.setSelection(priceInput.getText().length());
                    }
                }
            }
        });
        minMembersLayout = rootView
                .findViewById(R.id.tilminimummembers);
        minMembersInput = rootView
                .findViewById(R.id.etminimummembers);
        trainingPeriodLayout = rootView
                .findViewById(R.id.tiltrainingperiod);
        trainingPeriodInput = rootView
                .findViewById(R.id.ettrainingperiod);
        additionalDetailInput = rootView
                .findViewById(R.id.etAdditionalDes);
        imagePreview = rootView
                .findViewById(R.id.sdvImage);
        // A blocking progress dialog for the list load, the serving-city check, the batch image
        // upload, submit and delete.
        progressDialog = AppUtils.createProgressDialog(getActivity());
        activityInput = rootView
                .findViewById(R.id.etSelectActivity);
        nextButton = rootView
                .findViewById(R.id.ibNext);
        uploadLayout = rootView
                .findViewById(R.id.rlUpload);
        contentScrollView = rootView
                .findViewById(androidx.appcompat.R.id.scrollView);
        beginnerButton = rootView
                .findViewById(R.id.btnBegginer);
        intermediateButton = rootView
                .findViewById(R.id.btnIntermediate);
        advancedButton = rootView
                .findViewById(R.id.btnAdvanced);

        beginnerButton.setOnClickListener(this);
        intermediateButton.setOnClickListener(this);
        advancedButton.setOnClickListener(this);

        groupButton = rootView
                .findViewById(R.id.btnGroup);
        individualButton = rootView
                .findViewById(R.id.btnIndividual);
        groupButton.setOnClickListener(this);
        individualButton.setOnClickListener(this);

        uploadLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        skipView.setOnClickListener(this);

        hourlyRadio = rootView
                .findViewById(R.id.radioHourly);
        lessonRadio = rootView
                .findViewById(R.id.radioLesson);
        RadioGroup mDurationRadioGroup = rootView
                .findViewById(R.id.rgDuration);
        // Lesson-based duration shows the lesson count. The price hint follows packageType: per
        // community member for groups, a plain price for individual lessons, and price per hour
        // for individual hourly packages, which the final if also applies.
        mDurationRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {
                        if (lessonRadio.isChecked()) {
                            lessonCountLayout
                                    .setVisibility(View.VISIBLE);

                            if (packageType == 2) {
                                priceLayout.setHint(getString(R.string.price_community_member) + " (" + getString(R.string.in) + " USD)");
                                memberCountLayout.setVisibility(View.VISIBLE);
                            } else {
                                priceLayout.setHint(getString(R.string.strprice) + " (" + getString(R.string.in) + " USD)");
                                memberCountLayout.setVisibility(View.GONE);
                            }
                        } else {
                            lessonCountLayout
                                    .setVisibility(View.GONE);
                            if (packageType == 2) {
                                priceLayout.setHint(getString(R.string.price_community_member) + " (" + getString(R.string.in) + " USD)");
                                memberCountLayout.setVisibility(View.VISIBLE);
                            } else {
                                if (hourlyRadio.isChecked()) {
                                    priceLayout.setHint(getString(R.string.priceperhour) + " (" + getString(R.string.in) + " USD)");
                                }
                                memberCountLayout.setVisibility(View.GONE);
                            }
                            if (packageType != 2) {
                                priceLayout.setHint(getString(R.string.priceperhour) + " (" + getString(R.string.in) + " USD)");
                            }
                        }
                    }
                });

        hourlyIcon = rootView
                .findViewById(R.id.ivHourly);
        lessonsIcon = rootView
                .findViewById(R.id.ivLessons);
        hourlyIcon.setOnClickListener(this);
        lessonsIcon.setOnClickListener(this);

        lessonCountLayout = rootView
                .findViewById(R.id.rlEnd);
        discountList = rootView
                .findViewById(R.id.rcvDiscounts);
        discountList.setItemAnimator(new DefaultItemAnimator());
        discountAdapter = new DiscountAdapter(1, getContext());
        discountList.setAdapter(discountAdapter);
        // A tap on a discount row sets the percent to (position + 1) * 5, so rows 0 to 4 map to 5
        // to 25, matching loadPackageForEdit. For example, a price of 40 on row 1 gives 10% and 40
        // - 0.10 * 40 = 36.00. An empty or unparsable price counts as 0, so the discounted field
        // is left unchanged, but discountPercent is still stored.
        discountList.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), discountList, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        float val = 0f;
                        if (!AppUtils.getText(priceInput).equals("")) {
                            try {
                                val = Float.parseFloat(AppUtils.getText(priceInput));
                            } catch (NumberFormatException e) {
                                val = 0f;
                            }
                        }
                        int discountper = (position + 1) * 5;
                        float per = (float) discountper;
                        discountPercent = discountper;
                        if (val != 0f) {
                            discountPriceInput.setText("" + String.format("%.2f", (val - (per / 100) * val)));
                        }

                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                })
        );


        // Fixed hint for the training-period field, which holds the lesson count for lesson-based
        // packages.
        trainingPeriodLayout.setHint(getString(R.string.totallessons));

        doneButton = rootView
                .findViewById(R.id.ibDone);
        doneButton.setOnClickListener(this);
        packageList = rootView
                .findViewById(R.id.rcvPackages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        packageList.setLayoutManager(layoutManager);
        packageList.setItemAnimator(new DefaultItemAnimator());
        // Expects "from", "userId", a "packages" string that is either a JSON list or empty, and
        // "fromPayment". "packages" must be present, because equals is called on it directly.
        Bundle mFragArgs = getArguments();
        origin = mFragArgs.getString("from");
        userId = mFragArgs.getInt("userId");
        if (!getArguments().getString("packages").equals("")) {
            packages = new Gson().fromJson(getArguments()
                    .getString("packages"), new TypeToken<List<CoachPackage>>() {
            }.getType());
        }
        // The bundle outlives this view. Blanking "packages" stops a later onViewCreated on the
        // same instance from parsing the same JSON again; with it empty, that pass takes the
        // loadPackages(1) route when online and not from payment. The stored userId is replaced
        // with the signed-in user's id from prefs for that pass.
        mFragArgs.putString("packages", "");

        mFragArgs.putInt("userId", prefs.getUserId());
        fromPayment = mFragArgs.getBoolean("fromPayment");
        // "view" means another user is browsing. The adapter gets "otheruserview" and every
        // editing control stays hidden.
        if (origin.equals("view")) {

            /**
             * Other user's view.
             */
            skipView.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            packageDetailLayout.setVisibility(View.GONE);
            packageAdapter = new PackageAdapter(getActivity(),
                    getFragmentManager(), packages, "otheruserview");
        } else {

            packageAdapter = new PackageAdapter(getActivity(),
                    getFragmentManager(), packages, "main");
        }

        packageList.setAdapter(packageAdapter);
        // When fromPayment is set and packages already exist, the next button is hidden.
        if (packages != null && packages.size() != 0) {
            emptyView.setVisibility(View.GONE);
            if (fromPayment) {
                nextButton.setVisibility(View.GONE);
            }
        } else if (packages == null) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            packageDetailLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        }
        // After a payment flow the back button leaves through finishToCoachMain. Otherwise it pops
        // this fragment off the back stack.
        rootView.findViewById(R.id.ibback).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.hideKeyboard(getActivity());
                        addButton
                                .setVisibility(View.GONE);
                        if (fromPayment) {
                            finishToCoachMain();
                        } else {
                            getFragmentManager().popBackStack();
                        }
                    }
                });
        // With a network connection, passed packages are shown as they are. A payment flow with no
        // packages opens a blank form. Any other case fetches page one. Without a network only a
        // snackbar is shown.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (packages != null && packages.size() != 0) {
                if (fromPayment) {
                    nextButton.setVisibility(View.GONE);
                }
            } else if (fromPayment) {
                skipView.setVisibility(View.VISIBLE);
                addButton.performClick();
                emptyView.setVisibility(View.GONE);

                listLoaded = false;
                addButton.setVisibility(View.GONE);
                doneButton.setVisibility(View.VISIBLE);
                packageDetailLayout.setVisibility(View.VISIBLE);

                resetForm();
            } else {
                loadPackages(1);
            }
        } else {
            AppUtils.showSnackbar(getView(),
                    getString(R.string.networknotavail), true);
        }
        setupImageRemoval();
        // Only pulling up from the bottom loads more, and only when a list exists to page from.
        // Any other pull is cancelled at once.
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction.name().equals("BOTTOM")) {
                    if (packages != null && packages.size() != 0) {
                        refreshLayout.setRefreshing(true);
                        loadPackages(2);
                    } else {
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    refreshLayout.setRefreshing(false);
                }

            }
        });

        // Recomputes the discounted price after every price change, using the stored
        // discountPercent. For example, a price of 50 at 15% gives 50 - 7.5 = 42.50. A price that
        // is empty or cannot be parsed leaves the discounted field as it is.
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                float val = 0f;
                if (!AppUtils.getText(priceInput).equals("")) {
                    try {
                        val = Float.parseFloat(AppUtils.getText(priceInput));
                    } catch (NumberFormatException e) {
                        val = 0f;
                    }
                }
                float per = Float.parseFloat("" + discountPercent);
                if (val != 0f) {
                    discountPriceInput.setText("" + String.format("%.2f", (val - (per / 100) * val)));
                }
            }
        });

        // Payment flows always offer the skip link, which leads to finishToCoachMain.
        if (fromPayment) {
            skipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server for the coach's serving cities before allowing a new package. The blocking
     * dialog stays up until the response or failure arrives.
     */
    void checkServingCities() {

        progressDialog.show();

        Call<ItemListResponse> servingCitiesCall = ApiClient.getAuthenticatedApi().getServingCities();
        servingCitiesCall.enqueue(new Callback<ItemListResponse>() {
            @Override
            public void onResponse(Call<ItemListResponse> call, final Response<ItemListResponse> response) {

                try {
                    progressDialog.dismiss();
                    // A null body is reported as a connection timeout.
                    if (response.body() == null) {
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    } else if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        // At least one serving city opens the blank form. An empty list replaces
                        // this screen with AddCoachServingCitiesFragment, passing "from" as
                        // "package".
                        if (response.body().getData() != null && response.body().getData().size() != 0) {
                            emptyView.setVisibility(View.GONE);
                            listLoaded = false;
                            addButton.setVisibility(View.GONE);
                            doneButton.setVisibility(View.VISIBLE);
                            packageDetailLayout.setVisibility(View.VISIBLE);
                            resetForm();

                        } else {
                            Fragment mFragment = new AddCoachServingCitiesFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "package");
                            mFragment.setArguments(bundle);
                            AppUtils.replaceFragment(getFragmentManager(), mFragment, "", R.id.rlmainlayout, false, true, 1).commit();


                        }
                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Call<ItemListResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }


        });
    }

    /**
     * Returns the form to the defaults for a new package. The two performClick calls apply the
     * button styling, and each gives a 20 ms vibration. editingPackageId becomes 0 so the next
     * submit creates a package, and discount index 1 matches discountPercent 10.
     */
    void resetForm() {

        nameInput.setText("");
        additionalDetailInput.setText("");

        discountAdapter.setSelectedIndex(1);
        minMembersInput.setText("2");
        priceInput.setText("");
        trainingPeriodInput.setText("");
        individualButton.performClick();
        intermediateButton.performClick();
        activityInput.setText("");
        packageType = 1;
        trainingLevel = 2;
        activityId = -1;
        discountPercent = 10;
        videoCount = 0;
        uploadedVideoCount = 0;
        videoIndex = 0;
        pendingTitle = "";
        editingPackageId = 0;
        pendingImageUri = null;
        uploadedMediaNames = new ArrayList<>();
        // A fresh attachment list, with the adapter cleared to null. onImageSaved and
        // compressVideo's success hand the new list to the adapter through setItems when items
        // arrive.
        mediaItems = new ArrayList<>();
        mediaAdapter.setItems(null);
        imagePreview.setImageURI("");
        imagePreview.setVisibility(View.GONE);
    }

    /**
     * Fills the form from packages[position] for editing, so position must be a valid index into
     * the current list. Previously uploaded names and the video counter are cleared so only media
     * added in this session is uploaded.
     */
    void loadPackageForEdit(int position) {
        skipView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        mediaItems = new ArrayList<>();

        selectedPackage = packages.get(position);
        uploadedMediaNames = new ArrayList<>();
        uploadedVideoCount = 0;

        // Duration "1" is hourly and anything else is lesson-based, the same codes submitPackage
        // writes. Checking a radio also fires the radio-group listener, which updates the hints
        // and visibility.
        if (selectedPackage.getPackageDuration().equals("1")) {
            hourlyRadio.setChecked(true);
            lessonRadio.setChecked(false);
            lessonCountLayout
                    .setVisibility(View.GONE);
        } else {
            hourlyRadio.setChecked(false);
            lessonRadio.setChecked(true);
            lessonCountLayout
                    .setVisibility(View.VISIBLE);
        }
        nameLayout.setError(null);
        priceLayout.setError(null);
        minMembersLayout.setError(null);

        // The name and details are stored encoded by AppUtils.encodeText in submitPackage, so they
        // are decoded here for display.
        nameInput.setText(AppUtils.decodeText(selectedPackage.getPackageName()));
        additionalDetailInput.setText(AppUtils.decodeText(selectedPackage
                .getPackageAdditionalDetail()));
        activityInput.setText(selectedPackage.getActivityName());
        activityId = Integer.parseInt(selectedPackage.getPackageActivity());
        String discount = selectedPackage.getPackageDiscount();
        // Discounts 5 to 25 map to adapter rows 0 to 4. Any other value leaves the current row
        // selection unchanged.
        switch (discount) {
            case "5":
                discountAdapter.setSelectedIndex(0);
                break;
            case "10":
                discountAdapter.setSelectedIndex(1);
                break;
            case "15":
                discountAdapter.setSelectedIndex(2);
                break;
            case "20":
                discountAdapter.setSelectedIndex(3);
                break;
            case "25":
                discountAdapter.setSelectedIndex(4);
                break;
        }
        minMembersInput.setText(selectedPackage
                .getPackageMinimumMember());
        priceInput.setText(selectedPackage
                .getPackagePricePerMember());
        trainingPeriodInput.setText(selectedPackage
                .getPackageTrainingPeriod());
        // Clicking the type button applies its styling and sets packageType. The value is then
        // parsed again from the package and the price hint is recomputed for the chosen duration.
        if (selectedPackage.getPackageType().equals("1")) {
            individualButton.performClick();
        } else {
            groupButton.performClick();
        }
        packageType = Integer.parseInt(selectedPackage.getPackageType());
        if (packageType == 2) {
            priceLayout.setHint(getString(R.string.price_community_member) + " (" + getString(R.string.in) + " USD)");
            memberCountLayout.setVisibility(View.VISIBLE);
        } else {
            if (hourlyRadio.isChecked()) {
                priceLayout.setHint(getString(R.string.priceperhour) + " (" + getString(R.string.in) + " USD)");
            } else {
                priceLayout.setHint(getString(R.string.strprice) + " (" + getString(R.string.in) + " USD)");
            }

            memberCountLayout.setVisibility(View.GONE);
        }
        String begginer = getString(R.string.begginer);
        // Clicking the matching level button restores both the styling and trainingLevel. Values
        // other than 1 to 3 leave the buttons as they were.
        trainingLevel = Integer.parseInt(selectedPackage.getPackageTrainingLevel());
        if (trainingLevel == 1) {
            beginnerButton.performClick();
        } else if (trainingLevel == 2) {
            intermediateButton.performClick();
        } else if (trainingLevel == 3) {
            advancedButton.performClick();
        }

        doneButton.setVisibility(View.VISIBLE);
        packageDetailLayout.setVisibility(View.VISIBLE);

        // package_media is a JSON array of server file names. At most the first five become
        // attachments, each with a remote URI and no local file. Names containing the video prefix
        // are marked as videos. submitPackage compares these names with what remains to build
        // delete_image.
        if (!selectedPackage.getPackageMedia().equals("")) {

            List<String> mMediaArr = new Gson().fromJson(selectedPackage.getPackageMedia(),
                    new TypeToken<List<String>>() {
                    }.getType());
            for (int itr = 0; itr < mMediaArr.size(); itr++) {

                if (itr < 5) {
                    UploadFile mUploadFile = new UploadFile();
                    mUploadFile.setImageName(mMediaArr.get(itr));
                    mUploadFile
                            .setImageUri(Uri
                                    .parse("https://s3-us-west-2.amazonaws.com/example-media/" + mMediaArr
                                            .get(itr)
                                            + "&w=120&h=100"));
                    if (mMediaArr.get(itr).contains("SWIFTSPAR_VIDEO_")) {
                        mUploadFile.setFileType("video");
                    } else {
                        mUploadFile.setFileType("image");
                    }
                    mediaItems.add(mUploadFile);
                }
            }
            mediaAdapter.setItems(mediaItems);
            if (mediaItems != null && mediaItems.size() != 0) {
                imageList.scrollToPosition(mediaItems.size() - 1);
            }

        } else {
            mediaAdapter.setItems(mediaItems);
            imagePreview.setVisibility(View.GONE);
        }

        // A nonzero id switches submitPackage to the update endpoint.
        editingPackageId = selectedPackage.getPackageId();
        contentScrollView.scrollTo(0, 0);
        // While a package is being edited, the add button stays visible next to Done, so a blank
        // form can be started instead.
        addButton.setVisibility(View.VISIBLE);
    }

    /**
     * With fromCreation true, every form field is sent. With false, used by the "enablePackage"
     * event, only the id, status and media fields go out. editingPackageId chooses between the add
     * and update endpoints, and the response updates packages and closes the form.
     */
    void submitPackage(final boolean fromCreation) {

        progressDialog.show();
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        if (fromCreation) {
            mHashMap.put("package_name", AppUtils.encodeText(AppUtils.getText(nameInput)));
            mHashMap.put("package_activity", "" + activityId);
            mHashMap.put("package_training_level", "" + trainingLevel);
            mHashMap.put("package_type", "" + packageType);

            mHashMap.put("package_training_period",
                    AppUtils.getText(trainingPeriodInput));

            mHashMap.put("package_price_per_member", AppUtils.getText(priceInput));

            // Duration "2" is lesson-based and "1" is hourly. loadPackageForEdit reads these same
            // codes back.
            if (lessonRadio.isChecked()) {
                mHashMap.put("package_duration", "2");
            } else {
                mHashMap.put("package_duration", "1");
            }
            if (packageType == 2) {
                mHashMap.put("package_minimum_member",
                        AppUtils.getText(minMembersInput));
            }
            // Sends the percent last chosen through the discount rows or resetForm, as a plain
            // number string such as "10".
            mHashMap.put("package_discount",
                    "" + discountPercent);

            mHashMap.put("package_additional_detail",
                    AppUtils.encodeText(AppUtils.getText(additionalDetailInput)));
        }
        // The content type is sent as one more entry of the field map, alongside the package data.
        mHashMap.put("Content-Type", AppConstants.MULTIPART_TYPE);
        // Only names uploaded in this session are sent. Kept server media is not repeated here;
        // what is removed is listed under delete_image instead.
        if (mediaItems != null && mediaItems.size() != 0) {
            mHashMap.put("package_media", new Gson()
                    .toJson(uploadedMediaNames));
        }

        if (editingPackageId == 0) {
            submitCall = ApiClient.getAuthenticatedApi().addCoachPackage(mHashMap);
        } else {
            // Every update sends status "1". This is how an "enablePackage" event reactivates a
            // package after deletePackage marked it 0.
            mHashMap.put("package_id", "" + editingPackageId);
            mHashMap.put("package_status", "1");
            if (fromCreation) {
                if (!selectedPackage.getPackageMedia().equals("")) {

                    List<String> mMediaArr = new Gson().fromJson(selectedPackage.getPackageMedia(),
                            new TypeToken<List<String>>() {
                            }.getType());
                    // Each original server name with no attachment of the same name left is marked
                    // for deletion. For example, originals ["a.jpg","b.jpg","c.mp4"] with only
                    // a.jpg kept give delete_image "b.jpg,c.mp4".
                    if (mediaItems != null && mediaItems.size() != 0 && mMediaArr != null && mMediaArr.size() != 0) {
                        String delete_imgs = "";
                        for (int itr = 0; itr < mMediaArr.size(); itr++) {
                            boolean found = false;
                            for (int selItr = 0; selItr < mediaItems.size(); selItr++) {
                                if (mMediaArr.get(itr).equals(mediaItems
                                        .get(selItr)
                                        .getImageName())) {
                                    found = true;
                                    break;
                                }

                            }
                            if (!found) {
                                if (delete_imgs.equals("")) {
                                    delete_imgs = mMediaArr.get(itr);
                                } else {
                                    delete_imgs = delete_imgs
                                            + ","
                                            + mMediaArr.get(itr);
                                }
                            }

                        }
                        mHashMap.put("delete_image", delete_imgs);
                    } else if (mediaItems != null && mediaItems.size() == 0 && mMediaArr != null && mMediaArr.size() != 0) {
                        String delete_imgs = "";
                        for (int itr = 0; itr < mMediaArr.size(); itr++) {


                            if (itr == 0) {
                                delete_imgs = mMediaArr.get(itr);
                            } else {
                                delete_imgs = delete_imgs
                                        + ","
                                        + mMediaArr.get(itr);
                            }

                        }

                        mHashMap.put("delete_image", delete_imgs);
                    }
                }
            }
            submitCall = ApiClient.getAuthenticatedApi().updateCoachPackage(mHashMap);
        }

        submitCall.enqueue(new Callback<PackageResponse>() {
            @Override
            public void onResponse(Call<PackageResponse> call, Response<PackageResponse> response) {


                try {
                    progressDialog.dismiss();
                    // A success response replaces the edited package or appends the new one,
                    // deletes the local temp files, sorts the list and closes the form.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        AppUtils.hideKeyboard(getActivity());
                        skipView.setVisibility(View.GONE);
                        // The edited entry is found by package id and replaced with the server's
                        // copy. If no entry matches, the list is left as it is.
                        if (editingPackageId != 0) {

                            for (int itr = 0; itr < packages.size(); itr++) {

                                if (editingPackageId == packages.get(itr)
                                        .getPackageId()) {
                                    packages.set(itr, response.body().getData());
                                    break;
                                }
                            }
                        } else {

                            // New packages are appended and the stored profile's package count
                            // goes up by one, for example "3" becomes "4". The
                            // "updateTrainingSection" event is then posted for other screens.
                            packages.add(response.body().getData());
                            CoachProfile mCoachProfile = prefs
                                    .getCoachDetailData();
                            int packageCount = Integer.parseInt(mCoachProfile
                                    .getTotal_package_count()) + 1;
                            mCoachProfile
                                    .setTotal_package_count(packageCount
                                            + "");
                            prefs.setCoachDetailData(mCoachProfile);
                            ContentItem mContentItem = new ContentItem("updateTrainingSection");
                            EventBus.getDefault().post(mContentItem);
                        }

                        if (packages != null && packages.size() != 0) {
                            emptyView.setVisibility(View.GONE);
                        } else if (packages == null) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // The resized photos and compressed videos are now on the server, so their
                        // local copies are deleted. Remote attachments have no file and are
                        // skipped.
                        if (mediaItems != null && mediaItems.size() != 0) {

                            for (int itr = 0; itr < mediaItems.size(); itr++) {

                                File mFile = mediaItems.get(itr)
                                        .getFilePath();

                                if (mFile != null && mFile.exists()) {
                                    mFile.delete();
                                }
                            }
                        }

                        // Keeps the list in ascending order of package id after an add or replace.
                        Collections.sort(packages, new Comparator<CoachPackage>() {

                            public int compare(CoachPackage A, CoachPackage B) {
                                return A.getPackageId().compareTo(B.getPackageId());
                            }
                        });
                        // Clears the video chain state and the attachment list so the next form
                        // starts empty.
                        videoCount = 0;
                        videoIndex = 0;


                        mediaItems = new ArrayList<>();
                        packageAdapter.updatePackages(packages);

                        contentScrollView.scrollTo(0, 0);
                        doneButton.setVisibility(View.GONE);
                        addButton.setVisibility(View.VISIBLE);
                        Animation anim = new TranslateAnimation(AnimationConstants.minOffset,
                                0, AnimationConstants.maxDelay, 0);
                        anim.setDuration(400);
                        addButton.setAnimation(anim);
                        addButton.animate()
                                .rotation(AnimationConstants.rotationDegrees).setDuration(AnimationConstants.maxDelay)
                                .start();
                        packageDetailLayout
                                .setVisibility(View.GONE);
                    } else {
                        AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain),
                                response.body().getMessage(), true);
                    }
                } catch (Exception e) {
                    // Only a null body is reported, as a timeout. Any other exception during the
                    // update passes silently.
                    if (response.body() == null) {
                        AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain),
                                getString(R.string.conn_timeout), true);
                    }
                }

            }

            @Override
            public void onFailure(Call<PackageResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain),
                        getString(R.string.conn_timeout), true);
            }


        });
    }

    /**
     * Mode 1 fetches the first page behind the blocking dialog with an empty cursor. Mode 2
     * appends the next page, using the last package's getCoachUserId value as the cursor, and
     * remembers that index for scrolling. Both ask for 30 items. Mode 2 needs a non-empty list,
     * which the refresh listener checks first.
     */
    void loadPackages(final int mode) {

        if (mode == 1) {
            progressDialog.show();
            packagesCall = ApiClient.getAuthenticatedApi().getCoachPackages(userId, 30, "");
        } else {
            scrollPosition = packages.size() - 1;
            packagesCall = ApiClient.getAuthenticatedApi().getCoachPackages(userId, 30, packages.get(scrollPosition)
                    .getCoachUserId() + "");
        }

        packagesCall.enqueue(new Callback<PackageListResponse>() {
            @Override
            public void onResponse(Call<PackageListResponse> call, final Response<PackageListResponse> response) {

                try {
                    refreshLayout.setRefreshing(false);
                    if (mode == 1) {
                        progressDialog.dismiss();
                    }
                    // Only a non-empty page changes anything. An empty page leaves the list and
                    // the form as they are.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        List<CoachPackage> newPackages = response.body().getData();
                        if (newPackages != null
                                && newPackages.size() != 0) {
                            emptyView.setVisibility(View.GONE);
                            packageAdapter.updatePackages(packages);
                            updatePackageList(newPackages, mode);

                            // Once packages exist, a payment flow can move on to bank details.
                            if (fromPayment) {
                                nextButton.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        AppUtils.showMessage(getActivity(),
                                response.body().getMessage());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<PackageListResponse> call, Throwable t) {
                if (mode == 1) {
                    progressDialog.dismiss();
                }
                refreshLayout.setRefreshing(false);
            }

        });
    }

    /**
     * Builds the information popup: type 1 shows the hourly pin and text, any other value the
     * lessons ones. The Done button inside closes it. The caller sets the animation and the
     * anchor.
     */
    public PopupWindow createDurationPopup(int type) {

        final PopupWindow mPopup = new PopupWindow(getContext());
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View mCustomView = mLayoutInflater.inflate(
                R.layout.dialog_package_duration_detail, null);
        mCustomView.setBackgroundDrawable(new ColorDrawable(0));
        TextView mTextView = mCustomView.findViewById(R.id.tvMessage);
        if (type == 1) {
            mCustomView.findViewById(R.id.ivPinLesson)
                    .setVisibility(View.GONE);
            mCustomView.findViewById(R.id.ivPin).setVisibility(View.VISIBLE);
            mTextView.setText(getString(R.string.hourlybasis));
        } else {
            mCustomView.findViewById(R.id.ivPinLesson).setVisibility(
                    View.VISIBLE);
            mCustomView.findViewById(R.id.ivPin).setVisibility(View.GONE);
            mTextView.setText(
                    getString(R.string.lessonsbasis));

        }

        ((Button) mCustomView.findViewById(R.id.btnDone))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopup.dismiss();
                    }
                });

        // The popup is focusable with a transparent background, so only the inflated layout's own
        // shape is drawn.
        mPopup.setFocusable(true);
        mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setContentView(mCustomView);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return mPopup;
    }

    /**
     * Builds a file in the external storage root named by the current millis, ending in ".mp4" for
     * request type 4 and ".jpg" otherwise. The path is kept in capturePath for onActivityResult.
     * Calls in this class pass 1, which opens the image picker.
     */
    void openMediaPicker(int requestType) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String timeStamp = System.currentTimeMillis() + ".jpg";
        if (requestType == 4) {
            timeStamp = System.currentTimeMillis() + ".mp4";
        }
        capturePath = root + "/" + timeStamp;
        File file = new File(root, timeStamp);
        captureUri = Uri.fromFile(file);
        if (requestType == 4) {
            AppUtils.captureVideo(captureUri, this);
        } else {
            AppUtils.openImagePicker(captureUri, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    /**
     * Asks for camera and storage together under request code 5, the code in the annotation. When
     * both are already granted, the picker opens at once.
     */
    @AfterPermissionGranted(5)
    private void requestPermissions() {
        String[] permissions = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
            openMediaPicker(1);
        } else {
            EasyPermissions.requestPermissions(this,
                    "Wizapp needs access to your Camera and Storage Permissions ",
                    5, permissions);
        }

    }

    /**
     * Counts grant callbacks. The picker opens here only on the call where the counter is still 1,
     * that is, the second grant this fragment receives.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (permissionAttempts == 1) {
            openMediaPicker(1);
        }
        permissionAttempts++;
    }

    /**
     * When a permission was denied with "don't ask again", only the system settings screen can
     * grant it. The dialog offers that route under request code 123.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setRationale(getString(R.string.rationale_ask_again))
                    .setPositiveButton(getString(R.string.txtsettings))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(123)
                    .build().show();
        }
    }

    /**
     * Unregisters from EventBus, then deletes the local attachment files that were never
     * submitted. Remote attachments have no file and are skipped.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (mediaItems != null && mediaItems.size() != 0) {

            for (int itr = 0; itr < mediaItems.size(); itr++) {

                File mFile = mediaItems.get(itr)
                        .getFilePath();

                if (mFile != null && mFile.exists()) {
                    mFile.delete();
                }
            }
        }
    }

    /**
     * Runs on the main thread so each branch can touch views directly. Events are matched by name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ContentItem event) {

        // count holds the chosen activity id and imageUrl its display name, which also clears any
        // error on the field.
        if (event.name.equals("newselectedactivity")) {
            activityId = event.count;
            activityInput.setText(event.imageUrl);
            activityInput.setError(null);
        } else if (event.name.equals("enablePackage")) {
            editingPackageId = packages.get(event.position).getPackageId();
            submitPackage(false);
        } else if (event.name.equals("paymentSuccess")) {
            int pkgId = Integer.parseInt(event.url);
            for (int i = 0; i < packages.size(); i++) {
                if (pkgId == packages.get(i).getPackageId()) {
                    packages.get(i).setAlready_bought(1);
                    packageAdapter.updatePackages(packages);
                    break;
                }
            }
        } else if (event.name.equals("openpackagedetail")) {

        } else if (event.name.equals("openthispackage")) {
            loadPackageForEdit(event.kind);
        } else if (event.name.equals("deletethispackage")) {

            LayoutInflater li = LayoutInflater.from(getActivity());
            View mView = li.inflate(
                    R.layout.dialog_delete_feed, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    getActivity());
            alertDialogBuilder.setView(mView);
            TextView mConfirmMsg = mView.findViewById(R.id.tvDeleteMsg);
            ((TextView) mView.findViewById(R.id.tvdelete))
                    .setText(getString(R.string.confirm));
            mConfirmMsg.setText(R.string.deletepackage);
            alertDialogBuilder
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.strok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    // Network availability is checked when the user confirms, not
                                    // when the event arrives.
                                    if (AppUtils.isNetworkAvailable(getActivity())) {
                                        deletePackage(event.position,event.index);
                                    } else {
                                        AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                                    }
                                }
                            })
                    .setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.cancel();
                                }
                            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Applies a loaded page to the list and sets the add button and form for the current mode.
     * Read-only views never show the add button.
     */
    void updatePackageList(List<CoachPackage> newPackages,
                           int mode) {
        if (mode == 1) {
            // Mode 1 makes packages the response's list object itself. Mode 2 appends to the
            // existing list.
            packages = new ArrayList<>();
            packages = newPackages;
        } else {
            packages.addAll(newPackages);
        }

        doneButton.setVisibility(View.GONE);
        if (origin.equals("view")) {
            addButton.setVisibility(View.GONE);
            packageAdapter.updatePackages(packages);
            packageDetailLayout.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            // When the form was open or no list had loaded yet, the add button is animated in and
            // the form is hidden. Otherwise only the data changes, and paging scrolls to the last
            // item from before the append.
            if (!listLoaded) {
                Animation anim = new TranslateAnimation(AnimationConstants.minOffset,
                        0, AnimationConstants.maxDelay, 0);
                anim.setDuration(AnimationConstants.maxWidth);
                addButton.setAnimation(anim);
                addButton.animate()
                        .rotation(AnimationConstants.rotationDegrees).setDuration(AnimationConstants.maxWidth)
                        .start();
                packageAdapter.updatePackages(packages);
                packageDetailLayout.setVisibility(View.GONE);
            } else {
                packageAdapter.updatePackages(packages);
                if (mode == 2) {
                    packageList.scrollToPosition(scrollPosition);
                }
            }
        }
        // After any load the screen counts as showing a list until the form is opened again.
        listLoaded = true;
    }

    /**
     * Method for removing images from the list
     */

    void setupImageRemoval() {
        // A tap on an attachment removes it. A local file is deleted from disk. A remote one just
        // leaves the list, so submitPackage later names it in delete_image.
        imageList
                .addOnItemTouchListener(new RecyclerItemClickListener(
                        getContext(), imageList,
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, final int position) {
                                File mFile = mediaItems.get(position)
                                        .getFilePath();
                                if (mFile != null && mFile.exists()) {
                                    mFile.delete();
                                }
                                mediaItems.remove(position);
                                mediaAdapter.setItems(mediaItems);
                                if (mediaItems != null && mediaItems.size() != 0) {
                                    imageList
                                            .scrollToPosition(mediaItems.size() - 1);
                                }
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {

                            }
                        }));
    }

    @Override
    public void onImageSaved(File takenPhotoFile) {
        // A resized photo joins mediaItems as a local "image", so Done's loop includes it in the
        // batch upload. A null result adds nothing.
        if (takenPhotoFile != null) {
            UploadFile mUploadFile = new UploadFile();
            mUploadFile.setFilePath(takenPhotoFile);
            mUploadFile.setImageUri(Uri.fromFile(takenPhotoFile));
            mUploadFile.setFileType("image");
            mediaItems.add(mUploadFile);
            mediaAdapter.setItems(mediaItems);
            if (mediaItems != null && mediaItems.size() != 0) {
                imageList.scrollToPosition(mediaItems.size() - 1);
            }
        }
    }

    /**
     * In a payment flow the root view takes focus so it receives key events. The back key then
     * pops the whole back stack, since a null name with POP_BACK_STACK_INCLUSIVE pops every entry.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (fromPayment) {
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Deletes by server package id. On success the local entry is kept but marked status 0, a new
     * "main" adapter is attached, and the form is reset.
     */
    void deletePackage(final int deletePosition, final int ppkgid) {

        progressDialog.show();

        Call<ApiStatusResponse> packagesCall = ApiClient.getAuthenticatedApi().deletePackage(ppkgid);
        packagesCall.enqueue(new Callback<ApiStatusResponse>() {
            @Override
            public void onResponse(Call<ApiStatusResponse> call, final Response<ApiStatusResponse> response) {

                try {
                    progressDialog.dismiss();
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        packages.get(deletePosition)
                                .setPackage_status(0);

                        packageAdapter = new PackageAdapter(getContext(),
                                getFragmentManager(), packages, "main");
                        packageList.setAdapter(packageAdapter);

                        listLoaded = true;
                        resetForm();

                    } else {
                        AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain),
                                response.body().getMessage(), true);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<ApiStatusResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain),
                        getString(R.string.conn_timeout), true);
            }


        });
    }

    /**
     * single true sends one video part with progress reporting. false sends the image map in one
     * request. Returned names are added to uploadedMediaNames, and the callback then continues the
     * chain with the next video or calls submitPackage.
     */
    void uploadMedia(HashMap<String, RequestBody> hashMap, final boolean single, MultipartBody.Part file) {

        if (single) {
            uploadCall = ApiClient.getAuthenticatedApi().uploadImage(file);
        } else {
            uploadCall = ApiClient.getAuthenticatedApi().uploadImage(hashMap);
        }

        uploadCall.enqueue(new Callback<ImageUploadResponse>() {
            @Override
            public void onResponse(Call<ImageUploadResponse> call, final Response<ImageUploadResponse> response) {
                // uploadDialog is dismissed after every response. progressDialog belongs only to
                // the batch image request, so it is dismissed only in that branch.
                uploadDialog.dismiss();
                try {
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        if (single) {
                            uploadedMediaNames.add(response.body().getData()
                                    .getImage().get(0));
                        } else {
                            progressDialog.dismiss();
                            for (int a = 0; a < response.body().getData()
                                    .getImage().size(); a++) {
                                uploadedMediaNames.add(response.body().getData()
                                        .getImage().get(a));
                            }
                        }

                        // After a video, the counter goes up and videoIndex moves to the next
                        // local video. With videos at 1 and 3: counter 1 to 2, index 1 to 3,
                        // upload again; then counter 2 to 3, which passes videoCount 2, so the
                        // chain goes on to submit.
                        if (single) {
                            uploadedVideoCount++;
                            if (uploadedVideoCount <= videoCount) {
                                videoIndex++;
                                for (int i = videoIndex; i < mediaItems.size(); i++) {
                                    if (mediaItems.get(i).getFileType().equals("video") && mediaItems.get(i).getFilePath() != null) {
                                        videoIndex = i;
                                        break;
                                    }
                                }
                            }

                        }
                        // The chain continues to uploadNextVideo while the counter is between 1
                        // and videoCount. A counter of 0, as left by resetForm when no video was
                        // counted, goes straight to submitPackage.
                        if (uploadedVideoCount != 0 && uploadedVideoCount <= videoCount) {
                            uploadNextVideo();
                        } else {
                            submitPackage(true);
                        }
                    } else {
                        // On a server error the message is shown as an alert and the chain stops
                        // here without submitting.
                        AppUtils.showAlert(getActivity(), response.body().getMessage());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<ImageUploadResponse> call, Throwable t) {
                uploadDialog.dismiss();
                if (!single) {
                    progressDialog.dismiss();
                }
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }


        });
    }

    /**
     * Receives upload progress from the ProgressRequestBody created in uploadNextVideo and shows
     * it in the upload dialog.
     */
    @Override
    public void onProgress2(int progress) {
        uploadDialog.setProgress(progress);
    }

    /**
     * Uploads the video at videoIndex as a single "package_media" part with progress reporting.
     * The dialog shows which video of how many is being sent, for example "2 of 3".
     */
    void uploadNextVideo() {
        uploadDialog.setMessage(
                uploadedVideoCount + " " + getString(R.string.of) + " " + videoCount);
        uploadDialog.show();
        ProgressRequestBody fileBody = new ProgressRequestBody(mediaItems
                .get(videoIndex).getFilePath(), "video", this);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData(
                "package_media", AppUtils.getFileName(mediaItems
                        .get(videoIndex).getFilePath().getAbsolutePath()), fileBody);
        uploadMedia(null, true, filePart);
    }

    /**
     * Posts "updatemainscreen", finishes the host activity, posts "package", and starts
     * CoachMainScreenActivity with "from" set to "package" and a slide-in transition.
     */
    void finishToCoachMain() {
        EventBus.getDefault().post(new ContentItem("updatemainscreen"));
        getActivity().finish();

        EventBus.getDefault().post(new ContentItem("package"));
        Intent mIntent = new Intent(getActivity(), CoachMainScreenActivity.class);
        mIntent.putExtra("from", "package");
        startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.slide_in_right,
                R.anim.exit);
    }
}
