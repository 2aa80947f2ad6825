package com.elbedex.wizapp.activities;

import android.content.Intent;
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

import java.util.Map;

import server.Res;
import server.StubServer;

import static com.elbedex.wizapp.activities.profile.ProfileTestSupport.click;
import static org.junit.Assert.assertEquals;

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
}
