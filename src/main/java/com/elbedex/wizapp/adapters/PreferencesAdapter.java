/*
 * Shows activity preference cards in a RecyclerView grid, each with an image, name, like count,
 * selection marker and like button. The constructor and setActivities keep only items whose
 * activity type equals activityTypeFilter, unless that filter is -1; getItemCount and
 * onBindViewHolder read the resulting list. Taps on the image or the selection marker are not
 * handled here but posted on the default EventBus as a ContentItem tagged with eventSource.
 * Tapping the like button calls the authenticated API through likeActivity, whose callback marks
 * the item liked and redraws the rows.
 */
package com.elbedex.wizapp.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.activity.ActivityDetailResponse;
import com.elbedex.wizapp.models.preferences.ActivityItem;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreferencesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Sent as the second argument of every ContentItem this adapter posts, so a subscriber can
     * tell which grid the tap came from.
     */
    private String eventSource = "";

    private List<ActivityItem> selectedActivities;
    /**
     * Built once from the context in the constructor; the failure callback of likeActivity
     * dismisses it.
     */
    private ProgressDialog progressDialog;
    AppPreferences userPrefs;
    private List<ActivityItem> activities;

    FragmentManager fragmentManager;

    /**
     * Read once from AppPreferences at construction and sent with every like request.
     */
    private int userId = 0;


    private boolean multiSelect = false;
    private boolean showLikes = true;
    private int spanCount;
    /**
     * The value -1 means no filtering; any other value keeps only items whose getActivityType()
     * equals it.
     */
    private int activityTypeFilter = -1;

    /**
     * Holds the list as it was passed in, before filtering replaces the activities field.
     */
    private List<ActivityItem> allActivities = new ArrayList<>();

    public PreferencesAdapter(Context context,
                              List<ActivityItem> activities,
                              int spanCount,
                              boolean multiSelect,
                              List<ActivityItem> selectedActivities,
                              boolean showLikes,
                              int activityTypeFilter,
                              FragmentManager fragmentManager,
                              String eventSource) {
        this.context = context;
        this.activities = activities;
        this.multiSelect = multiSelect;
        this.showLikes = showLikes;
        this.spanCount = spanCount;
        this.fragmentManager = fragmentManager;
        this.selectedActivities = selectedActivities;
        this.activityTypeFilter = activityTypeFilter;
        progressDialog = AppUtils.createProgressDialog(context);
        this.eventSource = eventSource;

        userPrefs = new AppPreferences(context);
        userId = userPrefs.getUserId();

        // This is the same list reference the caller passed, not a copy, so later changes to the
        // caller's list show up here too.
        allActivities = activities;

        List<ActivityItem> filteredActivities = new ArrayList<>();

        //If there is an activity filter, then get the activity type and filter from the list.
        if(activities != null && activities.size() != 0) {
            if(activityTypeFilter != -1) {
                for(int i = 0; i < activities.size(); i++) {
                    if(activities.get(i).getActivityType() == activityTypeFilter) {
                        filteredActivities.add(activities.get(i));
                    }
                }
                // For items with types 2, 5 and 2 and a filter of 2, the adapter keeps two rows. A
                // filter that matches nothing leaves an empty list.
                this.activities = filteredActivities;
            }
        }
    }

    /**
     * Sends a like with value 1 for the given user and activity. If the body status equals
     * HTTP_OK, the item at position gets is_like set to 1 and notifyDataSetChanged rebinds it, so
     * onBindViewHolder shows the liked icon and disables the button. Any other status shows the
     * server's message. An exception while reading the body, such as a body missing on an error
     * response, shows the same connection timeout toast as a network failure.
     */
    public void likeActivity(final int position, int userId, int activityId) {
        Call<ActivityDetailResponse> call = ApiClient.getAuthenticatedApi().likePreference(userId, activityId, 1);
        call.enqueue(new Callback<ActivityDetailResponse>() {
            @Override
            public void onFailure(Call<ActivityDetailResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(context,
                        context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ActivityDetailResponse> call,
                                   Response<ActivityDetailResponse> response) {
                try {
                    int status = response.body().getStatus();
                    if (AppConstants.HTTP_OK == status) {
                        activities.get(position).setIs_like(1);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context,
                                response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(context,
                            context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if (activities != null && activities.size() != 0) {
            return (activities.size());
        } else {
            return 0;
        }
    }

    /**
     * Reapplies the constructor's type filter to the new list, then redraws every row.
     * allActivities keeps the list given to the constructor.
     */
    public void setActivities(List<ActivityItem> activities) {
        this.activities = activities;

        List<ActivityItem> filteredActivities = new ArrayList<>();

        /*If there is an activity filter, then get the activity type and filter from the list.*/
        if(activities != null && activities.size() != 0) {
            if(activityTypeFilter != -1) {
                for(int i = 0; i < activities.size(); i++) {
                    if(activities.get(i).getActivityType() == activityTypeFilter) {
                        filteredActivities.add(activities.get(i));
                    }
                }
                this.activities = filteredActivities;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder always returns a PreferenceViewHolder.
        PreferenceViewHolder mHolder = (PreferenceViewHolder) holder;

        final ActivityItem item = activities.get(position);

        // A selected flag of 1 shows the selected background and icon. Any other value sets the
        // unselected drawable as both background and image.
        if(item.getSelected() == 1) {
            mHolder.selectedIcon.setBackground(
                    context.getResources().getDrawable(R.drawable.nearby_friend));
            mHolder.selectedIcon.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.ic_pref_selected));
        }
        else {

            mHolder.selectedIcon.setBackground(
                    context.getResources().getDrawable(R.drawable.pref_unselected));
            mHolder.selectedIcon.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.pref_unselected));
        }

        // The tap looks up the activity id in the current list at tap time, using the position
        // captured when the row was bound.
        mHolder.selectedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arguments are the event name, eventSource, the activity id, the row position
                // and a fixed 0.
                EventBus.getDefault().post(new ContentItem("itemSelectedByUser",
                        eventSource, activities.get(position).getActivityId(), position, 0));
            }
        });

        mHolder.activityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the image posts the same event as tapping the selection marker.
                EventBus.getDefault().post(new ContentItem("itemSelectedByUser",
                        eventSource, activities.get(position).getActivityId(), position, 0));

            }
        });

            // Counts of 1000 or more become thousands with two decimals, e.g. 1234 gives "1.23k "
            // and 999 gives "999 ". String.format uses the device's default locale, so the decimal
            // separator can be a comma. A count of zero clears the text.
            if (item.getLikes() > 0.0) {
                // Counts of a thousand or more are shown in thousands
                if (item.getLikes() >= 1000.0) {
                    double d = item.getLikes() / 1000;
                    mHolder.likeCountView.setText(String.format("%.2f", d) + "k ");
                } else {
                    mHolder.likeCountView.setText(item.getLikes() + " ");
                }
            } else {
                mHolder.likeCountView.setText("");
            }


        mHolder.nameView.setText(item.getActivityName());

        // The item's picture value and a fixed 100 by 100 size query are appended to a base
        // address. SimpleDraweeView then loads the image from that Uri.
        Uri imageUri = Uri.parse("https://media.example/" +
                item.getActivityPic() + "&w=100&h=100");
        mHolder.activityImage.setImageURI(imageUri);

        // An is_like of 0 makes the button active. Any other value shows the liked icon and turns
        // off clicks, so an activity can only be liked once from this grid.
        if(activities.get(position).getIs_like() == 0) {
            mHolder.likeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.likeicon));
            mHolder.likeButton.setClickable(true);
            mHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity id is read from the list when the tap happens, and the position
                    // is passed so the success callback updates that same row.
                    likeActivity(position, userId, activities.get(position).getActivityId());
                }
            });
        }
        else {
            mHolder.likeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.liked));
            mHolder.likeButton.setClickable(false);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView;
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        // Passing parent still lets the layout params from the XML apply.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_grid_my_preferences, parent, false);
        return new PreferenceViewHolder(itemView);
    }

    /**
     * This constructor leaves the context, list and dialog unset. getItemCount returns zero for
     * the null list, so no row is bound.
     */
    public PreferencesAdapter() {
    }


    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row does not repeat
     * findViewById.
     */
    public class PreferenceViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView activityImage;
        ImageView selectedIcon;
        TextView nameView;
        RelativeLayout topLayout;
        TextView likeCountView;
        ImageView likeButton;

        public PreferenceViewHolder(View itemView) {
            super(itemView);

            activityImage = itemView.findViewById(R.id.activityImage);
            nameView = itemView.findViewById(R.id.tvactivityname);
            selectedIcon = itemView.findViewById(R.id.ivSelected);
            likeButton = itemView.findViewById(R.id.ivLike);
            topLayout = itemView.findViewById(R.id.rlactivitytop);
            likeCountView = itemView.findViewById(R.id.tvCountLike);
        }
    }
}
