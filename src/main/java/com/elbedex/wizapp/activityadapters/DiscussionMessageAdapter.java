/*
 * Binds group discussion messages to a RecyclerView as two row kinds. Messages whose user id
 * equals the current user's id use the right-hand layout, and all others use the left-hand layout
 * with the sender's name and avatar. Callers fill or extend the shared message list through
 * setMessages, addMessage and addMessages, and each of these notifies the matching change so rows
 * rebind. During binding, formatTime gives each row its clock text, and a date header labelled by
 * formatDate appears on the first row and wherever a message's device-zone day differs from the
 * previous one. The header background is tinted with a colour computed once in the constructor.
 */
package com.elbedex.wizapp.activityadapters;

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

import com.bumptech.glide.Glide;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.matching.likes.navigation.ProfileNavigator;
import com.elbedex.wizapp.models.group.PojoDiscussionMessage;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.codec.ViewAnimator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DiscussionMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list in display order; addMessage and addMessages append to it in place, while
     * setMessages swaps in a fresh copy.
     */
    private ArrayList<PojoDiscussionMessage> messages;
    private Context context;
    /**
     * Compared with each message's user id in getItemViewType to pick which side a row is drawn
     * on.
     */
    private int currentUserId;
    private AppPreferences helper;

    /**
     * Tint for date headers as #rrggbb text, passed to Color.parseColor at bind time.
     */
    String colorHex = "";

    public DiscussionMessageAdapter(Context context, ArrayList<PojoDiscussionMessage> messages, int currentUserId) {
        this.messages = messages;
        this.context = context;
        this.currentUserId = currentUserId;
        helper = new AppPreferences(context);
        // Masking with 0x00ffffff drops the alpha byte before hex conversion, so a colour int
        // 0xFF3366CC becomes 0x3366CC and the field reads "#3366cc".
        colorHex = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.near_request_send) & 0x00ffffff);
    }

    /**
     * Turns a stored avatar value into something Glide can load. Null or empty gives "", which the
     * left-row binding treats as no picture. A value containing http anywhere is returned
     * unchanged, and anything else is treated as a path and prefixed with the fixed media base
     * URL.
     */
    private String getImageUrl(String url) {
        if (url == null) {
            return "";
        }
        if (url.isEmpty()) {
            return "";
        }
        if (url.trim().contains("http")) {
            return url;
        }
        return "https://assets.example/media/" + url;
    }

    /**
     * Fades the tapped avatar in and opens the profile of the message's sender; position is the
     * one captured when the listener was set during binding.
     */
    private void onProfileClicked(LeftMessageHolder holder, int position, View v) {
        ViewAnimator.fadeIn(holder.userPic);
        ProfileNavigator.openProfileByIds(context, messages.get(position).getUserId(), 1, 'f');
    }

    /**
     * Builds the 12-hour clock label for a server timestamp. The T separator and the .000Z suffix
     * are stripped so the GMT pattern can parse the text, and then hour and minute are read back
     * in the device zone. For example, 15:07 UTC on a device set to UTC gives hh 03 and HH 15, so
     * the label is 3:07 pm. A parse failure leaves oldDate null and returns null; any other
     * exception, such as a null input, is logged and yields "".
     */
    public static String formatTime(String time) {
        try {
            time = time.replace("T", " ").replace(".000Z", "");

            SimpleDateFormat formatterOld = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
            formatterOld.setTimeZone(TimeZone.getTimeZone("GMT"));

            Date oldDate = null;
            try {
                oldDate = formatterOld.parse(time);
                System.out.println(oldDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            final Calendar c = Calendar.getInstance();
            SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd' 'hh:mm:ss");
            String today = currentDate.format(c.getTime());
            Date newDate = null;

            try {
                newDate = currentDate.parse(today);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String showTime = null;

            if (oldDate != null) {
                String[] str = new SimpleDateFormat("hh:mm:ss").format(oldDate).split(":");
                Integer hours = Integer.valueOf(str[0]);
                Integer mintues = Integer.valueOf(str[1]);
                // The 24-hour hour decides between am and pm, since the hh value alone cannot tell
                // morning from afternoon.
                int am = Integer.parseInt(new SimpleDateFormat("HH").format(oldDate));

                if (mintues == 60) {
                    hours++;
                    mintues = (0);
                } else if (mintues > 60) {
                    hours++;
                    mintues -= 60;
                }
                if (am < 12) {
                    // Minutes under 10 get a leading zero, so 7 is shown as 07.
                    if (mintues < 10) {
                        showTime = hours + ":0" + mintues + " am";
                    } else {
                        showTime = hours + ":" + mintues + " am";
                    }
                } else if (am < 24) {
                    if (mintues < 10) {
                        showTime = hours + ":0" + mintues + " pm";
                    } else {
                        showTime = hours + ":" + mintues + " pm";
                    }
                }

            }
            return showTime;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return "";
    }

    /**
     * Appends one message and notifies only the new last position, so existing rows keep their
     * views.
     */
    public void addMessage(PojoDiscussionMessage pojoDiscussionMessage) {
        messages.add(pojoDiscussionMessage);
        notifyItemInserted(messages.size() - 1);
    }

    /**
     * Appends a batch of messages. The old size is read before addAll because it is where the new
     * range starts, so with 5 existing messages and 3 new ones, positions 5 to 7 are reported as
     * inserted. The parameter shadows the field, so messages.size() in the notify call is the
     * batch size.
     */
    public void addMessages(ArrayList<PojoDiscussionMessage> messages) {
        int i = this.messages.size();
        this.messages.addAll(messages);
        notifyItemRangeInserted(i, messages.size());
    }

    /**
     * Returns the header label for a timestamp. It is the localized today or yesterday string when
     * the message's device-zone day matches now or now minus one day, and a dd MMM yyyy date
     * otherwise. Input is prepared and parsed as in formatTime: a parse failure returns null, and
     * any other exception, such as a null input, yields "".
     */
    public String formatDate(String time) {
        try {
            time = time.replace("T", " ").replace(".000Z", "");

            SimpleDateFormat formatterOld = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
            formatterOld.setTimeZone(TimeZone.getTimeZone("GMT"));

            Date oldDate = null;
            try {
                oldDate = formatterOld.parse(time);
                System.out.println(oldDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            final Calendar c = Calendar.getInstance();
            // Formatting and then reparsing the current time with this pattern gives now,
            // truncated to whole seconds, in the device zone.
            SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
            String today = currentDate.format(c.getTime());
            Date newDate1 = null;
            try {
                newDate1 = currentDate.parse(today);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Moving the calendar back one day after today has been captured gives the reference
            // for the yesterday label; Calendar.add handles month and year rollover.
            c.add(Calendar.DATE, -1);
            String yesterday = currentDate.format(c.getTime());
            Date newDate2 = null;
            try {
                newDate2 = currentDate.parse(yesterday);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String showDate = null;

            if (oldDate != null) {
                if (isSameDay(oldDate, newDate1)) {
                    showDate = context.getString(R.string.today);
                } else if (isSameDay(oldDate, newDate2)) {
                    showDate = context.getString(R.string.yesterday);
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                    showDate = sdf.format(oldDate);
                }
            }

            return showDate;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return "";
    }

    // Compares day, month and year in the device's time zone.
    private static boolean isSameDay(Date first, Date second) {
        return first.getDate() == second.getDate()
                && first.getMonth() == second.getMonth()
                && first.getYear() == second.getYear();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any messages arrive.
        if (messages != null && messages.size() != 0) {
            return messages.size();
        } else {
            return 0;
        }
    }

    // 2 marks the current user's own messages, 1 everyone else's.
    @Override
    public int getItemViewType(int position) {
        if (messages.get(position).getUserId() == currentUserId) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Replaces the whole list with a new copy, so later changes to the caller's list do not reach
     * the adapter; a null argument throws.
     */
    public void setMessages(ArrayList<PojoDiscussionMessage> messages) {
        this.messages = new ArrayList<>();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type stored on the holder tells whether it was inflated as a right or left row,
        // matching onCreateViewHolder.
        if (holder.getItemViewType() == 2) {
            RightMessageHolder viewHolder = (RightMessageHolder) holder;
            viewHolder.timeText.setText(formatTime(messages.get(position).getCreated_at()));
            // An empty message skips decoding and clears the text, so a recycled row does not keep
            // an earlier message.
            if (!messages.get(position).getMessage().equals("")) {
                viewHolder.messageText.setText(AppUtils.decodeText(messages.get(position).getMessage()));
            } else {
                viewHolder.messageText.setText("");
            }
            viewHolder.chatLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));

            // The first row always carries a date header, since there is no earlier message to
            // compare it with.
            if (position == 0) {
                Drawable myIcon = ContextCompat.getDrawable(context, R.drawable.bg_chat_date);
                myIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colorHex), PorterDuff.Mode.SRC_ATOP));
                viewHolder.dateText.setBackground(myIcon);
                viewHolder.dateText.setText(formatDate(messages.get(position).getCreated_at()));
                viewHolder.dateText.setVisibility(View.VISIBLE);
            } else {
                // created_at is parsed as a UTC instant. A header appears when its day in the
                // device zone differs from the previous message's.
                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
                formatter1.setTimeZone(TimeZone.getTimeZone("GMT"));

                Date newDate1 = null, newDate2 = null;
                try {
                    // The trailing .000Z is not stripped here because DateFormat.parse stops at
                    // the end of the pattern and ignores the remaining text. A ParseException is
                    // only logged and leaves the header's visibility as it was.
                    newDate1 = formatter1.parse(messages.get(position).getCreated_at().replace("T", " "));
                    newDate2 = formatter1.parse(messages.get(position - 1).getCreated_at().replace("T", " "));
                    if (isSameDay(newDate1, newDate2)) {
                        viewHolder.dateText.setVisibility(View.GONE);
                    } else {
                        Drawable myIcon = ContextCompat.getDrawable(context, R.drawable.bg_chat_date);
                        myIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colorHex), PorterDuff.Mode.SRC_ATOP));
                        viewHolder.dateText.setBackground(myIcon);
                        viewHolder.dateText.setText(formatDate(messages.get(position).getCreated_at()));
                        viewHolder.dateText.setVisibility(View.VISIBLE);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        } else {
            LeftMessageHolder viewHolder = (LeftMessageHolder) holder;
            viewHolder.timeText.setText(formatTime(messages.get(position).getCreated_at()));

            // An empty url clears any pending Glide load on the recycled view before the default
            // picture is set, so a late load cannot replace it.
            String profilePicUrl = getImageUrl(messages.get(position).getUserPic());
            if (profilePicUrl.isEmpty()) {
                Glide.with(context).clear(viewHolder.userPic);
                viewHolder.userPic.setImageResource(R.drawable.emptyprofilepic);
            } else {
                Glide.with(context)
                        .load(profilePicUrl)
                        .placeholder(R.drawable.emptyprofile)
                        .into(viewHolder.userPic);
            }

            viewHolder.messageText.setText(AppUtils.decodeText(messages.get(position).getMessage()));
            viewHolder.nameText.setVisibility(View.VISIBLE);
            // The display name joins the first and last name with a space and is decoded the same
            // way as the message text.
            String message = messages.get(position).getFirstName() + " " + messages.get(position).getLastName();
            viewHolder.nameText.setText(AppUtils.decodeText(message));

            viewHolder.chatLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            // The header rule is the same as in the right-hand branch: always on the first row,
            // and otherwise only when the day differs from the previous message's.
            if (position == 0) {
                Drawable myIcon = ContextCompat.getDrawable(context, R.drawable.bg_chat_date);
                myIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colorHex),
                        PorterDuff.Mode.SRC_ATOP));
                viewHolder.dateText.setBackground(myIcon);
                viewHolder.dateText.setText(formatDate(messages.get(position).getCreated_at()));
                viewHolder.dateText.setVisibility(View.VISIBLE);
            } else {
                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
                formatter1.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date newDate1 = null, newDate2 = null;
                try {
                    newDate1 = formatter1.parse(messages.get(position).getCreated_at().replace("T", " "));
                    newDate2 = formatter1.parse(messages.get(position - 1).getCreated_at().replace("T", " "));
                    if (isSameDay(newDate1, newDate2)) {
                        viewHolder.dateText.setVisibility(View.GONE);
                    } else {
                        Drawable myIcon = ContextCompat.getDrawable(context, R.drawable.bg_chat_date);
                        myIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colorHex),
                                PorterDuff.Mode.SRC_ATOP));
                        viewHolder.dateText.setBackground(myIcon);
                        viewHolder.dateText.setText(formatDate(messages.get(position).getCreated_at()));
                        viewHolder.dateText.setVisibility(View.VISIBLE);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The listener is set again on every bind, so a recycled holder opens the profile for
            // the position it currently shows.
            viewHolder.userPic.setOnClickListener(v -> onProfileClicked(viewHolder, position, v));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 1 and 2 are handled, matching getItemViewType; any other value returns null.
        RecyclerView.ViewHolder vh = null;
        View v = null;
        switch (viewType) {
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discussion_message_left, parent, false);
                vh = new LeftMessageHolder(v);
                break;
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discussion_message_right, parent, false);
                vh = new RightMessageHolder(v);
                break;
        }

        return vh;
    }

    /**
     * Views of a right-hand row, used for the current user's own messages.
     */
    public class RightMessageHolder extends RecyclerView.ViewHolder {
        TextView messageText, timeText;
        RelativeLayout chatLayout, bubbleLayout;
        AppCompatTextView dateText;
        ImageView statusImage;

        public RightMessageHolder(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.tvchatright);
            timeText = (TextView) itemView.findViewById(R.id.tvchattime);
            chatLayout = (RelativeLayout) itemView.findViewById(R.id.rlchat);
            bubbleLayout = (RelativeLayout) itemView.findViewById(R.id.rlrightbubble);
            dateText = (AppCompatTextView) itemView.findViewById(R.id.tv_date);
            statusImage = (ImageView) itemView.findViewById(R.id.ivmessagestatus);
        }
    }

    /**
     * Views of a left-hand row, which adds the sender's name and a round avatar that opens the
     * sender's profile.
     */
    public class LeftMessageHolder extends RecyclerView.ViewHolder {
        TextView messageText, timeText;
        TextView nameText;
        RelativeLayout chatLayout;
        AppCompatTextView dateText;
        CircleImageView userPic;

        public LeftMessageHolder(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.tvchatleft);
            nameText = (TextView) itemView.findViewById(R.id.tvname);
            timeText = (TextView) itemView.findViewById(R.id.tvchattime);
            chatLayout = (RelativeLayout) itemView.findViewById(R.id.rlchat);
            dateText = (AppCompatTextView) itemView.findViewById(R.id.tv_date);
            userPic = (CircleImageView) itemView.findViewById(R.id.civ_user_pic);
        }
    }
}
