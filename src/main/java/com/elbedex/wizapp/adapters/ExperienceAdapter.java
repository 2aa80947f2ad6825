/*
 * Shows a coach's experience entries in a RecyclerView whose layout and controls depend on a mode
 * string fixed at construction. onCreateViewHolder picks the row layout from the mode,
 * ExperienceViewHolder holds the row's views, and onBindViewHolder fills them and wires the
 * clicks. Add and delete taps are not handled here but posted on the default EventBus as
 * ContentItem events carrying the adapter position. A tap on the row itself opens
 * ExperienceDetailFragment through the held FragmentManager. setItems swaps the list and redraws
 * every row.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.fragments.coach.ExperienceDetailFragment;
import com.elbedex.wizapp.models.CoachExperience;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExperienceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list; getItemCount treats null the same as an empty list.
     */
    List<CoachExperience> items;
    Context context;
    /**
     * Values checked below are "userview", "view", "viewAll", "exp" and "review"; any other value
     * gets the swipe layout and the default visibility.
     */
    String mode = "";
    FragmentManager fragmentManager;

    public ExperienceAdapter(Context context, List<CoachExperience> items,String mode,FragmentManager fragmentManager) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.fragmentManager = fragmentManager;
    }

    public void setItems(List<CoachExperience> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        if (items == null || items.size() == 0){
            return 0;
        }

        // The two compact modes show at most two entries: with five items the count is 2, with one
        // item it is 1.
        if (mode.equals("userview") || mode.equals("view")){
           if (items.size() >= 2){
               return 2;
           }else {
               return items.size();
           }
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ExperienceViewHolder experienceViewHolder = (ExperienceViewHolder)holder;

        experienceViewHolder.spaceView.setVisibility(View.GONE);

        // An end date of "1" marks an ongoing role, shown as the start date followed by the
        // localized "present" text instead of an end date.
        boolean isCurrent = items.get(position).getCoachExperienceEndDate().equals("1");

        try {
            if (isCurrent){
                experienceViewHolder.timeText.setText(items.get(position).getCoachExperienceStartDate()+" - "+context.getString(R.string.present));
            }else {
                experienceViewHolder.timeText.setText(items.get(position).getCoachExperienceStartDate()+" - "+items.get(position).getCoachExperienceEndDate());
            }
        }catch (Exception e){

        }

        // Image address is the media files path plus the activity picture name, with a 120 by 120
        // size suffix.
        experienceViewHolder.activityImage.setImageURI(Uri.parse("https://media.example/files/"+items.get(position).getActivity_pic() + "&w=120&h=120"));
        experienceViewHolder.nameText.setText(items.get(position).getActivity_name());
        experienceViewHolder.organizationText.setText(items.get(position).getCoachExperienceOrganizationName());

        // The divider is first set by the review rule, then forced off for view and userview, so
        // the later mode checks win.
        if (mode.equals("review") && position == 1){
            experienceViewHolder.dividerView.setVisibility(View.GONE);
        }else {
            experienceViewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        if (mode.equals("view")){
            experienceViewHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.coach_background));
            experienceViewHolder.dividerView.setVisibility(View.GONE);
        }

        if (mode.equals("userview")){
            experienceViewHolder.dividerView.setVisibility(View.GONE);
        }

        // The add button is hidden in read-only modes, and viewAll also turns off swiping on the
        // row.
        if (mode.equals("view") || mode.equals("viewAll") || mode.equals("userview")){
            experienceViewHolder.addButton.setVisibility(View.GONE);
            if (mode.equals("viewAll")){
                experienceViewHolder.swipeLayout.setSwipeEnable(false);
            }
        }

        experienceViewHolder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribers receive the row position under the "expitemclicked" tag and decide
                // what to do with it.
                EventBus.getDefault().post(new ContentItem("expitemclicked",position));
            }
        });

        // Only the exp and review modes get a delete listener; the event carries the position and
        // the experience id converted to int.
        if (mode.equals("exp") || mode.equals("review")){
        experienceViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ContentItem("deleteexperience", position ,items.get(position).getCoachExperienceId().intValue()));
            }
        });
        }

        experienceViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the whole entry as Gson JSON under "json" plus "from"
                // set to "exp", and replaces the content of rlmainlayout.
                Fragment fragment = new ExperienceDetailFragment();
                String json = new Gson().toJson(items.get(position));
                Bundle bundle = new Bundle();
                bundle.putString("json", json);
                bundle.putString("from", "exp");
                fragment.setArguments(bundle);
                FragmentTransaction ft = AppUtils.replaceFragment(fragmentManager, fragment, "", R.id.rlmainlayout, false, true, 1);
                ft.commit();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = null;

        // Compact modes use the review card layout; all other modes use the swipeable layout that
        // holds the swipe and delete views touched during binding.
        if (mode.equals("userview") || mode.equals("view")){
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_review_coach_experience, parent, false);
        }else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_experience_swipe, parent, false);
        }

        return new ExperienceViewHolder(itemView);
    }

    /**
     * Looks up the row's child views by id once per inflated row, so binding does not search the
     * view tree again.
     */
    public class ExperienceViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView activityImage;
        TextView nameText,organizationText,timeText;
        View spaceView,dividerView;
        ImageButton addButton;
        TextView deleteButton;
        SwipeHorizontalMenuLayout swipeLayout;
        RelativeLayout mainLayout;

        public ExperienceViewHolder(@NonNull View itemView) {
            super(itemView);

            activityImage = itemView.findViewById(R.id.sdvActivityImage);
            spaceView = itemView.findViewById(R.id.viewSpace);
            nameText = itemView.findViewById(R.id.tvname);
            dividerView = itemView.findViewById(R.id.viewDivider);
            organizationText = itemView.findViewById(R.id.tvOrg);
            timeText = itemView.findViewById(R.id.tvtime);
            addButton = itemView.findViewById(R.id.ibAdd);
            deleteButton = itemView.findViewById(R.id.btDelete);
            swipeLayout = itemView.findViewById(R.id.sml);
            mainLayout = itemView.findViewById(R.id.rlMain);
        }
    }
}
