/*
 * Builds a selection list in which the users currently selected come first and the available users
 * follow, both kept sorted by full name. Tapping an available row calls toggleSelection to move it
 * into the selection; tapping a selected row opens its swipe layout, and the revealed delete area
 * moves it back. After each move the adapter posts a "showdonebutton" or "hidedonebutton"
 * ContentItem carrying the live selected list and the limit, then redraws. Both lists are the
 * caller's own objects and are changed in place.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

// Shows the selected users first, then the available ones; tapping a row moves a user between the lists
public class FriendSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Mutated in place by toggleSelection, so the caller's list changes along with the screen.
     */
    private List<UserSummary> availableUsers;
    private List<UserSummary> selectedUsers;
    /**
     * Not enforced here; it is only forwarded with each done-button event.
     */
    private int limit = 0;
    /**
     * Selection size at construction; with an empty or null starting selection it stays 0, which
     * is what allows the Done button to be hidden.
     */
    private int initialCount = 0;

    public FriendSelectionAdapter(Context context, List<UserSummary> availableUsers, boolean b, List<UserSummary> selectedUsers, int limit) {
        this.availableUsers = availableUsers;
        // A null selection (Done hidden) starts an empty one, so a tap can select again.
        this.selectedUsers = selectedUsers != null ? selectedUsers : new ArrayList<>();
        this.limit = limit;
        if (selectedUsers != null && selectedUsers.size() != 0) {
            initialCount = selectedUsers.size();
        }
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout deleteLayout;
        SwipeHorizontalMenuLayout swipeMenu;
        View gapView;
        SimpleDraweeView avatar;
        TextView nameText;
        ImageView checkedIcon, uncheckedIcon;
        SwipeLayout swipeLayout;
        RelativeLayout rowLayout;

        public FriendViewHolder(View view) {
            super(view);

            deleteLayout = (RelativeLayout) view.findViewById(R.id.rldelete);
            swipeMenu = (SwipeHorizontalMenuLayout) view.findViewById(R.id.sml);
            gapView = view.findViewById(R.id.viewGap);
            avatar = (SimpleDraweeView) view.findViewById(R.id.activityImage);
            nameText = (TextView) view.findViewById(R.id.tvactivityname);
            checkedIcon = (ImageView) view.findViewById(R.id.ivtrue);
            rowLayout = (RelativeLayout) view.findViewById(R.id.rlactivitytop);
            uncheckedIcon = (ImageView) view.findViewById(R.id.ivfalse);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);

        }

    }

    /**
     * The index refers to selectedUsers when selected is 1 and to availableUsers otherwise, so the
     * caller must convert the adapter position first; the user's flag is flipped and the user
     * moved before both lists are re-sorted.
     */
    private void toggleSelection(int user_id, int position, int selected) {
        try {
            UserSummary u;
            if (selected == 1) {
                // remove from selected list, add to available list and sort by name
                u = selectedUsers.get(position);
                u.setSelected(0);
                availableUsers.add(u);
                selectedUsers.remove(position);
                if (availableUsers.size() > 0)
                    Collections.sort(availableUsers, new Comparator<UserSummary>() {
                        @Override
                        public int compare(UserSummary userSummary, UserSummary t1) {
                            // Sorting uses String.compareTo on "first last", which is
                            // case-sensitive and compares character codes: "Anna Lee" comes before
                            // "anna Bell", and "Bob Z" comes before "Bobby A" because a space
                            // sorts before a letter.
                            return (userSummary.getFirst_name() + " " + userSummary.getLast_name())
                                    .compareTo(t1.getFirst_name() + " " + t1.getLast_name());
                        }
                    });
                if (selectedUsers.size() > 0) {
                    Collections.sort(selectedUsers, new Comparator<UserSummary>() {
                        @Override
                        public int compare(UserSummary userSummary, UserSummary t1) {
                            return (userSummary.getFirst_name() + " " + userSummary.getLast_name())
                                    .compareTo(t1.getFirst_name() + " " + t1.getLast_name());
                        }
                    });
                }
            } else {
                // remove from availableUsers list and add to selected list

                u = availableUsers.get(position);
                u.setSelected(1);
                selectedUsers.add(u);
                availableUsers.remove(position);
                if (availableUsers.size() > 0)
                    Collections.sort(availableUsers, new Comparator<UserSummary>() {
                        @Override
                        public int compare(UserSummary userSummary, UserSummary t1) {
                            return (userSummary.getFirst_name() + " " + userSummary.getLast_name())
                                    .compareTo(t1.getFirst_name() + " " + t1.getLast_name());
                        }
                    });
                if (selectedUsers.size() > 0) {
                    Collections.sort(selectedUsers, new Comparator<UserSummary>() {
                        @Override
                        public int compare(UserSummary userSummary, UserSummary t1) {
                            return (userSummary.getFirst_name() + " " + userSummary.getLast_name())
                                    .compareTo(t1.getFirst_name() + " " + t1.getLast_name());
                        }
                    });
                }
            }
            // This holds only when the selection is empty and it also started empty; if the screen
            // opened with 2 selected users and both are removed, size is 0 but initialCount is 2,
            // so "showdonebutton" is posted and the cleared selection can still be confirmed.
            if (selectedUsers.size() == 0 && selectedUsers.size() == initialCount) {
                EventBus.getDefault().post(new ContentItem("hidedonebutton", selectedUsers, limit));
            } else {
                EventBus.getDefault().post(new ContentItem("showdonebutton", selectedUsers, limit));
            }
            notifyDataSetChanged();

        } catch (Exception e) {
            Log.e("FriendSelectionAdapter", "toggleSelection failed", e);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {

        // Together these branches return the sum of both sizes, with a null list counting as 0;
        // for example 3 selected and 0 available gives 3.
        if ((selectedUsers == null || selectedUsers.size() == 0) || (availableUsers == null || availableUsers.size() == 0)) {
            if (selectedUsers != null && selectedUsers.size() != 0)
                return selectedUsers.size();
            else if (availableUsers != null && availableUsers.size() != 0)
                return availableUsers.size();
            else return 0;
        }
        return availableUsers.size() + selectedUsers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FriendViewHolder friendViewHolder = (FriendViewHolder) holder;


        final UserSummary userModel;
        // selected users come first, followed by the available users
        if (selectedUsers != null && position < selectedUsers.size()) {
            // selected friends
            userModel = selectedUsers.get(position);
            // Only selected rows can be swiped right, which reveals the delete area.
            friendViewHolder.swipeLayout.setRightSwipeEnabled(true);
            // The gap shows only under the last selected row, separating the selected section from
            // the available one.
            if (position == selectedUsers.size() - 1) {
                friendViewHolder.gapView.setVisibility(View.VISIBLE);
            } else {
                friendViewHolder.gapView.setVisibility(View.GONE);
            }
        } else {
            friendViewHolder.swipeLayout.setRightSwipeEnabled(false);
            friendViewHolder.rowLayout.setVisibility(View.VISIBLE);
            friendViewHolder.gapView.setVisibility(View.GONE);
            if (selectedUsers == null) {
                userModel = availableUsers.get(position);
            } else {
                userModel = availableUsers.get(position - selectedUsers.size());
            }
        }

        friendViewHolder.nameText.setText(userModel.getFirst_name() + " " + userModel.getLast_name());
        if (TextUtils.isEmpty(userModel.getUser_pic())) {
            Uri imageUri = Uri.parse("res:/" + R.drawable.ic_user_default);
            friendViewHolder.avatar.setImageURI(imageUri);
        } else {
            Uri imageUri;
            if (userModel.getUser_pic().contains("http")) {
                imageUri = Uri.parse(userModel.getUser_pic());
            } else {
                imageUri = Uri.parse("https://cdn.example/images/" + userModel.getUser_pic() + "&w=120&h=120");
            }
            friendViewHolder.avatar.setImageURI(imageUri);
        }
        // The check icons follow the user's own selected flag rather than the section, and both
        // icons are set in each branch so recycled rows don't keep a stale one.
        if (userModel.getSelected() == 1) {
            friendViewHolder.checkedIcon.setVisibility(View.VISIBLE);
            friendViewHolder.uncheckedIcon.setVisibility(View.GONE);
        } else {
            friendViewHolder.uncheckedIcon.setVisibility(View.VISIBLE);
            friendViewHolder.checkedIcon.setVisibility(View.GONE);
        }
        // The listeners capture the user bound here, so a tap acts on this user even if the lists
        // have been re-sorted since.
        final UserSummary finalUserModel = userModel;
        friendViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A selected row only opens its swipe layout on tap; moving it back goes through
                // the delete area instead.
                if (finalUserModel.getSelected() == 1) {
                    // open swipe layout
                    friendViewHolder.swipeLayout.open();
                } else {
                    // For an available row, position minus the selected count is its index within
                    // availableUsers, which is what toggleSelection expects for a flag of 0.
                    toggleSelection(finalUserModel.getUser_id(), position - selectedUsers.size(), finalUserModel.getSelected());
                    notifyItemRemoved(position);
                }
            }
        });
        friendViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete area belongs to selected rows, where the adapter position equals the
                // index in selectedUsers and the flag is 1, so this moves the user back to the
                // available list.
                toggleSelection(finalUserModel.getUser_id(), position, finalUserModel.getSelected());
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_profile_activity_new_ui, parent, false);
        return new FriendViewHolder(view);

    }

}
