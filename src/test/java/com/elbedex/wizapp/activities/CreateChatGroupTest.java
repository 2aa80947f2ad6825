/*
 * Tests that drive chat group creation across three screens: the chat tab's New group button opens
 * the friend picker, Next opens the naming screen, and Done creates the group. The first test
 * checks the stored group, its member rows and the socket message a member's phone receives. The
 * second test checks that a camera photo still reaches the server when the naming screen is
 * destroyed and recreated while the camera is open.
 */
package com.elbedex.wizapp.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Socket;
import server.StubServer;

import static com.elbedex.wizapp.ChatTestSupport.befriend;
import static com.elbedex.wizapp.ChatTestSupport.dashboardTab;
import static com.elbedex.wizapp.ChatTestSupport.id;
import static com.elbedex.wizapp.ChatTestSupport.message;
import static com.elbedex.wizapp.ChatTestSupport.phone;
import static com.elbedex.wizapp.TestServer.shows;
import static com.elbedex.wizapp.ChatTestSupport.signedIn;
import static com.elbedex.wizapp.ChatTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new chat group: "New group" on the chat tab, friends picked, a name, Done. */
@RunWith(RobolectricTestRunner.class)
public class CreateChatGroupTest {

    @Test
    public void picksFriendsNamesTheGroupAndCreatesIt() throws Exception {
        StubServer server = TestServer.start();
        Map<String, Object> me = signedIn(server, "Ann", "Lee");
        Map<String, Object> bob = user(server, "Bob", "Kay");
        Map<String, Object> cy = user(server, "Cy", "Moe");
        befriend(server, me, bob);
        befriend(server, me, cy);
        // Bob's phone, known to the server by a first message, hears of the new group.
        Socket bobPhone = phone(server);
        // Socket callbacks run off the test thread while the test thread reads the list, so a
        // thread-safe list is used.
        List<String> heard = new CopyOnWriteArrayList<>();
        // The listener is attached before the first emit, so any reply after it can be caught.
        bobPhone.on("receive_message", args -> heard.add(String.valueOf(args[0])));
        bobPhone.emit("messageNew", message(bob, me, "Hi"));

        DashboardActivity dashboard = dashboardTab(R.id.nav_chat);
        // The chat tab is found by its fragment tag, and its button is reached through the
        // fragment's view.
        View tab = dashboard.getSupportFragmentManager().findFragmentByTag("tab_chat").getView();
        tab.findViewById(R.id.btnNewGroup).performClick();
        Intent pick = shadowOf(dashboard).getNextStartedActivity();
        StartChatWithFriendActivity picker = Robolectric.buildActivity(StartChatWithFriendActivity.class, pick).setup().get();
        RecyclerView friends = picker.findViewById(R.id.friendrecycler);
        TestServer.await(() -> shows(friends, "Bob Kay") && shows(friends, "Cy Moe"));
        // Clicking two friend rows picks both; which row holds which friend does not matter here.
        friends.getChildAt(0).performClick();
        friends.getChildAt(1).performClick();
        RecyclerView picked = picker.findViewById(R.id.groupfriendrecycler);
        // The picked-friends strip must be shown and hold both picks before Next is pressed.
        TestServer.await(() -> picked.isShown() && picked.getAdapter().getItemCount() == 2);
        picker.findViewById(R.id.btnNext).performClick();

        Intent name = shadowOf(picker).getNextStartedActivity();
        CreateChatGroupActivity create = Robolectric.buildActivity(CreateChatGroupActivity.class, name).setup().get();
        RecyclerView members = create.findViewById(R.id.groupnamerecycler);
        // The naming screen receives the picked friends from the picker's intent and lists them.
        TestServer.await(() -> shows(members, "Bob Kay") && shows(members, "Cy Moe"));
        // Done without a name is refused on the screen.
        create.findViewById(R.id.btndone).performClick();
        EditText nameField = create.findViewById(R.id.etgroupname);
        // getError returns a CharSequence, so it is turned into a String before being compared
        // with the resource text.
        assertEquals(create.getString(R.string.enter_community_name), String.valueOf(nameField.getError()));
        nameField.setText("Weekend");
        create.findViewById(R.id.btndone).performClick();

        // Success closes both the naming screen and the picker behind it.
        TestServer.await(() -> create.isFinishing() && picker.isFinishing());
        Map<String, Object> group = server.store.table("chat_groups").findBy("group_name", "Weekend");
        assertEquals(id(me), group.get("user_id"));
        // Three member rows: the two picked friends plus the creator.
        assertEquals(3, server.store.table("group_members").where(m -> m.get("group_id").equals(group.get("id"))).size());
        // The new group's name must reach Bob's phone over the socket.
        TestServer.await(() -> heard.stream().anyMatch(m -> m.contains("Weekend")));
        // Disconnected so the socket does not outlive the test.
        bobPhone.disconnect();
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedGoesWithTheGroup() throws Exception {
        StubServer server = TestServer.start();
        Map<String, Object> me = signedIn(server, "Ann", "Lee");
        Map<String, Object> bob = user(server, "Bob", "Kay");
        befriend(server, me, bob);
        DashboardActivity dashboard = dashboardTab(R.id.nav_chat);
        View tab = dashboard.getSupportFragmentManager().findFragmentByTag("tab_chat").getView();
        tab.findViewById(R.id.btnNewGroup).performClick();
        StartChatWithFriendActivity picker = Robolectric.buildActivity(StartChatWithFriendActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        RecyclerView friends = picker.findViewById(R.id.friendrecycler);
        TestServer.await(() -> shows(friends, "Bob Kay"));
        friends.getChildAt(0).performClick();
        picker.findViewById(R.id.btnNext).performClick();
        ActivityController<CreateChatGroupActivity> create = Robolectric.buildActivity(CreateChatGroupActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup();

        // Granting both permissions first lets the camera option go straight to the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        create.get().findViewById(R.id.sdvgroupimage).performClick();
        // Tapping the group image opens a dialog whose camera option is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvcamera).performClick();
        // The camera intent is started for a result, and its EXTRA_OUTPUT holds the file the
        // screen expects the photo in.
        Intent camera = shadowOf(create.get()).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 40x30 JPEG is written to that path, so a photo file exists when the result comes back.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The system destroys the screen while the camera is open and recreates it for the result.
        create.recreate();
        // The result goes to the recreated instance, which still has to know the output path
        // chosen by the destroyed one.
        shadowOf(create.get()).receiveResult(camera, Activity.RESULT_OK, null);
        TestServer.await(() -> true);

        ((EditText) create.get().findViewById(R.id.etgroupname)).setText("Snaps");
        create.get().findViewById(R.id.btndone).performClick();
        // Done with a name posts the group; the test waits until the row exists.
        TestServer.await(() -> server.store.table("chat_groups").findBy("group_name", "Snaps") != null);
        // A non-empty group_pic shows the photo went with the group.
        assertFalse(String.valueOf(server.store.table("chat_groups").findBy("group_name", "Snaps").get("group_pic")).isEmpty());
    }
}
