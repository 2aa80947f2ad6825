/*
 * Builds the Intent that opens CallingActivity and starts it from the given Context. The Intent
 * carries the call's channel, token and ids, the friend's details, the video setting, and the call
 * type and state. startCall launches into the caller's task. startCallInNewTask adds new-task and
 * clear-top flags, so it can also launch from a context that is not an Activity. Both play a
 * slide-in transition when the context is an Activity, catching any exception it throws.
 */
package com.elbedex.wizapp.activities.calling.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.calling.CallingActivity;
import com.elbedex.wizapp.calling.services.VideoCallService;
import com.elbedex.wizapp.utils.AppConstants;

public class CallNavigator {


    /**
     * Each argument goes under a fixed string extra key, and the receiving activity has to read
     * the same names.
     */
    public static void startCall(
            Context context,
            String call_channel_name,
            String call_channel_token,
            int call_c_uid,
            int call_u_id,
            int user_id,
            int friendid,
            String friend_full_name,
            String friend_image,
            VideoCallService.VideoCallSetting call_setting,
            AppConstants.CallAction callAction,
            AppConstants.CallState callState
    ) {
        Intent callingIntenet = new Intent(context, CallingActivity.class);
        // Zero stands for no user id, so in that case the "user_id" extra is left out entirely
        // rather than stored as 0.
        if (user_id != 0) {
            callingIntenet.putExtra("user_id", user_id);
        }
        callingIntenet.putExtra("calling_call_id", call_c_uid);
        callingIntenet.putExtra("calling_caller_id", call_u_id);
        callingIntenet.putExtra("friendid", friendid);
        callingIntenet.putExtra("friendName", friend_full_name);
        callingIntenet.putExtra("image", friend_image);
        callingIntenet.putExtra("channel_name", call_channel_name);
        callingIntenet.putExtra("channel_token", call_channel_token);
        // The setting object travels as an extra, so VideoCallSetting has to be Serializable or
        // Parcelable for this putExtra call to compile.
        callingIntenet.putExtra("calling_setting", call_setting);
        // Enums are stored as their getValue() results, not as enum objects; a null callAction or
        // callState throws NullPointerException here, before anything starts.
        callingIntenet.putExtra("calling_type", callAction.getValue());
        callingIntenet.putExtra("calling_state", callState.getValue());


        context.startActivity(callingIntenet);

        // overridePendingTransition affects the launch that was just requested, so it has to
        // follow startActivity; it only exists on Activity.
        if (context instanceof Activity) {
            try {
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startCallInNewTask(
            Context context,
            String call_channel_name,
            String call_channel_token,
            int call_c_uid,
            int call_u_id,
            int user_id,
            int friendid,
            String friend_full_name,
            String friend_image,
            VideoCallService.VideoCallSetting call_setting,
            AppConstants.CallAction callAction,
            AppConstants.CallState callState
    ) {
        Intent callingIntenet = new Intent(context, CallingActivity.class);
        if (user_id != 0) {
            callingIntenet.putExtra("user_id", user_id);
        }
        callingIntenet.putExtra("calling_call_id", call_c_uid);
        callingIntenet.putExtra("calling_caller_id", call_u_id);
        callingIntenet.putExtra("friendid", friendid);
        callingIntenet.putExtra("friendName", friend_full_name);
        callingIntenet.putExtra("image", friend_image);
        callingIntenet.putExtra("channel_name", call_channel_name);
        callingIntenet.putExtra("channel_token", call_channel_token);
        callingIntenet.putExtra("calling_setting", call_setting);
        callingIntenet.putExtra("calling_type", callAction.getValue());
        callingIntenet.putExtra("calling_state", callState.getValue());
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context such as a
        // service. CLEAR_TOP closes any activities above an existing CallingActivity in the target
        // task.
        callingIntenet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(callingIntenet);

        if (context instanceof Activity) {
            try {
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
