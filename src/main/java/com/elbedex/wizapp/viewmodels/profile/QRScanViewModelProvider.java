package com.elbedex.wizapp.viewmodels.profile;

import javax.inject.Provider;

/**
 * Provides the checked class-name key of QRScanViewModel.
 */
final public class QRScanViewModelProvider implements Provider {

  /**
   * Returns the same string as name().
   */
  @Override
  public String get() {
    return name();
  }

  /**
   * The key is d.b.d_2.d applied to the fully qualified name.
   */
  public static String name() {
    return d.b.d_2.d(QRScanViewModelName.name());
  }
}
