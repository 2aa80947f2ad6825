/*
 * Base type for the entries a chat history holds; it answers id and time for either subtype,
 * ChatMessage or CallHistory, by instanceof checks on itself.
 */
package com.elbedex.wizapp.models.chat;

import com.elbedex.wizapp.models.ChatMessage;
import com.elbedex.wizapp.models.calling.CallHistory;
import com.elbedex.wizapp.utils.codec.DateUtils;
import com.google.android.gms.common.util.Strings;

import java.util.Date;

public class ChatItem {
    /**
     * Returns null for a blank time string; otherwise DateUtils does the parsing.
     */
    public Date getChatTime() {
        String date = getChatTimeString();

        if (!Strings.isEmptyOrWhitespace(date)) {
            return DateUtils.parseDate(date);
        }
        return null;

    }
    /**
     * Returns null for any subclass other than the two checked.
     */
    public String getId() {
        if (this instanceof ChatMessage) {
            return "chat_" + ((ChatMessage) this).getChatMessageId();
        } else if (this instanceof CallHistory) {
            return "call_" + ((CallHistory) this).getCallId();
        }
        return null;
    }

    public String getChatTimeString() {

        if (this instanceof ChatMessage) {
            return ((ChatMessage) this).getMsgTime();
        } else if (this instanceof CallHistory) {
            return ((CallHistory) this).getCallTime();
        }
        return null;

    }
}
