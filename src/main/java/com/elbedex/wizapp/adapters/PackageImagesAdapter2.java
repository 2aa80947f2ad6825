/*
 * Pages through a list of media paths, with each page showing either an image or a video
 * thumbnail. A path containing the video marker gets a play icon and a thumbnail decoded in the
 * background by VideoThumbnailTask. Any other path is loaded by Fresco from the media storage URL.
 * Tapping a video page replaces the fragment in the main layout with a VideoPlayerFragment that
 * gets the path as "url". Image pages ignore taps.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.fragments.coach.VideoPlayerFragment;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;

public class PackageImagesAdapter2 extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    List<String> mediaPaths;
    FragmentManager fragmentManager;

    public PackageImagesAdapter2(List<String> mediaPaths, Context context, FragmentManager fragmentManager) {
        this.mediaPaths = mediaPaths;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragmentManager = fragmentManager;
    }

    /**
     * The page is cast to LinearLayout, so the root of the inflated page layout must be a
     * LinearLayout. instantiateItem returns that same root, which isViewFromObject compares by
     * identity.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        // The list is used without a null check, so it must be non-null.
        return mediaPaths.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {

        final View itemView;

            itemView = inflater.inflate(R.layout.adapter_package_images_scroll, container, false);


        final SimpleDraweeView image = (SimpleDraweeView) itemView.findViewById(R.id.sdvscrollimage);
        ImageView ivPlay = (ImageView) itemView.findViewById(R.id.ivPlayIcon);

        // For video pages, the view is added before the task starts, so onPostExecute finds it
        // attached. For image pages, the URI is set first and the view is added afterwards.
        if (mediaPaths.get(position).contains("SWIFTSPAR_VIDEO_")) {
            ivPlay.setVisibility(View.VISIBLE);
            container.addView(itemView);
            // The task gets the full storage URL, while the click handler below passes only the
            // relative path to the player.
            new VideoThumbnailTask(image, container, itemView).execute("https://storage.example/media/" +
                    mediaPaths.get(position));

        } else {
           ivPlay.setVisibility(View.GONE);
            image.setImageURI(Uri.parse("https://storage.example/media/" +
                    mediaPaths.get(position)));
            container.addView(itemView);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPaths.get(position).contains("SWIFTSPAR_VIDEO_")) {
                    Fragment fragment_videoplayer = new VideoPlayerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", mediaPaths.get(position));
                    fragment_videoplayer.setArguments(bundle);
                    // The fragment transaction returned by the helper is committed here, straight
                    // away.
                    AppUtils.replaceFragment(fragmentManager, fragment_videoplayer, "", R.id.rlmainlayout,
                            false, true, 1)
                            .commit();

                }

            }
        });

        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Holds the image view, the pager container and the page, so the decoded frame can be applied
     * to the right page after the background work finishes.
     */
    public class VideoThumbnailTask extends AsyncTask<String, Void, Bitmap> {

        SimpleDraweeView imageView;
        ViewGroup container;
        View itemView;

        public VideoThumbnailTask(SimpleDraweeView imageView, ViewGroup container, View itemView) {

            this.imageView = imageView;
            this.container = container;
            this.itemView = itemView;

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Any exception during decoding leaves the frame null, and the retriever is released
            // in finally whether or not decoding succeeded.
            MediaMetadataRetriever mediaMetadataRetriever = null;
            Bitmap frame = null;
            try {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                // The URL source is given with an empty header map.
                mediaMetadataRetriever.setDataSource(params[0], new HashMap<String, String>());
                // Frame 2000 microseconds into the video serves as the thumbnail
                frame = mediaMetadataRetriever.getFrameAtTime(2000);

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                if (mediaMetadataRetriever != null) {
                    try { mediaMetadataRetriever.release(); } catch (java.io.IOException ignored) { }
                }
            }
            return frame;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread. A null frame from a failed decode is passed on unchanged.
            // If the page is still attached, it is removed and re-added around the bitmap update,
            // so it ends up as the container's last child.
            boolean attached = itemView.getParent() == container;
            container.removeView(itemView);

            imageView.setImageBitmap(bitmap);
            if (attached) {
                container.addView(itemView);
            }
        }
    }

}
