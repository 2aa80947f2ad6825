/*
 * Shows a list of option rows, each a button carrying the option's name above a status text, and
 * colours that status by a boolean flag on the item. The adapter keeps the list it was given and
 * reads it directly at bind time, so the caller's list and this adapter share the same entries.
 */
package com.elbedex.wizapp.adapters.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.OptionItem;

import java.util.List;

public class EditProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<OptionItem> items;
    Context context;


    public EditProfileAdapter(Context context, List<OptionItem> items) {

        this.context = context;

        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        // The cast holds because onCreateViewHolder returns an EditProfileViewHolder for every
        // view type.
        EditProfileViewHolder holder = (EditProfileViewHolder) viewHolder;

        holder.nameButton.setText(items.get(i).getName());
        holder.statusText.setText(items.get(i).getAdditionalValue());

        // A true status colours the text green and false uses the coach title colour; both
        // branches set a colour so a recycled row never keeps the previous item's colour.
        if (items.get(i).isStatus()) {

            holder.statusText.setTextColor(context.getResources().getColor(R.color.green));
        } else {

            holder.statusText.setTextColor(context.getResources().getColor(R.color.coach_title_text));
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_edit_profile, parent, false);

        return new EditProfileViewHolder(view);
    }


    public class EditProfileViewHolder extends RecyclerView.ViewHolder {

        Button nameButton;
        TextView statusText;
        View divider;

        public EditProfileViewHolder(@NonNull View itemView) {

            super(itemView);

            statusText = itemView.findViewById(R.id.tvStatus);
            nameButton = itemView.findViewById(R.id.btnName);
            divider = itemView.findViewById(R.id.view);
        }
    }

}
