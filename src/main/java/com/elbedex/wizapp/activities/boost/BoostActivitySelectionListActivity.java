/*
 * Lists the signed-in user's linkup activities so that one can be chosen for a boost. The view
 * model supplies the list and a loading flag through LiveData, and reaching the end of the list
 * asks it for the next page. Tapping an activity opens the payment screen for its linkup id with
 * request code 202. When that screen returns result 999 after a successful purchase, this screen
 * finishes too.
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
import com.elbedex.wizapp.activities.boost.adapter.LinkupActivityAdapter;
import com.elbedex.wizapp.activities.boost.navigation.BoostPaymentNavigator;
import com.elbedex.wizapp.databinding.ActivityBoostActivitySelectionListBinding;
import com.elbedex.wizapp.models.activity.PojoLinkupActivity;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.viewmodels.boost.BoostActivitySelectionListViewModel;

import java.util.List;
import java.util.Locale;

public class BoostActivitySelectionListActivity extends BaseBoostActivitySelectionListActivity {

    private static final String TAG = BoostActivitySelectionListActivity.class.getSimpleName();
    ActivityBoostActivitySelectionListBinding binding;
    BoostActivitySelectionListViewModel viewModel;
    LinkupActivityAdapter adapter;
    private AppPreferences sessionManager;

    private void bindClickListeners() {
        // close button
        binding.closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void setupViews() {
        // update boost text
        binding.boostTitleText.setText(getString(R.string.boost_my_x, getString(R.string.activity).toLowerCase(Locale.ROOT)));

        // setup loading
        viewModel.getLoading().observe(this, this::updateLoading);

        // Each tap passes the activity's linkup id to the payment screen, whose result comes back
        // to onActivityResult under code 202.
        adapter = new LinkupActivityAdapter(new LinkupActivityAdapter.OnLinkupActivityClickListener() {
            @Override
            public void onItemClicked(PojoLinkupActivity activity, int position) {
                // direct to payment screen
                BoostPaymentNavigator.openForResult(BoostActivitySelectionListActivity.this, activity.getLinkupId(), 202);
            }
        });
        viewModel.getActivities().observe(this, this::showActivities);
        binding.recyclerView.setAdapter(adapter);

        // addScrollListener
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false at the bottom and also when the list is too
                // short to scroll. In either case loadActivities(false) runs on every scroll event
                // at the end.
                if (!recyclerView.canScrollVertically(1)) {
                    // reached the end of list
                    // load more activities
                    viewModel.loadActivities(false);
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

    private void showActivities(List<PojoLinkupActivity> activities) {
        adapter.submitList(activities);

        // update title
        String title = getString(R.string.my_activities);
        // The count is appended only when it is positive. For example, a total of 12 gives the
        // title followed by " (12)", while 0 leaves the bare title.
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
        binding = ActivityBoostActivitySelectionListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initiate viewModel
        viewModel = new ViewModelProvider(this).get(BoostActivitySelectionListViewModel.class);
        // The content view is set before setupViews, and the view model gets the session before
        // its LiveData is observed.
        viewModel.setUser(sessionManager);

        // setup views
        setupViews();
    }
}
