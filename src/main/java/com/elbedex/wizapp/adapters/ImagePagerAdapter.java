/*
 * Pages through a list of image URLs, one image per page. Each page is inflated on demand, loaded
 * into a SimpleDraweeView, added to the container and returned as its own page key, which is why
 * isViewFromObject compares the view with that key by identity and destroyItem removes that same
 * view.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.elbedex.SwiftSpar.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    Context context;
    List<String> imageUrls;
    LayoutInflater inflater;

    public ImagePagerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of adapter_scroll_images to be a LinearLayout; any other root
        // type throws ClassCastException here.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {



        // attachToRoot is false because the page is added to the container by hand further down.
        View layout = inflater.inflate(R.layout.adapter_scroll_images, container, false);


        SimpleDraweeView sdvscrollimage = (SimpleDraweeView) layout.findViewById(R.id.sdvscrollimage);
        Uri uri= Uri.parse(imageUrls.get(position));


        sdvscrollimage.setImageURI(uri);

        container.addView(layout);
        sdvscrollimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
