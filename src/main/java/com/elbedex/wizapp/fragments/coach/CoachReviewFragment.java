/*
 * Shows a coach's stored profile for review and lets the coach jump to the screens that edit each
 * part of it. bindViews fills the fields and three lists (activities horizontal, experience and
 * certificates vertical) from the profile in AppPreferences, then asks the server for a fresh copy
 * that is saved back and pushed into the same adapters. Clicks replace this fragment inside
 * R.id.rlmainlayout with an editor fragment, passing "from" = "review". EventBus events make the
 * fragment re-read the stored profile and rebuild the affected views. The continue button posts
 * the name and, on success, moves to CoachPaymentFragment.
 */
package com.elbedex.wizapp.fragments.coach;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.CoachMainScreenActivity;
import com.elbedex.wizapp.adapters.CertificateAdapter;
import com.elbedex.wizapp.adapters.CoachActivityAdapter;
import com.elbedex.wizapp.adapters.ExperienceAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.CoachDetailResponse;
import com.elbedex.wizapp.models.CoachProfile;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.PermissionHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachReviewFragment extends Fragment implements OnClickListener {
    /**
     * Defaults to "review" when no "from" argument is given, which hides the back button in
     * bindViews.
     */
    private String fromSource = "review";
    private View rootView;
    private SimpleDraweeView coachImage;
    private EditText etCoachName;
    private EditText etPhone;
    private EditText etCountry;
    private EditText etAboutMe;
    private TextView tvReiveContinue;
    private TextView info;
    private TextView certificate;
    private TextView experience;
    private TextView activities;
    private TextView tvCongrats;
    private TextInputLayout tilPhone;
    private RecyclerView experienceRl;
    private ExperienceAdapter experienceAdapter;
    private RecyclerView activitiesRl;
    private CoachActivityAdapter activitiesAdapter;
    private RecyclerView certificateRl;
    private CertificateAdapter certificateAdapter;
    private ImageButton backButton;
    /**
     * When true, the back button delegates to requireActivity().onBackPressed(). Otherwise it pops this fragment
     * manager's back stack.
     */
    boolean handleBackPress = false;


    private TextView activityViewAll;
    private TextView availbilityViewAll;
    private TextView experienceViewAll;
    private TextView certificateViewAll;

    /**
     * Holds the coach profile across screens; every read in this fragment goes through it, and the
     * server responses are written back into it.
     */
    private AppPreferences sessionStore;

    /**
     * Set in bindViews and on each EventBus event from the stored profile; loadCoachDetail does
     * not reassign it, so the open*Screen methods pass ids and lists from this field.
     */
    private CoachProfile coach;

    /**
     * Shown before each network call and dismissed in every callback path of that call.
     */
    private ProgressDialog progressDialog;


    private PermissionHelper dataHelper;


    private TextView tvName;

    /**
     * Runs from onViewCreated, so rootView is already inflated; all findViewById lookups depend on
     * that. The order of the later steps matters: the three adapters are created before
     * loadCoachDetail starts, because its callback updates them through refreshCoachViews.
     */
    void bindViews() {
        info = rootView.findViewById(R.id.tvInfo);
        activities = rootView.findViewById(R.id.txtactivities);
        experience = rootView.findViewById(R.id.txtExperience);
        certificate = rootView.findViewById(R.id.txtCertificate);
        etAboutMe = rootView.findViewById(R.id.etAboutMe);
        etCountry = rootView.findViewById(R.id.etCoachCountry);
        tvCongrats = rootView.findViewById(R.id.tvCongrats);
        String text = getString(R.string.congratulatiions) + ",";
        tvCongrats.setText(text);
        certificate.setOnClickListener(this);
        experience.setOnClickListener(this);
        activities.setOnClickListener(this);
        info.setOnClickListener(this);
        dataHelper = new PermissionHelper(requireActivity());
        progressDialog = AppUtils.createProgressDialog(requireActivity());
        sessionStore = new AppPreferences(requireActivity());
        coach = sessionStore.getCoachDetailData();
        coachImage = rootView.findViewById(R.id.sdvCoachImage);
        tvName = rootView.findViewById(R.id.tvName);
        etCoachName = rootView.findViewById(R.id.etcoachagency);
        tilPhone = rootView.findViewById(R.id.tilphone);
        etPhone = rootView.findViewById(R.id.etphone);
        tvReiveContinue = rootView.findViewById(R.id.tvReviewContinue);
        activityViewAll = rootView.findViewById(R.id.tvActivityViewAll);
        availbilityViewAll = rootView.findViewById(R.id.tvAvailViewAll);
        experienceViewAll = rootView.findViewById(R.id.tvExperienceViewAll);
        certificateViewAll = rootView.findViewById(R.id.tvCertificateViewAll);
        backButton = rootView.findViewById(R.id.ibback);
        coachImage.setOnClickListener(this);


        certificateViewAll.setOnClickListener(this);
        experienceViewAll.setOnClickListener(this);
        availbilityViewAll.setOnClickListener(this);
        activityViewAll.setOnClickListener(this);
        // Both arguments are optional; missing keys keep the field defaults "review" and false.
        if (getArguments() != null) {
            if (getArguments().containsKey("from"))
                fromSource = getArguments().getString("from");

            if (getArguments().containsKey("handleBackPress"))
                handleBackPress = getArguments().getBoolean("handleBackPress");

        }
        // The back button is only shown when the screen is opened from outside the signup flow
        if (fromSource.equals("steps")) {
            backButton.setVisibility(View.GONE);
        } else if (fromSource.equals("review")) {
            backButton.setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.tvCongrats).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.rlTop).setBackgroundColor(getResources().getColor(R.color.level4));
            rootView.findViewById(R.id.tvComplete).findViewById(R.id.tvComplete).setVisibility(View.INVISIBLE);
            tvReiveContinue.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fromSource.equals("steps")) {
                        Intent i = new Intent(CoachReviewFragment.this.requireActivity(), CoachMainScreenActivity.class);
                        i.putExtra("from", "main");
                        startActivity(i);
                        CoachReviewFragment.this.requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                        CoachReviewFragment.this.requireActivity().finish();
                    } else {
                        try {
                            if (handleBackPress) {
                                requireActivity().onBackPressed();
                            } else {
                                getFragmentManager().popBackStack();
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            });
        }
        // The about-me text is stored encoded and is passed through AppUtils.decodeText before
        // display, as is the name below.
        etAboutMe.setText(AppUtils.decodeText(sessionStore.getCoachDetailData().getCoach_about_me()));
        // An empty stored country leaves the field with whatever the layout supplies instead of
        // overwriting it with "".
        if (!sessionStore.getCoachDetailData().getCoach_country().equals(""))
            etCountry.setText(sessionStore.getCoachDetailData().getCoach_country());
        tvReiveContinue.setOnClickListener(this);

        // Requests the picture at 200 by 200 by appending width and height parameters to the
        // stored picture name.
        coachImage.setImageURI(Uri.parse("https://images.example/coach-media/" + coach.getCoachProfilePic() + "&w=200&h=200"));
        tvName.setText(AppUtils.decodeText(coach.getCoachName()));
        etCoachName.setText(AppUtils.decodeText(sessionStore.getCoachDetailData().getCoachName()));

        activitiesRl = rootView.findViewById(R.id.rcvHorizontalActivities);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false);
        activitiesRl.setLayoutManager(horizontalLayoutManager);
        activitiesRl.setItemAnimator(new DefaultItemAnimator());
        setupActivitiesList();


        experienceRl = rootView.findViewById(R.id.rcvExperience);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
        experienceRl.setLayoutManager(verticalLayoutManager);
        experienceRl.setItemAnimator(new DefaultItemAnimator());
        setupExperienceList();

        certificateRl = rootView.findViewById(R.id.rcvCertificate);
        LinearLayoutManager verticalLayoutCertificateManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
        certificateRl.setLayoutManager(verticalLayoutCertificateManager);
        certificateRl.setItemAnimator(new DefaultItemAnimator());
        setupCertificateList();
        // Without a network only a snackbar is shown, and the screen keeps the data read from
        // preferences.
        if (AppUtils.isNetworkAvailable(requireActivity())) {
            loadCoachDetail();
        } else {
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }
        // Joins country code and number with one space; code "+1" and number "5550100" give "+1
        // 5550100".
        String coachPhone = sessionStore.getCoachDetailData().getCoach_country_code() + " " + sessionStore.getCoachDetailData().getCoachPhoneNo();
        etPhone.setText(coachPhone);
    }

    /**
     * Opens the activity editor for this coach, identified by the coach user id rather than the
     * coach id.
     */
    void openActivitiesScreen() {
        Fragment newFragment = new SelectCoachActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", "review");
        bundle.putInt("userId", coach.getCoachUserId());
        newFragment.setArguments(bundle);
        FragmentTransaction tr = AppUtils.replaceFragment(getFragmentManager(), newFragment, "", R.id.rlmainlayout, false, true, 1);
        tr.commit();
    }

    void openCertificateScreen() {
        Fragment newFragment = new CertificateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", "review");
        // The certificate list is serialized to JSON with Gson so it can travel as a single string
        // argument.
        String jsonCertificate = new Gson().toJson(coach.getCoachCertificate());
        bundle.putString("certificate", jsonCertificate);
        bundle.putInt("userId", coach.getCoachUserId());
        newFragment.setArguments(bundle);
        FragmentTransaction tr = AppUtils.replaceFragment(getFragmentManager(), newFragment, "", R.id.rlmainlayout, false, true, 1);
        tr.commit();
    }

    void openExperienceScreen() {
        Fragment newFragment = new CoachExperienceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", "review");
        // Same hand-over as for certificates: the experience list goes as a JSON string under
        // "experience".
        String jsonExperience = new Gson().toJson(coach.getCoachExperience());
        bundle.putString("experience", jsonExperience);
        bundle.putInt("userId", coach.getCoachUserId());
        newFragment.setArguments(bundle);
        FragmentTransaction tr = AppUtils.replaceFragment(getFragmentManager(), newFragment, "", R.id.rlmainlayout, false, true, 1);
        tr.commit();
    }

    /**
     * Sends only the edited name together with the stored coach id, both as strings in the request
     * map.
     */
    void updateCoachDetail() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        int coachId = sessionStore.getCoachDetailData().getCoachId();
        params.put("coach_name", etCoachName.getText().toString());
        params.put("coach_id", coachId + "");

        Call<CoachDetailResponse> call = ApiClient.getAuthenticatedApi().upDateCoach(params);
        call.enqueue(new Callback<CoachDetailResponse>() {
            @Override
            public void onResponse(Call<CoachDetailResponse> call, Response<CoachDetailResponse> response) {
                try {
                    CoachDetailResponse resp = response.body();
                    progressDialog.dismiss();
                    // Success is judged by the status field inside the response body, not by the
                    // HTTP code.
                    if (resp.getStatus() == AppConstants.HTTP_OK) {
                        sessionStore.setCoachStepCompleted(3);
                        // The returned profile replaces the stored one before navigation, so the
                        // next screen reads the updated data.
                        sessionStore.setCoachDetailData(resp.getData());

                        FragmentTransaction tr = AppUtils.replaceFragment(getFragmentManager(), new CoachPaymentFragment(), "", R.id.rlmainlayout, false, true, 1);
                        tr.commit();
                    } else {
                        AppUtils.showMessage(requireActivity(), resp.getMessage());
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onFailure(Call<CoachDetailResponse> call, Throwable t) {
                // A failed call only closes the dialog; the coach stays on this screen and can
                // press continue again.
                progressDialog.dismiss();
            }
        });
    }

    void setupActivitiesList() {
        // Builds a new adapter on every call, so a rebuild after an event fully replaces the
        // previous list contents.
        activitiesAdapter = new CoachActivityAdapter(coach.getCoachActivity(), requireActivity(), "review");
        activitiesRl.setAdapter(activitiesAdapter);
    }

    void setupCertificateList() {
        // Certificates and experience use the "userview" mode, while activities use "review"; the
        // fragment manager is handed over so the adapters can open screens of their own.
        certificateAdapter = new CertificateAdapter(requireActivity(), "userview", coach.getCoachCertificate(), getFragmentManager());
        certificateRl.setAdapter(certificateAdapter);
    }

    void setupExperienceList() {
        experienceAdapter = new ExperienceAdapter(requireActivity(), coach.getCoachExperience(), "userview", getFragmentManager());
        experienceRl.setAdapter(experienceAdapter);
    }

    /**
     * Fetches the profile for the stored user id; the fixed second argument is passed as given.
     */
    private void loadCoachDetail() {
        progressDialog.show();
        Call<CoachDetailResponse> call = ApiClient.getAuthenticatedApi().getCoachDetail(sessionStore.getUserId(), 30);
        call.enqueue(new Callback<CoachDetailResponse>() {
            @Override
            public void onResponse(Call<CoachDetailResponse> call, Response<CoachDetailResponse> response) {
                try {
                    CoachDetailResponse resp = response.body();
                    progressDialog.dismiss();
                    // An answer without a body (an HTTP error) is told as a failed call is.
                    if (resp == null) {
                        AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain), getString(R.string.conn_timeout), true);
                        return;
                    }
                    if (resp.getStatus() == AppConstants.HTTP_OK) {
                        // The fresh profile is stored first, so later events that re-read
                        // preferences see the server copy.
                        sessionStore.setCoachDetailData(resp.getData());
                        refreshCoachViews(resp.getData());
                    } else {
                        AppUtils.showMessage(requireActivity(), resp.getMessage());
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onFailure(Call<CoachDetailResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain), getString(R.string.conn_timeout), true);
            }
        });

    }

    /**
     * The parameter hides the coach field; only the views and adapters change here. The adapters
     * are updated in place through their setters instead of being rebuilt, and the phone, country
     * and about-me fields are left as they were.
     */
    void refreshCoachViews(CoachProfile coach) {
        activitiesAdapter.setActivities(coach.getCoachActivity());
        certificateAdapter.setCertificates(coach.getCoachCertificate());
        experienceAdapter.setItems(coach.getCoachExperience());
        coachImage.setImageURI(Uri.parse("https://images.example/coach-media/" + coach.getCoachProfilePic() + "&w=200&h=200"));
        tvName.setText(AppUtils.decodeText(coach.getCoachName()));
        etCoachName.setText(AppUtils.decodeText(coach.getCoachName()));
    }

    @Override
    public void onClick(View v) {
        // Each section title and its "view all" link lead to the same editor; availability and
        // basic info only get the "from" argument.
        switch (v.getId()) {
            case R.id.tvActivityViewAll:
                openActivitiesScreen();
                break;
            case R.id.txtactivities:
                openActivitiesScreen();
                break;
            case R.id.txtCertificate:
                openCertificateScreen();
                break;
            case R.id.txtExperience:
                openExperienceScreen();
                break;
            case R.id.tvCertificateViewAll:
                openCertificateScreen();
                break;
            case R.id.tvExperienceViewAll:
                openExperienceScreen();
                break;
            case R.id.tvAvailViewAll:
                Fragment newAvalFragment = new CoachAvailabilityFragment();
                Bundle bundleAvail = new Bundle();
                bundleAvail.putString("from", "review");
                newAvalFragment.setArguments(bundleAvail);
                FragmentTransaction trAvail = AppUtils.replaceFragment(this.getFragmentManager(), newAvalFragment, "", R.id.rlmainlayout, false, true, 1);
                trAvail.commit();
                break;
            case R.id.tvInfo:
                Fragment newFragment = new CoachStartingDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("from", "review");
                newFragment.setArguments(bundle);
                FragmentTransaction tr = AppUtils.replaceFragment(this.getFragmentManager(), newFragment, "", R.id.rlmainlayout, false, true, 1);
                tr.commit();
                break;
            case R.id.tvReviewContinue:
                // Sends the name and, on success, leaves for the payment screen.
                updateCoachDetail();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates and keeps the layout; binding waits for onViewCreated so the view exists
        // before lookups run.
        View view = inflater.inflate(R.layout.fragment_coach_review_and_continue, container, false);
        rootView = view;
        return view;
    }


    @Override
    public void onDestroy() {
        // Unregisters here, in onDestroy, rather than in onStop, so events keep arriving while the
        // fragment is stopped but not destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        if (event.name.equals("updatecoachbasicdetail")) {
            coach = sessionStore.getCoachDetailData();
            coachImage.setImageURI(Uri.parse("https://images.example/coach-media/" + coach.getCoachProfilePic() + "&w=200&h=200"));
            tvName.setText(AppUtils.decodeText(coach.getCoachName()));
            etCoachName.setText(AppUtils.decodeText(sessionStore.getCoachDetailData().getCoachName()));
            String coachPhone = coach.getCoach_country_code() + " " + coach.getCoachPhoneNo();
            etPhone.setText(coachPhone);
            etAboutMe.setText(AppUtils.decodeText(coach.getCoach_about_me()));
        } else if (event.name.equals("updateactivitieslist")) {
            coach = sessionStore.getCoachDetailData();
            setupActivitiesList();
        } else if (event.name.equals("updatereviewscreen")) {
            coach = sessionStore.getCoachDetailData();
            setupExperienceList();
            setupCertificateList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus refuses a second registration of the same subscriber, and onStart runs again
        // after each stop, so the check keeps re-registration from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here instead of in onCreateView so rootView is set and requireActivity
        // is available.
        bindViews();
    }
}
