package com.elbedex.wizapp.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.fragments.activity.LikedUsersFragment;
import com.elbedex.wizapp.utils.IntentKeys;
import com.elbedex.wizapp.utils.codec.AppUtils;

/**
 * Hosts LikedUsersFragment for the users who liked the profile whose id comes in the "id" extra
 * (a String). The list type comes in the "from" extra and is passed on to the fragment's list.
 */
public class LikedUsersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liked_users);

        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putInt("friend_id", Integer.parseInt(getIntent().getStringExtra("id")));
            arguments.putString("from", String.valueOf(getIntent().getIntExtra(IntentKeys.Companion.getFromKey(), 0)));
            Fragment fragment = new LikedUsersFragment();
            fragment.setArguments(arguments);
            // On the back stack, so the fragment's own back button (popBackStack) closes the screen.
            AppUtils.replaceFragment(getSupportFragmentManager(), fragment, LikedUsersFragment.class.getSimpleName(),
                    R.id.flContainer, true, true, 0).commit();
        }
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                finish();
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
            }
        });
    }
}
