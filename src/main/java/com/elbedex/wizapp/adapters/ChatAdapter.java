/*
 * Binds chat messages to a RecyclerView with two row kinds: a message whose sender id equals
 * currentUserId becomes a right-hand row with a delivery status icon, and any other message
 * becomes a left-hand row with avatar and sender name. Each row shows a time of day from
 * formatTime. It also shows a date chip, tinted with themeColor and labelled by formatDateLabel,
 * when it is the first row or its date prefix differs from the previous row's. The status icon
 * compares each message's comma-separated read and delivered id lists with the participant ids
 * given to the constructor. setMessagesAndSelection supplies the rows to highlight.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.ChatMessage3;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference as passed in; getItemCount tolerates null, but binding indexes straight
     * into this list.
     */
    private List<ChatMessage3> messages;
    /**
     * Null or empty means no row is highlighted.
     */
    private List<ChatMessage3> selectedMessages;
    private Context context;
    /**
     * Compared with each message's user id in getItemViewType to pick the right-hand or left-hand
     * layout.
     */
    private int currentUserId;
    private AppPreferences session;
    /**
     * A "#rrggbb" string passed to Color.parseColor to tint every date chip; the constructor sets
     * it, and setMessagesAndSelection replaces it.
     */
    String themeColor = "";
    String userIdsCsv = "";
    /**
     * De-duplicated participant ids; a status tick is upgraded only when every id here appears in
     * the message's list.
     */
    Collection<String> userIds = new ArrayList<>();

    public ChatAdapter(List<ChatMessage3> messages, Context context, int currentUserId, String csvUserIds) {
        this.messages = messages;
        this.context = context;
        this.currentUserId = currentUserId;
        session = new AppPreferences(context);
        // getColor returns an ARGB int and the mask drops the alpha byte, so 0xFFE53935 becomes
        // 0xE53935 and then the string "#e53935".
        this.themeColor = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.near_request_send) & 0x00ffffff);

        //Take user ids in comma seperated value and make an array list of it
        this.userIdsCsv = csvUserIds;
        // csvUserIds must not be null because split is called on it; "5,7,5" becomes {"5","7"},
        // while an empty string becomes a set holding one empty id.
        userIds = new ArrayList<>(Arrays.asList(csvUserIds.split(",")));
        Set<String> uniqueUserSet = new HashSet<>(userIds);
        userIds = uniqueUserSet;

    }

    /**
     * Returns "" for null or empty input so the caller can fall back to a placeholder image. A
     * value containing "http" is returned untouched, and any other value, such as a bare file
     * name, is appended to the fixed upload base.
     */
    private String buildUserPicUrl(String userPic) {
        if (userPic == null) {
            return "";
        } else if (userPic.isEmpty()) {
            return "";
        } else if (userPic.trim().contains("http")) {
            return userPic;
        } else {
            return "https://media.example/uploads/" + userPic;
        }
    }


    /**
     * Turns a server timestamp into a clock label such as "2:05 pm", or returns null when the text
     * cannot be parsed.
     */
    public static String formatTime(String timeString) {
        String dateStart = timeString;
        String finalTime = null;
        // Reshapes the ISO-style text into the "yyyy-MM-dd HH:mm:ss" form; only a literal ".000Z"
        // suffix is removed.
        dateStart = dateStart.replace("T", " ");
        dateStart = dateStart.replace(".000Z", "");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
        // The stripped text carries no zone, so it is read as GMT to get the correct instant.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date timeFromServer = null;
        try {
            timeFromServer = format.parse(dateStart);
            System.out.println(timeFromServer);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar now = Calendar.getInstance();
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd' 'hh:mm:ss");
        String currentTime = format1.format(now.getTime());

        try {
            format1.parse(currentTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (timeFromServer != null) {
            // Both this hh pattern and the HH pattern below render in the device's default zone,
            // so the label shows local time.
            String[] timeArray = new SimpleDateFormat("hh:mm:ss").format(timeFromServer).split(":");

            // Integer.valueOf drops the leading zero. With a GMT device, input ending
            // T14:05:09.000Z gives hh "02" and HH "14", producing "2:05 pm"; 00:07 gives hh "12"
            // and yields "12:07 am".
            Integer hr = Integer.valueOf(timeArray[0]);
            Integer min = Integer.valueOf(timeArray[1]);
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH");
            String x = dateFormat.format(timeFromServer);
            int hour = Integer.parseInt(x);

            if (min == 60) {
                hr = hr + 1;
                min = 0;
            } else if (min > 60) {
                hr = hr + 1;
                min = min - 60;
            }

            // The 24-hour value picks the suffix: 0–11 gives am and 12–23 gives pm; minutes under
            // 10 get a zero pad.
            if (hour < 12) {
                if (min < 10) {
                    finalTime = hr + ":" + "0" + min + " am";
                } else {
                    finalTime = hr + ":" + min + " am";
                }
            } else if (hour < 24) {
                if (min < 10) {
                    finalTime = hr + ":" + "0" + min + " pm";
                } else {
                    finalTime = hr + ":" + min + " pm";
                }
            }
        }
        return finalTime;
    }

    /**
     * Gives "Today", "Yesterday" (string resources) or a "dd MMM yyyy" label for the calendar day
     * of a server timestamp; returns null if parsing fails.
     */
    public String formatDateLabel(String timeString) {
        String dateStart = timeString;
        String finalTime = null;

        dateStart = dateStart.replace("T", " ");
        dateStart = dateStart.replace(".000Z", "");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date timeFromServer = null;
        try {
            timeFromServer = format.parse(dateStart);
            System.out.println(timeFromServer);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar now = Calendar.getInstance();
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
        String currentTime = format1.format(now.getTime());


        Date currentTimeDate = null;
        try {
            currentTimeDate = format1.parse(currentTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // This step must follow the capture of the current time, because add mutates the same
        // Calendar to one day earlier.
        now.add(Calendar.DATE, -1);
        String yesterdayTime = format1.format(now.getTime());

        Date yesterdayDate = null;
        try {
            yesterdayDate = format1.parse(yesterdayTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (timeFromServer != null) {
            Date dateServer = timeFromServer;
            // compare whole calendar days, not only the day of month
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The day is formatted in the device's default zone, the same as the today and
            // yesterday strings, so all three compare as local dates.
            String serverDay = dayFormat.format(dateServer);

            //Check if date server is equal to current date
            if (serverDay.equals(dayFormat.format(currentTimeDate))) {
                finalTime = context.getString(R.string.today);
            } else if (serverDay.equals(dayFormat.format(yesterdayDate))) {
                finalTime = context.getString(R.string.yesterday);
            } else {
                finalTime = String.valueOf(new SimpleDateFormat("dd MMM yyyy").format(timeFromServer));
            }
        }
        return finalTime;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setMessages(List<ChatMessage3> messages) {
        this.messages = messages;

        notifyDataSetChanged();
    }

    public void setMessagesAndSelection(List<ChatMessage3> messages, List<ChatMessage3> selectedMessages) {
        this.messages = messages;
        this.selectedMessages = selectedMessages;
        // The session's major color replaces themeColor, so it must be a string Color.parseColor
        // accepts.
        this.themeColor = session.getAppColors().getMajorColor();

        notifyDataSetChanged();
    }

    /**
     * Swaps in the passed list but reports only its last index as inserted, so no other change in
     * the list is signalled to the RecyclerView.
     */
    public void appendMessages(List<ChatMessage3> messages) {
        this.messages = messages;

        notifyItemInserted(messages.size() - 1);
    }

    @Override
    public int getItemCount() {
        if (messages == null || messages.size() == 0)
            return 0;
        else
            return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 2 marks the current user's own message and 1 marks anyone else's; onCreateViewHolder and
        // onBindViewHolder switch on these same numbers.
        if (messages.get(position).getUser_id() == currentUserId)
            return 2;
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 2:
                ChatRightViewHolder chatRightViewHolder = (ChatRightViewHolder) holder;
                chatRightViewHolder.timeText.setText(formatTime(messages.get(position).getMsg_time()));
                String myMessgage = messages.get(position).getMessage();
                // getMessage must not be null here; an empty message is shown as empty text
                // without being decoded.
                if (!myMessgage.equals("")) {
                    chatRightViewHolder.messageText.setText(AppUtils.decodeText(messages.get(position).getMessage()));
                } else {
                    chatRightViewHolder.messageText.setText("");
                }

                // split the comma-separated user ids into collections
                Collection<String> usersWhoMsgRead = new ArrayList<>(Arrays.asList(messages.get(position).getReadUnread().split(",")));
                Collection<String> usersWhoMsgDelivered = new ArrayList<>(Arrays.asList(messages.get(position).getMsgDelivered().split(",")));
                // drop null and empty entries
                usersWhoMsgRead.removeAll(Collections.singleton(null));
                // Empty entries come from leading or doubled commas or an empty field: ",5,,7"
                // splits to "", "5", "", "7", which leaves 5 and 7.
                usersWhoMsgRead.removeAll(Collections.singleton(""));
                usersWhoMsgDelivered.removeAll(Collections.singleton(""));
                usersWhoMsgDelivered.removeAll(Collections.singleton(null));

                //Let convert into set so we can make validations
                Set<String> uniqueRead = new HashSet<String>(usersWhoMsgRead);
                Set<String> uniqueDelivered = new HashSet<String>(usersWhoMsgDelivered);
                // Checks run from strongest to weakest. With participants {5,7}, read "5" and
                // delivered "5,7" give the double tick; read "5,7" gives the red double tick.
                if (uniqueRead.containsAll(userIds)) {
                    chatRightViewHolder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.double_tick_red));
                } else if (uniqueDelivered.containsAll(userIds)) {
                    chatRightViewHolder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.double_tick));
                } else if (messages.get(position).getMsgDelivered().equals("2")) {
                    chatRightViewHolder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.single_tick));
                } else {
                    chatRightViewHolder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.single_tick_clock));
                }


                // Each branch sets a background, so a recycled row never keeps the highlight from
                // its previous message; membership uses List.contains and so ChatMessage3.equals.
                if (selectedMessages == null || selectedMessages.size() == 0)
                    chatRightViewHolder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                else {
                    if (selectedMessages.contains(messages.get(position)))
                        chatRightViewHolder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimarylight));
                    else
                        chatRightViewHolder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

                }

                // The first row has no predecessor, so it always shows the date chip.
                if (position == 0) {
                    Drawable background = ContextCompat.getDrawable(context, R.drawable.bg_chat_date);
                    background.setColorFilter(new PorterDuffColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_ATOP));
                    chatRightViewHolder.dateText.setBackground(background);
                    chatRightViewHolder.dateText.setText(formatDateLabel(messages.get(position).getMsg_time()));
                    chatRightViewHolder.dateText.setVisibility(View.VISIBLE);
                } else {
                    // DateFormat.parse(String) stops once the pattern is matched, so only the
                    // leading yyyy-MM-dd of each raw time string is compared.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date1 = null;
                    try {
                        date1 = sdf.parse(messages.get(position).getMsg_time());
                        Date date2 = sdf.parse(messages.get(position - 1).getMsg_time());

                        // Messages from the same day as the row above hide the chip, so a chip
                        // appears only where the day changes.
                        if (date1.equals(date2)) {
                            chatRightViewHolder.dateText.setVisibility(View.GONE);
                        } else {
                            Drawable background = ContextCompat.getDrawable(context, R.drawable.bg_chat_date);
                            background.setColorFilter(new PorterDuffColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_ATOP));
                            chatRightViewHolder.dateText.setBackground(background);
                            chatRightViewHolder.dateText.setText(formatDateLabel(messages.get(position).getMsg_time()));
                            chatRightViewHolder.dateText.setVisibility(View.VISIBLE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 1:
                ChatLeftViewHolder chatLeftViewHolder = (ChatLeftViewHolder) holder;
                chatLeftViewHolder.timeText.setText(formatTime(messages.get(position).getMsg_time()));

                // Empty means no picture was given, so the bundled placeholder resource is shown
                // instead of a network load.
                String imgUrl = buildUserPicUrl(messages.get(position).getUser_pic());
                if (imgUrl.isEmpty()) {
                    chatLeftViewHolder.avatarView.setImageResource(R.drawable.emptyprofilepic);
                } else {
                    chatLeftViewHolder.avatarView.setImageURI(imgUrl);
                }

                chatLeftViewHolder.messageText.setText(AppUtils.decodeText(messages.get(position).getMessage()));
                chatLeftViewHolder.nameText.setVisibility(View.VISIBLE);
                // First and last name are joined with a space before decoding; a null part appears
                // as the text "null".
                chatLeftViewHolder.nameText.setText(AppUtils.decodeText(messages.get(position).getFirst_name() + " " + messages.get(position).getLast_name()));

                // Same highlight rule as the right-hand row, applied to the layout bound as
                // rlchat.
                if (selectedMessages == null || selectedMessages.size() == 0)
                    chatLeftViewHolder.bubbleLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                else {
                    if (selectedMessages.contains(messages.get(position)))
                        chatLeftViewHolder.bubbleLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimarylight));
                    else
                        chatLeftViewHolder.bubbleLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                }

                // Same date-chip rule as the right-hand row: always on the first row, otherwise
                // only where the date prefix changes.
                if (position == 0) {
                    Drawable background = ContextCompat.getDrawable(context, R.drawable.bg_chat_date);
                    background.setColorFilter(new PorterDuffColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_ATOP));
                    chatLeftViewHolder.dateText.setBackground(background);
                    chatLeftViewHolder.dateText.setText(formatDateLabel(messages.get(position).getMsg_time()));
                    chatLeftViewHolder.dateText.setVisibility(View.VISIBLE);
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date1 = null;
                    try {
                        date1 = sdf.parse(messages.get(position).getMsg_time());
                        Date date2 = sdf.parse(messages.get(position - 1).getMsg_time());

                        if (date1.equals(date2)) {
                            chatLeftViewHolder.dateText.setVisibility(View.GONE);
                        } else {
                            Drawable background = ContextCompat.getDrawable(context, R.drawable.bg_chat_date);
                            background.setColorFilter(new PorterDuffColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_ATOP));
                            chatLeftViewHolder.dateText.setBackground(background);
                            chatLeftViewHolder.dateText.setText(formatDateLabel(messages.get(position).getMsg_time()));
                            chatLeftViewHolder.dateText.setVisibility(View.VISIBLE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // Type 1 inflates the left group layout and type 2 the right layout; any other type
        // returns null.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat_left_group, parent, false);
                viewHolder = new ChatLeftViewHolder(view);
                return viewHolder;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat_right, parent, false);
                viewHolder = new ChatRightViewHolder(view);
                return viewHolder;

        }
        return viewHolder;
    }

    /**
     * Caches the left-row views once at creation so binding does not repeat findViewById.
     */
    public class ChatLeftViewHolder extends RecyclerView.ViewHolder {
        TextView messageText;
        TextView nameText;
        TextView timeText;
        RelativeLayout bubbleLayout;
        AppCompatTextView dateText;
        SimpleDraweeView avatarView;

        public ChatLeftViewHolder(View itemView) {
            super(itemView);

            messageText = (TextView) itemView.findViewById(R.id.tvchatleft);
            nameText = (TextView) itemView.findViewById(R.id.tvname);
            timeText = (TextView) itemView.findViewById(R.id.tvchattime);
            bubbleLayout = (RelativeLayout) itemView.findViewById(R.id.rlchat);
            dateText = (AppCompatTextView) itemView.findViewById(R.id.tv_date);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_user_pic);

        }
    }

    /**
     * Caches the right-row views; rowLayout takes the selection highlight and statusIcon the
     * delivery tick.
     */
    public class ChatRightViewHolder extends RecyclerView.ViewHolder {
        TextView messageText;
        TextView timeText;
        ImageView statusIcon;
        RelativeLayout rowLayout;
        RelativeLayout bubbleLayout;
        AppCompatTextView dateText;

        public ChatRightViewHolder(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.tvchatright);
            timeText = (TextView) itemView.findViewById(R.id.tvchattime);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.rlchat);
            bubbleLayout = (RelativeLayout) itemView.findViewById(R.id.rlrightbubble);
            dateText = (AppCompatTextView) itemView.findViewById(R.id.tv_date);
            statusIcon = (ImageView) itemView.findViewById(R.id.ivmessagestatus);
        }
    }
}
