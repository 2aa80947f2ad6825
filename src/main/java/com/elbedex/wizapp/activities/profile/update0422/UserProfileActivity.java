/*
 * Hosts the user's own profile screen by placing a ProfileFragment in the binding's root view.
 * onCreate inflates the binding and sets it as the content view before setupViews, because the
 * fragment is placed in that root view.
 */
package com.elbedex.wizapp.activities.profile.update0422;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.elbedex.wizapp.activities.profile.update0422.editprofile.ProfileFragment;
import com.elbedex.wizapp.binding.UserProfileBinding;

public class UserProfileActivity extends HiltUserProfileActivityBase {
    private static final String TAG = UserProfileActivity.class.getSimpleName();

    UserProfileBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set as content before setupViews uses the root view's id as the fragment
        // container.
        binding = UserProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();
    }

    private void setupViews() {
        // The own-profile screen is the ProfileFragment, as on the dashboard's profile tab.
        if (getSupportFragmentManager().findFragmentById(binding.getRoot().getId()) == null) {
            // Only added when the container is empty, as on first creation; after a recreation the
            // restored fragment is kept instead of being replaced by a second one.
            getSupportFragmentManager().beginTransaction()
                    .replace(binding.getRoot().getId(), new ProfileFragment())
                    .commit();
        }
    }
}
