/*
 * Shows achievement images as square cards whose side is half the screen width, with a hide icon
 * on each item whose status is 0. A tap is passed to the ImageBinder listener together with the
 * item, both image views and a source string. The source is "user" when the owner id equals the
 * stored user id and "other" otherwise, and non-owners get no response from status-0 items. When
 * the row at autoClickPosition is bound, its card is clicked in code once, the field is reset and
 * a ContentItem event is posted on the EventBus.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.ImageBinder;
import com.elbedex.wizapp.models.NamedImage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AchievementsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<NamedImage> items;
    FragmentManager fragmentManager;
    private final ImageBinder listener;
    AppPreferences session;
    int ownerId;
    // 200 means no item is waiting to be clicked automatically
    int autoClickPosition = 200;

    /**
     * The context must be an Activity, because onBindViewHolder casts it to read the window size.
     * The given autoClickPosition replaces the field's default.
     */
    public AchievementsAdapter(List<NamedImage> items, Context context, FragmentManager fragmentManager, ImageBinder l, int ownerId, int autoClickPosition) {
        this.items = items;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.listener = l;
        this.ownerId = ownerId;
        this.session = new AppPreferences(context);
        this.autoClickPosition = autoClickPosition;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so a null list never reaches the bind code.
        if(items == null|| items.size() == 0){
            return 0;
        }else {
            return items.size();
        }
     }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final AchievementViewHolder achievementViewHolder = (AchievementViewHolder) holder;
        // The screen width is measured again on every bind. For example, a width of 1080 px gives
        // a 540 by 540 card with 10 px margins.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        // The shared-element transition name is taken from the item's name, so the listener can
        // animate this exact image view.
        ViewCompat.setTransitionName(achievementViewHolder.image, items.get(position).getName());

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width / 2, width / 2);
        lp.setMargins(10, 10, 10, 10);
        achievementViewHolder.card.setLayoutParams(lp);
        // Only status 0 shows the hide icon. Any other value hides it, and this is reset on every
        // bind because holders are recycled.
        if (items.get(position).getStatus() == 0) {
            achievementViewHolder.hideIcon.setVisibility(View.VISIBLE);
        } else {
            achievementViewHolder.hideIcon.setVisibility(View.GONE);
        }

        achievementViewHolder.image.setImageResource(items.get(position).getIntImage());
        achievementViewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner can open every item, while other viewers can open only items with a
                // non-zero status.
                if (ownerId == session.getUserId()
                        || items.get(position).getStatus() != 0) {
                    String source;
                    if (ownerId == session.getUserId()) {
                        source = "user";
                    } else {
                        source = "other";
                    }

                    // The position passed is the holder's current adapter position, but the item
                    // is looked up by the position captured when the row was bound.
                    listener.bind(achievementViewHolder.getAdapterPosition(), items.get(position),
                            achievementViewHolder.image,
                            achievementViewHolder.hideIcon,
                            source);
                }
            }
        });

        // This runs during binding, so the automatic click fires only when that row is actually
        // bound, for example when it scrolls into view. The reset stops a later rebind from
        // clicking it again.
        if(position == autoClickPosition){
            achievementViewHolder.card.performClick();

            autoClickPosition = 200;

            EventBus.getDefault()
                    .post(new ContentItem("setachievementposition"));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_achievements, parent, false);
        return new AchievementViewHolder(view);
    }

    public class AchievementViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        ImageView image, hideIcon;

        public AchievementViewHolder(View view) {
            super(view);
            card = (CardView) view.findViewById(R.id.cardview);
            image = (ImageView) view.findViewById(R.id.sdvimage);
            hideIcon = (ImageView) view.findViewById(R.id.ivhide);
        }
    }
}
