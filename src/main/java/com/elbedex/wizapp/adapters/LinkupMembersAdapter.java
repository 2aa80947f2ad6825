/*
 * Binds the members of a linkup group to rows of a RecyclerView, showing each member's picture and
 * name and, outside the create and reuse flows, a status badge chosen from the member's
 * accept_status and user_status. Row actions either call the authenticated API (accept, reject or
 * remove a member) or post EventBus ContentItem messages that other screens react to; other
 * buttons open the add-players screen, a profile or the full members fragment. The friends list
 * taken from the link group drives the item count, the binding and most click handlers. Accepting
 * or rejecting also edits the member list and member count held in the linkup activity object.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.AddPlayersActivity;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.fragments.activity.MembersAttendingFragment;
import com.elbedex.wizapp.models.LinkGroupNameModel;
import com.elbedex.wizapp.models.activity.PojoLinkupActivity;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.models.LinkupActivityResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses a single view type and a single holder class, so every row is inflated from the same layout
 * and configured entirely in onBindViewHolder.
 */
public class LinkupMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shown before each network request and dismissed in both the response and failure callbacks.
     */
    ProgressDialog progressDialog;
    Context context;
    /**
     * The rows of the list, taken from the link group given to the constructor; it stays null when
     * that group is null, and getItemCount then returns 0. Click handlers remove entries from this
     * same list object.
     */
    List<UserSummary> friends;
    /**
     * Pool of users offered by the add-player button, minus those already in friends.
     */
    List<UserSummary> candidates;
    /**
     * Zero means an unlimited list; any other value caps the list at three rows, enables the
     * view-all button and is sent as linkup_id in requests.
     */
    int linkupId;
    LinkGroupNameModel linkGroup;
    /**
     * Sent with the removelistfromteam event and as the "index" extra to the add-players screen.
     */
    private int selectedIndex = 0;
    AppPreferences session;
    /**
     * Value 1 shows the add-player text instead of the remove icon.
     */
    private int viewMode = 0;
    /**
     * "create" and "reuse" keep the edit controls; any other value shows status badges instead,
     * and "reuse" also turns off swiping.
     */
    String listType = "";
    /**
     * Read once from preferences in the constructor; compared with the linkup owner and with each
     * row's user id.
     */
    int currentUserId = 0;
    PojoLinkupActivity linkupActivity;
    private FragmentManager fragmentManager;
    /**
     * Holds only the latest accept/reject request; each call overwrites it.
     */
    private Call<ApiResponse> acceptRejectCall;


    /**
     * The progress dialog and the current user id are set up here, so the adapter must be built
     * with a Context that can show a dialog.
     */
    public LinkupMembersAdapter(Context context, LinkGroupNameModel linkGroup, List<UserSummary> candidates, int selectedIndex, int viewMode, String listType, int linkupId, PojoLinkupActivity linkupActivity, FragmentManager fragmentManager) {
        this.context = context;
        this.listType = listType;
        if (linkGroup != null) {
            this.friends = linkGroup.getLinkGroupTotalFriend();
        }

        this.candidates = candidates;
        this.linkGroup = linkGroup;
        this.selectedIndex = selectedIndex;
        this.viewMode = viewMode;
        session = new AppPreferences(context);
        this.linkupId = linkupId;
        progressDialog = AppUtils.createProgressDialog(context);
        this.linkupActivity = linkupActivity;
        currentUserId = session.getUserId();
        this.fragmentManager = fragmentManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_members_list, parent, false);
        return new MembersViewHolder(view);
    }


    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, so view recycling shares one pool of holders.
        return 1;
    }

    /**
     * The server request is built from linkupId, userId and action in both branches; decision only
     * selects the local update after a successful response. Callers pass action 3 with decision 1
     * to accept and action 4 with decision 2 to reject.
     */
    private void acceptRejectLinkup(int action, final int linkupId, final int position, int decision, final int userId, final MembersViewHolder holder) {
        if (AppUtils.isNetworkAvailable(context)) {
            progressDialog.show();
            if (decision == 1) {
                acceptRejectCall = ApiClient.getAuthenticatedApi().acceptRejectLinkups(linkupId, userId, action);

            } else {
                acceptRejectCall = ApiClient.getAuthenticatedApi().acceptRejectLinkups(linkupId, userId, action);
            }
            acceptRejectCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    try {
                        progressDialog.dismiss();
                        // A missing body throws here and falls into the catch below, which shows
                        // the connection-timeout toast.
                        int status = response.body().getStatus();
                        if (AppConstants.HTTP_OK == status) {
                            // Hides the buttons on the holder captured when the button was tapped.
                            holder.acceptRejectLayout.setVisibility(View.GONE);
                            if (decision == 1) {
                                // Marks the row accepted, then applies the same change to the
                                // first link group of the linkup activity, matching on user id and
                                // stopping at the first match.
                                friends.get(position).setAccept_status("1");
                                List<UserSummary> users = linkupActivity.getLinkGroupName().get(0).getLinkGroupTotalFriend();
                                for (int i = 0; i < users.size(); i++) {
                                    if (users.get(i).getUser_id() == userId) {
                                        users.get(i).setAccept_status("1");
                                        break;
                                    }
                                }
                                linkupActivity.getLinkGroupName().get(0).setLinkGroupTotalFriend(users);

                            } else {
                                // Rejecting removes the user from the first link group of the
                                // linkup activity, lowers its member count by one (for example 5
                                // becomes 4) and then removes the row from friends.
                                List<UserSummary> users = linkupActivity.getLinkGroupName().get(0).getLinkGroupTotalFriend();
                                for (int i = 0; i < users.size(); i++) {
                                    if (users.get(i).getUser_id() == userId) {
                                        users.remove(i);
                                        break;
                                    }
                                }
                                linkupActivity.getLinkGroupName().get(0).setLinkGroupTotalFriend(users);
                                int membercount = linkupActivity.getLinkGroupName().get(0).getMember_count();
                                membercount--;
                                linkupActivity.getLinkGroupName().get(0).setMember_count(membercount);
                                friends.remove(position);
                            }
                            // Both events are posted after every successful decision, and a full
                            // data-set refresh is used because a rejected row shifts the positions
                            // below it.
                            EventBus.getDefault().post(new ContentItem("reloadactivities"));
                            EventBus.getDefault().post(new ContentItem("refreshadminactiononpendingrequest"));
                            notifyDataSetChanged();
                        }
                        else {
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();

                }
            });
        }
        else{
            // Without a network connection no request is made and only this toast appears.
            Toast.makeText(context,context.getString(R.string.networknotavail),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Callers check network availability before calling. The request sends text parts for the
     * linkup id, the activity id and the user id of the row at pos. On success only
     * reloadactivities is posted, and friends is left unchanged here.
     */
    private void removeMember(int pos) {
        progressDialog.show();
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("linkup_id", ApiClient.toTextBody(String.valueOf(linkupId)));
        map.put("activity_id", ApiClient.toTextBody(String.valueOf(linkupActivity.getActivityId())));
        map.put("remove_member", ApiClient.toTextBody(String.valueOf(friends.get(pos).getUser_id())));
        ApiClient.getAuthenticatedApi().editActivityDetail(map).enqueue(new Callback<LinkupActivityResponse>() {
            @Override
            public void onResponse(Call<LinkupActivityResponse> call, Response<LinkupActivityResponse> response) {
                try {
                    progressDialog.dismiss();
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        EventBus.getDefault().post(new ContentItem("reloadactivities"));
                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LinkupActivityResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // With linkupId 0 every member is shown; otherwise at most three are shown. For example,
        // five members with linkupId 7 give 3 rows, and two members give 2.
        if(linkupId==0) {
            if (friends != null && friends.size() != 0)
                return friends.size();
            else
                return 0;
        }
        else{
            if (friends != null && friends.size() != 0) {
                if (friends.size() > 3)
                    return 3;
                else
                    return friends.size();

            } else
                return 0;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MembersViewHolder membersHolder = (MembersViewHolder) holder;
        // Reset on every bind because holders are recycled and status "5" hides the row.
        membersHolder.rlMain.setVisibility(View.VISIBLE);
        //Swiping is enabled only for the current user's own linkup, and not for a reused linkup

        if(linkupActivity!=null && (linkupActivity.getLinkupUserId()==currentUserId && !listType.equals("reuse"))){
            membersHolder.swipeMenu.setSwipeEnable(true);
        }
        else{
            membersHolder.swipeMenu.setSwipeEnable(false);
        }

        // The listener captures the position from this bind and removes the member at that index
        // of friends.
        membersHolder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(context))
                    removeMember(position);
                else
                    AppUtils.showMessage((Activity) context, context.getString(R.string.networknotavail));
            }
        });

        //sets the default user image if user is block  or not having the image
        if (friends.get(position).getIs_block() != 1 && !TextUtils.isEmpty(friends.get(position).getUser_pic()))  {

            // A picture value containing "http" is used as a full address. Any other value is
            // appended to the app's image storage base with width and height 120 added as query
            // parameters.
            Uri imgUri=friends.get(position).getUser_pic().contains("http")?Uri.parse(friends.get(position).getUser_pic()):Uri.parse("https://storage.example/" + friends.get(position).getUser_pic() + "&w=120&h=120");

            membersHolder.activityImage.setImageURI(imgUri);
        } else {
            // Fallback shown through a resource URI when the member is blocked or has no picture.
            Uri uri =Uri.parse("res:/2131231115");
            membersHolder.activityImage.setImageURI(uri);
        }
        //In view mode 1 the add player button is shown instead of the remove icon
        if (viewMode == 1) {
            membersHolder.createTeamText.setVisibility(View.VISIBLE);
            membersHolder.trueIcon.setVisibility(View.GONE);
        } else {
            membersHolder.trueIcon.setVisibility(View.VISIBLE);
            membersHolder.createTeamText.setVisibility(View.GONE);
        }


        // Local removal that only edits this list and notifies listeners; no request is sent from
        // here.
        membersHolder.trueIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (friends.size() == 1) {
                    // When the last member is being removed, the owner of the list at
                    // selectedIndex is told first that the list will be empty.
                    EventBus.getDefault().post(new ContentItem("removelistfromteam", selectedIndex));
                }
                // The user id is read before the row is removed, so the event carries the removed
                // member.
                EventBus.getDefault().post(new ContentItem("removeItemFromMembers", friends.get(position).getUser_id()));
               friends.remove(position);
                notifyItemRemoved(position);
                // The full refresh rebinds the remaining rows, so their listeners capture the new
                // positions instead of stale ones.
                notifyDataSetChanged();

            }
        });
        membersHolder.createTeamText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds the candidates that are not already members, comparing by user id. For
                // example, candidates with ids 1, 2 and 3 and friends with id 2 give ids 1 and 3.
                ArrayList<UserSummary> myjson = new ArrayList<>();
                myjson.addAll(candidates);
                if (friends != null && friends.size() != 0) {
                    for (int i = 0; i < candidates.size(); i++) {
                        for (int j = 0; j < friends.size(); j++) {
                            if (candidates.get(i).getUser_id() == friends.get(j).getUser_id()) {
                                myjson.remove(candidates.get(i));
                            }
                        }
                    }
                }
                // The add-players screen receives the filtered candidates, the current members,
                // the list index and the origin "activity".
                Intent intent = new Intent(context, AddPlayersActivity.class);
                intent.putExtra("myjson", myjson);
                intent.putExtra("listselected", (Serializable) friends);
                intent.putExtra("index", selectedIndex);
                intent.putExtra("from", "activity");
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            }
        });

        //Outside the create and reuse flows the edit controls are hidden and the member status is shown
        if (listType.equals("create") || listType.equals("reuse")) {

        } else {
            // Hides all edit controls; the badge set below replaces them.
            membersHolder.trueIcon.setVisibility(View.GONE);
            membersHolder.falseIcon.setVisibility(View.GONE);
            membersHolder.createTeamText.setVisibility(View.GONE);


            // Badge codes: "2" request, "5" hidden row, "1" accepted, "0" pending, "3" rejected.
            // An empty status or any other value leaves the badge as it was.
            if (!TextUtils.isEmpty(friends.get(position).getAccept_status())) {
                // Status "2" first styles the badge grey. If the viewer owns the linkup, the badge
                // is swapped for accept and reject buttons. Otherwise it is restyled red with the
                // request label.
                if (friends.get(position).getAccept_status().equals("2")) {
                    Drawable d = ContextCompat.getDrawable(context, R.drawable.rounded_reject_button);
                    membersHolder.friendStatusButton.setVisibility(View.VISIBLE);
                    d.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#909090"), PorterDuff.Mode.SRC_ATOP));
                    membersHolder.friendStatusButton.setBackgroundDrawable(d);
                    membersHolder.friendStatusButton.setTextColor(Color.parseColor("#909090"));
                    if (currentUserId == linkupActivity.getLinkupUserId()) {
                        membersHolder.friendStatusButton.setVisibility(View.GONE);
                        membersHolder.acceptRejectLayout.setVisibility(View.VISIBLE);

                        membersHolder.acceptButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Accept sends action 3 and marks the row with status "1" on
                                // success.
                                acceptRejectLinkup(3, linkupId, position, 1, friends.get(position).getUser_id(), membersHolder);
                            }
                        });

                        membersHolder.rejectButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reject sends action 4 and removes the row on success.
                                acceptRejectLinkup(4, linkupId, position, 2, friends.get(position).getUser_id(), membersHolder);
                            }
                        });

                    } else {
                        membersHolder.acceptRejectLayout.setVisibility(View.GONE);
                        d.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP));
                        membersHolder.friendStatusButton.setBackgroundDrawable(d);
                        membersHolder.friendStatusButton.setTextColor(context.getResources().getColor(R.color.red));
                        membersHolder.friendStatusButton.setText(context.getString(R.string.strrequest));
                    }
                } else if (friends.get(position).getAccept_status().equals("5")) {
                    // The row is hidden but still counted by getItemCount, so it can take one of
                    // the three capped slots.
                    membersHolder.rlMain.setVisibility(View.GONE);
                } else if (friends.get(position).getAccept_status().equals("1")) {
                    Drawable d = ContextCompat.getDrawable(context, R.drawable.rounded_reject_button);
                    membersHolder.friendStatusButton.setVisibility(View.VISIBLE);
                    // Accepted members get a green badge whose click does nothing.
                    d.setColorFilter(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP));
                    membersHolder.friendStatusButton.setBackgroundDrawable(d);
                    membersHolder.friendStatusButton.setTextColor(Color.GREEN);
                    membersHolder.friendStatusButton.setText(context.getString(R.string.straccept));
                    membersHolder.friendStatusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });


                } else if (friends.get(position).getAccept_status().equals("0")) {
                    Drawable d = ContextCompat.getDrawable(context, R.drawable.rounded_reject_button);
                    membersHolder.friendStatusButton.setVisibility(View.VISIBLE);
                    d.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP));
                    membersHolder.friendStatusButton.setBackgroundDrawable(d);
                    membersHolder.friendStatusButton.setTextColor(context.getResources().getColor(R.color.red));
                    membersHolder.friendStatusButton.setText(context.getString(R.string.strpending));
                    membersHolder.friendStatusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });

                } else if (friends.get(position).getAccept_status().equals("3")) {
                    Drawable d = ContextCompat.getDrawable(context, R.drawable.rounded_reject_button);
                    membersHolder.friendStatusButton.setVisibility(View.VISIBLE);
                    d.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP));
                    membersHolder.friendStatusButton.setBackgroundDrawable(d);
                    membersHolder.friendStatusButton.setTextColor(context.getResources().getColor(R.color.red));
                    membersHolder.friendStatusButton.setText(context.getString(R.string.rejected));
                    membersHolder.friendStatusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });


                }
            }
            // Opens the member's profile only for an unblocked member other than the viewer,
            // passing the member's id with origin 'f' and friend status 0.
            membersHolder.activityImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (friends.get(position).getIs_block() == 0 && session.getUserId() != friends.get(position).getUser_id()) {
                        Intent intent = new Intent(context, OtherUserProfileActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putChar("from", 'f');
                        bundle.putInt("friendid", friends.get(position).getUser_id());
                        bundle.putInt("friendstatus", 0);
                        intent.putExtra("bundle", bundle);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                    }
                }
            });
            // Runs after the accept-status branches, so a deactivated user shows the deactivated
            // label whatever their accept status is.
            if (friends.get(position).getUser_status() == 0) {
                Drawable d = ContextCompat.getDrawable(context, R.drawable.rounded_reject_button);
                membersHolder.friendStatusButton.setVisibility(View.VISIBLE);
                d.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP));
                membersHolder.friendStatusButton.setBackgroundDrawable(d);
                membersHolder.friendStatusButton.setTextColor(context.getResources().getColor(R.color.red));
                membersHolder.friendStatusButton.setText(context.getString(R.string.strdeactivated));
                membersHolder.friendStatusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

            }

        }
        // Runs for every list type. The viewer's own row gets the "you" suffix, and when the
        // viewer also owns the linkup their own badge is hidden.
        String name = friends.get(position).getFirst_name() + " " + friends.get(position).getLast_name();
        if (currentUserId == friends.get(position).getUser_id()) {
            name = name + " " + context.getString(R.string.stryou);
            if (linkupActivity != null && currentUserId == linkupActivity.getLinkupUserId()) {
                membersHolder.friendStatusButton.setVisibility(View.GONE);
            }
        }
        membersHolder.activityNameText.setText(name);

        // Because getItemCount caps the list at three, position 2 is the last visible row. For
        // example, five members with a nonzero linkupId show rows 0 to 2, and the view-all button
        // appears on row 2.
        if (friends.size() > 3 && position >= 2 && linkupId!=0) {
            membersHolder.viewAllButton.setVisibility(View.VISIBLE);
            membersHolder.viewAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The whole linkup activity is serialized with Gson as "data" for the members
                    // fragment, which replaces the content of the R.id.rlMain container.
                    bundle.putString("data", new Gson().toJson(linkupActivity));
                    Fragment selectedFragment = new MembersAttendingFragment();
                    selectedFragment.setArguments(bundle);
                    FragmentTransaction ft = AppUtils.replaceFragment(fragmentManager, selectedFragment, "Members", R.id.rlMain, false, true, 1);
                    ft.commit();
                }
            });
        } else
            membersHolder.viewAllButton.setVisibility(View.GONE);

    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values and listeners on
     * the cached references.
     */
    public class MembersViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlMain;
        private TextView createTeamText;
        private View viewGap;
        private SimpleDraweeView activityImage;
        private TextView activityNameText;
        private ImageView trueIcon;
        private RelativeLayout activityTopLayout;
        private ImageView falseIcon;
        private Button pendingApprovalButton;
        private RelativeLayout acceptRejectLayout;
        private TextView deleteText;
        private Button friendStatusButton,acceptButton,rejectButton, viewAllButton;
        private SwipeHorizontalMenuLayout swipeMenu;


        public MembersViewHolder(View view) {
            super(view);
            rlMain=(RelativeLayout)view.findViewById(R.id.rlmain);
            createTeamText = (TextView) view.findViewById(R.id.tvcreateteam);
            viewGap = view.findViewById(R.id.viewGap);
            activityImage = (SimpleDraweeView) view.findViewById(R.id.activityImage);
            activityNameText = (TextView) view.findViewById(R.id.tvactivityname);
            trueIcon = (ImageView) view.findViewById(R.id.ivtrue);
            activityTopLayout = (RelativeLayout) view.findViewById(R.id.rlactivitytop);
            falseIcon = (ImageView) view.findViewById(R.id.ivfalse);
            acceptRejectLayout=(RelativeLayout)view.findViewById(R.id.rl_accept_reject);
            deleteText=(TextView)view.findViewById(R.id.tvDelete);
            friendStatusButton = (Button) view.findViewById(R.id.btnfriendstatus);
            acceptButton=(Button)view.findViewById(R.id.btn_accept);
            rejectButton=(Button)view.findViewById(R.id.btn_reject);
            viewAllButton = (Button) view.findViewById(R.id.btn_view_all);
            swipeMenu=(SwipeHorizontalMenuLayout)view.findViewById(R.id.sml);
            pendingApprovalButton=(Button)view.findViewById(R.id.btn_pending_approval);
        }
    }
}
