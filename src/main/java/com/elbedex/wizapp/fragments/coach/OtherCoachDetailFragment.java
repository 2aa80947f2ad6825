/*
 * Shows another coach's profile, fetched by id, and lets the user follow or unfollow the coach and
 * open full lists. onViewCreated calls bindViews, which looks up the views and reads coachId,
 * position and the initial follow state from the arguments. It then sets up four lists and calls
 * loadCoachDetail, whose success stores coachDetail and calls showCoachDetail to fill the views
 * and adapters. The follow button goes through onClick to updateFollow, which on success changes
 * followStatus and the button label and posts an EventBus event carrying position. The view-all
 * links and the rating area replace this fragment in rlmainlayout with screens whose arguments are
 * built from coachDetail.
 */
package com.elbedex.wizapp.fragments.coach;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.CertificateAdapter;
import com.elbedex.wizapp.adapters.CoachActivityAdapter;
import com.elbedex.wizapp.adapters.ExperienceAdapter;
import com.elbedex.wizapp.adapters.PackageAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.CoachDetailResponse;
import com.elbedex.wizapp.models.CoachProfile;
import com.elbedex.wizapp.models.ApiStatusResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A single click listener serves the back, follow, view-all and rating views, and onClick
 * dispatches on the view id.
 */
public class OtherCoachDetailFragment extends Fragment implements View.OnClickListener {

    private SimpleDraweeView coachImage;
    private SimpleDraweeView blurImage;

    private TextView packagesCountText;
    private TextView subscribersCountText;

    private TextView activityViewAllText;
    private TextView availViewAllText;

    private TextView coachNameText;
    private TextView aboutMeText;
    private TextView ratingCountText;
    private TextView packagesViewAllText;
    private TextView experienceViewAllText;
    private TextView certificateViewAllText;

    RelativeLayout verifiedCoachLayout;
    RelativeLayout ratingLayout;

    Button followButton;

    private CoachActivityAdapter activityAdapter;
    private ExperienceAdapter experienceAdapter;
    private CertificateAdapter certificateAdapter;
    private PackageAdapter packagesAdapter;

    RecyclerView activitiesRecycler;
    RecyclerView experiencesRecycler;
    RecyclerView certificatesRecycler;
    RecyclerView packagesRecycler;

    private ProgressDialog progressDialog;
    /**
     * Stays null until loadCoachDetail succeeds. Every click handler except back reads it (follow
     * through updateFollow), so onClick ignores those taps until then.
     */
    private CoachProfile coachDetail;

    /**
     * Holds the latest follow or unfollow call, and each updateFollow call replaces it.
     */
    Call<ApiStatusResponse> followCall;
    private int coachId = 0;
    // 0 = not following, 1 = following, 2 = follow request pending
    private int followStatus = 0;
    /**
     * Comes from the arguments and is used here only as the index echoed in the event that
     * updateFollow posts.
     */
    private int position = 0;

    /**
     * Created in bindViews before loadCoachDetail reads the selected language from it.
     */
    private AppPreferences prefs;
    private View rootView;
    private ImageButton backButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in a field because bindViews and showCoachDetail look up views through
        // it after this method returns.
        rootView = inflater.inflate(R.layout.fragment_other_coach_detail, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews also starts the network load, so each new view of this fragment fetches the
        // coach again.
        bindViews();
    }


    /**
     * An update of 1 calls the follow endpoint and any other value unfollows; onClick passes 1 or
     * 2. It reads coachDetail, so it may run only after a successful load, which onClick checks.
     * The progress dialog is shown here and dismissed in both callbacks.
     */
    private void updateFollow(int update) {
        progressDialog.show();
        // Following sends both the coach's user id and coach id, while unfollowing sends only the
        // coach id.
        if (update == 1)
            followCall = ApiClient.getAuthenticatedApi().followCoach(coachDetail.getCoachUserId(), coachDetail.getCoachId());
        else
            followCall = ApiClient.getAuthenticatedApi().unFollowCoach(coachDetail.getCoachId());

        followCall.enqueue(new Callback<ApiStatusResponse>() {
            @Override
            public void onFailure(Call<ApiStatusResponse> call, Throwable t) {
                progressDialog.dismiss();
                // On a transport failure nothing changes, and the button keeps its old label and
                // followStatus its old value.
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }

            @Override
            public void onResponse(Call<ApiStatusResponse> call, Response<ApiStatusResponse> response) {
                try {
                    // Dismissed first so that an exception below still leaves the dialog closed;
                    // the empty catch then ends the callback with no state changed.
                    progressDialog.dismiss();
                    // Success is judged by the status field in the body compared with
                    // AppConstants.HTTP_OK, not by the HTTP code alone.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        if (update == 1) {
                            // When coach_profile_type is "1", a successful follow leaves the
                            // request pending (status 2); any other type becomes followed (status
                            // 1).
                            if (coachDetail.getCoach_profile_type().equals("1")) {
                                followButton.setText(getString(R.string.strrequest));
                                followStatus = 2;
                            } else {
                                followButton.setText(getString(R.string.strfollowing));
                                followStatus = 1;
                            }
                        } else {
                            followButton.setText(getString(R.string.strfollow));
                            followStatus = 0;
                        }
                        // Posted only on success, with the key "updatefollowstatus", the position
                        // from the arguments and the new status, for example (3, 1) after
                        // following the coach at position 3.
                        EventBus.getDefault().post(new ContentItem("updatefollowstatus", position, followStatus));
                    } else {
                        // On a non-OK status the server's message is shown and followStatus stays
                        // as it was.
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Loads the same image as the profile picture but through a blur postprocessor of radius 28,
     * so the background shows a blurred copy. Passing the old controller lets the pipeline reuse
     * it when the view already had one.
     */
    void loadBlurImage(Uri imageUri) {
        jp.wasabeef.fresco.processors.BlurPostprocessor blurTransformation = new jp.wasabeef.fresco.processors.BlurPostprocessor(getActivity(), 28);

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setPostprocessor(blurTransformation)
                .build();

        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(blurImage.getController())
                .build();
        blurImage.setController(controller);
    }

    void loadCoachDetail() {
        progressDialog.show();
        // The saved language is applied before the request is built and sent.
        AppUtils.setAppLanguage(prefs.getSelectedLanguage());
        int items = 30;
        // The fixed item count of 30 is sent along with coachId.
        Call<CoachDetailResponse> coachDetailCall = ApiClient.getAuthenticatedApi().getCoachDetail(coachId, items);
        coachDetailCall.enqueue(new Callback<CoachDetailResponse>() {
            @Override
            public void onFailure(Call<CoachDetailResponse> call, Throwable t) {
                // On failure only the dialog is closed, so coachDetail stays null and every tap
                // except back is ignored.
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call<CoachDetailResponse> call, Response<CoachDetailResponse> response) {
                try {
                    progressDialog.dismiss();
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {

                        // Assigned before showCoachDetail, which reads every value from this
                        // field.
                        coachDetail = response.body().getData();
                        showCoachDetail();
                    } else {
                        // A non-OK status shows the server message in an alert and leaves
                        // coachDetail unset.
                        AppUtils.showAlert(getActivity(), response.body().getMessage());
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Order matters here: progressDialog, prefs and all views must exist before the final
     * loadCoachDetail call, because that call and its callback use them. The arguments bundle must
     * carry coachId, position and isFollowing.
     */
    void bindViews() {

        verifiedCoachLayout = (RelativeLayout) rootView.findViewById(R.id.rlVertifedCoach);
        ratingLayout = (RelativeLayout) rootView.findViewById(R.id.rlRating);
        backButton = (ImageButton) rootView.findViewById(R.id.ibBack);
        followButton = (Button) rootView.findViewById(R.id.btnFollow);

        followButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        Bundle bundle = getArguments();
        // getInt returns 0 for an absent key, so a missing isFollowing is treated as not
        // following.
        coachId = bundle.getInt("coachId");
        position = bundle.getInt("position");
        followStatus = bundle.getInt("isFollowing");

        prefs = new AppPreferences(getActivity());

        coachImage = (SimpleDraweeView) rootView.findViewById(R.id.sdvCoachImage);
        blurImage = (SimpleDraweeView) rootView.findViewById(R.id.sdvBlur);

        packagesCountText = (TextView) rootView.findViewById(R.id.tvPackages);
        progressDialog = AppUtils.createProgressDialog(getContext());
        activityViewAllText = (TextView) rootView.findViewById(R.id.tvActivityViewAll);
        availViewAllText = (TextView) rootView.findViewById(R.id.tvAvailViewAll);

        coachNameText = (TextView) rootView.findViewById(R.id.tvCoachName);
        aboutMeText = (TextView) rootView.findViewById(R.id.tvAboutMe);
        ratingCountText = (TextView) rootView.findViewById(R.id.tvRatingCount);
        packagesViewAllText = (TextView) rootView.findViewById(R.id.tvpackagesViewAll);
        experienceViewAllText = (TextView) rootView.findViewById(R.id.tvexperienceViewAll);
        certificateViewAllText = (TextView) rootView.findViewById(R.id.tvCertificateViewAll);

        subscribersCountText = (TextView) rootView.findViewById(R.id.tvSubscribersCount);

        availViewAllText.setOnClickListener(this);
        activityViewAllText.setOnClickListener(this);
        packagesViewAllText.setOnClickListener(this);
        experienceViewAllText.setOnClickListener(this);
        certificateViewAllText.setOnClickListener(this);
        ratingLayout.setOnClickListener(this);

        // Activities scroll horizontally, while certificates, experiences and packages use
        // vertical lists.
        activitiesRecycler = (RecyclerView) rootView.findViewById(R.id.rcvHorizontalActivities);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        activitiesRecycler.setLayoutManager(layoutManager);
        activitiesRecycler.setItemAnimator(new DefaultItemAnimator());

        certificatesRecycler = (RecyclerView) rootView.findViewById(R.id.rcvCertificates);
        LinearLayoutManager certificatelayoutManager
                = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        certificatesRecycler.setLayoutManager(certificatelayoutManager);
        certificatesRecycler.setItemAnimator(new DefaultItemAnimator());

        experiencesRecycler = (RecyclerView) rootView.findViewById(R.id.rcvExperiences);
        LinearLayoutManager experiencelayoutManager
                = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        experiencesRecycler.setLayoutManager(experiencelayoutManager);
        experiencesRecycler.setItemAnimator(new DefaultItemAnimator());

        packagesRecycler = (RecyclerView) rootView.findViewById(R.id.rcvPackages);
        LinearLayoutManager packagelayoutManager
                = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        packagesRecycler.setLayoutManager(packagelayoutManager);
        packagesRecycler.setItemAnimator(new DefaultItemAnimator());

        // Gives the button the right label from the arguments before the response arrives; status
        // 0 keeps the text set in the layout.
        if (followStatus == 1) {
            followButton.setText(getString(R.string.strfollowing));
        } else if (followStatus == 2) {
            followButton.setText(getString(R.string.strrequest));
        }

        // Called last, once every view and the dialog used by the callbacks are in place.
        loadCoachDetail();
    }

    /**
     * Fills the screen from coachDetail and is called only after a successful load. Each count
     * header is a string resource followed by the count in brackets, so a package count of "3"
     * shows as the packages label and " (3)".
     */
    void showCoachDetail() {

        packagesCountText.setText(getString(R.string.packages) + " (" + coachDetail.getTotal_package_count() + ")");
        // The experience and certificate headers are looked up here instead of in bindViews, since
        // only this method writes them.
        TextView experienceCountText = (TextView) rootView.findViewById(R.id.tvExperience);
        experienceCountText.setText(getString(R.string.experience) + " (" + coachDetail.getTotal_experience_count() + ")");

        TextView certificateCountText = (TextView) rootView.findViewById(R.id.tvCertificate);
        certificateCountText.setText(getString(R.string.certificate) + " (" + coachDetail.getTotal_certificate_count() + ")");

        ratingCountText.setText(coachDetail.getAvg());
        // Joining with "" turns the subscriber total into text before it is set.
        subscribersCountText.setText("" + coachDetail.getTotal_subscriber());

        // Only a verify status of exactly "1" shows the verified badge, and any other value hides
        // it.
        if (coachDetail.getCoach_verify_status().equals("1")) {
            verifiedCoachLayout.setVisibility(View.VISIBLE);
        } else {
            verifiedCoachLayout.setVisibility(View.GONE);
        }

        // The server's follow state replaces the value from the arguments. Unlike in bindViews,
        // all three cases set a label, so status 0 resets the button to follow.
        followStatus = coachDetail.getIs_coach_followed();
        if (followStatus == 1) {
            followButton.setText(getString(R.string.strfollowing));
        } else if (followStatus == 2) {
            followButton.setText(getString(R.string.strrequest));
        } else {
            followButton.setText(getString(R.string.strfollow));
        }

        // Name and about text pass through AppUtils.decodeText before display.
        coachNameText.setText(AppUtils.decodeText(coachDetail.getCoachName()));
        aboutMeText.setText(AppUtils.decodeText(coachDetail.getCoach_about_me()));

        // Both images use one URL built from the profile picture path with 200 by 200 size
        // parameters; the second is loaded blurred into blurImage.
        coachImage.setImageURI(Uri.parse("https://images.example/" + coachDetail.getCoachProfilePic() + "&w=200&h=200"));
        loadBlurImage(Uri.parse("https://images.example/" + coachDetail.getCoachProfilePic() + "&w=200&h=200"));

        // Each successful load builds new adapters in "view" mode over the lists in coachDetail.
        activityAdapter = new CoachActivityAdapter(coachDetail.getCoachActivity(), getActivity(), "view");
        activitiesRecycler.setAdapter(activityAdapter);

        experienceAdapter = new ExperienceAdapter(getActivity(), coachDetail.getCoachExperience(), "view", getFragmentManager());
        experiencesRecycler.setAdapter(experienceAdapter);

        certificateAdapter = new CertificateAdapter(getActivity(), "view", coachDetail.getCoachCertificate(), getFragmentManager());
        certificatesRecycler.setAdapter(certificateAdapter);

        packagesAdapter = new PackageAdapter(getActivity(), getFragmentManager(), coachDetail.getCoachPackages(), "view");
        packagesRecycler.setAdapter(packagesAdapter);

        // Counts are compared as strings, so only exactly "0" hides a view-all link; any other
        // value keeps the layout's visibility.
        if (coachDetail.getTotal_package_count().equals("0")) {
            packagesViewAllText.setVisibility(View.GONE);
        }

        if (coachDetail.getTotal_experience_count().equals("0")) {
            experienceViewAllText.setVisibility(View.GONE);
        }

        if (coachDetail.getTotal_certificate_count().equals("0")) {
            certificateViewAllText.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Until coachDetail is loaded, every tap except back returns here, because the other cases
        // read coachDetail.
        if (coachDetail == null && v.getId() != R.id.ibBack) {
            return;
        }
        switch (v.getId()) {

            case R.id.ibBack:
                getFragmentManager().popBackStack();
                break;

            case R.id.btnFollow:
                // Network availability is checked before any follow action; offline taps only show
                // a snackbar.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    // Status 0 follows at once, status 2 only reports that a request is already
                    // pending, and status 1 asks for confirmation before unfollowing.
                    if (followStatus == 0) {
                        updateFollow(1);
                    } else if (followStatus == 2) {
                        AppUtils.showSnackbar(getView(), getString(R.string.followrequestalreadysent), true);
                    } else {
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        // Reuses the delete-feed dialog layout, with its button text set to
                        // confirm and its message set to the unfollow question.
                        View view = inflater.inflate(R.layout.dialog_delete_feed, null);
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                        builder.setView(view);
                        final TextView deleteMsg = (TextView) view.findViewById(R.id.tvDeleteMsg);
                        TextView confirmText = (TextView) view.findViewById(R.id.tvdelete);
                        confirmText.setText(getString(R.string.confirm));
                        deleteMsg.setText(R.string.suretounfollow);
                        builder.setCancelable(true)
                                .setPositiveButton(getString(R.string.strok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Network is checked again at confirm time because it can
                                        // drop while the dialog is open.
                                        if (AppUtils.isNetworkAvailable(getActivity())) {
                                            // Any value other than 1 unfollows in updateFollow.
                                            updateFollow(2);
                                        } else {
                                            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                                        }
                                    }
                                })
                                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        android.app.AlertDialog alert = builder.create();
                        alert.show();
                    }
                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
                break;

            case R.id.tvActivityViewAll:
                // Each view-all case builds a new fragment with a "from" mode and data from
                // coachDetail, then replaces this one in rlmainlayout through
                // AppUtils.replaceFragment with the same flags.
                Fragment activityFrag = new SelectCoachActivityFragment();
                Bundle activityBundle = new Bundle();
                activityBundle.putString("from", "view");
                activityBundle.putInt("userId", coachDetail.getCoachUserId());
                activityFrag.setArguments(activityBundle);
                AppUtils.replaceFragment(getFragmentManager(), activityFrag, "",
                        R.id.rlmainlayout, false, true, 1).commit();
                break;

            case R.id.tvAvailViewAll:
                Fragment availFrag = new CoachAvailabilityFragment();
                Bundle availBundle = new Bundle();
                availBundle.putString("from", "view");
                availBundle.putString("days", coachDetail.getCoachAvailability());
                availFrag.setArguments(availBundle);
                AppUtils.replaceFragment(getFragmentManager(), availFrag, "",
                        R.id.rlmainlayout, false, true, 1).commit();
                break;

            case R.id.tvCertificateViewAll:
                Fragment certificateFrag = new CertificateFragment();
                Bundle certificateBundle = new Bundle();
                certificateBundle.putString("from", "viewAll");
                // The certificate list is passed as a Gson JSON string, since the bundle carries
                // it as text.
                certificateBundle.putString("certificate", new Gson().toJson(coachDetail.getCoachCertificate()));
                certificateBundle.putInt("userId", coachDetail.getCoachUserId());
                certificateFrag.setArguments(certificateBundle);
                AppUtils.replaceFragment(getFragmentManager(), certificateFrag, "",
                        R.id.rlmainlayout, false, true, 1).commit();
                break;

            case R.id.tvexperienceViewAll:
                Fragment experenceFrag = new CoachExperienceFragment();
                Bundle experienceBundle = new Bundle();
                experienceBundle.putString("from", "viewAll");
                // The experience list is also passed as JSON text, together with the coach's user
                // id.
                experienceBundle.putString("experience", new Gson().toJson(coachDetail.getCoachExperience()));
                experienceBundle.putInt("userId", coachDetail.getCoachUserId());
                experenceFrag.setArguments(experienceBundle);
                AppUtils.replaceFragment(getFragmentManager(), experenceFrag, "",
                        R.id.rlmainlayout, false, true, 1).commit();
                break;

            case R.id.tvpackagesViewAll:
                Fragment packagesFrag = new CoachPackageFragment();
                Bundle packagesBundle = new Bundle();
                packagesBundle.putString("from", "view");
                packagesBundle.putInt("userId", coachDetail.getCoachUserId());
                packagesBundle.putString("packages", new Gson().toJson(coachDetail.getCoachPackages()));
                // Only the packages screen gets fromPayment, here false, along with the packages
                // as JSON.
                packagesBundle.putBoolean("fromPayment", false);
                packagesFrag.setArguments(packagesBundle);
                AppUtils.replaceFragment(getFragmentManager(), packagesFrag, "",
                        R.id.rlmainlayout, false, true, 1).commit();
                break;

            case R.id.rlRating:
                Fragment ratingFragment = new CoachRatingsFragment();
                Bundle ratingBundle = new Bundle();
                ratingBundle.putString("from", "user");
                // The ratings screen gets the coach user id as a String, unlike the int userId
                // used by the other cases, plus the raw name and picture path.
                ratingBundle.putString("coachUserId", String.valueOf(coachDetail.getCoachUserId()));
                ratingBundle.putString("coach_name",coachDetail.getCoachName());
                ratingBundle.putString("coach_pic",coachDetail.getCoachProfilePic());
                ratingFragment.setArguments(ratingBundle);
                AppUtils.replaceFragment(getFragmentManager(), ratingFragment, "",
                        R.id.rlmainlayout, false, true, 1).commit();
                break;

        }
    }
}
