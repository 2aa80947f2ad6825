/*
 * Builds a ticketing screen of horizontal rows: categories, the tickets of the chosen category,
 * popular tickets, and a popular-events row that the code only marks as empty. Tapping a category
 * sets the ticket row's title and reloads it from the first page; scrolling that row to its end
 * asks for the next page while whole pages of 15 keep arriving, with pageLoading and
 * lastPageLoaded preventing overlapping or extra requests. Each ticket request picks its endpoint
 * by whether the viewed user is the session user and not an organization. Mixpanel times the
 * screen from creation to each stop and records every first-page ticket load with the category
 * title shown.
 */
package com.elbedex.wizapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.CategoryListAdapter;
import com.elbedex.wizapp.adapters.TicketListAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.CategoryListResponse;
import com.elbedex.wizapp.models.ResourceListResponse;
import com.elbedex.wizapp.models.TicketDetails;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketingFragment extends Fragment implements View.OnClickListener {
    /**
     * Set at creation and set again by getInstance with the same token on each first-page ticket
     * load.
     */
    MixpanelAPI mixpanel;
    private ProgressBar progressCategory, progressSports, progressPopularEvents, progressPopularTickets;
    private View rootView;
    private RecyclerView sportsRecycler, categoryRecycler,popularEventsRecycler,popularTicketsRecycler;
    private CategoryListAdapter categoryAdapter;
    private TicketListAdapter ticketAdapter, popularTicketsAdapter;
    private LinearLayoutManager popularEventsLayoutManager, sportsLayoutManager, categoryLayoutManager, popularTicketsLayoutManager;
    private AppPreferences session;
    private TextView sportsTitle, noPopularTicketsText, noPopularEventsText;
    /**
     * Backing list of the category ticket row: a first-page response replaces it and later pages
     * are appended.
     */
    List<TicketDetails> tickets;
    /**
     * Size of tickets after the last successful load; the element at ticketCount-1 gives the
     * cursor id for the next page and the scroll target after an append.
     */
    int ticketCount;
    /** Category whose tickets are shown; next pages are requested for it. */
    int selectedCategoryId = 1;
    /**
     * pageLoading is true only while a next-page request is in flight; lastPageLoaded becomes true
     * once a response shows there are no more pages and is reset by each first-page load.
     */
    boolean pageLoading, lastPageLoaded;


    private RelativeLayout loadingLayout;
    Call<ResourceListResponse> ticketsCall,popularTicketsCall;
    Call<CategoryListResponse> categoriesCall;
    /**
     * Viewed user from the "userid" argument; stays 0 when the arguments are missing.
     */
    int userId = 0;
    public TicketingFragment() {
    }
    /**
     * Looks up only the text labels and progress bars; onCreateView binds the recyclers and
     * loading layout itself.
     */
    void bindViews(){
        noPopularEventsText= (TextView) rootView.findViewById(R.id.tvnopopularevent);
        noPopularTicketsText= (TextView) rootView.findViewById(R.id.tvnopopularticket);
        progressCategory = (ProgressBar) rootView.findViewById(R.id.progressbarcategory);
        progressPopularEvents = (ProgressBar) rootView.findViewById(R.id.progressbarpopularevents);
        progressPopularTickets = (ProgressBar) rootView.findViewById(R.id.progressbarpopulartickets);
        progressSports = (ProgressBar) rootView.findViewById(R.id.progressbarsports);
        sportsTitle = (TextView) rootView.findViewById(R.id.tvsports);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ticketing, container, false);
        // Session and labels are set before any loader runs, because every loader reads them.
        session = new AppPreferences(getActivity());
        bindViews();
        mixpanel = MixpanelAPI.getInstance(getActivity(), "YOUR_MIXPANEL_TOKEN");
        // Starts the screen timer that the "ticketsScreen" track in onStop closes.
        mixpanel.timeEvent("ticketsScreen");
        Bundle bundle = this.getArguments();


        // A missing arguments bundle throws here and leaves userId at 0.
        try {
            userId = bundle.getInt("userid");
        } catch (Exception e) {
        }
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_loading);

        popularEventsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        sportsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        categoryLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        popularTicketsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        popularEventsRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerpopularevents);
        sportsRecycler = (RecyclerView) rootView.findViewById(R.id.recyclersports);
        categoryRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerbrowsebycategory);
        popularTicketsRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerpopulartickets);

        popularEventsRecycler.setLayoutManager(popularEventsLayoutManager);
        popularEventsRecycler.setItemAnimator(new DefaultItemAnimator());
        popularEventsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });

        sportsRecycler.setLayoutManager(sportsLayoutManager);
        sportsRecycler.setItemAnimator(new DefaultItemAnimator());
        sportsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // For example, with 15 items and item 14 the last visible, 14 + 1 >= 15 and the
                // end is reached.
                boolean endHasBeenReached = lastVisibleItem + 1 >= totalItemCount;
                if (totalItemCount > 0 && endHasBeenReached ) {
                    if(tickets!=null && tickets.size()!=0){
                        // Pages only when at least 15 tickets are loaded, no page request is
                        // running and no short or repeated page has been seen; the next page is
                        // for selectedCategoryId, the category now shown.
                        if(tickets.size()>=15 && !pageLoading && !lastPageLoaded) {
                            //next request here
                            loadTickets(selectedCategoryId,2);
                        }}
                }

            }
        });
        categoryRecycler.setLayoutManager(categoryLayoutManager);
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());

        popularTicketsRecycler.setLayoutManager(popularTicketsLayoutManager);
        popularTicketsRecycler.setItemAnimator(new DefaultItemAnimator());

        // Offline, none of the rows is requested and only a toast is shown.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            loadCategories();
            loadTickets(1,1);
            showNoPopularEvents();
            loadPopularTickets();


        } else {
            Toast.makeText(getActivity(), getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }
    @Override
    public void onDestroy() {
        // Paired with the registration in onStart, which is guarded because onStart repeats while
        // registration lasts until destroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        event.name.equals("ticketcreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Register this fragment to get the message events
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Each stop records one timed "ticketsScreen" event.
        mixpanel.track("ticketsScreen");
    }
    /**
     * Fetches all categories into the category row and attaches a touch listener that retitles the
     * ticket row and reloads it from the first page for the tapped category. The listener reads
     * names and ids from the response captured by this call, so a tapped position maps to the list
     * shown. A failed request only hides the category progress bar.
     */
    void loadCategories() {
        if (getActivity() != null) {
            progressCategory.setVisibility(View.VISIBLE);
            categoriesCall = ApiClient.getAuthenticatedApi().getAllCategory();
            categoriesCall.enqueue(new Callback<CategoryListResponse>() {
                @Override
                public void onFailure(Call<CategoryListResponse> call, Throwable t) {
                    progressCategory.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(final Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
                    try {
                        progressCategory.setVisibility(View.GONE);
                        if (response.body().getStatus() == AppConstants.HTTP_OK) {
                            categoryAdapter = new CategoryListAdapter(getActivity(), response.body().getData());
                            categoryRecycler.setAdapter(categoryAdapter);
                            categoryRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), categoryRecycler, new RecyclerItemClickListener.OnItemClickListener() {
                                              @Override
                                              public void onItemClick(View view, int position) {
                                                  // Any exception from the lookup or the load is
                                                  // ignored and the row keeps its current tickets.
                                                  try {
                                                      sportsTitle.setText(response.body().getData().get(position).getCategoryName());
                                                      loadTickets(response.body().getData().get(position).getCategoryId(),1);
                                                  } catch (Exception e) {
                                                  }

                                              }

                                              @Override
                                              public void onItemLongClick(View view, int position) {

                                              }
                                          }
                            ));

                        } else {
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A null body lands here among other errors, and the HTTP status message
                        // is shown instead.
                        if (getActivity() != null) Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }
    /**
     * Marks the popular-events row as empty without making any request.
     */
    void showNoPopularEvents(){
        progressPopularEvents.setVisibility(View.GONE);
        noPopularEventsText.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the popular-tickets row. When the viewed user is the session user and not of type
     * "organization" the call takes no user id; otherwise it asks for userId's tickets. The empty
     * label is hidden only for an OK status with a non-empty list, so an error or an empty list
     * both leave it visible.
     */
    void loadPopularTickets() {
        progressPopularTickets.setVisibility(View.VISIBLE);

        // Requires the session's user details to hold a "type" entry.
        if (session.getUserId() == userId && !session.getUserDetailsMap().get("type").equals("organization")) {
            popularTicketsCall = ApiClient.getAuthenticatedApi().getPopularTickets();
        } else {
            popularTicketsCall = ApiClient.getAuthenticatedApi().getPopularTickets(userId);
        }

        popularTicketsCall.enqueue(new Callback<ResourceListResponse>() {
            @Override
            public void onFailure(Call<ResourceListResponse> call, Throwable t) {
            progressPopularTickets.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(final Call<ResourceListResponse> call, Response<ResourceListResponse> response) {
                try {
                    progressPopularTickets.setVisibility(View.GONE);

                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        popularTicketsAdapter = new TicketListAdapter(response.body().getData(), getActivity(),0);
                        popularTicketsRecycler.setAdapter(popularTicketsAdapter);

                    } else {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    noPopularTicketsText.setVisibility((response.body().getStatus() == AppConstants.HTTP_OK && response.body().getData() != null && !response.body().getData().isEmpty()) ? View.GONE : View.VISIBLE);

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Loads tickets for a category into the ticket row. mode 1 starts afresh: it records the load
     * with Mixpanel, empties the row, resets lastPageLoaded and makes categoryId the selected one.
     * mode 2 asks for the tickets after the id at ticketCount-1 and sets pageLoading until the
     * response or a failure clears it. As in loadPopularTickets, the viewer picks between the
     * plain and organization endpoints, the latter also sending userId.
     */
    void loadTickets(final int categoryId, final int mode) {
        if (AppUtils.isNetworkAvailable(getActivity())) {

if(mode==1){
    mixpanel = MixpanelAPI.getInstance(getActivity(), "YOUR_MIXPANEL_TOKEN");
    JSONObject props = new JSONObject();
    try {
        // Records the title currently shown, which for a tap is the category name set just before
        // this call.
        props.put("category", sportsTitle.getText().toString());
    } catch (JSONException e) {
    }
    mixpanel.track("loadedTickets", props);
    progressSports.setVisibility(View.VISIBLE);
    selectedCategoryId = categoryId;
    lastPageLoaded = false;

    // An empty adapter is set at once so tickets of the previous category vanish while this one
    // loads.
    ticketAdapter = new TicketListAdapter(new ArrayList<TicketDetails>(), getActivity(),0);
    sportsRecycler.setAdapter(ticketAdapter);
    if (session.getUserId() == userId && !session.getUserDetailsMap().get("type").equals("organization")) {
        ticketsCall = ApiClient.getAuthenticatedApi().getCategoryDetail(categoryId);
    } else {
        ticketsCall = ApiClient.getAuthenticatedApi().getCategoryDetailOrganization(categoryId, userId);
    }

}else{
    if (session.getUserId() == userId && !session.getUserDetailsMap().get("type").equals("organization")) {
        ticketsCall = ApiClient.getAuthenticatedApi().getCategoryDetail(categoryId,tickets.get(ticketCount-1).getTicketId());
    } else {
        ticketsCall = ApiClient.getAuthenticatedApi().getCategoryDetailOrganization(categoryId, userId,tickets.get(ticketCount-1).getTicketId());
    }
    pageLoading = true;
}

            ticketsCall.enqueue(new Callback<ResourceListResponse>() {
                @Override
                public void onFailure(Call<ResourceListResponse> call, Throwable t) {
                    // Cleared on both outcomes so the scroll listener can try again.
                    if (mode == 2) pageLoading = false;
                    progressSports.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(final Call<ResourceListResponse> call, Response<ResourceListResponse> response) {
                    if (mode == 2) pageLoading = false;
                    try {
                        progressSports.setVisibility(View.GONE);

                        if (response.body().getStatus() == AppConstants.HTTP_OK) {
                            if (mode == 1) {
                            tickets = response.body().getData();
                            if (tickets != null && tickets.size() != 0) {
                                // A full page holds 15 tickets, so a count not divisible by 15
                                // means the last page came back short. For 15 tickets metMax is
                                // false and paging stays open; for 12 it is true, the adapter is
                                // built with 1 and no further page is asked for.
                                boolean metMax = (tickets.size() % 15 != 0) ? true : false;
                                ticketAdapter = new TicketListAdapter(tickets, getActivity(), (metMax) ? 1 : 0);
                                sportsRecycler.setAdapter(ticketAdapter);
                                lastPageLoaded = metMax;
                                ticketCount = tickets.size();

                            }
                        } else {
                                List<TicketDetails> result = response.body().getData();
                                if (result != null && result.size() != 0) {
                                    Integer lastTicketId = result.get(result.size() - 1).getTicketId();
                                    Integer lastTicketIDLocal = tickets.get(tickets.size() - 1).getTicketId();
                                    // If the response ends with the same ticket as the local list,
                                    // it repeats what is already loaded, so nothing is appended
                                    // and paging stops.
                                    if (Objects.equals(lastTicketId, lastTicketIDLocal)) {
                                        ticketAdapter.setMode(1);
                                        lastPageLoaded = true;
                                    } else {
                                        for (int i = 0; i < result.size(); i++) {
                                            tickets.add(result.get(i));
                                        }

                                         // Same rule on the new total: 15 plus a full page of 15
                                         // gives 30 and paging stays open; 15 plus 7 gives 22 and
                                         // it stops.
                                         boolean metMax = (tickets.size() % 15 != 0) ? true : false;
                                        ticketAdapter = new TicketListAdapter(tickets, getActivity(), (metMax) ? 1 : 0);
                                        sportsRecycler.setAdapter(ticketAdapter);
                                        ticketAdapter.notifyDataSetChanged();
                                        lastPageLoaded = metMax;
                                        // Scrolls to the last row from before the append, using
                                        // the old ticketCount, then updates the count for the next
                                        // cursor.
                                        sportsRecycler.scrollToPosition(ticketCount-1);
                                        ticketCount = tickets.size();

                                    }

                                } else {
                                    // An empty next page also ends paging.
                                    ticketAdapter.setMode(1);
                                    lastPageLoaded = true;

                                }
                            }

                        } else {
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A null body or a failure while building the row lands here, and the HTTP
                        // status message is shown.
                        if (getActivity() != null) Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }
    }

}
