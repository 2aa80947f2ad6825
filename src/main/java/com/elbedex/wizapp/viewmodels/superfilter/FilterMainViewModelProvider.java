/*
 * Exposes `FilterMainViewModel`'s qualified class name through a `javax.inject` `Provider`,
 * checked non-null by Dagger's `Preconditions`; `get` returns that same string.
 */
package com.elbedex.wizapp.viewmodels.superfilter;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class FilterMainViewModelProvider implements Provider {
  public static String getClassName() {
    return Preconditions.checkNotNullFromProvides(FilterMainViewModelName.getName());
  }

  @Override
  public Object get() {
    return getClassName();
  }
}
