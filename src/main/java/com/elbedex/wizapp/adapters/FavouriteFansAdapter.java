/*
 * Backs an editable list of favourite fans in which the rows for primaryFans come first and the
 * rows for availableFans follow, all in one position range. Tapping add moves an available fan
 * into favouriteFans. The swipe's delete action moves a primary fan back into the available list
 * and drops its id from both favourite records. Each toggle re-sorts the available list by name
 * and redraws it. saveFavourites merges the ids parsed from the old comma list with those in
 * favouriteFans, removes duplicates, posts them with the user id to the profile-edit endpoint, and
 * stores the list the server returns in preferences.
 */
package com.elbedex.wizapp.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.FanInfo;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavouriteFansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FanInfo> primaryFans = new ArrayList<>(); //From selected favourites
    private List<FanInfo> availableFans = new ArrayList<>();
    private List<FanInfo> favouriteFans = new ArrayList<>(); //from available ones
    private boolean multiSelect = false;
    private Context context;
    private int limit;
    private ProgressDialog progressDialog;
    AppPreferences prefs;
    /**
     * Ids from the comma-separated list given to the constructor; toggleFan removes entries from
     * it, so it must stay a mutable list.
     */
    List<String> favouriteIds = new LinkedList<>();
    int initialCount = 0;
    public FavouriteFansAdapter(Context context, List<FanInfo> primary, List<FanInfo> available, int limit, boolean multiSelect, List<FanInfo> favourites,
                                int initialCount, String oldlist) {
        this.context = context;
        this.multiSelect = multiSelect;
        this.limit = limit;
        this.availableFans = available;
        this.primaryFans = primary;
        this.progressDialog = AppUtils.createProgressDialog(context);
        this.prefs = new AppPreferences(context);
        this.favouriteFans = favourites;
        this.initialCount = initialCount;
        // A null or empty oldlist leaves favouriteIds empty. Arrays.asList gives a fixed-size
        // view, so it is copied into a LinkedList to allow removals; "4,9" becomes ["4","9"].
        if(!TextUtils.isEmpty(oldlist)){
            String[] ids = oldlist.split(",");
            favouriteIds = new LinkedList<>(Arrays.asList(ids));
        }
    }

    /**
     * For selected == 1, position indexes primaryFans: that fan is unflagged and appended to
     * availableFans, and its id is removed from favouriteIds (first string match) and from
     * favouriteFans (first id match). Otherwise position indexes availableFans, and that fan is
     * flagged, appended to favouriteFans and removed from availableFans.
     */
    private void toggleFan(int fan_id, int position, int selected) {
        if (selected == 1) {
            primaryFans.get(position).setSelected(0);
            availableFans.add(primaryFans.get(position));
            if(favouriteIds!=null && favouriteIds.size()!=0 && favouriteIds.contains(String.valueOf(primaryFans.get(position).getFan_id())))
            {
                for (int i=0;i<favouriteIds.size();i++)
                {
                    if(favouriteIds.get(i).equals(String.valueOf(primaryFans.get(position).getFan_id())))
                    {
                        favouriteIds.remove(i);
                        break;
                    }
                }
            }
            for (int i = 0; i < favouriteFans.size(); i++) {
                if (favouriteFans.get(i).getFan_id() == primaryFans.get(position).getFan_id()) {
                    favouriteFans.remove(i);
                    break;
                }
            }
        } else {
                availableFans.get(position).setSelected(1);
                favouriteFans.add(availableFans.get(position));
                availableFans.remove(position);
        }

        // Sorting by name, ignoring case, puts a fan that was appended back into its alphabetical
        // place before the list is redrawn.
        Collections.sort(availableFans, new Comparator<FanInfo>() {
            @Override
            public int compare(FanInfo lhs, FanInfo rhs) {

                return lhs.getFan_name().compareToIgnoreCase(rhs.getFan_name());
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Replaces both lists, then removes from the new available list each fan whose id is already
     * in favouriteFans, so a chosen fan is not offered again; per favourite only the first
     * matching entry goes. The passed list itself is changed, and it is the one now held as
     * availableFans.
     */
    public void updateFans(List<FanInfo> primary, List<FanInfo> available, boolean multi) {
        this.multiSelect = multi;
        this.availableFans = available;
        this.primaryFans = primary;
        if(favouriteFans!=null && favouriteFans.size()!=0)
        {
            for(int i=0;i<favouriteFans.size();i++)
            {
                if(available!=null && available.size()!=0)
                {
                    for(int j=0;j<available.size();j++)
                    {
                        if(available.get(j).getFan_id()==favouriteFans.get(i).getFan_id())
                        {
                            available.remove(j);
                            break;
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The progress dialog stays up until the request ends; both callbacks dismiss it.
     */
    void saveFavourites() {
        progressDialog.show();
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("user_id", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(prefs.getUserId())));
        String allFavouriteFans = "";
        // Old ids come first, joined with commas, then the ids of favouriteFans; the separating
        // comma is added only when both parts are non-empty.
        if(favouriteIds!=null && favouriteIds.size()!=0)
        {
            for(int i=0;i<favouriteIds.size();i++)
            {
                if(i==0)
                {
                    allFavouriteFans = allFavouriteFans + favouriteIds.get(i);
                }
                else
                {
                    allFavouriteFans = allFavouriteFans + "," + favouriteIds.get(i);
                }
            }
        }
        if(favouriteFans!=null && favouriteFans.size()!=0)
        {
            if(!TextUtils.isEmpty(allFavouriteFans))
            {
                allFavouriteFans = allFavouriteFans + ",";
            }
            for(int i=0;i<favouriteFans.size();i++)
            {
                    if(i==0)
                    {
                        allFavouriteFans = allFavouriteFans + favouriteFans.get(i).getFan_id();
                    }
                    else
                    {
                        allFavouriteFans = allFavouriteFans + ","+favouriteFans.get(i).getFan_id();
                    }
            }
        }
        else
        {
            if(TextUtils.isEmpty(allFavouriteFans))
            {
                allFavouriteFans = "";
            }
        }
        // Duplicates arise when a fan from the old list is also in favouriteFans. Example: old ids
        // 3,5 and favourite ids 5,7 give "3,5,5,7"; the set keeps 3, 5 and 7 in HashSet order, not
        // input order, and the trailing comma is cut off.
        if(!TextUtils.isEmpty(allFavouriteFans))
        {
            // drop duplicate ids
            List<String> favFans = new LinkedList<>(
                    Arrays.asList(allFavouriteFans.split(",")));
            Set<String> uniques = new HashSet<>(favFans);
            allFavouriteFans = "";
            for(String s: uniques)
            {
                allFavouriteFans=allFavouriteFans+s+",";
            }
            allFavouriteFans = allFavouriteFans.substring(0, allFavouriteFans.length() - 1);
        }

        // An empty string is still sent when no ids remain.
        map.put("favourite_fans", RequestBody.create(MediaType.parse("text/plain"), allFavouriteFans));
        map.put("Content-Type", RequestBody.create(MediaType.parse("text/plain"), AppConstants.MULTIPART_TYPE));
        // The request runs asynchronously and reports back through the callback below.
        ApiClient.getAuthenticatedApi().editProfile(map).enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                try {
                    progressDialog.dismiss();
                    // Retrofit leaves the body null for a non-successful HTTP response, so the
                    // transport message is shown instead.
                    if (response.body() == null) {
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // On success the stored favourite list is replaced by the server's own list,
                    // or by an empty string if none came back, and a ContentItem tagged
                    // "closecurrentscreen" is posted on the default EventBus.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        if (!TextUtils.isEmpty(response.body().getData().getFavourite_fans())) {
                            Log.e("favouritefans", response.body().getData().getFavourite_fans());
                            prefs.setFavouriteFans(response.body().getData().getFavourite_fans());
                        } else {
                            prefs.setFavouriteFans("");
                        }
                        EventBus.getDefault().post(new ContentItem("closecurrentscreen"));
                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the sum of both lists when both have items; otherwise it is the size of the
        // one non-empty list, with null counted as empty. Example: 2 primary and 3 available fans
        // give 5 rows.
        if ((availableFans != null && availableFans.size() != 0) && (primaryFans != null && primaryFans.size() != 0)) {
            return availableFans.size() + primaryFans.size();
        } else {
            if ((availableFans != null && availableFans.size() != 0)) {
                return availableFans.size();
            } else if (primaryFans != null && primaryFans.size() != 0) {
                return primaryFans.size();
            } else {
                return 0;
            }
        }
    }

    /**
     * Connectivity is checked first, so no request or progress dialog starts while offline.
     */
    public void saveFavouritesIfOnline()
    {
        if(AppUtils.isNetworkAvailable(context))
        {
            saveFavourites();
        }
        else
        {
            Toast.makeText(context, context.getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FanViewHolder viewHolder = (FanViewHolder) holder;
        final FanInfo clicked;
        // Positions below primaryFans.size() show primary fans; only these rows can be swiped to
        // reveal delete, and the last of them shows the divider between the two groups. Later
        // positions are shifted into availableFans: with 2 primary fans, position 3 binds
        // availableFans index 1.
        if (primaryFans != null && position < primaryFans.size() && primaryFans.size()!=0) {
            clicked = primaryFans.get(position);
            viewHolder.swipeLayout.setRightSwipeEnabled(true);
            if (position == (primaryFans.size() - 1)) {
               viewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.GONE);
            }
        } else {
            viewHolder.swipeLayout.setRightSwipeEnabled(false);
            viewHolder.divider.setVisibility(View.GONE);
            if (primaryFans != null) {
                clicked = availableFans.get(position - primaryFans.size());
            } else {
                clicked = availableFans.get(position);
            }
        }
        viewHolder.name.setText(clicked.getFan_name());

        // The fan's image name is joined to fixed width and height parameters of 100.
        Uri imageUri = Uri.parse("https://storage.example/media/" + clicked.getFan_image() + "&w=100&h=100");
        viewHolder.image.setImageURI(imageUri);

        // The selected flag chooses which icon shows, remove for flagged fans and add for the
        // rest.
        if (clicked.getSelected() == 1) {
            viewHolder.removeIcon.setVisibility(View.VISIBLE);
            viewHolder.addIcon.setVisibility(View.GONE);
        } else {
            viewHolder.addIcon.setVisibility(View.VISIBLE);
            viewHolder.removeIcon.setVisibility(View.GONE);
        }

        viewHolder.addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unflagged fans come from availableFans, so the row position is shifted back by
                // the primary count before toggleFan indexes that list.
                if (primaryFans != null && primaryFans.size() != 0) {
                    toggleFan(clicked.getFan_id(), position - primaryFans.size(), clicked.getSelected());
                } else {
                    toggleFan(clicked.getFan_id(), position, clicked.getSelected());
                }
            }
        });
        // Remove only opens the swipe layout; the actual move happens when deleteLayout is tapped.
        viewHolder.removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    viewHolder.swipeLayout.open();
            }
        });
        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Right swipe is enabled only on primary rows, whose position indexes primaryFans
                // directly, as toggleFan expects for a flagged fan.
                toggleFan(clicked.getFan_id(), position, clicked.getSelected());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_profile_activity, parent, false);
        return new FanViewHolder(v);
    }

    /**
     * Holds the looked-up views of one adapter_profile_activity row so that binding does not
     * search for them again.
     */
    public class FanViewHolder extends RecyclerView.ViewHolder {
        LinearLayout deleteLayout;
        SimpleDraweeView image;
        TextView name;
        ImageView trueIcon, addIcon, removeIcon;
        SwipeLayout swipeLayout;
        View divider;

        public FanViewHolder(View itemView) {
            super(itemView);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.rldelete);
            image = (SimpleDraweeView) itemView.findViewById(R.id.activityImage);
            name = (TextView) itemView.findViewById(R.id.tvactivityname);
            trueIcon = (ImageView) itemView.findViewById(R.id.ivtrue);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            addIcon = (ImageView) itemView.findViewById(R.id.ivadd);
            removeIcon = (ImageView) itemView.findViewById(R.id.ivremove);
            divider = itemView.findViewById(R.id.view7);
        }
    }
}
