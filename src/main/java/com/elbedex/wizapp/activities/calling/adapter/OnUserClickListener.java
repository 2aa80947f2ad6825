/*
 * Callback for a tap on a user row; it receives the user, the row's view and its holder.
 */
package com.elbedex.wizapp.activities.calling.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.wizapp.models.UserAccount;

public interface OnUserClickListener {
    void onUserClick(UserAccount user, View view, RecyclerView.ViewHolder holder);
}
