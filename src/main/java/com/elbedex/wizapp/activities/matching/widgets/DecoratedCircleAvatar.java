/*
 * Shows a circular user picture with optional decoration views: an indicator, a premium badge, a
 * secondary action button and a friend-status button. The views are inflated from a layout binding
 * into this ConstraintLayout. XML attributes, read once at construction, decide whether
 * decorations show and which placeholder and fallback drawables to use, and those ids are kept in
 * fields. bind then takes a match user, a linkup activity or null, sets the badges from friend
 * status and subscription level, and loads the picture URL.
 */
package com.elbedex.wizapp.activities.matching.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.StyleableAttrIds;
import com.elbedex.wizapp.binding.NearbyBinding;
import com.elbedex.wizapp.models.activity.PojoLinkupActivity;
import com.elbedex.wizapp.models.connections.MatchUser;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.codec.ImageLoader;
import com.google.android.gms.common.util.Strings;

public class DecoratedCircleAvatar extends ConstraintLayout {

    private final static String TAG = DecoratedCircleAvatar.class.getSimpleName();

    /**
     * Created in init, which the constructor runs; every other method reads its views through it.
     */
    private NearbyBinding binding;

    @DrawableRes
    private int placeholderRes = R.drawable.placeholder2;
    /**
     * -1 means no fallback drawable was set in XML.
     */
    private int fallbackRes = -1;

    
    public DecoratedCircleAvatar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    private void init(
            Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes
    ) {
        // attachToRoot is true, so the inflated views become children of this layout.
        binding = NearbyBinding.inflate(LayoutInflater.from(getContext()), this, true);

        if (null != attrs) {
            final TypedArray a = context.obtainStyledAttributes(attrs,
                    StyleableAttrIds.DECORATED_CIRCLE_AVATAR, defStyleAttr, defStyleRes);
            try {
                // Indices are positions in the styleable id array: 0 fallback, 1 allow fallback, 2
                // placeholder, 3 show decorations.
                final boolean showDecorations = a.getBoolean(3, true);
                binding.ivIndicator.setVisibility(showDecorations ? VISIBLE : GONE);
                binding.ivPremium.setVisibility(showDecorations ? VISIBLE : GONE);
                binding.btnSecondaryAction.setVisibility(showDecorations ? VISIBLE : GONE);
                binding.btnFriendStatus.setVisibility(showDecorations ? VISIBLE : GONE);

                placeholderRes = a.getResourceId(2, R.drawable.placeholder2);
                if (placeholderRes != -1) {
                    binding.ivUserPic.setImageResource(placeholderRes);
                }

                // When no fallback is set or fallback is turned off, the picture is cleared to
                // transparent, replacing the placeholder set just above.
                boolean allowFallback = a.getBoolean(1, true);
                fallbackRes = a.getResourceId(0, -1);
                if (fallbackRes != -1 && allowFallback) {
                    ImageLoader.loadResourceImage(binding.ivUserPic, fallbackRes);
                } else {
                    binding.ivUserPic.setImageResource(R.color.transparent);
                }
            } finally {
                // In finally, so the TypedArray is recycled even if a lookup throws.
                a.recycle();
            }
        }
    }

    /**
     * Status picks the friend button's look. 1 gives a check on the friend background with 9 dp
     * padding, 2 a pending check with 7 dp, and 0 a plus icon with padding left as it was. Any
     * other value hides the button and returns before an icon loads. The indicator and secondary
     * button are hidden on every path, and premium shows only for subscription level 1.
     */
    private void updateBadge(int status, int subscriptionLevel, boolean showDecorations) {
        Context context = binding.getRoot().getContext();
        if (showDecorations) {
            binding.ivIndicator.setVisibility(GONE);
            binding.ivPremium.setVisibility(subscriptionLevel == 1 ? VISIBLE : GONE);
            binding.btnSecondaryAction.setVisibility(GONE);
            int iconRes;
            switch (status) {
                case 1:
                    iconRes = R.drawable.ic_check;
                    int paddingDP = AppUtils.dpToPx(context, 9);
                    binding.btnFriendStatus.setVisibility(VISIBLE);
                    binding.btnFriendStatus.setBackground(AppCompatResources.getDrawable(context, R.drawable.nearby_friend));
                    binding.btnFriendStatus.setPadding(paddingDP, paddingDP, paddingDP, paddingDP);
                    break;
                case 2:
                    iconRes = R.drawable.ic_check_pending;
                    paddingDP = AppUtils.dpToPx(context, 7);
                    binding.btnFriendStatus.setVisibility(VISIBLE);
                    binding.btnFriendStatus.setBackground(AppCompatResources.getDrawable(context, R.drawable.nearby_request_send));
                    binding.btnFriendStatus.setPadding(paddingDP, paddingDP, paddingDP, paddingDP);
                    break;
                case 0:
                    iconRes = R.drawable.ic_plus_red_white_circle;
                    binding.btnFriendStatus.setVisibility(VISIBLE);
                    break;
                default:
                    binding.btnFriendStatus.setVisibility(GONE);
                    binding.btnFriendStatus.setPadding(0,0,0,0);
                    return;
            }

            // Both caches are skipped, so the icon is decoded from the resource on each call.
            Glide.with(context)
                    .load(iconRes)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .dontAnimate().into(binding.btnFriendStatus);
        } else {
            binding.ivIndicator.setVisibility(GONE);
            binding.ivPremium.setVisibility(GONE);
            binding.btnSecondaryAction.setVisibility(GONE);
            binding.btnFriendStatus.setVisibility(GONE);
        }
    }
    
    /**
     * A non-blank URL is loaded with the fallback drawable passed along, or the placeholder if no
     * fallback was set; a blank URL loads the fallback resource directly.
     */
    private void setBlur(String url) {
        Context context = binding.getRoot().getContext();
        if(!Strings.isEmptyOrWhitespace(url)) {
             ImageLoader.loadImage(binding.ivUserPic, url,fallbackRes == -1 ? placeholderRes : fallbackRes);
        }
        else{
            ImageLoader.loadResourceImage(binding.ivUserPic, fallbackRes);
        }
    }

    /**
     * Items of any other type change nothing. A PojoLinkupActivity and null both pass status 3,
     * which hits the default case and hides the friend button; null also passes level 0, which
     * hides premium. clearWhenNull decides whether a null item resets the picture to the fallback
     * or keeps the previous image.
     */
    public void bind(Object item, boolean clearWhenNull, boolean showDecorations) {
        if (null != item) {
            if (item instanceof MatchUser) {
                MatchUser m = (MatchUser) item;
                updateBadge(m.getFriend(), m.getSubscriptionPremium(), showDecorations);
                setBlur(m.getUserPic());
            }
            else if (item instanceof PojoLinkupActivity) {
                PojoLinkupActivity m = (PojoLinkupActivity) item;
                updateBadge(3, m.getSubscriptionPremium(), showDecorations);
                setBlur(m.getUserPic());
            }
        } else {
            updateBadge(3, 0, showDecorations);
            if (clearWhenNull) {
                ImageLoader.loadResourceImage(binding.ivUserPic, fallbackRes);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
