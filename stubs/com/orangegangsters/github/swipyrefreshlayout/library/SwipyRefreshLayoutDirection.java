// Stand-in for com.github.orangegangsters:swipy (see SwipyRefreshLayout): the edges a pull may start from.
package com.orangegangsters.github.swipyrefreshlayout.library;

public enum SwipyRefreshLayoutDirection {
    TOP(0),
    BOTTOM(1),
    BOTH(2);

    private final int value;

    SwipyRefreshLayoutDirection(int value) {
        this.value = value;
    }

    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for (SwipyRefreshLayoutDirection direction : values()) {
            if (direction.value == value) {
                return direction;
            }
        }
        return BOTH;
    }
}
