/*
 * The activity component is cast to this type to inject QRScanActivity.
 */
package com.elbedex.wizapp.activities.profile.update0422;

public interface QRScanActivityInjector {
    void injectQRScanActivity(QRScanActivity activity);
}
