/*
 * Gathers the nine views of match_item into final typed fields, so a caller can fill the sender
 * details and wire the three buttons. inflate turns the layout into views, adds them to a parent
 * only when asked, and passes the root to bind. bind checks each id in the order the fields are
 * declared. It builds the binding only when all nine views are found, casting the root to
 * LinearLayout at that point; the first missing id ends it with a NullPointerException.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for match_item, one activity request: the sender with picture, premium badge, name,
 * request text and date, the activity picture, and the accept, decline and message buttons.
 */
public final class MatchItemBinding implements ViewBinding {
  /**
   * Must be a LinearLayout; bind casts the root only after every lookup succeeds.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A CircleImageView, unlike the plain ImageView fields used for the premium badge and the
   * activity picture.
   */
  @NonNull
  public final CircleImageView ivUserPic;

  @NonNull
  public final ImageView ivPremium;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnDecline;

  @NonNull
  public final Button btnMessage;

  @NonNull
  public final ImageView ivActivityPic;

  /**
   * Parameter order matches the field order and the lookup order in bind. The call at the end of
   * bind passes these arguments by position, so a reorder must be made in both places.
   */
  private MatchItemBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView ivUserPic,
      @NonNull ImageView ivPremium, @NonNull TextView tvName, @NonNull TextView tvDescription,
      @NonNull TextView tvDate, @NonNull Button btnAccept, @NonNull Button btnDecline,
      @NonNull Button btnMessage, @NonNull ImageView ivActivityPic) {
    this.rootView = rootView;
    this.ivUserPic = ivUserPic;
    this.ivPremium = ivPremium;
    this.tvName = tvName;
    this.tvDescription = tvDescription;
    this.tvDate = tvDate;
    this.btnAccept = btnAccept;
    this.btnDecline = btnDecline;
    this.btnMessage = btnMessage;
    this.ivActivityPic = ivActivityPic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.match_item, parent, false);
    // When false, the parent still shapes the root's layout params during inflation, but the
    // caller must add the view itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run top to bottom and the first null wins. If both btnAccept and ivActivityPic are
      // absent, the error names btnAccept, because ivActivityPic is never reached.
      id = R.id.ivUserPic;
      CircleImageView ivUserPic = rootView.findViewById(id);
      if (ivUserPic == null) {
        break missingId;
      }

      id = R.id.ivPremium;
      ImageView ivPremium = rootView.findViewById(id);
      if (ivPremium == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      // Each of the three buttons is required; a layout without any one of them cannot be bound by
      // this class.
      id = R.id.btnAccept;
      Button btnAccept = rootView.findViewById(id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnDecline;
      Button btnDecline = rootView.findViewById(id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.btnMessage;
      Button btnMessage = rootView.findViewById(id);
      if (btnMessage == null) {
        break missingId;
      }

      id = R.id.ivActivityPic;
      ImageView ivActivityPic = rootView.findViewById(id);
      if (ivActivityPic == null) {
        break missingId;
      }

      // tvName, tvDescription and tvDate share a type, as do the three buttons, so the compiler
      // cannot detect two of them passed in swapped order here.
      return new MatchItemBinding((LinearLayout) rootView, ivUserPic, ivPremium, tvName,
          tvDescription, tvDate, btnAccept, btnDecline, btnMessage, ivActivityPic);
    }
    // The message carries the full resource name, so the failure can be traced to the layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
