/*
 * Holds the views of a row for the viewer's own message, looked up once by id. Besides the text,
 * time and day header, it keeps the delivery status icon and the outer container that the adapter
 * shades when the row is selected.
 */
package com.elbedex.wizapp.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;

public class RightChatViewHolder extends RecyclerView.ViewHolder {
    TextView messageText, timeText;
    RelativeLayout container,rightBubble;
    ImageView statusIcon;
    AppCompatTextView dateText ;
    public RightChatViewHolder(View view) {
        super(view);

        messageText = view.findViewById(R.id.tvchatright);
        timeText = view.findViewById(R.id.tvchattime);
        container = view.findViewById(R.id.rlchat);
        rightBubble = view.findViewById(R.id.rlrightbubble);
        dateText = view.findViewById(R.id.tv_date);
        statusIcon = view.findViewById(R.id.ivmessagestatus);
    }
}
