// Stand-in for yuyakaido card-stack-view (not served): the direction of a card drag or swipe.
package com.yuyakaido.android.cardstackview;

public enum Direction {
    Left,
    Right,
    Top,
    Bottom
}
