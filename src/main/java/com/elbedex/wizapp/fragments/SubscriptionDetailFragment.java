/*
 * Shows the subscription detail layout, whose only wired control is a back button that hides the
 * keyboard and pops the fragment back stack. The inflated view is kept in rootView once it is
 * created.
 */
package com.elbedex.wizapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.utils.codec.AppUtils;

/**
 * Fragment to show the subscription_detail_fragment of the user
 */

public class SubscriptionDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Set through setRootView in onViewCreated, so it is null before the view exists.
     */
    View rootView;

    public SubscriptionDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subscription_detail_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ibBack).setOnClickListener(this);

        setRootView(view);
    }

    private void setRootView(View view) {
        this.rootView = view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Back hides the soft keyboard first, then returns to the previous fragment on the
            // back stack.
            case R.id.ibBack:
                AppUtils.hideKeyboard(requireActivity());
                getFragmentManager().popBackStack();
                break;
        }
    }
}
