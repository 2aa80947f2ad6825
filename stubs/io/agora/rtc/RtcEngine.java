// Stand-in for the Agora RTC SDK (video-call engine service): a call engine that works locally. Joining
// a channel puts the engine in an in-process channel table; engines in the same channel (as two phones
// in one call would be) see each other join, leave and stop their video. No sound or picture is carried:
// renderer views are plain SurfaceViews. Callbacks come on the main thread.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {

    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static int nextUid = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private int channelProfile;
    private boolean videoEnabled;
    private boolean localVideoEnabled = true;
    private boolean localVideoMuted;
    private boolean localAudioMuted;
    private boolean previewing;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new Exception("RtcEngine: a context and an app id are needed");
        }
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    /** Turns the camera on or off; the other side sees it as muted video. */
    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        tellOthersVideoState();
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        tellOthersVideoState();
        return 0;
    }

    /**
     * The flag is only stored; no callback tells the other side, whereas the SDK reports an audio
     * mute to remote users.
     */
    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    /** uid 0 lets the engine pick one. Joining while in a channel is refused, as by the SDK. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        List<RtcEngine> others;
        synchronized (CHANNELS) {
            if (channel != null) {
                return -Constants.ERR_JOIN_CHANNEL_REJECTED;
            }
            uid = optionalUid != 0 ? optionalUid : nextUid++;
            channel = channelName;
            List<RtcEngine> members = CHANNELS.computeIfAbsent(channelName, name -> new ArrayList<>());
            others = new ArrayList<>(members);
            members.add(this);
        }
        final int joinedUid = uid;
        post(() -> handler.onJoinChannelSuccess(channelName, joinedUid, 0));
        for (RtcEngine other : others) {
            final int otherUid = other.uid;
            final boolean otherVideoOff = other.isSendingNoVideo();
            other.post(() -> other.handler.onUserJoined(joinedUid, 0));
            if (isSendingNoVideo()) {
                other.post(() -> other.handler.onUserMuteVideo(joinedUid, true));
            }
            post(() -> handler.onUserJoined(otherUid, 0));
            if (otherVideoOff) {
                post(() -> handler.onUserMuteVideo(otherUid, true));
            }
        }
        return 0;
    }

    public int leaveChannel() {
        List<RtcEngine> others;
        synchronized (CHANNELS) {
            if (channel == null) {
                return 0;
            }
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            if (members.isEmpty()) {
                CHANNELS.remove(channel);
            }
            others = new ArrayList<>(members);
            channel = null;
        }
        final int leftUid = uid;
        for (RtcEngine other : others) {
            other.post(() -> other.handler.onUserOffline(leftUid, Constants.USER_OFFLINE_QUIT));
        }
        remoteCanvases.clear();
        return 0;
    }

    private boolean isSendingNoVideo() {
        return !localVideoEnabled || localVideoMuted;
    }

    private void tellOthersVideoState() {
        List<RtcEngine> others;
        synchronized (CHANNELS) {
            if (channel == null) {
                return;
            }
            others = new ArrayList<>(CHANNELS.get(channel));
            others.remove(this);
        }
        final int myUid = uid;
        final boolean off = isSendingNoVideo();
        for (RtcEngine other : others) {
            other.post(() -> other.handler.onUserMuteVideo(myUid, off));
        }
    }

    /**
     * The SDK calls its event handler on its own worker thread, not the main thread, so handler
     * code that touches views and works here may fail against the SDK.
     */
    private void post(Runnable callback) {
        if (handler != null) {
            mainHandler.post(callback);
        }
    }
}
