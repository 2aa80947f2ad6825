// Stand-in for the Agora RTC SDK (video-call engine service): the engine's callbacks. The stand-in engine
// calls them on the main thread; every method does nothing unless overridden, as in the SDK.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** This engine has joined the channel; uid is the one it joined with. */
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /** Another engine (the other side of the call) has joined the channel. */
    public void onUserJoined(int uid, int elapsed) {
    }

    /** The other side has left the channel (reason Constants.USER_OFFLINE_QUIT). */
    public void onUserOffline(int uid, int reason) {
    }

    /** The other side has stopped (muted) or restarted sending its video. */
    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onError(int err) {
    }
}
