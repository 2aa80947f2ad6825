/*
 * Builds and reads the QR deep links used to share a friend. buildDeepLink joins https, a string
 * resource host and a friend_id query. parseDeepLink sends a scanned URL whose last path segment
 * is qr to the listener's friend or group callback.
 */
package com.elbedex.wizapp.di.qr;

import android.content.Context;
import android.net.Uri;

import com.elbedex.SwiftSpar.R;
import com.google.android.gms.common.util.Strings;

public class DeepLinkUtils {

	public interface DeepLinkListener {
		void onFriendLink(int friendId);
		void onGroupLink(int groupId);
	}

	public static String buildDeepLink(Context context, int friendId) {

		String url = "https://";

		// Append base url
		url += context.getString(R.string.DEEP_LINK_BASE_URL);

		// Append path
		url += "/deeplink/qr?friend_id=" + friendId;

		return url;
	}

	public static void parseDeepLink(Context context, String url, DeepLinkListener listener) {
		// Text without http is ignored, and no listener method is called.
		if (url.contains("http")) {
			Uri uri = Uri.parse(url);
			String lastSegment = uri.getLastPathSegment();
			switch (lastSegment == null ? "" : lastSegment) {
				case "qr":
					String friendId = uri.getQueryParameter("friend_id");
					// friend_id wins: when it is present, group_id is never read. For example,
					// .../deeplink/qr?friend_id=42 calls onFriendLink(42). Integer.parseInt throws
					// NumberFormatException on non-numeric text.
					if (!Strings.isEmptyOrWhitespace(friendId)) {
						int friend_id = Integer.parseInt(friendId);
						listener.onFriendLink(friend_id);
						break;
					}

					String groupId = uri.getQueryParameter("group_id");
					if (!Strings.isEmptyOrWhitespace(groupId)) {
						int group_id = Integer.parseInt(groupId);
						listener.onGroupLink(group_id);
					}
					break;
			}
		}
	}
}
