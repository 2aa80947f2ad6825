/*
 * Binds the other-user profile layout to typed, final view references so callers never repeat
 * findViewById. Control runs from inflate, which inflates R.layout.fragment_other_user_profile422
 * and optionally attaches it, into bind, which looks up each required id under the root, and then
 * into the private constructor that stores the results. bind can also be called directly on a tree
 * that was inflated elsewhere. A lookup that returns null stops binding at once and raises a
 * NullPointerException naming that id, so a returned instance has every field set. Three included
 * title rows are wrapped in their own CountTitleBinding objects rather than held as views.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;
import com.google.android.gms.ads.AdView;
import com.smarteist.autoimageslider.SliderView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds one reference per required view, set once in the constructor and never reassigned; getRoot
 * satisfies ViewBinding by returning the layout's root ConstraintLayout. Instances are only made
 * by bind, so a caller holding one can use any field without a null check.
 */
public final class FragmentOtherUserProfileBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; bind casts the view it was given to
   * ConstraintLayout, so a layout with another root type fails at that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adText;

  /**
   * Ad banner view from the Google Mobile Ads library; it is looked up like every other field, so
   * the layout must always contain it.
   */
  @NonNull
  public final AdView adView;

  @NonNull
  public final ConstraintLayout clActionsBar;

  @NonNull
  public final ConstraintLayout clActivities;

  @NonNull
  public final ConstraintLayout clAvatarsWrapper;

  @NonNull
  public final ConstraintLayout clBasicInfo;

  @NonNull
  public final ConstraintLayout clGroupActivityCount;

  @NonNull
  public final ConstraintLayout clGroups;

  @NonNull
  public final ConstraintLayout clMainWrapper;

  @NonNull
  public final ConstraintLayout clNotificationWrapper;

  @NonNull
  public final ConstraintLayout clPreferences;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final ConstraintLayout clUserBio;

  @NonNull
  public final ConstraintLayout clUserCard;

  @NonNull
  public final ConstraintLayout clUserCardInteraction;

  @NonNull
  public final ConstraintLayout clUserContent;

  /**
   * Held as a LinearLayout; the field name matches R.id.iBasicSepeator exactly, and bind depends
   * on that id, so the field can be renamed but the id must stay in step with the layout.
   */
  @NonNull
  public final LinearLayout iBasicSepeator;

  /**
   * Not a view but a nested CountTitleBinding built from the included view with this id; reach the
   * title row's children through that nested binding.
   */
  @NonNull
  public final CountTitleBinding itemActivitiesTitle;

  @NonNull
  public final CountTitleBinding itemGroupsTitle;

  @NonNull
  public final CountTitleBinding itemPreferencesFilterTitle;

  /**
   * A CircleImageView from the hdodenhof library, not a plain ImageView; the declared type must
   * match the class used in the layout or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView ivAddFriend;

  /**
   * Despite the iv prefix this is a ConstraintLayout container, as bind declares it.
   */
  @NonNull
  public final ConstraintLayout ivAddFriendWrapper;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final ImageView ivCall;

  @NonNull
  public final ImageView ivChat;

  @NonNull
  public final ImageView ivContacts;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivMyPreferences;

  /**
   * Typed as AppCompatImageView, a subclass of ImageView, so both ImageView and AppCompat-specific
   * methods are available on it.
   */
  @NonNull
  public final AppCompatImageView ivOnline;

  @NonNull
  public final ImageView ivVideoCall;

  @NonNull
  public final ProgressBar pbAddFriend;

  @NonNull
  public final ProgressBar pbLike;

  @NonNull
  public final RatingBar rbUserRating;

  /**
   * Held as a LinearLayout, not a RelativeLayout; the same holds for rlGroupCount and rlLikes,
   * while rlLikeWrapper really is a RelativeLayout.
   */
  @NonNull
  public final LinearLayout rlActivityCount;

  @NonNull
  public final LinearLayout rlGroupCount;

  @NonNull
  public final RelativeLayout rlLikeWrapper;

  @NonNull
  public final LinearLayout rlLikes;

  @NonNull
  public final RecyclerView rvActivities;

  @NonNull
  public final RecyclerView rvGroups;

  @NonNull
  public final RecyclerView rvPreferences;

  @NonNull
  public final RecyclerView rvPreferencesFilter;

  /**
   * A LinearLayout container, not a RecyclerView, despite the rv prefix.
   */
  @NonNull
  public final LinearLayout rvPreferencesWrapper;

  @NonNull
  public final LinearLayout separatorGroupActivityCount;

  @NonNull
  public final LinearLayout separatorUserCardInteraction;

  /**
   * SliderView from the autoimageslider library; svMain below is a NestedScrollView, so the shared
   * sv prefix does not mean a shared type.
   */
  @NonNull
  public final SliderView svAvatars;

  @NonNull
  public final NestedScrollView svMain;

  @NonNull
  public final TextView tvActivity;

  @NonNull
  public final TextView tvActiviyCount;

  @NonNull
  public final TextView tvAgeAndGender;

  @NonNull
  public final TextView tvGroup;

  @NonNull
  public final TextView tvGroupCount;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView tvMenu;

  /**
   * EmojiTextView from androidx.emoji rather than a plain TextView; tvUserBio uses the same type.
   */
  @NonNull
  public final EmojiTextView tvName;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvTitleAndCompany;

  @NonNull
  public final EmojiTextView tvUserBio;

  private FragmentOtherUserProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView adText, @NonNull AdView adView, @NonNull ConstraintLayout clActionsBar,
      @NonNull ConstraintLayout clActivities, @NonNull ConstraintLayout clAvatarsWrapper,
      @NonNull ConstraintLayout clBasicInfo, @NonNull ConstraintLayout clGroupActivityCount,
      @NonNull ConstraintLayout clGroups, @NonNull ConstraintLayout clMainWrapper,
      @NonNull ConstraintLayout clNotificationWrapper, @NonNull ConstraintLayout clPreferences,
      @NonNull ConstraintLayout clTopBar, @NonNull ConstraintLayout clUserBio,
      @NonNull ConstraintLayout clUserCard, @NonNull ConstraintLayout clUserCardInteraction,
      @NonNull ConstraintLayout clUserContent, @NonNull LinearLayout iBasicSepeator,
      @NonNull CountTitleBinding itemActivitiesTitle, @NonNull CountTitleBinding itemGroupsTitle,
      @NonNull CountTitleBinding itemPreferencesFilterTitle, @NonNull CircleImageView ivAddFriend,
      @NonNull ConstraintLayout ivAddFriendWrapper, @NonNull ImageView ivBack,
      @NonNull ImageView ivBadge, @NonNull ImageView ivCall, @NonNull ImageView ivChat,
      @NonNull ImageView ivContacts, @NonNull ImageView ivExpand, @NonNull ImageView ivLike,
      @NonNull ImageView ivMenu, @NonNull ImageView ivMyPreferences,
      @NonNull AppCompatImageView ivOnline, @NonNull ImageView ivVideoCall,
      @NonNull ProgressBar pbAddFriend, @NonNull ProgressBar pbLike,
      @NonNull RatingBar rbUserRating, @NonNull LinearLayout rlActivityCount,
      @NonNull LinearLayout rlGroupCount, @NonNull RelativeLayout rlLikeWrapper,
      @NonNull LinearLayout rlLikes, @NonNull RecyclerView rvActivities,
      @NonNull RecyclerView rvGroups, @NonNull RecyclerView rvPreferences,
      @NonNull RecyclerView rvPreferencesFilter, @NonNull LinearLayout rvPreferencesWrapper,
      @NonNull LinearLayout separatorGroupActivityCount,
      @NonNull LinearLayout separatorUserCardInteraction, @NonNull SliderView svAvatars,
      @NonNull NestedScrollView svMain, @NonNull TextView tvActivity,
      @NonNull TextView tvActiviyCount, @NonNull TextView tvAgeAndGender,
      @NonNull TextView tvGroup, @NonNull TextView tvGroupCount, @NonNull TextView tvLikeCount,
      @NonNull TextView tvMenu, @NonNull EmojiTextView tvName, @NonNull TextView tvNickName,
      @NonNull TextView tvTitleAndCompany, @NonNull EmojiTextView tvUserBio) {
    // Plain assignments with no checks; only the mapping from each parameter to its same-named
    // field matters, not the order.
    this.rootView = rootView;
    this.adText = adText;
    this.adView = adView;
    this.clActionsBar = clActionsBar;
    this.clActivities = clActivities;
    this.clAvatarsWrapper = clAvatarsWrapper;
    this.clBasicInfo = clBasicInfo;
    this.clGroupActivityCount = clGroupActivityCount;
    this.clGroups = clGroups;
    this.clMainWrapper = clMainWrapper;
    this.clNotificationWrapper = clNotificationWrapper;
    this.clPreferences = clPreferences;
    this.clTopBar = clTopBar;
    this.clUserBio = clUserBio;
    this.clUserCard = clUserCard;
    this.clUserCardInteraction = clUserCardInteraction;
    this.clUserContent = clUserContent;
    this.iBasicSepeator = iBasicSepeator;
    this.itemActivitiesTitle = itemActivitiesTitle;
    this.itemGroupsTitle = itemGroupsTitle;
    this.itemPreferencesFilterTitle = itemPreferencesFilterTitle;
    this.ivAddFriend = ivAddFriend;
    this.ivAddFriendWrapper = ivAddFriendWrapper;
    this.ivBack = ivBack;
    this.ivBadge = ivBadge;
    this.ivCall = ivCall;
    this.ivChat = ivChat;
    this.ivContacts = ivContacts;
    this.ivExpand = ivExpand;
    this.ivLike = ivLike;
    this.ivMenu = ivMenu;
    this.ivMyPreferences = ivMyPreferences;
    this.ivOnline = ivOnline;
    this.ivVideoCall = ivVideoCall;
    this.pbAddFriend = pbAddFriend;
    this.pbLike = pbLike;
    this.rbUserRating = rbUserRating;
    this.rlActivityCount = rlActivityCount;
    this.rlGroupCount = rlGroupCount;
    this.rlLikeWrapper = rlLikeWrapper;
    this.rlLikes = rlLikes;
    this.rvActivities = rvActivities;
    this.rvGroups = rvGroups;
    this.rvPreferences = rvPreferences;
    this.rvPreferencesFilter = rvPreferencesFilter;
    this.rvPreferencesWrapper = rvPreferencesWrapper;
    this.separatorGroupActivityCount = separatorGroupActivityCount;
    this.separatorUserCardInteraction = separatorUserCardInteraction;
    this.svAvatars = svAvatars;
    this.svMain = svMain;
    this.tvActivity = tvActivity;
    this.tvActiviyCount = tvActiviyCount;
    this.tvAgeAndGender = tvAgeAndGender;
    this.tvGroup = tvGroup;
    this.tvGroupCount = tvGroupCount;
    this.tvLikeCount = tvLikeCount;
    this.tvMenu = tvMenu;
    this.tvName = tvName;
    this.tvNickName = tvNickName;
    this.tvTitleAndCompany = tvTitleAndCompany;
    this.tvUserBio = tvUserBio;
  }

  /**
   * Returns the same object bind received, cast to ConstraintLayout; repeated calls give the same
   * instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates and binds in one call. When attachToParent is true, parent must be non-null, because
   * the method calls parent.addView on it directly; with attachToParent false a null parent is
   * allowed and the root is returned unattached.
   */
  @NonNull
  public static FragmentOtherUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, with attaching always left to the code
    // below; with attach set to false, LayoutInflater returns the layout's own root rather than
    // the parent, which is the view bind needs to search and cast.
    View root = inflater.inflate(R.layout.fragment_other_user_profile422, parent, false);
    if (attachToParent) {
      // Attaching here, after inflating, keeps root pointing at the inflated layout rather than at
      // parent, so bind still receives the layout root in both branches.
      parent.addView(root);
    }
    // Binding happens after attaching, so if a view is missing the exception is thrown while the
    // root is already a child of parent.
    return bind(root);
  }

  /**
   * Looks up each required id with findViewById, which searches rootView and its descendants, in
   * the fixed order below, and builds the binding only when all are found. Each result is assigned
   * to a declared type, so a view whose class does not match throws ClassCastException at that
   * assignment instead of being skipped.
   */
  @NonNull
  public static FragmentOtherUserProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Every miss breaks out of this labelled block, and the only normal exit is the return at its
    // end, so the code after the block runs only when a lookup failed.
    missingId: {
      // id is written before each lookup, so when a break happens it still holds the id just
      // tried. Example: if the layout lacks clGroups, the seven lookups from adText to
      // clGroupActivityCount succeed, id is set to R.id.clGroups, findViewById returns null, and
      // the error names clGroups; later ids are never checked, so only the first missing one is
      // reported.
      id = R.id.adText;
      TextView adText = rootView.findViewById(id);
      if (adText == null) {
        break missingId;
      }

      id = R.id.adView;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.clActionsBar;
      ConstraintLayout clActionsBar = rootView.findViewById(id);
      if (clActionsBar == null) {
        break missingId;
      }

      id = R.id.clActivities;
      ConstraintLayout clActivities = rootView.findViewById(id);
      if (clActivities == null) {
        break missingId;
      }

      id = R.id.clAvatarsWrapper;
      ConstraintLayout clAvatarsWrapper = rootView.findViewById(id);
      if (clAvatarsWrapper == null) {
        break missingId;
      }

      id = R.id.clBasicInfo;
      ConstraintLayout clBasicInfo = rootView.findViewById(id);
      if (clBasicInfo == null) {
        break missingId;
      }

      id = R.id.clGroupActivityCount;
      ConstraintLayout clGroupActivityCount = rootView.findViewById(id);
      if (clGroupActivityCount == null) {
        break missingId;
      }

      id = R.id.clGroups;
      ConstraintLayout clGroups = rootView.findViewById(id);
      if (clGroups == null) {
        break missingId;
      }

      id = R.id.clMainWrapper;
      ConstraintLayout clMainWrapper = rootView.findViewById(id);
      if (clMainWrapper == null) {
        break missingId;
      }

      id = R.id.clNotificationWrapper;
      ConstraintLayout clNotificationWrapper = rootView.findViewById(id);
      if (clNotificationWrapper == null) {
        break missingId;
      }

      id = R.id.clPreferences;
      ConstraintLayout clPreferences = rootView.findViewById(id);
      if (clPreferences == null) {
        break missingId;
      }

      id = R.id.clTopBar;
      ConstraintLayout clTopBar = rootView.findViewById(id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.clUserBio;
      ConstraintLayout clUserBio = rootView.findViewById(id);
      if (clUserBio == null) {
        break missingId;
      }

      id = R.id.clUserCard;
      ConstraintLayout clUserCard = rootView.findViewById(id);
      if (clUserCard == null) {
        break missingId;
      }

      id = R.id.clUserCardInteraction;
      ConstraintLayout clUserCardInteraction = rootView.findViewById(id);
      if (clUserCardInteraction == null) {
        break missingId;
      }

      id = R.id.clUserContent;
      ConstraintLayout clUserContent = rootView.findViewById(id);
      if (clUserContent == null) {
        break missingId;
      }

      id = R.id.iBasicSepeator;
      LinearLayout iBasicSepeator = rootView.findViewById(id);
      if (iBasicSepeator == null) {
        break missingId;
      }

      // Included layouts are fetched as a plain View, since their type matters only to
      // CountTitleBinding.bind, which receives the include's root.
      View itemActivitiesTitleView;
      id = R.id.itemActivitiesTitle;
      itemActivitiesTitleView = rootView.findViewById(id);
      if (itemActivitiesTitleView == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, before the later lookups run, so
      // it is created even when an id further down turns out to be missing.
      CountTitleBinding binding_itemActivitiesTitle = CountTitleBinding.bind(itemActivitiesTitleView);

      View itemGroupsTitleView;
      id = R.id.itemGroupsTitle;
      itemGroupsTitleView = rootView.findViewById(id);
      if (itemGroupsTitleView == null) {
        break missingId;
      }
      CountTitleBinding binding_itemGroupsTitle = CountTitleBinding.bind(itemGroupsTitleView);

      View itemPreferencesFilterTitleView;
      id = R.id.itemPreferencesFilterTitle;
      itemPreferencesFilterTitleView = rootView.findViewById(id);
      if (itemPreferencesFilterTitleView == null) {
        break missingId;
      }
      // Third and last included title row, handled the same way as the two above.
      CountTitleBinding binding_itemPreferencesFilterTitle = CountTitleBinding.bind(itemPreferencesFilterTitleView);

      id = R.id.ivAddFriend;
      CircleImageView ivAddFriend = rootView.findViewById(id);
      if (ivAddFriend == null) {
        break missingId;
      }

      id = R.id.ivAddFriendWrapper;
      ConstraintLayout ivAddFriendWrapper = rootView.findViewById(id);
      if (ivAddFriendWrapper == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBadge;
      ImageView ivBadge = rootView.findViewById(id);
      if (ivBadge == null) {
        break missingId;
      }

      id = R.id.ivCall;
      ImageView ivCall = rootView.findViewById(id);
      if (ivCall == null) {
        break missingId;
      }

      id = R.id.ivChat;
      ImageView ivChat = rootView.findViewById(id);
      if (ivChat == null) {
        break missingId;
      }

      id = R.id.ivContacts;
      ImageView ivContacts = rootView.findViewById(id);
      if (ivContacts == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      ImageView ivExpand = rootView.findViewById(id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.ivLike;
      ImageView ivLike = rootView.findViewById(id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      ImageView ivMenu = rootView.findViewById(id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.ivMyPreferences;
      ImageView ivMyPreferences = rootView.findViewById(id);
      if (ivMyPreferences == null) {
        break missingId;
      }

      id = R.id.ivOnline;
      AppCompatImageView ivOnline = rootView.findViewById(id);
      if (ivOnline == null) {
        break missingId;
      }

      id = R.id.ivVideoCall;
      ImageView ivVideoCall = rootView.findViewById(id);
      if (ivVideoCall == null) {
        break missingId;
      }

      id = R.id.pbAddFriend;
      ProgressBar pbAddFriend = rootView.findViewById(id);
      if (pbAddFriend == null) {
        break missingId;
      }

      id = R.id.pbLike;
      ProgressBar pbLike = rootView.findViewById(id);
      if (pbLike == null) {
        break missingId;
      }

      id = R.id.rbUserRating;
      RatingBar rbUserRating = rootView.findViewById(id);
      if (rbUserRating == null) {
        break missingId;
      }

      id = R.id.rlActivityCount;
      LinearLayout rlActivityCount = rootView.findViewById(id);
      if (rlActivityCount == null) {
        break missingId;
      }

      id = R.id.rlGroupCount;
      LinearLayout rlGroupCount = rootView.findViewById(id);
      if (rlGroupCount == null) {
        break missingId;
      }

      id = R.id.rlLikeWrapper;
      RelativeLayout rlLikeWrapper = rootView.findViewById(id);
      if (rlLikeWrapper == null) {
        break missingId;
      }

      id = R.id.rlLikes;
      LinearLayout rlLikes = rootView.findViewById(id);
      if (rlLikes == null) {
        break missingId;
      }

      id = R.id.rvActivities;
      RecyclerView rvActivities = rootView.findViewById(id);
      if (rvActivities == null) {
        break missingId;
      }

      id = R.id.rvGroups;
      RecyclerView rvGroups = rootView.findViewById(id);
      if (rvGroups == null) {
        break missingId;
      }

      id = R.id.rvPreferences;
      RecyclerView rvPreferences = rootView.findViewById(id);
      if (rvPreferences == null) {
        break missingId;
      }

      id = R.id.rvPreferencesFilter;
      RecyclerView rvPreferencesFilter = rootView.findViewById(id);
      if (rvPreferencesFilter == null) {
        break missingId;
      }

      id = R.id.rvPreferencesWrapper;
      LinearLayout rvPreferencesWrapper = rootView.findViewById(id);
      if (rvPreferencesWrapper == null) {
        break missingId;
      }

      id = R.id.separatorGroupActivityCount;
      LinearLayout separatorGroupActivityCount = rootView.findViewById(id);
      if (separatorGroupActivityCount == null) {
        break missingId;
      }

      id = R.id.separatorUserCardInteraction;
      LinearLayout separatorUserCardInteraction = rootView.findViewById(id);
      if (separatorUserCardInteraction == null) {
        break missingId;
      }

      id = R.id.svAvatars;
      SliderView svAvatars = rootView.findViewById(id);
      if (svAvatars == null) {
        break missingId;
      }

      id = R.id.svMain;
      NestedScrollView svMain = rootView.findViewById(id);
      if (svMain == null) {
        break missingId;
      }

      id = R.id.tvActivity;
      TextView tvActivity = rootView.findViewById(id);
      if (tvActivity == null) {
        break missingId;
      }

      id = R.id.tvActiviyCount;
      TextView tvActiviyCount = rootView.findViewById(id);
      if (tvActiviyCount == null) {
        break missingId;
      }

      id = R.id.tvAgeAndGender;
      TextView tvAgeAndGender = rootView.findViewById(id);
      if (tvAgeAndGender == null) {
        break missingId;
      }

      id = R.id.tvGroup;
      TextView tvGroup = rootView.findViewById(id);
      if (tvGroup == null) {
        break missingId;
      }

      id = R.id.tvGroupCount;
      TextView tvGroupCount = rootView.findViewById(id);
      if (tvGroupCount == null) {
        break missingId;
      }

      id = R.id.tvLikeCount;
      TextView tvLikeCount = rootView.findViewById(id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tvMenu;
      TextView tvMenu = rootView.findViewById(id);
      if (tvMenu == null) {
        break missingId;
      }

      id = R.id.tvName;
      EmojiTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      TextView tvNickName = rootView.findViewById(id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tvTitleAndCompany;
      TextView tvTitleAndCompany = rootView.findViewById(id);
      if (tvTitleAndCompany == null) {
        break missingId;
      }

      id = R.id.tvUserBio;
      EmojiTextView tvUserBio = rootView.findViewById(id);
      if (tvUserBio == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast of rootView to ConstraintLayout happens
      // here, after all searches, so a tree with another root type that has every id fails with
      // ClassCastException rather than the missing-view error.
      return new FragmentOtherUserProfileBinding((ConstraintLayout) rootView, adText, adView,
          clActionsBar, clActivities, clAvatarsWrapper, clBasicInfo, clGroupActivityCount, clGroups,
          clMainWrapper, clNotificationWrapper, clPreferences, clTopBar, clUserBio, clUserCard,
          clUserCardInteraction, clUserContent, iBasicSepeator, binding_itemActivitiesTitle,
          binding_itemGroupsTitle, binding_itemPreferencesFilterTitle, ivAddFriend,
          ivAddFriendWrapper, ivBack, ivBadge, ivCall, ivChat, ivContacts, ivExpand, ivLike, ivMenu,
          ivMyPreferences, ivOnline, ivVideoCall, pbAddFriend, pbLike, rbUserRating, rlActivityCount,
          rlGroupCount, rlLikeWrapper, rlLikes, rvActivities, rvGroups, rvPreferences,
          rvPreferencesFilter, rvPreferencesWrapper, separatorGroupActivityCount,
          separatorUserCardInteraction, svAvatars, svMain, tvActivity, tvActiviyCount,
          tvAgeAndGender, tvGroup, tvGroupCount, tvLikeCount, tvMenu, tvName, tvNickName,
          tvTitleAndCompany, tvUserBio);
    }
    // Runs only after a break; getResourceName turns the numeric id into its package:type/entry
    // name so the message is readable, and throws Resources.NotFoundException instead if the id
    // cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception rather than returning null keeps bind's @NonNull result; callers
    // see the first missing id and never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
