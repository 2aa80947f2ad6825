/*
 * Shows a paginated list of nearby coaches and lets the user follow or unfollow them. Each page
 * request reads its search parameters from static fields of CoachNearbyActivity. An EventBus
 * "update" event or a top swipe reloads the first page. A bottom swipe asks for the next 50 rows,
 * using the last loaded coach's id as the cursor. Follow toggles arrive as "followCoach" events
 * that carry a list position and a flag; on success the matching entry in coachList is changed in
 * place and passed back to the adapter. The fragment registers with EventBus in onStart and
 * unregisters in onDestroy, so it still receives events while stopped.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.CoachNearbyActivity;
import com.elbedex.wizapp.adapters.CoachListAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.CoachListResponse;
import com.elbedex.wizapp.models.CoachProfile;
import com.elbedex.wizapp.models.ApiStatusResponse;
import com.elbedex.wizapp.models.GetProfileActivityDataModel;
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

public class CoachNearbyFragment extends Fragment {


    private View rootView;
    private TextView emptyText;
    private RelativeLayout placeHolder;
    private RecyclerView recyclerView;
    private SwipyRefreshLayout refreshLayout;
    private ProgressDialog progressDialog;
    private RelativeLayout loadingLayout;
    /**
     * Holds the latest follow or unfollow request; each toggle replaces it.
     */
    Call<ApiStatusResponse> followCall;
    /**
     * Rows shown by the adapter. A first-page load replaces the list and a next-page load appends
     * to it. Positions carried by followCoach events index into this list, so it must match what
     * the adapter shows.
     */
    private List<CoachProfile> coachList = new ArrayList<>();
    private CoachListAdapter adapter;

    /**
     * Index of the last row before an append, so the view can stay where the user was reading.
     */
    private int scrollPosition = 0;
    /**
     * Turns true after the first non-empty first page. From then on, reloads show the blocking
     * progressDialog instead of the inline loadingLayout.
     */
    private boolean loaded = false;
    private AppPreferences loadingHelper;
    private Call<CoachListResponse> nearbyCall;
    List<GetProfileActivityDataModel> profileData = new ArrayList<>();
    private boolean hasData=false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_coach_nearby, container, false);
        // The view is kept in rootView because initViews looks up its child views through this
        // field, not through the view passed to onViewCreated.
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the registration made in onStart.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LabeledValue event) {
        // "update" reloads from the first page. For "followCoach", event.first is the list
        // position and event.second is the follow flag passed to toggleFollow.
        if (event.label.equals("update")) {
            loadCoaches(1);
        } else if (event.label.equals("followCoach")) {
            if (AppUtils.isNetworkAvailable(getContext())) {
                toggleFollow(event.first, event.second);
            } else {
                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
            }
        }
    }

    /**
     * An isFollow of 1 sends a follow request with both the coach's user id and coach id. Any
     * other value sends an unfollow with the coach id only. The progress dialog stays up until one
     * of the callbacks dismisses it.
     */
    private void toggleFollow(int concernedItem, int isFollow) {
        progressDialog.show();

        if(isFollow == 1){
            followCall = ApiClient.getAuthenticatedApi().followCoach(coachList.get(concernedItem).getCoachUserId(),coachList.get(concernedItem).getCoachId());
        }else{
            followCall = ApiClient.getAuthenticatedApi().unFollowCoach(coachList.get(concernedItem).getCoachId());
        }

        followCall.enqueue(new Callback<ApiStatusResponse>() {
            @Override
            public void onFailure(Call<ApiStatusResponse> call, Throwable t) {
                progressDialog.dismiss();

                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }

            @Override
            public void onResponse(Call<ApiStatusResponse> call, Response<ApiStatusResponse> response) {

                try {
                    progressDialog.dismiss();

                    // Success is judged by the status field in the response body, not by the HTTP
                    // code of the response.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {



                        // On a follow, a coach whose profile type is "1" gets followed state 2 and
                        // any other coach gets 1; an unfollow sets 0. For example, following a
                        // type-"1" coach at position 3 sets coachList.get(3) to state 2.
                        if (isFollow == 1) {
                            if(coachList.get(concernedItem).getCoach_profile_type().equals("1")){
                                coachList.get(concernedItem).setIs_coach_followed(2);
                            }else {
                                coachList.get(concernedItem).setIs_coach_followed(1);
                            }
                        } else {
                            coachList.get(concernedItem).setIs_coach_followed(0);
                        }

                        // Handing the same list back to the adapter makes it redraw the changed
                        // row.
                        adapter.setCoaches(coachList);

                    } else {
                        AppUtils.showMessage(requireActivity(), response.body().getMessage());
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Without this check, a second onStart after onStop would register twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
    }

    /**
     * Needs rootView from onCreateView. It also creates progressDialog, which loadCoaches and
     * toggleFollow both show, so it must run before either of them.
     */
    void initViews() {
        loadingHelper = new AppPreferences(requireActivity());
        emptyText = (TextView) rootView.findViewById(R.id.tvempty);
        placeHolder = (RelativeLayout) rootView.findViewById(R.id.rl_place_holder);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerPeopleNearby);
        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipePagination);
        progressDialog = AppUtils.createProgressDialog(requireActivity());
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_loading);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setColorSchemeResources(R.color.level4);

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The direction is compared by its enum name. BOTTOM means pagination; every other
                // direction reloads the first page.
                if (direction.name().equals("BOTTOM")) {

                    // With no rows there is no last coach id to page from, so the spinner is
                    // simply stopped.
                    if (coachList == null || coachList.size() == 0) {
                        refreshLayout.setRefreshing(false);
                    } else {
                        if (AppUtils.isNetworkAvailable(requireActivity())) {
                            loadCoaches(2);
                        } else {
                            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                        }
                    }
                } else {
                    loadCoaches(1);
                }
            }
        });
    }

    // loadType 1 loads the first page, 2 appends the next page
    private void loadCoaches(final int loadType) {
        // A first-page load shows the blocking dialog once loaded is true, and the inline loading
        // layout before that. Both branches send the same location, radius, activity, search and
        // area fields with a page size of 50 and "1". The first page passes an empty cursor.
        if (loadType == 1) {
            if (loaded) {
                progressDialog.show();
            } else {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            nearbyCall = ApiClient.getAuthenticatedApi().getCoachNearby(CoachNearbyActivity.latitude+"", CoachNearbyActivity.longitude+"",
                    CoachNearbyActivity.radius,CoachNearbyActivity.selectedActivityIds,50,"",CoachNearbyActivity.searchQuery,
                    CoachNearbyActivity.cityName,CoachNearbyActivity.adminAreaName,CoachNearbyActivity.countryName,"1");
        } else {
            // The next page passes the last loaded coach's id as text. For example, if the last
            // row has coach id 812, the cursor sent is "812".
            nearbyCall = ApiClient.getAuthenticatedApi().getCoachNearby(CoachNearbyActivity.latitude+"", CoachNearbyActivity.longitude+"",
                    CoachNearbyActivity.radius,CoachNearbyActivity.selectedActivityIds,50,coachList.get(coachList.size() - 1).getCoachId()+"",CoachNearbyActivity.searchQuery,
                    CoachNearbyActivity.cityName,CoachNearbyActivity.adminAreaName,CoachNearbyActivity.countryName,"1");
        }

        nearbyCall.enqueue(new Callback<CoachListResponse>() {
            @Override
            public void onFailure(Call<CoachListResponse> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                // Only first-page loads showed an indicator, so only they hide it here. The swipe
                // spinner is stopped for both load types.
                if (loadType != 2) {
                    if (loaded) {
                        progressDialog.dismiss();
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                    }
                }
                // getString needs the fragment to be attached, so the snackbar is skipped once the
                // activity is gone.
                if (getActivity() != null)
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }

            @Override
            public void onResponse(Call<CoachListResponse> call, Response<CoachListResponse> response) {
                try {
                    refreshLayout.setRefreshing(false);

                    // Unlike onFailure, this hides the indicator for next-page loads too. For
                    // those loads loaded is already true, so it dismisses a dialog that was never
                    // shown.
                    if (loaded) {
                        progressDialog.dismiss();
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                    }

                    emptyText.setText(getString(R.string.nocoachfound));

                    if (response.body().getStatus() == AppConstants.HTTP_OK) {

                        if (loadType == 1) {
                            // The list reference is replaced by the response data, so coachList
                            // can become null. The bottom-swipe guard checks for that case.
                            coachList = response.body().getData();

                            // An empty first page shows the placeholder and hides the list; loaded
                            // keeps its previous value.
                            if (coachList == null || coachList.size() == 0) {

                                placeHolder.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);

                            } else {
                                hasData = true;
                                loaded = true;

                                emptyText.setVisibility(View.GONE);
                                placeHolder.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);

                                // A new adapter is built around the fresh list on every non-empty
                                // first page.
                                adapter = new CoachListAdapter(requireActivity(), coachList, getFragmentManager(),"coach");
                                recyclerView.setAdapter(adapter);

                            }
                        } else {
                            // The index is taken before appending. With 50 rows loaded it is 49,
                            // so after the next 50 arrive the view stays on the old last row.
                            scrollPosition = coachList.size()-1;

                            List<CoachProfile> tempList = response.body().getData();

                            // An empty next page leaves the list and adapter unchanged, which ends
                            // further paging in practice.
                            if (tempList == null || tempList.size() == 0) {
                            } else {


                                // New rows are appended in the order the server returned them.
                                for(int i=0;i<tempList.size();i++){
                                    coachList.add(tempList.get(i));
                                }

                                hasData = true;

                                // After appending, a new adapter is built over the grown list and
                                // attached in place of the old one.
                                adapter = new CoachListAdapter(requireActivity(), coachList, getFragmentManager(),"coach");

                                adapter.notifyDataSetChanged();

                                recyclerView.scrollToPosition(scrollPosition);
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    } else {
                        // A non-OK status shows the server's message as an alert.
                        AppUtils.showAlert(requireActivity(), response.body().getMessage());
                    }
                } catch (Exception e) {
                }
            }
        });
    }



}
