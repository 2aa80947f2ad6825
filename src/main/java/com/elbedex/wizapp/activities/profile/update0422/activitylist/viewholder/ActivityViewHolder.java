/*
 * Fills one row of the linkup activity list from a PojoLinkupActivity and forwards its taps to an
 * ActionListener supplied on each bind. bind sets the name, mute icon, member count, likes, both
 * pictures, and either the location or the online badge. It styles the like and join buttons from
 * two theme drawables and two theme colours, chosen by the like flag and the join status. The
 * schedule line comes from bindLinkupTime, which picks a layout from the later, all-day and
 * repeat-type fields and uses the format helpers for weekly and monthly repeats. Each tap handler
 * passes the listener the binding's own button and progress views, not the clicked view.
 */
package com.elbedex.wizapp.activities.profile.update0422.activitylist.viewholder;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.elbedex.wizapp.binding.ActivityItemBinding2;
import com.elbedex.wizapp.models.activity.PojoLinkupActivity;
import com.elbedex.wizapp.models.activity.PojoLinkupRepeatTime;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.google.android.gms.common.util.Strings;
import com.google.android.material.color.MaterialColors;

import java.util.Calendar;

public class ActivityViewHolder extends RecyclerView.ViewHolder {
    ActivityItemBinding2 binding;
    /**
     * Replaced on every bind, but the click lambdas capture the listener parameter directly rather
     * than this field.
     */
    private ActionListener listener;

    public ActivityViewHolder(@NonNull ActivityItemBinding2 binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Turns a repeat entry into a day name plus a 12-hour time. The switch matches the Calendar
     * day constants, 1 for Sunday through 7 for Saturday, and any other value leaves the day blank
     * so the text starts with a comma. The time is read with the 24-hour HH:mm:ss pattern and
     * written as hh:mm a; in those patterns 19:30:00 corresponds to 07:30 PM.
     */
    private String formatRepeatDay(PojoLinkupRepeatTime repeatTime) {
        Context ctx = itemView.getContext();
        String day = "";
        switch (repeatTime.getRepeatDay()) {
            case Calendar.SUNDAY:
                day = ctx.getString(R.string.sun);
                break;
            case Calendar.MONDAY:
                day = ctx.getString(R.string.mon);
                break;
            case Calendar.TUESDAY:
                day = ctx.getString(R.string.tue);
                break;
            case Calendar.WEDNESDAY:
                day = ctx.getString(R.string.wed);
                break;
            case Calendar.THURSDAY:
                day = ctx.getString(R.string.thu);
                break;
            case Calendar.FRIDAY:
                day = ctx.getString(R.string.fri);
                break;
            case Calendar.SATURDAY:
                day = ctx.getString(R.string.sat);
        }
        return day + ", "
                + AppUtils.convertDateFormat(
                "HH:mm:ss",
                "hh:mm a",
                repeatTime.getRepeatTime(),
                true, null);
    }

    /**
     * Builds the monthly line from the first repeat entry only, as the every string, then the
     * ordinal week, the day name and the time. Weeks 1 to 4 map to the first through fourth
     * strings, and any other week leaves that part blank. Days use the same Calendar mapping as
     * formatRepeatDay; for example, week 2 and day 2 pick the second and mon strings. An empty
     * repeat list throws here, and bindLinkupTime's catch then blanks the text.
     */
    private String formatMonthlyRepeat(PojoLinkupActivity activity) {
        Context ctx = itemView.getContext();
        String week = "";
        switch (activity.getRepeatTime().get(0).getRepeatWeek()) {
            case 1:
                week = ctx.getString(R.string.first);
                break;
            case 2:
                week = ctx.getString(R.string.second);
                break;
            case 3:
                week = ctx.getString(R.string.third);
                break;
            case 4:
                week = ctx.getString(R.string.fourth);
                break;
        }
        String day = "";
        switch (activity.getRepeatTime().get(0).getRepeatDay()) {
            case Calendar.SUNDAY:
                day = ctx.getString(R.string.sun);
                break;
            case Calendar.MONDAY:
                day = ctx.getString(R.string.mon);
                break;
            case Calendar.TUESDAY:
                day = ctx.getString(R.string.tue);
                break;
            case Calendar.WEDNESDAY:
                day = ctx.getString(R.string.wed);
                break;
            case Calendar.THURSDAY:
                day = ctx.getString(R.string.thu);
                break;
            case Calendar.FRIDAY:
                day = ctx.getString(R.string.fri);
                break;
            case Calendar.SATURDAY:
                day = ctx.getString(R.string.sat);
        }

        String time = activity.getRepeatTime().get(0).getRepeatTime();

        return ctx.getString(R.string.every)  + " " + week + ", " + day + ", " + AppUtils.convertDateFormat("HH:mm:ss", "hh:mm a", time, true, null);
    }

    /**
     * Only the first entry of the repeat list is shown.
     */
    private String formatWeeklyRepeat(PojoLinkupActivity activity) {
        PojoLinkupRepeatTime repeatTime = activity.getRepeatTime().get(0);
        return formatRepeatDay(repeatTime);
    }

    /**
     * Chooses the schedule text in this order. A time-later flag of 1 blanks it. A nonzero all-day
     * flag shows the date only. Repeat types 1 to 4 show the repeat wording. A non-repeating row
     * shows the date and time from the ISO-style start string. Any exception, such as a missing
     * repeat entry or an unparsable string, is printed and the text is cleared.
     */
    private void bindLinkupTime(PojoLinkupActivity item) {
        Context ctx = itemView.getContext();

        try {
            if (item.getLinkupTimeLater() == 1) {
                binding.tvLinkupTime.setText("");
            } else {
                // All-day rows show the start date without a time, whatever their repeat type.
                if (item.getAllDay() != 0) {
                    if (item.getLinkuprepeatType() != 0) {
                        binding.tvLinkupTime.setText(AppUtils.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMMM dd,yyyy", item.getLinkupStartTime(), false, null));
                    } else {
                        binding.tvLinkupTime.setText(AppUtils.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMMM dd,yyyy", item.getLinkupStartTime(), false, null));
                    }
                } else {
                    if (item.getLinkuprepeatType() != 0) {
                        // Types 1 and 4 read the first repeat entry directly. Type 4 expects a
                        // full date and time there, parsed with yyyy-MM-dd HH:mm:ss.
                        switch (item.getLinkuprepeatType()) {
                            case 1:
                                binding.tvLinkupTime.setText(ctx.getString(R.string.repeats) + " " + ctx.getString(R.string.everyday) + "- "
                                        + AppUtils.convertDateFormat("HH:mm:ss", "hh:mm a", item.getRepeatTime().get(0).getRepeatTime(), true, null).toUpperCase());
                                break;
                            case 2:
                                binding.tvLinkupTime.setText(ctx.getString(R.string.weekly) + "\n"
                                        + formatWeeklyRepeat(item));
                                break;
                            case 3:
                                binding.tvLinkupTime.setText(ctx.getString(R.string.monthly) + "\n"
                                        + formatMonthlyRepeat(item));
                                break;
                            case 4:
                                binding.tvLinkupTime.setText(ctx.getString(R.string.repeats) + " " + ctx.getString(R.string.yearly) + "\n"
                                        + AppUtils.convertDateFormat(
                                        "yyyy-MM-dd HH:mm:ss",
                                        "MMMM, dd, hh:mm a",
                                        item.getRepeatTime().get(0).getRepeatTime(),
                                        true, null));
                                break;
                        }
                    } else {
                        binding.tvLinkupTime.setText(AppUtils.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMMM dd,yyyy hh:mm a", item.getLinkupStartTime(), false, null));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            binding.tvLinkupTime.setText("");
        }
    }

    /**
     * The click helpers ignore the clicked view and hand the listener the binding's own views, so
     * the receiver can swap a button for its progress bar.
     */
    private void onMuteClick(ActionListener listener, View view) {
        listener.onMuteClick(binding.ivMute);
    }

    private void onCountClick(ActionListener listener, View view) {
        listener.onCountClick(binding.layoutMembers);
    }

    private void onLikeClick(ActionListener listener, View view) {
        listener.onLikeClick(binding.btnLike, binding.progressLike);
    }

    private void onJoinClick(ActionListener listener, View view) {
        listener.onJoinClick(binding.btnJoin, binding.progressJoin);
    }

    private void onRequestClick(ActionListener listener, View view) {
        listener.onJoinClick(binding.btnJoin, binding.progressJoin);
    }

    private void onInfoClick(ActionListener listener, View view) {
        listener.onInfoClick(binding.btnInfo);
    }

    /**
     * dontAnimate turns off Glide's crossfade, so the icon on a recycled row changes at once.
     */
    private void loadIcon(ImageView target, @DrawableRes int res) {
        Glide.with(target.getContext())
                .load(res).dontAnimate().into(target);
    }

    public void bind(PojoLinkupActivity item, int position, ActionListener listener) {
        Context ctx = itemView.getContext();
        this.listener = listener;
        // A recycled row may have been left mid-like with its button hidden, so each bind shows
        // the button and hides the progress again.
        binding.btnLike.setVisibility(View.VISIBLE);
        binding.progressLike.setVisibility(View.GONE);
        binding.tvActivityName.setText(AppUtils.decodeText(item.getActivityName()));
        if (item.getMuteStatus() == 0) binding.ivMute.setVisibility(View.GONE);
        else binding.ivMute.setVisibility(View.VISIBLE);
        binding.ivMute.setOnClickListener(v -> onMuteClick(listener, v));

        int memberCount = item.getMemberCount();
        binding.tvMemberCount.setText(String.valueOf(memberCount));
        bindLinkupTime(item);

        binding.layoutMembers.setOnClickListener(v -> onCountClick(listener, v));

        binding.tvLikes.setText(AppUtils.formatCount(itemView.getContext(), item.getLikes()));

        // Resolves the active and inactive button backgrounds from the current theme. The array
        // must stay open until both drawables are read, and it is recycled at the end of bind.
        TypedArray typedArray = ctx.obtainStyledAttributes(
                new int[]{
                        R.attr.bg_group_button_active,
                        R.attr.bg_group_button_inactive
                }
        );
        Drawable active = typedArray.getDrawable(0);
        Drawable inactive = typedArray.getDrawable(1);
        // MaterialColors.getColor returns the fallback colour resource when the theme does not
        // define the attribute.
        int activeContentColor = MaterialColors.getColor(ctx,
                R.attr.item_preference_button_active,
                ContextCompat.getColor(ctx,
                        R.color.onaHau));
        int inactiveContentColor = MaterialColors.getColor(ctx,
                R.attr.item_preference_button_inactive,
                ContextCompat.getColor(ctx,
                        R.color.alabaster));

        // A liked flag of 0 gives the inactive look, and any other value counts as liked.
        if (item.isLiked() == 0) {
            binding.btnLike.setBackground(inactive);
            binding.ivLike.setColorFilter(inactiveContentColor);
            binding.tvLikes.setTextColor(inactiveContentColor);
        } else {
            binding.btnLike.setBackground(active);
            binding.ivLike.setColorFilter(activeContentColor);
            binding.tvLikes.setTextColor(activeContentColor);
        }
        binding.btnLike.setOnClickListener(v -> onLikeClick(listener, v));

        int status = item.getStatus();
        if (status == 1) {
            // The joined marker is shown only for status 1.
            binding.ivJoined.setVisibility(View.VISIBLE);
        } else {
            binding.ivJoined.setVisibility(View.GONE);
        }
        // The join button starts in the active style with no click handler. Only status 3 and the
        // final branch attach one, so other states have no tap action when a row is reused.
        binding.btnJoin.setBackground(active);
        binding.ivJoinType.setColorFilter(activeContentColor);
        binding.ivJoinStatus.setColorFilter(activeContentColor);
        binding.btnJoin.setOnClickListener(null);
        // The single-activity flag takes precedence over status. Otherwise, status 1, 2 and 4 show
        // the two-people and check icons, and status 3 shows the person and back-arrow icons with
        // a join tap. Any other status gets the inactive style with an add icon and a request tap.
        if (item.getLinkupSingleActivity() == 1) {
            loadIcon(binding.ivJoinType, R.drawable.ic_person_with_circle);
            loadIcon(binding.ivJoinStatus, R.drawable.ic_check_with_border);
        } else if (status == 1) {
            loadIcon(binding.ivJoinType, R.drawable.ic_2_people);
            loadIcon(binding.ivJoinStatus, R.drawable.ic_check_with_border);
        } else if (status == 2) {
            loadIcon(binding.ivJoinType, R.drawable.ic_2_people);
            loadIcon(binding.ivJoinStatus, R.drawable.ic_check_with_border);
        } else if (status == 3) {
            loadIcon(binding.ivJoinType, R.drawable.ic_person);
            loadIcon(binding.ivJoinStatus, R.drawable.ic_arrow_back_black_24dp);
            binding.btnJoin.setOnClickListener(v -> onJoinClick(listener, v));
        } else if (status == 4) {
            loadIcon(binding.ivJoinType, R.drawable.ic_2_people);
            loadIcon(binding.ivJoinStatus, R.drawable.ic_check_with_border);
        } else {
            binding.btnJoin.setBackground(inactive);
            binding.ivJoinType.setColorFilter(inactiveContentColor);
            binding.ivJoinStatus.setColorFilter(inactiveContentColor);
            loadIcon(binding.ivJoinType, R.drawable.ic_2_people);
            loadIcon(binding.ivJoinStatus, R.drawable.ic_add_with_border);
            binding.btnJoin.setOnClickListener(v -> onRequestClick(listener, v));
        }

        // A blank picture name clears any Glide load still pending on this reused view before the
        // placeholder is set, so an older image cannot arrive afterwards.
        if ( !Strings.isEmptyOrWhitespace(item.getActivityPic())) {
            String url = "https://media.example/activity-photos/" + item.getActivityPic();
            Glide.with(ctx).load(com.elbedex.wizapp.utils.codec.AppUtils.buildImageUri(url))
                  .placeholder(R.drawable.placeholder2)
                .into(binding.ivActivityPic);
        } else {
            Glide.with(ctx).clear(binding.ivActivityPic);
            binding.ivActivityPic.setImageResource(R.drawable.placeholder2);
        }

        // An online type (not 0, in person) shows the online badge in place of the location text.
        if (item.getLinkupOnlineType() != 0) {
            binding.tvLocation.setVisibility(View.GONE);
            binding.layoutOnline.setVisibility(View.VISIBLE);
        } else {
            binding.tvLocation.setVisibility(View.VISIBLE);
            binding.layoutOnline.setVisibility(View.GONE);
            binding.tvLocation.setText(item.getLinkupLocation());
        }
        // The info button is hidden only for a status-1 row that is also archived.
        if (item.getStatus() == 1 && item.isArchive())
            binding.btnInfo.setVisibility(View.GONE);
        else binding.btnInfo.setVisibility(View.VISIBLE);

        binding.btnInfo.setOnClickListener(v -> onInfoClick(listener, v));

        String linkupImageThumbnail = item.getLinkupImageThumbnail();
        String linkupImage = item.getLinkupImage();
        // Null image fields become empty strings so the trim checks below cannot throw.
        if (linkupImageThumbnail == null) {
            linkupImageThumbnail = "";
        }
        if (linkupImage == null) {
            linkupImage = "";
        }

        // The thumbnail is loaded when set, otherwise the full image
        Uri imgUri;
        if (!linkupImageThumbnail.trim().isEmpty() || !linkupImage.trim().isEmpty())
            imgUri = Uri.parse(!linkupImageThumbnail.trim().isEmpty() ? linkupImageThumbnail : linkupImage);
        else imgUri = Uri.parse("");
        Glide.with(ctx).load(imgUri).centerCrop()
                .placeholder(R.drawable.ic_group).into(binding.ivLinkupImage);

        typedArray.recycle();
    }

    /**
     * Receives a row's taps. Each first view is the row's button, and the second view, where
     * present, is the progress indicator the receiver may show while its call runs.
     */
    public interface ActionListener {
        void onMuteClick(View view);

        void onCountClick(View view);

        void onLikeClick(View view, View progressLike);

        void onJoinClick(View view, View progressJoin);

        void onInfoClick(View view);
    }
}
