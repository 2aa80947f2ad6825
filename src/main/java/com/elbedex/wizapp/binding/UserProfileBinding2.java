/*
 * Binds the user profile fragment's views to typed fields. inflate builds the tree from
 * fragment_user_profile and hands its root to bind. bind checks forty required children by id in
 * one fixed, nested order, and builds the binding only when every lookup succeeds. Six of those
 * children are included layouts: each is found as a plain View and wrapped in its own binding
 * class. The root itself is stored twice, as rootView and rootContainer. At the first null lookup
 * the chain stops and throws a NullPointerException carrying that view's resource name.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * All forty-one public fields are final and non-null once built, because the private constructor
 * is called only from the success branch of bind.
 */
public final class UserProfileBinding2 implements ViewBinding {
  /**
   * Refers to the same object as rootContainer and is returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adText;

  /**
   * The ad view is only looked up and held here; this class makes no ad request on it.
   */
  @NonNull
  public final AdView adView;

  @NonNull
  public final Button editProfileButton;

  @NonNull
  public final ConstraintLayout basicInfoLayout;

  @NonNull
  public final ConstraintLayout notificationLayout;

  @NonNull
  public final ConstraintLayout topBarLayout;

  @NonNull
  public final ConstraintLayout userBioLayout;

  @NonNull
  public final ConstraintLayout userCardLayout;

  @NonNull
  public final ConstraintLayout userContentLayout;

  /**
   * A Guideline is a View, so it is found and stored like the visible views, even though it draws
   * nothing.
   */
  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final LinearLayout basicSeparator;

  /**
   * Each of the six included-layout fields wraps the view found under the include's id. Callers
   * reach the included children through these objects, not through fields of this class.
   */
  @NonNull
  public final MeetPeopleItemBinding meetPeopleItem;

  @NonNull
  public final MyContactsItemBinding myContactsItem;

  @NonNull
  public final MyPreferencesItemBinding myPreferencesItem;

  @NonNull
  public final NetworkScoreItemBinding networkScoreItem;

  @NonNull
  public final SettingsItemBinding settingsItem;

  @NonNull
  public final SuperFilterItemBinding superFilterItem;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageView boostImage;

  @NonNull
  public final ImageView expandImage;

  @NonNull
  public final ImageView ghostImage;

  @NonNull
  public final ImageView notificationImage;

  /**
   * Declared as AppCompatImageView, unlike the other plain images. The view under ivOnline must be
   * that class or a subclass for the cast in bind to pass.
   */
  @NonNull
  public final AppCompatImageView onlineImage;

  /**
   * A CircleImageView from the circleimageview library, so the view under ivPlaceHolder must be of
   * that class for bind's cast.
   */
  @NonNull
  public final CircleImageView placeHolderImage;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final ImageView qrScanImage;

  @NonNull
  public final ProgressBar boostProgressBar;

  @NonNull
  public final ProgressBar ghostProgressBar;

  /**
   * Typed as ConstraintLayout, so the view with id rlImage must be a ConstraintLayout or subclass
   * for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout imageLayout;

  @NonNull
  public final RelativeLayout boostWrapper;

  @NonNull
  public final RelativeLayout ghostWrapper;

  /**
   * Not looked up by id. bind fills it with the root view itself, so it and getRoot always return
   * the same object.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ScrollView mainScroll;

  @NonNull
  public final TextView ageAndGenderText;

  @NonNull
  public final TextView boostCountdownText;

  /**
   * nameText and userBioText are EmojiTextView; the other text fields are plain TextView. The
   * layout must match these classes, or the casts in bind fail.
   */
  @NonNull
  public final EmojiTextView nameText;

  @NonNull
  public final TextView nickNameText;

  @NonNull
  public final TextView notificationCountText;

  @NonNull
  public final TextView titleAndCompanyText;

  @NonNull
  public final EmojiTextView userBioText;

  @NonNull
  public final ViewPager profileImagePager;

  /**
   * Assigns every argument unchanged. bind passes one object as both rootView and rootContainer.
   */
  private UserProfileBinding2(@NonNull ConstraintLayout rootView, @NonNull TextView adText,
      @NonNull AdView adView, @NonNull Button editProfileButton,
      @NonNull ConstraintLayout basicInfoLayout, @NonNull ConstraintLayout notificationLayout,
      @NonNull ConstraintLayout topBarLayout, @NonNull ConstraintLayout userBioLayout,
      @NonNull ConstraintLayout userCardLayout, @NonNull ConstraintLayout userContentLayout,
      @NonNull Guideline centerGuideline, @NonNull LinearLayout basicSeparator,
      @NonNull MeetPeopleItemBinding meetPeopleItem, @NonNull MyContactsItemBinding myContactsItem,
      @NonNull MyPreferencesItemBinding myPreferencesItem,
      @NonNull NetworkScoreItemBinding networkScoreItem,
      @NonNull SettingsItemBinding settingsItem,
      @NonNull SuperFilterItemBinding superFilterItem, @NonNull ImageView badgeImage,
      @NonNull ImageView boostImage, @NonNull ImageView expandImage,
      @NonNull ImageView ghostImage, @NonNull ImageView notificationImage,
      @NonNull AppCompatImageView onlineImage, @NonNull CircleImageView placeHolderImage,
      @NonNull ImageView qrCodeImage, @NonNull ImageView qrScanImage,
      @NonNull ProgressBar boostProgressBar, @NonNull ProgressBar ghostProgressBar,
      @NonNull ConstraintLayout imageLayout, @NonNull RelativeLayout boostWrapper,
      @NonNull RelativeLayout ghostWrapper, @NonNull ConstraintLayout rootContainer,
      @NonNull ScrollView mainScroll, @NonNull TextView ageAndGenderText,
      @NonNull TextView boostCountdownText, @NonNull EmojiTextView nameText,
      @NonNull TextView nickNameText, @NonNull TextView notificationCountText,
      @NonNull TextView titleAndCompanyText, @NonNull EmojiTextView userBioText,
      @NonNull ViewPager profileImagePager) {
    this.rootView = rootView;
    this.adText = adText;
    this.adView = adView;
    this.editProfileButton = editProfileButton;
    this.basicInfoLayout = basicInfoLayout;
    this.notificationLayout = notificationLayout;
    this.topBarLayout = topBarLayout;
    this.userBioLayout = userBioLayout;
    this.userCardLayout = userCardLayout;
    this.userContentLayout = userContentLayout;
    this.centerGuideline = centerGuideline;
    this.basicSeparator = basicSeparator;
    // The included bindings are stored as whole objects rather than unpacked into their views.
    this.meetPeopleItem = meetPeopleItem;
    this.myContactsItem = myContactsItem;
    this.myPreferencesItem = myPreferencesItem;
    this.networkScoreItem = networkScoreItem;
    this.settingsItem = settingsItem;
    this.superFilterItem = superFilterItem;
    this.badgeImage = badgeImage;
    this.boostImage = boostImage;
    this.expandImage = expandImage;
    this.ghostImage = ghostImage;
    this.notificationImage = notificationImage;
    this.onlineImage = onlineImage;
    this.placeHolderImage = placeHolderImage;
    this.qrCodeImage = qrCodeImage;
    this.qrScanImage = qrScanImage;
    this.boostProgressBar = boostProgressBar;
    this.ghostProgressBar = ghostProgressBar;
    this.imageLayout = imageLayout;
    this.boostWrapper = boostWrapper;
    this.ghostWrapper = ghostWrapper;
    this.rootContainer = rootContainer;
    this.mainScroll = mainScroll;
    this.ageAndGenderText = ageAndGenderText;
    this.boostCountdownText = boostCountdownText;
    this.nameText = nameText;
    this.nickNameText = nickNameText;
    this.notificationCountText = notificationCountText;
    this.titleAndCompanyText = titleAndCompanyText;
    this.userBioText = userBioText;
    this.profileImagePager = profileImagePager;
  }

  /**
   * Returns the root given to bind, which after inflate is the top of the fragment_user_profile
   * tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent, because addView is then called on it.
   */
  @NonNull
  public static UserProfileBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the inflater returns the layout root, not parent. A
    // non-null parent still supplies LayoutParams for that root. R is written with its full
    // package because this file imports no R class.
    View root = inflater.inflate(com.elbedex.SwiftSpar.R.layout.fragment_user_profile, parent, false);
    if (attachToParent) {
      // The root joins parent before bind runs. bind searches only root and its descendants, so
      // attaching does not change what it finds.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step sets id immediately before its lookup and nests the next step inside the non-null
   * branch. The first null therefore falls out to the throw with id naming that view. The root is
   * cast to ConstraintLayout when the binding is built, so a root of another class ends in
   * ClassCastException, not the missing-view error.
   */
  @NonNull
  public static UserProfileBinding2 bind(@NonNull View rootView) {
    // Holds the id being looked up, so a missing view can be named in the error.
    int id = com.elbedex.SwiftSpar.R.id.adText;
    // adText is the first lookup, so a tree with none of the required views reports adText.
    TextView adText = (TextView) rootView.findViewById(com.elbedex.SwiftSpar.R.id.adText);
    if (adText != null) {
      id = com.elbedex.SwiftSpar.R.id.adView;
      // If adView names a view that is not an AdView, this cast throws ClassCastException before
      // the null check runs.
      AdView adView = (AdView) rootView.findViewById(com.elbedex.SwiftSpar.R.id.adView);
      if (adView != null) {
        id = com.elbedex.SwiftSpar.R.id.btnEditProfile;
        Button editProfileButton = (Button) rootView.findViewById(com.elbedex.SwiftSpar.R.id.btnEditProfile);
        if (editProfileButton != null) {
          id = com.elbedex.SwiftSpar.R.id.clBasicInfo;
          // The six ConstraintLayout sections are checked in the order written here. For example,
          // if clTopBar and clUserBio are both absent, only clTopBar is reported.
          ConstraintLayout basicInfoLayout = (ConstraintLayout) rootView.findViewById(com.elbedex.SwiftSpar.R.id.clBasicInfo);
          if (basicInfoLayout != null) {
            id = com.elbedex.SwiftSpar.R.id.clNotificationWrapper;
            ConstraintLayout notificationLayout = (ConstraintLayout) rootView.findViewById(com.elbedex.SwiftSpar.R.id.clNotificationWrapper);
            if (notificationLayout != null) {
              id = com.elbedex.SwiftSpar.R.id.clTopBar;
              ConstraintLayout topBarLayout = (ConstraintLayout) rootView.findViewById(com.elbedex.SwiftSpar.R.id.clTopBar);
              if (topBarLayout != null) {
                id = com.elbedex.SwiftSpar.R.id.clUserBio;
                ConstraintLayout userBioLayout = (ConstraintLayout) rootView.findViewById(com.elbedex.SwiftSpar.R.id.clUserBio);
                if (userBioLayout != null) {
                  id = com.elbedex.SwiftSpar.R.id.clUserCard;
                  ConstraintLayout userCardLayout = (ConstraintLayout) rootView.findViewById(com.elbedex.SwiftSpar.R.id.clUserCard);
                  if (userCardLayout != null) {
                    id = com.elbedex.SwiftSpar.R.id.clUserContent;
                    ConstraintLayout userContentLayout = (ConstraintLayout) rootView.findViewById(com.elbedex.SwiftSpar.R.id.clUserContent);
                    if (userContentLayout != null) {
                      id = com.elbedex.SwiftSpar.R.id.guidelineCenterVertical;
                      // The guideline is a required lookup like any other. A layout without
                      // guidelineCenterVertical fails binding here, after all the sections have
                      // passed.
                      Guideline centerGuideline = (Guideline) rootView.findViewById(com.elbedex.SwiftSpar.R.id.guidelineCenterVertical);
                      if (centerGuideline != null) {
                        id = com.elbedex.SwiftSpar.R.id.iBasicSepeator;
                        // Typed LinearLayout, so iBasicSepeator must name a LinearLayout or a
                        // subclass of it.
                        LinearLayout basicSeparator = (LinearLayout) rootView.findViewById(com.elbedex.SwiftSpar.R.id.iBasicSepeator);
                        if (basicSeparator != null) {
                          id = com.elbedex.SwiftSpar.R.id.itemMeetPeople;
                          // The include's root is fetched as a plain View. Its null check runs
                          // before the nested bind, so an absent include is reported under
                          // itemMeetPeople.
                          View meetPeopleView = rootView.findViewById(com.elbedex.SwiftSpar.R.id.itemMeetPeople);
                          if (meetPeopleView != null) {
                            // The nested bind receives the include's root and resolves the
                            // included children. The resulting binding is held until the
                            // constructor call at the end.
                            MeetPeopleItemBinding meetPeopleItem = MeetPeopleItemBinding.bind(meetPeopleView);
                            id = com.elbedex.SwiftSpar.R.id.itemMyContacts;
                            View myContactsView = rootView.findViewById(com.elbedex.SwiftSpar.R.id.itemMyContacts);
                            if (myContactsView != null) {
                              // Same pattern as the first include: find the include root by
                              // itemMyContacts, check it for null, then wrap it.
                              MyContactsItemBinding myContactsItem = MyContactsItemBinding.bind(myContactsView);
                              id = com.elbedex.SwiftSpar.R.id.itemMyPreferences;
                              View myPreferencesView = rootView.findViewById(com.elbedex.SwiftSpar.R.id.itemMyPreferences);
                              if (myPreferencesView != null) {
                                MyPreferencesItemBinding myPreferencesItem = MyPreferencesItemBinding.bind(myPreferencesView);
                                id = com.elbedex.SwiftSpar.R.id.itemNetworkScore;
                                View networkScoreView = rootView.findViewById(com.elbedex.SwiftSpar.R.id.itemNetworkScore);
                                if (networkScoreView != null) {
                                  // The network score include follows the same steps, and its
                                  // wrapper is built only after the outer null check passes.
                                  NetworkScoreItemBinding networkScoreItem = NetworkScoreItemBinding.bind(networkScoreView);
                                  id = com.elbedex.SwiftSpar.R.id.itemSettings;
                                  View settingsView = rootView.findViewById(com.elbedex.SwiftSpar.R.id.itemSettings);
                                  if (settingsView != null) {
                                    SettingsItemBinding settingsItem = SettingsItemBinding.bind(settingsView);
                                    id = com.elbedex.SwiftSpar.R.id.itemSuperFilter;
                                    View superFilterView = rootView.findViewById(com.elbedex.SwiftSpar.R.id.itemSuperFilter);
                                    if (superFilterView != null) {
                                      // This is the last of the six includes. The lookups after it
                                      // return to direct children cast to their widget classes.
                                      SuperFilterItemBinding superFilterItem = SuperFilterItemBinding.bind(superFilterView);
                                      id = com.elbedex.SwiftSpar.R.id.ivBadge;
                                      // Nine image lookups follow in id order. Only ivOnline and
                                      // ivPlaceHolder are cast to a class narrower than ImageView.
                                      ImageView badgeImage = (ImageView) rootView.findViewById(com.elbedex.SwiftSpar.R.id.ivBadge);
                                      if (badgeImage != null) {
                                        id = com.elbedex.SwiftSpar.R.id.ivBoost;
                                        ImageView boostImage = (ImageView) rootView.findViewById(com.elbedex.SwiftSpar.R.id.ivBoost);
                                        if (boostImage != null) {
                                          id = com.elbedex.SwiftSpar.R.id.ivExpand;
                                          ImageView expandImage = (ImageView) rootView.findViewById(com.elbedex.SwiftSpar.R.id.ivExpand);
                                          if (expandImage != null) {
                                            id = com.elbedex.SwiftSpar.R.id.ivGhost;
                                            ImageView ghostImage = (ImageView) rootView.findViewById(com.elbedex.SwiftSpar.R.id.ivGhost);
                                            if (ghostImage != null) {
                                              id = com.elbedex.SwiftSpar.R.id.ivNotification;
                                              ImageView notificationImage = (ImageView) rootView.findViewById(com.elbedex.SwiftSpar.R.id.ivNotification);
                                              if (notificationImage != null) {
                                                id = com.elbedex.SwiftSpar.R.id.ivOnline;
                                                AppCompatImageView onlineImage = (AppCompatImageView) rootView.findViewById(com.elbedex.SwiftSpar.R.id.ivOnline);
                                                if (onlineImage != null) {
                                                  id = com.elbedex.SwiftSpar.R.id.ivPlaceHolder;
                                                  CircleImageView placeHolderImage = (CircleImageView) rootView.findViewById(com.elbedex.SwiftSpar.R.id.ivPlaceHolder);
                                                  if (placeHolderImage != null) {
                                                    id = com.elbedex.SwiftSpar.R.id.ivQrCode;
                                                    ImageView qrCodeImage = (ImageView) rootView.findViewById(com.elbedex.SwiftSpar.R.id.ivQrCode);
                                                    if (qrCodeImage != null) {
                                                      id = com.elbedex.SwiftSpar.R.id.ivQrScan;
                                                      ImageView qrScanImage = (ImageView) rootView.findViewById(com.elbedex.SwiftSpar.R.id.ivQrScan);
                                                      if (qrScanImage != null) {
                                                        id = com.elbedex.SwiftSpar.R.id.pbBoost;
                                                        // Boost and ghost each have a progress bar here and
                                                        // a wrapper further down, and all four are required.
                                                        ProgressBar boostProgressBar = (ProgressBar) rootView.findViewById(com.elbedex.SwiftSpar.R.id.pbBoost);
                                                        if (boostProgressBar != null) {
                                                          id = com.elbedex.SwiftSpar.R.id.pbGhost;
                                                          ProgressBar ghostProgressBar = (ProgressBar) rootView.findViewById(com.elbedex.SwiftSpar.R.id.pbGhost);
                                                          if (ghostProgressBar != null) {
                                                            id = com.elbedex.SwiftSpar.R.id.rlImage;
                                                            ConstraintLayout imageLayout = (ConstraintLayout) rootView.findViewById(com.elbedex.SwiftSpar.R.id.rlImage);
                                                            if (imageLayout != null) {
                                                              id = com.elbedex.SwiftSpar.R.id.rlIvBoostWrapper;
                                                              // The two wrappers are cast to RelativeLayout,
                                                              // unlike rlImage just above, which is cast to
                                                              // ConstraintLayout.
                                                              RelativeLayout boostWrapper = (RelativeLayout) rootView.findViewById(com.elbedex.SwiftSpar.R.id.rlIvBoostWrapper);
                                                              if (boostWrapper != null) {
                                                                id = com.elbedex.SwiftSpar.R.id.rlIvGhostWrapper;
                                                                RelativeLayout ghostWrapper = (RelativeLayout) rootView.findViewById(com.elbedex.SwiftSpar.R.id.rlIvGhostWrapper);
                                                                if (ghostWrapper != null) {
                                                                  // The root view itself serves as the root container.
                                                                  ConstraintLayout rootContainer = (ConstraintLayout) rootView;
                                                                  // id is not set for the root container because
                                                                  // taking rootView needs no lookup and cannot fail.
                                                                  // id moves straight from rlIvGhostWrapper to svMain.
                                                                  id = com.elbedex.SwiftSpar.R.id.svMain;
                                                                  ScrollView mainScroll = (ScrollView) rootView.findViewById(com.elbedex.SwiftSpar.R.id.svMain);
                                                                  if (mainScroll != null) {
                                                                    id = com.elbedex.SwiftSpar.R.id.tvAgeAndGender;
                                                                    TextView ageAndGenderText = (TextView) rootView.findViewById(com.elbedex.SwiftSpar.R.id.tvAgeAndGender);
                                                                    if (ageAndGenderText != null) {
                                                                      id = com.elbedex.SwiftSpar.R.id.tvBoostCountTimer;
                                                                      TextView boostCountdownText = (TextView) rootView.findViewById(com.elbedex.SwiftSpar.R.id.tvBoostCountTimer);
                                                                      if (boostCountdownText != null) {
                                                                        id = com.elbedex.SwiftSpar.R.id.tvName;
                                                                        // tvName is cast to EmojiTextView, so a plain
                                                                        // TextView under this id fails the cast rather than
                                                                        // the null check.
                                                                        EmojiTextView nameText = (EmojiTextView) rootView.findViewById(com.elbedex.SwiftSpar.R.id.tvName);
                                                                        if (nameText != null) {
                                                                          id = com.elbedex.SwiftSpar.R.id.tvNickName;
                                                                          TextView nickNameText = (TextView) rootView.findViewById(com.elbedex.SwiftSpar.R.id.tvNickName);
                                                                          if (nickNameText != null) {
                                                                            id = com.elbedex.SwiftSpar.R.id.tvNotificationCount;
                                                                            TextView notificationCountText = (TextView) rootView.findViewById(com.elbedex.SwiftSpar.R.id.tvNotificationCount);
                                                                            if (notificationCountText != null) {
                                                                              id = com.elbedex.SwiftSpar.R.id.tvTitleAndCompany;
                                                                              TextView titleAndCompanyText = (TextView) rootView.findViewById(com.elbedex.SwiftSpar.R.id.tvTitleAndCompany);
                                                                              if (titleAndCompanyText != null) {
                                                                                id = com.elbedex.SwiftSpar.R.id.tvUserBio;
                                                                                EmojiTextView userBioText = (EmojiTextView) rootView.findViewById(com.elbedex.SwiftSpar.R.id.tvUserBio);
                                                                                if (userBioText != null) {
                                                                                  id = com.elbedex.SwiftSpar.R.id.vPagerProfileImage;
                                                                                  // The pager is the last lookup, and its success is
                                                                                  // the only path to the constructor.
                                                                                  ViewPager profileImagePager = (ViewPager) rootView.findViewById(com.elbedex.SwiftSpar.R.id.vPagerProfileImage);
                                                                                  if (profileImagePager != null) {
                                                                                    // rootContainer is passed twice, first as rootView
                                                                                    // and then as the rootContainer field, so both
                                                                                    // fields hold one object.
                                                                                    return new UserProfileBinding2(rootContainer, adText, adView,
                                                                                        editProfileButton, basicInfoLayout, notificationLayout,
                                                                                        topBarLayout, userBioLayout, userCardLayout,
                                                                                        userContentLayout, centerGuideline, basicSeparator,
                                                                                        meetPeopleItem, myContactsItem, myPreferencesItem,
                                                                                        networkScoreItem, settingsItem, superFilterItem,
                                                                                        badgeImage, boostImage, expandImage, ghostImage,
                                                                                        notificationImage, onlineImage, placeHolderImage,
                                                                                        qrCodeImage, qrScanImage, boostProgressBar,
                                                                                        ghostProgressBar, imageLayout, boostWrapper,
                                                                                        ghostWrapper, rootContainer, mainScroll,
                                                                                        ageAndGenderText, boostCountdownText, nameText,
                                                                                        nickNameText, notificationCountText,
                                                                                        titleAndCompanyText, userBioText, profileImagePager);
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
    // Because every id assignment comes just before its lookup, id here names the first view that
    // was null. For example, with ivQrScan absent and every earlier view present, control leaves
    // the ivQrScan check with id equal to R.id.ivQrScan. The views found so far, including the six
    // include bindings, are dropped.
    String resourceName = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported. Views later in the order are never looked up once
    // one lookup fails.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
