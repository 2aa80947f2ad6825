/*
 * Lists the user's conversations, deciding for each row whether it is a one-to-one chat or a group
 * chat from a non-zero group id. The same test chooses the name, the picture and the screen that a
 * tap opens, so what is drawn and where a tap leads always agree. The display language is read
 * once from AppPreferences and used for the day label.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.UserChatActivity;
import com.elbedex.wizapp.activities.UserGroupChatActivity;
import com.elbedex.wizapp.models.FriendChatItem;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.codec.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * The user's conversations: one-to-one chats and chat groups, with the last message, its day and the
 * unread count. A row opens the chat with the extras UserChatActivity or UserGroupChatActivity read.
 */
public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder> {

    /**
     * Also starts the chat screens and, cast to Activity, runs the transition.
     */
    private final Context context;
    private List<FriendChatItem> conversations;
    /**
     * Read only in the constructor, so a language change shows only in a new adapter.
     */
    private final String language;

    public ConversationAdapter(Context context, List<FriendChatItem> conversations) {
        this.context = context;
        this.conversations = conversations;
        language = new AppPreferences(context).getSelectedLanguage();
    }

    public void setConversations(List<FriendChatItem> conversations) {
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return conversations == null ? 0 : conversations.size();
    }

    private static boolean isGroup(FriendChatItem item) {
        // A group id of 0 means a one-to-one chat; any other value, negative ones included, counts
        // as a group.
        return item.getGroup_id() != 0;
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder holder, int position) {
        final FriendChatItem item = conversations.get(position);
        // For a one-to-one chat the name is first and last name joined by a space; the trim drops
        // that space when one part is empty, e.g. "Ana " becomes "Ana".
        String name = isGroup(item) ? item.getGroup_name() : (item.getFirst_name() + " " + item.getLast_name());
        holder.nameView.setText(AppUtils.decodeText(name == null ? "" : name.trim()));
        holder.messageView.setText(AppUtils.decodeText(item.getMessage()));
        // A null or empty time shows blank without calling the day formatter.
        holder.timeView.setText(TextUtils.isEmpty(item.getMsg_time()) ? "" : DateUtils.formatRelativeDay(context, item.getMsg_time(), language));
        // The badge shows only when the unread count is above 0, but its text is set either way.
        holder.countView.setVisibility(item.getUnread() > 0 ? View.VISIBLE : View.GONE);
        holder.countView.setText(AppUtils.formatCount(context, item.getUnread()));

        String picture = isGroup(item) ? item.getGroup_pic() : item.getUser_pic();
        // With no picture, the launcher icon is set directly; otherwise Glide loads the built URI
        // and shows the same icon until it arrives.
        if (TextUtils.isEmpty(picture)) {
            holder.avatarView.setImageResource(R.mipmap.ic_launcher_round);
        } else {
            Glide.with(context).load(AppUtils.buildImageUri(picture)).placeholder(R.mipmap.ic_launcher_round).into(holder.avatarView);
        }

        // A new listener on each bind captures this row's item.
        holder.itemView.setOnClickListener(view -> openChat(item));
    }

    /**
     * Both kinds get name, image, friend_id, device token and device type. A group also gets gpid,
     * exit, mute and from "chat", and its friend_id comes from getFriends_id, not getFriend_id.
     */
    private void openChat(FriendChatItem item) {
        Intent intent;
        if (isGroup(item)) {
            intent = new Intent(context, UserGroupChatActivity.class);
            intent.putExtra("name", item.getGroup_name());
            intent.putExtra("from", "chat");
            intent.putExtra("exit", item.getGroupexit());
            intent.putExtra("friend_id", item.getFriends_id());
            intent.putExtra("gpid", item.getGroup_id());
            intent.putExtra("image", item.getGroup_pic());
            intent.putExtra("mute", item.getMuteNotification());
        } else {
            intent = new Intent(context, UserChatActivity.class);
            intent.putExtra("name", item.getFirst_name() + " " + item.getLast_name());
            intent.putExtra("image", item.getUser_pic());
            intent.putExtra("friend_id", item.getFriend_id());
            // Only a server value of 1 becomes true; 0 or any other value gives false.
            intent.putExtra("blocked_by_you", item.getBlockByYou() == 1);
            intent.putExtra("blocked_you", item.getBlockedYou() == 1);
        }
        // Added after the branch because both chat screens read them.
        intent.putExtra("devicetoken", item.getDevice_token());
        intent.putExtra("devicetype", item.getDevice_type());
        // The context must be an Activity, since it is cast to one for the slide transition right
        // after.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the adapter's context rather than the parent's.
        return new ConversationViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_chat, parent, false));
    }

    /**
     * Static with final fields; it holds only the five views found once.
     */
    static class ConversationViewHolder extends RecyclerView.ViewHolder {
        final CircleImageView avatarView;
        final TextView nameView, messageView, timeView, countView;

        ConversationViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.sdvchatimage);
            nameView = view.findViewById(R.id.tvchatname);
            messageView = view.findViewById(R.id.tvchatmsg);
            timeView = view.findViewById(R.id.tvchattime);
            countView = view.findViewById(R.id.tvMsgCount);
        }
    }
}
