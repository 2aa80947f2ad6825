/*
 * Binds one connection request row from an InterestRecord, its sender and the requested activity.
 * It shows the sender picture, premium badge, name, a bold activity mention, a relative date and
 * the activity picture. bind stores the listener first and returns early when the sender or
 * activity is null. Otherwise it fills the views and finally wires the accept, decline and message
 * buttons to the listener.
 */
package com.elbedex.wizapp.activities.matching.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.binding.MatchItemBinding;
import com.elbedex.wizapp.models.connections.linkup.ActivityItem;
import com.elbedex.wizapp.models.connections.linkup.InterestRecord;
import com.elbedex.wizapp.models.connections.linkup.UserProfile;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.google.android.gms.common.util.Strings;

public class RequestViewHolder extends RecyclerView.ViewHolder {

    MatchItemBinding binding;

    public RequestViewHolder(@NonNull MatchItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    private void setClickListeners() {
        binding.btnAccept.setOnClickListener(view -> onAcceptClick(view));
        binding.btnDecline.setOnClickListener(view -> onDeclineClick(view));
        binding.btnMessage.setOnClickListener(view -> onMessageClick(view));
    }

    /**
     * Each handler reports its own button to the listener.
     */
    private void onAcceptClick(View view) {
        listener.onAcceptClicked(binding.btnAccept);
    }

    private void onDeclineClick(View view) {
        listener.onDeclineClicked(binding.btnDecline);
    }

    private void onMessageClick(View view) {
        listener.onMessageClicked(binding.btnMessage);
    }

    RequestActionListener listener;
    public interface RequestActionListener {
        void onAcceptClicked(View v);
        void onDeclineClicked(View v);
        void onMessageClicked(View v);
    }

    public void bind(InterestRecord item, UserProfile sender, ActivityItem activity, RequestActionListener l) {
        Context context = binding.getRoot().getContext();
        this.listener = l;
        // With a null sender or activity nothing below runs: the views keep what they held and
        // this call attaches no handlers.
        if(activity == null || sender == null) return;

        // A blank picture name clears any pending load and shows the placeholder; otherwise the
        // image loads at 140 by 140 with the placeholder meanwhile.
        if(!Strings.isEmptyOrWhitespace(sender.getUserPic())) {
            Glide.with(context)
                    .load(com.elbedex.wizapp.utils.codec.AppUtils.buildImageUri(sender.getUserPic()))
                    .override(140, 140)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException glideException, Object o, Target<Drawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource aEnum, boolean b) {
                            return false;
                        }
                    })
                    .placeholder(R.drawable.placeholder2)
                    .into(binding.ivUserPic);
        } else {
            Glide.with(context).clear(binding.ivUserPic);
            binding.ivUserPic.setImageResource(R.drawable.placeholder2);
        }

        // Badge shows only when the subscription flag equals 1.
        binding.ivPremium.setVisibility(sender.getSubscriptionPremium() == 1 ? View.VISIBLE : View.GONE);

        binding.tvName.setText(AppUtils.decodeText(com.elbedex.wizapp.utils.codec.AppUtils.joinNonEmpty(sender.getFirstName(),sender.getLastName())));
        // The activity name is wrapped as @name inside b tags and substituted into the string
        // resource; Html.fromHtml then renders that part bold.
        String request_desc = context.getString(R.string.wants_to_connect_with_you_for, "<b>@" + activity.getActivityName() + "</b>");
        binding.tvDescription.setText(Html.fromHtml(request_desc));
        String date = AppUtils.formatTimeAgo(item.getCreatedAt(), context);
        // formatTimeAgo returning the string "0" is shown as a dash.
        binding.tvDate.setText(date.equals("0") ? "-" : date);
        // A blank activity picture hides the view; otherwise the view is shown and the picture
        // loads at 120 by 120.
        if(!Strings.isEmptyOrWhitespace(activity.getActivityPic())) {
            binding.ivActivityPic.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(com.elbedex.wizapp.utils.codec.AppUtils.buildImageUri(activity.getActivityPic()))
                    .override(120, 120)
                    .listener(new RequestListener<Drawable>() {
                        // On failure the placeholder is set directly and true is returned, so
                        // Glide does not handle the error itself.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException glideException, Object o, Target<Drawable> target, boolean b) {
                            binding.ivActivityPic.setImageResource(R.drawable.placeholder2);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource aEnum, boolean b) {
                            return false;
                        }
                    })
                    .into(binding.ivActivityPic);
        } else {
            binding.ivActivityPic.setVisibility(View.GONE);
        }

        // Reached only when both the sender and the activity are present.
        setClickListeners();
    }
}
