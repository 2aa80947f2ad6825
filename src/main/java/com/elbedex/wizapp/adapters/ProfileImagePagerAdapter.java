/*
 * Pages through a list of photo addresses in a ViewPager, with each page showing one photo and an
 * optional caption. instantiateItem inflates a page, chooses a display and adds the page to the
 * container; destroyItem removes it again. When displayType is "circular" the page shows a
 * circle-cropped still image, and otherwise a zoomable PhotoDraweeView. When pageMode is
 * "profile", tapping the circular image opens ImagesPreviewActivity with the whole list as JSON
 * and the tapped position.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.ImagesPreviewActivity;
import com.elbedex.wizapp.utils.photodraweeview.PhotoDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;

import java.util.List;

public class ProfileImagePagerAdapter extends PagerAdapter {
    Context context;
    List<String> photoUrls;
    List<String> captions;
    LayoutInflater inflater;
    /**
     * Package-private with a default, so code in the same package can switch the display; any
     * value other than "circular" selects the zoomable view.
     */
    String displayType = "circular";
    /**
     * Only "profile" enables the tap-to-preview listener; the default "other" leaves pages without
     * it.
     */
    String pageMode = "other";

    public ProfileImagePagerAdapter(Context context, List<String> photoUrls, List<String> captions) {
        this.context = context;
        this.photoUrls = photoUrls;
        this.captions = captions;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of adapter_profile_item to be a RelativeLayout, since
        // instantiateItem returns the inflated root as the page object.
        container.removeView(((RelativeLayout) object));
    }

    @Override
    public int getCount() {
        // photoUrls must be non-null, since its size is the page count.
        return photoUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = inflater.inflate(R.layout.adapter_profile_item, container, false);

        SimpleDraweeView imageView = itemView.findViewById(R.id.imageView);
        PhotoDraweeView imageViewLarge = itemView.findViewById(R.id.imageViewLarge);
        TextView textViewBrand = itemView.findViewById(R.id.tvbrand);

        // When captions are given, they must be at least as long as photoUrls, because the same
        // position indexes both lists.
        if(captions != null && captions.size() != 0) {
            textViewBrand.setText(captions.get(position));
        }

        Uri uri = Uri.parse(photoUrls.get(position));

        if (displayType.equals("circular")) {
            // Progressive rendering and animation autoplay are turned off, so the photo appears
            // only once fully loaded and animated images do not start playing.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(false).build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(false)
                    .build();
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            imageView.getHierarchy().setRoundingParams(roundingParams);
            imageView.setController(controller);

            imageViewLarge.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageViewLarge.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            imageViewLarge.setPhotoUri(uri);
        }

        container.addView(itemView);

        if (pageMode.equals("profile")) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty address at the tapped position opens nothing.
                    if (!TextUtils.isEmpty(photoUrls.get(position))) {
                        Intent intent = new Intent(context, ImagesPreviewActivity.class);
                        intent.putExtra("data", new Gson().toJson(photoUrls));
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_up, R.anim.exit);
                    }
                }
            });
        }

        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as its key object.
        return view == object;
    }
}
