/*
 * Binds one UserAccount to a row: it sets the row's click handler, loads the avatar with Glide and
 * writes the full name. Taps are reported to the shared OnUserClickListener together with this
 * holder.
 */
package com.elbedex.wizapp.activities.calling.adapter;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.binding.ItemUserBinding;
import com.elbedex.wizapp.models.UserAccount;

public class UserViewHolder extends RecyclerView.ViewHolder {
    private UserAccount user;
    private final ItemUserBinding binding;
    private final OnUserClickListener listener;

    public UserViewHolder(ItemUserBinding binding, OnUserClickListener listener) {
        super(binding.getRoot());

        this.binding = binding;
        this.listener = listener;
    }

    private void handleClick(UserAccount user, View view) {
        // The reported view is the whole row, itemView, not the view passed in.
        listener.onUserClick(user, itemView, this);
    }


    public void bind(UserAccount user) {
        this.user = user;
        // Reattached on every bind because holders are recycled; the lambda captures this bind's
        // user.
        this.binding.container.setOnClickListener(view -> handleClick(user, view));

        if(user.getUser_pic() != null){
            String profile = user.getUser_pic();
            Uri uri = null;
            // A value containing "http" is used as a full URL. Any other value is a relative path
            // appended to a fixed media base URL; for example, "a.jpg" becomes that base followed
            // by "a.jpg".
            if(profile.contains("http")){
                uri = Uri.parse(user.getUser_pic());
            }else{
                String imagePath = "https://storage.example/media/"+ profile;
                uri = Uri.parse(imagePath);
            }

            ((RequestBuilder) com.bumptech.glide.Glide.with(itemView.getContext())
                    .load(uri)
                    .placeholder(R.mipmap.ic_launcher_round))
                    .into(this.binding.avatar);
        }else{
            // Clearing cancels any load still pending from this holder's previous user, so a late
            // result cannot replace the placeholder.
            com.bumptech.glide.Glide.with(itemView.getContext()).clear(this.binding.avatar);
            this.binding.avatar.setImageResource(R.drawable.placeholder2);
        }
        // First and last name are joined with a single space.
        this.binding.nameText.setText(user.getFirst_name() + " " + user.getLast_name());
    }
}
