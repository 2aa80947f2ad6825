/*
 * Shown after a connection is made. It loads the other user's profile through the view model using
 * the intent's friend_id. While loading, both avatars are hidden and a loader spins. Once the
 * profile arrives, bindUser shows the viewer's avatar, which comes from the saved user details,
 * next to the other user's avatar, along with a description. The message button opens a chat with
 * that user.
 */
package com.elbedex.wizapp.activities.matching;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.calling.navigation.ChatNavigator;
import com.elbedex.wizapp.binding.MatchingConnectionResultBinding;
import com.elbedex.wizapp.models.ActivityBundle;
import com.elbedex.wizapp.models.UserProfile2;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.viewmodels.matching.MatchingConnectionResultViewModel;

public class MatchingConnectionResultActivity extends InjectableConnectionResultActivity {

    private static final String TAG = MatchingConnectionResultActivity.class.getSimpleName();

    AppPreferences helper;

    MatchingConnectionResultBinding binding;
    MatchingConnectionResultViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences are created before initialize because the view model receives them.
        helper = new AppPreferences(this);
        binding = MatchingConnectionResultBinding.inflate(getLayoutInflater());
        int id = getIntent().getIntExtra("friend_id", 0);

        viewModel = new ViewModelProvider(this).get(MatchingConnectionResultViewModel.class);
        viewModel.initialize(helper, id);

        // The content view is set after the view model is initialized, and the observers attach
        // after that.
        setContentView(binding.getRoot());
        setupObservers();
    }

    private void setClickListeners() {
        binding.messageButton.setOnClickListener(this::onSendMessageClick);
        binding.closeButton.setOnClickListener(this::onBackClick);
    }

    private void setupObservers() {
        viewModel.getLoading().observe(this, this::setLoadingVisible);
        viewModel.getProfile().observe(this, this::bindUser);
        setClickListeners();
    }

    /**
     * Does nothing until the profile and its user are loaded. The chat receives the user id, the
     * joined first and last name, and the picture name.
     */
    private void onSendMessageClick(View view) {
        ActivityBundle activityBundle = viewModel.getProfile().getValue();
        if (activityBundle != null && activityBundle.getUser() != null) {
            UserProfile2 user = activityBundle.getUser();
            ChatNavigator.openChat(
                    this,
                    user.getUser_id(),
                    AppUtils.joinNonEmpty(user.getFirst_name(), user.getLast_name()),
                    user.getUser_pic(),
                    true
            );
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * When loading is true, both avatars are hidden and an indefinite rotation starts. When it is
     * false, only the animation is cleared; the avatars return only in bindUser.
     */
    private void setLoadingVisible(Boolean isLoading) {
        if (isLoading) {
            binding.ownAvatar.setVisibility(View.GONE);
            binding.friendAvatar.setVisibility(View.GONE);
            Animation rotation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_indefinitely);
            binding.loaderImage.startAnimation(rotation);
        } else {
            binding.loaderImage.setAnimation(null);
        }
    }

    private void bindUser(ActivityBundle activityBundle) {
        if (activityBundle != null && activityBundle.getUser() != null) {
            UserProfile2 user = activityBundle.getUser();
            // The viewer's own picture comes from the stored user details under the key user_pic,
            // not from the loaded profile.
            String userPhotoUrl = helper.getUserDetailsMap().get("user_pic");

            binding.ownAvatar.setVisibility(View.VISIBLE);
            binding.friendAvatar.setVisibility(View.VISIBLE);

            loadAvatar(binding.ownAvatar, userPhotoUrl);
            loadAvatar(binding.friendAvatar, user.getUser_pic());

            String userName = AppUtils.joinNonEmpty(user.getFirst_name(), user.getLast_name());
            binding.descriptionText.setVisibility(View.VISIBLE);
            // The name is HTML-escaped before being wrapped in bold, so Html.fromHtml renders only
            // the bold tag.
            binding.descriptionText.setText(
                    Html.fromHtml(getString(R.string.you_can_start_a_conversation_description, "<b>" + TextUtils.htmlEncode(String.valueOf(userName)) + "</b>"))
            );
        }
    }

    /**
     * Builds the image URI from the picture name and loads it at 140 by 140. Both listener methods
     * return false, so Glide still applies its usual handling and sets the result or the
     * placeholder on the target.
     */
    private void loadAvatar(ImageView target, String url) {
        com.bumptech.glide.Glide.with(binding.getRoot().getContext())
                .load(AppUtils.buildImageUri(url))
                .override(140, 140)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                     DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .placeholder(R.drawable.placeholder2)
                .into(target);
    }
}
