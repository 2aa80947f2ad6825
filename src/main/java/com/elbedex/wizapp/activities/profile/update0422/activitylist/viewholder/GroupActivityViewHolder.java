/*
 * Binds one group card in a list: name, mute and premium icons, member and like counts, a
 * meeting-time summary, join status, location or online label, options button and two images. bind
 * installs lambdas that forward each click to the supplied GroupActivityListener, together with
 * the holder's matching button and, for like and join, its progress bar. The meeting text comes
 * from showMeetingTimes, which picks a formatter by repeat type and reads only the first
 * repeat-time entry. Theme attributes supply the active and inactive backgrounds and tints shared
 * by the like and join buttons.
 */
package com.elbedex.wizapp.activities.profile.update0422.activitylist.viewholder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.binding.GroupActivityItemBinding;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.models.activity.PojoLinkupRepeatTime;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.google.android.gms.common.util.Strings;
import com.google.android.material.color.MaterialColors;

public class GroupActivityViewHolder extends RecyclerView.ViewHolder {
    GroupActivityItemBinding binding;
    private GroupActivityListener listener;
    /**
     * Used only to pass the selected language to date formatting.
     */
    private AppPreferences appPreferences;

    /**
     * Each callback receives this holder's own views, not a model. Like and join also get their
     * progress bar.
     */
    public interface GroupActivityListener {
        public void onLikeClicked(View button, View progressBar);
        public void onJoinClicked(View button, View progressBar);
        public void onOptionsClicked(View button);
        public void onDetailsClicked(View card);
        public void onMuteClicked(View button);
    }

    public GroupActivityViewHolder(@NonNull GroupActivityItemBinding itemBinding) {
        super(itemBinding.getRoot());
        binding = itemBinding;
        appPreferences= new AppPreferences(itemView.getContext());
    }

    /**
     * Maps repeatDay 1 to 7 onto the Sunday to Saturday strings, then appends the time converted
     * from "HH:mm:ss" to "hh:mm a". Any other day value gives an empty day, so the result starts
     * with ", ". For example, day 2 with "14:30:00" gives the mon string, a comma, then the
     * converted time.
     */
    private String listDays(PojoLinkupRepeatTime time) {

        Context context = itemView.getContext();

        String day;

         switch (time.getRepeatDay()) {
            case 1:
                day = context.getString(R.string.sun);
                break;
            case 2:
                day = context.getString(R.string.mon);
                break;
            case 3:
                day = context.getString(R.string.tue);
                break;
            case 4:
                day = context.getString(R.string.wed);
                break;
            case 5:
                day = context.getString(R.string.thu);
                break;
            case 6:
                day = context.getString(R.string.fri);
                break;
            case 7:
                day = context.getString(R.string.sat);
                break;
            default:
                day = "";
                break;
        }


        return day + ", " + AppUtils.convertDateFormat("HH:mm:ss" , "hh:mm a" , time.getRepeatTime() , true, null);
    }

    /**
     * Week 1 to 4 maps to first to fourth, and day 1 to 7 maps to Sunday to Saturday, both read
     * from the first repeat entry. An unknown week or day leaves that part empty, so week 0 gives
     * the every string, a blank and a comma. An empty repeat list throws here, and
     * showMeetingTimes catches it.
     */
    private String describeMonthly(ActivityGroupDetailDataModel model){
        Context context = itemView.getContext();


        String week;
        switch (model.getRepeatTime().get(0).getRepeatWeek()){
            case 1:
                week = context.getString(R.string.first);
                break;
            case 2:
                week = context.getString(R.string.second);
                break;
            case 3:
                week = context.getString(R.string.third);
                break;
            case 4:
                week = context.getString(R.string.fourth);
                break;
            default:
                week= "";
                break;
        }

        String day = "";

        switch (model.getRepeatTime().get(0).getRepeatDay()){
            case 1:
                day = context.getString(R.string.sun);
                break;
            case 2:
                day = context.getString(R.string.mon);
                break;
            case 3:
                day = context.getString(R.string.tue);
                break;
            case 4:
                day = context.getString(R.string.wed);
                break;
            case 5:
                day = context.getString(R.string.thu);
                break;
            case 6:
                day = context.getString(R.string.fri);
                break;
            case 7:
                day = context.getString(R.string.sat);
                break;
        }


        String time = model.getRepeatTime().get(0).getRepeatTime();


        return context.getString(R.string.every) + " " + week + ", " + day + ", " + AppUtils.convertDateFormat("HH:mm:ss" , "hh:mm a" , time , true,
                appPreferences.getSelectedLanguage());
    }

    /**
     * Weekly summaries show only the day and time of the first repeat entry.
     */
    private String describeWeekly(ActivityGroupDetailDataModel model){
        return listDays(model.getRepeatTime().get(0));
    }

    /**
     * Repeat type 0 clears the text; 1 is daily, 2 weekly, 3 monthly and 4 yearly. Any other value
     * leaves the text as the previous bind set it. Any exception from formatting or from a missing
     * first repeat entry is caught and clears the text, so a bad schedule does not stop the rest
     * of bind.
     */
    private void showMeetingTimes(ActivityGroupDetailDataModel groupDetailDataModel) {
        Context context = itemView.getContext();
        try {
            if (groupDetailDataModel.getRepeatType() == 0) {
                binding.meetingTimesText.setText("");
            } else {
                switch (groupDetailDataModel.getRepeatType()) {
                    case 1:

                        // Daily shows a single time, uppercased after formatting.
                        binding.meetingTimesText.setText(context.getString(R.string.meeting_times) + " " + context.getString(R.string.everyday) + "- " +
                                AppUtils.convertDateFormat("HH:mm:ss", "hh:mm a", groupDetailDataModel.getRepeatTime().get(0).getRepeatTime(), true,
                                        appPreferences.getSelectedLanguage()).toUpperCase());
                        break;
                    case 2:
                        binding.meetingTimesText.setText(context.getString(R.string.meeting_times) + " " + context.getString(R.string.weekly)
                        + '\n' +
                                describeWeekly(groupDetailDataModel));
                        break;
                    case 3:
                        binding.meetingTimesText.setText(context.getString(R.string.meeting_times) + " " + context.getString(R.string.monthly)
                                + '\n' + describeMonthly(groupDetailDataModel));
                        break;
                    case 4:
                        // Yearly entries hold a full date-time, so the input pattern includes the
                        // date and the output shows month name, day and time.
                        binding.meetingTimesText.setText(context.getString(R.string.meeting_times) + " " + context.getString(R.string.yearly)
                                + '\n' +
                                AppUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss" , "MMMM, dd, hh:mm a" , groupDetailDataModel.getRepeatTime().get(0).getRepeatTime() , true,appPreferences.getSelectedLanguage()));

                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            binding.meetingTimesText.setText("");
        }
    }

    /**
     * The click helpers ignore the clicked view and pass the holder's own bound views to the
     * listener.
     */
    private void onMuteClick(GroupActivityListener listener, View view){
        listener.onMuteClicked(binding.muteIcon);
    }
    private void onDetailsClick(GroupActivityListener listener, View view){
        listener.onDetailsClicked(binding.groupCard);
    }

    private void onLikeClick(GroupActivityListener listener, View view){
        listener.onLikeClicked(binding.likeButton, binding.likeProgress);
    }

    private void onJoinClick(GroupActivityListener listener, View view){
        listener.onJoinClicked(binding.joinButton, binding.joinProgress);
    }

    private void onOptionsClick(GroupActivityListener listener, View view){
        listener.onOptionsClicked(binding.optionsButton);
    }

    /**
     * Loading through Glide into the view replaces any request already pending on that view.
     */
    private void setIcon(ImageView view, @DrawableRes int id){
        Glide.with(view.getContext())
                .load(id)
                .dontAnimate()
                .into(view);
    }

    /**
     * Each bind first resets the like and join buttons and their progress bars, because the holder
     * is reused across positions.
     */
    public void bind(ActivityGroupDetailDataModel model, int position, GroupActivityListener listener) {
        // get instance of resources
        Context context = itemView.getContext();

        // assign listener
        this.listener = listener;

        // set like button initial visibility
        binding.likeButton.setVisibility(View.VISIBLE);

        // set like progress visibility
        binding.likeProgress.setVisibility(View.GONE);

        // set join button initial attributes
        binding.joinButton.setVisibility(View.VISIBLE);
        binding.joinButton.setEnabled(true);
        binding.joinButton.setClickable(true);

        // set request progress visibility
        binding.joinProgress.setVisibility(View.GONE);

        // set name
        binding.groupNameText.setText(AppUtils.decodeText(model.getGroupName()));

        // set mute status
        if (model.getMuteStatus() == 0) {
            binding.muteIcon.setVisibility(View.GONE);
        } else {
            binding.muteIcon.setVisibility(View.VISIBLE);
        }
        binding.muteIcon.setOnClickListener(v -> onMuteClick(listener, v));

        // set premium status
        if (model.getSubscriptionPremium() == 1) {
            binding.premiumIcon.setVisibility(View.VISIBLE);
        } else {
            binding.premiumIcon.setVisibility(View.GONE);
        }

        int member_counts = model.getMember_count();
        binding.memberCountText.setText(String.valueOf(member_counts));

        showMeetingTimes(model);

        binding.groupCard.setOnClickListener(v -> onDetailsClick(listener, v));


        binding.likeCountText.setText(AppUtils.formatCount(itemView.getContext(), model.getLikeCount()));
        // Index 0 is the active background and 1 the inactive one. The like and join buttons share
        // these two drawables.
        TypedArray array = context.obtainStyledAttributes(
                new int[]{
                        R.attr.bg_group_button_active,
                        R.attr.bg_group_button_inactive
                }
        );
        Drawable active = array.getDrawable(0);
        Drawable inActive = array.getDrawable(1);
        // Each color falls back to the given color resource when the theme lacks the attribute.
        int activeColor = MaterialColors.getColor(context, R.attr.item_preference_button_active, ContextCompat.getColor(context, R.color.onaHau));
        int inActiveColor = MaterialColors.getColor(context, R.attr.item_preference_button_inactive, ContextCompat.getColor(context, R.color.alabaster));
        // is_liked 0 gives inactive styling to the button, icon, spinner and count. Any other
        // value gives active styling.
        if (model.is_liked() == 0) {
            binding.likeButton.setBackground(inActive);
            binding.likeIcon.setColorFilter(inActiveColor);
            // like progress bar
            binding.likeProgress.getIndeterminateDrawable().setColorFilter(inActiveColor, PorterDuff.Mode.SRC_IN);
            // like count
            binding.likeCountText.setTextColor(inActiveColor);
        } else {
            binding.likeButton.setBackground(active);
            binding.likeIcon.setColorFilter(activeColor);
            // like progress bar
            binding.likeProgress.getIndeterminateDrawable().setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);
            // like count
            binding.likeCountText.setTextColor(activeColor);
        }
        binding.likeButton.setOnClickListener(v -> onLikeClick(listener, v));



        // The join button starts with active styling, no listener and no clickability; only status
        // 4 changes that. Statuses 1, 2, 3 and 5 set their own member and join icons. Any other
        // status keeps the icons from the previous bind.
        int status = model.getStatus();
        binding.joinButton.setBackground(active);
        binding.memberStatusIcon.setColorFilter(activeColor);
        binding.joinStatusIcon.setColorFilter(activeColor);
        binding.joinButton.setOnClickListener(null);
        binding.joinButton.setClickable(false);
        switch (status) {
            case 1:
                setIcon(binding.memberStatusIcon, R.drawable.ic_2_people_with_border);
                setIcon(binding.joinStatusIcon, R.drawable.ic_check_with_border);
                break;
            case 2:
                setIcon(binding.memberStatusIcon, R.drawable.ic_2_people);
                setIcon(binding.joinStatusIcon, R.drawable.ic_check_with_border);
                break;
            case 3:
                setIcon(binding.memberStatusIcon, R.drawable.ic_2_people);
                setIcon(binding.joinStatusIcon, R.drawable.ic_check_circle_black_24dp);
                break;
            case 5:
                setIcon(binding.memberStatusIcon, R.drawable.ic_person);
                setIcon(binding.joinStatusIcon, R.drawable.ic_arrow_back_black_24dp);
                break;
            case 4:
                // only this state makes the join button clickable
                binding.joinButton.setBackground(inActive);
                binding.memberStatusIcon.setColorFilter(inActiveColor);
                binding.joinStatusIcon.setColorFilter(inActiveColor);
                setIcon(binding.memberStatusIcon, R.drawable.ic_2_people);
                setIcon(binding.joinStatusIcon, R.drawable.ic_add_with_border);
                // setOnClickListener marks the view clickable again, reversing the
                // setClickable(false) above for this state only.
                binding.joinButton.setOnClickListener(v -> onJoinClick(listener, v));
                break;
        }

        // A blank or whitespace-only picture name skips the load and clears the view, so a reused
        // holder does not keep the previous image.
        if (!Strings.isEmptyOrWhitespace(model.getActivity_pic())){
            String bigPictureUrl = "https://s3-us-west-2.amazonaws.com/example-media/" + model.getActivity_pic();
            Uri url = com.elbedex.wizapp.utils.codec.AppUtils.buildImageUri(bigPictureUrl);
            Glide.with(context)
                    .load(url)
                    .into(binding.activityImage);
        } else {
            Glide.with(context).clear(binding.activityImage);
        }

        // An online type (not 0, in person) shows the online label; 0 shows the location. The last
        // argument is true only when locationLater is 1.
        if (model.getOnlineType() != 0) {
            binding.locationText.setVisibility(View.GONE);
            binding.onlineLabel.setVisibility(View.VISIBLE);
        } else {
            binding.locationText.setVisibility(View.VISIBLE);
            binding.onlineLabel.setVisibility(View.GONE);
            binding.locationText.setText(com.elbedex.wizapp.utils.codec.AppUtils.formatLocation(context, model, model.getLocationLater() == 1));
        }



        int group_status = model.getGroupStatus();

        if (
                !model.getArchive() &&
                group_status != 0 &&
                !model.getHistory()
        )
            binding.optionsButton.setVisibility(View.VISIBLE);
        else
            binding.optionsButton.setVisibility(View.GONE);


        // This check sets the visibility that remains: shown when the group status is nonzero and
        // the group is not history, or whenever status is not 1. For example, status 1 with group
        // status 0 hides it, and status 4 shows it.
        if ((group_status != 0 &&
                !model.getHistory()) ||
                model.getStatus() != 1)
            binding.optionsButton.setVisibility(View.VISIBLE);
        else
            binding.optionsButton.setVisibility(View.GONE);
        binding.optionsButton.setOnClickListener(v -> onOptionsClick(listener, v));

        // Null image fields become empty strings, so the checks below need no null tests.
        String thumbnailImageUrl = model.getGroupThumbnail() == null ? "" : model.getGroupThumbnail();
        String groupImageUrl = model.getGroupImage() == null ? "" : model.getGroupImage();

        Uri finalImageUri = Uri.parse("");

        // A non-blank thumbnail wins over the group image. For example, a blank thumbnail and a
        // group image "g.jpg" load "g.jpg". These values are parsed as full URIs, without the
        // media base path used for the activity picture. When both are blank, the empty Uri is
        // loaded and the placeholder stays shown.
        if (!thumbnailImageUrl.trim().isEmpty() || !groupImageUrl.trim().isEmpty())
            finalImageUri = Uri.parse(!thumbnailImageUrl.trim().isEmpty() ? thumbnailImageUrl : groupImageUrl);

        Glide.with(context)
                .load(finalImageUri)
                .centerCrop()
                .placeholder(R.drawable.group_image_placeholder)
                .into(binding.groupImage);

        // All getDrawable calls on the array happen before this.
        array.recycle();
    }
}
