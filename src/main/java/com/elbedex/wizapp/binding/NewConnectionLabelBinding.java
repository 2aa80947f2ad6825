package com.elbedex.wizapp.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for new_connection_label, the tappable title and count above the new connections list.
 * Only bind is offered; MatchingConnectionsBinding calls it on the view included under
 * itemNewConnectionLabel.
 */
public final class NewConnectionLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same view as the root; bind takes it by casting the root.
   */
  @NonNull
  public final LinearLayout clickTarget;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView count;

  private NewConnectionLabelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clickTarget, @NonNull TextView title, @NonNull TextView count) {
    this.rootView = rootView;
    this.clickTarget = clickTarget;
    this.title = title;
    this.count = count;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewConnectionLabelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      LinearLayout clickTarget = (LinearLayout) rootView;

      id = R.id.tvTitle;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      return new NewConnectionLabelBinding((LinearLayout) rootView, clickTarget, title, count);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
