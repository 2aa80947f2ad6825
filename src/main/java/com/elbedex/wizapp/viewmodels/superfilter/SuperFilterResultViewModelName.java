/*
 * Returns the fully qualified name of `SuperFilterResultViewModel` as a string.
 */
package com.elbedex.wizapp.viewmodels.superfilter;

public final class SuperFilterResultViewModelName {
  public static String getName() {
    return "com.elbedex.wizapp.viewmodels.superfilter.SuperFilterResultViewModel";
  }
}
