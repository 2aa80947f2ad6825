/*
 * Shows a swipeable full-screen gallery of photos passed in through the intent as a JSON list plus
 * a start position. The viewer can like or unlike the current photo, share it through a chooser,
 * or open the screen listing who liked it. photos holds the parsed items and filteredPhotos holds
 * the same objects in the same order, so one pager index addresses both. The pager displays
 * filteredPhotos while click handlers read from photos. onCreate must run init before setupPager
 * and updateLikeState, and then, on the viewer's own profile, refreshProfile replaces the list
 * with the server's copy.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.profile.PhotoLikedUserActivity;
import com.elbedex.wizapp.adapters.profile.ProfilePhotoAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.models.PhotoItem;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.events.AnalyticsEvent;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImagesPreviewActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = ImagesPreviewActivity.class.getSimpleName();
    private ImageView closeButton;
    private ViewPager viewPager;
    private ProfilePhotoAdapter photoAdapter;
    private ImageView likeButton;
    private ImageView shareButton;
    private TabLayout tabLayout;
    private TextView likeCountView;
    private RelativeLayout likesLayout;
    private ProgressBar progressBar;
    private int startPosition = 0;
    private AppPreferences session;
    /**
     * The profile owner's id from the intent (0 if absent). It is also the id sent as user_id when
     * liking.
     */
    private int userId = 0;
    private List<PhotoItem> photos = new ArrayList<>();
    /**
     * Filled from photos in init and shown by the pager adapter. After a profile refresh it refers
     * to the same list as photos.
     */
    private List<PhotoItem> filteredPhotos = new ArrayList<>();

    /**
     * Writes the bitmap as a quality-90 JPEG into the external cache directory, named by the
     * current time in milliseconds. If an IOException occurs it returns null, and the share intent
     * then carries a null stream.
     */
    private Uri saveBitmapToCache(Bitmap bitmap) {
        Uri bmpUri = null;
        try {
            File file = new File(this.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // Shared as a content URI of the app's FileProvider (res/xml/file_paths).
            bmpUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /** Reloads the own photos when the viewed profile belongs to the logged-in user. */
    private void refreshProfile() {
        // Only the logged-in user's own profile is refreshed; viewing anyone else's photos makes
        // no request.
        if (session.getUserId() != userId) return;

        HashMap<String, String> qMap = new HashMap<>();
        ApiClient.getAuthenticatedApi().getMyProfile(qMap).enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                try {
                    if (response.code() == AppConstants.HTTP_OK) {
                        // The server's photo list is saved in the session and fed to the adapter,
                        // and both lists are then taken from the adapter's list, so later like
                        // updates land on the refreshed items. Only the count of the current page
                        // is redrawn. A null body or an out-of-range page index is caught and
                        // logged.
                        session.setUserMultiplePics(response.body().getData().getUser_multiple_pics());
                        photoAdapter.setImages(session.getUserMultiplePics());
                        photos = photoAdapter.getImages();
                        filteredPhotos = photos;
                        PhotoItem photoItem = photoAdapter.getImages().get(viewPager.getCurrentItem());
                        setLikeCount(photoItem.getLikes());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Updates optimistically: the icon flips before the request, and the button stays unclickable
     * until a reply arrives so taps cannot overlap. Any non-zero isLike counts as liked, so the
     * new status is 0 for it and 1 otherwise. On success the item's flag and count change, for
     * example 4 likes liking becomes 5. On a non-OK code or a failure, the icon is reset from the
     * item's unchanged flag.
     */
    private void toggleLike(final int position, final PhotoItem item) {
        likeButton.setClickable(false);
        HashMap<String, String> options = new HashMap<>();
        options.put("user_id", String.valueOf(userId));
        options.put("photo_id", item.getId());
        final int likeStatus = item.getIsLike() == 0 ? 1 : 0;
        options.put("like_status", String.valueOf(likeStatus));
        setLikeIcon(likeStatus == 1);
        ApiClient.getAuthenticatedApi().likeUserPhoto(options).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                try {
                    likeButton.setClickable(true);
                    if (response.code() == AppConstants.HTTP_OK) {
                        photos.get(position).setIsLike(likeStatus);
                        filteredPhotos.get(position).setIsLike(likeStatus);
                        if (likeStatus == 1) {
                            photos.get(position).setLikes(photos.get(position).getLikes() + 1);
                        } else {
                            photos.get(position).setLikes(photos.get(position).getLikes() - 1);
                        }
                        setLikeCount(photos.get(position).getLikes());

                        // The analytics event carries the profile owner's id and the whole photo
                        // list after the change.
                        EventBus.getDefault().post(new AnalyticsEvent("photo_liked", userId, photos));
                    } else {
                        setLikeIcon(item.getIsLike() != 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                try {
                    likeButton.setClickable(true);
                    setLikeIcon(item.getIsLike() != 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing when the current photo has no likes. Otherwise it opens the likers screen with
     * the photo id and the profile owner's id.
     */
    private void openLikers() {
        PhotoItem item = photos.get(viewPager.getCurrentItem());
        if (item.getLikes() == 0) return;
        Intent destActivity = new Intent(this, PhotoLikedUserActivity.class);
        destActivity.putExtra("photo_id", item.getId());
        destActivity.putExtra("user_id", userId);
        startActivity(destActivity);
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        likesLayout.setOnClickListener(this);
    }

    /**
     * Draws the count and heart of the page shown after setup: the start position if it was in
     * range, otherwise page 0.
     */
    private void updateLikeState() {
        PhotoItem item = photos.get(viewPager.getCurrentItem());
        setLikeCount(item.getLikes());
        if (item.getIsLike() == 0) {
            likeButton.setImageResource(R.drawable.ic_heart_unselected);
        } else {
            likeButton.setImageResource(R.drawable.ic_heart_selected);
        }
    }

    private void setLikeCount(long likes) {
        // The displayed text comes from AppUtils.formatCount, not the raw number.
        likeCountView.setText(AppUtils.formatCount(this, likes));
    }

    private void setLikeIcon(boolean isLiked) {
        likeButton.setImageResource(isLiked ? R.drawable.ic_heart_selected : R.drawable.ic_heart_unselected);
    }

    private void sharePhoto(String photoUrl) {
        try {
            // Any URL containing "http" is used as is. A bare file name is prefixed with the
            // uploads base URL.
            if (!photoUrl.contains("http"))
                photoUrl = "https://storage.example/uploads/" + photoUrl;

            progressBar.setVisibility(View.VISIBLE);

            // submit() runs the load off the main thread, so both listener callbacks post their
            // view changes back with runOnUiThread.
            Glide.with(getBaseContext()).asBitmap().load(photoUrl)
                    .listener(new RequestListener<Bitmap>() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            runOnUiThread(() -> hideLoading());
                            Log.i(TAG, "resource failed: " + Log.getStackTraceString(e));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            try {
                                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                intent.setType("image/*");
                                intent.putExtra(Intent.EXTRA_STREAM, saveBitmapToCache(resource));
                                // Lets the app chosen in the chooser read the FileProvider content
                                // URI.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(Intent.createChooser(intent, "Share Image"));
                            } catch (Exception ex) {
                                Log.i(TAG, "error" + Log.getStackTraceString(ex));
                                ex.printStackTrace();
                            }
                            runOnUiThread(() -> hideLoadingDelayed());
                            // Returning true tells Glide the listener has handled the bitmap.
                            return true;
                        }

                        // Runs on the UI thread and sleeps 200 ms there before hiding the progress
                        // bar.
                        private void hideLoadingDelayed() {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            progressBar.setVisibility(View.GONE);
                        }

                        private void hideLoading() {
                            progressBar.setVisibility(View.GONE);
                        }
                    })
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .submit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupPager() {
        // The tab layout shows one indicator dot per pager page.
        tabLayout.setupWithViewPager(viewPager, true);
        photoAdapter = new ProfilePhotoAdapter(this, filteredPhotos, userId, "square", "other");
        viewPager.setAdapter(photoAdapter);
        // A start position past the end is ignored, leaving the pager on page 0.
        if (filteredPhotos.size() > startPosition) {
            viewPager.setCurrentItem(startPosition);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reads from the adapter's own list, which after a profile refresh is the server's
                // copy.
                PhotoItem item = photoAdapter.getImages().get(position);
                setLikeCount(item.getLikes());
                if (item.getIsLike() == 0) {
                    likeButton.setImageResource(R.drawable.ic_heart_unselected);
                } else {
                    likeButton.setImageResource(R.drawable.ic_heart_selected);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Reads the "user_id", "data" (a JSON list of PhotoItem) and "position" extras, then copies
     * every parsed item into filteredPhotos. A null or empty list leaves filteredPhotos empty. The
     * screen width and height are read for items whose image URL contains the graph host.
     */
    void init() {
        closeButton = findViewById(R.id.iv_close);
        viewPager = findViewById(R.id.vPagerPreviewImages);
        likeButton = findViewById(R.id.iv_like);
        shareButton = findViewById(R.id.iv_share);
        tabLayout = findViewById(R.id.tabPreviewDots);
        likeCountView = findViewById(R.id.tv_like_count);
        likesLayout = findViewById(R.id.rl_likes);
        progressBar = findViewById(R.id.progressBar);

        session = new AppPreferences(this);
        userId = getIntent().getIntExtra("user_id", 0);
        photos = new Gson().fromJson(getIntent().getExtras().getString("data"), new TypeToken<List<PhotoItem>>() {
        }.getType());
        startPosition = getIntent().getExtras().getInt("position");

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        if (photos == null || photos.size() == 0) {
        } else {
            // Each item is appended in order whichever branch runs, so index i in photos and in
            // filteredPhotos is the same PhotoItem object.
            for (int i = 0; i < photos.size(); i++) {
                if (photos.get(i).getImage().contains("https://graph.facebook.com")) {
                    PhotoItem item = photos.get(i);
                    item.getImage().replace("200", width + "").replace("150", height + "");
                    filteredPhotos.add(item);
                } else {
                    filteredPhotos.add(photos.get(i));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_preview);

        init();
        bindClickListeners();
        setupPager();
        updateLikeState();

        refreshProfile();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit, R.anim.slide_bottom);
    }

    @Override
    public void onClick(View v) {
        // Like, share and likers each act on photos at the pager's current index.
        if (v.getId() == R.id.iv_close) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_like) {
            toggleLike(viewPager.getCurrentItem(), photos.get(viewPager.getCurrentItem()));
        } else if (v.getId() == R.id.iv_share) {
            sharePhoto(photos.get(viewPager.getCurrentItem()).getImage());
        } else if (v.getId() == R.id.rl_likes) {
            openLikers();
        }
    }
}
