/*
 * Shows group members, or pending join requests, as rows with an avatar, a premium badge, an admin
 * label and a name. From a row the viewer can open a member's profile, accept or reject a request,
 * or open the full member list. The showType string decides which parts of a row are clickable and
 * whether the accept and reject buttons show. A non-zero group id caps the list at three rows and
 * adds a view-all button. Accepting or rejecting calls the server, updates the shared group model,
 * removes the row and posts the updated group as JSON on EventBus.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.fragments.activity.GroupMembersFragment;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is stored by reference and changed in place when a row is removed, so the
     * caller sees it shrink too.
     */
    List<UserSummary> members;
    private int initialCount = 0;
    private int editMode = 0;
    /**
     * The values checked below are "show", "requests" and "view". Any other value makes only the
     * name and the image open a profile.
     */
    String showType = "";
    String updateMode = "";
    /**
     * Non-zero caps the list at three rows and enables the view-all button; zero shows every
     * member.
     */
    private int groupId = 0;
    /**
     * Group model that acceptRejectMember changes in place and that the view-all button
     * serialises; may be null, which both places check.
     */
    private ActivityGroupDetailDataModel group;
    Context context;
    AppPreferences session;
    ProgressDialog progressDialog;
    FragmentManager fragmentManager;


    public GroupMembersAdapter(Context context, List<UserSummary> members, String showType, List<UserSummary> pendingMembers, int groupId, ActivityGroupDetailDataModel group,
                               FragmentManager supportFragmentManager, String updateMode) {
        this.context = context;
        this.members = members;
        this.updateMode = updateMode;
        this.showType = showType;
        session = new AppPreferences(context);
        progressDialog = AppUtils.createProgressDialog(context);
        this.groupId = groupId;
        this.group = group;
        this.fragmentManager = supportFragmentManager;

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0. Example: 5 members with groupId 7 give 3 rows, 5 members
        // with groupId 0 give all 5, and 2 members give 2 either way.
        if (members == null || members.size() == 0) {
            return 0;
        } else {
            if (members.size() > 3) {
                if (groupId != 0) {
                    return 3;
                } else {
                    return members.size();
                }
            } else {
                return members.size();
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MemberViewHolder viewHolder = (MemberViewHolder) holder;

        // Only a premium value of 1 shows the badge; the else resets recycled rows.
        if (members.get(position).getSubscriptionPremium() == 1) {
            viewHolder.badge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.badge.setVisibility(View.GONE);
        }
        // The fallback rules match the friends list, except that a storage key gets a 120 by 120
        // size suffix, e.g. "a.jpg" becomes base + "a.jpg&w=120&h=120". A value containing "http"
        // is used unchanged.
        if (TextUtils.isEmpty(members.get(position).getUser_pic())) {
            Uri uri;
            // default profile image resource
            uri = Uri.parse("res:/2131232479");
            viewHolder.activityImage.setImageURI(uri);
        } else {
            Uri uri;

            if (members.get(position).getUser_pic().contains("http")) {
                uri = Uri.parse(members.get(position).getUser_pic());
            } else {
                uri = Uri.parse("https://s3-us-west-2.amazonaws.com/swift-spar/" + members.get(position).getUser_pic() + "&w=120&h=120");
            }
            viewHolder.activityImage.setImageURI(uri);

        }


        // First and last name are joined with one space before each word is capitalised.
        viewHolder.activityName.setText(AppUtils.capitalizeWords(members.get(position).getFirst_name() + " " + members.get(position).getLast_name()));

        // This choice can be overridden further down: the own row, "show", "requests" and "view"
        // each hide the tick. The create-team text is also hidden again after the request-button
        // block.
        if (editMode == 1) {
            viewHolder.createTeamText.setVisibility(View.VISIBLE);
            viewHolder.trueIcon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.trueIcon.setVisibility(View.VISIBLE);
            viewHolder.createTeamText.setVisibility(View.GONE);
        }
        // Removes a member from the shared list at the position captured when the row was bound,
        // then redraws the whole list.
        viewHolder.trueIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                members.remove(position);
                notifyItemRemoved(position);
                notifyDataSetChanged();

            }
        });


        // In "show" and "requests" mode the whole row opens the profile, and the tick and
        // create-team text are hidden. In other modes only the name opens it.
        if (showType.equals("show") || showType.equals("requests")) {
            viewHolder.trueIcon.setVisibility(View.GONE);
            viewHolder.createTeamText.setVisibility(View.GONE);
            viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The signed-in user's own row opens nothing. Other rows start
                    // OtherUserProfileActivity with a bundle holding the source 'f', the member's
                    // id as friendid and friend status 0.
                    if (session.getUserId() != members.get(position).getUser_id()) {
                        Intent motherIntent = new Intent(context, OtherUserProfileActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putChar("from", 'f');
                        bundle.putInt("friendid", members.get(position).getUser_id());
                        bundle.putInt("friendstatus", 0);
                        motherIntent.putExtra("bundle", bundle);
                        context.startActivity(motherIntent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                    }
                }
            });
        } else {
            viewHolder.activityName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (session.getUserId() != members.get(position).getUser_id()) {
                        Intent motherIntent = new Intent(context, OtherUserProfileActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putChar("from", 'f');
                        bundle.putInt("friendid", members.get(position).getUser_id());
                        bundle.putInt("friendstatus", 0);
                        motherIntent.putExtra("bundle", bundle);
                        context.startActivity(motherIntent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                    }
                }
            });
        }

        // Request mode shows the accept and reject buttons. Other modes hide them and set the name
        // to wrap its height, centre vertically, and take 8-pixel left and right margins.
        if (showType.equals("requests")) {
            viewHolder.requestButtons.setVisibility(View.VISIBLE);
        } else {
            viewHolder.requestButtons.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.activityName.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params.setMargins(8, 0, 8, 0);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            viewHolder.activityName.setLayoutParams(params);


        }
        viewHolder.createTeamText.setVisibility(View.GONE);
        viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position was captured when the row was bound, so it is checked against the
                // current list size first. Status 1 sends an accept for this member.
                if (position < members.size()) {
                    acceptRejectMember(groupId, 1, position, members.get(position).getUser_id());
                } else {
                    return;
                }

            }
        });
        viewHolder.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status 2 sends a rejection for this row's member.
                acceptRejectMember(groupId, 2, position, members.get(position).getUser_id());
            }
        });


        // In every mode, tapping the avatar opens the member's profile, except on the signed-in
        // user's own row.
        viewHolder.activityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (session.getUserId() != members.get(position).getUser_id()) {
                    Intent motherIntent = new Intent(context, OtherUserProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putChar("from", 'f');
                    bundle.putInt("friendid", members.get(position).getUser_id());
                    bundle.putInt("friendstatus", 0);
                    motherIntent.putExtra("bundle", bundle);
                    context.startActivity(motherIntent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                }
            }
        });

        // The admin label shows when the member's own id equals the group admin id stored on that
        // member's record.
        if (members.get(position).getUser_id() == members.get(position).getGroup_admin()) {
            viewHolder.adminText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.adminText.setVisibility(View.GONE);
        }


        // The signed-in user's row gets no tick, whatever the mode.
        if (session.getUserId() == members.get(position).getUser_id()) {
            viewHolder.trueIcon.setVisibility(View.GONE);
        }

        if (showType.equals("view")) {
            viewHolder.trueIcon.setVisibility(View.GONE);
        }
        // With a group id set, view-all appears on the third row or on the last row. Example: with
        // 5 members it appears on index 2 only, with 2 members on index 1, and with 1 member on
        // index 0.
        if (groupId != 0) {
            if (position == 2 || position == members.size() - 1) {
                viewHolder.viewAllButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.viewAllButton.setVisibility(View.GONE);
            }

        } else {
            viewHolder.viewAllButton.setVisibility(View.GONE);
        }


        // Opens GroupMembersFragment in the rlmainlayout container. It passes the group as JSON,
        // the group id, and "from" set to "admin" when the signed-in user is the group admin;
        // otherwise, including when the group is null, it sets "other".
        viewHolder.viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new GroupMembersFragment();
                Bundle bundle = new Bundle();
                bundle.putString("data", new Gson().toJson(group));
                bundle.putInt("groupId", groupId);
                if (group != null && group.getGroupAdmin() == session.getUserId()) {
                    bundle.putString("from","admin");
                } else {
                    bundle.putString("from","other");
                }
                fragment.setArguments(bundle);
                AppUtils.replaceFragment(fragmentManager, fragment, "", R.id.rlmainlayout, true, true, 1).commit();
              }
        });

        // Update mode hides the button options panel; other modes leave it as it is.
        if (updateMode.equals("update")) {
            viewHolder.buttonOptions.setVisibility(View.GONE);
        }

        // Request mode hides view-all last, overriding the group-id rule above.
        if (showType.equals("requests")) {
            viewHolder.viewAllButton.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Every view type uses this one layout.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_profile_adapter_internal, parent, false);
        return new MemberViewHolder(view);
    }


    /**
     * Holds the views of one member row, looked up once per inflated view.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mainLayout, topLayout, requestButtons;
        TextView activityName, createTeamText, adminText;
        ImageView trueIcon;
        ImageView falseIcon;
        Button friendStatusButton, addButton, rejectButton, viewAllButton;
        View gapView;
        SimpleDraweeView activityImage;
        RelativeLayout buttonOptions;
        AppCompatImageView badge;


        public MemberViewHolder(View itemView) {
            super(itemView);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.rlmain);
            createTeamText = (TextView) itemView.findViewById(R.id.tvcreateteam);
            gapView = itemView.findViewById(R.id.viewGap);
            activityImage = (SimpleDraweeView) itemView.findViewById(R.id.activityImage);
            activityName = (TextView) itemView.findViewById(R.id.tvactivityname);
            trueIcon = (ImageView) itemView.findViewById(R.id.ivtrue);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.rlactivitytop);
            falseIcon = (ImageView) itemView.findViewById(R.id.ivfalse);
            friendStatusButton = (Button) itemView.findViewById(R.id.btnfriendstatus);
            adminText = (TextView) itemView.findViewById(R.id.tvadmin);
            requestButtons = (RelativeLayout) itemView.findViewById(R.id.rlrequestbuttons);
            buttonOptions = (RelativeLayout) itemView.findViewById(R.id.rlbuttonoptions);
            addButton = (Button) itemView.findViewById(R.id.btnadd);
            rejectButton = (Button) itemView.findViewById(R.id.btnreject);
            viewAllButton = (Button) itemView.findViewById(R.id.btn_view_all);
            badge = (AppCompatImageView) itemView.findViewById(R.id.iv_badge);
            // The button label is two string resources joined by a space.
            viewAllButton.setText(context.getString(R.string.strview) + " " + context.getString(R.string.strall));
        }
    }


    /**
     * Sends status 1 (accept) or 2 (reject) for userId in groupId. With no network it only shows a
     * toast. Otherwise the progress dialog stays up until the server answers or the call fails.
     * position and userId come from the bound row and are checked again in the callback.
     */
    private void acceptRejectMember(int groupId, int status, int position, int userId) {
        if (AppUtils.isNetworkAvailable(context)) {
            progressDialog.show();

            Call<ApiResponse> call = ApiClient.getAuthenticatedApi().acceptRejectDeleteGroup(userId, groupId, status);
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    try {
                        progressDialog.dismiss();

                        // A non-success HTTP status leaves the list and the group unchanged; the
                        // dialog is already closed.
                        if (!response.isSuccessful()) {
                            return;
                        }
                        // Stops if the group or the list is gone, or if the list changed after the
                        // click so that the position no longer holds the same user.
                        if (group == null || members == null || position >= members.size()
                                || members.get(position).getUser_id() != userId) {
                            return;
                        }

                        UserSummary member = members.get(position);
                        // Only an accept adds the member to the group's member list.
                        if (status == 1) {
                            group.getGroupMembers().add(member);
                        }

                        // The first pending entry with a matching id is removed, and the pending
                        // count drops by one; an accept also raises the member count. Example:
                        // pending 3 and members 10 become pending 2 and members 11 on accept, or
                        // pending 2 and members 10 on reject. If userId is not pending, neither
                        // count changes.
                        if (group.getGroup_pending_members() != null) {
                            for (int i = 0; i < group.getGroup_pending_members().size(); i++) {
                                if (group.getGroup_pending_members().get(i).getUser_id() == userId) {
                                    group.getGroup_pending_members().remove(i);
                                    int count = group.getPending_count() - 1;
                                    group.setPending_count(count);

                                    if (status == 1) {
                                        int memberCount = group.getMember_count() + 1;
                                        group.setMember_count(memberCount);
                                    }

                                    break;
                                }
                            }
                        }else{
                            group.setGroup_pending_members(null);
                        }


                        // members may be the group's pending list itself, already updated above,
                        // so the member is removed by identity, not by position.
                        members.remove(member);
                        // Posts the updated group as JSON on the default EventBus under the tags
                        // "updatelistofgroupsbyvalues" and "updateWholeData", for subscribers
                        // elsewhere.
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new ContentItem("updatelistofgroupsbyvalues", new Gson().toJson(group)));
                        EventBus.getDefault().post(new ContentItem("updatelistofgroupsbyvalues", new Gson().toJson(group)));
                        EventBus.getDefault().post(new ContentItem("updateWholeData", new Gson().toJson(group)));
                    } catch (Exception e) {
                        // Any other exception during the update is only printed;
                        // the dialog has already been dismissed above.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    // On a transport failure the dialog closes and a timeout toast shows; the list
                    // and the group stay as they were.
                    progressDialog.dismiss();
                    Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Without a network no request is sent; only a toast is shown.
            Toast.makeText(context, context.getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }

    }
}
