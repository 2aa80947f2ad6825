/*
 * A RecyclerView adapter for editing favourite events. It draws two sections in one list: first
 * the rows of `events`, then the rows of `unselectedEvents`, whose indices are offset by
 * `events.size()`. Tapping a row in either section calls `toggleSelection`, which moves entries
 * between the three shared lists, keeps `unselectedEvents` sorted by name and rebinds every row.
 * `onSaveClicked` sends the ids in `selectedEvents` through `editProfile`. When the save succeeds,
 * it stores both lists in preferences and posts a `closecurrentscreen` event.
 */
package com.elbedex.wizapp.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.FavoriteEvent;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavouriteEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The first section of rows. Only these rows can be swiped right, and the last of them shows
     * the divider.
     */
    private List<FavoriteEvent> events = new ArrayList<>();
    /**
     * The second section of rows. `toggleSelection` re-sorts it by name, ignoring case, after
     * every change.
     */
    private List<FavoriteEvent> unselectedEvents = new ArrayList<>();
    /**
     * Holds the ids that `saveFavouriteEvents` sends. `setData` drops any entry with a matching id
     * from a new `unselectedEvents`.
     */
    private List<FavoriteEvent> selectedEvents = new ArrayList<>();
    private int layoutMode;
    private boolean multiSelect = false;
    /**
     * Shown when the save request starts and dismissed in both callbacks, so it closes whether the
     * call succeeds or fails.
     */
    private ProgressDialog progressDialog;
    AppPreferences preferences;

    public class FavouriteViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout insideLayout;
        LinearLayout deleteLayout;
        SimpleDraweeView activityImage;
        TextView activityName;
        ImageView trueIcon, addIcon, removeIcon;
        View dividerView;
        SwipeLayout swipeLayout;

        public FavouriteViewHolder(View itemView) {
            super(itemView);
            insideLayout = (RelativeLayout) itemView.findViewById(R.id.rlinside);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.rldelete);
            activityImage = (SimpleDraweeView) itemView.findViewById(R.id.activityImage);
            activityName = (TextView) itemView.findViewById(R.id.tvactivityname);
            trueIcon = (ImageView) itemView.findViewById(R.id.ivtrue);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            addIcon = (ImageView)itemView.findViewById(R.id.ivadd);
            removeIcon = (ImageView)itemView.findViewById(R.id.ivremove);
            dividerView = itemView.findViewById(R.id.view7);
        }
    }

    /**
     * Starts with empty lists, so the list stays blank until `setData` supplies data.
     */
    public FavouriteEventsAdapter(Context context) {
        this.context = context;
        progressDialog = AppUtils.createProgressDialog(context);
        preferences = new AppPreferences(context);
    }

    /**
     * Stores the caller's list references without copying them, so later changes made by
     * `toggleSelection` and `setData` also show up in the caller's lists.
     */
    public FavouriteEventsAdapter(Context context, List<FavoriteEvent> events,List<FavoriteEvent> unselectedEvents,int layoutMode, boolean multiSelect, List<FavoriteEvent> selectedEvents) {
        this.context = context;
        this.multiSelect = multiSelect;
        this.layoutMode = layoutMode;
        this.unselectedEvents = unselectedEvents;
        this.events = events;
        progressDialog = AppUtils.createProgressDialog(context);
        preferences = new AppPreferences(context);
        this.selectedEvents = selectedEvents;
    }

    private void saveFavouriteEvents() {
        progressDialog.show();
        HashMap<String, RequestBody> hashMap = new HashMap<>();
        // The request is multipart, so every field, including the user id, goes as a text/plain
        // `RequestBody`.
        hashMap.put("user_id", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(preferences.getUserId())));
        // Comma-separated list of the selected event ids
        String selectedFavEvents = "";
        // Joins the ids with commas and no trailing comma; for example, ids 4, 9 and 12 give
        // "4,9,12". A null or empty list sends an empty string.
        if(selectedEvents != null && selectedEvents.size() != 0) {
            for (int i = 0; i < selectedEvents.size(); i++) {
                if (i == 0) {
                    selectedFavEvents = selectedFavEvents + selectedEvents.get(i).getFavEventId();
                } else {
                    selectedFavEvents = selectedFavEvents + "," + selectedEvents.get(i).getFavEventId();
                }
            }
        }
        hashMap.put("favourite_events",RequestBody.create(MediaType.parse("text/plain"), selectedFavEvents));
        // Content-Type is sent as an ordinary text part of the form, not as an HTTP header.
        hashMap.put("Content-Type", RequestBody.create(MediaType.parse("text/plain"), AppConstants.MULTIPART_TYPE));
        ApiClient.getAuthenticatedApi().editProfile(hashMap)
                .enqueue(new Callback<SingleDataResponse>() {
                    @Override
                    public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                        try {
                            progressDialog.dismiss();
                            // If the body is null, the NullPointerException lands in the catch
                            // below, so the user sees the timeout message instead of a crash.
                            if (response.body().getStatus() == AppConstants.HTTP_OK) {
                                List<FavoriteEvent> favEvents = new ArrayList<>();
                                // The stored list holds the selected entries first, then the
                                // unselected ones.
                                favEvents.addAll(selectedEvents);
                                favEvents.addAll(unselectedEvents);
                                preferences.setFavouriteEvents(favEvents);
                                Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                // Posted on the default EventBus so that any subscriber listening
                                // for this key can react after a successful save.
                                EventBus.getDefault().post(new ContentItem("closecurrentscreen"));
                            } else {
                                Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * When `isSelected` is 1, the entry at `position` in `events` is marked 0, appended to
     * `unselectedEvents`, and the first `selectedEvents` entry with the same id is removed.
     * Otherwise the entry at `position` in `unselectedEvents` is marked 1 and moved into
     * `selectedEvents`.
     */
    private void toggleSelection(int eventId, int position,int isSelected) {

        if(isSelected == 1) {
            events.get(position).setSelected(0);
            unselectedEvents.add(events.get(position));
            for(int i = 0; i < selectedEvents.size(); i++) {
                if(selectedEvents.get(i).getFavEventId() == events.get(position).getFavEventId()) {
                    selectedEvents.remove(i);
                    // Only the first entry with a matching id is removed.
                    break;
                }
            }
        }
        else {
            unselectedEvents.get(position).setSelected(1);
            selectedEvents.add(unselectedEvents.get(position));
            unselectedEvents.remove(position);
        }
        if(unselectedEvents != null && unselectedEvents.size() != 0) {
            // Sorting ignores case; for example, "boxing" and "Archery" end up as "Archery",
            // "boxing".
            Collections.sort(unselectedEvents,
                    new Comparator<FavoriteEvent>() {
                        public int compare(FavoriteEvent v1, FavoriteEvent v2) {
                            return v1.getFavEventName().compareToIgnoreCase(v2.getFavEventName());
                        }
                    });
        }
        // Rebinds every row, because positions in both sections may have shifted.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The row count is the sum of both sections; for example, 3 events plus 5 unselected gives
        // 8. A null or empty list counts as 0.
        if(unselectedEvents != null && unselectedEvents.size() != 0 && events != null && events.size() != 0) {
            return unselectedEvents.size() + events.size();
        }

        if(unselectedEvents != null && unselectedEvents.size() != 0) {
            return unselectedEvents.size();
        }

        if(events != null && events.size() != 0) {
            return events.size();
        }
        return 0;
    }

    /**
     * Replaces both lists. It then removes from the new `unselectedEvents` every entry whose id is
     * already in `selectedEvents`, which changes the list the caller passed in. For example,
     * selected ids {2,7} and unselected ids {1,2,3} leave {1,3}.
     */
    public void setData(List<FavoriteEvent> events, List<FavoriteEvent> unselectedEvents, boolean multiSelect) {
         this.multiSelect = multiSelect;
         this.unselectedEvents = unselectedEvents;
         this.events = events;
         if(selectedEvents != null && selectedEvents.size() != 0) {
            for(int i = 0; i < selectedEvents.size(); i++) {
                if (unselectedEvents != null && unselectedEvents.size() != 0) {
                    for (int j = 0; j < unselectedEvents.size(); j++) {
                        if (unselectedEvents.get(j).getFavEventId() == selectedEvents.get(i).getFavEventId()) {
                            unselectedEvents.remove(j);
                            // Each selected id removes at most one unselected entry.
                            break;
                        }
                    }
                }
            }
         }
         notifyDataSetChanged();
    }

    public void onSaveClicked() {
        // Checks connectivity first, so no request or progress dialog starts while offline.
        if(AppUtils.isNetworkAvailable(context))
            saveFavouriteEvents();
            else
            Toast.makeText(context,context.getString(R.string.networknotavail),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final FavouriteViewHolder favouriteHolder = (FavouriteViewHolder) holder;

        FavoriteEvent favoriteEvent;
        // Positions below `events.size()` read from `events`. Every later position reads from
        // `unselectedEvents` at `position - events.size()`; for example, with 3 events, position 4
        // reads unselected index 1.
        if(events != null && position < events.size()) {
            favoriteEvent = events.get(position);
            favouriteHolder.swipeLayout.setRightSwipeEnabled(true);
            // Showing the divider only under the last `events` row visually separates the two
            // sections.
            if(position == events.size() - 1)
                favouriteHolder.dividerView.setVisibility(View.VISIBLE);
            else
                favouriteHolder.dividerView.setVisibility(View.GONE);
        }
        else {
            // Rows in the unselected section turn swipe off, so the delete panel cannot be
            // revealed on them.
            favouriteHolder.swipeLayout.setRightSwipeEnabled(false);
            favouriteHolder.dividerView.setVisibility(View.GONE);
            if(events != null)
            favoriteEvent = unselectedEvents.get(position - events.size());
            else
                favoriteEvent = unselectedEvents.get(position);
        }

        final FavoriteEvent clicked = favoriteEvent;
        favouriteHolder.activityName.setText(favoriteEvent.getFavEventName());
        // Builds the logo image URL from the storage bucket path, the logo name and a 100 by 100
        // size suffix.
        Uri uri = Uri.parse("https://s3-us-west-2.amazonaws.com/swift-spar/" + favoriteEvent.getFavEventLogo() + "&w=100&h=100");
        favouriteHolder.activityImage.setImageURI(uri);

        // The remove icon shows for entries marked 1 and the add icon for all others, so exactly
        // one of the two is visible.
        if(favoriteEvent.getSelected() == 1) {
            favouriteHolder.removeIcon.setVisibility(View.VISIBLE);
            favouriteHolder.addIcon.setVisibility(View.GONE);
        }
        else {
            favouriteHolder.addIcon.setVisibility(View.VISIBLE);
            favouriteHolder.removeIcon.setVisibility(View.GONE);
        }

        favouriteHolder.insideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row body is forwarded to whichever icon matches the entry's current
                // mark.
                if(clicked.getSelected() == 1)
                    favouriteHolder.removeIcon.performClick();
                else
                    favouriteHolder.addIcon.performClick();
            }
        });

        favouriteHolder.addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtracts `events.size()` to turn the adapter position into an index into
                // `unselectedEvents`; for example, with 3 events, position 5 becomes index 2.
                if(events != null && events.size() != 0)
                toggleSelection(clicked.getFavEventId(),position - events.size(),clicked.getSelected());
                else
                    toggleSelection(clicked.getFavEventId(),position,clicked.getSelected());
            }
        });

        favouriteHolder.removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the swipe layout to reveal the delete panel. The entry is deselected
                // when the user taps that panel.
                favouriteHolder.swipeLayout.open();
            }
        });

        favouriteHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw adapter position, which `toggleSelection` uses as an index into
                // `events` when the entry is marked 1.
                toggleSelection(clicked.getFavEventId(),position,clicked.getSelected());
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so `viewType` is ignored.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_profile_activity,parent,false);
        return new FavouriteViewHolder(v);
    }
}
