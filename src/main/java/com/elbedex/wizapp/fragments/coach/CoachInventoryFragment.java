/*
 * Shows the coach's inventory activities in a list and opens an editor for the one tapped.
 * setupViews binds the views and, when an activity is attached and a network is up, starts
 * loadInventory. Its callback fills the activities field and builds a new adapter from it. The
 * item touch listener reads the same field to pick the tapped entry, and the back button hides the
 * keyboard and pops the back stack.
 */
package com.elbedex.wizapp.fragments.coach;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.InventoryAdapter2;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.ApiInterface;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.CoachProfile;
import com.elbedex.wizapp.models.GetProfileActivityDataModel;
import com.elbedex.wizapp.models.InventoryActivitiesResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachInventoryFragment extends Fragment implements View.OnClickListener {
    private RecyclerView inventoryList;
    private InventoryAdapter2 inventoryAdapter;
    private AppPreferences sessionHelper;
    private ProgressBar loader;
    private CoachProfile userProfile;
    /**
     * Set only by a successful load; taps index into it, so it must hold the rows the adapter is
     * showing.
     */
    private List<GetProfileActivityDataModel> activities;
    /**
     * Request held between loadInventory calls; only a call with isPullToRefersh false creates it.
     */
    private Call<InventoryActivitiesResponse> inventoryCall;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coach_inventory, container, false);
    }

    /**
     * A false flag shows the loader and builds a new request. The callback replaces the whole list
     * with the returned data, and a non-OK status is shown as an alert rather than a snackbar.
     */
    private void loadInventory(final boolean isPullToRefersh) {
        if (!isPullToRefersh) {

            loader.setVisibility(View.VISIBLE);
            ApiInterface apiInterface = ApiClient.getAuthenticatedApi();

            inventoryCall = apiInterface.getInventoryActivities("", 120);

        }
        inventoryCall.enqueue(new Callback<InventoryActivitiesResponse>() {
            @Override
            public void onResponse(Call<InventoryActivitiesResponse> call, Response<InventoryActivitiesResponse> response) {
                try {
                    loader.setVisibility(View.GONE);
                    // A response without a body (an HTTP error) shows the connection message.
                    if (response.body() == null) {
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                        return;
                    }
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        activities = response.body().getData();
                        inventoryAdapter = new InventoryAdapter2(activities, getContext());
                        inventoryList.setAdapter(inventoryAdapter);

                    } else {
                        AppUtils.showAlert(getActivity(), response.body().getMessage());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<InventoryActivitiesResponse> call, Throwable t) {
                loader.setVisibility(View.GONE);
                // Guards getString, which needs the fragment to be attached to an activity.
                if (getActivity() != null)
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    private void setupViews(View view) {
        sessionHelper = new AppPreferences(getContext());
        loader = view.findViewById(R.id.pbLoader);
        view.findViewById(R.id.ibBack).setOnClickListener(this);
        inventoryList = view.findViewById(R.id.rcvInventory);
        inventoryList.setItemAnimator(new DefaultItemAnimator());

        // The stored coach profile is read once into userProfile when the view is set up.
        userProfile = sessionHelper.getCoachDetailData();
        FragmentActivity activity = getActivity();
        // With no attached activity, nothing is loaded and no message is shown.
        if (activity != null) {
            if (AppUtils.isNetworkAvailable(activity)) {
                loadInventory(false);
            } else {
                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
            }
        }

        // A tap passes the chosen activity to AddInventoryFragment as Gson JSON under "data" and
        // as its id under "activityId", then swaps that fragment into the main layout.
        inventoryList.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), inventoryList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Fragment fragment = new AddInventoryFragment();
                Bundle bundle = new Bundle();
                bundle.putString("data", new Gson().toJson(activities.get(position)));
                bundle.putInt("activityId", activities.get(position).getActivity_id());
                fragment.setArguments(bundle);
                AppUtils.replaceFragment(getFragmentManager(), fragment, "", R.id.rlmainlayout, false, true, 1).commit();

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onClick(View view) {
        // Only the back button is wired to this listener, so other ids are ignored.
        if (view.getId() == R.id.ibBack) {
            AppUtils.hideKeyboard(getActivity());
            getFragmentManager().popBackStack();
        }

    }
}
