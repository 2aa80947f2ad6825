/*
 * Tests placing calls from UserChatActivity against the stub server, with Ann signed in and Bob as
 * her friend. The calls table, filtered to rows Ann placed, is the main evidence. It stays empty
 * when the paywall shows, and also when the server refuses an account whose premium flag is set
 * only on the phone. In the full flow, Bob's side is a socket that records incoming_call and
 * call_ended events. It also includes an RtcEngine that joins the call's channel, which moves the
 * calling screen from its calling text to a running mm:ss timer. Tests that open the chat do it
 * through openChat, so tearDown can destroy it.
 */
package com.elbedex.wizapp.activities.calling;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.AccountTestSupport;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.UserChatActivity;
import com.elbedex.wizapp.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.socket.client.Socket;
import server.StubServer;

import static com.elbedex.wizapp.ChatTestSupport.befriend;
import static com.elbedex.wizapp.ChatTestSupport.id;
import static com.elbedex.wizapp.ChatTestSupport.message;
import static com.elbedex.wizapp.ChatTestSupport.phone;
import static com.elbedex.wizapp.ChatTestSupport.premium;
import static com.elbedex.wizapp.TestServer.shows;
import static com.elbedex.wizapp.ChatTestSupport.signedIn;
import static com.elbedex.wizapp.ChatTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Placing a voice or video call from the chat's call buttons: premium only; ringing, answered, ended, in the history. */
@RunWith(RobolectricTestRunner.class)
public class PlaceCallTest {
    private StubServer server;
    private Map<String, Object> me, bob;
    /**
     * Kept so tearDown can pause, stop and destroy the chat last opened; it stays null when a test
     * never opens one.
     */
    private ActivityController<UserChatActivity> chat;

    @Before
    public void setUp() {
        server = TestServer.start();
        me = signedIn(server, "Ann", "Lee");
        bob = user(server, "Bob", "Kay");
        befriend(server, me, bob);
        // Recording and camera are granted up front, so the voice and video buttons run their call
        // flow with both allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        if (chat != null) chat.pause().stop().destroy();
    }

    private UserChatActivity openChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserChatActivity.class);
        intent.putExtra("name", "Bob Kay");
        intent.putExtra("image", "");
        intent.putExtra("friend_id", id(bob));
        // setup runs create, start and resume, so the chat's views are ready for clicks when this
        // returns.
        chat = Robolectric.buildActivity(UserChatActivity.class, intent).setup();
        return chat.get();
    }

    private List<Map<String, Object>> calls() {
        // Only calls Ann placed, matched on call_user_id; calls made to her are not counted.
        return server.store.table("calls").where(c -> c.get("call_user_id").equals(id(me)));
    }

    @Test
    public void aNonPremiumAccountGetsThePaywall() {
        UserChatActivity activity = openChat();
        // Ann has no subscription on the server here, so the voice button leads to the paywall
        // rather than a call.
        activity.findViewById(R.id.ibVoiceCall).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallingPaywallActivity.class.getName(), next.getComponent().getClassName());
        CallingPaywallActivity paywall = Robolectric.buildActivity(CallingPaywallActivity.class, next).setup().get();
        paywall.findViewById(R.id.btnGoPremium).performClick();
        // Go Premium must start a subscription screen for a result, and no call row may exist.
        assertTrue(shadowOf(paywall).getNextStartedActivityForResult().intent.getComponent().getClassName().contains("Subscription"));
        assertTrue(calls().isEmpty());
    }

    @Test
    public void theServerRefusesACallerWithoutASubscription() {
        // The phone's premium flag alone does not make a call: the server checks the subscription.
        new AppPreferences(RuntimeEnvironment.getApplication()).setPremiumAccount(true);
        UserChatActivity activity = openChat();
        activity.findViewById(R.id.ibVoiceCall).performClick();
        // An always-true wait lets pending work from the click run before the checks below.
        TestServer.await(() -> true);
        // Neither a paywall nor a calling screen is started once the server refuses the call.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(calls().isEmpty());
    }

    @Test
    public void aVideoCallRingsIsAnsweredEndsAndShowsInTheHistory() throws Exception {
        // Gives Ann a subscription on the server, which the previous test shows the server checks.
        premium(server, me, true);
        Socket bobPhone = phone(server);
        List<String> bobHeard = new CopyOnWriteArrayList<>();
        bobPhone.on("incoming_call", args -> bobHeard.add("incoming " + args[0]));
        bobPhone.on("call_ended", args -> bobHeard.add("ended " + args[0]));
        // A message from Bob gives the chat its first row, so the list holds two rows once the
        // call is added.
        bobPhone.emit("messageNew", message(bob, me, "Call me"));

        UserChatActivity activity = openChat();
        // Waiting for Bob's message confirms the chat has loaded before the call button is
        // pressed.
        TestServer.await(() -> shows(activity.findViewById(R.id.userchatrecycler), "Call me"));
        activity.findViewById(R.id.ibVideoCall).performClick();
        TestServer.await(() -> !calls().isEmpty());
        Map<String, Object> call = calls().get(0);
        // The video button stores type 2; the voice request in the receiving tests uses type 1.
        assertEquals(2, call.get("type"));
        TestServer.await(() -> bobHeard.stream().anyMatch(h -> h.startsWith("incoming")));

        Intent ringing = AccountTestSupport.nextStarted(activity);
        // The started intent is built into a real CallingActivity, since Robolectric only records
        // started activities without launching them.
        CallingActivity screen = Robolectric.buildActivity(CallingActivity.class, ringing).setup().get();
        TextView status = screen.findViewById(R.id.tvCallStatus);
        assertEquals(screen.getString(R.string.calling), status.getText().toString());

        // Bob's phone joins the channel: the call is connected and its time runs.
        RtcEngine bobEngine = RtcEngine.create(RuntimeEnvironment.getApplication(), "app", new IRtcEngineEventHandler() { });
        // Bob joins with the token and channel name stored on the call row, using his user id as
        // the RTC uid.
        bobEngine.joinChannel((String) call.get("token"), (String) call.get("channel_name"), null, id(bob));
        // The status switches from the calling text to an mm:ss duration once the callee is in the
        // channel.
        TestServer.await(() -> status.getText().toString().matches("\\d\\d:\\d\\d"));

        screen.findViewById(R.id.ibEndCall).performClick();
        // Ending must set the row's state to ended and send Bob a call_ended event.
        TestServer.await(() -> "ended".equals(call.get("state")) && bobHeard.stream().anyMatch(h -> h.startsWith("ended")));
        assertTrue(screen.isFinishing());
        bobEngine.leaveChannel();
        bobPhone.disconnect();

        // The chat shows the call among its messages.
        chat.pause().stop().destroy();
        // A fresh chat is opened so its list is built anew after the call.
        UserChatActivity again = openChat();
        RecyclerView list = again.findViewById(R.id.userchatrecycler);
        // Two rows: Bob's message and the ended call.
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
    }
}
