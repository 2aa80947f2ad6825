/*
 * Base type for conversation list entries; each accessor checks whether this is a FriendChatItem
 * or a CallSession and reads the matching subclass getter. It yields id, time, friend and counters
 * for both kinds, so one list can mix chats and calls. Call sessions report zero unread and
 * blocked counts and user status "1". The current user's id must be given through setUserId before
 * getFriendId can pick out the other call participant. The online flag and conversation_id live
 * here and are not tied to either subclass.
 */
package com.elbedex.wizapp.models.chat;

import com.elbedex.wizapp.models.FriendChatItem;
import com.elbedex.wizapp.models.calling.CallParticipant;
import com.elbedex.wizapp.models.calling.CallSession;
import com.elbedex.wizapp.utils.codec.DateUtils;
import com.google.android.gms.common.util.Strings;

import java.util.Date;

public class ConversationItem {

    /**
     * The current user's id, used only to skip that user among call participants.
     */
    private Integer userId;
    private int conversation_id;

    /**
     * For a call, returns the first participant whose id differs from userId; when userId is
     * unset, equals(null) is false, so the first participant is returned. Returns null if every
     * participant is the user, the participant list is empty, or this is neither subtype.
     */
    public Integer getFriendId() {
        if (this instanceof FriendChatItem) {
            return ((FriendChatItem) this).getFriend_id();
        } else if (this instanceof CallSession) {
            // The friend is the first participant that is not the current user.
            for (CallParticipant i : ((CallSession) this).getParticipants()) {
                if (i.getUserId().equals(userId))
                    continue;
                return i.getUserId();
            }
        }
        return null;
    }

    /**
     * A blank time string gives null, as in ChatItem.
     */
    public Date getChatTime() {
        String date = getChatTimeString();

        if (!Strings.isEmptyOrWhitespace(date)) {
            return DateUtils.parseDate(date);
        }
        return null;

    }

    /**
     * Uses the same chat_/call_ prefixing as ChatItem, so ids of chats and calls never collide.
     */
    public String getId() {
        if (this instanceof FriendChatItem) {
            return "chat_" + ((FriendChatItem) this).getMsg_id();
        } else if (this instanceof CallSession) {
            return "call_" + ((CallSession) this).getCallId();
        }
        return null;
    }

    public String getChatTimeString() {

        if (this instanceof FriendChatItem) {
            return ((FriendChatItem) this).getMsg_time();
        } else if (this instanceof CallSession) {
            return ((CallSession) this).getCallTime();
        }
        return null;

    }

    public int getUnread() {
        if (this instanceof FriendChatItem) {
            return ((FriendChatItem) this).getUnread();
        } else if (this instanceof CallSession) {
            return 0;
        }
        return 0;
    }

    public int getMuteNotification() {
        if (this instanceof FriendChatItem) {
            return getMuteNotification();
        } else if (this instanceof CallSession) {
            return 0;
        }
        return 0;
    }

    public int getBlockedYou() {
        if (this instanceof FriendChatItem) {
            return ((FriendChatItem) this).getBlockedYou();
        } else if (this instanceof CallSession) {
            return 0;
        }
        return 0;
    }

    public void setBlockedYou(int bId) {
        if (this instanceof FriendChatItem) {
            setBlockedYou(bId);
        } else if (this instanceof CallSession) {
        }
    }

    public int getConversation_id() {
        return conversation_id;
    }

    public void setConversation_id(int conversation_id) {
        this.conversation_id = conversation_id;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUnread(int c) {
        if (this instanceof FriendChatItem) {
            setUnread(c);
        } else if (this instanceof CallSession) {
        }
    }

    public void setMuteNotification(int c) {
        if (this instanceof FriendChatItem) {
            setMuteNotification(c);
        } else if (this instanceof CallSession) {
        }
    }

    public String getUserStatus() {
        if (this instanceof FriendChatItem) {
            return ((FriendChatItem) this).getUser_status();
        } else if (this instanceof CallSession) {
        }
        return "1";
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    private boolean online;

    /**
     * Forwards only to FriendChatItem; on a call session it does nothing, and it never touches the
     * local online flag.
     */
    public void setStatus(int online) {
        if (this instanceof FriendChatItem) {
            ((FriendChatItem) this).setStatus(online);
        } else if (this instanceof CallSession) {
        }
    }
}
