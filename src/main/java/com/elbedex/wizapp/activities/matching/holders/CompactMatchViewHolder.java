/*
 * Fills one compact match row from a MatchUser: profile picture, decoded name, age text, the count
 * of matched preferences and up to three preference preview pictures. The constructor keeps the
 * row binding, and bind reads from it each time a row is reused. bind sets every view it touches
 * for the new item, so nothing is left over from the previous one. It calls loadPreviewPicture
 * once per preview slot, and that method either hides the slot or loads the preference picture
 * into it.
 */
package com.elbedex.wizapp.activities.matching.holders;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.binding.CompactMatchBinding;
import com.elbedex.wizapp.models.connections.MatchPreference;
import com.elbedex.wizapp.models.connections.MatchUser;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.common.util.Strings;

import java.util.List;

public class CompactMatchViewHolder extends RecyclerView.ViewHolder {

    /**
     * Views of the row layout; set once in the constructor and read by bind and by every preview
     * load.
     */
    private CompactMatchBinding binding;

    public CompactMatchViewHolder(@NonNull CompactMatchBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Hides the slot when the preference is null or its picture name is empty or whitespace.
     * Otherwise it shows the slot and loads the picture from the uploads base path with &w=80&h=80
     * appended, skipping disk and memory cache, then center-crops it and rounds its corners by 8
     * pixels.
     */
    private void loadPreviewPicture(SimpleDraweeView v, MatchPreference preference) {
        Context context = binding
                .getRoot()
                .getContext();

        if(preference == null || Strings.isEmptyOrWhitespace(preference.getActivityPic())) {
            v.setVisibility(View.GONE);
            return;
        }
        // Shown again explicitly because a recycled row may have hidden this slot for an earlier
        // item.
        v.setVisibility(View.VISIBLE);

        Glide.with(context)
                .load("https://media.example/uploads/" + preference.getActivityPic() + "&w=80&h=80")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate()
                .transform(new CenterCrop(), new RoundedCorners(8))
                .into(v);
    }

    public void bind(MatchUser item) {
        Context context = binding.getRoot().getContext();
        if(!Strings.isEmptyOrWhitespace(item.getUserPic())) {

            Glide.with(context)
                .load(com.elbedex.wizapp.utils.codec.AppUtils.buildImageUri(item.getUserPic()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate()
                .transform(new CenterCrop(), new RoundedCorners(8))
                .placeholder(R.drawable.placeholder2)
                .into(binding.ivUserPic);
        } else {
            // Clearing cancels any load still pending for the previous item, so it cannot
            // overwrite the placeholder set next.
            Glide.with(context).clear(binding.ivUserPic);
            binding.ivUserPic.setImageResource(R.drawable.placeholder2);
        }

        binding.tvName.setText(AppUtils.decodeText(item.getName()));

        String age_text = "";
        // Visibility 1 shows the age, or an underscore when the age is 0 or less; any other
        // visibility shows a star glyph passed through decodeText. Age 27 with visibility 1 gives
        // "27".
        if (item.getAgeVisibility() == 1) {
            if (item.getAge() > 0) age_text = String.valueOf(item.getAge());
            else age_text = "_";
        } else {
            age_text = AppUtils.decodeText("⭐");
        }
        binding.tvAge.setText(age_text);

        // Cleared on every bind so a recycled row never keeps an earlier subtitle.
        binding.tvSubtitle.setText("");

        // A null matched-preferences list counts as 0; a list of four entries shows "4".
        String commonMatches = item.getMatchedPreferences() != null ? String.valueOf(item.getMatchedPreferences().size()) : "0";
        binding.tvMatchCount.setText(commonMatches);

        // Preview
        if (item.getUserPreferences() != null) {
            // Up to three slots are filled in order. A null list hides all three slots.
            List<MatchPreference> preferenceList = item.getUserPreferences();

            if(preferenceList.size() > 0) loadPreviewPicture(binding.ivPreviewFirst, preferenceList.get(0));
            else binding.ivPreviewFirst.setVisibility(View.GONE);

            if(preferenceList.size() > 1) loadPreviewPicture(binding.ivPreviewSecond, preferenceList.get(1));
            else binding.ivPreviewSecond.setVisibility(View.GONE);

            if(preferenceList.size() > 2) loadPreviewPicture(binding.ivPreviewThird, preferenceList.get(2));
            else binding.ivPreviewThird.setVisibility(View.GONE);
        } else {
            binding.ivPreviewFirst.setVisibility(View.GONE);
            binding.ivPreviewSecond.setVisibility(View.GONE);
            binding.ivPreviewThird.setVisibility(View.GONE);
        }
    }
}
