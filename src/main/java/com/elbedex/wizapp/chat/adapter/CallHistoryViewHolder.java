/*
 * Renders one call record in the chat list as a styled pill. bind looks up the viewing user among
 * the call's participants. It then picks a green or red colour, background and icon from that
 * user's call result and from whether it was a video call, and writes a label of status, call kind
 * and time. The constructor keeps the layout's original background, text colours and icon, so a
 * recycled row can be restored when the user is not a participant. Taps on the pill go through
 * handleClick, which plays a fade and then calls the listener given to the latest bind.
 */
package com.elbedex.wizapp.chat.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.binding.CallHistoryBinding;
import com.elbedex.wizapp.models.calling.CallHistory;
import com.elbedex.wizapp.models.calling.CallParticipant;
import com.elbedex.wizapp.utils.AppConstants;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.DateUtils;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.codec.ViewAnimator;

public class CallHistoryViewHolder extends RecyclerView.ViewHolder {

    /**
     * Receives the tapped view; ChatAdapter wraps it so the call record travels with the tap.
     */
    public interface OnCallClickListener {
        void onClick(View button);
    }

    CallHistoryBinding binding;

    /**
     * Captured once from the freshly inflated layout, before any bind changes them, and reapplied
     * in the branch where no participant matches.
     */
    private final Drawable defaultBackground;
    private final ColorStateList defaultTextColors;
    private final Drawable defaultIcon;

    public CallHistoryViewHolder(CallHistoryBinding binding) {
        super(binding.getRoot());

        this.binding = binding;
        this.defaultBackground = binding.callLayout.getBackground();
        this.defaultTextColors = binding.callText.getTextColors();
        this.defaultIcon = binding.callIcon.getDrawable();
    }

    private OnCallClickListener listener;

    private void setupClickListener() {
        binding.callLayout.setOnClickListener(this::handleClick);
    }

    /**
     * Uses the listener stored by the most recent bind, since a recycled holder is rebound to
     * different rows.
     */
    private void handleClick(View button) {
        ViewAnimator.fadeIn(binding.callLayout);
        listener.onClick(button);
    }

    public void bind(
        CallHistory callHistory,
        Boolean showDate,
        int currentUserId,
        OnCallClickListener listener
    ) {
        this.listener = listener;

        Context context = itemView.getContext();

        AppPreferences prefs = new AppPreferences(context);

        // The day header appears only when the caller asks; ChatAdapter asks for the first row and
        // whenever the day changes from the previous row.
        if (showDate) {
            binding.dateText.setVisibility(View.VISIBLE);
            binding.dateText.setText(DateUtils.formatRelativeDay(context, callHistory.getChatTimeString(), prefs.getSelectedLanguage()));
        } else {
            binding.dateText.setVisibility(View.GONE);
        }

        CallParticipant user = null;

        // Takes the first participant whose id matches currentUserId; if none matches, user stays
        // null and the neutral styling below is used.
        for (CallParticipant participant : callHistory.getParticipants()) {
           if (participant.getUserId() == currentUserId) {
               user = participant;
               break;
           }
        }

        if (user != null) {
            AppConstants.CallResult callStatus = user.getCallHistoryStatus();
            boolean isVideoCall = callHistory.getType() == AppConstants.CallAction.VIDEO_CALL.getValue();

            // Only SUCCEED gets the green completed look; every other result, MISSED included,
            // falls to the red default branch.
            switch (callStatus) {
                case SUCCEED:
                    int greenTextColor = context.getResources().getColor(R.color.tradeWind);

                    binding.callLayout.setBackgroundResource(R.drawable.bg_completed_call);

                    binding.callText.setTextColor(greenTextColor);

                    // The video icon is shown untinted, while the shared audio icon is tinted with
                    // the status colour.
                    if (isVideoCall) {
                        binding.callIcon.setImageResource(R.drawable.ic_completed_video_call);
                        binding.callIcon.setColorFilter(null);
                    } else {
                        binding.callIcon.setImageResource(R.drawable.ic_aduo_call);
                        binding.callIcon.setColorFilter(greenTextColor);
                    }

                    break;

                default:
                    int redTextColor = context.getResources().getColor(R.color.pomegranate);

                    binding.callLayout.setBackgroundResource(R.drawable.bg_missed_call);

                    binding.callText.setTextColor(redTextColor);

                    if (isVideoCall) {
                        binding.callIcon.setImageResource(R.drawable.ic_missed_video_call);
                        binding.callIcon.setColorFilter(null);
                    } else {
                        binding.callIcon.setImageResource(R.drawable.ic_aduo_call);
                        binding.callIcon.setColorFilter(redTextColor);
                    }

                    break;
            }

            // The missed word is added only for MISSED, so other unsuccessful results get the red
            // style without it. For example, a missed audio call passes the missed, call and at
            // strings plus the time to AppUtils.joinNonEmpty.
            String missedText = callStatus.equals(AppConstants.CallResult.MISSED)
                ? context.getString(R.string.missed)
                : "";

            String callText = isVideoCall
                ? context.getString(R.string.video_call)
                : context.getString(R.string.call);

            String time = DateUtils.formatTimeOfDay(
                callHistory.getChatTimeString(),
                prefs.getSelectedLanguage(),
                true
            );

            String fullText = AppUtils.joinNonEmpty(missedText, callText, context.getString(R.string.at), time);

            binding.callText.setText(fullText);
        } else {
            // Resets every property the other branch may have set on a recycled holder, including
            // clearing the icon tint.
            binding.callLayout.setBackground(defaultBackground);
            binding.callText.setTextColor(defaultTextColors);
            binding.callIcon.setImageDrawable(defaultIcon);
            binding.callIcon.setColorFilter(null);
            binding.callText.setText(context.getString(R.string.unknown));
        }

        // Either block counter above zero disables taps; with no matching participant the row
        // stays clickable.
        boolean blocked = user != null && user.getBlocked_you() + user.getBlocked_by_you() > 0;

        itemView.setClickable(!blocked);

        // The listener is reattached on each bind and clickability is set after it, because
        // setOnClickListener makes a view clickable again and would undo a blocked state set
        // earlier.
        setupClickListener();
        binding.callLayout.setClickable(!blocked);
    }
}
