/*
 * BaseBoostMainActivity casts its generated component to this type to inject itself.
 */
package com.elbedex.wizapp.activities.boost;

public interface BoostMainInjector {
    void injectMain(BoostMainActivity activity);
}
