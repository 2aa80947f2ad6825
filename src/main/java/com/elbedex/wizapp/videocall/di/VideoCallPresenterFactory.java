package com.elbedex.wizapp.videocall.di;

import com.elbedex.wizapp.calling.services.VideoCallService;
import com.elbedex.wizapp.videocall.presenter.VideoCallPresenterApi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a new presenter on each get() and asks serviceProvider for a service every time, so
 * nothing is cached here.
 */
public final class VideoCallPresenterFactory implements Provider<VideoCallPresenterApi> {

  private final Provider<VideoCallService> serviceProvider;

  public VideoCallPresenterFactory(Provider<VideoCallService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public VideoCallPresenterApi get() {
    return providePresenter(serviceProvider.get());
  }

  /**
   * Static entry point that needs no factory instance. It passes the module's result through
   * Preconditions.checkNotNullFromProvides before returning it.
   */
  public static VideoCallPresenterApi providePresenter(VideoCallService service) {
    return Preconditions.checkNotNullFromProvides(VideoCallModule.providePresenter(service));
  }
}
