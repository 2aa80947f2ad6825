package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.activities.profile.PhotoLikedUserActivity;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import server.Res;
import server.StubServer;

import static com.elbedex.wizapp.activities.profile.ProfileTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImagesPreviewActivityTest {

    @Test
    public void likeAFriendsPhotoAndSeeWhoLikedIt() {
        StubServer server = TestServer.start();
        ProfileTestSupport.signIn("Ann");
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        bob.put("user_pic", "users/bob/1.jpg");
        Map<String, Object> first = server.store.table("user_photos").insert(Res.of("user_id", bob.get("user_id"), "image", "users/bob/1.jpg", "position", 0));
        server.store.table("user_photos").insert(Res.of("user_id", bob.get("user_id"), "image", "users/bob/2.jpg", "position", 1));
        server.store.table("user_photos").insert(Res.of("user_id", bob.get("user_id"), "image", "users/bob/3.jpg", "position", 2));

        OtherUserProfileActivity profile = ProfileTestSupport.openProfile(bob);
        ViewGroup slider = profile.findViewById(R.id.svAvatars);
        TestServer.await(() -> slider.findViewById(R.id.ivSlider) != null);
        click((View) slider.findViewById(R.id.ivSlider).getParent());
        Intent intent = ProfileTestSupport.nextStarted(profile);
        ImagesPreviewActivity preview = Robolectric.buildActivity(ImagesPreviewActivity.class, intent).setup().get();

        click(preview.findViewById(R.id.iv_like));
        TestServer.await(() -> server.store.table("likes").findBy("photo_id", first.get("id")) != null);
        TestServer.await(() -> TestServer.shows(preview.findViewById(R.id.tv_like_count), "1"));

        click(preview.findViewById(R.id.rl_likes));
        Intent likers = ProfileTestSupport.nextStarted(preview);
        assertEquals(PhotoLikedUserActivity.class.getName(), likers.getComponent().getClassName());
        PhotoLikedUserActivity list = Robolectric.buildActivity(PhotoLikedUserActivity.class, likers).setup().get();
        TestServer.await(() -> TestServer.shows(list.findViewById(R.id.rv_data), "Ann Lee"));

        // swiping on to the third photo lets the first page go
        ViewPager pager = preview.findViewById(R.id.vPagerPreviewImages);
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        TestServer.await(() -> TestServer.shows(preview.findViewById(R.id.tv_like_count), "0"));
    }

    @Test
    public void aFriendsUploadedPhotoIsShared() throws Exception {
        StubServer server = TestServer.start();
        ProfileTestSupport.signIn("Ann");
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Bob adds the photo from his app
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + StubServer.API_PATH + "user/user_multiple_pics")
                .header("ss_token", (String) bob.get("token")).post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("user_multiple_pics", "1.jpg", RequestBody.create(MediaType.get("image/jpeg"), jpeg.toByteArray()))
                        .build()).build()).execute().close();
        OtherUserProfileActivity profile = ProfileTestSupport.openProfile(bob);
        ViewGroup slider = profile.findViewById(R.id.svAvatars);
        TestServer.await(() -> slider.findViewById(R.id.ivSlider) != null);
        click((View) slider.findViewById(R.id.ivSlider).getParent());
        ImagesPreviewActivity preview = Robolectric.buildActivity(ImagesPreviewActivity.class, ProfileTestSupport.nextStarted(profile)).setup().get();
        click(preview.findViewById(R.id.iv_share));
        Intent chooser = ProfileTestSupport.nextStarted(preview);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction()); // the photo, loaded, is offered to other apps
        // Handed over as a content URI (a file URI throws on Android 7 and later) that the receiving app may read.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", photo.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = preview.getContentResolver().openInputStream(photo)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }
}
