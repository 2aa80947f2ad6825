/*
 * Lists pending follow requests with the requester's picture and name, and turns each accept or
 * reject tap into one EventBus event. It makes no server call and never edits its list; that is
 * left to the handler of the event. The list comes from the constructor or from setFollowers.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.CoachFollower;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Pending follow requests. Accept and reject post "accept_reject_follow" with the follow id in
 * url, the user id in position, the row in end and the status (1 accept, 2 reject) in depth.
 */
public class CoachFollowingRequestsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<CoachFollower> followers;

    public CoachFollowingRequestsAdapter(Context context, List<CoachFollower> followers) {
        this.context = context;
        this.followers = followers;
    }

    public void setFollowers(List<CoachFollower> followers) {
        // Every row rebinds, which also rewires the buttons with the new positions.
        this.followers = followers;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return followers == null ? 0 : followers.size();
    }

    /**
     * Reads the follower at the position captured at bind time, so the list must still hold that
     * row there when the button is tapped.
     */
    private void respond(int position, int status) {
        CoachFollower follower = followers.get(position);
        EventBus.getDefault().post(new ContentItem("accept_reject_follow", follower.getCoach_follow_id(),
                follower.getUserId(), position, status));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        RequestViewHolder vh = (RequestViewHolder) holder;
        CoachFollower follower = followers.get(position);
        // The picture name goes onto a fixed media address with size parameters for a 100 by 100
        // image.
        vh.avatar.setImageURI("https://storage.example/media/" + follower.getUserPic() + "&w=100&h=100");
        vh.nameText.setText(follower.getFirstName() + " " + follower.getLastName());
        // Both listeners are replaced on each bind, so a recycled holder answers for its current
        // row.
        vh.acceptButton.setOnClickListener(v -> respond(position, 1));
        vh.rejectButton.setOnClickListener(v -> respond(position, 2));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_coach_following_requests, parent, false);
        return new RequestViewHolder(view);
    }

    public class RequestViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nameText;
        Button acceptButton, rejectButton;

        public RequestViewHolder(@NonNull View view) {
            super(view);
            avatar = view.findViewById(R.id.sdvFollowerImage);
            nameText = view.findViewById(R.id.tvName);
            acceptButton = view.findViewById(R.id.btnAccept);
            rejectButton = view.findViewById(R.id.btnReject);
        }
    }
}
