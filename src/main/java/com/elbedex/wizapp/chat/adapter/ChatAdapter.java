/*
 * Feeds a RecyclerView with a mixed chat list of text messages and call records. getItemViewType
 * sorts each item into one of three row kinds: call records, messages from others, and the
 * viewer's own messages. onCreateViewHolder then inflates the matching holder. onBindViewHolder
 * decides whether a day header belongs above the row, then fills in text, time and selection
 * shading, plus a delivery icon for own messages; call rows are handed to
 * CallHistoryViewHolder.bind. The list, the selection and the header tint colour are shared state
 * replaced by the setters, and each replacement triggers a full or partial refresh.
 */
package com.elbedex.wizapp.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.binding.CallHistoryBinding;
import com.elbedex.wizapp.models.ChatMessage;
import com.elbedex.wizapp.models.calling.CallHistory;
import com.elbedex.wizapp.models.chat.ChatItem;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = CallHistoryViewHolder.class.getSimpleName();

    public interface OnMessageClickListener {
        void onClick(View v, ChatItem chatItem);
    }

    private List<ChatItem> items;
    private List<ChatItem> selectedItems;
    private Context context;
    private int currentUserId, userId;
    private OnMessageClickListener clickListener;
    /**
     * highlightColor holds a "#" hex string that tints the day header badges; language picks the
     * locale used for parsing and formatting times.
     */
    String language = "en", highlightColor;
    AppPreferences preferences;

    public ChatAdapter(List<ChatItem> items, Context context, Integer currentUserId, Integer userId, OnMessageClickListener listener) {
        this.items = items;
        this.context = context;
        this.currentUserId = currentUserId;
        this.userId = userId;
        this.clickListener = listener;
        this.preferences = new AppPreferences(context);

        // Drops the alpha byte and prints the rest as hex, e.g. 0xFF3A7BD5 becomes "#3a7bd5",
        // which Color.parseColor later reads when tinting badges.
        this.highlightColor =
            "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.near_request_send) & 0xffffff);

        this.language = preferences.getSelectedLanguage();
    }

    /**
     * Turns a server timestamp shaped like yyyy-MM-ddTHH:mm:ss.000Z, read as GMT, into a lowercase
     * 12-hour clock in the device's default zone. For example, 14:05:00 GMT on a GMT device gives
     * "02:05 pm".
     */
    private String formatTime(String timeString) {

        // Stripping the T and the fixed .000Z suffix leaves the shape the parser pattern expects;
        // a timestamp with any other fraction will not parse.
        timeString = timeString.replace("T", " ");
        timeString = timeString.replace(".000Z", "");

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", new Locale(language));
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = null;
        try {
            date = df.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat dc = new SimpleDateFormat("hh:mm a", new Locale(language));
        String formattedDate = dc.format(date);

        // parts[1] holds the minutes together with the AM/PM marker, so rejoining keeps both.
        String[] parts = formattedDate.split(":");

        if (parts[0].equalsIgnoreCase("00") || parts[0].equalsIgnoreCase("0")) {
            parts[0] = "12";
        }

        formattedDate = parts[0] + ":" + parts[1];

        // The explicit replacements and the final toLowerCase together lower the marker, including
        // markers the chosen locale produces in other forms.
        formattedDate = formattedDate.replace("AM", "am");
        formattedDate = formattedDate.replace("PM", "pm");

        return formattedDate.toLowerCase();
    }

    /**
     * Labels a message's day for the header: the today string, the yesterday string, or a dd MMM
     * yyyy date in the default locale. Returns null when the timestamp does not parse.
     */
    public String formatDate(String time) {
        time = time.replace("T", " ");
        time = time.replace(".000Z", "");

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", new Locale(language));
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date today_date = null;
        try {
            today_date = df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Formatting and reparsing the current instant yields a Date whose year, month and day are
        // compared field by field against the message date.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat item_date = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", new Locale(language));
        String time1 = item_date.format(c.getTime());
        Date currentDate = null;
        try {
            currentDate = item_date.parse(time1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Stepping the calendar back one day gives the yesterday reference, and Calendar carries
        // the change across a month or year boundary.
        c.add(Calendar.DATE, -1);
        time1 = item_date.format(c.getTime());
        Date yesterdayDate = null;
        try {
            yesterdayDate = item_date.parse(time1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        time = null;
        if (today_date != null) {
            if (today_date.getYear() == currentDate.getYear() && today_date.getMonth() == currentDate.getMonth()
                    && today_date.getDate() == currentDate.getDate()) {
                time = context.getString(R.string.today);
            } else if (today_date.getYear() == yesterdayDate.getYear() && today_date.getMonth() == yesterdayDate.getMonth()
                    && today_date.getDate() == yesterdayDate.getDate()) {
                time = context.getString(R.string.yesterday);
            } else {
                SimpleDateFormat tymOldDate = new SimpleDateFormat("dd MMM yyyy");
                time = tymOldDate.format(today_date);
            }
        }
        return time;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setItems(List<ChatItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Selected rows are found with contains, so ChatItem equality decides which rows get shaded.
     * The badge tint switches to the app's major colour for rows bound after this call.
     */
    public void setItemsWithSelection(List<ChatItem> items, List<ChatItem> selectedItems) {
        this.items = items;
        this.selectedItems = selectedItems;
        notifyDataSetChanged();
        this.highlightColor = preferences.getAppColors().getMajorColor();
    }

    /**
     * position must lie within the current list; only that row is rebound.
     */
    public void updateItem(int position, ChatItem chatItem) {
        items.set(position, chatItem);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * A row that is not a ChatMessage fails the cast and becomes type 0, the call-history row.
     * Messages sent by currentUserId are type 2 and all other messages type 1.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            ChatMessage item = (ChatMessage) items.get(position);

            return item.getMessageUserId() == currentUserId ? 2 : 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Replaces the whole list, with null becoming empty, but reports only the last index as
     * inserted, so it suits callers that add one item at the end.
     */
    public void appendItems(List<ChatItem> items) {
        this.items = items != null ? items : new ArrayList<>();

        notifyItemInserted(this.items.size() - 1);
    }

    /**
     * View types map to layouts as assigned by getItemViewType; the call row uses the generated
     * binding and the message rows use plain inflation.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view;

        switch (viewType) {
            case 0: {
                CallHistoryBinding binding = CallHistoryBinding.inflate(inflater, parent, false);

                return new CallHistoryViewHolder(binding);
            }
            case 1: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat_left, parent, false);
                return new LeftChatViewHolder(view);
            }
            case 2: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat_right, parent, false);
                return new RightChatViewHolder(view);
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChatItem item = items.get(position);

        boolean showDate = false;

        // The first row always gets a header. A later row gets one only when both it and the
        // previous row have a time and their calendar days differ, so a missing time on either
        // side hides the header.
        if (position != 0) {
            ChatItem previousItem = items.get(position - 1);

            if (item.getChatTime() != null &&
                previousItem.getChatTime() != null &&
                !org.apache.commons.lang3.time.DateUtils.isSameDay(item.getChatTime(), previousItem.getChatTime())
            ) {
               showDate = true;
            }
        } else {
           showDate = true;
        }

        if (viewHolder.getItemViewType() == 2) {
            RightChatViewHolder holderRight = (RightChatViewHolder) viewHolder;

            ChatMessage chatMessage = (ChatMessage) items.get(position);

            if (showDate) {
                // The badge drawable is recoloured with the highlight colour, which SRC_ATOP
                // paints only over the badge's own shape.
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.bg_chat_date);

                drawable.setColorFilter(
                    new PorterDuffColorFilter(Color.parseColor(highlightColor), PorterDuff.Mode.SRC_ATOP)
                );

                holderRight.dateText.setBackground(drawable);
                holderRight.dateText.setText(formatDate(chatMessage.getMsgTime()));
                holderRight.dateText.setVisibility(View.VISIBLE);
            } else {
                holderRight.dateText.setVisibility(View.GONE);
            }

            // An empty message clears the text view.
            if (!chatMessage.getMessage().equals("")) {
                try {
                    holderRight.messageText.setText(AppUtils.decodeText(chatMessage.getMessage()));
                } catch (Exception e) {
                    // the message text is left as it was
                }
            } else {
                holderRight.messageText.setText("");
            }

            // Shading applies only while a selection exists; otherwise the row is reset to
            // transparent, which also clears shading left on a recycled holder.
            if (selectedItems != null && selectedItems.size() != 0) {
                if (selectedItems.contains(chatMessage)) {
                    holderRight.container.setBackgroundColor(context.getResources().getColor(R.color.colorPrimarylight));
                } else {
                    holderRight.container.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }
            } else {
                holderRight.container.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }

            // Read status wins over delivery: a read value of "1" shows the read icon whatever the
            // delivered field says. Otherwise delivered "1" shows delivered, "2" shows sent, and
            // anything else shows the warning icon.
            if (chatMessage.getReadUnread().equals("1")) {
                holderRight.statusIcon.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.ic_message_read)
                );
            } else if (chatMessage.getMsgDelivered().equals("1")) {
                holderRight.statusIcon.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.ic_message_delivered)
                );
            } else if (chatMessage.getMsgDelivered().equals("2")) {
                holderRight.statusIcon.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.ic_message_sent)
                );
            } else {
                holderRight.statusIcon.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.ic_octagon_exclamation)
                );
            }

            holderRight.timeText.setText(formatTime(chatMessage.getMsgTime()));
        } else if (viewHolder.getItemViewType() == 1) {
            LeftChatViewHolder holderLeft = (LeftChatViewHolder) viewHolder;

            ChatMessage chatMessage = (ChatMessage) items.get(position);

            holderLeft.timeText.setText(formatTime(chatMessage.getMsgTime()));

            if (showDate) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.bg_chat_date);

                drawable.setColorFilter(
                    new PorterDuffColorFilter(Color.parseColor(highlightColor), PorterDuff.Mode.SRC_ATOP)
                );

                holderLeft.dateText.setBackground(drawable);
                holderLeft.dateText.setText(formatDate(chatMessage.getMsgTime()));
                holderLeft.dateText.setVisibility(View.VISIBLE);
            } else {
                holderLeft.dateText.setVisibility(View.GONE);
            }

            // Unlike own messages, there is no empty check here; the decoded text is set directly.
            try {
                holderLeft.messageText.setText(AppUtils.decodeText(chatMessage.getMessage()));
            } catch (Exception e) {
                // the message text is left as it was
            }

            // For incoming messages the shading goes on the bubble rather than on the whole row
            // container.
            if (selectedItems != null && selectedItems.size() != 0) {
                if (selectedItems.contains(chatMessage)) {
                    holderLeft.bubble.setBackgroundColor(context.getResources().getColor(R.color.colorPrimarylight));
                } else {
                    holderLeft.bubble.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }
            } else {
                holderLeft.bubble.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
        } else {
            // Non-message rows are treated as CallHistory. The holder receives userId, not
            // currentUserId, to find the viewer among the participants, and the callback adds the
            // record to the tapped view.
            CallHistory callHistory = (CallHistory) items.get(position);

            CallHistoryViewHolder callHistoryViewHolder = (CallHistoryViewHolder) viewHolder;

            callHistoryViewHolder.bind(
               callHistory,
               showDate,
               userId,
               (View button) -> {
                  clickListener.onClick(button, callHistory);
               }
            );
        }
    }
}
