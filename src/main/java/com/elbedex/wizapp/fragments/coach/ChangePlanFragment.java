/*
 * Lets a coach pick a subscription plan other than the current one and hands it to
 * PaymentFragment. onViewCreated reads the current plan from AppPreferences, seeds the selection
 * with it, and starts loadPlans when the network is up. The reply fills plans and builds the
 * adapter with that selection highlighted. Taps on grid rows update selectedPlanIndex and the
 * highlight, and openPayment checks the selection before passing the plan, its position and its
 * total amount in the arguments.
 */
package com.elbedex.wizapp.fragments.coach;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.SubscriptionPlansAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.SubscriptionDetails;
import com.elbedex.wizapp.models.SubscriptionPlan;
import com.elbedex.wizapp.models.SubscriptionPlanResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the subscription plans with the coach's current plan selected. Choosing another plan opens
 * PaymentFragment in subscription mode for it, which subscribes the coach to that plan.
 */
public class ChangePlanFragment extends Fragment {

    private RecyclerView plansRecycler;
    private SubscriptionPlansAdapter plansAdapter;
    private List<SubscriptionPlan> plans;
    private ProgressDialog progressDialog;
    /**
     * Index of the current plan in the list (plan codes 1 to 4 are rows 0 to 3), -1 when unknown.
     */
    private int currentPlanIndex = -1;
    /**
     * The row tapped last. It starts equal to currentPlanIndex, so the current plan is highlighted
     * when the list arrives.
     */
    private int selectedPlanIndex = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_plan, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressDialog = AppUtils.createProgressDialog(requireActivity());
        SubscriptionDetails subscription = new AppPreferences(getActivity()).getCoachSubscriptionDetail();
        if (subscription != null && subscription.getSubscriptionPlan() != null) {
            // Example: a stored plan code of 3 gives index 2; with no stored subscription or plan
            // code the index stays -1.
            currentPlanIndex = subscription.getSubscriptionPlan() - 1;
        }
        selectedPlanIndex = currentPlanIndex;

        plansRecycler = view.findViewById(R.id.rcvPlans);
        // Two columns, scrolling vertically.
        plansRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        plansRecycler.setItemAnimator(new DefaultItemAnimator());
        plansRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), plansRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The index is kept even before the list has loaded; openPayment checks for a
                // loaded list.
                selectedPlanIndex = position;
                plansAdapter.setSelectedIndex(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        view.findViewById(R.id.ibback).setOnClickListener(v -> getFragmentManager().popBackStack());
        view.findViewById(R.id.btnChangePlan).setOnClickListener(v -> openPayment());

        // Without a network the plans are never requested, so plans stays null and the change
        // button only shows the select-a-plan message.
        if (AppUtils.isNetworkAvailable(requireActivity())) {
            loadPlans();
        } else {
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }
    }

    private void loadPlans() {
        progressDialog.show();
        ApiClient.getAuthenticatedApi().getSubscriptionPlans().enqueue(new Callback<SubscriptionPlanResponse>() {
            @Override
            public void onResponse(Call<SubscriptionPlanResponse> call, Response<SubscriptionPlanResponse> response) {
                try {
                    progressDialog.dismiss();
                    // The status compared here is the one inside the body, not the HTTP code.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        plans = response.body().getData();
                        plansAdapter = new SubscriptionPlansAdapter(requireActivity(), plans);
                        // The selection is set before the adapter is attached, so the first
                        // drawing already marks it.
                        plansAdapter.setSelectedIndex(selectedPlanIndex);
                        plansRecycler.setAdapter(plansAdapter);
                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<SubscriptionPlanResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    private void openPayment() {
        // No loaded plans and no chosen row both end here with the same message.
        if (plans == null || selectedPlanIndex < 0) {
            AppUtils.showSnackbar(getView(), getString(R.string.pselectsubsplan), true);
            return;
        }
        // Choosing the plan already held is refused before any payment screen opens.
        if (selectedPlanIndex == currentPlanIndex) {
            AppUtils.showSnackbar(getView(), getString(R.string.already_on_plan), true);
            return;
        }
        SubscriptionPlan plan = plans.get(selectedPlanIndex);
        Bundle bundle = new Bundle();
        // The whole plan travels as JSON under "paymentDetail", next to its row index.
        bundle.putString("paymentDetail", new Gson().toJson(plan));
        bundle.putInt("selectedposition", selectedPlanIndex);
        // The total for the plan's interval always has two decimals and a dot, whatever the device
        // locale; 10.5 per month over an interval of 6 gives "63.00".
        bundle.putString("amount", String.format(Locale.US, "%.2f", plan.getPlanAmountPerMonth() * plan.getPlanInterval()));
        bundle.putString("purchase_unit", "0");
        bundle.putString("duration_message", "");
        bundle.putString("purpose", "changePlan");
        bundle.putString("from", "userPayment");
        Fragment fragment = new PaymentFragment();
        fragment.setArguments(bundle);
        // The payment screen replaces this one in rlmainlayout.
        AppUtils.replaceFragment(getFragmentManager(), fragment, "", R.id.rlmainlayout, false, true, 1).commit();
    }
}
