/*
 * Returns the fully qualified name of `FilterMainViewModel` as a string.
 */
package com.elbedex.wizapp.viewmodels.superfilter;

public final class FilterMainViewModelName {
  public static String getName() {
    return "com.elbedex.wizapp.viewmodels.superfilter.FilterMainViewModel";
  }
}
