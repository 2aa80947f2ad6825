package com.elbedex.wizapp.calling.services;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import androidx.lifecycle.MutableLiveData;

import com.elbedex.SwiftSpar.R;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * VideoCallService on the Agora engine. The local camera view is made when a call starts; the
 * remote view appears when the other side joins the channel and is cleared when it leaves.
 */
public class AgoraVideoCallService implements VideoCallService {

    private static final String TAG = AgoraVideoCallService.class.getSimpleName();

    private final Context context;
    private RtcEngine engine;
    private ErrorListener errorListener;
    private boolean inCall = false;
    private boolean videoDisabled = false;
    private boolean audioMuted = false;
    private final MutableLiveData<SurfaceView> localView = new MutableLiveData<>();
    private final MutableLiveData<SurfaceView> remoteView = new MutableLiveData<>();

    private final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            Log.i(TAG, "joined " + channel + " as " + uid);
            inCall = true;
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            SurfaceView view = RtcEngine.CreateRendererView(context);
            // CallingCameraLayout reads the uid from the tag.
            view.setTag(uid);
            engine.setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            remoteView.postValue(view);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            remoteView.postValue(null);
        }

        @Override
        public void onError(int err) {
            Log.e(TAG, "engine error " + err);
            if (errorListener != null) {
                errorListener.onError(err);
            }
        }
    };

    public AgoraVideoCallService(Context context) {
        this.context = context;
    }

    @Override
    public void init(ErrorListener errorListener) {
        this.errorListener = errorListener;
        if (engine == null) {
            try {
                engine = RtcEngine.create(context, context.getString(R.string.agora_app_id), eventHandler);
                engine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
            } catch (Exception e) {
                Log.e(TAG, "init: " + Log.getStackTraceString(e));
                if (errorListener != null) {
                    errorListener.onError(Constants.ERR_NOT_INITIALIZED);
                }
            }
        }
    }

    /**
     * Turns the local camera off (true) or on (false).
     */
    @Override
    public boolean setVideoDisabled(boolean disabled) {
        if (engine == null) {
            return false;
        }
        videoDisabled = disabled;
        return engine.enableLocalVideo(!disabled) == 0;
    }

    /**
     * Stops (true) or resumes (false) sending the local video; the camera stays on.
     */
    @Override
    public boolean setVideoMuted(boolean muted) {
        return engine != null && engine.muteLocalVideoStream(muted) == 0;
    }

    /**
     * Sets the camera off or on; null switches it to the other state.
     */
    @Override
    public boolean toggleVideoDisabled(Boolean disabled) {
        return setVideoDisabled(disabled != null ? disabled : !videoDisabled);
    }

    /**
     * Mutes or unmutes the microphone; null switches it to the other state.
     */
    @Override
    public boolean toggleAudioMuted(Boolean muted) {
        if (engine == null) {
            return false;
        }
        audioMuted = muted != null ? muted : !audioMuted;
        return engine.muteLocalAudioStream(audioMuted) == 0;
    }

    @Override
    public boolean isInCall() {
        return inCall;
    }

    @Override
    public void startCall(String channelName, String token, VideoCallSetting videoCallSetting) {
        if (engine == null) {
            if (errorListener != null) {
                errorListener.onError(Constants.ERR_NOT_INITIALIZED);
            }
            return;
        }
        videoDisabled = videoCallSetting != null && videoCallSetting.isVideoDisabled();
        engine.enableVideo();
        engine.enableLocalVideo(!videoDisabled);

        SurfaceView view = RtcEngine.CreateRendererView(context);
        view.setTag(0);
        engine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        engine.startPreview();
        localView.setValue(view);

        int result = engine.joinChannel(token, channelName, null, 0);
        if (result < 0 && errorListener != null) {
            errorListener.onError(-result);
        }
    }

    /**
     * Leaves the channel and drops both views, so the service can start another call.
     */
    @Override
    public void reset() {
        if (engine != null) {
            engine.stopPreview();
            engine.leaveChannel();
        }
        inCall = false;
        audioMuted = false;
        localView.postValue(null);
        remoteView.postValue(null);
    }

    @Override
    public MutableLiveData<SurfaceView> getRemoteViewLiveData() {
        return remoteView;
    }

    @Override
    public MutableLiveData<SurfaceView> getLocalViewLiveData() {
        return localView;
    }
}
