// Stand-in for the Facebook SDK (sign-in and sharing service): content that can be shared.
package com.facebook.share.model;

public abstract class ShareContent {
}
