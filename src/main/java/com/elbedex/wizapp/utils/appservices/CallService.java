package com.elbedex.wizapp.utils.appservices;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.calling.CallingActivity;
import com.elbedex.wizapp.calling.services.VideoCallService;
import com.elbedex.wizapp.receivers.CallReceiver;
import com.elbedex.wizapp.utils.AppConstants;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.google.android.gms.common.util.Strings;

/**
 * Foreground service that rings for one incoming call. It posts a full-screen call notification
 * with accept and reject buttons, and it runs sound and vibration loops until the shared
 * preference flags are cleared.
 */
public class CallService extends Service {

    private static final String LOG_TAG = CallService.class.getSimpleName();

    // notification
    private NotificationManager notificationManager;
    /**
     * Holds the latest start id from onStartCommand, and stays 0 until the first start.
     */
    private int startId = 0;
    private AppPreferences callState;

    // vibration
    private Thread vibrationThread;

    public CallService(){

    }

    /**
     * Both loops poll the preference flags set here, so the flags must be true before the threads
     * start. The intent argument is not read.
     */
    private void startCallAlerts(long duration, Intent intent) {
        // mark the call alerts as running so the vibration and ringing loops keep going
        callState.setCallingVibrateServiceStatus(true);
        callState.setCallingRingingServiceStatus(true);

        // Each vibration cycle is 500 ms on plus 1000 ms off, so a 30000 ms duration gives 20
        // cycles. The division truncates, so any duration under 1500 ms gives no vibration at all.
        int loopCount = (int) (duration / 1500);
        // looping: start a thread loop to vibrate in certain duration
        vibrationThread = CallVibrator.startVibrationLoop(this, 500, 1000, loopCount);

        // play call alert
        CallSoundPlayer.playRingtone(this, duration);

    }

    /**
     * Reads the call extras, builds both layouts and their pending intents, then loads the avatar.
     * The notification is posted only from the image callbacks, while the alerts start right away.
     * A missing extras bundle throws to the handler in onStartCommand.
     */
    private void showIncomingCallNotification(Intent intent, int flags, int startId) {
        // remote view for notification custom layout

        // get extra variables from received intent
        String callingFid = intent.getExtras().getString("calling_fid");
        String callingMineId = intent.getExtras().getString("calling_unique_id");
        String friendAliasName = intent.getExtras().getString("friendName");

        String friendImage = intent.getExtras().getString("image", "");
        String startTime = intent.getExtras().getString("start_time");
        long durationLeft = intent.getExtras().getLong("time_left");
        String channelName = intent.getExtras().getString("channel_name");
        String token = intent.getExtras().getString("channel_token");
        int callingType = intent.getExtras().getInt("calling_type");

        // if friend alias is empty, show unknown user
        String displayName;
        // Null, empty and blank aliases all fall back to the unknown-user label.
        if (Strings.isEmptyOrWhitespace(friendAliasName))
            displayName = getString(R.string.unknown_user);
        else
            displayName = AppUtils.decodeText(friendAliasName);

        final RemoteViews remoteView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.layout_call_remote_view);
        final RemoteViews smallRemoteView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.layout_call_remote_view_small);

        Log.i(LOG_TAG, "image: " + friendImage);

        // set reset the text views
        remoteView.setTextViewText(R.id.tvCallerName, displayName);
        smallRemoteView.setTextViewText(R.id.tvCallerName, displayName);

        Uri uri = null;
        // Values containing "http" are used as full addresses, and others become a path under the
        // storage base. With no image the uri stays null, which Glide reports as a failed load, so
        // the default icon is used.
        if (!Strings.isEmptyOrWhitespace(friendImage)) {
            uri = friendImage.contains("http") //if it is the feature style image
                    ? Uri.parse(friendImage)
                    : Uri.parse("https://storage.example/media/" + friendImage);
        }

        // intent for rejecting a call
        intent.putExtra("user_id", callingFid);
        intent.putExtra("friendid", callingMineId);
        intent.putExtra("calling_caller_id", callingMineId);

        // These copies are taken after the ids were added to intent, so both receiver intents
        // carry user_id, friendid and calling_caller_id.
        Intent rejectCallIntent = new Intent(this, CallReceiver.class);
        rejectCallIntent.setAction("action_reject_call_from_service");
        rejectCallIntent.putExtras(intent);
        // Distinct request codes keep the three pending intents apart. With FLAG_UPDATE_CURRENT a
        // later call reuses each one and replaces its extras, so the buttons of an older
        // notification act on the newest call's data.
        final PendingIntent rejectIntent = PendingIntent.getBroadcast(this, 10002, rejectCallIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // intent for accepting a call
        Intent acceptCallIntent = new Intent(this, CallReceiver.class);
        acceptCallIntent.setAction("action_accept_call_from_service");
        acceptCallIntent.putExtras(intent);
        // attach extra info to accepting call; the alias stays raw, as CallingActivity decodes it
        acceptCallIntent.putExtra("friendName", friendAliasName);
        acceptCallIntent.putExtra("calling_state", AppConstants.CallState.INCALL.getValue());
        // send the intent to CallReceiver
        final PendingIntent acceptIntent = PendingIntent.getBroadcast(this, 10001, acceptCallIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // full screen intent to calling activity
        Intent stickyIntent = new Intent(this, CallingActivity.class);
        stickyIntent.putExtras(intent); // pass the extras of the original intent
        stickyIntent.putExtra("calling_caller_id", callingMineId);
        stickyIntent.putExtra("user_id", callingFid);
        stickyIntent.putExtra("friendid", callingMineId);
        stickyIntent.putExtra("calling_state", AppConstants.CallState.INCOMING_CALL.getValue());

        VideoCallService.VideoCallSetting videoCallSetting = new VideoCallService.VideoCallSetting();
        videoCallSetting.setVideoDisabled(callingType != AppConstants.CallAction.VIDEO_CALL.getValue()); // if call type not video call, then disable video
        stickyIntent.putExtra("calling_setting", videoCallSetting);

        // An activity started from a service context needs NEW_TASK, and CLEAR_TASK drops any
        // existing task of the activity first.
        stickyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); // this is must need to use service to call activity
        final PendingIntent stickyPendingIntent = PendingIntent.getActivity(this, 10000, stickyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // accept and reject button calling
        remoteView.setOnClickPendingIntent(R.id.btnAcceptCall, acceptIntent);
        remoteView.setOnClickPendingIntent(R.id.btnRejectCall, rejectIntent);

        smallRemoteView.setOnClickPendingIntent(R.id.btnAcceptCall, acceptIntent);
        smallRemoteView.setOnClickPendingIntent(R.id.btnRejectCall, rejectIntent);

        // add friend image to the notification
        Glide.with(getBaseContext())
                .asBitmap()
                .load(uri)
                .apply(RequestOptions.circleCropTransform())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        Log.i(LOG_TAG, "resource failed: " + Log.getStackTraceString(e));

                        // post notification with default icon

                        Bitmap bitmapResource = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher_round); // icon,

                        // The notification is still posted when the avatar fails, so a broken or
                        // missing image never suppresses the call.
                        postCallNotification(remoteView, smallRemoteView, callingType, acceptIntent, rejectIntent, stickyPendingIntent, displayName, bitmapResource);

                        // Returning true tells Glide the result is handled, so it does not also
                        // deliver it to the target.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap _bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        Log.i(LOG_TAG, "resource succeed");
                        // When image is ready to be placed, change in the remoteView
                        remoteView.setImageViewBitmap(R.id.ivCallerAvatar, _bitmap);
                        smallRemoteView.setImageViewBitmap(R.id.ivCallerAvatar, _bitmap);

                        // post notification
                        postCallNotification(remoteView, smallRemoteView, callingType, acceptIntent, rejectIntent, stickyPendingIntent, displayName, _bitmap);

                        return true;
                    }
                })
                .placeholder(R.mipmap.ic_launcher_round)
                .error(R.mipmap.ic_launcher_round)
                .submit();

        // vibration and sound of call
        this.startCallAlerts(durationLeft, intent);
    }

    /**
     * Clearing the flags ends the sound and vibration threads at their next poll, which can be up
     * to one 1.5 s vibration cycle later.
     */
    private void stopCallAlerts() {
        // stop vibration loop by setting callingVibrateServiceStatus to false
        callState.setCallingVibrateServiceStatus(false);
        callState.setCallingRingingServiceStatus(false);
        callState.setCallWaitingStatus(false);

        if (notificationManager != null) {
            // Uses the same id that startForeground uses, so this removes the call notification.
            notificationManager.cancel(8297);
        }

        stopForeground(true);

        // stopSelfResult stops only when startId is the newest start, and the following stopSelf
        // stops the service regardless.
        if (startId != 0) {
            this.stopSelfResult(startId);
        }
        this.stopSelf();
    }

    /**
     * Builds the call notification and promotes the service to foreground with it. The title is
     * the decoded alias, or the unknown-user label when no alias was sent.
     */
    private void postCallNotification(RemoteViews remoteView, RemoteViews smallRemoteView,
                                      int callingType, PendingIntent acceptIntent,
                                      PendingIntent rejectIntent, PendingIntent stickyPendingIntent,
                                      String friendAliasName, Bitmap resource) {
        Notification notify;
        // for both api 26 or older
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists leaves its sound and importance unchanged, so
            // these settings take effect only on first creation.
            NotificationChannel callChannel = new NotificationChannel(
                    "call_channel_high",
                    "call_channel_high",
                    NotificationManager.IMPORTANCE_HIGH);

            // set silent notification, sound only used by sound player
            callChannel.setSound(null, null);
            notificationManager.createNotificationChannel(callChannel);
            Notification.Builder mBuilder = new Notification.Builder(this, "call_channel_high");

            // Voice calls use type1, and every other call type uses type2.
            String callText = this.getString(callingType == AppConstants.CallAction.VOICE_CALL.getValue() ? R.string.type1 : R.string.type2);

            mBuilder.setContentTitle(friendAliasName)
                    .setTicker("CALL_STATUS")
                    .setContentText(callText)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(resource)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setCategory(Notification.CATEGORY_CALL)
                    .setOngoing(true)
                    .setFullScreenIntent(stickyPendingIntent, true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setAutoCancel(true)
                    .addAction(R.drawable.ic_call_end_black_24dp, "Decline", rejectIntent)
                    .addAction(R.drawable.ic_call_black_24dp, "Accept", acceptIntent);
            notify = mBuilder.build();
            // service should has notification, need foreground in api > 26
            startForegroundWithWakeLock(this, 8297, notify);
        } else {
            Notification.Builder builder = new Notification.Builder(this);

            String callText = this.getString(callingType == AppConstants.CallAction.VOICE_CALL.getValue() ? R.string.type1 : R.string.type2);
            builder.setContentTitle(friendAliasName)
                    .setTicker("CALL_STATUS")
                    .setContentText(callText)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(resource)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(stickyPendingIntent)
                    .setOngoing(true)
                    .addAction(R.drawable.ic_call_end_black_24dp, "Decline", rejectIntent)
                    .addAction(R.drawable.ic_call_black_24dp, "Accept", acceptIntent)
                    .setCategory(Notification.CATEGORY_CALL)
                    .setPriority(Notification.PRIORITY_MAX);
            notify = builder.build();

            // service should has notification, need foreground in api > 26
            startForegroundWithWakeLock(this, 8297, notify); // integer number identifier for your notification.
        }
    }

    private void startForegroundWithWakeLock(Context context, int notificationId, Notification notification) {
        // start notification first
        startForeground(notificationId, notification);

        //If Screen is Off, Turn it On for 3 seconds
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // turn on the screen if it is not awake
        boolean isScreenWake = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? pm.isInteractive() : pm.isScreenOn();
        // The lock is acquired with a timeout and is released automatically after 3000 ms, so no
        // release call is needed. A screen that is already on is left alone.
        if (!isScreenWake) {

            //noinspection deprecation
            PowerManager.WakeLock wl = pm.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP, "WizApp:notificationLock");

            // set 3 seconds to turn on the screen
            //acquire will turn on the display
            wl.acquire(3000);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        callState = new AppPreferences(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * With START_STICKY the system may restart the service with a null intent. That case and a
     * missing extras bundle both throw, and the handler then stops the alerts and the service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        this.startId = startId;
        try {

            // compare static predefined string to indicate whether is stop or start service
            if(intent.getExtras().getString("calling_service_flag", "").equals("flag_start_service")){
                // start service, notify the user of an incoming call
                this.showIncomingCallNotification(intent, flags, startId);
            } else {
                // clear service
                this.stopCallAlerts();
            }
        } catch (Exception e){
            Log.e(LOG_TAG, "Start command: " + Log.getStackTraceString(e));
            this.stopCallAlerts();
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
