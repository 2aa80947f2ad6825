package com.elbedex.wizapp.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.elbedex.wizapp.activities.navigation.CallServiceNavigator;
import com.elbedex.wizapp.models.ChatMessage2;
import com.elbedex.wizapp.models.calling.CallInfo;
import com.elbedex.wizapp.receivers.CallReceiver;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.Arrays;

import io.socket.client.Ack;
import io.socket.client.Socket;

/**
 * The app-wide listeners of the chat socket: new messages go to the open chat screens as
 * "updateChat" / "updategroupChat" events (and are acknowledged, which the server reports to the
 * sender as delivered), an incoming call starts the ringing service, and a call ended by the other
 * side reaches CallReceiver like the ringing service's own actions.
 */
public class ChatSocketListener {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The call that rang last; an earlier call's timeout leaves it ringing. */
    private static int ringingCallId;

    public static void listen(Context context, Socket socket) {
        final Context appContext = context.getApplicationContext();
        final AppPreferences prefs = new AppPreferences(appContext);

        socket.on("receive_message", args -> {
            final ChatMessage2 msg = new Gson().fromJson(String.valueOf(args[0]), ChatMessage2.class);
            boolean group = msg.getGroup_id() != null && !msg.getGroup_id().isEmpty() && !"0".equals(msg.getGroup_id());
            // Only messages of the signed-in user's chats: sent by them, to them, or to a group they are in.
            String me = String.valueOf(prefs.getUserId());
            boolean mine = me.equals(msg.getUser_id()) || (group
                    ? msg.getFriends_id() != null && Arrays.asList(msg.getFriends_id().split(",")).contains(me)
                    : me.equals(msg.getFriend_id()));
            if (!mine) {
                return;
            }
            if (args.length > 1 && args[args.length - 1] instanceof Ack) {
                ((Ack) args[args.length - 1]).call(prefs.getUserId());
            }
            mainHandler.post(() -> EventBus.getDefault().post(new ContentItem(group ? "updategroupChat" : "updateChat", msg)));
        });

        // args: the call as CallInfo JSON and how long it may ring, in ms.
        socket.on("incoming_call", args -> {
            final CallInfo callInfo = new Gson().fromJson(String.valueOf(args[0]), CallInfo.class);
            final long timeLeft = args.length > 1 ? Long.parseLong(String.valueOf(args[1])) : 30000;
            if (!String.valueOf(prefs.getUserId()).equals(callInfo.getFid()) || prefs.isCallingVibrateServiceStatus()) {
                return;
            }
            mainHandler.post(() -> {
                ringingCallId = callInfo.getCallId();
                CallServiceNavigator.startCallService(appContext, callInfo, timeLeft);
                // Not answered in time: the call ends as a timeout, if it is still the one ringing.
                mainHandler.postDelayed(() -> {
                    if (ringingCallId == callInfo.getCallId() && prefs.isCallingVibrateServiceStatus()) {
                        appContext.sendBroadcast(callIntent(appContext, "action_timeout_call_from_service", callInfo.getCallId(),
                                callInfo.getUnique_id(), callInfo.getChannelName()));
                    }
                }, timeLeft);
            });
        });

        // args: {call_id, channel_name, user_id (who ended it)}.
        socket.on("call_ended", args -> {
            try {
                JSONObject call = new JSONObject(String.valueOf(args[0]));
                if (call.optInt("user_id") == prefs.getUserId()) {
                    return;
                }
                appContext.sendBroadcast(callIntent(appContext, "action_end_call_from_service", call.getInt("call_id"),
                        String.valueOf(call.optInt("user_id")), call.getString("channel_name")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private static Intent callIntent(Context context, String action, int callId, String callerId, String channelName) {
        Intent intent = new Intent(context, CallReceiver.class);
        intent.setAction(action);
        intent.putExtra("calling_call_id", callId);
        intent.putExtra("calling_caller_id", callerId);
        intent.putExtra("channel_name", channelName);
        return intent;
    }
}
