/*
 * Shows a coach's certificates in a swipe-menu list and lets the user add or edit one in a detail
 * form with up to two images, upload it as a multipart request, or delete it after a confirmation
 * dialog. The mode string from the arguments ("certificate" by default, or "review", "view" and
 * "viewAll") decides which add button is used and whether the onboarding controls held statically
 * in CoachHomePageActivity are touched. EventBus events drive activity selection, item clicks,
 * delete requests and reloads, and every successful load, save or delete writes the list back into
 * the CoachProfile cached in AppPreferences. Images go from the add-image click through
 * showImagePicker, camera or gallery (resuming through onRequestPermissionsResult when a
 * permission is missing) and onActivityResult to ImageResizeTask, whose onImageSaved callback
 * fills the slot that imageSlot names.
 */
package com.elbedex.wizapp.fragments.coach;

import android.Manifest;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.CoachHomePageActivity;
import com.elbedex.wizapp.activities.SelectActivitiesActivity;
import com.elbedex.wizapp.adapters.CertificateAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiStatusResponse;
import com.elbedex.wizapp.models.CertificateListResponse;
import com.elbedex.wizapp.models.CertificateResponse;
import com.elbedex.wizapp.models.CoachCertificate;
import com.elbedex.wizapp.models.CoachProfile;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.ImageResizeTask;
import com.elbedex.wizapp.utils.PermissionHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CertificateFragment extends Fragment implements View.OnClickListener, ImageResizeTask.ImageSaveListener {

    private View rootView;
    private RelativeLayout topLayout;
    private ImageButton backButton;
    private AppPreferences userPrefs;
    private ImageButton doneButton;
    private EditText orgNameInput;
    private AppCompatTextView activityText;
    /**
     * Id of the activity chosen for the form; 0 means none is chosen, and the Done button refuses
     * to save while it is 0. It is set from the selected certificate or from a
     * "newselectedactivity" event.
     */
    private int activityId = 0;
    private EditText descriptionInput;
    private RelativeLayout detailLayout;
    private RelativeLayout imageLayout;
    private TextView skipText;
    private SimpleDraweeView imageView, imageView2;
    private TextInputLayout orgNameLayout, descriptionLayout;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. They are separate
     * from the permission request codes 1 to 3 handled in onRequestPermissionsResult, even though
     * SELECT_FILE and the gallery permission code share the value 1, because the two arrive
     * through different callbacks.
     */
    private static final int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Files waiting to be uploaded for slot 0 and slot 1. A non-null value means a newly picked
     * image that saveCertificate will send; images already on the server are tracked by hasImage
     * and hasImage2 instead.
     */
    private File imageFile, imageFile2;
    /**
     * File paths read from the gallery result for each slot, before resizing.
     */
    private String imagePath, imagePath2;
    private ImageButton addCertificateButton;
    private Call<CertificateListResponse> certificatesCall;
    private ImageButton nextButton;
    private SwipyRefreshLayout swipeRefresh;
    /**
     * Output targets passed to the camera for each slot, kept so that onActivityResult can find
     * the captured file.
     */
    private Uri imageUri, imageUri2;
    private ImageView addImageView;
    private CertificateAdapter certificateAdapter;
    private SwipeMenuRecyclerView certificateList;
    /**
     * True while a slot shows an image that already exists on the server (from selectedImageUrls).
     * Removing such an image queues its name in removedImages; a slot counts as occupied when
     * either this flag or the matching imageFile is set.
     */
    private boolean hasImage = false, hasImage2 = false;
    /**
     * Slot (0 or 1) that the next captured or picked image fills. onClick sets it before the
     * picker opens, and the camera setup, onActivityResult and onImageSaved all read it, so it
     * must not change while a pick is in progress.
     */
    private int imageSlot = 0;
    /**
     * List behind the adapter. It is replaced on page 1 and after a save, appended to on later
     * pages and shrunk on delete, and each of these changes is copied into the cached
     * CoachProfile.
     */
    private List<CoachCertificate> certificates = new ArrayList<>();
    /**
     * While false, the next populateCertificates call plays the add-button animation and collapses
     * the detail form before setting it to true. resetForm sets it to false, and most other paths
     * set it to true.
     */
    private boolean detailOpen = false;
    private Call<CertificateResponse> addCall;
    /**
     * Id of the certificate being edited. 0 makes saveCertificate call addCertificate; any other
     * value makes it call updateCertificate for that id.
     */
    private int certificateId = 0;
    private ProgressDialog progressDialog;
    /**
     * Names of server images removed with the cross buttons, sent comma-joined as delete_image
     * when an existing certificate is updated.
     */
    private List<String> removedImages = new ArrayList<>();
    /**
     * Image names decoded from the selected certificate; index 0 belongs to slot 0 and index 1 to
     * slot 1, which is what the cross buttons rely on.
     */
    private List<String> selectedImageUrls = new ArrayList<>();
    /**
     * Read from the "from" argument. The values compared in this class are "certificate",
     * "review", "view" and "viewAll".
     */
    private String mode = "certificate";
    private NestedScrollView scrollView;
    private PermissionHelper permissionHelper;
    private CoachCertificate selectedCertificate;
    /**
     * Passed to getCertificates. It stays 0 unless the arguments carry "from".
     */
    private int userId = 0;
    private ImageButton closeDetailButton;
    private ImageButton crossButton,crossButton2;

    /**
     * Only inflates the layout. All wiring happens in initViews, which onViewCreated calls once
     * rootView exists.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_coach_certificate, container, false);
        return rootView;
    }

    /**
     * Looks up and wires the views, reads the arguments, and builds the adapter over the current
     * list. In the review and view modes it shows the list passed in the arguments at once and
     * then asks the server for page 1.
     */
    private void initViews() {
        skipText = (TextView) rootView.findViewById(R.id.tvSkip);
        swipeRefresh = (SwipyRefreshLayout) rootView.findViewById(R.id.swipyrefreshlayout);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.level4));
        topLayout = (RelativeLayout) rootView.findViewById(R.id.rlTop);
        backButton = (ImageButton) rootView.findViewById(R.id.ibBack);
        backButton.setOnClickListener(this);
        scrollView = (NestedScrollView) rootView.findViewById(androidx.appcompat.R.id.scrollView);
        imageView = (SimpleDraweeView) rootView.findViewById(R.id.sdvImage);
        imageView2 = (SimpleDraweeView) rootView.findViewById(R.id.sdvImage2);
        imageLayout = (RelativeLayout) rootView.findViewById(R.id.rlImage);
        crossButton=(ImageButton)rootView.findViewById(R.id.ibCross);
        crossButton2=(ImageButton)rootView.findViewById(R.id.ibCross2);
        closeDetailButton=(ImageButton)rootView.findViewById(R.id.ibCrossDetail);
        addCertificateButton=(ImageButton)rootView.findViewById(R.id.ibAddCertificatethis);
        closeDetailButton.setOnClickListener(this);
        addCertificateButton.setOnClickListener(this);
        crossButton.setOnClickListener(this);
        crossButton2.setOnClickListener(this);
        skipText.setOnClickListener(this);
        // With a "from" argument, the mode, the certificate list (a JSON array parsed through a
        // Gson TypeToken) and the user id come from the arguments. Without it, certificates stays
        // the empty list and userId stays 0.
        if (getArguments()!=null&&getArguments().containsKey("from")) {
            mode=getArguments().getString("from");
            certificates=new Gson().fromJson(getArguments().getString("certificate"),new TypeToken<List<CoachCertificate>>(){}.getType());
            userId=getArguments().getInt("userId");
        }
        userPrefs = new AppPreferences(requireActivity());
        progressDialog = AppUtils.createProgressDialog(requireActivity());
        permissionHelper = new PermissionHelper(requireActivity());
        //animate layout changes
        ViewGroup transitionsContainer = (ViewGroup) rootView.findViewById(R.id.rlMain);
        // getLayoutTransition is dereferenced directly, so the container must already carry a
        // LayoutTransition. Enabling CHANGING also animates the size changes caused when the
        // detail form shows or hides.
        transitionsContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        //edittext fields
        orgNameLayout = (TextInputLayout) rootView.findViewById(R.id.tilorgname);
        descriptionLayout = (TextInputLayout) rootView.findViewById(R.id.tildescription);
        orgNameInput = (EditText) rootView.findViewById(R.id.etorgname);
        activityText = (AppCompatTextView) rootView.findViewById(R.id.etSelectActivity);
        descriptionInput = (EditText) rootView.findViewById(R.id.etdescription);
        doneButton = (ImageButton) rootView.findViewById(R.id.ibDone);
        detailLayout = (RelativeLayout) rootView.findViewById(R.id.rlCertificateDetail);
        nextButton = (ImageButton) rootView.findViewById(R.id.ibNext);
        nextButton.setOnClickListener(this);
        nextButton.setVisibility(View.GONE);
        addImageView = (ImageView) rootView.findViewById(R.id.ivAddCertficateIamge);
        addImageView.setOnClickListener(this);
        certificateList = (SwipeMenuRecyclerView) rootView.findViewById(R.id.rcvCertificate);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
        certificateList.setLayoutManager(mLayoutManager);
        certificateList.setItemAnimator(new DefaultItemAnimator());
        doneButton.setOnClickListener(this);
        activityText.setOnClickListener(this);
        //populate certificates
        certificateAdapter = new CertificateAdapter(requireActivity(), mode, certificates, getFragmentManager());
        certificateList.setAdapter(certificateAdapter);
        // The viewing modes hide every onboarding control. A non-empty list from the arguments is
        // shown right away, and the network call then refreshes page 1.
        if (mode.equals("review")||mode.equals("view")||mode.equals("viewAll")) {
            if (CoachHomePageActivity.skipButton!=null) CoachHomePageActivity.skipButton.setVisibility(View.GONE);
            skipText.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
            if (certificates!=null&&certificates.size()!=0) {
                detailLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
                populateCertificates(certificates,1);
            }
            // Without a network connection only the list from the arguments stays on screen, and a
            // snackbar reports the missing connection.
            if (AppUtils.isNetworkAvailable(requireActivity()))
                loadCertificates(1);
            else
                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }else {
            if (CoachHomePageActivity.skipButton!=null) CoachHomePageActivity.skipButton.setVisibility(View.VISIBLE);
        }
        // Only a pull from the bottom loads more, and only when the list is non-empty, because
        // loadCertificates(2) reads the last element as its cursor. Every other pull just stops
        // the spinner.
        swipeRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction.name().equals("BOTTOM")) {
                    if (certificates!=null&&certificates.size()!=0) {
                        swipeRefresh.setRefreshing(true);
                        loadCertificates(2);
                    }else{
                        swipeRefresh.setRefreshing(false);
                    }
                }else{
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Page 1 asks for 30 certificates with an empty cursor. Any other page passes the id of the
     * last loaded certificate as a string, so with a last id of 57 the cursor is "57". The results
     * go to populateCertificates, which replaces the list for page 1 and appends to it otherwise.
     */
    private void loadCertificates(int page) {
        if (page==1){
            certificatesCall=ApiClient.getAuthenticatedApi().getCertificates(userId, 30,"");
        }else{
            certificatesCall=ApiClient.getAuthenticatedApi().getCertificates(userId, 30,""+certificates.get(certificates.size()-1).getCoachCertificateId());
        }
        certificatesCall.enqueue(new Callback<CertificateListResponse>() {
            @Override
            public void onFailure(Call<CertificateListResponse> call, Throwable t) {
                // Any exception thrown here, for example by getString once the fragment is
                // detached, is ignored.
                try {
                    swipeRefresh.setRefreshing(false);
                    AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain), getString(R.string.conn_timeout), true);
                } catch (Exception e) {
                }
            }

            @Override
            public void onResponse(Call<CertificateListResponse> call, Response<CertificateListResponse> response) {
                try {
                    swipeRefresh.setRefreshing(false);
                    // A successful response with empty data leaves the list as it is. A null body
                    // throws, and the catch below swallows the exception.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        if (response.body().getData() != null && response.body().getData().size() != 0) {
                            populateCertificates(response.body().getData(),page);
                        }
                    } else {
                        AppUtils.showAlert(requireActivity(), response.body().getMessage());
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * kind is an index into certificates. The form is reset first so that nothing from the
     * previous certificate remains, then it is filled from the chosen item, and certificateId is
     * set so that Done updates this certificate instead of adding a new one.
     */
    private void showCertificateDetail(int kind) {
        resetForm();
        if (CoachHomePageActivity.skipButton!=null) CoachHomePageActivity.skipButton.setVisibility(View.GONE);
        skipText.setVisibility(View.GONE);
        selectedCertificate=certificates.get(kind);
        // Text fields are stored encoded, which is why saveCertificate applies encodeText and this
        // method applies decodeText.
        orgNameInput.setText(AppUtils.decodeText(selectedCertificate.getCoachCertificateOrganizationName()));
        descriptionInput.setText(AppUtils.decodeText(selectedCertificate.getCoachCertificateDescription()));
        activityText.setText(selectedCertificate.getActivity_name());
        // The activity is stored as a string. A non-numeric value throws NumberFormatException,
        // and nothing here catches it.
        activityId = Integer.parseInt(selectedCertificate.getCoachCertificateActivity());
        doneButton.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.VISIBLE);
        detailOpen = true;
        certificateId=selectedCertificate.getCoachCertificateId();
        scrollView.scrollTo(0,0);
        // Review mode uses this fragment's own add button; the other modes use the add button held
        // statically by CoachHomePageActivity.
        if (mode.equals("review")){
            addCertificateButton.setVisibility(View.VISIBLE);
        }else {
            if (CoachHomePageActivity.skipButton!=null) CoachHomePageActivity.skipButton.setVisibility(View.GONE);
            CoachHomePageActivity.addExperienceButton.setVisibility(View.VISIBLE);
        }
        // Cleared before parsing so that a certificate without images cannot pass names left over
        // from a previous one to the cross buttons.
        selectedImageUrls=new ArrayList<>();
        if (!TextUtils.isEmpty(selectedCertificate.getCoachCertificateImage())) {
            imageLayout.setVisibility(View.VISIBLE);
            // The image field holds a JSON array of image names. An empty array hides the image
            // area and returns early, which leaves both hasImage flags false from resetForm.
            selectedImageUrls=new Gson().fromJson(selectedCertificate.getCoachCertificateImage(),new TypeToken<List<String>>(){}.getType());
            if (selectedImageUrls.isEmpty()) {
                imageLayout.setVisibility(View.GONE);
                return;
            }
            // The thumbnail address is a fixed base followed by the image name and a 150 by 150
            // size suffix.
            imageView.setImageURI(Uri.parse("https://storage.example/certificates/" + selectedImageUrls.get(0) + "&w=150&h=150"));
            hasImage = true;
            // The second slot is filled only when a second name exists; otherwise it stays hidden
            // from resetForm.
            if (selectedImageUrls.size()>1) {
                imageView2.setImageURI(Uri.parse("https://storage.example/certificates/" + selectedImageUrls.get(1) + "&w=150&h=150"));
                imageView2.setVisibility(View.VISIBLE);
                crossButton2.setVisibility(View.VISIBLE);
                hasImage2 = true;
            }
            imageView.setVisibility(View.VISIBLE);
            crossButton.setVisibility(View.VISIBLE);
            removedImages = new ArrayList<>();
        }
    }

    /**
     * Opens an empty form for a new certificate and clears both image slots and the pending
     * deletions. showCertificateDetail also starts with it, so no image of the certificate shown
     * before stays in a slot.
     */
    private void resetForm() {
        // Opening the form hides whichever add button the mode uses, so the user has to finish or
        // close the form to add another certificate.
        if (mode.equals("review")){
            addCertificateButton.setVisibility(View.GONE);
        }else {
            CoachHomePageActivity.addExperienceButton.setVisibility(View.GONE);
            if (CoachHomePageActivity.skipButton!=null) CoachHomePageActivity.skipButton.setVisibility(View.VISIBLE);
        }
        doneButton.setVisibility(View.VISIBLE);
        orgNameInput.setText("");
        descriptionInput.setText("");
        activityId = 0;
        certificateId = 0;
        activityText.setText("");
        detailLayout.setVisibility(View.VISIBLE);
        // Set to false so that the next populateCertificates call animates the add button back in
        // and collapses this form.
        detailOpen = false;
        scrollView.scrollTo(0,0);
        imageView.setVisibility(View.GONE);
        imageView2.setVisibility(View.GONE);
        crossButton.setVisibility(View.GONE);
        crossButton2.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);
        // Every slot variable is cleared, so a later Done cannot upload or delete an image picked
        // for another certificate.
        imageUri =null;
        imageUri2 =null;
        imageFile = null;
        imageFile2 = null;
        imagePath = null;
        imagePath2= null;
        hasImage = false;
        hasImage2 = false;
        removedImages = new ArrayList<>();
    }

    /**
     * Builds a multipart field map from the form and sends it as an add request when certificateId
     * is 0, or as an update otherwise. The progress dialog stays up until either callback
     * dismisses it.
     */
    private void saveCertificate() {
        progressDialog.show();
        HashMap<String, RequestBody> data = new HashMap<String, RequestBody>();
        // The organisation name is always sent, encoded, even though the Done button has already
        // required it to be non-empty.
        data.put("coach_certificate_organization_name", ApiClient.toTextBody(AppUtils.encodeText(AppUtils.getText(orgNameInput))));
        data.put("coach_certificate_activity", ApiClient.toTextBody(activityId+""));
        // The description is sent only when non-empty, so clearing it while editing sends no
        // description field at all.
        if (!AppUtils.getText(descriptionInput).equals("")) {
            data.put("coach_certificate_description", ApiClient.toTextBody(AppUtils.encodeText((AppUtils.getText(descriptionInput)))));
        }
        data.put("Content-Type", ApiClient.toTextBody(AppConstants.MULTIPART_TYPE));
        // Each image key combines certificate_image, AppConstants.FILENAME_PARAM and the file's
        // name, so the two images get distinct keys. If both files have the same name the keys are
        // equal, and the second put replaces the first.
        if (imageFile != null) {
            data.put("certificate_image" + AppConstants.FILENAME_PARAM + AppUtils.getFileName(imageFile.getAbsolutePath()),
                    ApiClient.toImageBody(imageFile));
        }
        if (imageFile2 != null) {
            data.put("certificate_image" + AppConstants.FILENAME_PARAM + AppUtils.getFileName(imageFile2.getAbsolutePath()),
                    ApiClient.toImageBody(imageFile2));
        }
        if (certificateId==0) {
            addCall=ApiClient.getAuthenticatedApi().addCertificate(data);
        }else{
            // Deletions matter only for updates. For example, a removedImages list of "a" and "b"
            // is joined into "a,b".
            if (removedImages!=null&&removedImages.size()!=0) {
                String removedImagesString = "";
                for (int i = 0; i < removedImages.size(); i++) {
                    if (i == 0) {
                        removedImagesString = removedImages.get(i);
                    } else {
                        removedImagesString += "," + removedImages.get(i);
                    }
                }
                data.put("delete_image", ApiClient.toTextBody(removedImagesString));
            }
            data.put("coach_certificate_id", ApiClient.toTextBody(certificateId+""));
            addCall=ApiClient.getAuthenticatedApi().updateCertificate(data);
        }
        addCall.enqueue(new Callback<CertificateResponse>() {
            @Override
            public void onFailure(Call<CertificateResponse> call, Throwable t) {
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call<CertificateResponse> call, Response<CertificateResponse> response) {
                try {
                    progressDialog.dismiss();
                    // On success the cached profile's list becomes the working list. A new
                    // certificate is appended, and an edited one replaces every entry whose id
                    // matches certificateId.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        if (mode.equals("certificate")) nextButton.setVisibility(View.VISIBLE);
                        CoachProfile cP = userPrefs.getCoachDetailData();
                        certificates = cP.getCoachCertificate();
                        // A profile without certificates yields null, so an empty list is created
                        // before the add.
                        if (certificates == null) certificates = new ArrayList<>();
                        if (certificateId == 0) {
                            certificates.add(response.body().getData());
                        }else{
                            for (int i=0; i<certificates.size();i++){
                                if (certificates.get(i).getCoachCertificateId()==certificateId){
                                    certificates.set(i,response.body().getData());
                                }
                            }
                        }
                        cP.setCoachCertificate(certificates);
                        userPrefs.setCoachDetailData(cP);
                        doneButton.setVisibility(View.GONE);
                        // The add button slides in from 1000 pixels below while it spins once; the
                        // same animation is used wherever the form closes.
                        Animation slideDownAnimation = new TranslateAnimation(-20, 0,1000, 0);
                        slideDownAnimation.setDuration(400);
                        if (mode.equals("review")){
                            addCertificateButton.setVisibility(View.VISIBLE);
                            addCertificateButton.setAnimation(slideDownAnimation);
                            addCertificateButton.animate()
                                    .rotation(360)
                                    .setDuration(400)
                                    .start();
                        }else {
                            CoachHomePageActivity.addExperienceButton.setVisibility(View.VISIBLE);
                            CoachHomePageActivity.addExperienceButton.setAnimation(slideDownAnimation);
                            CoachHomePageActivity.addExperienceButton.animate()
                                    .rotation(360)
                                    .setDuration(400)
                                    .start();
                        }
                        // A new adapter over the updated list replaces the old one. It is always
                        // built with the mode "certificate".
                        certificateAdapter = new CertificateAdapter(requireActivity(),"certificate", certificates, getFragmentManager());
                        certificateList.setAdapter(certificateAdapter);
                        detailLayout.setVisibility(View.GONE);
                        // Keeps later list loads from animating again or collapsing a form the
                        // user opens afterwards.
                        detailOpen = true;
                        // Pending slot files are cleared so that the next save does not upload
                        // them again. removedImages and certificateId are left as they are until
                        // resetForm or showCertificateDetail runs.
                        imageFile = null;
                        imageFile2 =null;
                        imageUri =null;
                        imageUri2 =null;
                        imagePath = null;
                        imagePath2= null;
                        // Tells other EventBus subscribers that the certificate data changed.
                        EventBus.getDefault().post(new ContentItem("updatereviewscreen"));
                    } else {
                        AppUtils.showAlert(requireActivity(), response.body().getMessage());
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Page 1 replaces the working list and any other page appends to it. The result is stored in
     * the cached profile when one exists, and the buttons are then set for the mode.
     */
    private void populateCertificates(List<CoachCertificate> certificateList, int page) {
        if (mode.equals("certificate")) nextButton.setVisibility(View.VISIBLE);
        if (page==1) {
            certificates = certificateList;
        }else {
            certificates.addAll(certificateList);
        }
        //store locally
        CoachProfile cP = userPrefs.getCoachDetailData();
        if (cP != null) {
            cP.setCoachCertificate(certificates);
            userPrefs.setCoachDetailData(cP);
        }
        doneButton.setVisibility(View.GONE);
        if (mode.equals("review")){
            addCertificateButton.setVisibility(View.VISIBLE);
        }else if (mode.equals("view")||mode.equals("viewAll")) {
            addCertificateButton.setVisibility(View.GONE);
        }else{
            CoachHomePageActivity.addExperienceButton.setVisibility(View.VISIBLE);
            if (CoachHomePageActivity.skipButton!=null) CoachHomePageActivity.skipButton.setVisibility(View.GONE);
        }
        // The animation and form collapse run only while detailOpen is false. Afterwards the
        // adapter only receives the new list, so a form the user has open stays open during a
        // reload.
        if (!detailOpen) {
            Animation slideDownAnimation = new TranslateAnimation(-20, 0,1000, 0);
            slideDownAnimation.setDuration(400);
            if (mode.equals("review")){
                addCertificateButton.setAnimation(slideDownAnimation);
                addCertificateButton.animate()
                        .rotation(360)
                        .setDuration(400)
                        .start();
            }else if (mode.equals("view")||mode.equals("viewAll")) {
            }else{
                CoachHomePageActivity.addExperienceButton.setAnimation(slideDownAnimation);
                CoachHomePageActivity.addExperienceButton.animate()
                        .rotation(360)
                        .setDuration(400)
                        .start();
            }
            certificateAdapter.setCertificates(certificates);
            detailLayout.setVisibility(View.GONE);
        }else{
            certificateAdapter.setCertificates(certificates);
        }
        detailOpen = true;
    }


    /**
     * Dispatches clicks for every view this fragment registered in initViews.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBack:
                // Leaving the onboarding step restores the activity's skip button and hides its
                // add button before the back stack is popped.
                if (mode.equals("certificate")) {
                    CoachHomePageActivity.addExperienceButton.setVisibility(View.GONE);
                    if (CoachHomePageActivity.skipButton!=null) CoachHomePageActivity.skipButton.setVisibility(View.VISIBLE);
                }
                getFragmentManager().popBackStack();
                break;
            case R.id.etSelectActivity:
                // The chosen activity does not come back as an activity result.
                // SelectActivitiesActivity's choice arrives through the "newselectedactivity"
                // event handled in onMessageEvent.
                Intent intent = new Intent(requireActivity(), SelectActivitiesActivity.class);
                intent.putExtra("selectedactivity", activityId);
                intent.putExtra("fromPackage", true);
                intent.putExtra("from", "CoachExperienceFragment");
                startActivity(intent);
                requireActivity().overridePendingTransition(R.anim.slide_up, R.anim.exit);
                break;
            case R.id.ibDone:
                // A form with nothing entered and no new images just closes when certificates
                // already exist, without a request. With an empty list the same blank form fails
                // the validation below instead.
                if (AppUtils.getText(orgNameInput).equals("")&&activityId==0&&AppUtils.getText(descriptionInput).equals("")&&
                        imageFile==null&&imageFile2==null&&certificates!=null&&certificates.size()!=0) {
                    //back
                    doneButton.setVisibility(View.GONE);
                    Animation slideDownAnimation = new TranslateAnimation(-20, 0,1000, 0);
                    slideDownAnimation.setDuration(400);
                    if (mode.equals("review")){
                        addCertificateButton.setVisibility(View.VISIBLE);
                        addCertificateButton.setAnimation(slideDownAnimation);
                        addCertificateButton.animate()
                                .rotation(360)
                                .setDuration(400)
                                .start();
                    }else {
                        CoachHomePageActivity.addExperienceButton.setVisibility(View.VISIBLE);
                        CoachHomePageActivity.addExperienceButton.setAnimation(slideDownAnimation);
                        CoachHomePageActivity.addExperienceButton.animate()
                                .rotation(360)
                                .setDuration(400)
                                .start();
                    }
                    detailLayout.setVisibility(View.GONE);
                } else if (AppUtils.getText(orgNameInput).equals("")) {
                    orgNameLayout.setError(getString(R.string.penterorgname));
                }else if (activityId==0) {
                    AppUtils.showSnackbar(getView(), getString(R.string.pleaseselectactivity), true);
                } else {
                    saveCertificate();
                }
                break;
            case R.id.ivAddCertficateIamge:
                // Picks the first slot that holds neither a new file nor a server image. With both
                // slots occupied it shows the "max two" message and does not open the picker.
                if (imageFile==null&&!hasImage){
                    imageSlot=0;
                }else if (imageFile2==null&&!hasImage2){
                    imageSlot=1;
                }else{
                    AppUtils.showSnackbar(getView(), getString(R.string.maxtwoallowed), true);
                    return;
                }
                showImagePicker();
                break;
            case R.id.ibNext:
                // Next moves the onboarding pager to index 4 and shows it as step 5 of 5.
                CoachHomePageActivity.addExperienceButton.setVisibility(View.GONE);
                CoachHomePageActivity.currentStep = 4;
                CoachHomePageActivity.coachViewPager.setCurrentItem(CoachHomePageActivity.currentStep);
                CoachHomePageActivity.highlightStep(CoachHomePageActivity.currentStep);
                CoachHomePageActivity.titleText.setText(getString(R.string.availability));
                CoachHomePageActivity.stepCounterText.setText(getString(R.string.step) + " " + (CoachHomePageActivity.currentStep + 1) + " " + getString(R.string.of) + " 5");
                break;
            case R.id.tvSkip:
                // Skip stores the "certificate_skip" flag, then moves on exactly as Next does.
                userPrefs.setBooleanFlag(true,"certificate_skip");
                CoachHomePageActivity.addExperienceButton.setVisibility(View.GONE);
                CoachHomePageActivity.currentStep = 4;
                CoachHomePageActivity.coachViewPager.setCurrentItem(CoachHomePageActivity.currentStep);
                CoachHomePageActivity.highlightStep(CoachHomePageActivity.currentStep);
                CoachHomePageActivity.titleText.setText(getString(R.string.availability));
                CoachHomePageActivity.stepCounterText.setText(getString(R.string.step) + " " + (CoachHomePageActivity.currentStep + 1) + " " + getString(R.string.of) + " 5");

                break;
            case R.id.ibCrossDetail:
                // Closing the form sets detailOpen to true, so a later list load will not animate
                // the button again.
                detailOpen = true;
                Animation slideDownAnimation = new TranslateAnimation(-20, 0,1000, 0);
                slideDownAnimation.setDuration(400);
                if (mode.equals("review")){
                    addCertificateButton.setVisibility(View.VISIBLE);
                    addCertificateButton.setAnimation(slideDownAnimation);
                    addCertificateButton.animate()
                            .rotation(360)
                            .setDuration(400)
                            .start();
                }else{
                    if (CoachHomePageActivity.skipButton!=null) CoachHomePageActivity.skipButton.setVisibility(View.GONE);
                    CoachHomePageActivity.addExperienceButton.setVisibility(View.VISIBLE);
                    CoachHomePageActivity.addExperienceButton.setAnimation(slideDownAnimation);
                    CoachHomePageActivity.addExperienceButton.animate()
                            .rotation(360)
                            .setDuration(400)
                            .start();
                }
                doneButton.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
                break;
            case R.id.ibAddCertificatethis:
                //add new
                resetForm();
                break;
            case R.id.ibCross:
                crossButton.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                // The image area stays visible while the other slot still shows an image.
                if (imageView2.getVisibility()!=View.VISIBLE){
                    imageLayout.setVisibility(View.GONE);
                }
                imageFile=null;
                imageUri=null;
                imagePath=null;
                // Only a server image (hasImage true) is queued for deletion on the next update. A
                // newly picked image is simply dropped on the device.
                if (hasImage){
                    removedImages.add(selectedImageUrls.get(0));
                }
                hasImage=false;
                break;
            case R.id.ibCross2:
                crossButton2.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                if (imageView.getVisibility()!=View.VISIBLE){
                    imageLayout.setVisibility(View.GONE);
                }
                // Clearing slot 1 mirrors slot 0, using selectedImageUrls index 1 for the server
                // name.
                imageFile2=null;
                imageUri2=null;
                imagePath2=null;
                if (hasImage2){
                    removedImages.add(selectedImageUrls.get(1));
                }
                hasImage2=false;
                break;
        }
    }

    /**
     * Codes 1, 2 and 3 come from showImagePicker and from this method itself. Each case checks the
     * permission through PermissionHelper again instead of reading grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 1 is requested by the gallery option; once storage access is available it opens
            // the picker that showImagePicker would have opened.
            case 1:  //   Read Media Permission
                if (!PermissionHelper.hasStoragePermission()) {
                    Toast.makeText(requireActivity(), getString(R.string.allowexternalstorage), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, SELECT_FILE);
                }
                break;
            case 2:  //   Camera Permission
                if (!PermissionHelper.hasCameraPermission()) {
                    Toast.makeText(requireActivity(), getString(R.string.allowcamera), Toast.LENGTH_SHORT).show();
                } else {
                    // Capturing also needs storage access. When that is missing it is requested
                    // with code 3, whose case below then starts the capture.
                    if (PermissionHelper.hasStoragePermission()) {
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        if (imageSlot == 0) {
                            imageUri = AppUtils.createImageUri();
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        }else{
                            imageUri2 = AppUtils.createImageUri();
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri2);
                        }
                        startActivityForResult(intent, REQUEST_CAMERA);
                    } else {
                        // Both branches make the same request, so the rationale check changes
                        // nothing.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                        }
                    }
                }
                break;
            case 3:  //   WRITE Media Permission
                if (!PermissionHelper.hasStoragePermission()) {
                    Toast.makeText(requireActivity(), getString(R.string.allowexternalstorage), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The capture target goes to the slot chosen before the picker opened,
                    // matching how the camera option starts the capture.
                    if (imageSlot == 0) {
                        imageUri = AppUtils.createImageUri();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    }else{
                        imageUri2 = AppUtils.createImageUri();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri2);
                    }
                    startActivityForResult(intent, REQUEST_CAMERA);
                }
                break;
        }
    }

    /**
     * Opens a dialog offering camera or gallery for the slot chosen in imageSlot. Each option
     * either launches its intent right away or requests the missing permission, and the launch
     * resumes in onRequestPermissionsResult. The dialog closes in both cases.
     */
    private void showImagePicker() {
        LayoutInflater inflater = LayoutInflater.from(requireActivity());
        View view = inflater.inflate(R.layout.dialog_picture_options, null);
        TextView tv = (TextView) view.findViewById(R.id.tvHead);
        tv.setBackgroundColor(getResources().getColor(R.color.level4));
        final AlertDialog dialog = new AlertDialog.Builder(requireActivity()).create();
        dialog.setView(view);

        view.findViewById(R.id.tvcamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permission checks apply from API 23 onward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionHelper.hasStoragePermission() && PermissionHelper.hasCameraPermission()) {
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The output target is stored in the slot's Uri field so that
                        // onActivityResult can build the captured file from it.
                        if (imageSlot == 0) {
                            imageUri = AppUtils.createImageUri();
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        }else{
                            imageUri2 = AppUtils.createImageUri();
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri2);
                        }
                        startActivityForResult(intent, REQUEST_CAMERA);
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA)) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
                        }
                    }
                } else {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    imageUri = AppUtils.createImageUri();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, REQUEST_CAMERA);
                }
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tvgallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionHelper.hasStoragePermission()) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, SELECT_FILE);
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }
                    }

                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, SELECT_FILE);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Ignores any result that is not RESULT_OK. A camera result is shown at once from the output
     * Uri and then resized; a gallery result is turned into a file path and resized. In both cases
     * onImageSaved later replaces the slot's file with the resized one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // Both the stored Uri and the slot have to match, so a capture whose Uri
                    // belongs to the other slot changes nothing.
                    if (imageUri != null && imageSlot==0) {
                        imageLayout.setVisibility(View.VISIBLE);
                        crossButton.setVisibility(View.VISIBLE);
                        imageView.setImageURI(imageUri);
                        imageFile = new File(imageUri.getPath());
                        imageView.setVisibility(View.VISIBLE);
                        // The raw capture is displayed and set as the slot's file now.
                        // ImageResizeTask reports back through onImageSaved, because this fragment
                        // is its listener.
                        new ImageResizeTask(this).execute(imageFile.getAbsolutePath(), AppConstants.PHOTOS_DIR, String.valueOf(true)
                                , String.valueOf(512));
                    } else if (imageUri2 != null&& imageSlot==1) {
                        crossButton2.setVisibility(View.VISIBLE);
                        imageLayout.setVisibility(View.VISIBLE);
                        imageView2.setImageURI(imageUri2);
                        imageFile2 = new File(imageUri2.getPath());
                        imageView2.setVisibility(View.VISIBLE);
                        new ImageResizeTask(this).execute(imageFile2.getAbsolutePath(), AppConstants.PHOTOS_DIR, String.valueOf(true)
                                , String.valueOf(512));
                    }
                    break;
                case SELECT_FILE:
                    try {
                        // The file path is looked up through the DATA column of the picked item. A
                        // null intent, Uri or cursor throws into the catch, which shows a generic
                        // error message.
                        Uri selectedImageUri = data.getData();
                        String[] projection = {MediaStore.MediaColumns.DATA};
                        CursorLoader cursorLoader = new CursorLoader(requireActivity(), selectedImageUri, projection, null, null,
                                null);
                        Cursor cursor = cursorLoader.loadInBackground();
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                        cursor.moveToFirst();

                        if (imageSlot==0) {
                            imagePath = cursor.getString(column_index);
                            new ImageResizeTask(this).execute(imagePath, AppConstants.PHOTOS_DIR, String.valueOf(true)
                                    , String.valueOf(512));
                        }else{
                            imagePath2 = cursor.getString(column_index);
                            new ImageResizeTask(this).execute(imagePath2, AppConstants.PHOTOS_DIR, String.valueOf(true)
                                    , String.valueOf(512));
                        }
                        cursor.close();
                    } catch (Exception e) {
                        AppUtils.showMessage(requireActivity(), getString(R.string.strsomethingwentwrong));
                    }
                    break;
            }
        }
    }

    /**
     * A null file leaves the slot as it was. Otherwise the resized file becomes the slot's file,
     * which is what saveCertificate uploads. A slot value other than 0 or 1 only makes the image
     * area visible.
     */
    @Override
    public void onImageSaved(File file) {
        if (file != null) {
            imageLayout.setVisibility(View.VISIBLE);
            Uri uriCovert = Uri.fromFile(file);
            if (imageSlot==0) {
                imageUri = uriCovert;
                imageFile = file;
                imageView.setImageURI(Uri.fromFile((file)));
                crossButton.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
            }else if (imageSlot==1) {
                imageUri2 = uriCovert;
                imageFile2 = file;
                imageView2.setImageURI(Uri.fromFile((file)));
                crossButton2.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * initViews runs here, once rootView has been set by onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * The isRegistered check guards against a second registration when onStart runs again.
     * Unregistering happens only in onDestroy, so events are still handled while the fragment is
     * stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * "newselectedactivity" carries the activity id in count and its name in imageUrl, and it is
     * accepted when the onboarding pager shows index 3 or when the mode is review. The other
     * events open the delete dialog, reset the form, reload the list, or open a certificate by its
     * index in kind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ContentItem event) {
        // The pager check comes first, so in review mode the second branch handles the event
        // whenever no pager exists or the pager is on another page.
        if (CoachHomePageActivity.coachViewPager!=null&&event.name.equals("newselectedactivity")&&CoachHomePageActivity.coachViewPager.getCurrentItem() == 3) {
            activityId = event.count;
            activityText.setText(event.imageUrl);
            activityText.setError(null);
        }else if (event.name.equals("newselectedactivity")&&mode.equals("review")) {
            activityId = event.count;
            activityText.setText(event.imageUrl);
            activityText.setError(null);
        }else if (event.name.equals("deletecertificate")){
            // A delete only starts after the user confirms, and it needs a network connection.
            final View dialogView = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_delete_feed, null);
            final android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(requireActivity());
            alert.setView(dialogView);
            TextView tvDeleteMsg = (TextView) dialogView.findViewById(R.id.tvDeleteMsg);
            TextView tvdelete = (TextView) dialogView.findViewById(R.id.tvdelete);
            tvdelete.setText(getString(R.string.confirm));
            tvDeleteMsg.setText(R.string.deletecertificate);
            alert.setCancelable(true)
                    .setPositiveButton(getString(R.string.strok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (AppUtils.isNetworkAvailable(requireActivity())) {
                                        // The event's position is the row in the list and its
                                        // index is the certificate id. They map to
                                        // deleteCertificate's position and certificateId
                                        // parameters in that order.
                                        deleteCertificate(event.position, event.index);
                                    } else {
                                        AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                                    }
                                }
                            }).setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            alert.create().show();
        }else if (event.name.equals("opencertificatedetail")){
            // Opens an empty form for a new certificate.
            resetForm();
        }else if (event.name.equals("callapigetcertificate")){
            // The cached profile's list is shown first, then page 1 is requested from the server.
            // A missing cached profile throws here.
            CoachProfile cP = userPrefs.getCoachDetailData();
            certificates = cP.getCoachCertificate();
            if (certificates!=null&&certificates.size()!=0) {
                populateCertificates(certificates,1);
            }
            if (AppUtils.isNetworkAvailable(requireActivity()))
                loadCertificates(1);
            else
                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }else if (event.name.equals("certificateItemClicked")){
            // kind is the row index used by showCertificateDetail.
            showCertificateDetail(event.kind);
        }
    }

    /**
     * Deletes on the server first. Only after a success is the row at position removed locally and
     * written to the cached profile, so a failed request leaves the list unchanged.
     */
    private void deleteCertificate(final int position, final int certificateId) {
        progressDialog.show();
        ApiClient.getAuthenticatedApi().deleteCertificate(certificateId).enqueue(new Callback<ApiStatusResponse>() {
            @Override
            public void onFailure(Call<ApiStatusResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain), getString(R.string.conn_timeout), true);
            }

            @Override
            public void onResponse(Call<ApiStatusResponse> call, Response<ApiStatusResponse> response) {
                try {
                    progressDialog.dismiss();
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        // position must still match the row in certificates; the list is not
                        // searched by certificateId.
                        certificates.remove(position);
                        CoachProfile cP = userPrefs.getCoachDetailData();
                        cP.setCoachCertificate(certificates);
                        userPrefs.setCoachDetailData(cP);
                        certificateAdapter = new CertificateAdapter(getContext(),"certificate", certificates, getFragmentManager());
                        certificateList.setAdapter(certificateAdapter);
                        // When the last certificate is gone, the mode's add button is clicked so
                        // that an empty form opens, and Next is hidden because no certificate
                        // remains.
                        if (certificates.size()==0){
                            if (mode.equals("review")){
                                addCertificateButton.performClick();
                            }else{
                                CoachHomePageActivity.addExperienceButton.performClick();
                                if (CoachHomePageActivity.skipButton!=null) CoachHomePageActivity.skipButton.setVisibility(View.VISIBLE);
                            }
                            nextButton.setVisibility(View.GONE);
                        }
                        // Tells other EventBus subscribers that the certificate data changed.
                        EventBus.getDefault().post(new ContentItem("updatereviewscreen"));
                    } else {
                        AppUtils.showAlert(requireActivity(), response.body().getMessage());
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
