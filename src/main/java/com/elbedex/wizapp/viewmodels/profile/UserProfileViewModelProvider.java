package com.elbedex.wizapp.viewmodels.profile;

import javax.inject.Provider;

/**
 * Provides the checked class-name key of UserProfileViewModel.
 */
final public class UserProfileViewModelProvider implements Provider {

  /**
   * Returns the same string as name().
   */
  @Override
  public String get() {
    return name();
  }

  /**
   * The key is Preconditions.checkNotNullFromProvides applied to the fully qualified name.
   */
  public static String name() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(UserProfileViewModelName.name());
  }
}
