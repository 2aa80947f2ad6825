/*
 * Shows a list of user accounts as rows with avatar, name, premium badge, chat button and unfriend
 * button. onCreateViewHolder inflates each row into a FriendViewHolder, and onBindViewHolder fills
 * it from the friends list and wires its clicks: the avatar or the row opens another user's
 * profile, chat opens a Flutter message route, and unfriend opens a confirmation dialog that calls
 * unfriend. unfriend sends the request through the authenticated API and, on success, posts a
 * "removeFriend" ContentItem on the default EventBus. The adapter does not remove the row itself;
 * every outcome calls notifyDataSetChanged, and the rebind resets each row's button and spinner.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.UserAccount;
import com.elbedex.wizapp.models.connections.linkup.UserProfile;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the account most recently bound. The avatar and name steps at the end of
     * onBindViewHolder read this field, not a local, so they use whatever the last assignment left
     * here.
     */
    UserAccount currentFriend = new UserAccount();
    /**
     * Read once from preferences. Each row's user id is compared with it, so tapping the signed-in
     * user's own row opens nothing.
     */
    private int currentUserId = 0;

    /**
     * Colour string from preferences, passed to Color.parseColor for the dialog header. parseColor
     * throws IllegalArgumentException if the string is not a colour it can parse.
     */
    String majorColor;
    private Context context;
    private List<UserAccount> friends;
    private ProgressDialog progressDialog;
    /**
     * Compared with 'f' on every bind; that value hides the unfriend button on all rows.
     */
    private Character origin;

    public FriendsAdapter2(Context context, List<UserAccount> allFriends, List<UserAccount> friends, Character origin) {
        this.context = context;
        this.friends = friends;
        // The dialog created here is dismissed in both callbacks of unfriend.
        progressDialog = AppUtils.createProgressDialog(context);
        this.origin = origin;

        AppPreferences appPreferences = new AppPreferences(context);

        majorColor = appPreferences.getAppColors().getMajorColor();
        currentUserId = appPreferences.getUserId();

    }

    /**
     * Builds a fresh dialog from dialog_friend on every call. Confirm and cancel both dismiss it.
     * Confirm first checks the network and, if it is up, swaps this row's button for its spinner
     * before calling unfriend. With no network it only shows a toast.
     */
    private void showUnfriendDialog(final int userId, final int position, final FriendViewHolder holder) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View vw_list = inflater.inflate(R.layout.dialog_friend, null);

        final androidx.appcompat.app.AlertDialog dialog;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        dialog = builder.create();

        dialog.setView(vw_list);

        TextView tvHead = (TextView) vw_list.findViewById(R.id.tvHead);
        tvHead.setBackgroundColor(Color.parseColor(majorColor));

        vw_list.findViewById(R.id.tvunfriend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(context)) {
                    // The spinner stays until a notifyDataSetChanged rebind, because
                    // onBindViewHolder sets the button back to visible and the spinner back to
                    // gone.
                    holder.removeProgress.setVisibility(View.VISIBLE);
                    holder.unfriendButton.setVisibility(View.GONE);
                    unfriend(userId, position);
                } else {
                    Toast.makeText(context, context.getString(R.string.networknotavail),
                            Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
            }
        });
        vw_list.findViewById(R.id.tvcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    /**
     * Sends the signed-in user's id, read fresh from preferences, and the target id. Retrofit's
     * enqueue runs the request off the main thread and on Android delivers the callbacks on the
     * main thread, so the toasts and notify calls there touch views directly.
     */
    void unfriend(final int userId, int position) {
        AppPreferences appPreferences = new AppPreferences(context);

        ApiClient.getAuthenticatedApi().sendUnfriendRequest(appPreferences.getUserId(), userId).enqueue(
                new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();

                        // Rebinding puts the unfriend button back in place of the spinner after a
                        // failed call.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, retrofit2.Response<ApiResponse> response) {
                        try {
                            progressDialog.dismiss();
                            // body() is null for non-2xx responses; the NullPointerException that
                            // follows is caught below, so the row is still rebound.
                            int status = response.body().getStatus();

                            if (AppConstants.HTTP_OK == status) {
                                // The event carries the removed user's id in columns; the friends
                                // list is not changed here, so the row stays until some subscriber
                                // updates the list.
                                ContentItem item = new ContentItem("removeFriend");
                                item.columns = userId;
                                item.timestamp = 10L;
                                EventBus.getDefault().post(item);
                            } else {
                                Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            notifyDataSetChanged();
                        } catch (Exception e) {
                            notifyDataSetChanged();

                        }
                    }
                }
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns a FriendViewHolder.
        final FriendViewHolder viewHolder = (FriendViewHolder) holder;

        if (friends != null) {
            currentFriend = friends.get(position);
            // Holders are recycled, so a row that showed the spinner for an earlier item must be
            // reset here.
            viewHolder.unfriendButton.setVisibility(View.VISIBLE);
            viewHolder.removeProgress.setVisibility(View.GONE);

            // The badge shows only when the premium value is exactly 1; any other value hides it.
            if (currentFriend.getSubscriptionPremium() == 1) {
                viewHolder.badge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.badge.setVisibility(View.GONE);
            }

            // The listener reads friends.get(position) at click time, using the position captured
            // when the row was bound.
            viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bundle tells the profile screen where it was opened from ('f'), which
                    // user to show and that user's friend status from getFriend.
                    if (currentUserId != friends.get(position).getUser_id()) {
                        Intent intent = new Intent(context, OtherUserProfileActivity.class);
                        Bundle b1 = new Bundle();
                        b1.putChar("from", 'f');
                        b1.putInt("friendid", friends.get(position).getUser_id());
                        b1.putInt("friendstatus", friends.get(position).getFriend());
                        intent.putExtra("bundle", b1);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                    }
                }
            });

            // Tapping anywhere on the row does the same as tapping the avatar.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (currentUserId != friends.get(position).getUser_id()) {
                        Intent intent = new Intent(context, OtherUserProfileActivity.class);
                        Bundle b1 = new Bundle();
                        b1.putChar("from", 'f');
                        b1.putInt("friendid", friends.get(position).getUser_id());
                        b1.putInt("friendstatus", friends.get(position).getFriend());
                        intent.putExtra("bundle", b1);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                    }
                }
            });

            // Copies id, names and picture into a UserProfile and serialises it with Gson as
            // friendDetail. The empty communityDetail and the false isCommunityChat select a
            // one-to-one chat. The /messageDetail route opens on the cached Flutter engine, which
            // is kept alive when the activity closes.
            viewHolder.chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    UserAccount friend = friends.get(position);
                    UserProfile profile = new UserProfile();
                    profile.setUserId(friend.getUser_id());
                    profile.setFirstName(friend.getFirst_name());
                    profile.setLastName(friend.getLast_name());
                    profile.setUserPic(friend.getUser_pic());

                    //open messageDetail screen
                    HashMap<String, Object> jsonParam = new HashMap<>();
                    jsonParam.put("communityDetail", "");
                    jsonParam.put("friendDetail", new Gson().toJson(profile));
                    jsonParam.put("isCommunityChat", false);
                    Intent intent = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class)
                            .backgroundMode(io.flutter.embedding.android.FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                            .destroyEngineWithActivity(false)
                            .url("/messageDetail")
                            .urlParams(jsonParam)
                            .build(context);
                    context.startActivity(intent);
                }
            });

            viewHolder.unfriendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder is passed along so the dialog can swap the button for the spinner
                    // on this exact row.
                    showUnfriendDialog(friends.get(position).getUser_id(), position, viewHolder);
                }
            });
        }

        //setting user data
        if (TextUtils.isEmpty(currentFriend.getUser_pic())) {
            // A null or empty picture falls back to a bundled resource, loaded through the res:
            // URI scheme.
            Uri imageUri = Uri.parse("res:/2131231993");
            viewHolder.avatar.setImageURI(imageUri);
        } else {
            Uri imageUri;
            // Any value containing "http" is used as a full URL; any other value is treated as a
            // key on the fixed storage base. For example, "a.jpg" becomes the base followed by
            // "a.jpg".
            if (currentFriend.getUser_pic().contains("http")) {
                imageUri = Uri.parse(currentFriend.getUser_pic());
            } else {
                imageUri = Uri.parse("https://s3-us-west-2.amazonaws.com/app-media/" + currentFriend.getUser_pic());
            }
            viewHolder.avatar.setImageURI(imageUri);
        }

        //origin 'f' hides the unfriend button
        if (origin.equals('f')) {
            // This runs after the button was made visible above, so origin 'f' always ends with
            // the button hidden.
            viewHolder.unfriendButton.setVisibility(View.GONE);
        }
        // trim drops the joining space when one part is empty: "Ann" + " " + "" gives "Ann". A
        // null part becomes the text "null" through string concatenation.
        String name = currentFriend.getFirst_name() + " " + currentFriend.getLast_name();
        viewHolder.nameText.setText(AppUtils.decodeText(name.trim()));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_profile_all_friends, parent, false);
        return new FriendViewHolder(view);
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding reuses the references.
     */
    public class FriendViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        SimpleDraweeView avatar;
        TextView nameText;
        ImageView unfriendButton, badge;
        private ImageView chatButton;
        private ProgressBar removeProgress;

        public FriendViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.friendimage);
            nameText = itemView.findViewById(R.id.tvfriendname);
            unfriendButton = itemView.findViewById(R.id.btnfriend);
            container = itemView.findViewById(R.id.rlfriends);
            chatButton = itemView.findViewById(R.id.ib_chat);
            removeProgress = itemView.findViewById(R.id.prBtnRemove);
            badge = itemView.findViewById(R.id.iv_badge);
        }
    }
}
