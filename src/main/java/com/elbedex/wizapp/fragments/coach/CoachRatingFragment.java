/*
 * Lets a person rate a coach or a user with stars, an optional note and an optional compliment,
 * and sends that rating to the server. initViews reads the fragment arguments, fills and wires the
 * views and starts fetching the compliment list, and onClick handles the add-compliment, done and
 * back buttons. submitRating picks one of four API calls on two switches: a zero ratingId creates
 * a rating while any other value updates it, and the "user" flag picks the user or the coach
 * endpoints. Every successful submit posts an EventBus event, hides the keyboard and pops the back
 * stack.
 */
package com.elbedex.wizapp.fragments.coach;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.coachrating.CoachRatingAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.rating.Compliment;
import com.elbedex.wizapp.models.rating.ComplimentsResponse;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachRatingFragment extends Fragment implements View.OnClickListener,
        DiscreteScrollView.OnItemChangedListener<CoachRatingAdapter.RatingViewHolder>,
        DiscreteScrollView.ScrollStateChangeListener<CoachRatingAdapter.RatingViewHolder> {
    /**
     * Static, so one value is shared by every instance of this fragment. -1 means no compliment,
     * and submitRating adds compliment_id only when the value differs from it. initViews resets it
     * on each screen, so a pick from an earlier screen is not sent again.
     */
    public static int selectedComplimentId = -1;
    /**
     * Set from the "user" argument. When true it sets the user title and makes submitRating use
     * the user endpoints and their keys.
     */
    private boolean fromUser;
    private ImageView addComplimentIcon;
    private DiscreteScrollView complimentsView;
    private CoachRatingAdapter complimentAdapter;
    private RelativeLayout loader;
    private EditText noteEditText;
    private TextView titleView, ratingTitle;
    private Button doneButton;
    private ImageButton backButton;
    private SimpleDraweeView coachImage;
    /**
     * Starts as an empty list, not null, and loadCompliments replaces it with the server data.
     * onClick checks it for null or empty to decide between fetching and just showing the list.
     */
    private List<Compliment> compliments = new ArrayList<>();
    private AppCompatRatingBar ratingBar;
    /**
     * Filled from the "rating" argument, where Bundle.getFloat gives 0f if the key is absent,
     * which leaves the bar empty.
     */
    private Float initialRating = 0f;
    /**
     * complimentIdText is filled only when an existing review is passed in.
     */
    private String coachName = "", coachPic = "", complimentIdText = "";
    /**
     * Bundle.getInt gives 0 for a missing key, so ratingId stays 0 unless "rating_id" is passed,
     * and 0 selects the create path in submitRating.
     */
    private int coachUserId = 0, packageId, coachRatingId, ratingId;
    private String reviewMessage = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_coach_rating, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views can be looked up only after inflation, so all wiring happens here rather than in
        // onCreate.
        initViews(view);
    }

    void initViews(View view) {

        noteEditText = view.findViewById(R.id.etWriteNote);
        // Precondition: the fragment must be created with arguments, since the reads below call
        // packageBundle without a null check.
        Bundle packageBundle = getArguments();

        coachName = packageBundle.getString("coach_name");
        coachPic = packageBundle.getString("coach_pic");
        coachUserId = packageBundle.getInt("coachUserId");
        packageId = packageBundle.getInt("package_id");
        coachRatingId = packageBundle.getInt("coach_rating_id");
        ratingId = packageBundle.getInt("rating_id", 0);
        fromUser = packageBundle.getBoolean("user");
        // A present "reviewMsg" marks an existing review, and "complimentId" is read only in that
        // case. Each screen starts with no compliment chosen, and an empty complimentId leaves it
        // so. A non-numeric one makes parseInt throw NumberFormatException.
        selectedComplimentId = -1;
        if (packageBundle.getString("reviewMsg") != null) {
            complimentIdText = packageBundle.getString("complimentId");
            reviewMessage = packageBundle.getString("reviewMsg");
            // The stored message is shown through AppUtils.decodeText, while submitRating sends
            // the typed note through AppUtils.encodeText.
            noteEditText.setText(AppUtils.decodeText(reviewMessage));
            if (!TextUtils.isEmpty(complimentIdText)) {
                selectedComplimentId = Integer.parseInt(complimentIdText);
            }
        }
        // Adjust-resize shrinks the window when the soft keyboard opens, so the note field stays
        // reachable above it.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initialRating = getArguments().getFloat("rating");

        complimentsView = view.findViewById(R.id.rcvCompliments);
        addComplimentIcon = view.findViewById(R.id.ivAddCompliment);
        coachImage = view.findViewById(R.id.sdvImage);

        loader = view.findViewById(R.id.rlLoader);
        ratingBar = view.findViewById(R.id.ratingBar);
        titleView = view.findViewById(R.id.tvTitle);
        doneButton = view.findViewById(R.id.btnDone);
        backButton = view.findViewById(R.id.ibBack);
        ratingTitle = view.findViewById(R.id.tvRatingTitle);

        // A fling moves one item, a change takes 150 ms, and items away from the centre shrink to
        // 80 percent of full size.
        complimentsView.setSlideOnFling(true);
        complimentsView.setItemTransitionTimeMillis(150);
        complimentsView.setItemTransformer(new com.yarolegovich.discretescrollview.transform.ScaleTransformer.Builder().setMinScale(0.8f).build());
        // All four listener callbacks at the end of the class have empty bodies, so scrolling
        // changes no state here.
        complimentsView.addScrollStateChangeListener(this);
        complimentsView.addOnItemChangedListener(this);

        if (fromUser) {
            titleView.setText(getResources().getString(R.string.user));
        }

        // Maps the stars to a label: 0 through 2 reads poor, 2.5 or 3 average, 3.5 or 4 good, and
        // 4.5 or 5 excellent. It is registered before setRating below, so a nonzero starting
        // rating also sets the label. Its fromUser parameter shadows the field of that name.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                if (rating <= 2) {

                    ratingTitle.setText(getString(R.string.poor));

                } else if (rating <= 3) {

                    ratingTitle.setText(getString(R.string.average));

                } else if (rating <= 4) {

                    ratingTitle.setText(getString(R.string.good));

                } else {

                    ratingTitle.setText(getString(R.string.excellent));
                }
            }
        });

        ratingBar.setRating(initialRating);

        // Builds the image address from coachPic followed by width and height parameters of 80.
        coachImage.setImageURI(Uri.parse("https://s3-us-west-2.amazonaws.com/app-media/" + coachPic + "&w=80&h=80"));

        addComplimentIcon.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Loads with from set to 1, which fills the list but keeps it hidden until the add icon is
        // tapped. Offline, nothing is fetched and only a snackbar is shown.
        if (AppUtils.isNetworkAvailable(requireActivity())) {
            loadCompliments(1);
        } else {
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivAddCompliment:

                // With no compliments yet, this fetches them with from set to 2, which reveals the
                // list once they arrive. Otherwise it swaps the add icon for the list that is
                // already loaded.
                if (compliments == null || compliments.size() == 0) {

                    if (AppUtils.isNetworkAvailable(requireActivity())) {
                        loadCompliments(2);
                    } else {
                        AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                    }
                } else {

                    addComplimentIcon.setVisibility(View.GONE);
                    complimentsView.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btnDone:

                // A zero rating means no star was chosen, so the submit is blocked with a prompt.
                if (ratingBar.getRating() == 0) {
                    AppUtils.showSnackbar(getView(), getString(R.string.paddrating), false);
                } else {
                    submitRating();
                }
                break;

            case R.id.ibBack:

                // Pops this screen first and then hides the keyboard using the activity, which
                // stays available after the pop.
                getFragmentManager().popBackStack();
                AppUtils.hideKeyboard(requireActivity());
                break;
        }
    }

    /**
     * from is 1 for the load started in initViews and 2 for a load started by tapping the add
     * icon, and only 2 makes the list visible on success.
     */
    private void loadCompliments(int from) {

        loader.setVisibility(View.VISIBLE);
        // bringToFront keeps the loader overlay above the other children of its parent.
        loader.bringToFront();

        ApiClient.getAuthenticatedApi().getCoachCompliments().enqueue(new Callback<ComplimentsResponse>() {
            @Override
            public void onResponse(Call<ComplimentsResponse> call, Response<ComplimentsResponse> response) {

                // The loader is hidden first, so an exception further on, such as a null body,
                // leaves the screen usable. Such exceptions are caught and no message is shown.
                try {

                    loader.setVisibility(View.GONE);

                    // Success is judged by the status field in the response body compared with
                    // AppConstants.HTTP_OK, not by the HTTP code of the response.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {

                        compliments = response.body().getData();

                        complimentAdapter = new CoachRatingAdapter(getContext(), compliments);
                        complimentsView.setAdapter(complimentAdapter);
                        // Starts the carousel centred on the second compliment instead of the
                        // first.
                        complimentsView.scrollToPosition(1);
                        // loaded from the add-compliment button: show the list right away
                        if (from == 2) {
                            addComplimentIcon.setVisibility(View.GONE);
                            complimentsView.setVisibility(View.VISIBLE);
                        }

                    } else {

                        AppUtils.showMessage(requireActivity(), response.body().getMessage());
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onFailure(Call<ComplimentsResponse> call, Throwable t) {

                // Any network error or failure to parse ends here with a timeout snackbar.
                loader.setVisibility(View.GONE);
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    /**
     * Sends the rating to one of four endpoints: a zero ratingId with fromUser true goes to
     * uploadUserRating, zero with false goes to uploadCoachRating, and a nonzero ratingId goes to
     * updateUserRating or updateCoachRating. The four callbacks behave the same way.
     */
    private void submitRating() {

        // Each response and failure path hides the loader again.
        loader.setVisibility(View.VISIBLE);

        // Zero means no earlier rating exists. The update branches below send the same fields plus
        // rating_id.
        if (ratingId == 0) {

            if (fromUser) {

                HashMap<String, String> postData = new HashMap<>();

                // The user endpoints take coachUserId under the key user_id and also need
                // coach_rating_id.
                postData.put("user_id", coachUserId + "");
                // The float is sent as text, so four stars are sent as "4.0".
                postData.put("rating", ratingBar.getRating() + "");
                postData.put("package_id", packageId + "");
                postData.put("coach_rating_id", coachRatingId + "");

                // An empty note leaves the key out entirely. The user endpoints name it
                // thank_you_text, while the coach endpoints name it thankyou_text.
                if (!TextUtils.isEmpty(AppUtils.getText(noteEditText))) {

                    postData.put("thank_you_text", AppUtils.encodeText(AppUtils.getText(noteEditText)));
                }

                if (selectedComplimentId != -1) {

                    postData.put("compliment_id", selectedComplimentId + "");
                }

                ApiClient.getAuthenticatedApi().uploadUserRating(postData).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                        try {

                            loader.setVisibility(View.GONE);

                            if (response.body().getStatus() == AppConstants.HTTP_OK) {

                                // Tells EventBus subscribers that the review changed before this
                                // screen closes.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new ContentItem("updateCoachReviewDetail"));
                                AppUtils.hideKeyboard(requireActivity());
                                getFragmentManager().popBackStack();

                            } else {

                                AppUtils.showMessage(requireActivity(), response.body().getMessage());
                            }
                        } catch (Exception ex) {
                            // The fragment may be detached by the time the response arrives, and
                            // getString needs an attached fragment, so the snackbar is shown only
                            // while an activity exists.
                            if (getActivity() != null)
                                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {

                        loader.setVisibility(View.GONE);
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    }
                });

            } else {

                HashMap<String, String> postData = new HashMap<>();

                // The coach endpoints take the id under coach_user_id and send no coach_rating_id.
                postData.put("coach_user_id", coachUserId + "");
                postData.put("rating", ratingBar.getRating() + "");
                postData.put("package_id", packageId + "");

                if (!TextUtils.isEmpty(AppUtils.getText(noteEditText))) {

                    postData.put("thankyou_text", AppUtils.encodeText(AppUtils.getText(noteEditText)));
                }

                if (selectedComplimentId != -1) {

                    postData.put("compliment_id", selectedComplimentId + "");
                }

                ApiClient.getAuthenticatedApi().uploadCoachRating(postData).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                        try {

                            loader.setVisibility(View.GONE);

                            if (response.body().getStatus() == AppConstants.HTTP_OK) {

                                org.greenrobot.eventbus.EventBus.getDefault().post(new ContentItem("updateCoachReviewDetail"));
                                AppUtils.hideKeyboard(requireActivity());
                                getFragmentManager().popBackStack();

                            } else {

                                AppUtils.showMessage(requireActivity(), response.body().getMessage());
                            }
                        } catch (Exception ex) {
                            if (getActivity() != null)
                                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {

                        loader.setVisibility(View.GONE);
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    }
                });
            }

        } else {

            if (fromUser) {

                HashMap<String, String> postData = new HashMap<>();

                postData.put("user_id", coachUserId + "");
                postData.put("rating", ratingBar.getRating() + "");
                postData.put("package_id", packageId + "");
                postData.put("coach_rating_id", coachRatingId + "");
                // rating_id tells the update endpoint which stored rating to replace.
                postData.put("rating_id", ratingId + "");

                if (!TextUtils.isEmpty(AppUtils.getText(noteEditText))) {

                    postData.put("thank_you_text", AppUtils.encodeText(AppUtils.getText(noteEditText)));
                }

                if (selectedComplimentId != -1) {

                    postData.put("compliment_id", selectedComplimentId + "");
                }

                ApiClient.getAuthenticatedApi().updateUserRating(postData).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                        try {
                            loader.setVisibility(View.GONE);

                            if (response.body().getStatus() == AppConstants.HTTP_OK) {

                                org.greenrobot.eventbus.EventBus.getDefault().post(new ContentItem("updateCoachReviewDetail"));
                                AppUtils.hideKeyboard(requireActivity());
                                getFragmentManager().popBackStack();

                            } else {

                                AppUtils.showMessage(requireActivity(), response.body().getMessage());
                            }
                        } catch (Exception ex) {
                            if (getActivity() != null)
                                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {

                        loader.setVisibility(View.GONE);
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    }
                });
            } else {

                HashMap<String, String> postData = new HashMap<>();

                postData.put("coach_user_id", coachUserId + "");
                postData.put("rating", ratingBar.getRating() + "");
                postData.put("package_id", packageId + "");
                // Same as the coach create call, plus the rating_id of the rating being updated.
                postData.put("rating_id", ratingId + "");

                if (!TextUtils.isEmpty(AppUtils.getText(noteEditText))) {

                    postData.put("thankyou_text", AppUtils.encodeText(AppUtils.getText(noteEditText)));
                }

                if (selectedComplimentId != -1) {

                    postData.put("compliment_id", selectedComplimentId + "");
                }

                ApiClient.getAuthenticatedApi().updateCoachRating(postData).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                        try {

                            loader.setVisibility(View.GONE);

                            if (response.body().getStatus() == AppConstants.HTTP_OK) {

                                org.greenrobot.eventbus.EventBus.getDefault().post(new ContentItem("updateCoachReviewDetail"));
                                AppUtils.hideKeyboard(requireActivity());
                                getFragmentManager().popBackStack();

                            } else {

                                AppUtils.showMessage(requireActivity(), response.body().getMessage());
                            }
                        } catch (Exception ex) {
                            if (getActivity() != null)
                                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {

                        loader.setVisibility(View.GONE);
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    }
                });
            }
        }
    }

    /**
     * Scroll and selection callbacks do nothing, so moving the carousel does not change
     * selectedComplimentId here.
     */
    @Override
    public void onCurrentItemChanged(@Nullable CoachRatingAdapter.RatingViewHolder ratingViewHolder, int position) {

    }

    @Override
    public void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable CoachRatingAdapter.RatingViewHolder currentHolder, @Nullable CoachRatingAdapter.RatingViewHolder newCurrent) {

    }

    @Override
    public void onScrollStart(@NonNull CoachRatingAdapter.RatingViewHolder viewHolder, int adapterPosition) {

    }

    @Override
    public void onScrollEnd(@NonNull CoachRatingAdapter.RatingViewHolder viewHolder, int adapterPosition) {

    }
}
