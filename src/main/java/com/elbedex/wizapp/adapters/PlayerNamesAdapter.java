/*
 * Shows a list of strings as one text row each, reading the list on every bind without copying it.
 * A null list yields no rows. Taps are not wired here.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;

import java.util.List;

/**
 * One plain text row per name; the caller handles taps through a RecyclerItemClickListener.
 */
public class PlayerNamesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<String> names;
    Context context;

    public PlayerNamesAdapter(List<String> names, Context context) {
        this.names = names;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing instead of failing.
        return names == null ? 0 : names.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((NameViewHolder) holder).nameText.setText(names.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_player_names, parent, false);
        return new NameViewHolder(view);
    }

    public class NameViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public NameViewHolder(@NonNull View itemView) {
            super(itemView);
            // The holder looks the text view up once, so binding only sets the text.
            nameText = itemView.findViewById(R.id.tvName);
        }
    }
}
