package com.elbedex.wizapp.activities.calling;

/**
 * CallingBaseActivity casts its component to this type and hands it the CallingActivity once.
 */
public interface CallingActivityListener {
    void onActivityReady(CallingActivity callingActivity);
}
