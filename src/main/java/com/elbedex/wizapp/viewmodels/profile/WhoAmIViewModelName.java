package com.elbedex.wizapp.viewmodels.profile;

/**
 * Fully qualified class name of WhoAmIViewModel.
 */
final public class WhoAmIViewModelName {

  /**
   * Literal string, so renaming or moving the class will not update it.
   */
  public static String name() {
    return "com.elbedex.wizapp.viewmodels.profile.WhoAmIViewModel";
  }
}
