/*
 * Holds the views of a row for a message from another user, looked up once by id so that binding
 * in ChatAdapter needs no further searches.
 */
package com.elbedex.wizapp.chat.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;

public class LeftChatViewHolder extends RecyclerView.ViewHolder {
    TextView messageText, timeText ;
    RelativeLayout bubble;
    /**
     * The day header badge, shown or hidden per row by the adapter.
     */
    AppCompatTextView dateText ;
    public LeftChatViewHolder(View view) {
        super(view);

        messageText = view.findViewById(R.id.tvchatleft);
        timeText = view.findViewById(R.id.tvchattime);
        bubble = view.findViewById(R.id.rlchat);
        dateText = view.findViewById(R.id.tv_date);
    }
}
