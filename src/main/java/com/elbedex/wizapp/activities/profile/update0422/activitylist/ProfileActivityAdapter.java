/*
 * Shows a user's profile activities as rows and runs the like, request and cancel calls behind
 * each row's buttons. The constructor reduces the given list to the selected entries, and every
 * handler later indexes into that reduced list by adapter position. A click first swaps its button
 * for a progress bar and then enqueues a Retrofit call. When the body status equals
 * AppConstants.HTTP_OK, the model is changed in place and only that row is rebound. A non-OK
 * status, an exception or a network failure shows a toast and rebinds all rows. Requests first
 * pass through a confirmation dialog whose wording and action depend on the row's requested flag.
 */
package com.elbedex.wizapp.activities.profile.update0422.activitylist;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.dialogs.DialogHelper;
import com.elbedex.wizapp.activities.profile.update0422.activitylist.viewholder.ProfileActivityViewHolder;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.binding.ItemProfileActivityBinding;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.GetProfileActivityDataModel;
import com.elbedex.wizapp.models.activity.ActivityDetailResponse;
import com.elbedex.wizapp.models.connections.linkup.ActivityReceived;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivityAdapter extends RecyclerView.Adapter<ProfileActivityViewHolder> {
    private int selectedPosition = -1;
    private Context context;
    /**
     * Passed as the acting user to the like, request and cancel calls.
     */
    private int userId;
    /**
     * Shown in bold in the request dialog's message.
     */
    private String userName;
    private static final String TAG = "g0";
    private List<GetProfileActivityDataModel> activities;

    public ProfileActivityAdapter(int userId, String userName, Context context, List<GetProfileActivityDataModel> activities, int activity_type) {
        this.context = context;
        this.userId = userId;
        this.userName = userName;
        this.activities = activities;
        // Keep only the selected activities, limited to one type unless activity_type is -1
        List<GetProfileActivityDataModel> activityList = new ArrayList<>();
        // A null or empty list is kept as given, and getItemCount then reports zero rows.
        if ( activities == null || activities.size() == 0) {

        } else {
            // Example: with activity_type 2 and entries (type 2, selected 1), (type 1, selected
            // 1), (type 2, selected 0), only the first entry stays. With -1, the first two stay.
            if (activity_type != -1) {
                for (int i = 0; i < activities.size(); ++i) {
                    if (activities.get(i).getActivity_type() == activity_type && activities.get(i).getSelected() == 1) {
                        activityList.add(activities.get(i));
                    }
                }
                // The field now holds a new list, so later changes to the caller's list no longer
                // reach the rows.
                this.activities = activityList;
            } else {
                for (int i = 0; i < activities.size(); ++i) {
                    if (activities.get(i).getSelected() == 1) {
                        activityList.add(activities.get(i));
                    }
                }
                this.activities = activityList;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileActivityViewHolder holder, int position) {
        GetProfileActivityDataModel activityModel = activities.get(position);
        holder.bind(activityModel, new ProfileActivityViewHolder.ProfileActionListener() {
            @Override
            public void onLikeClicked(View likeBtn, GetProfileActivityDataModel model, ProgressBar progressLike) {
                // The requested state is the opposite of the current flag: 0 sends 1, and any
                // other value sends 0. The position is read from the holder at click time rather
                // than taken from this bind, so a row that has shifted since binding still updates
                // the right model.
                likeActivity(holder.getAdapterPosition(), userId, model.getActivity_id(),
                        (model.getIs_like() == 0) ? 1 : 0, likeBtn, progressLike);
            }

            @Override
            public void onRequestClicked(View requestBtn, GetProfileActivityDataModel model, ProgressBar progressRequest) {
                // The dialog chooses between send and cancel, and nothing changes until the user
                // confirms.
                showRequestDialog(holder.getAdapterPosition(), progressRequest, requestBtn);
            }
        });
    }

    @NonNull
    @Override
    public ProfileActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemProfileActivityBinding binding = ItemProfileActivityBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ProfileActivityViewHolder(binding);
    }

    public void likeActivity(final int position, int logged_user, int activity_id, final int is_like, final View likeBtn, ProgressBar progressLike) {
        // The button is hidden before the call starts. Every outcome below ends in a notify call,
        // which rebinds the row.
        likeBtn.setVisibility(View.GONE);
        progressLike.setVisibility(View.VISIBLE);
        Call<ActivityDetailResponse> call = ApiClient.getAuthenticatedApi().likePreference(logged_user, activity_id, is_like);
        call.enqueue(new Callback<ActivityDetailResponse>() {
            @Override
            public void onResponse(Call<ActivityDetailResponse> call, Response<ActivityDetailResponse> response) {
                try {
                    // Success is decided by the status field in the body, not the HTTP code. A
                    // null body throws and ends in the catch, which rebinds the rows unchanged.
                    int getStatus = response.body().getStatus();
                    if (AppConstants.HTTP_OK == getStatus) {
                        // The local flag and count are changed to match what the server accepted
                        // rather than refetched. Example: 5 likes with is_like 1 becomes 6, and
                        // with is_like 0 becomes 4.
                        activities.get(position).setIs_like(is_like);

                        activities.get(position).setLikes(activities.get(position).getLikes() + ((is_like == 1) ? 1 : -1));
                        notifyItemChanged(position);
                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // Every row is rebound even though the model is unchanged, so the row
                        // returns to its previous state.
                        notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ActivityDetailResponse> call, Throwable t) {
                Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return (activities == null || activities.size() == 0) ? 0 : activities.size();
    }

    /**
     * Withdraws an earlier request for the activity. The body pairs the activity id with the
     * acting user in an ActivityReceived object.
     */
    public void cancelRequest(final int position, int logged_user, int activity_id) {
        ActivityReceived connectModel = new ActivityReceived(activity_id, logged_user);
        Call<ApiResponse> call = ApiClient.getAuthenticatedApi().deleteLinkupRequestSentV3(connectModel);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    int getStatus = response.body().getStatus();
                    if (AppConstants.HTTP_OK == getStatus) {
                        // Clearing the flag to 0 makes the next tap on this row offer a send
                        // again.
                        activities.get(position).setRequested(0);
                        notifyItemChanged(position);
                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Asks to join the activity. showRequestDialog passes the row's activity id as profileId.
     */
    public void sendRequest(final int position, int userId, int profileId) {
        Call<ActivityDetailResponse> call = ApiClient.getAuthenticatedApi().requestActivity(userId, profileId);
        call.enqueue(new Callback<ActivityDetailResponse>() {
            @Override
            public void onResponse(Call<ActivityDetailResponse> call, Response<ActivityDetailResponse> response) {
                try {
                    int getStatus = response.body().getStatus();
                    if (AppConstants.HTTP_OK == getStatus) {
                        // Setting the flag to 1 makes the next tap on this row offer a cancel.
                        activities.get(position).setRequested(1);
                        notifyItemChanged(position);
                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ActivityDetailResponse> call, Throwable t) {
                Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            }
        });
    }

    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }

    /**
     * Confirms before sending or cancelling. Both the prompt and the action follow getRequested():
     * 0 sends, any other value cancels. It shows over the screen that lists the rows.
     */
    void showRequestDialog(int position, final ProgressBar progressRequest, final View requestBtn) {

        // The prompt and onPositive both read this same model object, so the flag is checked again
        // at confirm time.
        GetProfileActivityDataModel model = activities.get(position);
        // The context given to the constructor must be an Activity for the dialog to be shown.
        Activity currentActivity = (Activity) context;
        if ( currentActivity != null) {
            try {
                // The message is built as markup text. It places the user name and the activity
                // name between bold tags, between the send-or-disconnect string and the strfor
                // string.
                DialogHelper.showConfirmWithDefaults(currentActivity,
                        context.getString(R.string.waitup),
                        context.getResources().getString(model.getRequested() == 0 ? R.string.send_request1 : R.string.send_disconnect) + " <b>" + userName + "</b> " + context.getResources().getString(R.string.strfor) + " <b>" + activities.get(position).getActivity_name() + "</b>?",
                        new DialogHelper.ConfirmWithNegativeListener() {
                            @Override
                            public void onPositive(DialogInterface dialog, int which) {
                                // The request button is swapped for the progress bar only now, so
                                // a cancelled dialog leaves the row untouched.
                                requestBtn.setVisibility(View.GONE);
                                progressRequest.setVisibility(View.VISIBLE);
                                if (model.getRequested() == 0) {
                                    sendRequest(position, userId, activities.get(position).getActivity_id());
                                } else {
                                    cancelRequest(position, userId, activities.get(position).getActivity_id());
                                }
                            }

                            // Cancelling or dismissing changes nothing, because the button has not
                            // been hidden yet.
                            @Override
                            public void onNegative(DialogInterface dialog, int which) {

                            }

                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        }
                );
            } catch (Exception e ) {
                // Any failure while showing the dialog is logged, and the row is left as it was.
                Log.e(TAG, "showRequestDialog: " + Log.getStackTraceString(e));
            }
        }
    }

}
