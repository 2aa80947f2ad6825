/*
 * Supplies a VideoCallService for injection. It takes a Context from its provider, builds the
 * service through VideoCallModule, and passes the result through checkNotNullFromProvides, which
 * throws if the module returns null.
 */
package com.elbedex.wizapp.videocall.di;

import android.content.Context;

import com.elbedex.wizapp.calling.services.VideoCallService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoCallServiceFactory implements Provider<VideoCallService> {

  private final Provider<Context> contextProvider;

  public VideoCallServiceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VideoCallService get() {
    return provideVideoCallService(contextProvider.get());
  }

  public static VideoCallService provideVideoCallService(Context context) {
    return Preconditions.checkNotNullFromProvides(VideoCallModule.provideVideoCallService(context));
  }
}
