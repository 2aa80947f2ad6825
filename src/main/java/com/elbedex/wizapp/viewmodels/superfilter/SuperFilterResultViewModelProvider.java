package com.elbedex.wizapp.viewmodels.superfilter;

import javax.inject.Provider;

import app.dagger.ClassNameResolver;

public final class SuperFilterResultViewModelProvider implements Provider {
  public static String getClassName() {
    return ClassNameResolver.resolve(SuperFilterResultViewModelName.getName());
  }

  /**
   * Returns the resolved class name string rather than creating a view model.
   */
  @Override
  public Object get() {
    return getClassName();
  }
}
