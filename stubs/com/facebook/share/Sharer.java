// Stand-in for the Facebook SDK (sign-in and sharing service): the result type of a share.
package com.facebook.share;

public interface Sharer {

    final class Result {
        private Result() {
        }
    }
}
