/*
 * Runs one voice or video call screen, from the extras it is started with until the screen closes.
 * onCreate reads the call id, channel and state, wires the buttons, observes the view model's
 * local and remote camera surfaces, then either shows accept and reject, joins the channel, or
 * places the call with a ring timeout. The first remote surface marks the call as started, cancels
 * the timeout and starts a timer in the status line. The end button, back, a timeout, an engine
 * error, the friend leaving or a matching channel event all close the screen, and the shared ended
 * flag tells each later path, onDestroy included, that the call was already closed.
 */
package com.elbedex.wizapp.activities.calling;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.calling.widgets.CallingCameraLayout;
import com.elbedex.wizapp.activities.navigation.CallServiceNavigator;
import com.elbedex.wizapp.binding.CallButtonsBinding;
import com.elbedex.wizapp.calling.services.VideoCallService;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.utils.AppConstants;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.appservices.CallSoundPlayer;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.events.ChannelEvent;
import com.elbedex.wizapp.viewmodels.calling.CallingViewModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.common.util.Strings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The call screen. It opens in the state of the "calling_state" extra: RINGING when this user
 * places the call (the channel is joined at once and the call waits for the friend), INCOMING_CALL
 * from the ringing notification (accept or reject), INCALL once a call was accepted.
 */
public class CallingActivity extends CallingBaseActivity implements View.OnClickListener, VideoCallService.ErrorListener {

    /**
     * Prefix for the lines logCallback writes.
     */
    private static final String TAG = CallingActivity.class.getSimpleName();
    /** How long a placed call waits for the friend before it ends unanswered. */
    private static final long RING_TIMEOUT_MILLIS = 30000;

    private CallingViewModel viewModel;
    private AppPreferences prefs;
    /**
     * Runs ringTimeout on the main thread; onDestroy removes everything posted to it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private CallingCameraLayout remoteCamera, localCamera;
    private SimpleDraweeView avatarView;
    private TextView nameText, statusText;
    private ImageButton muteButton, cameraButton, endButton;
    private View controlsLayout;
    private CallButtonsBinding callButtons;

    /**
     * Zero when the extra is missing or not a number, see intExtra.
     */
    private int callId;
    /**
     * onChannelEvent compares events with channelName, so a null name makes it ignore every event.
     */
    private String channelName, channelToken;
    private AppConstants.CallAction callAction;
    private AppConstants.CallState callState;
    /**
     * callStarted flips once, on the first remote surface; remoteJoined tells a null remote
     * surface before the friend joined from one after; ended stops endCall from running twice and
     * tells onDestroy not to leave the channel again.
     */
    private boolean callStarted = false, remoteJoined = false, micMuted = false, cameraOff = false, ended = false;

    /**
     * Fires RING_TIMEOUT_MILLIS after placeCall; if no remote surface came, endCall reports the
     * call as unanswered because callStarted is still false.
     */
    private final Runnable ringTimeout = () -> {
        if (!callStarted) {
            endCall();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling);
        prefs = new AppPreferences(this);
        viewModel = new ViewModelProvider(this).get(CallingViewModel.class);

        remoteCamera = findViewById(R.id.remoteCamera);
        localCamera = findViewById(R.id.localCamera);
        avatarView = findViewById(R.id.sdvCallerImage);
        nameText = findViewById(R.id.tvCallerName);
        statusText = findViewById(R.id.tvCallStatus);
        muteButton = findViewById(R.id.ibMute);
        cameraButton = findViewById(R.id.ibCamera);
        endButton = findViewById(R.id.ibEndCall);
        controlsLayout = findViewById(R.id.llCallControls);
        callButtons = CallButtonsBinding.bind(findViewById(R.id.callButtons));
        muteButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
        callButtons.acceptCallButton.setOnClickListener(this);
        callButtons.rejectCallButton.setOnClickListener(this);

        // The ids come as int extras from CallNavigator and as String extras from CallService.
        Bundle extras = getIntent().getExtras();
        callId = intExtra(extras, "calling_call_id");
        channelName = extras.getString("channel_name");
        channelToken = extras.getString("channel_token");
        callAction = AppConstants.CallAction.getByValue(intExtra(extras, "calling_type"));
        callState = AppConstants.CallState.getByValue(intExtra(extras, "calling_state"));
        // The settings must be set before getSettings on the next line; cameraOff starts from them
        // so the preview and camera button match the chosen video mode.
        viewModel.setSettings((VideoCallService.VideoCallSetting) extras.getSerializable("calling_setting"));
        cameraOff = viewModel.getSettings().isVideoDisabled();

        String friendName = extras.getString("friendName");
        // A missing or blank name shows unknown_user; any other name goes through
        // AppUtils.decodeText first.
        nameText.setText(Strings.isEmptyOrWhitespace(friendName) ? getString(R.string.unknown_user) : AppUtils.decodeText(friendName));
        String image = extras.getString("image");
        if (!Strings.isEmptyOrWhitespace(image)) {
            avatarView.setImageURI(AppUtils.buildImageUri(image));
        }
        // A voice call shows the friend's picture; a video call shows both cameras.
        boolean videoCall = callAction == AppConstants.CallAction.VIDEO_CALL;
        remoteCamera.setVisibility(videoCall ? View.VISIBLE : View.GONE);
        localCamera.setVisibility(videoCall ? View.VISIBLE : View.GONE);
        cameraButton.setVisibility(videoCall ? View.VISIBLE : View.GONE);

        // The view model is initialized with this activity before its surfaces are observed and
        // before the switch below can join a channel.
        viewModel.initialize(this);
        // Null surfaces are skipped; setup takes the current micMuted and cameraOff, so a surface
        // that arrives later still shows the current toggles.
        viewModel.getLocalSurface().observe(this, view -> {
            if (view != null) {
                localCamera.setup(view, micMuted, cameraOff);
            }
        });
        viewModel.getRemoteSurface().observe(this, this::onRemoteView);

        // Every state other than INCOMING_CALL and INCALL, RINGING included, places the call.
        switch (callState) {
            case INCOMING_CALL:
                showIncomingCall();
                break;
            case INCALL:
                joinCall();
                break;
            default:
                placeCall();
                break;
        }
    }

    /**
     * Reads the raw value and parses its text, so both the int 42 and the String "42" give 42; a
     * missing key, a null value or text such as "abc" gives 0.
     */
    private static int intExtra(Bundle extras, String key) {
        Object value = extras.get(key);
        try {
            return value == null ? 0 : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The channel is joined at once; the waiting tone and the timeout both get
     * RING_TIMEOUT_MILLIS.
     */
    private void placeCall() {
        callButtons.getRoot().setVisibility(View.GONE);
        controlsLayout.setVisibility(View.VISIBLE);
        statusText.setText(getString(R.string.calling));
        // The waiting tone plays while the flag is set; it is cleared when the friend answers.
        prefs.setCallWaitingStatus(true);
        CallSoundPlayer.playCallWaitingTone(this, RING_TIMEOUT_MILLIS);
        viewModel.joinCall(channelName, channelToken);
        handler.postDelayed(ringTimeout, RING_TIMEOUT_MILLIS);
    }

    /**
     * Only the accept and reject buttons show; nothing is joined until acceptCall. The status uses
     * type2 for a video call and type1 otherwise.
     */
    private void showIncomingCall() {
        callButtons.getRoot().setVisibility(View.VISIBLE);
        controlsLayout.setVisibility(View.GONE);
        statusText.setText(getString(callAction == AppConstants.CallAction.VIDEO_CALL ? R.string.type2 : R.string.type1));
    }

    /**
     * Used for a call opened as INCALL and after a successful accept; it sets no timeout, and the
     * status reads connecting until the first remote surface replaces it with the timer.
     */
    private void joinCall() {
        callButtons.getRoot().setVisibility(View.GONE);
        controlsLayout.setVisibility(View.VISIBLE);
        statusText.setText(getString(R.string.connecting));
        viewModel.joinCall(channelName, channelToken);
    }

    /**
     * The server must confirm the start with HTTP_OK before the channel is joined; any other
     * result closes the screen without an end request.
     */
    private void acceptCall() {
        CallServiceNavigator.stopCallService(this);
        callButtons.getRoot().setVisibility(View.GONE);
        viewModel.startCall(callId, prefs.getSelectedLanguage(), new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                if (response.code() == com.elbedex.wizapp.apiClients.AppConstants.HTTP_OK) {
                    // With the state now INCALL, back ends the call instead of rejecting it.
                    callState = AppConstants.CallState.INCALL;
                    joinCall();
                } else {
                    Toast.makeText(CallingActivity.this, getString(R.string.strsomethingwentwrong), Toast.LENGTH_SHORT).show();
                    // Set before finish so onDestroy skips leaving the channel.
                    ended = true;
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                Toast.makeText(CallingActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                ended = true;
                finish();
            }
        });
    }

    private void rejectCall() {
        // Set first so endCall and onDestroy's leave branch do nothing afterwards; the reply to
        // the reject request is only logged.
        ended = true;
        CallServiceNavigator.stopCallService(this);
        viewModel.rejectCall(callId, AppConstants.CallAction.REJECT_CALL.getValue(), null, prefs.getSelectedLanguage(), logCallback("reject"));
        finish();
    }

    /**
     * Hangs up: before the friend answered the call ends unanswered, afterwards as a finished call.
     */
    private void endCall() {
        // Several paths reach here (end button, back, timeout, error, friend leaving); only the
        // first one goes on.
        if (ended) {
            return;
        }
        ended = true;
        prefs.setCallWaitingStatus(false);
        handler.removeCallbacks(ringTimeout);
        // callStarted tells the server whether the call was answered: a timeout before any remote
        // surface sends false.
        viewModel.endCall(callId, callStarted, prefs.getSelectedLanguage(), logCallback("end"));
        finish();
    }

    /**
     * The result matters only for the log, e.g. "end: 200", or the stack trace on failure.
     */
    private Callback<ApiResponse5> logCallback(final String what) {
        return new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                Log.i(TAG, what + ": " + response.code());
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                Log.i(TAG, what + ": " + Log.getStackTraceString(t));
            }
        };
    }

    /**
     * A null surface before any remote surface arrived is ignored; one after that means the friend
     * left.
     */
    private void onRemoteView(SurfaceView view) {
        if (view != null) {
            remoteJoined = true;
            remoteCamera.setup(view, false, false);
            // Runs on every non-null surface, but onCallConnected acts only the first time.
            onCallConnected();
        } else if (remoteJoined && !ended) {
            // The friend left the channel: the call is over.
            endCall();
        }
    }

    private void onCallConnected() {
        if (callStarted) {
            return;
        }
        // Setting the flag first makes repeated remote surfaces return early above.
        callStarted = true;
        prefs.setCallWaitingStatus(false);
        handler.removeCallbacks(ringTimeout);
        viewModel.registerListener(elapsedMillis -> {
            long seconds = elapsedMillis / 1000;
            // The listener gets elapsed milliseconds: 125000 ms is 125 s, shown as "02:05";
            // minutes are not capped at 59, so 3600 s shows "60:00".
            statusText.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnAcceptCall) {
            acceptCall();
        } else if (id == R.id.btnRejectCall) {
            rejectCall();
        } else if (id == R.id.ibEndCall) {
            endCall();
        } else if (id == R.id.ibMute) {
            // The toggle lives here and is mirrored to the view model, the local preview overlay
            // and the button's selected state.
            micMuted = !micMuted;
            // Routed through the presenter to VideoCallService.toggleAudioMuted, the microphone.
            viewModel.setVideoMuted(micMuted);
            localCamera.setMute(micMuted);
            muteButton.setSelected(micMuted);
        } else if (id == R.id.ibCamera) {
            cameraOff = !cameraOff;
            // Routed to VideoCallService.setVideoDisabled, the camera.
            viewModel.setCameraEnabled(cameraOff);
            localCamera.setDisabled(cameraOff);
            cameraButton.setSelected(cameraOff);
        }
    }

    @Override
    public void onBackPressed() {
        // Before accepting, back rejects; once acceptCall switched the state, or in any other
        // state, it ends the call.
        if (callState == AppConstants.CallState.INCOMING_CALL) {
            rejectCall();
        } else {
            endCall();
        }
    }

    @Override
    public void onError(int code) {
        // onError may arrive off the main thread, and the Toast, the views and finish need the UI
        // thread; the error code is not used.
        runOnUiThread(() -> {
            Toast.makeText(this, getString(R.string.strsomethingwentwrong), Toast.LENGTH_SHORT).show();
            endCall();
        });
    }

    /**
     * Posted by CallReceiver. An end, reject or timeout of this call closes the screen; accepting
     * opens a new call screen in its place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelEvent(ChannelEvent event) {
        // Events for other channels are ignored.
        if (channelName == null || !channelName.equals(event.getChannelName())) {
            return;
        }
        // Every event except the accept from the service closes the screen without sending an end
        // request, since the call was already closed elsewhere.
        if (!"action_accept_call_from_service".equals(event.getEventName()) && !ended) {
            ended = true;
            prefs.setCallWaitingStatus(false);
            handler.removeCallbacks(ringTimeout);
            // The call manager is reset and the channel left here because ended, set above, makes
            // onDestroy skip the leave.
            viewModel.resetCallManager();
            viewModel.leaveChannel();
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on each return to the foreground but unregister happens only in onDestroy,
        // and EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered only here, so channel events still arrive while the screen is in the
        // background.
        EventBus.getDefault().unregister(this);
        // Drops a pending ringTimeout so endCall cannot run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        // The call manager is reset every time; the channel is left only when no other path has
        // already closed the call.
        viewModel.resetCallManager();
        if (!ended) {
            // Closed without hanging up (e.g. the task was removed): leave the channel.
            prefs.setCallWaitingStatus(false);
            viewModel.leaveChannel();
        }
        super.onDestroy();
    }
}
