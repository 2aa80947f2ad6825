/*
 * Lists the billing packages of one subscriber, whose details arrive as JSON in the fragment
 * arguments, with a status filter and bottom-pull paging. setupViews shows the subscriber's
 * picture and name, sets up an empty adapter and loads the first page. showFilterDialog edits two
 * selection flags and, on Done, turns them into statusFilter and reloads from the first page.
 * loadPackages either replaces packages with a first page or appends the page after the last
 * package's billing id. packages stays null until data arrives and becomes null again after an
 * empty first page, which stops further paging.
 */
package com.elbedex.wizapp.fragments.coach;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.PackageAdapter2;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.BillingPackageRecord;
import com.elbedex.wizapp.models.BillingPackageResponse;
import com.elbedex.wizapp.models.PackageUser;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriberPackageDetailFragment extends Fragment {
    private ProgressDialog progressDialog;
    private SwipyRefreshLayout refreshLayout;

    private List<BillingPackageRecord> packages;
    private PackageAdapter2 adapter;
    private RecyclerView packagesList;
    private TextView emptyView;
    private PackageUser packageDetail;
    /**
     * Dialog-side selection state; it becomes the query only when Done maps it into statusFilter.
     */
    private boolean activeSelected = true;
    private boolean inactiveSelected = false;
    /**
     * Status sent with every package request; it starts at "0", which the dialog presets as both
     * buttons selected.
     */
    private String statusFilter =  "0";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subscriber_package_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    /**
     * Opens a full-screen dialog. Each opening first resets both flags from statusFilter, so
     * choices abandoned without Done are discarded.
     */
    private void showFilterDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_package_filter);
        WindowManager.LayoutParams Params = new WindowManager.LayoutParams();
        Params.copyFrom(dialog.getWindow().getAttributes());
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
        TextView tvReset = dialog.findViewById(R.id.tvReset);
        TextView tvDone = dialog.findViewById(R.id.tvDone);
        Button btnActive = dialog.findViewById(R.id.btnActive);
        Button btnInActive = dialog.findViewById(R.id.btnInActive);
        // The preset mirrors the filter: "1" highlights only Active, "2" only Inactive, and "0" or
        // any other value highlights both.
        if (statusFilter.equals("1")) {
            btnActive.setTextColor(getResources().getColor(R.color.white));
            btnActive.setBackground(getActivity().getResources().getDrawable(R.drawable.gradiant_black_button));
            activeSelected = true;
            btnInActive.setTextColor(getResources().getColor(R.color.grey_font));
            btnInActive.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_grey_outline));
            inactiveSelected = false;
        } else if (statusFilter.equals("2")) {
            btnInActive.setTextColor(getResources().getColor(R.color.white));
            btnInActive.setBackground(getActivity().getResources().getDrawable(R.drawable.gradiant_black_button));
            inactiveSelected = true;
            btnActive.setTextColor(getResources().getColor(R.color.grey_font));
            btnActive.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_grey_outline));
            activeSelected = false;
        } else {
            btnActive.setTextColor(getResources().getColor(R.color.white));
            btnActive.setBackground(getActivity().getResources().getDrawable(R.drawable.gradiant_black_button));
            activeSelected = true;
            btnInActive.setTextColor(getResources().getColor(R.color.white));
            btnInActive.setBackground(getActivity().getResources().getDrawable(R.drawable.gradiant_black_button));
            inactiveSelected = true;
        }
        btnActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Active can be deselected only while Inactive is also selected; in every other
                // state a click leaves it selected. For example, with only Active selected,
                // clicking Active keeps it selected.
                if (activeSelected && inactiveSelected) {
                    btnActive.setTextColor(getResources().getColor(R.color.grey_font));
                    btnActive.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_grey_outline));
                    activeSelected = false;
                } else {
                    btnActive.setTextColor(getResources().getColor(R.color.white));
                    btnActive.setBackground(getActivity().getResources().getDrawable(R.drawable.gradiant_black_button));
                    activeSelected = true;
                }
            }
        });

        btnInActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inactive toggles freely, so both flags can end up false; Done handles that case.
                if (inactiveSelected) {
                    btnInActive.setTextColor(getResources().getColor(R.color.grey_font));
                    btnInActive.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_grey_outline));
                    inactiveSelected = false;
                } else {
                    btnInActive.setTextColor(getResources().getColor(R.color.white));
                    btnInActive.setBackground(getActivity().getResources().getDrawable(R.drawable.gradiant_black_button));
                    inactiveSelected = true;
                }
            }
        });

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset restores Active-only in both the buttons and the flags; statusFilter
                // itself is unchanged until Done.
                btnActive.setTextColor(getResources().getColor(R.color.white));
                btnActive.setBackground(getActivity().getResources().getDrawable(R.drawable.gradiant_black_button));
                btnInActive.setTextColor(getResources().getColor(R.color.grey_font));
                btnInActive.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_grey_outline));
                activeSelected = true;
                inactiveSelected = false;
            }
        });

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With both buttons deselected the dialog stays open and nothing is sent. Any
                // other choice sets statusFilter, reloads from the first page and closes the
                // dialog.
                if (!inactiveSelected && !activeSelected) {
                    AppUtils.showSnackbar(getView(), getString(R.string.pselectactive), true);
                } else {
                    // "0" = all, "1" = active only, "2" = inactive only
                    if (inactiveSelected && activeSelected) {
                        statusFilter = "0";
                        loadPackages(false);
                        dialog.dismiss();
                    } else if (activeSelected) {
                        statusFilter = "1";
                        loadPackages(false);
                        dialog.dismiss();
                    } else {
                        statusFilter = "2";
                        loadPackages(false);
                        dialog.dismiss();
                    }
                }
            }
        });
    }


    /**
     * isLoadMore false asks for the first 50 packages with an empty cursor under the progress
     * dialog. True asks for the next 50 after the billing id of the last loaded package, so
     * packages must be non-empty; the refresh listener checks this. Both send the current
     * statusFilter.
     */
    private void loadPackages(boolean isLoadMore) {

        Call<BillingPackageResponse> call;
        if (!isLoadMore) {
            progressDialog.show();
            call = ApiClient.getAuthenticatedApi().getSubscriberPackages(packageDetail.getBillingPackageUserId(), "", 50, statusFilter);
        } else {
            call = ApiClient.getAuthenticatedApi().getSubscriberPackages(packageDetail.getBillingPackageUserId(),
                    String.valueOf(packages.get(packages.size() - 1).getPackageBillingId()), 50, statusFilter);
        }
        call.enqueue(new Callback<BillingPackageResponse>() {
            @Override
            public void onResponse(Call<BillingPackageResponse> call, Response<BillingPackageResponse> response) {
                try {
                    // Only a first-page load opened the progress dialog, so only that load closes
                    // it.
                    if (!isLoadMore) {
                        progressDialog.dismiss();
                    }
                    // The pull spinner is stopped on every reply, whichever load started it.
                    refreshLayout.setRefreshing(false);
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        // An empty first page swaps in an adapter with no list and sets packages
                        // to null, which the refresh listener reads as nothing to page from. An
                        // empty later page leaves the list and the empty view unchanged.
                        if (response.body().getData().size() == 0) {
                            if (!isLoadMore) {
                                adapter = new PackageAdapter2(getContext(), null, getFragmentManager(), "packageDetail");
                                packagesList.setAdapter(adapter);
                                packages = null;
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            emptyView.setVisibility(View.GONE);
                            if (isLoadMore) {
                                // Remembers the old last row before appending so the list scrolls
                                // back to it. For example, with 50 rows loaded it scrolls to index
                                // 49, and the new page begins right after that row.
                                int position = packages.size() - 1;
                                packages.addAll(response.body().getData());
                                adapter.setPackages(packages);
                                packagesList.scrollToPosition(position);
                            } else {
                                // A first page replaces the list but keeps the existing adapter,
                                // which was made in setupViews or by an earlier empty result.
                                packages = response.body().getData();
                                adapter.setPackages(packages);
                            }
                        }
                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<BillingPackageResponse> call, Throwable t) {
                if (!isLoadMore) {
                    progressDialog.dismiss();
                }
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    private void setupViews(View view) {
        view.findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        ImageButton ibFilter = view.findViewById(R.id.ibFilter);
        ibFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });
        emptyView = view.findViewById(R.id.tvEmpty);
        progressDialog = AppUtils.createProgressDialog(getContext());
        Gson gson = new Gson();
        // Requires the caller to put the subscriber as JSON under "packagedetail"; its billing
        // user id keys every package request.
        packageDetail = gson.fromJson(getArguments().getString("packagedetail"), PackageUser.class);
        SimpleDraweeView image = view.findViewById(R.id.sdvImage);
        TextView tvName = view.findViewById(R.id.tvName);
        // The avatar address joins the stored picture name with a width and height of 120.
        image.setImageURI("https://media.example/uploads/" + packageDetail.getUserPic() + "&w=120&h=120");
        // The full name is passed through AppUtils.decodeText before it is displayed.
        tvName.setText(AppUtils.decodeText(packageDetail.getFirstName() + " " + packageDetail.getLastName()));
        packagesList = view.findViewById(R.id.rcvPackages);
        packagesList.setItemAnimator(new DefaultItemAnimator());
        // An adapter with no list is set up front so that a first-page result can call setPackages
        // on it.
        adapter = new PackageAdapter2(getContext(), null, getFragmentManager(), "packageDetail");
        packagesList.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.level4);

        view.findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        loadPackages(false);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull from the top is cancelled at once; only a bottom pull with packages
                // loaded fetches the next page.
                if (!direction.name().equals("BOTTOM")) {
                    refreshLayout.setRefreshing(false);
                } else {
                    if (packages == null || packages.size() == 0) {
                        refreshLayout.setRefreshing(false);
                    } else {
                        refreshLayout.setRefreshing(true);
                        loadPackages(true);
                    }
                }
            }
        });
    }
}
