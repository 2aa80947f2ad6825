/*
 * Holds a typing flag as live data that starts false and is changed through setTyping, plus a
 * default video-call settings object.
 */
package com.elbedex.wizapp.viewmodels.calling;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.calling.services.VideoCallService;

import javax.inject.Inject;

public class UserChatViewModel extends ViewModel {


    private VideoCallService.VideoCallSetting settings = new VideoCallService.VideoCallSetting();
    private MutableLiveData<Boolean> typing = new MutableLiveData<>(false);

    @Inject
    public UserChatViewModel() {

    }

    public void resetChat() {

    }

    public MutableLiveData<Boolean> getTyping() {
        return typing;
    }

    /**
     * LiveData.setValue must be called on the main thread, and observers of getTyping are notified
     * during this call.
     */
    public void setTyping(Boolean typing) {
        this.typing.setValue(typing);
    }
}
