/*
 * Renders a list of coach profiles as cards, each with an avatar, a verified badge, a follow-state
 * button, a count of matched preferences and a horizontal strip of the coach's activities built by
 * a nested ProfileImageAdapter. The follow state read from getIs_coach_followed drives both the
 * button icon and what a tap on it does: follow requests and pending requests go out as EventBus
 * events tagged "followCoach", while a followed coach opens UserChatActivity. Tapping the card
 * replaces the fragment in R.id.rlmainlayout with OtherCoachDetailFragment, using the
 * FragmentManager given to the constructor. Most taps read the coach again by position from the
 * current list, so setCoaches affects them once rows are redrawn.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.UserChatActivity;
import com.elbedex.wizapp.fragments.coach.OtherCoachDetailFragment;
import com.elbedex.wizapp.models.CoachProfile;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.LabeledValue;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CoachListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<CoachProfile> coaches;
    ProgressDialog progressDialog;
    AppPreferences helper;
    String tag = "";
    /**
     * Used only by the card tap, to swap in the coach detail screen.
     */
    FragmentManager fragmentManager;

    public CoachListAdapter(Context context, List<CoachProfile> coaches, FragmentManager fragmentManager, String tag) {
        this.context = context;
        this.coaches = coaches;
        this.progressDialog = AppUtils.createProgressDialog(context);
        helper = new AppPreferences(context);
        this.fragmentManager = fragmentManager;
        this.tag = tag;
    }

    public class CoachViewHolder extends RecyclerView.ViewHolder {
        ImageButton followButton, addFriendButton, requestReceivedButton, activitiesButton, messageButton, requestSentButton;
        SimpleDraweeView avatar;
        TextView nameText, preferencesMatchedText;
        RelativeLayout mainLayout;
        RecyclerView preferencesList;
        LinearLayoutManager layoutManager;
        ImageView verifiedBadge;
        CardView cardView;

        public CoachViewHolder(View view) {
            super(view);

            verifiedBadge = view.findViewById(R.id.ivVerified);
            mainLayout = (RelativeLayout) view.findViewById(R.id.rlMain);
            addFriendButton = (ImageButton) view.findViewById(R.id.ibaddfriend);
            messageButton = (ImageButton) view.findViewById(R.id.ibmessage);
            activitiesButton = (ImageButton) view.findViewById(R.id.ibactivities);
            avatar = (SimpleDraweeView) view.findViewById(R.id.sdvImage);
            nameText = (TextView) view.findViewById(R.id.tvname);
            followButton = (ImageButton) view.findViewById(R.id.ibFollow);
            preferencesList = (RecyclerView) view.findViewById(R.id.recyclerpreferences);
            // Each holder gets its own horizontal layout manager, since one LinearLayoutManager
            // can be attached to only one RecyclerView.
            layoutManager =
                    new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            preferencesList.setItemAnimator(new DefaultItemAnimator());
            preferencesList.setNestedScrollingEnabled(true);
            preferencesList.setLayoutManager(layoutManager);
            preferencesMatchedText = (TextView) view.findViewById(R.id.tvpreferencesmatched);
            requestSentButton = (ImageButton) view.findViewById(R.id.requestsent);
            requestReceivedButton = (ImageButton) view.findViewById(R.id.ibrequestreceived);
            cardView = view.findViewById(R.id.cardView);
        }
    }

    /**
     * Replaces the list reference without copying it and redraws all rows.
     */
    public void setCoaches(List<CoachProfile> coaches) {
        this.coaches = coaches;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        if (coaches == null || coaches.size() == 0) {
            return 0;
        }
        return coaches.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CoachViewHolder coachViewHolder = (CoachViewHolder) holder;

        coachViewHolder.nameText.setText(coaches.get(position).getCoachName());
        coachViewHolder.followButton.setVisibility(View.VISIBLE);

        // The status is compared as the string "1"; any other value hides the badge, and both
        // branches set visibility so recycled rows don't keep a stale badge.
        if(coaches.get(position).getCoach_verify_status().equals("1")){
            coachViewHolder.verifiedBadge.setVisibility(View.VISIBLE);
        }else
            coachViewHolder.verifiedBadge.setVisibility(View.GONE);

        // check if coach is followed or not
        if (coaches.get(position).getIs_coach_followed() == 0) {
            // Follow state 0 shows the follow icon and 2 the requested icon; every other value,
            // including 1, falls through to the followed icon.
            coachViewHolder.followButton.setImageResource(R.drawable.ic_coach_follow);
        } else if (coaches.get(position).getIs_coach_followed() == 2) {
            coachViewHolder.followButton.setImageResource(R.drawable.ic_coach_requested);
        } else {
            coachViewHolder.followButton.setImageResource(R.drawable.ic_coach_followed);
        }

        if (!TextUtils.isEmpty(coaches.get(position).getCoachProfilePic())) {
            Uri imageUri;
            // A picture value containing "http" is used as a full URL; any other non-empty value
            // is treated as an image name, appended to the image base URL with w=120 and h=120
            // size parameters.
            if (coaches.get(position).getCoachProfilePic().contains("http")) {
                imageUri = Uri.parse(coaches.get(position).getCoachProfilePic());
            } else {
                imageUri = Uri.parse("https://cdn.example/images/" + coaches.get(position).getCoachProfilePic() + "&w=120&h=120");
            }
            coachViewHolder.avatar.setImageURI(imageUri);
        } else {
            // A res:/ URI built from the drawable id lets the Fresco view load the local default
            // avatar through the same setImageURI call as remote images.
            Uri imageUri = Uri.parse("res:/" + R.drawable.ic_user_default);
            coachViewHolder.avatar.setImageURI(imageUri);
        }

        // The text is the number of coach activities, a space, then the localized label; for 12
        // activities it is "12 " followed by the label.
        SpannableString coachPrefs = new SpannableString(coaches.get(position).getCoachActivity().size() + " " + context.getString(R.string.preferencesmatched));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // The span length is the digit count of that number, so for 12 activities prefLength is 2
        // and only characters 0 and 1 become black and bold, leaving the label in the view's own
        // style.
        int prefLength = String.valueOf(coaches.get(position).getCoachActivity().size()).length();
        coachPrefs.setSpan(new ForegroundColorSpan(Color.BLACK), 0, prefLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        coachPrefs.setSpan(boldSpan, 0, prefLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        coachViewHolder.preferencesMatchedText.setText(coachPrefs);

        // A new nested adapter is created on each bind so a recycled holder's strip shows this
        // coach's activities rather than the previous coach's.
        final ProfileImageAdapter adapter = new ProfileImageAdapter(context, coaches.get(position).getCoachActivity(), "coach");
        coachViewHolder.preferencesList.setAdapter(adapter);

        // These four buttons from the row layout are hidden on every bind, leaving the follow
        // button as the only action button on a coach card.
        coachViewHolder.addFriendButton.setVisibility(View.GONE);
        coachViewHolder.messageButton.setVisibility(View.GONE);
        coachViewHolder.requestSentButton.setVisibility(View.GONE);
        coachViewHolder.requestReceivedButton.setVisibility(View.GONE);

        coachViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment coachDetailFragment = new OtherCoachDetailFragment();
                Bundle args = new Bundle();
                // The detail screen receives the follow state, the coach's user id and the row
                // position as fragment arguments.
                args.putInt("isFollowing", coaches.get(position).getIs_coach_followed());
                args.putInt("coachId", coaches.get(position).getCoachUserId());
                args.putInt("position", position);
                coachDetailFragment.setArguments(args);
                AppUtils.replaceFragment(fragmentManager, coachDetailFragment, "", R.id.rlmainlayout, false, true,1).commit();
            }
        });

        coachViewHolder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check comes first; when offline, no event is posted and no chat
                // opens, only a toast is shown.
                if (AppUtils.isNetworkAvailable(context)) {
                    // State 0 asks to follow with a LabeledValue, while state 2 uses a
                    // ContentItem with the same "followCoach" tag. A subscriber needs both types
                    // to see both cases, and other states do nothing on tap.
                    if (coaches.get(position).getIs_coach_followed() == 0) {
                        // The row position is sent so the subscriber can locate the coach in its
                        // own copy of the list.
                        EventBus.getDefault().post(new LabeledValue("followCoach", position, 1));
                    } else if (coaches.get(position).getIs_coach_followed() == 1) {
                        // A followed coach (state 1) opens a chat, passing the name, the raw
                        // picture value and the coach's user id as "friend_id".
                        Intent intent = new Intent(context, UserChatActivity.class);
                        intent.putExtra("name", coaches.get(position).getCoachName());
                        intent.putExtra("image", coaches.get(position).getCoachProfilePic());
                        intent.putExtra("friend_id", coaches.get(position).getCoachUserId());
                        // The cast means this adapter must be built with an Activity context; the
                        // transition override runs right after startActivity so it applies to that
                        // launch.
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                    } else if (coaches.get(position).getIs_coach_followed() == 2) {
                        EventBus.getDefault().post(new ContentItem("followCoach", position, 2));
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the card itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_people_nearby, parent, false);
        return new CoachViewHolder(view);

    }

}
