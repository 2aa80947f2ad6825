/*
 * Sends start and stop requests to CallService through startService. Starting copies the call's
 * ids, caller name and image, start time, channel details and type from a CallInfo into extras,
 * along with the remaining time. Stopping sends only a stop value and then clears a notification.
 */
package com.elbedex.wizapp.activities.navigation;

import android.content.Context;
import android.content.Intent;

import com.elbedex.wizapp.models.calling.CallInfo;
import com.elbedex.wizapp.utils.appservices.CallService;
import com.elbedex.wizapp.utils.codec.NotificationUtils;

/**
 * This class start and stop call service.
 */
public class CallServiceNavigator {

    /**
     * Start call service.
     */
    public static void startCallService(Context context, CallInfo callInfo, long timeLeft) {
        Intent serviceIntent = new Intent(context, CallService.class);
        // The same "calling_service_flag" key carries the stop value in stopCallService, which is
        // how the two requests are told apart.
        serviceIntent.putExtra("calling_service_flag", "flag_start_service");
        serviceIntent.putExtra("calling_call_id", callInfo.getCallId());
        serviceIntent.putExtra("calling_fid", callInfo.getFid());
        serviceIntent.putExtra("calling_unique_id", callInfo.getUnique_id());
        serviceIntent.putExtra("friendName", callInfo.getCallerName());
        serviceIntent.putExtra("image", callInfo.getCallerImage());
        serviceIntent.putExtra("start_time", callInfo.getStartTime());
        // timeLeft comes from the caller, not from callInfo.
        serviceIntent.putExtra("time_left", timeLeft);
        serviceIntent.putExtra("channel_name", callInfo.getChannelName());
        serviceIntent.putExtra("channel_token", callInfo.getCallToken());
        serviceIntent.putExtra("calling_type", callInfo.getType());
        context.startService(serviceIntent);
    }

    /**
     * Stop call service.
     */
    public static void stopCallService(Context context) {
        Intent serviceIntent = new Intent(context, CallService.class);
        serviceIntent.putExtra("calling_service_flag", "flag_stop_service");
        context.startService(serviceIntent);

        // The notification with this fixed id is cancelled right after the stop request is handed
        // off.
        NotificationUtils.cancelNotification(context, 8297);
    }
}
