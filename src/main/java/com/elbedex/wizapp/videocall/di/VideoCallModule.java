/*
 * Static factory methods that build the video-call objects: a presenter wrapping a given
 * VideoCallService, and an AgoraVideoCallService created from a Context.
 */
package com.elbedex.wizapp.videocall.di;

import android.content.Context;

import com.elbedex.wizapp.calling.services.AgoraVideoCallService;
import com.elbedex.wizapp.calling.services.VideoCallService;
import com.elbedex.wizapp.videocall.presenter.VideoCallPresenter;
import com.elbedex.wizapp.videocall.presenter.VideoCallPresenterApi;

public class VideoCallModule {


    public static VideoCallPresenterApi providePresenter(VideoCallService service) {
        return new VideoCallPresenter(service);
    }

    public static VideoCallService provideVideoCallService(Context context) {
        return new AgoraVideoCallService(context);
    }

}
