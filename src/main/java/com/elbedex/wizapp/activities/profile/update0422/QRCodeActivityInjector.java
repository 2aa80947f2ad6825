/*
 * The activity component is cast to this type to inject QRCodeActivity.
 */
package com.elbedex.wizapp.activities.profile.update0422;

public interface QRCodeActivityInjector {
    void injectQRCodeActivity(QRCodeActivity activity);
}
