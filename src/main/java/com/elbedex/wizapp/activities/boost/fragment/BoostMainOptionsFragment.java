/*
 * Shows three boost cards for profile, community and activity, each with a title and a button that
 * opens its own screen through a navigator. onCreateView builds an AppPreferences from the
 * activity, inflates the binding, fetches the view model and hands it the preferences, and then
 * calls populateTitles, which also wires the buttons. Injection and the view model factory come
 * from HiltOptionsFragmentBase, which must attach first.
 */
package com.elbedex.wizapp.activities.boost.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.boost.navigation.BoostSelectionListNavigator;
import com.elbedex.wizapp.activities.boost.navigation.BoostCommunitySelectionNavigator;
import com.elbedex.wizapp.activities.boost.navigation.BoostProfilePaymentNavigator;
import com.elbedex.wizapp.binding.BoostMainOptionsBinding;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.viewmodels.boost.BoostMainOptionsViewModel;

import java.util.Locale;

public class BoostMainOptionsFragment extends HiltOptionsFragmentBase {
    private static final String TAG = BoostMainOptionsFragment.class.getSimpleName();
    
    /**
     * A new instance is built from the activity in each onCreateView and passed to the view model.
     */
    AppPreferences tracker;
    
    BoostMainOptionsBinding binding;
    BoostMainOptionsViewModel viewModel;
    
    private void bindClickListeners() {
        FragmentActivity activity = getActivity();
        
        // When the fragment is not attached, no button gets a listener, so the cards do nothing.
        if (activity == null)
            return;
        
        // The activity is captured once here and reused by each click to start the matching
        // navigator.
        binding.profileOption.btnBoost.setOnClickListener(v -> onProfileClicked(activity, v));
        binding.communityOption.btnBoost.setOnClickListener(v -> onCommunityClicked(activity, v));
        binding.activityOption.btnBoost.setOnClickListener(v -> onActivityClicked(activity, v));
    }
    
    private void populateTitles() {
        // Each title puts the section name, lowercased with Locale.ROOT so the result does not
        // depend on the device language, into the boost_my_x format string.
        binding.profileOption.tvTitle.setText(
                        getString(R.string.boost_my_x, getString(R.string.profile).toLowerCase(Locale.ROOT)));
        binding.communityOption.tvTitle.setText(
                        getString(R.string.boost_my_x, getString(R.string.community).toLowerCase(Locale.ROOT)));
        binding.activityOption.tvTitle.setText(
                        getString(R.string.boost_my_x, getString(R.string.activity).toLowerCase(Locale.ROOT)));
        
        /* Setup Click-Listeners */
        bindClickListeners();
    }
    
    private void onProfileClicked(FragmentActivity activity, View v) {
        ViewAnimator.bounceFadeIn(binding.profileOption.btnBoost);
        BoostProfilePaymentNavigator.open(activity);
    }
    
    private void onCommunityClicked(FragmentActivity activity, View v) {
        ViewAnimator.bounceFadeIn(binding.communityOption.btnBoost);
        BoostCommunitySelectionNavigator.open(activity);
    }
    
    private void onActivityClicked(FragmentActivity activity, View v) {
        ViewAnimator.bounceFadeIn(binding.activityOption.btnBoost);
        BoostSelectionListNavigator.open(activity);
    }
    
    /**
     * An empty Bundle is set so the system can rebuild the fragment through its no-argument
     * constructor.
     */
    public static BoostMainOptionsFragment newInstance() {
        Bundle args = new Bundle();
        
        BoostMainOptionsFragment fragment = new BoostMainOptionsFragment();
        fragment.setArguments(args);
        
        return fragment;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        
        /* Local Params */
        tracker = new AppPreferences(getActivity());
    
        /* Binding */
        binding = BoostMainOptionsBinding.inflate(inflater, container, false);
    
        /* ViewModel */
        viewModel = new ViewModelProvider(this).get(BoostMainOptionsViewModel.class);
        viewModel.setUser(tracker);
    
        populateTitles();
    
        return binding.getRoot();
    }
}
