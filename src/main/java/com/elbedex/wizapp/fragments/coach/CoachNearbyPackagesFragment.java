/*
 * Shows coach packages near a chosen place in a two-column grid, fetched from the authenticated
 * API using search values read from static fields of CoachNearbyActivity. loadPackages is the one
 * path to the server: the swipe layout calls it to reload or to append after the last package, and
 * EventBus messages call it to reload. A second message kind marks a package as bought in place.
 * The shared packages list is handed to the adapter after each change. Subscription starts in
 * onStart and ends in onDestroy, so events can still arrive while the fragment is stopped.
 */
package com.elbedex.wizapp.fragments.coach;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.CoachNearbyActivity;
import com.elbedex.wizapp.adapters.PackagesAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.CoachPackage;
import com.elbedex.wizapp.models.PackageListResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.LabeledValue;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachNearbyPackagesFragment extends Fragment {

    private RecyclerView recyclerView;
    private PackagesAdapter adapter;
    /**
     * Backing list for the adapter. A reload response replaces it outright, and may leave it null;
     * an append response extends it in place.
     */
    private List<CoachPackage> packages = new ArrayList<>();
    /**
     * Becomes true only after a reload that returns at least one package. Until then a reload
     * shows the full-screen loadingLayout; afterwards it shows the progress dialog.
     */
    private boolean initialLoaded = false;
    private TextView emptyText;
    private RelativeLayout placeHolder, loadingLayout;
    private Call<PackageListResponse> packagesCall;

    private AppPreferences session;
    private SwipyRefreshLayout refreshLayout;
    private ProgressDialog progressDialog;
    /**
     * Adapter position to scroll to after an append: the last index before the new items were
     * added.
     */
    private int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coach_packages_nearby, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    void initViews(View view) {
        session = new AppPreferences(requireActivity());
        emptyText = (TextView) view.findViewById(R.id.tvempty);
        placeHolder = (RelativeLayout) view.findViewById(R.id.rl_place_holder);
        refreshLayout = view.findViewById(R.id.swipePagination);
        progressDialog = AppUtils.createProgressDialog(requireActivity());
        loadingLayout = (RelativeLayout) view.findViewById(R.id.rl_loading);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcvNearbyPackages);
        GridLayoutManager manager = new GridLayoutManager(requireActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new PackagesAdapter(getContext(), getFragmentManager(), null);
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(R.color.level4);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Pulling from the bottom loads the next page, from the top reloads
                if (direction.name().equals("BOTTOM")) {
                    // An append needs at least one loaded package, because loadPackages reads the
                    // last package's id as its cursor. With a null or empty list, only the swipe
                    // spinner is stopped and no request is sent.
                    if (packages != null && packages.size() != 0) {
                        // Only appends check the network first. A reload is sent regardless, and a
                        // failed reload reports back through onFailure with the timeout snackbar.
                        if (AppUtils.isNetworkAvailable(requireActivity())) {
                            loadPackages(2);
                        } else {
                            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                        }
                    } else {
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    loadPackages(1);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects a second registration of the same subscriber, and onStart can run again
        // before onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LabeledValue event) {
        if (event.label.equals("update")) {
            loadPackages(1);
        } else if (event.label.equals("paymentSuccess")) {
            // For paymentSuccess, the event's first value is compared with package ids. Only the
            // first matching package is marked as bought, and then the whole list goes back to the
            // adapter. With no match, or a null list, nothing changes.
            int packageId = event.first;
            for (int i = 0; packages != null && i < packages.size(); i++) {
                if (packageId == packages.get(i).getPackageId()) {
                    packages.get(i).setAlready_bought(1);
                    adapter.setPackages(packages);
                    break;
                }
            }
        }
    }

    // loadMode 1 reloads the list, 2 appends the page after the last loaded package
    void loadPackages(int loadMode){
        // The language stored in preferences is applied again before every request.
        String language = session.getSelectedLanguage();
        AppUtils.setAppLanguage(language);

        // A reload sends an empty cursor. The indicator depends on initialLoaded: the very first
        // load shows loadingLayout, while a later pull from the top shows the dialog.
        if (loadMode == 1){
            if (initialLoaded){
                progressDialog.show();
            }
            else {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            packagesCall = ApiClient.getAuthenticatedApi().getPackagesNearBy(CoachNearbyActivity.latitude + "", CoachNearbyActivity.longitude + "", CoachNearbyActivity.radius, CoachNearbyActivity.selectedActivityIds, 50, "", CoachNearbyActivity.searchQuery, CoachNearbyActivity.cityName, CoachNearbyActivity.adminAreaName, CoachNearbyActivity.countryName, "2");
        }
        else {
            // Any mode other than 1 passes the last package's id as the cursor, so packages must
            // be non-empty here. The refresh listener checks this before calling with mode 2.
            packagesCall = ApiClient.getAuthenticatedApi().getPackagesNearBy(CoachNearbyActivity.latitude + "", CoachNearbyActivity.longitude + "", CoachNearbyActivity.radius, CoachNearbyActivity.selectedActivityIds, 50, "" + packages.get(packages.size() - 1).getPackageId(), CoachNearbyActivity.searchQuery, CoachNearbyActivity.cityName, CoachNearbyActivity.adminAreaName, CoachNearbyActivity.countryName, "2");
        }

        packagesCall.enqueue(new Callback<PackageListResponse>() {
            @Override
            public void onResponse(Call<PackageListResponse> call, Response<PackageListResponse> response) {
                try{
                    // Every response clears the swipe spinner. For a reload, the initialLoaded
                    // test below hides the same indicator that was chosen when the request began.
                    refreshLayout.setRefreshing(false);

                    if (initialLoaded){
                        progressDialog.dismiss();
                    }
                    else {
                        loadingLayout.setVisibility(View.GONE);
                    }

                    emptyText.setText(getString(R.string.nopackagefound));

                    // Success needs a body whose own status equals HTTP_OK. Otherwise the snackbar
                    // shows the body's message, or the HTTP reason phrase when there is no body.
                    if (response.body() != null && response.body().getStatus() == AppConstants.HTTP_OK){
                        if (loadMode == 1){
                            packages = response.body().getData();
                            // A null or empty reload shows the placeholder and leaves
                            // initialLoaded unchanged, so the next reload uses the same indicator
                            // again.
                            if (packages == null || packages.size() == 0){
                                placeHolder.setVisibility(View.VISIBLE);
                                emptyText.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                            else {
                                initialLoaded = true;
                                emptyText.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                placeHolder.setVisibility(View.GONE);
                                adapter.setPackages(packages);
                            }
                        }
                        else {
                            // This is taken before appending. With 50 packages loaded, page
                            // becomes 49, so after the new items are added the grid scrolls to the
                            // previously last item. An empty append response changes nothing
                            // except page.
                            page = packages.size() - 1;
                            List<CoachPackage> list = response.body().getData();
                            if (list != null && list.size() != 0){
                                for (int i = 0; i < list.size(); i++){
                                    packages.add(list.get(i));
                                }
                                adapter.setPackages(packages);
                                recyclerView.scrollToPosition(page);
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    }
                    else AppUtils.showSnackbar(getView(), response.body() != null ? response.body().getMessage() : response.message(), true);
                } catch (Exception e){}
            }

            @Override
            public void onFailure(Call<PackageListResponse> call, Throwable t) {
                try {
                    refreshLayout.setRefreshing(false);

                    // An append showed neither the dialog nor loadingLayout, only the swipe
                    // spinner, so there is nothing else to hide.
                    if (loadMode != 2) {
                        if (initialLoaded) {
                            progressDialog.dismiss();
                        } else {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }

                    // Every failure shows the same timeout snackbar, in either mode.
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                }
                catch (Exception e){}
            }
        });
    }
}
