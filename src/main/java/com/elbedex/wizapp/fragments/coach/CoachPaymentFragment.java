/*
 * Shows subscription plans from the server in a two-column grid, lets the user pick one and accept
 * the terms, then opens a payment screen with the chosen plan and a price in its arguments.
 * onViewCreated calls initViews, which binds the views and builds the terms text with two
 * tappable, white-coloured ranges. It also wires the back, pay and grid-tap listeners and finally
 * calls loadPlans if a network is available. Two fields are shared across these steps:
 * selectedPlanIndex, written by grid taps and read by the pay button, and plans, replaced by the
 * server list when loadPlans succeeds.
 */
package com.elbedex.wizapp.fragments.coach;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.SubscriptionPlansAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.SubscriptionPlan;
import com.elbedex.wizapp.models.SubscriptionPlanResponse;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachPaymentFragment extends Fragment {

    private RecyclerView plansRecycler;
    private TextView termsText;
    private AppCompatCheckBox termsCheckBox;
    private Button payButton;
    private View rootView;
    private ProgressDialog progressDialog;
    private SubscriptionPlansAdapter plansAdapter;
    private List<SubscriptionPlan> plans;
    /**
     * Starts at 1, so the second plan counts as chosen before any tap. The pay button treats -1 as
     * no selection and uses any other value both for the price and as an index into plans.
     */
    private int selectedPlanIndex = 1;

    /**
     * Shows the progress dialog and fetches the plans asynchronously, dismissing the dialog on
     * both success and failure. Only a body whose status equals HTTP_OK replaces plans and
     * installs a fresh adapter; any other status shows the server's message. A transport failure
     * shows the connection-timeout message.
     */
    private void loadPlans() {
        progressDialog.show();
        ApiClient.getAuthenticatedApi().getSubscriptionPlans().enqueue(new Callback<SubscriptionPlanResponse>() {
            @Override
            public void onFailure(Call<SubscriptionPlanResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(CoachPaymentFragment.this.getView(), CoachPaymentFragment.this.getString(R.string.conn_timeout), true);
            }

            @Override
            public void onResponse(Call<SubscriptionPlanResponse> call, Response<SubscriptionPlanResponse> response) {
                try {
                    progressDialog.dismiss();
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        // The server list replaces the empty list from initViews, so the pay
                        // button's size check sees the loaded data from here on.
                        plans = response.body().getData();
                        plansAdapter = new SubscriptionPlansAdapter(requireActivity(), plans);
                        plansRecycler.setAdapter(plansAdapter);
                    } else {
                        AppUtils.showSnackbar(CoachPaymentFragment.this.getView(), response.body().getMessage(), true);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_coach_user_payment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    void initViews() {
        plans = new ArrayList<>();
        payButton = (Button) rootView.findViewById(R.id.btnPay);
        termsCheckBox = (AppCompatCheckBox) rootView.findViewById(R.id.cbPresent);
        termsText = (TextView) rootView.findViewById(R.id.tvTerms);
        plansRecycler = (RecyclerView) rootView.findViewById(R.id.rcvPlans);
        // Two columns, filled top to bottom.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
        plansRecycler.setLayoutManager(mLayoutManager);
        progressDialog = AppUtils.createProgressDialog(requireActivity());
        plansRecycler.setItemAnimator(new DefaultItemAnimator());

        // The text is four strings joined by single spaces. Every span offset below depends on
        // this exact layout, so changing a separator or the order means changing those offsets
        // too.
        final String termsAndPrivacy =
                getString(R.string.iagreeto) + " " + getString(R.string.termsandcond) + " " + getString(R.string.andsign) + " " + getString(R.string.privacypolicys);
        Spannable spannable = new SpannableString(termsAndPrivacy);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {

            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {

            }
        };
        // The terms range starts after the first string and its space. For example, if the first
        // string has 10 characters and the terms string has 20, the span covers [11, 31).
        spannable.setSpan(clickableSpan2, getString(R.string.iagreeto).length() + 1,
                getString(R.string.iagreeto).length() + 1 +
                        getString(R.string.termsandcond).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The privacy range is the last string, counted back from the end. For example, a
        // 40-character text with a 14-character privacy string gives [26, 40).
        spannable.setSpan(clickableSpan, termsAndPrivacy.length() - getString(R.string.privacypolicys).length(), termsAndPrivacy.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same two ranges are also coloured white, so the tappable words stand out from the
        // rest of the sentence.
        spannable.setSpan(new ForegroundColorSpan(requireActivity().getResources().getColor(R.color.white)),
                getString(R.string.iagreeto).length() + 1,
                getString(R.string.iagreeto).length() + 1 +
                        getString(R.string.termsandcond).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(requireActivity().getResources().getColor(R.color.white)),
                termsAndPrivacy.length() - getString(R.string.privacypolicys).length(), termsAndPrivacy.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(spannable);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        rootView.findViewById(R.id.ibback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount;
                // The checks run in order, plan first and then the terms checkbox, and each one
                // stops with its own message. The payment screen is only built when both pass.
                if (selectedPlanIndex == -1) {
                    AppUtils.showSnackbar(getView(), CoachPaymentFragment.this.getString(R.string.pselectsubsplan), true);
                } else if (!CoachPaymentFragment.this.termsCheckBox.isChecked()) {
                    AppUtils.showSnackbar(getView(), CoachPaymentFragment.this.getString(R.string.paccepttermsandcond), true);
                } else {
                    Fragment fragment = new PaymentFragment();
                    Bundle bundle = new Bundle();
                    // The amount comes from the index alone, not from the loaded plan data; index
                    // 3 and above all get 76.88. It is formatted with a decimal point in every
                    // locale, e.g. "34.97", as the payment screen parses it.
                    if (selectedPlanIndex == 0) {
                        amount = "" + String.format(Locale.US, "%.2f", 17.99);
                    } else if (selectedPlanIndex == 1) {
                        amount = "" + String.format(Locale.US, "%.2f", 34.97);
                    } else if (selectedPlanIndex == 2) {
                        amount = "" + String.format(Locale.US, "%.2f", 52.94);
                    } else {
                        amount = "" + String.format(Locale.US, "%.2f", 76.88);
                    }

                    // The chosen plan is serialised to JSON only when some plans have loaded.
                    // Otherwise the payment screen gets only the index and the price.
                    if (plans != null && plans.size() != 0) {
                        bundle.putString("paymentDetail", new Gson().toJson(plans.get(selectedPlanIndex)));
                    }
                    bundle.putInt("selectedposition", selectedPlanIndex);
                    bundle.putString("amount", amount);
                    // These arguments are fixed for every plan; only the index, the price and the
                    // plan JSON vary.
                    bundle.putString("purchase_unit", "0");
                    bundle.putString("duration_message", "");
                    bundle.putString("purpose", "other");
                    bundle.putString("from", "userPayment");

                    fragment.setArguments(bundle);
                    // Swaps the payment screen into the rlmainlayout container.
                    AppUtils.replaceFragment(getFragmentManager(), fragment, "", R.id.rlmainlayout, false, true, 1).commit();
                }
            }
        });

        plansRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), plansRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped grid position becomes the selection, and the adapter is told so it
                // can mark that item.
                selectedPlanIndex = position;
                plansAdapter.setSelectedIndex(selectedPlanIndex);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // With no network the grid is left empty, and the pay button still works from the preset
        // index and prices.
        if (AppUtils.isNetworkAvailable(requireActivity())) {
            loadPlans();
        } else
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
    }
}
