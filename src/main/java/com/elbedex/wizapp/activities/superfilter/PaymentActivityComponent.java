/*
 * Declares the hook that HiltPaymentActivity uses to inject SuperFilterPaymentMainActivity.
 */
package com.elbedex.wizapp.activities.superfilter;

public interface PaymentActivityComponent {
    void injectPaymentActivity(SuperFilterPaymentMainActivity superFilterPaymentMainActivity);
}
