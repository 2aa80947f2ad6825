/*
 * Shows a single user identified by the intent's friend_id and lets the viewer like them, open
 * their profile, or accept or decline a request. The view model receives the session and id, and
 * its profile LiveData drives bindUser. bindUser fills in the photo, name, age, match count and up
 * to three preference images. Accepting or declining sends respondToRequest and closes the screen
 * when the call returns, whatever the outcome.
 */
package com.elbedex.wizapp.activities.matching;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.binding.MatchingConnectionRequestBinding;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.ActivityBundle;
import com.elbedex.wizapp.models.UserProfile2;
import com.elbedex.wizapp.models.connections.MatchPreference;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.viewmodels.matching.MatchingConnectionRequestViewModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.common.util.Strings;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchingConnectionRequestActivity extends InjectableConnectionRequestActivity {

    private static final String TAG = MatchingConnectionRequestActivity.class.getSimpleName();

    MatchingConnectionRequestViewModel viewModel;
    AppPreferences helper;

    private MatchingConnectionRequestBinding binding;
    /**
     * The id arrives as the intent extra friend_id; it is 0 when the extra is absent.
     */
    private int friendId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MatchingConnectionRequestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        friendId = getIntent().getIntExtra("friend_id", 0);
        helper = new AppPreferences(this);

        viewModel = new ViewModelProvider(this).get(MatchingConnectionRequestViewModel.class);
        // The session and id are passed to the view model before the observers attach in
        // setupObservers.
        viewModel.initialize(helper, friendId);

        setupObservers();
    }
    
    /**
     * The image is shown only when the preference exists and its activity picture name is not
     * blank; otherwise the view is hidden. The picture name is placed in a fixed URL with 80-by-80
     * size parameters. Disk and memory caching are both off, so each bind fetches the image again.
     * The image is center-cropped with 8 px rounded corners.
     */
    private void bindPreferenceImage(SimpleDraweeView imageView, MatchPreference topPreference) {
        Context ctx = binding.getRoot().getContext();
        if (topPreference != null && !Strings.isEmptyOrWhitespace(topPreference.getActivityPic())) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(ctx)
                    .load("https://images.example/uploads/" + topPreference.getActivityPic() + "&w=80&h=80")
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .transform(new CenterCrop(), new RoundedCorners(8))
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Each view gets one handler: rejectButton opens the profile, likeImage likes the user, and
     * the decline and accept buttons respond to the request.
     */
    private void setClickListeners() {
        binding.closeButton.setOnClickListener(this::onBackClick);
        binding.rejectButton.setOnClickListener(this::onProfileClick);
        binding.likeImage.setOnClickListener(this::onConnectClick);
        binding.declineButton.setOnClickListener(this::onRejectClick);
        binding.acceptButton.setOnClickListener(this::onAcceptClick);
    }

    /**
     * The observers are attached before the click listeners, and the click handlers read the
     * profile value these observers track.
     */
    private void setupObservers() {
        viewModel.getProfile().observe(this, this::bindUser);
        viewModel.getLikeStatus().observe(this, this::updateLikeIcon);
        viewModel.getLoading().observe(this, this::setLoadingVisible);
        setClickListeners();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onProfileClick(View view) {
        openUserProfile();
    }

    private void onConnectClick(View view) {
        // Does nothing until the profile LiveData holds a bundle with a non-null user.
        ActivityBundle activityBundle = viewModel.getProfile().getValue();
        if (activityBundle == null || activityBundle.getUser() == null) return;
        UserProfile2 user = activityBundle.getUser();
        viewModel.likeUser(user.getUser_id());
    }

    private void onRejectClick(View view) {
        respondToRequest(false);
    }

    private void onAcceptClick(View view) {
        respondToRequest(true);
    }

    /**
     * The photo loads only when the user has a picture name. The match count is the size of the
     * matched preferences, or 0 when that list is null. The preview slots follow the preference
     * count: with 2 preferences, the first two are bound and the third is hidden. When the
     * preference list is null, the previews are left untouched.
     */
    private void bindUser(ActivityBundle activityBundle) {
        UserProfile2 user = activityBundle.getUser();
        if (user != null) {
            if (user.getUser_pic() != null) {
                Glide.with(this)
                        .load(com.elbedex.wizapp.utils.codec.AppUtils.buildImageUri(user.getUser_pic()))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .dontAnimate()
                        .transform(new CenterCrop(), new RoundedCorners(8))
                        .placeholder(2131232499)
                        .into(binding.userCard.ivUserPic);
            }

            String userName = com.elbedex.wizapp.utils.codec.AppUtils.joinNonEmpty(user.getFirst_name(), user.getLast_name());

            binding.similarText.setText(getString(R.string.you_and_x_like_similar_things, AppUtils.decodeText(userName)));
            binding.userCard.tvName.setText(AppUtils.decodeText(userName));
            binding.userCard.tvAge.setText(String.valueOf(user.getAge()));
            // The subtitle is cleared so no text from the layout remains.
            binding.userCard.tvSubtitle.setText("");
            binding.userCard.tvMatchCount.setText(String.valueOf(user.getMatchedPreferences() != null ? user.getMatchedPreferences().size() : 0));

            if (user.getUserPreferences() != null) {
                List<MatchPreference> preferences = user.getUserPreferences();
                if (preferences.size() > 0) {
                    bindPreferenceImage(binding.userCard.ivPreviewFirst, preferences.get(0));
                } else {
                    binding.userCard.ivPreviewFirst.setVisibility(View.GONE);
                }

                if (preferences.size() > 1) {
                    bindPreferenceImage(binding.userCard.ivPreviewSecond, preferences.get(1));
                } else {
                    binding.userCard.ivPreviewSecond.setVisibility(View.GONE);
                }

                if (preferences.size() > 2) {
                    bindPreferenceImage(binding.userCard.ivPreviewThird, preferences.get(2));
                } else {
                    binding.userCard.ivPreviewThird.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A status of 1 shows the active like icon. Null or any other value shows the inactive icon.
     */
    private void updateLikeIcon(Integer status) {
        if (status != null && status == 1) {
            binding.likeImage.setImageResource(R.drawable.ic_like);
        } else {
            binding.likeImage.setImageResource(R.drawable.ic_like_inactive);
        }
    }

    private void setLoadingVisible(Boolean isLoading) {
        binding.loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private void openUserProfile() {
        // Same as onConnectClick: does nothing until the profile and its user are loaded.
        ActivityBundle activityBundle = viewModel.getProfile().getValue();
        if (activityBundle == null || activityBundle.getUser() == null) return;
        UserProfile2 user = activityBundle.getUser();
        Intent intent = new Intent(this, OtherUserProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putChar("from", 'f');
        bundle.putInt("friendid", user.getUser_id());
        bundle.putInt("friendstatus", user.getFriend());
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }

    /**
     * accept chooses between accepting and declining. Loading is shown while the call runs. Both
     * callbacks clear loading and call finish, so the screen closes after a failure, an error
     * status, or a body that throws while being read.
     */
    private void respondToRequest(boolean accept) {
        viewModel.getLoading().setValue(true);
        viewModel.respondToRequest(accept)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        Log.e(TAG, "responseFriendRequest: " + Log.getStackTraceString(t));
                        viewModel.getLoading().setValue(false);
                        finish();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        Log.i(TAG, "call: " + call);
                        Log.i(TAG, "onResponse: " + response);

                        try {
                            int status = response.body().getStatus();
                            if (AppConstants.HTTP_OK == status) {
                            }
                        } catch (Exception e) {
                        }
                        viewModel.getLoading().setValue(false);
                        finish();
                    }
                });
    }
}
