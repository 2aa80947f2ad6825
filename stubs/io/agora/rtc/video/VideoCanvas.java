// Stand-in for the Agora RTC SDK (video-call engine service): the view a video stream is drawn into,
// with its render mode and the uid of the stream's owner (0 for the local camera).
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
