/*
 * Lists a coach's subscribers in an animated expandable list, loaded from the server in pages of
 * 30, and lets the user filter them by active or inactive status. initViews styles the list,
 * installs an empty adapter and loads the first page; a pull from the bottom then loads the next
 * page, using the last loaded item as the cursor. The filter dialog toggles two selection flags,
 * and its Done action turns them into filterStatus and listMode and reloads from the first page.
 * The fragment registers on the default EventBus in onStart and unregisters in onDestroy. An
 * "updateSubscribersDetail" event received in between replaces one package entry in place.
 */
package com.elbedex.wizapp.fragments.coach;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.PackageListAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.PackageUser;
import com.elbedex.wizapp.models.TeamListResponse;
import com.elbedex.wizapp.utils.AnimatedExpandableListView;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachSubscribersFragment extends Fragment implements View.OnClickListener {

    private ProgressDialog progressDialog;
    private View rootView;
    /**
     * These two flags are the filter dialog's working selection, shared by its buttons, Reset and
     * Done. showFilterDialog rebuilds them from filterStatus each time it opens, so toggles made
     * without pressing Done are discarded.
     */
    private boolean activeSelected=true;
    private boolean inactiveSelected=false;
    /**
     * Sent with every page request. The dialog shows both buttons selected for any value other
     * than "1" or "2", including this starting empty string.
     */
    private String filterStatus="";
    private SwipyRefreshLayout refreshLayout;
    private AnimatedExpandableListView subscribersList;
    private PackageListAdapter adapter;
    /** The adapter's status label mode that Done picked, given to the adapters a reload builds. */
    private int listMode = 1;
    private List<PackageUser> subscribers;
    private TextView emptyText;
    private RelativeLayout placeHolder;
    /**
     * Holds the most recent request; each load, first page or next page, replaces it.
     */
    private Call<TeamListResponse> subscribersCall;

    /**
     * Opens a full-screen dialog with a transparent background and syncs its two buttons with the
     * current filter. Nothing changes in the list until Done is pressed.
     */
    private void showFilterDialog() {
        final Dialog dialog = new Dialog(requireActivity());
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_package_filter);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();

        TextView resetText = (TextView) dialog.findViewById(R.id.tvReset);
        TextView doneText = (TextView) dialog.findViewById(R.id.tvDone);
        final Button activeButton = (Button) dialog.findViewById(R.id.btnActive);
        final Button inactiveButton = (Button) dialog.findViewById(R.id.btnInActive);

        // "1" selects only Active, "2" only Inactive, and anything else shows both selected.
        if (filterStatus.equals("1")) {
            activeButton.setTextColor(getResources().getColor(R.color.white));
            activeButton.setBackground(requireActivity().getResources().getDrawable(R.drawable.gradiant_black_button));
            activeSelected = true;
            inactiveButton.setTextColor(getResources().getColor(R.color.grey_font));
            inactiveButton.setBackground(requireActivity().getResources().getDrawable(R.drawable.rounded_grey_outline));
            inactiveSelected = false;
        } else if (filterStatus.equals("2")) {
            inactiveButton.setTextColor(getResources().getColor(R.color.white));
            inactiveButton.setBackground(requireActivity().getResources().getDrawable(R.drawable.gradiant_black_button));
            inactiveSelected = true;
            activeButton.setTextColor(getResources().getColor(R.color.grey_font));
            activeButton.setBackground(requireActivity().getResources().getDrawable(R.drawable.rounded_grey_outline));
            activeSelected = false;
        } else {
            activeButton.setTextColor(getResources().getColor(R.color.white));
            activeButton.setBackground(requireActivity().getResources().getDrawable(R.drawable.gradiant_black_button));
            activeSelected = true;
            inactiveButton.setTextColor(getResources().getColor(R.color.white));
            inactiveButton.setBackground(requireActivity().getResources().getDrawable(R.drawable.gradiant_black_button));
            inactiveSelected = true;
        }

        activeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Active turns off only when Inactive is also on; in every other state a tap
                // leaves or puts Active on. So Active alone can never be switched off from here.
                if (activeSelected && inactiveSelected) {
                    activeButton.setTextColor(getResources().getColor(R.color.grey_font));
                    activeButton.setBackground(requireActivity().getResources().getDrawable(R.drawable.rounded_grey_outline));
                    activeSelected = false;
                } else {
                    activeButton.setTextColor(getResources().getColor(R.color.white));
                    activeButton.setBackground(requireActivity().getResources().getDrawable(R.drawable.gradiant_black_button));
                    activeSelected = true;
                }
            }
        });

        inactiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inactive toggles freely, so both can end up off; Done rejects that case.
                if (inactiveSelected) {
                    inactiveButton.setTextColor(getResources().getColor(R.color.grey_font));
                    inactiveButton.setBackground(requireActivity().getResources().getDrawable(R.drawable.rounded_grey_outline));
                    inactiveSelected = false;
                } else {
                    inactiveButton.setTextColor(getResources().getColor(R.color.white));
                    inactiveButton.setBackground(requireActivity().getResources().getDrawable(R.drawable.gradiant_black_button));
                    inactiveSelected = true;
                }
            }
        });

        // Reset restores the Active-only state in the dialog, but the list is only reloaded when
        // Done is pressed.
        resetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeButton.setTextColor(getResources().getColor(R.color.white));
                activeButton.setBackground(requireActivity().getResources().getDrawable(R.drawable.gradiant_black_button));
                inactiveButton.setTextColor(getResources().getColor(R.color.grey_font));
                inactiveButton.setBackground(requireActivity().getResources().getDrawable(R.drawable.rounded_grey_outline));
                activeSelected = true;
                inactiveSelected = false;
            }
        });

        // Filter status: "0" = all, "1" = active only, "2" = inactive only
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With neither status selected, a message is shown and filterStatus keeps its old
                // value. The dialog still closes, because the dismiss below runs after every
                // branch.
                if ((!CoachSubscribersFragment.this.inactiveSelected) && (!CoachSubscribersFragment.this.activeSelected)) {
                    AppUtils.showSnackbar(CoachSubscribersFragment.this.getView(), CoachSubscribersFragment.this.getString(R.string.pselectactive), true);
                } else if (CoachSubscribersFragment.this.inactiveSelected && CoachSubscribersFragment.this.activeSelected) {
                    // The current adapter takes the mode at once, and listMode keeps it for the
                    // adapters the reload creates. filterStatus is set before loadSubscribers
                    // because the request reads it.
                    CoachSubscribersFragment.this.adapter.setMode(0);
                    CoachSubscribersFragment.this.listMode = 0;
                    CoachSubscribersFragment.this.filterStatus = "0";
                    CoachSubscribersFragment.this.loadSubscribers(false);
                } else if (CoachSubscribersFragment.this.activeSelected) {
                    CoachSubscribersFragment.this.adapter.setMode(1);
                    CoachSubscribersFragment.this.listMode = 1;
                    CoachSubscribersFragment.this.filterStatus = "1";
                    CoachSubscribersFragment.this.loadSubscribers(false);
                } else {
                    CoachSubscribersFragment.this.adapter.setMode(2);
                    CoachSubscribersFragment.this.listMode = 2;
                    CoachSubscribersFragment.this.filterStatus = "2";
                    CoachSubscribersFragment.this.loadSubscribers(false);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * loadMore false requests the first page with an empty cursor and shows the progress dialog.
     * loadMore true requests the 30 items after the last loaded one and relies on the refresh
     * spinner instead. Both send the current filterStatus.
     */
    private void loadSubscribers(final boolean loadMore) {
        if (!loadMore) {
            progressDialog.show();
            subscribersCall = ApiClient.getAuthenticatedApi()
                    .getCoachSubscribers("", 30, filterStatus);
        } else {
            // The last loaded billing package user id is the cursor for the next page
            subscribersCall = ApiClient.getAuthenticatedApi()
                    .getCoachSubscribers(subscribers.get(subscribers.size() - 1).getBillingPackageUserId()
                            + "", 30, filterStatus);
        }
        subscribersCall.enqueue(new Callback<TeamListResponse>() {
            @Override
            public void onResponse(Call<TeamListResponse> call, Response<TeamListResponse> response) {
                try {
                    // The progress dialog is only shown for a first-page load, so it is only
                    // dismissed for one. The refresh spinner is stopped in every case.
                    if (!loadMore) {
                        progressDialog.dismiss();
                    }
                    refreshLayout.setRefreshing(false);
                    // A response without a body (an HTTP error) shows the connection message.
                    if (response.body() == null) {
                        AppUtils.showSnackbar(CoachSubscribersFragment.this.getView(), CoachSubscribersFragment.this.getString(R.string.conn_timeout), true);
                        return;
                    }
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        // For an empty first page, this shows the placeholder with an adapter over
                        // the previous list. The block below then runs too: it sets subscribers to
                        // the empty data, installs a null-list adapter and leaves the placeholder
                        // visible.
                        if (response.body().getData().size() == 0 && !loadMore) {
                            adapter = new PackageListAdapter(subscribers, requireActivity(), listMode, getFragmentManager());
                            subscribersList.setAdapter(adapter);
                            placeHolder.setVisibility(View.VISIBLE);
                            subscribers = null;
                        }
                        if (!loadMore) {
                            // A first page replaces the whole list and gets a new adapter in the
                            // current listMode.
                            subscribers = response.body().getData();
                            if (subscribers != null && subscribers.size() != 0) {
                                adapter = new PackageListAdapter(subscribers, requireActivity(), listMode, getFragmentManager());
                                subscribersList.setAdapter(adapter);
                                emptyText.setVisibility(View.GONE);
                                placeHolder.setVisibility(View.GONE);
                            } else {
                                adapter = new PackageListAdapter(null, requireActivity(), listMode, getFragmentManager());
                                subscribersList.setAdapter(adapter);
                                placeHolder.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (response.body().getData() != null && response.body().getData().size() != 0) {
                                // The last index is taken before appending, so the scroll lands on
                                // the last previously loaded row, just above the new ones. For
                                // example, with 30 loaded and 30 more arriving, lastPos is 29 and
                                // the list grows to 60.
                                int lastPos = subscribers.size() - 1;
                                subscribers.addAll(response.body().getData());
                                // The existing adapter receives the grown list; no new adapter is
                                // created for a next page.
                                adapter.setSubscribers(subscribers);
                                subscribersList.smoothScrollToPosition(lastPos);
                            }
                        }
                    } else {
                        AppUtils.showSnackbar(CoachSubscribersFragment.this.getView(), response.body().getMessage(), true);
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Call<TeamListResponse> call, Throwable t) {
                if (!loadMore) {
                    progressDialog.dismiss();
                }
                refreshLayout.setRefreshing(false);
                // The message is only shown while the fragment is attached to an activity, because
                // getString on a detached fragment throws.
                if (getActivity() != null)
                    AppUtils.showSnackbar(CoachSubscribersFragment.this.getView(), CoachSubscribersFragment.this.getString(R.string.conn_timeout), true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the back and filter buttons, which initViews registers with this fragment.
        switch (v.getId()) {
            case R.id.ibBack:
                getFragmentManager().popBackStack();
                break;
            case R.id.ibFilter:
                showFilterDialog();
                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_coach_subscribers, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onStart, so no events arrive after the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread. event.columns picks the subscriber, event.rows the index in that
     * subscriber's package data, and event.layout replaces the entry there. The update is ignored
     * while no subscribers are loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        if (event.name.equals("updateSubscribersDetail")) {
            if (subscribers != null && subscribers.size() != 0) {
                subscribers.get(event.columns).getPackageData().set(event.rows, event.layout);
                adapter.setSubscribers(subscribers);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times before onDestroy, and EventBus throws when the same
        // subscriber registers twice, so registration only happens once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    void initViews() {
        progressDialog = AppUtils.createProgressDialog(getContext());
        ImageButton backButton = (ImageButton) rootView.findViewById(R.id.ibBack);
        emptyText = (TextView) rootView.findViewById(R.id.tvEmpty);
        placeHolder = (RelativeLayout) rootView.findViewById(R.id.rl_place_holder);
        backButton.setOnClickListener(this);
        subscribersList = (AnimatedExpandableListView) rootView.findViewById(R.id.subscriberExpandables);
        ImageButton filterButton = (ImageButton) rootView.findViewById(R.id.ibFilter);
        filterButton.setOnClickListener(this);


        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.level4);
        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // The expand indicator is placed between 56dp and 30dp from the right edge of the screen.
        // For example, on a 1080px-wide screen at density 3 that is 912px to 990px.
        subscribersList.setIndicatorBoundsRelative(width - AppUtils.dpToPx(requireActivity(), 56), width - AppUtils.dpToPx(requireActivity(), 30));
        subscribersList.setChildDivider(getResources().getDrawable(R.color.coach_background));
        subscribersList.setDivider(getResources().getDrawable(R.color.coach_background));
        subscribersList.setDividerHeight(12);
        // On API 23 and above, the default indicators are cleared and the custom expand drawable
        // is set. On older versions the list keeps its default group indicator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            subscribersList.setChildIndicator(null);
            subscribersList.setGroupIndicator(null);
            subscribersList.setGroupIndicator(getResources().getDrawable(R.drawable.subscriber_expand));
        }
        // Returning true stops the list's own expand or collapse, so every group toggle goes
        // through the animated calls.
        subscribersList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (subscribersList.isGroupExpanded(groupPosition)) {
                    subscribersList.collapseGroupWithAnimation(groupPosition);
                } else {
                    subscribersList.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });
        // An empty adapter in mode 1 is installed before the first load, so the list and Done's
        // adapter.setMode have an adapter before any data arrives.
        adapter = new PackageListAdapter(null, requireActivity(), 1, getFragmentManager());
        subscribersList.setAdapter(adapter);
        loadSubscribers(false);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the bottom loads more, and only once some subscribers exist to
                // take a cursor from. A top pull, or a bottom pull on an empty list, just stops
                // the spinner.
                if (direction.name().equals("BOTTOM")) {
                    if (subscribers == null || subscribers.size() == 0) {
                        refreshLayout.setRefreshing(false);
                    } else {
                        refreshLayout.setRefreshing(true);
                        loadSubscribers(true);
                    }
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
