/*
 * Lets the user answer each friend request in the given list with the server. A tap swaps the
 * row's buttons for a progress bar and sends the answer. On success the request leaves the list
 * and an event is posted; on any failure every row rebinds, which brings the buttons back. The
 * origin decides on each bind whether answering is offered, and tapping the row itself opens the
 * requester's profile.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.UserAccount;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Friend requests sent to the user: accept or reject each one. An answered request leaves the
 * list and "friendreq" is posted, so the screen lowers its badge and reloads the friends. Origin
 * 'f' (someone else's contacts) shows the requests without the buttons.
 */
public class FriendRequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Edited in place when a request is answered, so the caller's list shrinks too.
     */
    private final List<UserAccount> requests;
    /**
     * Must not be null, since every bind calls equals on it.
     */
    private final Character origin;
    private final AppPreferences preferences;

    public FriendRequestAdapter(Context context, List<UserAccount> requests, Character origin) {
        this.context = context;
        this.requests = requests;
        this.origin = origin;
        preferences = new AppPreferences(context);
    }

    @Override
    public int getItemCount() {
        return requests == null ? 0 : requests.size();
    }

    /**
     * status 2 accepts the request, 3 rejects it.
     */
    private void answerRequest(final UserAccount request, int status, final RequestViewHolder holder) {
        // Without a network, returns before touching the row, so the buttons stay visible.
        if (!AppUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
            return;
        }
        // The buttons are hidden while the call runs, so the same row cannot send a second answer
        // meanwhile.
        holder.progress.setVisibility(View.VISIBLE);
        holder.acceptButton.setVisibility(View.GONE);
        holder.rejectButton.setVisibility(View.GONE);
        // Sends the current user's id, the requester's user id, the request's own id and the
        // status.
        ApiClient.getAuthenticatedApi().AcceptFriendRequest(preferences.getUserId(), request.getUser_id(), request.getId(), status)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // Success needs a body whose status equals AppConstants.HTTP_OK; an HTTP
                        // reply with another status or no body takes the failure path.
                        if (response.body() != null && AppConstants.HTTP_OK == response.body().getStatus()) {
                            // Looks the request up again at response time instead of trusting the
                            // bound position, because rows above it may have been removed
                            // meanwhile. If it is already gone (index -1), nothing is removed but
                            // the event is still posted.
                            int index = requests.indexOf(request);
                            if (index >= 0) {
                                requests.remove(index);
                                notifyItemRemoved(index);
                            }
                            EventBus.getDefault().post(new ContentItem("friendreq"));
                        } else {
                            if (response.body() != null) {
                                Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            // Rebinding every row runs onBindViewHolder again, which hides the
                            // progress bar and restores the buttons according to origin.
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                        // A network failure restores the rows in the same way as a rejected
                        // answer.
                        notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RequestViewHolder viewHolder = (RequestViewHolder) holder;
        final UserAccount request = requests.get(position);

        // An empty picture name falls back to the bundled drawable through Fresco's res: scheme.
        if (TextUtils.isEmpty(request.getUser_pic())) {
            viewHolder.avatar.setImageURI(Uri.parse("res:/" + R.drawable.no_pic));
        } else {
            viewHolder.avatar.setImageURI(AppUtils.buildImageUri(request.getUser_pic()));
        }
        String name = request.getFirst_name() + " " + request.getLast_name();
        // The trim drops the joining space when one name part is empty.
        viewHolder.nameText.setText(AppUtils.decodeText(name.trim()));

        // Origin 'f' hides both buttons, and any other value shows them. Hiding the progress bar
        // here is also what resets a row after a failed answer.
        boolean canAnswer = !origin.equals('f');
        viewHolder.progress.setVisibility(View.GONE);
        viewHolder.acceptButton.setVisibility(canAnswer ? View.VISIBLE : View.GONE);
        viewHolder.rejectButton.setVisibility(canAnswer ? View.VISIBLE : View.GONE);
        viewHolder.acceptButton.setOnClickListener(view -> answerRequest(request, 2, viewHolder));
        viewHolder.rejectButton.setOnClickListener(view -> answerRequest(request, 3, viewHolder));

        // The profile screen receives one bundle under "bundle" holding from 'f', the requester's
        // user id and their friend status.
        viewHolder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, OtherUserProfileActivity.class);
            Bundle bundle = new Bundle();
            bundle.putChar("from", 'f');
            bundle.putInt("friendid", request.getUser_id());
            bundle.putInt("friendstatus", request.getFriend());
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params without attaching the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_friend_request, parent, false);
        return new RequestViewHolder(view);
    }

    public class RequestViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nameText;
        Button acceptButton, rejectButton;
        ProgressBar progress;

        public RequestViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.friendimage);
            nameText = itemView.findViewById(R.id.tvfriendname);
            acceptButton = itemView.findViewById(R.id.btnAccept);
            rejectButton = itemView.findViewById(R.id.btnReject);
            progress = itemView.findViewById(R.id.prRequest);
        }
    }
}
