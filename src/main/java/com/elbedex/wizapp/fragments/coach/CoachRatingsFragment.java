/*
 * Shows a coach's ratings in two tabs, user reviews and coach reviews, or, when the packing_rating
 * argument is set, the ratings of a single package. initViews reads the arguments, decides whether
 * reviewing is allowed and which lists to load, then starts the loads. Each response fills its own
 * list and adapter, but writes the shared header (average, count, rating bar) only when its tab is
 * showing. Averages and counts are cached so onClick can redraw the header on a tab change.
 * EventBus updateCoachReviewDetail messages rerun the loads, and the add button opens
 * CoachRatingFragment.
 */
package com.elbedex.wizapp.fragments.coach;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.coachrating.RatingsAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.BillingPackageRecord;
import com.elbedex.wizapp.models.rating.CoachRatingResponse;
import com.elbedex.wizapp.models.rating.PackageRatingResponse;
import com.elbedex.wizapp.models.rating.Rating;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachRatingsFragment extends Fragment implements View.OnClickListener{

    private String coachId = "";
    private String source = "";
    private String coachName = "";
    private String coachPic = "";

    private List<Rating> coachReviews = new ArrayList<>();
    private List<Rating> userReviews = new ArrayList<>();
    private RecyclerView coachRecycler, userRecycler;
    /**
     * True when the add-review button was hidden because the viewer owns this coach profile or has
     * already consumed the package. Every RatingsAdapter built here receives it.
     */
    private boolean reviewed = false;
    private RatingsAdapter coachAdapter, userAdapter;
    /**
     * Both loadCoachRatings and loadUserRatings assign this field, so it holds whichever of the
     * two requests started last.
     */
    private Call<CoachRatingResponse> coachRatingCall;
    private Call<PackageRatingResponse> singleRatingCall;
    private ImageButton addReviewButton;
    private TextView totalUsers, totalRating, userTab, coachTab;
    /**
     * Header values kept from the latest coach and user responses. onClick redraws the header from
     * them, and from the count fields below, when the tab changes.
     */
    private String userAvg, coachAvg;
    int userCount, coachCount;
    private AppCompatRatingBar ratingBar;
    private RelativeLayout loadingLayout, emptyLayout;
    private LinearLayout buttonLayout;
    /**
     * Decides which tab the header and empty state follow. A response for the hidden tab fills
     * only its own list.
     */
    private boolean showingUserTab = true;
    /**
     * Comes from the packing_rating argument. It hides the tab buttons and makes this screen load
     * one package's ratings instead of coach and user lists.
     */
    private boolean ratingMode = false;
    private int packageId;

    private AppPreferences session;
    private BillingPackageRecord packageInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_all_ratings, container, false);
    }

    @Override
    public void onDestroy() {
        // Pairs with the guarded registration in onStart, so the subscriber is removed once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        if (event.name.equals("updateCoachReviewDetail")) {
            // Rating mode reloads the package ratings. Otherwise a coach session reloads both
            // lists and any other session reloads only user ratings. This branch tests only the
            // coach flag, unlike the initial choice in initViews.
            if (ratingMode)
                loadSinglePackageRating(false);
            else if (session.getIsCoach().equals("1")) {
                loadCoachRatings(false);
                loadUserRatings(false);
            }else
            loadUserRatings(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        Bundle bundle = getArguments();
        // The arguments bundle must be present with coachUserId and from set, because coachId and
        // source are compared with equals further down.
        coachId = bundle.getString("coachUserId");
        packageId = bundle.getInt("package_id");
        ratingMode = bundle.getBoolean("packing_rating");
        source = bundle.getString("from");
        coachName = bundle.getString("coach_name");
        coachPic = bundle.getString("coach_pic");
        addReviewButton = (ImageButton) view.findViewById(R.id.ibAddReview);
        totalUsers = (TextView) view.findViewById(R.id.tvTotalUsers);
        buttonLayout = (LinearLayout) view.findViewById(R.id.llButton);
        userTab = (TextView) view.findViewById(R.id.tvUser);
        coachTab = (TextView) view.findViewById(R.id.tvCoach);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_place_holder);

        userTab.setOnClickListener(this);
        coachTab.setOnClickListener(this);

        session = new AppPreferences(requireActivity());
        // The tab buttons are always hidden in rating mode. Outside it, a coach session sees them.
        // Any other session sees them unless its stored coach detail has the same id as coachId.
        if (session.getIsCoach().equals("1") && !ratingMode)
            buttonLayout.setVisibility(View.VISIBLE);
        else {
            if ((session.getCoachDetailData() == null || !coachId.equals(session.getCoachDetailData().getCoachUserId() + "")) && !ratingMode) {
                buttonLayout.setVisibility(View.VISIBLE);
            } else buttonLayout.setVisibility(View.GONE);
        }

        // The coach viewing their own ratings, or a user who already consumed the package, cannot add a review
        if (session.getCoachDetailData() != null && coachId.equals(session.getCoachDetailData().getCoachUserId() + "")) {
            addReviewButton.setVisibility(View.GONE);
            reviewed = true;
        } else if (source.equals("user")){
            try {
                Gson gson = new Gson();
                // The data argument is parsed as a BillingPackageRecord. A consumed unit count
                // above zero marks the package as reviewed. A parse exception also hides the
                // button but leaves reviewed false.
                packageInfo = gson.fromJson(getArguments().getString("data"), BillingPackageRecord.class);
                if (packageInfo != null && packageInfo.getConsumed_unit() > 0) {
                    reviewed = true;
                    addReviewButton.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
                addReviewButton.setVisibility(View.GONE);
            }
        }
        if (source.equals("user")){

        }
        // Adapters are attached before any data arrives, over the initially empty lists. A
        // non-loadMore response later replaces both the list and its adapter.
        coachRecycler = (RecyclerView) view.findViewById(R.id.rcvReview);
        userRecycler = (RecyclerView) view.findViewById(R.id.rcvUserReview);
        if (ratingMode)
            coachAdapter = new RatingsAdapter(getContext(), coachReviews, reviewed, coachId, coachName, coachPic, getFragmentManager(), false, true);
        else coachAdapter = new RatingsAdapter(getContext(), coachReviews, reviewed, coachId, coachName, coachPic, getFragmentManager(), false, false);
        coachRecycler.setAdapter(coachAdapter);

        userAdapter = new RatingsAdapter(getContext(), userReviews, reviewed, coachId, coachName, coachPic, getFragmentManager(), true, ratingMode);
        userRecycler.setAdapter(userAdapter);
        totalRating = (TextView) view.findViewById(R.id.tvTotalRating);
        ratingBar = (AppCompatRatingBar) view.findViewById(R.id.ratingBar);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.rlLoading);
        addReviewButton = (ImageButton) view.findViewById(R.id.ibAddReview);
        view.findViewById(R.id.ibBack).setOnClickListener(this);
        addReviewButton.setOnClickListener(this);
        // Example: a non-coach session whose user id equals coachId loads only user ratings. A
        // different id, or any coach session, loads both lists.
        if (ratingMode)
            loadSinglePackageRating(false);
        else if (!coachId.equalsIgnoreCase(session.getUserId() + "") || session.getIsCoach().equals("1")) {
            loadCoachRatings(false);
            loadUserRatings(false);
        } else
            loadUserRatings(false);

        // A true coach argument runs the coach-tab branch of onClick. No response has arrived yet,
        // so coachReviews is empty and the empty state shows. The coach response then fills the
        // header, because showingUserTab is now false.
        boolean needCoachTab = bundle.getBoolean("coach", false);
        if (needCoachTab) coachTab.performClick();
    }

    private void loadCoachRatings(boolean loadMore){

        // The first page is requested with an empty cursor. loadMore instead uses the last coach
        // review's coachUserId, so coachReviews must be non-empty. Every caller shown passes
        // false.
        if (!loadMore){
            loadingLayout.setVisibility(View.VISIBLE);
            coachRatingCall = ApiClient.getAuthenticatedApi().getCoachRating(coachId, "", 50);
        }
        else {
            coachRatingCall = ApiClient.getAuthenticatedApi().getCoachRating(coachId, coachReviews.get(coachReviews.size() - 1).getCoachUserId() + "", 50);
        }

        coachRatingCall.enqueue(new Callback<CoachRatingResponse>() {
            @Override
            public void onResponse(Call<CoachRatingResponse> call, Response<CoachRatingResponse> response) {
                try {
                    loadingLayout.setVisibility(View.GONE);
                    // A missing body throws here. The catch below then shows the timeout message,
                    // but only while the fragment is still attached, since getString needs it.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        if (!showingUserTab) {
                            totalRating.setText(response.body().getData().getAvg());
                            totalUsers.setText(response.body().getData().getCount() + "");
                            try {
                                ratingBar.setRating(Float.parseFloat(response.body().getData().getAvg()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            userRecycler.setVisibility(View.GONE);
                            coachRecycler.setVisibility(View.VISIBLE);
                        }
                        // These are cached whichever tab is showing, so switching to the coach tab
                        // later can redraw them without a request.
                        coachAvg = response.body().getData().getAvg();
                        coachCount = response.body().getData().getCount();
                        if (response.body().getData() != null) {
                            if (loadMore) {
                                coachReviews.addAll(response.body().getData().getData());
                                coachAdapter.setRatings(coachReviews);
                            } else {
                                // A first-page response replaces the list reference and attaches a
                                // new adapter, instead of calling setRatings on the old one.
                                coachReviews = response.body().getData().getData();
                                coachAdapter = new RatingsAdapter(getContext(), coachReviews, reviewed, coachId, coachName, coachPic, getFragmentManager(), false, false);
                                coachRecycler.setAdapter(coachAdapter);
                            }
                        }

                        // The empty state shows only when the coach tab is visible and has no
                        // reviews. In every other case, including while the user tab shows, the
                        // header is made visible and the empty layout hidden.
                        if (!showingUserTab && coachReviews.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            totalRating.setVisibility(View.GONE);
                            totalUsers.setVisibility(View.GONE);
                            ratingBar.setVisibility(View.GONE);
                        }
                        else {
                            emptyLayout.setVisibility(View.GONE);
                            totalRating.setVisibility(View.VISIBLE);
                            totalUsers.setVisibility(View.VISIBLE);
                            ratingBar.setVisibility(View.VISIBLE);
                        }
                    } else
                        AppUtils.showMessage(getContext(), response.body().getMessage());
                } catch (Exception e){
                    e.printStackTrace();
                    if (isAdded()) AppUtils.showMessage(getContext(), getString(R.string.conn_timeout));
                }
            }

            @Override
            public void onFailure(Call<CoachRatingResponse> call, Throwable t) {
                // A failed request only hides the loading layout. No message is shown, and the
                // lists and header keep their previous content.
                loadingLayout.setVisibility(View.GONE);

            }
        });
    }

    private void loadSinglePackageRating(boolean loadMore){
        if (!loadMore){
            loadingLayout.setVisibility(View.VISIBLE);
            // Package ratings are requested by packageId alone, with no cursor. Only the
            // non-loadMore path builds a request, and every caller shown passes false.
            singleRatingCall = ApiClient.getAuthenticatedApi().getSinglePackageRating(packageId);
        }

        singleRatingCall.enqueue(new Callback<PackageRatingResponse>() {
            @Override
            public void onResponse(Call<PackageRatingResponse> call, Response<PackageRatingResponse> response) {
                try {
                    loadingLayout.setVisibility(View.GONE);
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        // In rating mode the header is hidden and the user recycler holds the
                        // package ratings, because this screen has no tabs.
                        if (ratingMode) {
                            totalRating.setVisibility(View.GONE);
                            totalUsers.setVisibility(View.GONE);
                            ratingBar.setVisibility(View.GONE);
                            userRecycler.setVisibility(View.VISIBLE);
                            coachRecycler.setVisibility(View.GONE);
                        }
                        if (response.body().getData() != null) {
                            if (loadMore) {
                                userReviews.addAll(response.body().getData());
                                userAdapter.setRatings(userReviews);
                            } else {
                                userReviews = response.body().getData();
                                // The new adapter receives true as its last flag, the same value
                                // the initViews user adapter received in rating mode.
                                userAdapter = new RatingsAdapter(getContext(), userReviews, reviewed, coachId, coachName, coachPic, getFragmentManager(), false, true);
                                userRecycler.setAdapter(userAdapter);
                            }
                        }
                        // This shows the empty state for an empty list and hides it otherwise.
                        if (userReviews == null || userReviews.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else emptyLayout.setVisibility(View.GONE);
                    } else
                        AppUtils.showMessage(getContext(), response.body().getMessage());
                } catch (Exception e){}
            }

            @Override
            public void onFailure(Call<PackageRatingResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    private void loadUserRatings(boolean loadMore){

        if (!loadMore){
            loadingLayout.setVisibility(View.VISIBLE);
            // The first page uses an empty cursor. loadMore uses the last user review's userId as
            // the cursor, so userReviews must then be non-empty.
            coachRatingCall = ApiClient.getAuthenticatedApi().getUserRating(coachId, "", 50);
        }
        else {
            coachRatingCall = ApiClient.getAuthenticatedApi().getUserRating(coachId, userReviews.get(userReviews.size() - 1).getUserId() + "", 50);
        }

        coachRatingCall.enqueue(new Callback<CoachRatingResponse>() {
            @Override
            public void onResponse(Call<CoachRatingResponse> call, Response<CoachRatingResponse> response) {
                try{
                    loadingLayout.setVisibility(View.GONE);
                    if (response.body().getStatus() == AppConstants.HTTP_OK){
                        if (showingUserTab){
                            totalRating.setText(response.body().getData().getAvg());
                            totalUsers.setText(response.body().getData().getCount() + "");
                            try{
                                ratingBar.setRating(Float.parseFloat(response.body().getData().getAvg()));
                            }
                            catch (Exception e){e.printStackTrace();}
                            userRecycler.setVisibility(View.VISIBLE);
                            coachRecycler.setVisibility(View.GONE);
                        }
                        // These values are cached regardless of the visible tab; onClick uses them
                        // when the user tab is selected.
                        userAvg = response.body().getData().getAvg();
                        userCount = response.body().getData().getCount();
                        if (response.body().getData() != null) {
                            if (loadMore) {
                                userReviews.addAll(response.body().getData().getData());
                                userAdapter.setRatings(userReviews);
                            } else {
                                // A first-page response replaces the list and adapter. This branch
                                // passes false as the last adapter flag, even when ratingMode is
                                // set.
                                userReviews = response.body().getData().getData();
                                userAdapter = new RatingsAdapter(getContext(), userReviews, reviewed, coachId, coachName, coachPic, getFragmentManager(), true, false);
                                userRecycler.setAdapter(userAdapter);
                            }
                            // The empty state and header are updated only while the user tab
                            // is showing.
                            if (showingUserTab && userReviews.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                totalRating.setVisibility(View.GONE);
                                totalUsers.setVisibility(View.GONE);
                                ratingBar.setVisibility(View.GONE);
                            } else if (showingUserTab) {
                                emptyLayout.setVisibility(View.GONE);
                                totalRating.setVisibility(View.VISIBLE);
                                totalUsers.setVisibility(View.VISIBLE);
                                ratingBar.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                    else AppUtils.showMessage(getContext(), response.body().getMessage());
                } catch (Exception e){
                    e.printStackTrace();
                    // Any exception, including a missing body, ends here. The message uses
                    // getString, which needs the fragment to be attached, so it is guarded by
                    // isAdded.
                    if (isAdded()) AppUtils.showMessage(getContext(), getString(R.string.conn_timeout));
                }
            }

            @Override
            public void onFailure(Call<CoachRatingResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Back hides the keyboard first, then pops this fragment off the back stack.
            case R.id.ibBack:
                AppUtils.hideKeyboard(requireActivity());
                getFragmentManager().popBackStack();
                break;
            case R.id.tvUser:
                // Choosing the user tab swaps colors and the selected background, then redraws the
                // header from the cached userAvg and userCount. An empty userReviews shows the
                // empty state instead.
                showingUserTab = true;
                userTab.setTextColor(getResources().getColor(R.color.white));
                coachTab.setTextColor(getResources().getColor(R.color.edit_request_color));
                coachTab.setBackground(null);
                userTab.setBackground(getResources().getDrawable(R.drawable.rounded_button_select_left));
                coachRecycler.setVisibility(View.GONE);
                userRecycler.setVisibility(View.VISIBLE);

                if (userReviews.size() == 0){
                    emptyLayout.setVisibility(View.VISIBLE);
                    totalRating.setVisibility(View.GONE);
                    totalUsers.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.GONE);
                }
                else {
                    emptyLayout.setVisibility(View.GONE);
                    totalRating.setVisibility(View.VISIBLE);
                    totalUsers.setVisibility(View.VISIBLE);
                    ratingBar.setVisibility(View.VISIBLE);
                    totalRating.setText(userAvg);
                    totalUsers.setText(userCount + "");
                    try {
                        // Before the first user response, userAvg is null, so parseFloat throws; a
                        // non-numeric average also throws. Both cases are caught, leaving the bar
                        // at its previous value.
                        ratingBar.setRating(Float.parseFloat(userAvg));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tvCoach:
                // Mirror of the user tab. The header comes from coachAvg and coachCount, cached by
                // the latest coach response.
                showingUserTab = false;
                userTab.setTextColor(getResources().getColor(R.color.edit_request_color));
                coachTab.setTextColor(getResources().getColor(R.color.white));
                coachTab.setBackground(getResources().getDrawable(R.drawable.rounded_button_select_left));
                userTab.setBackground(null);
                coachRecycler.setVisibility(View.VISIBLE);
                userRecycler.setVisibility(View.GONE);

                if (coachReviews.size() == 0){
                    emptyLayout.setVisibility(View.VISIBLE);
                    totalRating.setVisibility(View.GONE);
                    totalUsers.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.GONE);
                }
                else {
                    emptyLayout.setVisibility(View.GONE);
                    totalRating.setVisibility(View.VISIBLE);
                    totalUsers.setVisibility(View.VISIBLE);
                    ratingBar.setVisibility(View.VISIBLE);
                    totalRating.setText(coachAvg);
                    totalUsers.setText(coachCount + "");
                    try {
                        ratingBar.setRating(Float.parseFloat(coachAvg));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.ibAddReview:
                // Opens the review editor preset with a rating of 4 and an empty compliment and
                // message, for this coach and package.
                Fragment fragment = new CoachRatingFragment();
                Bundle bundle = new Bundle();
                bundle.putFloat("rating", 4);
                bundle.putString("complimentId", "");
                bundle.putString("reviewMsg", "");
                // coachId must parse as an int. A non-numeric id throws NumberFormatException, and
                // nothing here catches it.
                bundle.putInt("coachUserId", Integer.parseInt(coachId));
                bundle.putString("coach_name", coachName);
                bundle.putString("coach_pic", coachPic);
                bundle.putInt("package_id", packageId);
                fragment.setArguments(bundle);

                // AppUtils.replaceFragment returns a transaction that targets rlmainlayout. It is
                // committed here.
                FragmentTransaction frg = AppUtils.replaceFragment(getFragmentManager(), fragment, "", R.id.rlmainlayout, false, true, 1);
                frg.commit();
                break;
        }
    }
}
