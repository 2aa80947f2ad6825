/*
 * Shows user-facing text; BillingManager uses it for connection errors.
 */
package com.elbedex.wizapp.billing;

import androidx.annotation.NonNull;

public interface UiMessenger {
    void showMessage(@NonNull String message);
}
