/*
 * Lists the signed-in user's communities so that one can be chosen for a boost. The view model
 * supplies the groups and a loading flag through LiveData, and reaching the end of the list asks
 * it for the next page. Tapping a community opens the community payment screen for its group id
 * with request code 202. When that screen returns result 999 after a successful purchase, this
 * screen finishes too.
 */
package com.elbedex.wizapp.activities.boost;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.boost.adapter.ActivityGroupAdapter;
import com.elbedex.wizapp.activities.boost.navigation.BoostCommunityPaymentNavigator;
import com.elbedex.wizapp.databinding.ActivityBoostCommunitySelectionListBinding;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.viewmodels.boost.BoostCommunitySelectionListViewModel;

import java.util.List;
import java.util.Locale;

public class BoostCommunitySelectionListActivity extends BaseBoostCommunitySelectionListActivity {

    private static final String TAG = BoostCommunitySelectionListActivity.class.getSimpleName();
    ActivityBoostCommunitySelectionListBinding binding;
    BoostCommunitySelectionListViewModel viewModel;
    ActivityGroupAdapter adapter;
    private AppPreferences sessionManager;

    private void bindClickListeners() {
        // close button
        binding.closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void setupViews() {
        // update boost text
        binding.boostTitleText.setText(getString(R.string.boost_my_x, getString(R.string.community).toLowerCase(Locale.ROOT)));

        // setup loading
        viewModel.getLoading().observe(this, this::updateLoading);

        // Each tap passes the group id to the payment screen, whose result comes back to
        // onActivityResult under code 202.
        adapter = new ActivityGroupAdapter(new ActivityGroupAdapter.OnActivityGroupClickListener() {
            @Override
            public void onItemClicked(ActivityGroupDetailDataModel activityGroup, int position) {
                // direct to payment screen
                BoostCommunityPaymentNavigator.openForResult(BoostCommunitySelectionListActivity.this, activityGroup.getGroupId(), 202);
            }
        });
        viewModel.getGroups().observe(this, this::showCommunities);
        binding.recyclerView.setAdapter(adapter);

        // addScrollListener
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false at the bottom and also when the list is too
                // short to scroll. In either case loadGroups(false) runs on every scroll event at
                // the end.
                if (!recyclerView.canScrollVertically(1)) {
                    // reached the end of list
                    // load more communities
                    viewModel.loadGroups(false);
                }
            }
        });

        // bind click listeners
        bindClickListeners();
    }

    /* triggers */
    private void onCloseClicked(View v) {
        // finish activity
        finish();
    }

    /* observers */
    private void updateLoading(Boolean isLoading) {
        binding.loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private void showCommunities(List<ActivityGroupDetailDataModel> activityGroups) {
        adapter.submitList(activityGroups);

        // update title
        String title = getString(R.string.my_communities);
        // The count is appended only when it is positive. For example, a total of 7 gives the
        // title followed by " (7)", while 0 leaves the bare title.
        if (viewModel.getTotalCount() > 0)
            title += " (" + viewModel.getTotalCount() + ")";
        binding.titleText.setText(title);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the payment screen's success result for this request closes the list; any other
        // result code, such as a cancelled payment, keeps it open.
        if (requestCode == 202
                && resultCode == 999) {
            // finish this activity
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sessionManager = new AppPreferences(this);

        // initiate view binder
        binding = ActivityBoostCommunitySelectionListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initiate viewModel
        viewModel = new ViewModelProvider(this).get(BoostCommunitySelectionListViewModel.class);
        // The content view is set before setupViews, and the view model gets the session before
        // its LiveData is observed.
        viewModel.setUser(sessionManager);

        // setup views
        setupViews();
    }
}
