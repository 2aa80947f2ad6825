/*
 * Binds the compact user card: a round profile picture, name, age and subtitle texts, a match
 * count and three preview image slots. Callers inflate it, or call bind on the included root when
 * the card is part of another screen. bind resolves all eight ids in a fixed order and either
 * returns the binding or throws with the first missing id. The previews are three separate fields
 * rather than a list, and all three must exist in the layout even when fewer previews are shown.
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
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for compact_match, the compact user card: picture, name, age, subtitle, the number of
 * matched preferences and up to three preference previews. The connection request screen includes
 * it as its user card.
 */
public final class CompactMatchBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CircleImageView ivUserPic;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvMatchCount;

  @NonNull
  public final SimpleDraweeView ivPreviewFirst;

  @NonNull
  public final SimpleDraweeView ivPreviewSecond;

  @NonNull
  public final SimpleDraweeView ivPreviewThird;

  private CompactMatchBinding(@NonNull CardView rootView, @NonNull CircleImageView ivUserPic,
      @NonNull TextView tvName, @NonNull TextView tvAge, @NonNull TextView tvSubtitle,
      @NonNull TextView tvMatchCount, @NonNull SimpleDraweeView ivPreviewFirst,
      @NonNull SimpleDraweeView ivPreviewSecond, @NonNull SimpleDraweeView ivPreviewThird) {
    this.rootView = rootView;
    this.ivUserPic = ivUserPic;
    this.tvName = tvName;
    this.tvAge = tvAge;
    this.tvSubtitle = tvSubtitle;
    this.tvMatchCount = tvMatchCount;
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
  public static CompactMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.compact_match, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompactMatchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // ivUserPic must be a CircleImageView. A view of an incompatible type with this id fails the
      // assignment with ClassCastException instead of the missing-view message.
      id = R.id.ivUserPic;
      CircleImageView ivUserPic = rootView.findViewById(id);
      if (ivUserPic == null) {
        break missingId;
      }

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

      id = R.id.tvSubtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // tvMatchCount is a TextView, so a count must be turned into text before display. Passing a
      // bare int to setText is read as a string resource id.
      id = R.id.tvMatchCount;
      TextView tvMatchCount = rootView.findViewById(id);
      if (tvMatchCount == null) {
        break missingId;
      }

      id = R.id.ivPreviewFirst;
      // The previews are Fresco SimpleDraweeView instances, which require Fresco to be initialized
      // before this layout is inflated.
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
      // If the layout has only two preview slots, bind stops here and the message names
      // ivPreviewThird.
      SimpleDraweeView ivPreviewThird = rootView.findViewById(id);
      if (ivPreviewThird == null) {
        break missingId;
      }

      // The root must be a CardView. The nine references passed here are stored unchanged in final
      // fields for the binding's lifetime.
      return new CompactMatchBinding((CardView) rootView, ivUserPic, tvName, tvAge, tvSubtitle,
          tvMatchCount, ivPreviewFirst, ivPreviewSecond, ivPreviewThird);
    }
    // getResourceName turns the integer id into a readable package:id/entry name for the message,
    // for example ending in id/tvSubtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
