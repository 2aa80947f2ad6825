/*
 * Lists languages by native and English name and shows a tinted tick on the row whose index
 * matches the static LanguageFragment.selectedIndex. Selection state lives in that static field
 * rather than in the adapter. A tap writes the tapped position there, posts a
 * "languageSelectedbyUser" ContentItem on the default EventBus and redraws every row, so the tick
 * moves from the old row to the new one.
 */
package com.elbedex.wizapp.adapters;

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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.fragments.LanguageFragment;
import com.elbedex.wizapp.models.Language;
import com.elbedex.wizapp.utils.ContentItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LanguageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Language> languages;
    Context context;
    String tag = "";
    FragmentManager fragmentManager;

    public LanguageListAdapter(List<Language> languages, Context context, String tag, FragmentManager fragmentManager) {
        this.languages = languages;
        this.context = context;
        this.tag = tag;
        this.fragmentManager = fragmentManager;
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rowLayout;
        TextView nativeNameText;
        TextView englishNameText;
        ImageView selectedIcon;
        View divider;

        public LanguageViewHolder(View view) {
            super(view);

            rowLayout = (RelativeLayout) view.findViewById(R.id.rltop);
            nativeNameText = (TextView) view.findViewById(R.id.tvlanguagename);
            englishNameText = (TextView) view.findViewById(R.id.tvlanguagenameenglish);
            divider = view.findViewById(R.id.view);
            selectedIcon = (ImageView) view.findViewById(R.id.ivSelected);
        }
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list passed in must not be null.
        return languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final LanguageViewHolder languageViewHolder = (LanguageViewHolder) holder;
        languageViewHolder.nativeNameText.setText(languages.get(position).getLanguage());
        languageViewHolder.englishNameText.setText(languages.get(position).getEngLanguage());
        // Matching is by position, so selectedIndex refers to an index in this list and changes
        // meaning if the list is reordered.
        if (LanguageFragment.selectedIndex == position) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.tick4);
            // Color.parseColor throws IllegalArgumentException for strings it can't read, so
            // majorColor must hold a form such as "#RRGGBB"; SRC_ATOP tints only the tick's opaque
            // pixels, keeping its shape.
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(LanguageFragment.majorColor), PorterDuff.Mode.SRC_ATOP));
            languageViewHolder.selectedIcon.setImageDrawable(drawable);
            languageViewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            // Hiding the icon here clears a tick left on a recycled row.
            languageViewHolder.selectedIcon.setVisibility(View.GONE);
        }
        languageViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the language is selected
                LanguageFragment.selectedIndex = position;
                // The index is stored before the event is posted, so a subscriber that reads
                // selectedIndex sees the new choice.
                EventBus.getDefault().post(new ContentItem("languageSelectedbyUser"));
                // A full redraw is needed because two rows change: the newly chosen one and the
                // one that lost its tick.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_select_language, parent, false);
        return new LanguageViewHolder(view);

    }

}
