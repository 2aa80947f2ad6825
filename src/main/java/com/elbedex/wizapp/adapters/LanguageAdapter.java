/*
 * Shows SportType entries by their type name in a shared language-picker row. The row's
 * English-name line and selection tick are hidden once, when the holder is built. On a tap, the
 * chosen type is written to AppPreferences before the event is posted on the default EventBus, so
 * anything reading the preference when the event arrives finds the new type. The hosting activity
 * is then finished with a slide-out animation.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.SportType;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Organization types to filter the organization search by, in the language-list row layout. A
 * tap stores the type, posts "orgtype" to the search screen and closes the list.
 */
public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SportType> types;
    private Activity activity;

    public LanguageAdapter(List<SportType> types, Activity activity) {
        this.types = types;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return types != null ? types.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TypeViewHolder vh = (TypeViewHolder) holder;
        vh.nameText.setText(types.get(position).getType_name());
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when the row was bound.
                new AppPreferences(activity).setPojoOrgType(types.get(position));
                EventBus.getDefault().post(new ContentItem("orgtype"));
                activity.finish();
                // Called right after finish so the given animations replace the default closing
                // transition.
                activity.overridePendingTransition(R.anim.exit, R.anim.slide_bottom);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_language, parent, false);
        return new TypeViewHolder(view);
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public TypeViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tvlanguagename);
            // These views belong to the language-list layout and have no use for a type row.
            view.findViewById(R.id.tvlanguagenameenglish).setVisibility(View.GONE);
            view.findViewById(R.id.ivSelected).setVisibility(View.GONE);
        }
    }
}
