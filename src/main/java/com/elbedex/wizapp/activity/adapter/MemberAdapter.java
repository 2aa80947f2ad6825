/*
 * Shows the members of one linkup in a RecyclerView and lets the linkup owner accept or reject
 * pending members and swipe a row to remove a member. Binding chooses each row's status buttons
 * from the member's accept_status and from whether the signed-in user owns the linkup. Button
 * clicks start Retrofit calls that share one progress dialog. On success the callbacks change both
 * the adapter's item list and the linkupActivity model, then post ContentItem events on the
 * default EventBus so other screens reload.
 */
package com.elbedex.wizapp.activity.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.activity.PojoLinkupActivity;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.models.LinkupActivityResponse;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<UserSummary> items = new ArrayList<>();
    private Context context;
    /**
     * Read once in the constructor from AppPreferences. It is compared with member ids to mark the
     * user's own row, and with the linkup owner id to decide who may act on rows.
     */
    private int currentUserId = 0;
    /**
     * One dialog is shared by both network calls, so it is shown before each request and dismissed
     * in every callback path.
     */
    private ProgressDialog progressDialog;
    /**
     * Supplies the owner id, the ids sent when removing a member, and the first group's friend
     * list and member count, which are updated after accept or reject. A successful removal can
     * replace it with the server's returned copy.
     */
    private PojoLinkupActivity linkupActivity;

    /**
     * The list reference is kept, not copied, so removals here also change the caller's list. The
     * context must be an Activity, because the click handlers cast it to Activity when showing the
     * offline message.
     */
    public MemberAdapter(Context context, List<UserSummary> items, PojoLinkupActivity linkupActivity) {
        this.context = context;
        this.items = items;
        currentUserId = new AppPreferences(context).getUserId();
        this.linkupActivity = linkupActivity;
        progressDialog = AppUtils.createProgressDialog(context);
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0, so binding never indexes a null list.
        return (items != null && items.size() != 0 ? items.size() : 0);
    }

    public void setItems(List<UserSummary> itemsList) {
        items = itemsList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // This cast holds because onCreateViewHolder only ever creates MemberViewHolder.
        final MemberViewHolder viewHolder = (MemberViewHolder) holder;
        String displayName = items.get(position).getFirst_name() + " " + items.get(position).getLast_name();
        if (currentUserId == items.get(position).getUser_id())
            displayName = displayName + " " + context.getString(R.string.stryou);
        // Only the linkup owner can swipe a row open to reach Remove.
        if (linkupActivity.getLinkupUserId() != currentUserId)
            viewHolder.swipeLayot.setSwipeEnable(false);
        viewHolder.nameText.setText(displayName);
        viewHolder.deleteText.setText(context.getString(R.string.txtRemove));
        // Holders are recycled, so the old avatar is cleared first. Blocked users and members
        // without a picture keep this empty image.
        viewHolder.avatarView.setImageURI((Uri) null);
        if (items.get(position).getIs_block() == 0) {
            if (!TextUtils.isEmpty(items.get(position).getUser_pic())) {
                // Values that already start with "http" are used as given. Bare file names are
                // turned into a URL on the media host with a size suffix.
                if (items.get(position).getUser_pic().startsWith("http")) {
                    viewHolder.avatarView.setImageURI(Uri.parse(items.get(position).getUser_pic()));
                } else {
                    viewHolder.avatarView.setImageURI(Uri.parse("https://storage.example/media/" + items.get(position).getUser_pic()) + "&w=54&h=54");
                }
            }
        }
        // accept_status is a string. "0" shows a pending label. "1" shows the accepted badge. For
        // "2", the owner sees accept and reject buttons, while other users see a request label.
        // Any other value hides all three.
        switch (items.get(position).getAccept_status()) {
            case "0":
                viewHolder.rejectedButton.setVisibility(View.VISIBLE);
                viewHolder.acceptedButton.setVisibility(View.GONE);
                viewHolder.rejectedButton.setText(context.getString(R.string.strpending));
                viewHolder.acceptRejectLayout.setVisibility(View.GONE);
                break;
            case "1":
                viewHolder.rejectedButton.setVisibility(View.GONE);
                viewHolder.acceptedButton.setVisibility(View.VISIBLE);
                viewHolder.acceptRejectLayout.setVisibility(View.GONE);
                break;
            case "2":
                if (currentUserId == linkupActivity.getLinkupUserId()) {
                    viewHolder.rejectedButton.setVisibility(View.GONE);
                    viewHolder.acceptedButton.setVisibility(View.GONE);
                    viewHolder.acceptRejectLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.rejectedButton.setVisibility(View.VISIBLE);
                    viewHolder.acceptedButton.setVisibility(View.GONE);
                    viewHolder.rejectedButton.setText(context.getString(R.string.strrequest));
                    viewHolder.acceptRejectLayout.setVisibility(View.GONE);
                }
                break;
            default:
                viewHolder.rejectedButton.setVisibility(View.GONE);
                viewHolder.acceptedButton.setVisibility(View.GONE);
                viewHolder.acceptRejectLayout.setVisibility(View.GONE);
                break;
        }
        // The user's own row never shows action buttons.
        if (currentUserId == items.get(position).getUser_id())
            viewHolder.buttonsLayout.setVisibility(View.GONE);
        else
            viewHolder.buttonsLayout.setVisibility(View.VISIBLE);

        // Accept sends server status 3 with local acceptStatus 1. Reject sends status 4 with
        // acceptStatus 2. The position used is the one captured when this row was bound.
        viewHolder.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(context))
                    acceptRejectRequest(3, linkupActivity.getLinkupUserId(), position, 1, items.get(position).getUser_id(), viewHolder);
                else
                    AppUtils.showMessage((Activity) context, context.getString(R.string.networknotavail));
            }
        });
        viewHolder.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(context))
                    acceptRejectRequest(4, linkupActivity.getLinkupUserId(), position, 2, items.get(position).getUser_id(), viewHolder);
                else
                    AppUtils.showMessage((Activity) context, context.getString(R.string.networknotavail));
            }
        });
        // The swipe menu is closed before the removal request is sent.
        viewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(context)) {
                    viewHolder.swipeLayot.smoothCloseMenu();
                    removeMember(position);
                } else
                    AppUtils.showMessage((Activity) context, context.getString(R.string.networknotavail));
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // still passed so the layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_member_swipe_delete, parent, false);
        return new MemberViewHolder(view);
    }


    /**
     * Looks up the row's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder {

        private Button acceptButton, rejectButton, acceptedButton, rejectedButton;
        private SimpleDraweeView avatarView;
        private TextView nameText;
        private TextView deleteText;
        private RelativeLayout acceptRejectLayout, buttonsLayout;
        private SwipeHorizontalMenuLayout swipeLayot;


        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            acceptButton = itemView.findViewById(R.id.btn_accept);
            rejectButton = itemView.findViewById(R.id.btn_reject);
            acceptedButton = itemView.findViewById(R.id.btn_accepted);
            rejectedButton = itemView.findViewById(R.id.btn_rejected);
            avatarView = itemView.findViewById(R.id.sdv_image);
            nameText = itemView.findViewById(R.id.tv_name);
            deleteText = itemView.findViewById(R.id.tvDelete);
            acceptRejectLayout = itemView.findViewById(R.id.rl_accept_reject);
            buttonsLayout = itemView.findViewById(R.id.rl_buttons);
            swipeLayot = itemView.findViewById(R.id.sml);
        }
    }

    /**
     * status is the action code sent to the server (3 or 4). adminId is the linkup owner's id.
     * acceptStatus (1 or 2) chooses how the local data is updated once the server accepts the
     * call. The network is checked again here, with a toast when offline.
     */
    private void acceptRejectRequest(final int status, final int adminId, final int position, final int acceptStatus, final int userId, final MemberViewHolder viewHolder) {
        if (AppUtils.isNetworkAvailable(context)) {
            progressDialog.show();
            // The request carries the owner id, the member's user id and the status code.
            Call<ApiResponse> call = null;
            if (acceptStatus == 1) {
                call = ApiClient.getAuthenticatedApi().acceptRejectLinkups(adminId, userId, status);
            } else {
                call = ApiClient.getAuthenticatedApi().acceptRejectLinkups(adminId, userId, status);
            }
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    try {
                        // The dialog is dismissed first so it closes even if reading the body
                        // throws below.
                        progressDialog.dismiss();
                        ApiResponse apiResponse = response.body();
                        // For an unsuccessful HTTP response Retrofit returns a null body. The
                        // resulting exception lands in the catch, which shows the timeout message.
                        int responseStatus = apiResponse.getStatus();
                        // This compares the status field in the JSON body, not the HTTP response
                        // code.
                        if (AppConstants.HTTP_OK == responseStatus) {
                            viewHolder.rejectedButton.setVisibility(View.GONE);
                            viewHolder.acceptedButton.setVisibility(View.GONE);
                            // status 3 is the accept request, anything else a rejection
                            if (status == 3) {
                                viewHolder.acceptedButton.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.rejectedButton.setVisibility(View.VISIBLE);
                            }
                            // Accept marks the row "1". It also marks the first member with the
                            // same id in the first link group's friend list.
                            if (acceptStatus == 1) {
                                items.get(position).setAccept_status("1");
                                List<UserSummary> newItemList = linkupActivity.getLinkGroupName().get(0).getLinkGroupTotalFriend();
                                for (int i = 0; i < newItemList.size(); i++) {
                                    if (newItemList.get(i).getUser_id() == userId) {
                                        newItemList.get(i).setAccept_status("1");
                                        break;
                                    }
                                }
                                linkupActivity.getLinkGroupName().get(0).setLinkGroupTotalFriend(newItemList);
                            } else {
                                // Reject removes that member from the first group's list, lowers
                                // member_count by one (for example from 5 to 4), and drops the row
                                // from the adapter.
                                List<UserSummary> newItemList = linkupActivity.getLinkGroupName().get(0).getLinkGroupTotalFriend();
                                for (int i = 0; i < newItemList.size(); i++) {
                                    if (newItemList.get(i).getUser_id() == userId) {
                                        newItemList.remove(i);
                                        break;
                                    }
                                }
                                linkupActivity.getLinkGroupName().get(0).setLinkGroupTotalFriend(newItemList);
                                int member_count = linkupActivity.getLinkGroupName().get(0).getMember_count();
                                member_count--;
                                linkupActivity.getLinkGroupName().get(0).setMember_count(member_count);
                                items.remove(position);
                            }
                            notifyDataSetChanged();
                            // Subscribers match these string payloads to refresh the owner's
                            // pending requests and the activity list.
                            EventBus.getDefault().post(new ContentItem("refreshadminactiononpendingrequest"));
                            EventBus.getDefault().post(new ContentItem("reloadactivities"));
                            notifyDataSetChanged();
                        } else {
                            // When the server status is not OK, the message returned by the server
                            // is shown.
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any exception in handling the response, such as a null body or an empty
                        // group list, ends here with the timeout message.
                        Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    // Called on transport errors such as no connection or a timeout.
                    progressDialog.dismiss();
                    Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Shown when the network check above fails.
            Toast.makeText(context, context.getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends linkup_id, activity_id and remove_member as text request bodies to editActivityDetail.
     * The member's user id is read from items at the moment of the call.
     */
    private void removeMember(final int pos) {
        progressDialog.show();
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("linkup_id", ApiClient.toTextBody(String.valueOf(linkupActivity.getLinkupId())));
        map.put("activity_id", ApiClient.toTextBody(String.valueOf(linkupActivity.getActivityId())));
        map.put("remove_member", ApiClient.toTextBody(String.valueOf(items.get(pos).getUser_id())));
        Call<LinkupActivityResponse> call = ApiClient.getAuthenticatedApi().editActivityDetail(map);
        call.enqueue(new Callback<LinkupActivityResponse>() {
            @Override
            public void onResponse(Call<LinkupActivityResponse> call, Response<LinkupActivityResponse> response) {

                try {
                    progressDialog.dismiss();
                    LinkupActivityResponse apiResponse = response.body();
                    // The row is removed only after the server reports OK, so a failed call leaves
                    // the list unchanged.
                    if (apiResponse.getStatus() == AppConstants.HTTP_OK) {
                        EventBus.getDefault().post(new ContentItem("reloadactivities"));
                        // When the server returns updated activity data, its first entry replaces
                        // linkupActivity. Later owner checks and request ids then use that copy.
                        if (!response.body().getData().isEmpty())
                            linkupActivity = response.body().getData().get(0);
                        items.remove(pos);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ignored) {
                    Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LinkupActivityResponse> call, Throwable t) {
                // Transport failure. The row stays in the list.
                progressDialog.dismiss();
                Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
