/*
 * Binds the connection-progress layout's views to typed fields. inflate builds the tree from
 * activity_matching_connection_progress and passes its root to bind. bind looks up fifteen
 * required children by id in one fixed, nested order, and builds the binding only when every
 * lookup succeeds. At the first lookup that returns null the chain stops, and that id becomes a
 * resource name in a NullPointerException. The object keeps no other state: callers read the
 * public view fields and getRoot after construction.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;
import com.yuyakaido.android.cardstackview.CardStackView;

/**
 * Every public field is final and non-null once built. The private constructor is reached only
 * from the success branch of bind, after each view has been found.
 */
public final class MatchingConnectionProgressBinding implements ViewBinding {
  /**
   * This is the view handed to bind, cast to ConstraintLayout. It is reachable only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bodyWrapper;

  @NonNull
  public final CardStackView userInfoStack;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final ImageButton rejectButton;

  @NonNull
  public final ImageButton requestButton;

  @NonNull
  public final ImageView appImage;

  @NonNull
  public final ImageView likeImage;

  @NonNull
  public final ImageView viewImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final TextView connectionText;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final EmojiTextView similarText;

  @NonNull
  public final TextView youMadeAText;

  /**
   * Stores the resolved views without checking them. The non-null guarantee comes from bind, the
   * only caller in this class.
   */
  private MatchingConnectionProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bodyWrapper, @NonNull CardStackView userInfoStack,
      @NonNull ImageButton closeButton, @NonNull ImageButton nextButton,
      @NonNull ImageButton rejectButton, @NonNull ImageButton requestButton,
      @NonNull ImageView appImage, @NonNull ImageView likeImage, @NonNull ImageView viewImage,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout loadingLayout,
      @NonNull TextView connectionText, @NonNull TextView progressText,
      @NonNull EmojiTextView similarText, @NonNull TextView youMadeAText) {
    this.rootView = rootView;
    this.bodyWrapper = bodyWrapper;
    this.userInfoStack = userInfoStack;
    this.closeButton = closeButton;
    this.nextButton = nextButton;
    this.rejectButton = rejectButton;
    this.requestButton = requestButton;
    this.appImage = appImage;
    this.likeImage = likeImage;
    this.viewImage = viewImage;
    this.progressBar = progressBar;
    this.loadingLayout = loadingLayout;
    this.connectionText = connectionText;
    this.progressText = progressText;
    this.similarText = similarText;
    this.youMadeAText = youMadeAText;
  }

  /**
   * Returns the object bind received, which is the top of the inflated tree when the binding came
   * from inflate.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching. Without a parent, the inflater has no container
   * from which to build LayoutParams for the root.
   */
  @NonNull
  public static MatchingConnectionProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchingConnectionProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attachToRoot false, so it returns the layout root rather
    // than parent. A non-null parent still lets it create matching LayoutParams for that root.
    View root = inflater.inflate(R.layout.activity_matching_connection_progress, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it. The
    // root is attached before bind runs, and bind only searches downward from root, so attaching
    // does not change what bind finds.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step sets id before its lookup, so a null result leaves id naming the view that failed.
   * For example, if ivLike is absent, control drops out of the nest with id equal to R.id.ivLike,
   * and the views found so far are discarded. The root is cast to ConstraintLayout, so a root of
   * any other class ends in ClassCastException.
   */
  @NonNull
  public static MatchingConnectionProgressBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so a missing view can be named in the error.
    int id = R.id.clBodyWrapper;
    ConstraintLayout bodyWrapper = (ConstraintLayout) rootView.findViewById(R.id.clBodyWrapper);
    if (bodyWrapper != null) {
      id = R.id.csUserInfo;
      // Each cast assumes the id names a view of the declared class or a subclass. A view of
      // another class under the same id throws ClassCastException instead of the missing-view
      // error.
      CardStackView userInfoStack = (CardStackView) rootView.findViewById(R.id.csUserInfo);
      if (userInfoStack != null) {
        id = R.id.ibClose;
        ImageButton closeButton = (ImageButton) rootView.findViewById(R.id.ibClose);
        if (closeButton != null) {
          id = R.id.ibNext;
          ImageButton nextButton = (ImageButton) rootView.findViewById(R.id.ibNext);
          if (nextButton != null) {
            id = R.id.ibReject;
            ImageButton rejectButton = (ImageButton) rootView.findViewById(R.id.ibReject);
            if (rejectButton != null) {
              id = R.id.ibRequest;
              ImageButton requestButton = (ImageButton) rootView.findViewById(R.id.ibRequest);
              if (requestButton != null) {
                id = R.id.ivApp;
                ImageView appImage = (ImageView) rootView.findViewById(R.id.ivApp);
                if (appImage != null) {
                  id = R.id.ivLike;
                  ImageView likeImage = (ImageView) rootView.findViewById(R.id.ivLike);
                  if (likeImage != null) {
                    id = R.id.ivView;
                    ImageView viewImage = (ImageView) rootView.findViewById(R.id.ivView);
                    if (viewImage != null) {
                      id = R.id.progressBar;
                      ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
                      if (progressBar != null) {
                        id = R.id.rlLoading;
                        RelativeLayout loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rlLoading);
                        if (loadingLayout != null) {
                          id = R.id.tvConnection;
                          TextView connectionText = (TextView) rootView.findViewById(R.id.tvConnection);
                          if (connectionText != null) {
                            id = R.id.tvProgress;
                            TextView progressText = (TextView) rootView.findViewById(R.id.tvProgress);
                            if (progressText != null) {
                              id = R.id.tvSimilar;
                              EmojiTextView similarText = (EmojiTextView) rootView.findViewById(R.id.tvSimilar);
                              if (similarText != null) {
                                id = R.id.tvYouMadeA;
                                TextView youMadeAText = (TextView) rootView.findViewById(R.id.tvYouMadeA);
                                if (youMadeAText != null) {
                                  // Reached only when all fifteen lookups succeed. The views are
                                  // passed in the order the constructor declares them.
                                  return new MatchingConnectionProgressBinding((ConstraintLayout) rootView,
                                      bodyWrapper, userInfoStack, closeButton, nextButton, rejectButton,
                                      requestButton, appImage, likeImage, viewImage, progressBar,
                                      loadingLayout, connectionText, progressText, similarText,
                                      youMadeAText);
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // At this point id holds the first lookup that returned null. getResourceName turns it into
    // the resource's full name for the message.
    String resourceName = rootView.getResources().getResourceName(id);
    // Only one missing view is ever reported, because the chain stops at the first null and never
    // looks up the views after it.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
