package com.elbedex.wizapp.viewmodels.superfilter;

import javax.inject.Provider;

import app.dagger.ClassNameResolver;

public final class FilterMainViewModelProvider implements Provider {
  public static String getClassName() {
    return ClassNameResolver.resolve(FilterMainViewModelName.getName());
  }

  /**
   * Returns the resolved class name string, not a view model instance.
   */
  @Override
  public Object get() {
    return getClassName();
  }
}
