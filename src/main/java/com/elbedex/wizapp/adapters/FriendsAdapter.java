/*
 * Shows a list of user accounts as rows with an avatar, a premium badge and a capitalised full
 * name. Tapping a row opens that user's profile unless it is the signed-in user. The constructor
 * reads the signed-in user's id once, and each click compares the tapped row's id against it.
 * onCreateViewHolder picks a layout from the view type, while onBindViewHolder fills every holder
 * as a friend row.
 */
package com.elbedex.wizapp.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.matching.likes.navigation.ProfileNavigator;
import com.elbedex.wizapp.models.UserAccount;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ProgressDialog progressDialog;
    private List<UserAccount> users;
    private Character fromType;
    /**
     * Overwritten on every bind with the row being bound, so after scrolling it holds whichever
     * row was bound last, not the row a later click belongs to.
     */
    UserAccount currentUser = new UserAccount();
    /**
     * Signed-in user's id, read once from AppPreferences in the constructor; a later change to the
     * stored id is not seen by this adapter.
     */
    private int currentUserId = 0;

    public FriendsAdapter(Context context, List<UserAccount> users, Character fromType) {
        this.context = context;
        this.users = users;
        progressDialog = AppUtils.createProgressDialog(context);
        this.fromType = fromType;
        AppPreferences session = new AppPreferences(context);
        currentUserId = session.getUserId();

    }

    @Override
    public int getItemCount() {
        return users.size();
}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {

        final FriendViewHolder viewHolder = (FriendViewHolder) holder;
        currentUser = users.get(p);
        // Holders are recycled, so these buttons are hidden on each bind; without this a reused
        // row could still show buttons set for an earlier user.
        viewHolder.friendButton.setVisibility(View.GONE);
        viewHolder.acceptButton.setVisibility(View.GONE);
        viewHolder.removeButton.setVisibility(View.GONE);
        viewHolder.chatButton.setVisibility(View.GONE);
        // Only a premium value of exactly 1 shows the badge. The else branch matters too, because
        // a recycled row may still show the badge from a premium user.
        if(users.get(p).getSubscriptionPremium() ==1){
            viewHolder.badge.setVisibility(View.VISIBLE);
        }else {
            viewHolder.badge.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the bundled default
        // image. A value containing "http" is used as a full URL, and any other value is a key
        // appended to the fixed storage base URL, e.g. "a.jpg" becomes base + "a.jpg".
        if (TextUtils.isEmpty(currentUser.getUser_pic())) {
            Uri uri;
            // default profile image resource
            uri = Uri.parse("res:/2131231993");
            viewHolder.image.setImageURI(uri);
        } else {
            Uri uri;

            if (currentUser.getUser_pic().contains("http")) {
                uri = Uri.parse(currentUser.getUser_pic());
            } else {
                uri = Uri.parse("https://s3-us-west-2.amazonaws.com/swift-spar/" + currentUser.getUser_pic());
            }

            viewHolder.image.setImageURI(uri);
        }


        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is looked up by its layout position when the click happens, not through
                // currentUser, which by then holds whichever row was bound last. Tapping your own
                // row does nothing; any other row passes its id, friend value and the source 'f'
                // to ProfileNavigator.
                if (currentUserId != users.get(viewHolder.getLayoutPosition()).getUser_id()) {
                    UserAccount other = users.get(viewHolder.getLayoutPosition());
                    ProfileNavigator.openProfileByIds(context, other.getUser_id(), other.getFriend(), 'f');
                }

            }
        });

        // First and last name are joined by joinNonEmpty, then trimmed and each word capitalised
        // before display.
        String fullname = com.elbedex.wizapp.utils.codec.AppUtils.joinNonEmpty(currentUser.getFirst_name(), currentUser.getLast_name());
        viewHolder.name.setText(AppUtils.capitalizeWords(fullname.trim()));


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // View type 1 inflates the notification header layout; every other value inflates a friend
        // row.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_noti_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_profile_friends, parent, false);
            return new FriendViewHolder(view);
        }


    }


    /**
     * Holds the views of one friend row, looked up once when the row is inflated so that binds
     * don't search the view tree again.
     */
    public class FriendViewHolder extends RecyclerView.ViewHolder {
        ImageButton friendButton;
        Button acceptButton, removeButton;
        TextView name, rating;
        SimpleDraweeView image;
        private ImageButton chatButton;
        RelativeLayout mainLayout;
        AppCompatImageView badge;


        public FriendViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.friendimage);
            name = (TextView) itemView.findViewById(R.id.tvfriendname);
            rating = (TextView) itemView.findViewById(R.id.tvrating);
            friendButton = (ImageButton) itemView.findViewById(R.id.btnfriend);
            acceptButton = (Button) itemView.findViewById(R.id.btnaccept);
            removeButton = (Button) itemView.findViewById(R.id.btnremove);
            chatButton = (ImageButton) itemView.findViewById(R.id.ib_chat);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.rlmain);
            badge = (AppCompatImageView) itemView.findViewById(R.id.iv_badge);
        }


    }

    /**
     * Holds the one text view of the header layout.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            headerText = (TextView) itemView.findViewById(R.id.tvnotiheader);
        }
    }
}
