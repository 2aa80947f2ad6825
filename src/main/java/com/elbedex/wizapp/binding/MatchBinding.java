/*
 * Collects the views of the match card layout into final typed fields, including a nested
 * NearbyBinding for the included user layout. inflate creates the tree, optionally adds it to a
 * parent, then defers to bind. bind checks each required id in a fixed order and throws, naming
 * the first one not found. The nested binding is built from the included view partway through that
 * sequence, before the name, age, count and preview lookups.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binding for match, a matched user card: the avatar (nearby, included), name, age, the request
 * count and up to three preference previews.
 */
public final class MatchBinding implements ViewBinding {
  /**
   * This is the same object as cardMatch; getRoot returns this one.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Same view as the root; bind takes it by casting the root.
   */
  @NonNull
  public final CardView cardMatch;

  /**
   * Binding of the layout included under id layoutUser.
   */
  @NonNull
  public final NearbyBinding layoutUser;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvActivityCount;

  @NonNull
  public final SimpleDraweeView ivPreviewFirst;

  @NonNull
  public final SimpleDraweeView ivPreviewSecond;

  @NonNull
  public final SimpleDraweeView ivPreviewThird;

  private MatchBinding(@NonNull CardView rootView, @NonNull CardView cardMatch,
      @NonNull NearbyBinding layoutUser, @NonNull TextView tvName, @NonNull TextView tvAge,
      @NonNull TextView tvActivityCount, @NonNull SimpleDraweeView ivPreviewFirst,
      @NonNull SimpleDraweeView ivPreviewSecond, @NonNull SimpleDraweeView ivPreviewThird) {
    this.rootView = rootView;
    this.cardMatch = cardMatch;
    // Holds the nested binding built from the included view, not the view itself.
    this.layoutUser = layoutUser;
    this.tvName = tvName;
    this.tvAge = tvAge;
    this.tvActivityCount = tvActivityCount;
    this.ivPreviewFirst = ivPreviewFirst;
    this.ivPreviewSecond = ivPreviewSecond;
    this.ivPreviewThird = ivPreviewThird;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.match, parent, false);
    // Passing true with a null parent fails at addView, so attaching needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast comes before any lookup, so a root that is not a CardView throws
      // ClassCastException at once, ahead of any missing-view check.
      CardView cardMatch = (CardView) rootView;

      id = R.id.layoutUser;
      // Typed as View because only the include's id is checked here; the views inside it are left
      // to NearbyBinding.bind.
      View layoutUser = rootView.findViewById(id);
      if (layoutUser == null) {
        break missingId;
      }
      // This runs before tvName is looked up, so anything NearbyBinding.bind throws leaves this
      // method before the later ids are checked, and the missing-id message below is never built.
      NearbyBinding bind_layoutUser = NearbyBinding.bind(layoutUser);

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvAge;
      TextView tvAge = rootView.findViewById(id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tvActivityCount;
      TextView tvActivityCount = rootView.findViewById(id);
      if (tvActivityCount == null) {
        break missingId;
      }

      // The three previews are separate fields, and all three must be present for bind to succeed.
      id = R.id.ivPreviewFirst;
      SimpleDraweeView ivPreviewFirst = rootView.findViewById(id);
      if (ivPreviewFirst == null) {
        break missingId;
      }

      id = R.id.ivPreviewSecond;
      SimpleDraweeView ivPreviewSecond = rootView.findViewById(id);
      if (ivPreviewSecond == null) {
        break missingId;
      }

      id = R.id.ivPreviewThird;
      SimpleDraweeView ivPreviewThird = rootView.findViewById(id);
      if (ivPreviewThird == null) {
        break missingId;
      }

      return new MatchBinding((CardView) rootView, cardMatch, bind_layoutUser, tvName, tvAge,
          tvActivityCount, ivPreviewFirst, ivPreviewSecond, ivPreviewThird);
    }
    // Names the first id that failed; for example, the message ends with id/tvAge when only tvAge
    // is absent. getResourceName itself throws Resources.NotFoundException for an id the resources
    // do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
