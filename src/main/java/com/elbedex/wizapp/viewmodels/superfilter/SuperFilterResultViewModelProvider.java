/*
 * Exposes `SuperFilterResultViewModel`'s qualified class name through a `javax.inject` `Provider`,
 * checked non-null by Dagger's `Preconditions`; `get` returns that same string.
 */
package com.elbedex.wizapp.viewmodels.superfilter;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class SuperFilterResultViewModelProvider implements Provider {
  public static String getClassName() {
    return Preconditions.checkNotNullFromProvides(SuperFilterResultViewModelName.getName());
  }

  @Override
  public Object get() {
    return getClassName();
  }
}
