/*
 * Tests receiving a voice call while the dashboard's chat tab is open and its socket is connected.
 * ring() places the call as Bob through a plain HTTP request carrying his token and finds the
 * resulting ringing row. It then builds CallService by hand from the start intent the app sent and
 * returns the foreground notification the service posts. The notification's action at index 0
 * declines and the one at index 1 accepts. The outcome is read from the call's state and from
 * Ann's call_participants status: 2 after a decline, 0 after a timeout. ringingStops consumes the
 * stop intent, so a later ring finds only its own service start.
 */
package com.elbedex.wizapp.activities.calling;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.appservices.CallService;
import com.elbedex.wizapp.utils.codec.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Socket;
import server.StubServer;

import static com.elbedex.wizapp.ChatTestSupport.befriend;
import static com.elbedex.wizapp.ChatTestSupport.dashboardTab;
import static com.elbedex.wizapp.ChatTestSupport.id;
import static com.elbedex.wizapp.ChatTestSupport.phone;
import static com.elbedex.wizapp.ChatTestSupport.premium;
import static com.elbedex.wizapp.ChatTestSupport.signedIn;
import static com.elbedex.wizapp.ChatTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A call from a friend: the socket's incoming call starts the ringing service; accept, reject, or no answer. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveCallTest {
    private StubServer server;
    private Map<String, Object> me, bob;
    private Socket bobPhone;
    /**
     * Holds the first argument of each call_ended event Bob's socket hears; a copy-on-write list
     * lets the test read it while socket callbacks add to it.
     */
    private final List<String> bobHeard = new CopyOnWriteArrayList<>();
    /**
     * Set by each ring() to the ringing row Bob placed; participant() and the waits read its id
     * and state.
     */
    private Map<String, Object> call;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        me = signedIn(server, "Ann", "Lee");
        bob = user(server, "Bob", "Kay");
        // A random token for Bob, sent as the ss_token header in ring() so the request is made as
        // Bob.
        bob.put("token", UUID.randomUUID().toString());
        befriend(server, me, bob);
        premium(server, bob, false);
        bobPhone = phone(server);
        bobPhone.on("call_ended", args -> bobHeard.add(String.valueOf(args[0])));
        dashboardTab(R.id.nav_chat);
        // Calls ring on a phone that is online: the dashboard's socket has connected.
        TestServer.await(() -> DashboardActivity.socketClient.connected());
    }

    @After
    public void tearDown() {
        bobPhone.disconnect();
    }

    /** Bob's phone places a voice call to this user; this phone's ringing service, started by the socket, rings. */
    private Notification ring() throws Exception {
        // type=1 asks for a voice call to friend_id, which is Ann's id.
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + StubServer.API_PATH
                + "calling/voice_calling?type=1&friend_id=" + id(me)).openConnection();
        http.setRequestProperty("ss_token", (String) bob.get("token"));
        // Any answer but 200 means the call was not placed, and the test stops here.
        assertEquals(200, http.getResponseCode());
        // Ids are compared through String.valueOf, so an Integer, Long or String id still matches;
        // get(0) throws when no ringing row exists.
        call = server.store.table("calls").where(c -> "ringing".equals(c.get("state")) && String.valueOf(id(bob)).equals(String.valueOf(c.get("call_user_id")))).get(0);
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service is driven by hand with the intent the app asked for: create, then one start
        // command with flags 0 and start id 1.
        ServiceController<CallService> service = Robolectric.buildService(CallService.class, start).create().startCommand(0, 1);
        TestServer.await(() -> shadowOf(service.get()).getLastForegroundNotification() != null);
        return shadowOf(service.get()).getLastForegroundNotification();
    }

    private Map<String, Object> participant(Map<String, Object> user) {
        // Both ids are compared with equals, so the stored types must match those of the call id
        // and id(user).
        return server.store.table("call_participants").where(p -> p.get("call_id").equals(call.get("id")) && p.get("user_id").equals(id(user))).get(0);
    }

    /** The app stops the ringing service once the server has answered. */
    private static void ringingStops() {
        // Waits for a started-service intent carrying the stop flag, not just any service start.
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null
                && "flag_stop_service".equals(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getStringExtra("calling_service_flag")));
        // Consumes the stop intent so a later ring() does not mistake it for its own service
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void acceptingOpensTheCall() throws Exception {
        Notification ringing = ring();
        // The title is the caller's first and last name.
        assertEquals("Bob Kay", ringing.extras.getString(Notification.EXTRA_TITLE));
        ringing.actions[1].actionIntent.send();
        TestServer.await(() -> "in_call".equals(call.get("state")) && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallingActivity.class.getName(), screen.getComponent().getClassName());
        // The calling screen opens straight into the in-call state, not ringing.
        assertEquals(com.elbedex.wizapp.utils.AppConstants.CallState.INCALL.getValue(), screen.getIntExtra("calling_state", -1));
    }

    @Test
    public void aCallerWhoTypedAnAccentedNameIsNamedAsTyped() throws Exception {
        // The profile editor stores a typed name encoded.
        bob.put("first_name", AppUtils.encodeText("Zoë"));
        // The title shows the name as Bob typed it, not in its stored encoded form.
        assertEquals("Zoë Kay", ring().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void rejectingEndsTheCallForTheCaller() throws Exception {
        ring().actions[0].actionIntent.send();
        TestServer.await(() -> "ended".equals(call.get("state")) && !bobHeard.isEmpty());
        // Status 2 marks Ann's decline.
        assertEquals(2, participant(me).get("status"));
        ringingStops();
    }

    @Test
    public void anUnansweredCallTimesOutAsMissed() throws Exception {
        ring();
        // Thirty-one seconds on the main looper is enough for the unanswered call to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        TestServer.await(() -> "ended".equals(call.get("state")));
        // Status 0 marks Ann's side as missed.
        assertEquals(0, participant(me).get("status"));
        ringingStops();
    }

    @Test
    public void anEarlierCallsTimeoutLeavesTheNextCallRingingToItsOwn() throws Exception {
        ring().actions[0].actionIntent.send();
        // Declined: the call ends and the ringing service is told to stop.
        TestServer.await(() -> "ended".equals(call.get("state")));
        ringingStops();
        // Timeline: the first call rang at 0 s and was declined, and the second rings at about 10
        // s. After 21 more seconds it is 31 s since the first ring, yet only 21 s into the second
        // call, which must still be ringing. Ten more seconds bring the second call to 31 s, and
        // it ends as missed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ring();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // The vibrate status is still on, so the earlier call's time running out did not stop this
        // ring.
        assertTrue(new AppPreferences(RuntimeEnvironment.getApplication()).isCallingVibrateServiceStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestServer.await(() -> "ended".equals(call.get("state")));
        assertEquals(0, participant(me).get("status"));
        ringingStops();
    }
}
