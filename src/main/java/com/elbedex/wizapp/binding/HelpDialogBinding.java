/*
 * Wraps the deletion reason sheet layout so dialog code reaches the close icon, the answers list,
 * the free-text input and the submit button through typed fields. inflate builds the sheet and
 * defers to bind. bind looks up the four ids in order and either returns a binding with all of
 * them set or throws naming the first one absent.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for help_dialog, the deletion reason sheet: the list of answers, the free-text reason
 * shown for "other", and the close and submit buttons.
 */
public final class HelpDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RecyclerView answersList;

  @NonNull
  public final EditText otherReasonInput;

  @NonNull
  public final Button submitButton;

  /**
   * Private, so every instance comes from bind, which supplies each view non-null.
   */
  private HelpDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
      @NonNull RecyclerView answersList, @NonNull EditText otherReasonInput,
      @NonNull Button submitButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.answersList = answersList;
    this.otherReasonInput = otherReasonInput;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.help_dialog, parent, false);
    // attachToParent true needs a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.rvAnswers;
      RecyclerView answersList = rootView.findViewById(id);
      if (answersList == null) {
        break missingId;
      }

      // This view is required whatever its visibility, because findViewById also finds hidden
      // views; the layout must still declare etOtherReason, or bind throws.
      id = R.id.etOtherReason;
      EditText otherReasonInput = rootView.findViewById(id);
      if (otherReasonInput == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all four lookups succeed, so a root of another type
      // is rejected with ClassCastException rather than the missing-view message.
      return new HelpDialogBinding((LinearLayout) rootView, closeButton, answersList,
          otherReasonInput, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
