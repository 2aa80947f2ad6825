// Stand-in for yuyakaido card-stack-view (not served): how the top card may be swiped.
package com.yuyakaido.android.cardstackview;

public enum SwipeableMethod {
    AutomaticAndManual,
    Automatic,
    Manual,
    None;

    boolean canSwipeManually() {
        return this == AutomaticAndManual || this == Manual;
    }
}
