/*
 * Holds a default video-call settings object and an online flag that starts false, with an
 * injectable no-argument constructor and no methods that read or change either.
 */
package com.elbedex.wizapp.viewmodels.calling;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.calling.services.VideoCallService;

import javax.inject.Inject;

public class ChatHomePageViewModel extends ViewModel {

    private VideoCallService.VideoCallSetting settings = new VideoCallService.VideoCallSetting();
    private MutableLiveData<Boolean> isOnline = new MutableLiveData<>(false);

    @Inject
    public ChatHomePageViewModel() {

    }

}
