/*
 * Binds one call entry shown in a chat: a date label and a call row made of an icon and a text.
 * inflate creates the entry and may add it to a parent. bind then requires four ids and stores
 * them, so callers can set the label, icon and text without further searches. callLayout is
 * exposed separately from the root, so the row can be changed apart from the date label.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for call_history, one call entry in the chat: the day label and the call bubble with its
 * icon and text.
 */
public final class CallHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final LinearLayout callLayout;

  @NonNull
  public final ImageView callIcon;

  @NonNull
  public final TextView callText;

  private CallHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView dateText,
      @NonNull LinearLayout callLayout, @NonNull ImageView callIcon, @NonNull TextView callText) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.callLayout = callLayout;
    this.callIcon = callIcon;
    this.callText = callText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.call_history, parent, false);
    if (attachToParent) {
      // attachToParent needs a non-null parent here; with null, addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tvDate;
      // tvDate is resolved first, so a layout missing every id reports only tvDate.
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.llCall;
      // llCall is itself a container, but the later lookups of ivCall and tvCall start from
      // rootView. They succeed wherever those views sit in the tree, whether inside llCall or not.
      LinearLayout callLayout = rootView.findViewById(id);
      if (callLayout == null) {
        break missingId;
      }

      id = R.id.ivCall;
      ImageView callIcon = rootView.findViewById(id);
      if (callIcon == null) {
        break missingId;
      }

      id = R.id.tvCall;
      TextView callText = rootView.findViewById(id);
      if (callText == null) {
        break missingId;
      }

      // The root must be a LinearLayout. If any id is missing, no binding is built and no partial
      // object escapes.
      return new CallHistoryBinding((LinearLayout) rootView, dateText, callLayout, callIcon,
          callText);
    }
    // The thrown NullPointerException names the id as package:id/entry, for example ending in
    // id/llCall.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
