package com.elbedex.wizapp.viewmodels.profile;

/**
 * Fully qualified class name of QRScanViewModel.
 */
final public class QRScanViewModelName {

  /**
   * Literal string, so renaming or moving the class will not update it.
   */
  public static String name() {
    return "com.elbedex.wizapp.viewmodels.profile.QRScanViewModel";
  }
}
